/*
 * Holds the product orders of each rotation detail. add_rotationsOrder bulk-loads a list of orders
 * in one transaction. select returns every order under one detail, filling in its names,
 * ingredient, dose, grace period, imr and cattox. The rotation_detail_id column is the link: it
 * ties an order to the ROTATIONDETAILS row that RotationAddDao joins against.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.RotationOrders;

import java.util.ArrayList;
import java.util.List;

public class RotationOrdersDao {
    private PersistenceHelper helper;

    public RotationOrdersDao(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", RotationOrders.SQL_CREATE_TABLE, RotationOrders.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Each list element becomes one replace that writes all nine columns, ids included, so
     * reloading an order that collides on a unique key overwrites it. A single ContentValues
     * object is reused because every pass sets the same keys. An exception that escapes before
     * setTransactionSuccessful makes endTransaction roll back everything written in this call. An
     * empty list commits an empty transaction.
     */
    public void add_rotationsOrder(List<RotationOrders> list) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues data = new ContentValues();
            for (RotationOrders rotationOrders : list) {
                data.put(RotationOrders.COLS[0], rotationOrders.getId());
                data.put(RotationOrders.COLS[1],rotationOrders.getRotation_detail_id());
                data.put(RotationOrders.COLS[2],rotationOrders.getRotation_sequence());
                data.put(RotationOrders.COLS[3],rotationOrders.getCommercial_name());
                data.put(RotationOrders.COLS[4],rotationOrders.getActive_ingredient());
                data.put(RotationOrders.COLS[5],rotationOrders.getDose());
                data.put(RotationOrders.COLS[6],rotationOrders.getGrace_period());
                data.put(RotationOrders.COLS[7],rotationOrders.getImr());
                data.put(RotationOrders.COLS[8],rotationOrders.getCattox());
                database.replace(RotationOrders.NAME_TABLE, null, data);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }



        /**
         * Returns every order whose rotation_detail_id equals the argument, in whatever order
         * SQLite yields them, since the query has no ORDER BY. Returns an empty list when nothing
         * matches or the cursor is null.
         */
        public List<RotationOrders> select( int rotation_detail_id) {
            String where ="SELECT * FROM ROTATIONORDERS WHERE rotation_detail_id ="+rotation_detail_id;
        List<RotationOrders> list= new ArrayList<> ();
            Log.e("ENTRO","SELECCIONO");
            Cursor cursor = helper.customQuery(where,null);
            if (cursor != null) {
                if(cursor.getCount()!=0){
                    int count = cursor.getCount();
                    cursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        // Every column except COLS[2] is copied into the new object. Dose, grace
                        // period, imr and cattox are read as strings, so numbers stored in them
                        // come back in SQLite's text form.
                        String commercial_name = cursor.getString(cursor.getColumnIndex(RotationOrders.COLS[3]));
                        String active_ingredient= cursor.getString(cursor.getColumnIndex(RotationOrders.COLS[4]));
                        String dose= cursor.getString(cursor.getColumnIndex(RotationOrders.COLS[5]));
                        String grace_period= cursor.getString(cursor.getColumnIndex(RotationOrders.COLS[6]));

                        String imr= cursor.getString(cursor.getColumnIndex(RotationOrders.COLS[7]));

                        String cattox= cursor.getString(cursor.getColumnIndex(RotationOrders.COLS[8]));

                        int id= cursor.getInt(cursor.getColumnIndex(RotationOrders.COLS[0]));

                        int rotation_detail_id1= cursor.getInt(cursor.getColumnIndex(RotationOrders.COLS[1]));





                        RotationOrders rotationOrders = new RotationOrders();
                        rotationOrders.setCommercial_name(commercial_name);
                        rotationOrders.setActive_ingredient(active_ingredient);
                        rotationOrders.setDose(dose);
                        rotationOrders.setGrace_period(grace_period);
                        rotationOrders.setImr(imr);
                        rotationOrders.setId(id);
                        rotationOrders.setCattox(cattox);
                        rotationOrders.setRotation_detail_id(rotation_detail_id1);

                        list.add(rotationOrders);

                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }
            return list;
        }
    }
