/*
 * Stores the product lines of each delivery load in the shared local SQLite database, linked to
 * their load through the load id in COLS[7]. Lines are added one at a time with guardar or
 * together in one transaction with addLoadDetails. Both write columns 1 to 12 and leave _id to the
 * database. list reads back the lines of one load, and getExistLoadDetail tests whether a load
 * already holds a given product reference.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.LoadDetail;

import java.util.ArrayList;
import java.util.List;

public class LoadDetailDAO {
    
    /**
     * Shared database helper; addLoadDetails also takes its writable SQLiteDatabase for the
     * transaction.
     */
    private PersistenceHelper helper;

    /**
     * Constructor
     * 
     * @param context
     */
    public LoadDetailDAO(Context context) {

        helper = PersistenceHelper.getInstance(context, "AllaLio",
                LoadDetail.SQL_CREATE_TABLE,
                LoadDetail.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * @param loadDetail
     */
    public boolean guardar(LoadDetail loadDetail) {
        ContentValues values = new ContentValues();

        // COLS[0] is not written, so the database assigns the row id.
        values.put(LoadDetail.COLS[1], loadDetail.getEnvio());
        values.put(LoadDetail.COLS[2], loadDetail.getFactura());
        values.put(LoadDetail.COLS[3], loadDetail.getProductId());
        values.put(LoadDetail.COLS[4], loadDetail.getName());
        values.put(LoadDetail.COLS[5], loadDetail.getAmount());
        values.put(LoadDetail.COLS[6], loadDetail.getPrecio());
        values.put(LoadDetail.COLS[7], loadDetail.getLoadId());
        values.put(LoadDetail.COLS[8], loadDetail.getMeasureUnit());
        values.put(LoadDetail.COLS[9], loadDetail.getConversionRate());
        values.put(LoadDetail.COLS[10], loadDetail.getOpenBox());
        values.put(LoadDetail.COLS[11], loadDetail.getProductReference());
        values.put(LoadDetail.COLS[12], loadDetail.getComment());
        long result = helper.insert(LoadDetail.TABLE_NAME, values);
        // Success here means a result above 0, a stricter test than LoadDAO.guardar, which also
        // accepts 0.
        return result > 0 ? true : false;
    }

    /**
     * Lista todos los detalles de una carga
     * @param loadId id de la carga
     * @return List<LoadDetail>
     * */
    public List<LoadDetail> list(int loadId) {
        // loadId is an int concatenated into the SQL, so it needs no quoting; a load with no lines
        // gives an empty list.
        String query = "SELECT * from " + LoadDetail.TABLE_NAME 
                + " where " + LoadDetail.COLS[7] + " = " + loadId;

        List<LoadDetail> details = new ArrayList<>();

        Cursor cur = helper.customQuery(query, null);

        if (cur == null)
            return details;

        if (cur.getCount() <= 0) {
            cur.close();
            return details;
        }

        int i = cur.getCount();
        cur.moveToFirst();

        while (i-- > 0) {
            LoadDetail detail = new LoadDetail();
            // Only the id, name, amount and product reference are copied. The price, unit,
            // conversion rate, comment and the other columns are not set on the returned details.
            int id = cur.getInt(cur
                    .getColumnIndex(LoadDetail.COLS[0]));
            String name = cur.getString(cur
                    .getColumnIndex(LoadDetail.COLS[4]));
            int amount = cur.getInt(cur
                    .getColumnIndex(LoadDetail.COLS[5]));
            String code = cur.getString(cur
                    .getColumnIndex(LoadDetail.COLS[11]));

            detail.setId(id);
            detail.setName(name);
            detail.setAmount(amount);
            detail.setProductReference(code);
            details.add(detail);
            cur.moveToNext();
        }
        cur.close();

        return details;
    }

    /**
     * Returns true when at least one line of loadId carries productReference. A null reference is
     * compared as the text 'null', and a null cursor gives false.
     */
    public Boolean getExistLoadDetail(int loadId, String productReference){
        String query = "SELECT * FROM " + LoadDetail.TABLE_NAME + " where "
                + LoadDetail.COLS[7] + "=" + loadId
                + " and " + LoadDetail.COLS[11] + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(productReference));


        Cursor cur = helper.customQuery(query, null);
        if (cur == null)
            return false;
        // The finally block closes the cursor after the count is taken, including when getCount
        // throws.
        try {
            return cur.getCount() > 0;
        } finally {
            cur.close();
        }
    }

    /**
     * Guarda multiples detalles de carga
     *
     * @param details List<LoadDetail>
     */
    public void addLoadDetails(List<LoadDetail> details) {
        // endTransaction commits only when setTransactionSuccessful was reached, so an exception
        // partway through the list rolls back all lines this call inserted.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The same ContentValues is refilled for each line. All 12 keys are put again every
            // pass, so nothing from the previous line remains.
            ContentValues values = new ContentValues();
                for (LoadDetail detail : details) {
                    values.put(LoadDetail.COLS[1], detail.getEnvio());
                    values.put(LoadDetail.COLS[2], detail.getFactura());
                    values.put(LoadDetail.COLS[3], detail.getProductId());
                    values.put(LoadDetail.COLS[4], detail.getName());
                    values.put(LoadDetail.COLS[5], detail.getAmount());
                    values.put(LoadDetail.COLS[6], detail.getPrecio());
                    values.put(LoadDetail.COLS[7], detail.getLoadId());
                    values.put(LoadDetail.COLS[8], detail.getMeasureUnit());
                    values.put(LoadDetail.COLS[9], detail.getConversionRate());
                    values.put(LoadDetail.COLS[10], detail.getOpenBox());
                    values.put(LoadDetail.COLS[11], detail.getProductReference());
                    values.put(LoadDetail.COLS[12], detail.getComment());

                    // A line that cannot be inserted makes insert return -1 without throwing. That
                    // result is not checked, so the other lines are still committed.
                    db.insert(LoadDetail.TABLE_NAME, null, values);
                }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
