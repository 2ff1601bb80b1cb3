/*
 * Stores and reads order document types, each a row holding the value of getMvId and a name,
 * through the PersistenceHelper obtained in the constructor. Single rows go in through save and
 * batches through add_OrderDocumentTypes inside one transaction. Rows come back either all at once
 * from list or one at a time from getByMvId. Columns are addressed by position in
 * OrderDocumentType.COLS: index 0 is the row id, 1 the mv id and 2 the name, so reordering that
 * array changes every read and write here.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderDocumentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for order document types, kept in the shared "AllaLio" database. Every DAO here
 * requests the same name and version 2 from PersistenceHelper.getInstance.
 */
public class OrderDocumentTypeDAO {

    /**
     * Set once in the constructor; every method below reaches the database only through it.
     */
    public PersistenceHelper helper;

    public OrderDocumentTypeDAO(Context context) {
        String db_name = "AllaLio";
        this.helper = PersistenceHelper.getInstance(context, db_name,
            OrderDocumentType.SQL_CREATE_TABLE, OrderDocumentType.TABLE_NAME,
            AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * COLS[0] is left unset, so the row id comes from the table definition. The result of insert
     * is ignored, so a failed insert is not reported to the caller.
     */
    public void save(OrderDocumentType orderDocumentType) {
        ContentValues values = new ContentValues();
        values.put(OrderDocumentType.COLS[1], orderDocumentType.getMvId());
        values.put(OrderDocumentType.COLS[2], orderDocumentType.getName());
        this.helper.insert(OrderDocumentType.TABLE_NAME, values);
    }

    /**
     * Devuelve todos los tipos de documento ordenados por mv_id desc
     */
    public List<OrderDocumentType> list() {
        List<OrderDocumentType> orderDocumentTypes = new ArrayList<>();
        Cursor cursor = this.helper.customQuery(
            "SELECT * FROM order_document_types order by mv_id desc", null);
        // A null cursor and zero rows both yield an empty list, never null; only the second case
        // has a cursor to close.
        if (cursor == null) {
            return orderDocumentTypes;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return orderDocumentTypes;
        }
        int count = cursor.getCount();
        cursor.moveToFirst();
        // Walks exactly getCount() rows and moves forward once per pass, so the list keeps the
        // query's order.
        for (int i = 0; i < count; i++) {
            OrderDocumentType orderDocumentType = new OrderDocumentType();
            int id = cursor
                .getInt(cursor.getColumnIndex(OrderDocumentType.COLS[0]));
            // The narrowing cast keeps only the low 8 bits: a stored 5 reads back as 5, but a
            // stored 200 would read back as -56.
            byte mvId = (byte) cursor
                .getInt(cursor.getColumnIndex(OrderDocumentType.COLS[1]));
            String name = cursor
                .getString(cursor.getColumnIndex(OrderDocumentType.COLS[2]));
            orderDocumentType.setId(id);
            orderDocumentType.setMvId(mvId);
            orderDocumentType.setName(name);
            orderDocumentTypes.add(orderDocumentType);
            cursor.moveToNext();
        }
        cursor.close();
        return orderDocumentTypes;
    }

    public OrderDocumentType getByMvId(byte mvId) {
        OrderDocumentType orderDocumentType = new OrderDocumentType();
        // mvId is a number, so it is concatenated without quotes; for mvId 3 the filter is the
        // COLS[1] name followed by =3.
        String where =
            OrderDocumentType.COLS[1] + "=" + mvId;
        Cursor cursor = this.helper.getRangeIdFromTable(OrderDocumentType.TABLE_NAME,
            OrderDocumentType.COLS, where, "1");
        // Returns null both when there is no cursor and when no row matches. When several rows
        // share the mv id, only the cursor's first row is used.
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        int id = cursor
            .getInt(cursor.getColumnIndex(OrderDocumentType.COLS[0]));
        byte mvId2 = (byte) cursor
            .getInt(cursor.getColumnIndex(OrderDocumentType.COLS[1]));
        String name = cursor
            .getString(cursor.getColumnIndex(OrderDocumentType.COLS[2]));
        orderDocumentType.setId(id);
        orderDocumentType.setMvId(mvId2);
        orderDocumentType.setName(name);

        cursor.close();
        return orderDocumentType;
    }

    /**
     * Inserta o reemplaza los tipos de documento recibidos en una transacción
     * @param orderDocumentTypes
     */
    public void add_OrderDocumentTypes(List<OrderDocumentType> orderDocumentTypes) {
        // setTransactionSuccessful is reached only after the whole loop. An exception on any
        // element makes endTransaction in the finally block roll back every row written so far; an
        // empty list commits nothing.
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // One ContentValues is reused, and each put overwrites the previous element's two
            // keys. Since the id is never put, whether replace overwrites an existing row or adds
            // a new one depends on the unique constraints in the table definition.
            ContentValues values = new ContentValues();
            for (OrderDocumentType orderDocumentType : orderDocumentTypes) {
                values.put(OrderDocumentType.COLS[1], orderDocumentType.getMvId());
                values.put(OrderDocumentType.COLS[2], orderDocumentType.getName());
                sqLiteDatabase.replace(OrderDocumentType.TABLE_NAME, null, values);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
