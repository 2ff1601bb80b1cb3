/*
 * Holds the distributor list with one checked flag per distributor, used as temporary marks.
 * add_CustomerDistributor loads the list, list() and getDistributorCodeByName read it,
 * updateCheckBox sets one mark by distributor code, and clearAllTemporalData resets every mark
 * while keeping the rows.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CustomerDistributor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the distributors and the marks the user puts on them while editing a
 * customer.
 */
public class CustomerDistributorDAO {

    public PersistenceHelper helper;

    public CustomerDistributorDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", CustomerDistributor.SQL_CREATE_TABLE,
                CustomerDistributor.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes all distributors in one transaction, unmarked; a code already stored is replaced.
     */
    public void add_CustomerDistributor(List<CustomerDistributor> distributors) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CustomerDistributor distributor : distributors) {
                ContentValues values = new ContentValues();
                values.put(CustomerDistributor.COLS[1], distributor.getCodigo());
                values.put(CustomerDistributor.COLS[2], distributor.getNombre());
                values.put(CustomerDistributor.COLS[3], distributor.isChecked());
                // When a row conflicts on a unique key, replace deletes it and inserts a fresh
                // one, so the stored mark becomes whatever isChecked gives now, not the old one.
                db.replace(CustomerDistributor.TABLE_NAME, null, values);
            }
            // An exception from any row skips this line, and endTransaction then undoes the whole
            // batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Todos los distribuidores ordenados por nombre, con su marca
    public List<CustomerDistributor> list() {
        List<CustomerDistributor> list = new ArrayList<>();
        // Only code, name and mark are read; the _id column is not copied into the objects.
        Cursor cursor = helper.customQuery("SELECT * FROM customer_distributors order by name asc", null);
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            CustomerDistributor distributor = new CustomerDistributor();
            distributor.setCodigo(cursor.getInt(cursor.getColumnIndex(CustomerDistributor.COLS[1])));
            distributor.setNombre(cursor.getString(cursor.getColumnIndex(CustomerDistributor.COLS[2])));
            // The mark is stored as an integer, so 1 reads back as true and 0 as false.
            distributor.setChecked(cursor.getInt(cursor.getColumnIndex(CustomerDistributor.COLS[3])) > 0);
            list.add(distributor);
        }
        cursor.close();
        return list;
    }

    /**
     * The code of the first distributor with this name, 0 when there is none.
     */
    public int getDistributorCodeByName(String name) {
        int code = 0;
        // With no order by, limit 1 returns whichever matching row SQLite yields first when names
        // repeat.
        Cursor cursor = helper.customQuery("SELECT distributor_code FROM customer_distributors where name = ? limit 1",
                new String[]{name});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is distributor_code, the only column selected. The result is also 0
                // when the query fails or nothing matches, so a stored code of 0 looks the same as
                // no match.
                code = cursor.getInt(0);
            }
            cursor.close();
        }
        return code;
    }

    public boolean updateCheckBox(int code, boolean checked) {
        ContentValues values = new ContentValues();
        values.put(CustomerDistributor.COLS[3], checked);
        // The row is found by COLS[1], the distributor code; gives false when no row has it.
        return helper.getWritableDatabase().update(CustomerDistributor.TABLE_NAME, values,
                CustomerDistributor.COLS[1] + " = ?", new String[]{String.valueOf(code)}) > 0;
    }

    //Quita todas las marcas; los distribuidores se conservan
    public void clearAllTemporalData() {
        ContentValues values = new ContentValues();
        values.put(CustomerDistributor.COLS[3], false);
        // A null where clause updates every row, setting each mark to false.
        helper.getWritableDatabase().update(CustomerDistributor.TABLE_NAME, values, null, null);
    }
}
