/*
 * Stores recommendation forms in the local SQLite database and moves each one from pending to
 * done. The constructor obtains the shared PersistenceHelper and hands it this table's create
 * statement. add_formulario inserts a row, getData returns one row whose status is 0, and
 * updateStatus sets that row's status to 1. A row handled after getData stays eligible for the
 * next getData until updateStatus marks it.
 */
package co.allalio.mventasg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.database.PersistenceHelper;

public class FormularioRecommendationDao {
    /**
     * Used only to read COLS, NAME_TABLE and SQL_CREATE_TABLE in the constructor.
     */
    FormularioRecommendation recommendation;
    private PersistenceHelper helper;

    public FormularioRecommendationDao(Context context){
        this.recommendation = new FormularioRecommendation();
        // Passes the database name "AllaLio", this table's create statement, its name and the
        // value 2 to PersistenceHelper exactly as written.
        helper = PersistenceHelper.getInstance(
                context,
                "AllaLio",
                recommendation.SQL_CREATE_TABLE,
                recommendation.NAME_TABLE,
                AllaLioSystem.Constants.DATABASE_VERSION
        );
    }

    /**
     * Returns false after logging on any exception. All nine columns are put, status (COLS[8],
     * NOT NULL) included.
     */
    public Boolean add_formulario(FormularioRecommendation data){
        try{

            ContentValues values = new ContentValues();
            values.put(data.COLS[0], data.getRecommendation_id());
            values.put(data.COLS[1], data.getCustomer());
            values.put(data.COLS[2], data.getCapacity());
            values.put(data.COLS[3], data.getBasket_number());
            values.put(data.COLS[4], data.getPc_day());
            values.put(data.COLS[5], data.getApplication_method());
            values.put(data.COLS[6], data.getExecute_date());
            values.put(data.COLS[7], data.getPlant_number());
            values.put(data.COLS[8], data.getStatus());
            // Whatever helper.insert reports is not inspected, so a true result only means that no
            // exception reached this method.
            this.helper.insert(data.NAME_TABLE, values);
            return true;

        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            return false;
        }
    }

    public FormularioRecommendation getData(){
        // The uppercase table name matches NAME_TABLE because SQLite table names are
        // case-insensitive. The status column has integer affinity, so the text '0' is converted
        // to 0 before the comparison and rows with status 0 match. With no ORDER BY, which pending
        // row comes back is left to SQLite.
        Cursor c = this.helper.customQuery(
                "SELECT * FROM FORMULARIORECOMMENDATION WHERE status = '0' limit 1;",null
        );
        FormularioRecommendation d = new FormularioRecommendation();
        // Returns null both when the helper gives no cursor and when no row is pending; only in
        // the second case is there a cursor to close.
        if(c == null){ return null; }
        if(c.getCount() == 0){
            c.close();
            return null;
        }
        c.moveToFirst();
        // status is not read back, so the returned object has status 0, as the query requires.
        d.setRecommendation_id(c.getString(c.getColumnIndex(d.COLS[0])));
        d.setCustomer(c.getString(c.getColumnIndex(d.COLS[1])));
        d.setCapacity(c.getString(c.getColumnIndex(d.COLS[2])));
        d.setBasket_number(c.getString(c.getColumnIndex(d.COLS[3])));
        d.setPc_day(c.getString(c.getColumnIndex(d.COLS[4])));
        d.setApplication_method(c.getString(c.getColumnIndex(d.COLS[5])));
        d.setExecute_date(c.getString(c.getColumnIndex(d.COLS[6])));
        d.setPlant_number(c.getString(c.getColumnIndex(d.COLS[7])));
        c.close();
        return d;
    }

    public boolean updateStatus(FormularioRecommendation d){
        SQLiteDatabase db = this.helper.getWritableDatabase();
        try{
            // Matches on recommendation_id, the primary key, so at most one row changes.
            String [] whereArgs = {String.valueOf(d.getRecommendation_id())};
            ContentValues cv = new ContentValues();
            cv.put(d.COLS[8], 1);
            // The row count returned by update is not checked, so the method returns true whenever
            // no exception is thrown, even if no row has that id.
            db.update(d.NAME_TABLE, cv, d.COLS[0]+"=?", whereArgs);
            db.close();
            return true;
        }catch (Exception e){
            Log.e("ERROR DB", e.getMessage());
            return false;
        }
    }

}
