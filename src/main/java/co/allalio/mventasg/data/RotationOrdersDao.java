/*
 * Stores and reads rotation order rows in one local SQLite table, through a PersistenceHelper
 * obtained in the constructor. add_rotationsOrder writes a whole list inside one transaction.
 * select rebuilds RotationOrders objects for one rotation detail id. Both methods rely on
 * RotationOrders.COLS keeping the positions used here: index 0 is the id and index 8 is cattox.
 */
package co.allalio.mventasg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.database.PersistenceHelper;

import java.util.ArrayList;
import java.util.List;

public class RotationOrdersDao {

    private PersistenceHelper helper;

    public RotationOrdersDao(Context context) {

        // Every DAO in these files passes the same database name "AllaLio" and version 2,
        // along with its own table's create statement.
        helper = PersistenceHelper.getInstance(context, "AllaLio", RotationOrders.SQL_CREATE_TABLE, RotationOrders.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public void add_rotationsOrder (List<RotationOrders> rotationsOrders){
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            // One ContentValues is reused for every row. This works because each pass puts the
            // same nine keys, which overwrites every value from the previous row.
            ContentValues values = new ContentValues();
            for (RotationOrders r : rotationsOrders) {
                values.put(RotationOrders.COLS[0], r.getId());
                values.put(RotationOrders.COLS[1], r.getRotation_detail_id());
                values.put(RotationOrders.COLS[2], r.getRotation_sequence());
                values.put(RotationOrders.COLS[3], r.getCommercial_name());
                values.put(RotationOrders.COLS[4], r.getActive_ingredient());
                values.put(RotationOrders.COLS[5], r.getDose());
                values.put(RotationOrders.COLS[6], r.getGrace_period());
                values.put(RotationOrders.COLS[7], r.getImr());
                values.put(RotationOrders.COLS[8], r.getCattox());
                // replace runs SQLite's INSERT OR REPLACE, so a row that collides on a unique or
                // primary key overwrites the stored row instead of failing.
                database.replace(RotationOrders.NAME_TABLE,null,values);
            }
            // Reached only when every row was written. An exception, including the
            // NullPointerException a null list causes, skips this line, and endTransaction in the
            // finally block then rolls back every row. An empty list commits nothing.
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }

    }

    public List<RotationOrders> select(int id){
        // Because id is an int, concatenating it yields only a numeric literal; for example,
        // select(5) runs "... WHERE rotation_detail_id =5".
        String sql = "SELECT * FROM ROTATIONORDERS WHERE rotation_detail_id =" + id;
        List<RotationOrders> rotationOrders = new ArrayList<>();
        Log.e("ENTRO", "SELECCIONO");
        Cursor cursor = helper.customQuery(sql, null);
        // A null cursor or a zero-row result skips the loop and returns an empty list.
        if (cursor != null && cursor.getCount() != 0) {

            int numrows = cursor.getCount();
            cursor.moveToFirst();
            // Walks exactly getCount() rows, starting from the first. COLS[2] (rotation sequence)
            // is never read here, so it is not set on the returned objects.
            for (int i = 0; i < numrows; i++) {
                String commercial_name = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS  [3]));
                String active_ingredient = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS  [4]));
                String dose = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS  [5]));
                String grace_period = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS  [6]));
                String imr = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS  [7]));
                String cattox = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS  [8]));
                int id_ = cursor.getInt(cursor.getColumnIndex(RotationOrders.COLS  [0]));
                int rotation_detail_id = cursor.getInt(cursor.getColumnIndex(RotationOrders.COLS  [1]));
                RotationOrders rotation = new RotationOrders();
                rotation.setCommercial_name(commercial_name);
                rotation.setActive_ingredient(active_ingredient);
                rotation.setDose(dose);
                rotation.setGrace_period(grace_period);
                rotation.setImr(imr);
                rotation.setId(id_);
                rotation.setCattox(cattox);
                rotation.setRotation_detail_id(rotation_detail_id);
                rotationOrders.add(rotation);
                cursor.moveToNext();
            }
        }
        // The cursor is closed on every path that gets one, including the empty case.
        if (cursor != null) {
            cursor.close();
        }
        return rotationOrders;
    }
}
