/*
 * Stores app log entries in the user_logs table and hands them out one at a time for sending. A
 * caller saves a UserLog, later takes the oldest row still in state 'N' from getLogToSend, sends
 * it, then passes that row's id to updateState; until that update moves the state on, the same row
 * keeps coming back.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.UserLog;

/**
 * Reads and writes the app's log entries. Each record waits with state "N" until it is sent and is then marked "S".
 */
public class UserLogDAO {

    private PersistenceHelper helper;

    public UserLogDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", UserLog.SQL_CREATE_TABLE,
                UserLog.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long save(UserLog record) {
        ContentValues values = new ContentValues();
        // COLS[0], the id, is not put, so the database assigns it.
        values.put(UserLog.COLS[1], record.getLevel());
        values.put(UserLog.COLS[2], record.getType());
        values.put(UserLog.COLS[3], record.getMessage());
        values.put(UserLog.COLS[4], record.getDate());
        values.put(UserLog.COLS[5], record.getState());
        return helper.getWritableDatabase().insert(UserLog.TABLE_NAME, null, values);
    }

    //El registro más antiguo sin enviar, o null
    public UserLog getLogToSend() {
        // Ascending _id with limit 1 picks the oldest pending row; for example, pending ids 7 and
        // 9 give 7.
        Cursor c = helper.customQuery("SELECT * FROM user_logs where state = 'N' order by _id asc limit 1", null);
        // A null cursor is treated the same as having no pending row.
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        UserLog record = new UserLog();
        record.setId(c.getInt(c.getColumnIndex(UserLog.COLS[0])));
        record.setLevel(c.getString(c.getColumnIndex(UserLog.COLS[1])));
        record.setType(c.getString(c.getColumnIndex(UserLog.COLS[2])));
        record.setMessage(c.getString(c.getColumnIndex(UserLog.COLS[3])));
        record.setDate(c.getString(c.getColumnIndex(UserLog.COLS[4])));
        record.setState(c.getString(c.getColumnIndex(UserLog.COLS[5])));
        c.close();
        return record;
    }

    public boolean updateState(int id, String state) {
        ContentValues values = new ContentValues();
        values.put(UserLog.COLS[5], state);
        // Gives true only when a row had that id; an unknown id changes nothing and gives false.
        return helper.getWritableDatabase().update(UserLog.TABLE_NAME, values, "_id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }
}
