package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the chat messages. sent is "0" for a message written here and "1" for one
 * received; state becomes 1 once the message is shown.
 */
public class MessageDAO {

    private PersistenceHelper helper;

    public MessageDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Message.SQL_CREATE_TABLE,
                Message.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public boolean guardar(Message message) {
        ContentValues values = new ContentValues();
        values.put(Message.COLS[1], message.getFromCode());
        values.put(Message.COLS[2], message.getFromName());
        values.put(Message.COLS[3], message.getToCode());
        values.put(Message.COLS[4], message.getSubject());
        values.put(Message.COLS[5], message.getBody());
        values.put(Message.COLS[6], message.getSent());
        values.put(Message.COLS[7], message.getDate());
        values.put(Message.COLS[8], message.getMysqlid());
        return helper.getWritableDatabase().insert(Message.TABLE_NAME, null, values) > -1;
    }

    /**
     * The conversation with one user, oldest first, keeping the messages whose text contains
     * search.
     */
    public List<Message> list(String userCode, String search) {
        return query("SELECT * FROM messages where (from_code = ? or to_code = ?)"
                + " and body like '%' || ? || '%' order by date asc, _id asc", new String[]{userCode, userCode, search});
    }

    //Mensajes recibidos que aún no se han leído
    public List<Message> listNoRead() {
        return query("SELECT * FROM messages where sent = '1' and state = 0 order by _id asc", null);
    }

    /**
     * The oldest message written here that the server has not given an id yet, or null.
     */
    public Message getNotSent() {
        List<Message> list = query("SELECT * FROM messages where sent = '0' and (mysqlid is null or mysqlid = '0')"
                + " order by _id asc limit 1", null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The flag of the last message of the conversation with one user, null when there is none.
     */
    public String getFlagMessage(String userCode) {
        List<Message> list = query("SELECT * FROM messages where from_code = ? or to_code = ?"
                + " order by _id desc limit 1", new String[]{userCode, userCode});
        return list.isEmpty() ? null : list.get(0).getFlag();
    }

    //Guarda el id que el servidor dio a un mensaje escrito aquí
    public boolean updateMysqlId(int id, String mysqlid) {
        ContentValues values = new ContentValues();
        values.put(Message.COLS[8], mysqlid);
        return helper.getWritableDatabase().update(Message.TABLE_NAME, values,
                "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public boolean updateStateRead(int id) {
        ContentValues values = new ContentValues();
        values.put(Message.COLS[9], true);
        return helper.getWritableDatabase().update(Message.TABLE_NAME, values,
                "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    private List<Message> query(String sql, String[] args) {
        List<Message> list = new ArrayList<>();
        Cursor c = helper.customQuery(sql, args);
        if (c == null) {
            return list;
        }
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Message message = new Message();
            message.setId(c.getInt(c.getColumnIndex(Message.COLS[0])));
            message.setFromCode(c.getString(c.getColumnIndex(Message.COLS[1])));
            message.setFromName(c.getString(c.getColumnIndex(Message.COLS[2])));
            message.setToCode(c.getString(c.getColumnIndex(Message.COLS[3])));
            message.setSubject(c.getString(c.getColumnIndex(Message.COLS[4])));
            message.setBody(c.getString(c.getColumnIndex(Message.COLS[5])));
            message.setSent(c.getString(c.getColumnIndex(Message.COLS[6])));
            message.setDate(c.getString(c.getColumnIndex(Message.COLS[7])));
            message.setMysqlid(c.getString(c.getColumnIndex(Message.COLS[8])));
            message.setFlag(c.getString(c.getColumnIndex(Message.COLS[10])));
            list.add(message);
        }
        c.close();
        return list;
    }
}
