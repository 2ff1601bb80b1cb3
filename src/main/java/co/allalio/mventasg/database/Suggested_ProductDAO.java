/*
 * Writes and reads suggested-product rows in the suggested_Product table through a
 * PersistenceHelper obtained in the constructor. guardar inserts one row through the helper.
 * add_SuggestedProducts writes a whole list inside one transaction on the writable database.
 * listBycustomerId turns one customer's rows back into objects, and CantidadSuggested counts every
 * row. All of them address columns by their position in Suggested_Product.COLS.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Suggested_Product;

import java.util.ArrayList;
import java.util.List;

public class Suggested_ProductDAO {
    private PersistenceHelper helper;

    /**
     * Passes the database name "AllaLio", this table's create statement and name, and the app
     * database version to PersistenceHelper.getInstance.
     */
    public Suggested_ProductDAO(Context context) {
        helper = PersistenceHelper.getInstance(
                context,
                "AllaLio",
                Suggested_Product.SQL_CREATE_TABLE,
                Suggested_Product.TABLE_NAME,
                AllaLioSystem.Constants.DATABASE_VERSION
        );
    }

    /**
     * The _id column is left out, so SQLite assigns it from the autoincrement key.
     */
    public void guardar(Suggested_Product suggested) {
        ContentValues values = new ContentValues();
        values.put(Suggested_Product.COLS[1], suggested.getIndex());
        values.put(Suggested_Product.COLS[2], suggested.getOrder_id());
        values.put(Suggested_Product.COLS[3], suggested.getProduct_reference());
        values.put(Suggested_Product.COLS[4], suggested.getQuantity());
        values.put(Suggested_Product.COLS[5], suggested.getCustomer_id());
        helper.insert(Suggested_Product.TABLE_NAME, values);
    }



    /**
     * Either every row in the list is committed or none is. If any replace throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the batch back. An empty list
     * commits nothing.
     */
    public void add_SuggestedProducts(List<Suggested_Product> list_sugeridos){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        sqLiteDatabase.beginTransaction();
        try{
            // One ContentValues is reused for all items. Each pass overwrites all five keys, so no
            // value carries over from the previous item.
            ContentValues values = new ContentValues();
            for (int i = 0; i < list_sugeridos.size(); i++) {
                Suggested_Product suggested = list_sugeridos.get(i);
                values.put(Suggested_Product.COLS[1], suggested.getIndex());
                values.put(Suggested_Product.COLS[2], suggested.getOrder_id());
                values.put(Suggested_Product.COLS[3], suggested.getProduct_reference());
                values.put(Suggested_Product.COLS[4], suggested.getQuantity());
                values.put(Suggested_Product.COLS[5], suggested.getCustomer_id());

                // No _id is supplied and _id is the only unique column, so replace never meets a
                // conflict here. Each call adds a new row, and sending the same list twice stores
                // it twice.
                sqLiteDatabase.replace(Suggested_Product.TABLE_NAME, null, values);
            }

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns an empty list when the helper gives a null cursor or no rows. Otherwise it walks the
     * cursor once from the first row, building one object per row. Duplicate rows for the customer
     * are all returned.
     */
    public List<Suggested_Product> listBycustomerId(String customerId) {
        String query = "SELECT * FROM suggested_Product where customer_id = ?";
        List<Suggested_Product> list = new ArrayList<>();
        Suggested_Product suggested;
        Cursor cursor = helper.customQuery(query, new String[]{String.valueOf(customerId)});

        if (cursor == null) {
            System.out.println("el cliente tiene no tiene sugeridos");
            return list;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            System.out.println("el cliente tiene no tiene sugeridos");
            return list;
        }

        // The row count is read once and drives the loop, so the loop makes exactly one moveToNext
        // per row.
        int CantSuggested = cursor.getCount();
        cursor.moveToFirst();
        System.out.println("el cliente tiene " + CantSuggested + " sugeridos");
        for (int i = 0; i < CantSuggested; i++) {
            suggested = new Suggested_Product();
            int index = cursor.getInt(cursor.getColumnIndex(Suggested_Product.COLS[1]));
            int order_id = cursor.getInt(cursor.getColumnIndex(Suggested_Product.COLS[2]));
            String product_reference = cursor.getString(cursor.getColumnIndex(Suggested_Product.COLS[3]));
            int quantity = cursor.getInt(cursor.getColumnIndex(Suggested_Product.COLS[4]));
            int customer_id = cursor.getInt(cursor.getColumnIndex(Suggested_Product.COLS[5]));
            suggested.setIndex(index);
            suggested.setOrder_id(order_id);
            suggested.setProduct_reference(product_reference);
            suggested.setQuantity(quantity);
            suggested.setCustomer_id(customer_id);
            System.out.println("suggested: ref: " + product_reference + " cant: " + quantity + " custid: " + customer_id);
            list.add(suggested);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * Counts rows by fetching the whole table and reading the cursor's count. A null cursor or an
     * empty table both give 0.
     */
    public int CantidadSuggested() {
        String query = "SELECT * FROM suggested_Product ";
        List<Suggested_Product> list = new ArrayList<>();
        Cursor cursor = helper.customQuery(query, null);

        if (cursor == null) {
            return 0;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }

        int CantSuggested = cursor.getCount();
        cursor.close();
        return CantSuggested;
    }
}
