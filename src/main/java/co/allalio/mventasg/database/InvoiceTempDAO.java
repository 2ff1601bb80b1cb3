/*
 * Keeps a working table of temporary invoice rows in the shared local SQLite database, reached
 * through the PersistenceHelper obtained in the constructor. Rows go in one at a time through
 * guardar, or as a batch inside one transaction through addTempInvoices. listAll reads them back
 * in _id order, updateCustomerTempId rewrites the customer column from one code to a new id, and
 * deleteTemp removes every row. All methods address columns by their position in InvoiceTemp.COLS,
 * so those positions must stay in step with InvoiceTemp's create statement.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.InvoiceTemp;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTempDAO {
    
    /**
     * Shared database helper; every query and write in this class goes through it, and
     * addTempInvoices also takes the writable SQLiteDatabase from it directly.
     */
    private PersistenceHelper helper;

    /**
     * Constructor
     * 
     * @param context
     */
    public InvoiceTempDAO(Context context) {

        // Every DAO here opens the "AllaLio" database at version 2 and passes its own table
        // name and create statement. If the name or version changes here, change it in the other
        // DAOs too.
        helper = PersistenceHelper.getInstance(context, "AllaLio",
                InvoiceTemp.SQL_CREATE_TABLE, InvoiceTemp.TABLE_NAME,
                AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * Insert a InvoiceTmp to the DB
     * 
     * @param invoicetemp
     *            invoicetemp
     */
    public void guardar(InvoiceTemp invoicetemp) {

        // COLS[0] is the _id that listAll reads back; it is not put here, so the database assigns
        // it. Positions 1 to 8 must match the order of InvoiceTemp.COLS.
        ContentValues values = new ContentValues();

        values.put(InvoiceTemp.COLS[1], invoicetemp.getDocumentType());
        values.put(InvoiceTemp.COLS[2], invoicetemp.getDocumentId());
        values.put(InvoiceTemp.COLS[3], invoicetemp.getCustomerId());
        values.put(InvoiceTemp.COLS[4], invoicetemp.getValue());
        values.put(InvoiceTemp.COLS[5], invoicetemp.getBalance());
        values.put(InvoiceTemp.COLS[6], invoicetemp.getExpirationDate());
        values.put(InvoiceTemp.COLS[7], invoicetemp.getDocumentMvId());
        values.put(InvoiceTemp.COLS[8], invoicetemp.getGenerationDate());

        helper.insert(InvoiceTemp.TABLE_NAME, values);
        
    }

    /**
     * to get an array with all the InvoiceTmp
     * 
     * @return InvoiceTmp List
     */
    public List<InvoiceTemp> listAll() {
        String query = "SELECT * FROM " + InvoiceTemp.TABLE_NAME
                + " order by _id";
        // The list is created first so that every exit below returns it, and callers get an empty
        // list rather than null.
        List<InvoiceTemp> invoicetmp = new ArrayList<InvoiceTemp>();

        Cursor cur = helper.customQuery(query, null);

        // The helper may hand back a null cursor; that case is treated like an empty table.
        if (cur == null)
            return invoicetmp;

        if (cur.getCount() <= 0) {
            cur.close();
            return invoicetmp;
        }

        // The loop runs on a count taken once rather than testing isAfterLast. After the last row,
        // moveToNext just leaves the cursor past the end, and it is not read again.
        int i = cur.getCount();
        cur.moveToFirst();

        while (i-- > 0) {

            InvoiceTemp invoicetemp = new InvoiceTemp();

            // Only COLS 0, 1, 2, 4, 5, 6 and 7 are read back. The customer id (COLS[3]) and the
            // generation date (COLS[8]) are not set on the returned objects, so they keep whatever
            // a new InvoiceTemp holds.
            int id = cur
                    .getInt(cur.getColumnIndex(InvoiceTemp.COLS[0]));
            String document_Type = cur.getString(cur
                    .getColumnIndex(InvoiceTemp.COLS[1]));
            String document_Id = cur.getString(cur
                    .getColumnIndex(InvoiceTemp.COLS[2]));
            double value = cur.getDouble(cur
                    .getColumnIndex(InvoiceTemp.COLS[4]));
            double balance = cur.getDouble(cur
                    .getColumnIndex(InvoiceTemp.COLS[5]));
            String expiration_Date = cur.getString(cur
                    .getColumnIndex(InvoiceTemp.COLS[6]));
            long documentMv_id = cur.getLong(
                    cur.getColumnIndex(InvoiceTemp.COLS[7]));

            invoicetemp.setId(id);
            invoicetemp.setDocumentType(document_Type);
            invoicetemp.setDocumentId(document_Id);
            invoicetemp.setValue(value);
            invoicetemp.setBalance(balance);
            invoicetemp.setExpirationDate(expiration_Date);
            invoicetemp.setDocumentMvId(documentMv_id);

            invoicetmp.add(invoicetemp);
            cur.moveToNext();
        }

        cur.close();

        return invoicetmp;
    }

    /**
     * Save multiple InvoicesTmp
     * 
     * @param invoicetemp
     *            list of InvoicesTmp only
     */
    public void addTempInvoices(List<InvoiceTemp> invoicetemp) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. An exception thrown partway through the list therefore rolls back every row
        // this call inserted, and an empty list commits nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused for every item. This works because each pass puts all
            // eight keys again, and put overwrites the previous item's value, even with null.
            ContentValues values = new ContentValues();

            for (InvoiceTemp cart : invoicetemp) {

                values.put(InvoiceTemp.COLS[1], cart.getDocumentType());
                values.put(InvoiceTemp.COLS[2], cart.getDocumentId());
                values.put(InvoiceTemp.COLS[3], cart.getCustomerId());
                values.put(InvoiceTemp.COLS[4], cart.getValue());
                values.put(InvoiceTemp.COLS[5], cart.getBalance());
                values.put(InvoiceTemp.COLS[6], cart.getExpirationDate());
                values.put(InvoiceTemp.COLS[7], cart.getDocumentMvId());
                values.put(InvoiceTemp.COLS[8], cart.getGenerationDate());

                // SQLiteDatabase.insert returns -1 for a row it cannot insert instead of throwing,
                // and the result is not checked here, so such a row stops neither the loop nor the
                // commit.
                db.insert(InvoiceTemp.TABLE_NAME, null, values);

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }


    /**
     * delete invoicestmp table
     * 
     * @return bool
     */
    public boolean deleteTemp() {
        // The condition "1" is true for every row, so all rows are removed while the table itself
        // stays.
        return helper.deleteRegistro(InvoiceTemp.TABLE_NAME, "1");
    }

    /**
     * Update customerTemp_id column
     * 
     * @param tempId
     * @param code
     * @return
     */
    public boolean updateCustomerTempId(long tempId, String code) {
        // Every row whose COLS[3] equals code gets tempId in that same column. For example, code
        // "C7" with tempId 42 turns each row holding 'C7' into 42. sqlEscapeString quotes the code
        // and doubles any single quote inside it, and a null code is compared as the text 'null'.
        ContentValues values = new ContentValues();
        values.put(InvoiceTemp.COLS[3], tempId);
        return helper.updateColumn(InvoiceTemp.TABLE_NAME, values,
                InvoiceTemp.COLS[3] + "= " + DatabaseUtils.sqlEscapeString(String.valueOf(code)));
    }
}
