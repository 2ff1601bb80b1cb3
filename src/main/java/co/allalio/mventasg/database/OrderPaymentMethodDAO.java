/*
 * Stores and reads payment methods, each a row with a number of days and a name, through the
 * PersistenceHelper obtained in the constructor. save inserts one row, add_PaymentM writes a batch
 * in one transaction with replace, and list returns every row. Columns are addressed by position
 * in OrderPaymentMethod.COLS: 0 the id, 1 the days, 2 the name.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderPaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for order payment methods, kept in the shared "AllaLio" database at version 2.
 */
public class OrderPaymentMethodDAO {

    public PersistenceHelper helper;

    public OrderPaymentMethodDAO(Context context) {
        String db_name = "AllaLio";
        this.helper = PersistenceHelper.getInstance(context, db_name,
            OrderPaymentMethod.SQL_CREATE_TABLE, OrderPaymentMethod.TABLE_NAME,
            AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * The id column is left unset and the insert result is ignored, so a failed insert is not
     * reported to the caller.
     */
    public void save(OrderPaymentMethod orderPayment) {
        ContentValues values = new ContentValues();
        values.put(OrderPaymentMethod.COLS[1], orderPayment.getDays());
        values.put(OrderPaymentMethod.COLS[2], orderPayment.getName());
        this.helper.insert(OrderPaymentMethod.TABLE_NAME, values);
    }

    /**
     * Devuelve todas las formas de pago ordenadas por días ascendente
     */
    public List<OrderPaymentMethod> list() {
        List<OrderPaymentMethod> orderPayments = new ArrayList<>();
        Cursor cursor = this.helper.customQuery(
            "SELECT * FROM order_payment_methods order by days asc", null);
        // A null cursor and zero rows both give an empty list. Rows with equal days have no
        // defined order among themselves.
        if (cursor == null) {
            return orderPayments;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return orderPayments;
        }
        int count = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            OrderPaymentMethod product = new OrderPaymentMethod();
            int id = cursor
                .getInt(cursor.getColumnIndex(OrderPaymentMethod.COLS[0]));
            int days = cursor
                .getInt(cursor.getColumnIndex(OrderPaymentMethod.COLS[1]));
            String name = cursor
                .getString(cursor.getColumnIndex(OrderPaymentMethod.COLS[2]));
            product.setId(id);
            product.setDays(days);
            product.setName(name);
            orderPayments.add(product);
            cursor.moveToNext();
        }
        cursor.close();
        return orderPayments;
    }

    /**
     * Inserta o reemplaza las formas de pago recibidas en una transacción
     * @param orderPayments
     */
    public void add_PaymentM(List<OrderPaymentMethod> orderPayments) {
        // Any exception before setTransactionSuccessful leaves the transaction unmarked, so
        // endTransaction rolls back every replace made in this call.
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // The single ContentValues is overwritten for each element. With no id put, replace
            // only overwrites an existing row when a unique constraint in the table definition
            // conflicts.
            ContentValues values = new ContentValues();
            for (OrderPaymentMethod orderPayment : orderPayments) {
                values.put(OrderPaymentMethod.COLS[1], orderPayment.getDays());
                values.put(OrderPaymentMethod.COLS[2], orderPayment.getName());
                sqLiteDatabase.replace(OrderPaymentMethod.TABLE_NAME, null, values);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
