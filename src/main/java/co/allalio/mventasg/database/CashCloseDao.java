/*
 * Stores cash-close records and tracks which of them still have to be marked as sent. A record
 * enters through guardar with its sent flag. getCashCloseToSend hands out the first row whose flag
 * is 0, and updateCashClose later stores that row's id_mysql and sets the flag, so the next call
 * returns a different row. listAllConfirmed returns every record whose created text contains a
 * given string, newest _id first. getLastId reads the id_mysql of the newest row. All rows map
 * through CashCloseData.COLS, where index 8 holds id_mysql and index 9 the sent flag.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CashCloseData;

import java.util.ArrayList;
import java.util.List;

/**
 * @see  CashCloseData
 */

public class CashCloseDao {
    /**
     * Set once in the constructor and shared by all queries and updates.
     */
    private PersistenceHelper helper;

    public CashCloseDao (Context context)
    {
        helper  = PersistenceHelper.getInstance( context, "AllaLio", CashCloseData.SQL_CREATE_TABLE, CashCloseData.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION );
    }

    public boolean guardar(CashCloseData cashCloseData ) {
        boolean success;
        ContentValues data = new ContentValues();
        data.put( CashCloseData.COLS[1], cashCloseData.getCellarId() );
        data.put( CashCloseData.COLS[2], cashCloseData.getCellarName() );
        data.put( CashCloseData.COLS[3], cashCloseData.getUserId() );
        data.put( CashCloseData.COLS[4], cashCloseData.getUserName() );
        data.put( CashCloseData.COLS[5], cashCloseData.getCreated() );
        data.put( CashCloseData.COLS[6], cashCloseData.getComment() );
        data.put( CashCloseData.COLS[7], cashCloseData.getModified() );
        data.put( CashCloseData.COLS[8], cashCloseData.getIdMysql() );
        // The boolean is stored as 1 or 0, which the = 0 filter in getCashCloseToSend and the > 0
        // read in listAllConfirmed rely on.
        data.put( CashCloseData.COLS[9], cashCloseData.isSent() );

        // A result of -1 counts as failure; any larger value counts as success.
        long result = helper.insert( CashCloseData.TABLE_NAME, data);
        success = result >-1;

        return success;
    }

    public CashCloseData getCashCloseToSend(){
        CashCloseData cashCloseData = null;
        // Only unsent rows (flag 0) qualify, and no order is requested, so which unsent row comes
        // first is left to SQLite.
        String selection =  CashCloseData.COLS[9]+" = "+0;
        Cursor cursor = helper.queryByColumn(true, CashCloseData.TABLE_NAME, CashCloseData.COLS, selection);
        // Null means there is nothing to send, whether the helper gave no cursor or no row
        // matched.
        if(cursor==null){
            return null;
        }
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        int id = cursor.getInt( cursor.getColumnIndex( CashCloseData.COLS[0] ) );
        long cellarId = cursor.getLong( cursor.getColumnIndex( CashCloseData.COLS[1] ) );
        String cellarName = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[2] ) );
        String userId = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[3] ) );
        String userName = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[4] ) );
        String created = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[5] ) );
        String comment = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[6] ) );
        String modified = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[7] ) );
        long idMysql = cursor.getLong( cursor.getColumnIndex( CashCloseData.COLS[8] ) );
        // The filter guarantees that this row's flag is 0, so it is set to false without reading
        // the column.
        boolean sent = false;
        cashCloseData = new CashCloseData( id, cellarId, cellarName, userId,
                userName, created, comment, modified, idMysql,
                sent );
        cursor.close();
        return cashCloseData;
    }

    public List<CashCloseData> listAllConfirmed(String todayDate) {
        // The text is wrapped in % and escaped as one literal, so it matches anywhere inside
        // created. For example, todayDate "X" becomes LIKE '%X%'. A % or _ inside todayDate still
        // acts as a LIKE wildcard.
        String query = "SELECT * FROM cash_close where created like " + DatabaseUtils.sqlEscapeString("%" + todayDate + "%")
                +"   order by _id desc";
        List<CashCloseData> cashCloseDatas = new ArrayList<>();
        Cursor cursor = helper.customQuery(query, null);
        if (cursor == null) {
            return cashCloseDatas;
        }
        if (cursor.getCount() == 0) {

            cursor.close();
            return cashCloseDatas;
        }
        int size = cursor.getCount();

        cursor.moveToFirst();

        for (int i = 0; i < size; i++) {
            int id = cursor.getInt( cursor.getColumnIndex( CashCloseData.COLS[0] ) );
            long cellarId = cursor.getLong( cursor.getColumnIndex( CashCloseData.COLS[1] ) );
            String cellarName = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[2] ) );
            String userId = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[3] ) );
            String userName = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[4] ) );
            String created = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[5] ) );
            String comment = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[6] ) );
            String modified = cursor.getString( cursor.getColumnIndex( CashCloseData.COLS[7] ) );
            long idMysql = cursor.getLong( cursor.getColumnIndex( CashCloseData.COLS[8] ) );
            // Any nonzero stored flag reads as sent; rows are returned whatever their flag is.
            boolean sent = cursor.getInt( cursor.getColumnIndex( CashCloseData.COLS[9] ) ) > 0;
            CashCloseData cashCloseData = new CashCloseData( id, cellarId, cellarName, userId,
                    userName, created, comment, modified, idMysql,
                    sent );
            cashCloseDatas.add( cashCloseData );
            cursor.moveToNext();
        }
        cursor.close();
        return cashCloseDatas;
    }

    public int getLastId(){
        // Takes id_mysql from the row with the highest _id, which need not be the highest
        // id_mysql.
        String query = "SELECT id_mysql FROM cash_close order by _id desc limit 1";
        Cursor cursor = helper.customQuery(query, null);
        // Stays 0 when there is no cursor or the table is empty.
        int id = 0;
        if (cursor != null) {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(0);
                cursor.close();
                return id;
            }
            cursor.close();
        }
        return id;
    }


    public boolean updateCashClose(int idCashClose, int idMysql){
        ContentValues data = new ContentValues();
        data.put(CashCloseData.COLS[8], idMysql);
        data.put(CashCloseData.COLS[9],true);
        // idCashClose is concatenated as a number into the where clause, and updateColumn's result
        // is returned as is.
        boolean result = helper.updateColumn(CashCloseData.TABLE_NAME,data," _id= "+idCashClose);
        return result;
    }

}
