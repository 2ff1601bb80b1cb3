/*
 * Stores city rows through a PersistenceHelper built with the City schema, singly or as a
 * transactional batch upsert, and looks up city names and a city's minimum order value. Each
 * lookup closes its cursor and falls back to -1.0, an empty array or an empty string when there is
 * no cursor or no row.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.City;

import java.util.List;

public class CityDAO {
    public PersistenceHelper helper;
    public CityDAO(Context context) {
        String helperDbTag = "AllaLio";
        helper = PersistenceHelper.getInstance(context, helperDbTag, City.SQL_CREATE_TABLE,
                City.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }
    public void guardar(City city){
        ContentValues values = new ContentValues();
        values.put(City.COLS[1], city.getCodigo());
        values.put(City.COLS[2], city.getNombre());
        values.put(City.COLS[3], city.getValorMinimoPedido());
        helper.insert(City.TABLE_NAME,values);
    }
    /**
     * -1.0 means there was no cursor or no matching row, which keeps it apart from a real minimum
     * of 0.
     */
    public Double getMinOrderValue(String codeCity){
        Double out = -1.0;
        // codeCity is spliced in without quotes, so it must already be a literal SQL value such as
        // a numeric code.
        String whereClause = City.COLS[1]+" = "+codeCity;
        Cursor cursor = helper.getRangeIdFromTable(City.TABLE_NAME,City.COLS,whereClause,"1");
        if (cursor == null) {
            return out;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            return out;
        }
        cursor.moveToFirst();
        out = cursor.getDouble(cursor.getColumnIndex(City.COLS[3]));
        cursor.close();
        return out;
    }
    public String[] getCities() {
        Cursor cursor = helper.customQuery("SELECT nombre FROM ciudades order by nombre asc",null);
        if (cursor == null) {
            return new String[0];
        }
        // The array is sized from the row count, so an empty table gives a zero-length array.
        String[] data = new String[cursor.getCount()];
        if (cursor.getCount() == 0) {
            cursor.close();
            return data;
        }
        int total = cursor.getCount();
        cursor.moveToFirst();
        for(int i = 0;i<total;i++){
            // The query selects only nombre, and that must be the column named by COLS[2] for
            // getColumnIndex to find it.
            data[i] = cursor.getString(cursor.getColumnIndex(City.COLS[2]));
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    /**
     * Returns the name stored for exactly this code, or an empty string when no row matches.
     */
    public String getCity(int code){
        String query = "SELECT nombre FROM ciudades WHERE codigo="+code;
        Cursor cursor = helper.customQuery(query,null);
        String data = "";
        if (cursor == null) {
            return data;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return data;
        }
        cursor.moveToFirst();
        data = cursor.getString(cursor.getColumnIndex(City.COLS[2]));
        cursor.close();
        return data;
    }
    public void add_Ciudades(List<City> ciudades) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused, with all three keys overwritten on each pass. replace
            // upserts each city inside a single transaction, which rolls back completely if any
            // row throws.
            ContentValues dataToInsert = new ContentValues();
            for (City tipo : ciudades) {
                dataToInsert.put(City.COLS[1], tipo.getCodigo());
                dataToInsert.put(City.COLS[2], tipo.getNombre());
                dataToInsert.put(City.COLS[3],tipo.getValorMinimoPedido());
                db.replace(City.TABLE_NAME, null, dataToInsert);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
}
