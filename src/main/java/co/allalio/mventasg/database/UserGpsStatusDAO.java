package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.UserGpsStatus;

/**
 * Reads and writes the changes of the GPS status. Each record waits with state "N" until it is sent and is then marked "S".
 */
public class UserGpsStatusDAO {

    private PersistenceHelper helper;

    public UserGpsStatusDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", UserGpsStatus.SQL_CREATE_TABLE,
                UserGpsStatus.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long save(UserGpsStatus record) {
        ContentValues values = new ContentValues();
        values.put(UserGpsStatus.COLS[1], record.getType());
        values.put(UserGpsStatus.COLS[2], record.getDate());
        values.put(UserGpsStatus.COLS[3], record.getState());
        return helper.getWritableDatabase().insert(UserGpsStatus.TABLE_NAME, null, values);
    }

    //El registro más antiguo sin enviar, o null
    public UserGpsStatus getgpsStatusToSend() {
        Cursor c = helper.customQuery("SELECT * FROM user_gps_status where state = 'N' order by _id asc limit 1", null);
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        UserGpsStatus record = new UserGpsStatus();
        record.setId(c.getInt(c.getColumnIndex(UserGpsStatus.COLS[0])));
        record.setType(c.getInt(c.getColumnIndex(UserGpsStatus.COLS[1])));
        record.setDate(c.getString(c.getColumnIndex(UserGpsStatus.COLS[2])));
        record.setState(c.getString(c.getColumnIndex(UserGpsStatus.COLS[3])));
        c.close();
        return record;
    }

    public boolean updateState(int id, String state) {
        ContentValues values = new ContentValues();
        values.put(UserGpsStatus.COLS[3], state);
        return helper.getWritableDatabase().update(UserGpsStatus.TABLE_NAME, values, "_id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }
}
