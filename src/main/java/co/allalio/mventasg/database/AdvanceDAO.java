/*
 * Stores and reads advance records in the advances table through a shared PersistenceHelper
 * obtained in the constructor. save writes a new row, and lastId reports the highest _id.
 * getConfirmed and getPendingPhotos each return the newest row that matches a flag filter, copied
 * column by column from Advance.COLS into an Advance. updateStatusAndGottenId writes a
 * confirmation id and sets COLS[6] on a row whose status is still 0. updateCollectionPhoto writes
 * "done" into COLS[15], the text getPendingPhotos filters out. updateCustomerTemporalId rewrites
 * the customer id on every row that still carries a given temporary id.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Advance;

public class AdvanceDAO {

    /**
     * Comes from PersistenceHelper.getInstance, and every query and write in this class goes
     * through it.
     */
    private PersistenceHelper helper;


    public AdvanceDAO(Context context){

        // The database name, create statement, table name and version are passed together each
        // time a DAO is built.
        this.helper = PersistenceHelper.getInstance(context
                , "AllaLio"
                , Advance.SQL_CREATE_TABLE
                , Advance.TABLE_NAME
                , AllaLioSystem.Constants.DATABASE_VERSION);
    }

    //Obtener el último ID
    public int lastId(){
        // Sorting by _id descending and keeping one row gives the largest id: for rows with _id 3,
        // 7 and 5 the result is 7.
        String sql = "SELECT _id as lastid FROM advances order by _id desc limit 1";

        Cursor cursor = helper.customQuery(sql, null);
        // Stays 0 when the cursor is null or the table is empty, so a caller cannot tell an empty
        // table from a row whose _id is 0.
        int id = 0;
        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    public boolean save(Advance advance){
        boolean flag = false;

        ContentValues values = new ContentValues();

        // The _id is written from the Advance itself instead of being left for the table to
        // assign.
        values.put(Advance.COLS[0], advance.getId());
        values.put(Advance.COLS[1], advance.getSalesmanId());
        values.put(Advance.COLS[2], advance.getCustomerId());
        values.put(Advance.COLS[3], advance.getValue());
        values.put(Advance.COLS[4], advance.getTerm());
        values.put(Advance.COLS[5], advance.getDate());
        // Booleans go in through ContentValues, which SQLite keeps as 1 or 0; the readers below
        // turn them back with getInt(...) > 0.
        values.put(Advance.COLS[6], advance.isStatus());
        values.put(Advance.COLS[7], advance.isConfirmation());
        values.put(Advance.COLS[8], advance.getGottenId());
        values.put(Advance.COLS[9], advance.isConsigned());
        values.put(Advance.COLS[10], advance.getCheckNumber());
        values.put(Advance.COLS[11], advance.getBankName());
        values.put(Advance.COLS[12], advance.getBankNumber());
        values.put(Advance.COLS[13], advance.getConsignmentNum());
        values.put(Advance.COLS[14], advance.getPhotoName());
        values.put(Advance.COLS[15], advance.getPhotoLocalName());
        values.put(Advance.COLS[16], advance.getObservation());

        long insert = helper.insert(Advance.TABLE_NAME, values);

        // Any result above -1 counts as success, including 0, because -1 is the failure value from
        // an insert.
        if( insert > -1 ) flag = true;

        return flag;
    }

    //Obtener el último abono confirmado.
    public Advance getConfirmed(){
        Advance advance = new Advance();

        // The ordering and the limit are appended to the where text, so the one row returned has
        // the highest _id among rows with COLS[7] = 1 and status 0.
        String where = Advance.COLS[7] + " = 1 and status = 0 order by _id DESC limit 1";

        Cursor cursor = helper.queryByColumn( true, Advance.TABLE_NAME, Advance.COLS, where);

        // Returns null, not an empty Advance, both when there is no cursor and when no row
        // matches.
        if(cursor == null)  return null;

        if(cursor.getCount() == 0 ){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();

        advance.setId( cursor.getInt( cursor.getColumnIndex( Advance.COLS[0] ) ) );
        advance.setSalesmanId( cursor.getString( cursor.getColumnIndex( Advance.COLS[1] ) ) );
        advance.setCustomerId( cursor.getString( cursor.getColumnIndex( Advance.COLS[2] ) ) );
        advance.setValue( cursor.getDouble( cursor.getColumnIndex( Advance.COLS[3] ) ) );
        advance.setTerm( cursor.getString( cursor.getColumnIndex( Advance.COLS[4] ) ) );
        advance.setDate( cursor.getString( cursor.getColumnIndex( Advance.COLS[5] ) ) );
        // Any nonzero integer reads as true.
        advance.setStatus( cursor.getInt( cursor.getColumnIndex( Advance.COLS[6] ) ) > 0 ? true : false);
        advance.setConfirmation( cursor.getInt( cursor.getColumnIndex( Advance.COLS[7] ) ) > 0 );
        advance.setGottenId( cursor.getString( cursor.getColumnIndex( Advance.COLS[8] ) ) );
        advance.setConsigned( cursor.getInt( cursor.getColumnIndex( Advance.COLS[9] ) ) > 0 );
        advance.setCheckNumber( cursor.getString( cursor.getColumnIndex( Advance.COLS[10] ) ) );
        advance.setBankName( cursor.getString( cursor.getColumnIndex( Advance.COLS[11] ) ) );
        advance.setBankNumber( cursor.getString( cursor.getColumnIndex( Advance.COLS[12] ) ) );
        advance.setConsignmentNum( cursor.getString( cursor.getColumnIndex( Advance.COLS[13] ) ) );
        advance.setPhotoName( cursor.getString( cursor.getColumnIndex( Advance.COLS[14] ) ) );
        advance.setObservation( cursor.getString( cursor.getColumnIndex( Advance.COLS[16] ) ) );

        cursor.close();

        return advance;
    }

    //Actualiza un abono con su abono confirmado
    public boolean updateStatusAndGottenId(int id, String idConfirmation){
        boolean flag = true;
        ContentValues values = new ContentValues();

        values.put(Advance.COLS[8], idConfirmation);
        // The where clause below restricts this to a row whose status is still 0, so a row past
        // that state is left as it is.
        values.put(Advance.COLS[6], true);

        String where = "status = '0' and _id=" + id;

        // Returns whatever updateColumn reports; the initial true is always overwritten.
        flag = helper.updateColumn(Advance.TABLE_NAME, values, where);

        return flag;
    }

    //Obtener la foto del último recaudo.
    public  Advance getPendingPhotos(){
        Advance advance = new Advance();

        // Only rows with status 1 qualify, newest first. A NULL photo_local_name fails the <>
        // 'done' test under SQL comparison rules, so such rows are not returned either.
        String where = "photo_local_name <> 'done' and status = 1 order by _id DESC limit 1";

        // Logs the raw where clause under the tag AdvanceDAO.
        Log.d("AdvanceDAO", "query: "+where);

        Cursor cursor = helper.queryByColumn( true, Advance.TABLE_NAME, Advance.COLS, where);
        if(cursor == null) {
            return null;
        }

        if(cursor.getCount() == 0 ){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();

        advance.setId( cursor.getInt( cursor.getColumnIndex( Advance.COLS[0] ) ) );
        advance.setSalesmanId( cursor.getString( cursor.getColumnIndex( Advance.COLS[1] ) ) );
        advance.setCustomerId( cursor.getString( cursor.getColumnIndex( Advance.COLS[2] ) ) );
        advance.setValue( cursor.getDouble( cursor.getColumnIndex( Advance.COLS[3] ) ) );
        advance.setTerm( cursor.getString( cursor.getColumnIndex( Advance.COLS[4] ) ) );
        advance.setDate( cursor.getString( cursor.getColumnIndex( Advance.COLS[5] ) ) );
        advance.setStatus( cursor.getInt( cursor.getColumnIndex( Advance.COLS[6] ) ) > 0 ? true : false);
        advance.setConfirmation( cursor.getInt( cursor.getColumnIndex( Advance.COLS[7] ) ) > 0 );
        advance.setGottenId( cursor.getString( cursor.getColumnIndex( Advance.COLS[8] ) ) );
        advance.setConsigned( cursor.getInt( cursor.getColumnIndex( Advance.COLS[9] ) ) > 0 );
        advance.setCheckNumber( cursor.getString( cursor.getColumnIndex( Advance.COLS[10] ) ) );
        advance.setBankName( cursor.getString( cursor.getColumnIndex( Advance.COLS[11] ) ) );
        advance.setBankNumber( cursor.getString( cursor.getColumnIndex( Advance.COLS[12] ) ) );
        advance.setConsignmentNum( cursor.getString( cursor.getColumnIndex( Advance.COLS[13] ) ) );
        advance.setPhotoName( cursor.getString( cursor.getColumnIndex( Advance.COLS[14] ) ) );
        advance.setPhotoLocalName( cursor.getString( cursor.getColumnIndex( Advance.COLS[15] ) ) );

        cursor.close();

        return advance;
    }

    //Actualiza una foto de recaudo a 'done'
    public boolean updateCollectionPhoto(int id){
        boolean flag = true;
        ContentValues values = new ContentValues();

        // Writes the same literal that getPendingPhotos excludes, so the row with this id stops
        // matching that query.
        values.put(Advance.COLS[15], "done");

        String where = "_id =" + id;

        flag = helper.updateColumn(Advance.TABLE_NAME, values, where);

        return flag;
    }

    //Actualiza un customerId con un tempId
    public boolean updateCustomerTemporalId(long newCustomerId, String tempId){
        boolean flag = true;
        ContentValues values = new ContentValues();

        // Stored as a number, while both readers above fetch COLS[2] with getString.
        values.put(Advance.COLS[2], newCustomerId);

        // Single quotes in tempId are doubled, so a'b becomes a''b and stays inside the quoted
        // literal; a null tempId becomes the text "null". Every row carrying that temporary id is
        // updated, not just one.
        String where = Advance.COLS[2] + "= '"+  String.valueOf(tempId).replace("'", "''") +"'";

        flag = helper.updateColumn(Advance.TABLE_NAME, values, where);

        return flag;
    }

}
