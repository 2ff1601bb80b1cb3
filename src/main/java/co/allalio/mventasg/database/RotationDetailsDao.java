/*
 * Bulk-loads rotation detail rows (id, rotation, type, order and application criteria) in one
 * transaction. RotationDao.select_plague and RotationAddDao.select read these rows back through
 * their joins.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.RotationDetails;

import java.util.List;

public class RotationDetailsDao {
    private PersistenceHelper helper;

    public RotationDetailsDao(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", RotationDetails.SQL_CREATE_TABLE, RotationDetails.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }


    /**
     * Ids are written explicitly, and replace overwrites any stored row that collides on a unique
     * key. A single ContentValues object is safe to reuse because each pass sets the same five
     * keys. An exception that escapes the loop rolls back every row written in this call.
     */
    public void add_rotationsDetails(List<RotationDetails> list) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues data = new ContentValues();
            for (RotationDetails rotationDetails : list) {
                data.put(RotationDetails.COLS[0], rotationDetails.getId());
                data.put(RotationDetails.COLS[1],rotationDetails.getRotation_id());
                data.put(RotationDetails.COLS[2],rotationDetails.getType());
                data.put(RotationDetails.COLS[3],rotationDetails.getRotation_order());
                data.put(RotationDetails.COLS[4],rotationDetails.getApplication_criteria());
                database.replace(RotationDetails.NAME_TABLE, null, data);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }




}
