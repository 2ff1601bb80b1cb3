/*
 * Stores the per-product lines of a cash close in cash_close_detail. Each line carries the id of
 * its cash close in CashCloseDetailsData.COLS[4]. Lines are added one at a time with guardar and
 * read back for one cash close in ascending _id order. updateCashCloseDetail moves them as a group
 * from one cash close id to another. All reads and writes go through the PersistenceHelper set in
 * the constructor.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CashCloseDetailsData;

import java.util.ArrayList;
import java.util.List;

/**
 * @see CashCloseDetailsData
 */

public class CashCloseDetailsDao {
    private PersistenceHelper helper;

    public CashCloseDetailsDao (Context context)
    {
        helper  = PersistenceHelper.getInstance( context, "AllaLio", CashCloseDetailsData.SQL_CREATE_TABLE, CashCloseDetailsData.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION );
    }

    public boolean guardar(CashCloseDetailsData cashCloseDetailsData ) {

        // Columns 1 to 8 are filled; COLS[0] is left for the table to assign.
        boolean success;
        ContentValues data = new ContentValues();
        data.put( CashCloseDetailsData.COLS[1], cashCloseDetailsData.getProductId() );
        data.put( CashCloseDetailsData.COLS[2], cashCloseDetailsData.getProductName() );
        data.put( CashCloseDetailsData.COLS[3], cashCloseDetailsData.getReference() );
        data.put( CashCloseDetailsData.COLS[4], cashCloseDetailsData.getCashCloseId() );
        data.put(CashCloseDetailsData.COLS[5], cashCloseDetailsData.getSalesQuantity());
        data.put(CashCloseDetailsData.COLS[6], cashCloseDetailsData.getReturnQuantity());
        data.put(CashCloseDetailsData.COLS[7], cashCloseDetailsData.getClosingQuantity());
        data.put(CashCloseDetailsData.COLS[8], cashCloseDetailsData.getLastClosingQuantity());
        long result = helper.insert( CashCloseDetailsData.TABLE_NAME, data);

        // A result of -1 counts as failure; any larger value counts as success.
        success = result >-1;

        return success;
    }

    public List<CashCloseDetailsData> listAllByCashCloseId(long cashCloseId) {

        // cashCloseId is a long, so concatenating it yields only digits and needs no escaping.
        String query = "SELECT * FROM cash_close_detail where cash_close_id = "+cashCloseId+
                " order by _id asc";
        List<CashCloseDetailsData> cashCloseDetails = new ArrayList<>();
        Cursor cursor = helper.customQuery(query, null);
        // Returns null when the helper gives no cursor, but an empty list when no line matches, so
        // callers must handle both.
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() == 0) {

            cursor.close();
            return cashCloseDetails;
        }
        int size = cursor.getCount();

        cursor.moveToFirst();

        for (int i = 0; i < size; i++) {
            int id = cursor.getInt( cursor.getColumnIndex( CashCloseDetailsData.COLS[0] ) );
            long productId = cursor.getLong( cursor.getColumnIndex( CashCloseDetailsData.COLS[1] ) );
            String productName = cursor.getString( cursor.getColumnIndex( CashCloseDetailsData.COLS[2] ) );
            String reference = cursor.getString( cursor.getColumnIndex( CashCloseDetailsData.COLS[3] ) );
            // For every returned row this equals the cashCloseId parameter, as the where clause
            // requires.
            long cashCloseId1 = cursor.getLong( cursor.getColumnIndex( CashCloseDetailsData.COLS[4] ) );
            long salesQuantity = cursor.getLong( cursor.getColumnIndex( CashCloseDetailsData.COLS[5] ) );
            long returnQuantity = cursor.getLong( cursor.getColumnIndex( CashCloseDetailsData.COLS[6] ) );
            long closingQuantity = cursor.getLong( cursor.getColumnIndex( CashCloseDetailsData.COLS[7] ) );
            long lastClosingQuantity = cursor.getLong( cursor.getColumnIndex( CashCloseDetailsData.COLS[8] ) );
            CashCloseDetailsData cashCloseDetail = new CashCloseDetailsData(id,productId,productName,reference,cashCloseId1,salesQuantity,
                    returnQuantity,closingQuantity, lastClosingQuantity);
            cashCloseDetails.add( cashCloseDetail );
            cursor.moveToNext();
        }
        cursor.close();
        return cashCloseDetails;
    }


    public boolean updateCashCloseDetail(long oldCashCloseId, int newCashCloseId){
        ContentValues data = new ContentValues();
        data.put(CashCloseDetailsData.COLS[4], newCashCloseId);
        // Every line whose cash_close_id equals oldCashCloseId is rewritten, not just one. For
        // example, three lines with id 5 all move to newCashCloseId 12, and updateColumn's result
        // is returned as is.
        boolean result = helper.updateColumn(CashCloseDetailsData.TABLE_NAME,data," cash_close_id= "+oldCashCloseId);
        return result;
    }
}
