package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.MessageUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the users the salesman can chat with, with the count of their new messages
 * and the date of the last one.
 */
public class MessageUserDAO {

    private PersistenceHelper helper;

    public MessageUserDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", MessageUser.SQL_CREATE_TABLE,
                MessageUser.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes all users in one transaction. A user already stored keeps its row, so its counter
     * and last date survive a new download.
     */
    public void add_messageUser(List<MessageUser> users) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (MessageUser user : users) {
                ContentValues values = new ContentValues();
                values.put(MessageUser.COLS[1], user.getCode());
                values.put(MessageUser.COLS[2], user.getName());
                values.put(MessageUser.COLS[3], user.getRole());
                values.put(MessageUser.COLS[4], user.getNewMessages());
                values.put(MessageUser.COLS[5], user.getLastMessage());
                db.insertWithOnConflict(MessageUser.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Usuarios cuyo nombre o código contiene el texto, el del último mensaje primero
    public List<MessageUser> list(String search) {
        List<MessageUser> list = new ArrayList<>();
        Cursor c = helper.customQuery("SELECT * FROM message_user where name like '%' || ? || '%'"
                + " or code like '%' || ? || '%' order by last_message desc, name asc", new String[]{search, search});
        if (c == null) {
            return list;
        }
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            MessageUser user = new MessageUser();
            user.setId(c.getInt(c.getColumnIndex(MessageUser.COLS[0])));
            user.setCode(c.getString(c.getColumnIndex(MessageUser.COLS[1])));
            user.setName(c.getString(c.getColumnIndex(MessageUser.COLS[2])));
            user.setRole(c.getInt(c.getColumnIndex(MessageUser.COLS[3])));
            user.setNewMessages(c.getInt(c.getColumnIndex(MessageUser.COLS[4])));
            user.setLastMessage(c.getString(c.getColumnIndex(MessageUser.COLS[5])));
            list.add(user);
        }
        c.close();
        return list;
    }

    //Fija el contador de mensajes nuevos de un usuario
    public boolean updateCount(String code, int count) {
        ContentValues values = new ContentValues();
        values.put(MessageUser.COLS[4], count);
        return update(code, values);
    }

    //Fija el contador de mensajes nuevos y la fecha del último mensaje de un usuario
    public boolean updateCountAndDate(String code, int count, String date) {
        ContentValues values = new ContentValues();
        values.put(MessageUser.COLS[4], count);
        values.put(MessageUser.COLS[5], date);
        return update(code, values);
    }

    private boolean update(String code, ContentValues values) {
        return helper.getWritableDatabase().update(MessageUser.TABLE_NAME, values,
                MessageUser.COLS[1] + " = ?", new String[]{code}) > 0;
    }
}
