/*
 * Stores identification types in a local SQLite table through the shared PersistenceHelper and
 * reads them back. Each row holds a server id, a short name and a full name in COLS[1] to COLS[3],
 * with the local id in COLS[0]. Types can be inserted one at a time or in a batch, listed in local
 * id order, or found by short name.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.IdentificationType;

import java.util.ArrayList;
import java.util.List;

public class IdentificationTypeDAO {

    public PersistenceHelper helper;

    public IdentificationTypeDAO(Context context) {
        helper = PersistenceHelper.getInstance(context, "AllaLio", IdentificationType.SQL_CREATE_TABLE, IdentificationType.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    //save identification type
    public void save(IdentificationType ide) {
        // COLS[0], the local id, is never put, so this insert does not set it.
        ContentValues data = new ContentValues();
        data.put(IdentificationType.COLS[1], ide.getMysqlId());
        data.put(IdentificationType.COLS[2], ide.getShortName());
        data.put(IdentificationType.COLS[3], ide.getName());
        helper.insert(IdentificationType.TABLE_NAME, data);
    }

    //get identification types
    public List<IdentificationType> list() {
        // Ordering by _id returns types in local id order; an empty table or a null cursor gives
        // an empty list.
        String query = "SELECT * FROM " + IdentificationType.TABLE_NAME + " order by _id asc";
        List<IdentificationType> identificationTypes = new ArrayList<IdentificationType>();
        Cursor cursor = helper.customQuery(query, null);
        if (cursor == null) {
            return identificationTypes;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return identificationTypes;
        }
        int size = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < size; i++) {
            IdentificationType identificationType = new IdentificationType();
            int id = cursor.getInt(cursor.getColumnIndex(IdentificationType.COLS[0]));
            int mysql_id = cursor.getInt(cursor.getColumnIndex(IdentificationType.COLS[1]));
            String ShortName = cursor.getString(cursor.getColumnIndex(IdentificationType.COLS[2]));
            String name = cursor.getString(cursor.getColumnIndex(IdentificationType.COLS[3]));

            identificationType.setId(id);
            identificationType.setMysqlId(mysql_id);
            identificationType.setShortName(ShortName);
            identificationType.setName(name);

            identificationTypes.add(identificationType);
            cursor.moveToNext();
        }
        cursor.close();
        return identificationTypes;
    }

    public IdentificationType getIDShorName(String shotName) {
        // The short name must match exactly and is bound as a parameter. With several matches only
        // the one with the lowest _id is returned; with none, null is returned.
        String query = "SELECT * FROM " + IdentificationType.TABLE_NAME + " Where " + IdentificationType.COLS[2] + " = ? order by _id asc";
        
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{shotName});
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        IdentificationType identificationType = new IdentificationType();
        int id = cursor.getInt(cursor.getColumnIndex(IdentificationType.COLS[0]));
        int mysql_id = cursor.getInt(cursor.getColumnIndex(IdentificationType.COLS[1]));
        String ShortName = cursor.getString(cursor.getColumnIndex(IdentificationType.COLS[2]));
        String name = cursor.getString(cursor.getColumnIndex(IdentificationType.COLS[3]));

        identificationType.setId(id);
        identificationType.setMysqlId(mysql_id);
        identificationType.setShortName(ShortName);
        identificationType.setName(name);

        cursor.close();
        return identificationType;
    }

    public void add_PaymentM(List<IdentificationType> payments) {
        // Writes the whole list in one transaction, so either all rows commit or, if an exception
        // escapes, none do. replace swaps out any row that clashes on a unique key and returns -1
        // on an SQL error instead of throwing. An empty list commits nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The reused ContentValues gets all three keys on every pass, so no value carries over
            // from one type to the next.
            ContentValues cv = new ContentValues();
            for (IdentificationType type : payments) {
                cv.put(IdentificationType.COLS[1], type.getMysqlId());
                cv.put(IdentificationType.COLS[2], type.getShortName());
                cv.put(IdentificationType.COLS[3], type.getName());
                db.replace(IdentificationType.TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


}
