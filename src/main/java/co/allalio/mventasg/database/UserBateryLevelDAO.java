package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.UserBateryLevel;

/**
 * Reads and writes the battery levels read on the device. Each record waits with state "N" until it is sent and is then marked "S".
 */
public class UserBateryLevelDAO {

    private PersistenceHelper helper;

    public UserBateryLevelDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", UserBateryLevel.SQL_CREATE_TABLE,
                UserBateryLevel.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long save(UserBateryLevel record) {
        ContentValues values = new ContentValues();
        values.put(UserBateryLevel.COLS[1], record.getLevel());
        values.put(UserBateryLevel.COLS[2], record.getDate());
        values.put(UserBateryLevel.COLS[3], record.getState());
        return helper.getWritableDatabase().insert(UserBateryLevel.TABLE_NAME, null, values);
    }

    //El registro más antiguo sin enviar, o null
    public UserBateryLevel getBateryLevelToSend() {
        Cursor c = helper.customQuery("SELECT * FROM user_batery_level where state = 'N' order by _id asc limit 1", null);
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        UserBateryLevel record = new UserBateryLevel();
        record.setId(c.getInt(c.getColumnIndex(UserBateryLevel.COLS[0])));
        record.setLevel(c.getInt(c.getColumnIndex(UserBateryLevel.COLS[1])));
        record.setDate(c.getString(c.getColumnIndex(UserBateryLevel.COLS[2])));
        record.setState(c.getString(c.getColumnIndex(UserBateryLevel.COLS[3])));
        c.close();
        return record;
    }

    public boolean updateState(int id, String state) {
        ContentValues values = new ContentValues();
        values.put(UserBateryLevel.COLS[3], state);
        return helper.getWritableDatabase().update(UserBateryLevel.TABLE_NAME, values, "_id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }
}
