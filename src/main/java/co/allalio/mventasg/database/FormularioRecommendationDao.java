/*
 * Saves and reads recommendation form entries in a local SQLite table through the shared
 * PersistenceHelper. A FormularioRecommendation built in the constructor supplies the table name
 * and create statement. The caller supplies the key: add_formulario writes all nine columns,
 * including the recommendation id. getData finds an entry by recommendation id together with
 * customer.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.FormularioRecommendation;

public class FormularioRecommendationDao {

    private PersistenceHelper helper;
    /**
     * Built once in the constructor and used only to get the table's name and create statement.
     */
    FormularioRecommendation recommendation;

    public FormularioRecommendationDao(Context context) {
        recommendation = new FormularioRecommendation();
        helper = PersistenceHelper.getInstance(context, "AllaLio", recommendation.SQL_CREATE_TABLE, recommendation.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns true once helper.insert returns without throwing; any exception is logged and turned
     * into false.
     */
    public Boolean add_formulario(FormularioRecommendation formularioRecomendatios) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(formularioRecomendatios.COLS[0], formularioRecomendatios.getRecommendation_id());
            contentValues.put(formularioRecomendatios.COLS[1], formularioRecomendatios.getCustomer());
            contentValues.put(formularioRecomendatios.COLS[2], formularioRecomendatios.getCapacity());
            contentValues.put(formularioRecomendatios.COLS[3], formularioRecomendatios.getBasket_number());
            contentValues.put(formularioRecomendatios.COLS[4], formularioRecomendatios.getPc_day());
            contentValues.put(formularioRecomendatios.COLS[5], formularioRecomendatios.getApplication_method());
            contentValues.put(formularioRecomendatios.COLS[6], formularioRecomendatios.getExecute_date());
            contentValues.put(formularioRecomendatios.COLS[7], formularioRecomendatios.getPlant_number());
            contentValues.put(formularioRecomendatios.COLS[8], formularioRecomendatios.getStatus());
            helper.insert(formularioRecomendatios.NAME_TABLE, contentValues);
            return true;

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
            return false;
        }
    }


    /**
     * The arguments arrive as customer, then recommendation_id, but they bind recommendation_id
     * first to match the query. Returns null, not an empty object, when the cursor is null or
     * nothing matches. With several matches only the first row is read.
     */
    public FormularioRecommendation getData(String customer, String recommendation_id) {
        Log.e("FORMULARIO SELECT", String.valueOf(recommendation_id));

        String query = "SELECT * FROM FORMULARIORECOMMENDATION WHERE recommendation_id = ? and customer = ?;";
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{recommendation_id, customer});
        FormularioRecommendation formulario = new FormularioRecommendation();
        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();

        // customer (COLS[1]) and status (COLS[8]) are not copied back, so the returned object
        // lacks them.
        formulario.setRecommendation_id(cursor.getString(cursor.getColumnIndex(formulario.COLS[0])));
        formulario.setCapacity(cursor.getString(cursor.getColumnIndex(formulario.COLS[2])));
        formulario.setBasket_number(cursor.getString(cursor.getColumnIndex(formulario.COLS[3])));
        formulario.setPc_day(cursor.getString(cursor.getColumnIndex(formulario.COLS[4])));
        formulario.setApplication_method(cursor.getString(cursor.getColumnIndex(formulario.COLS[5])));
        formulario.setExecute_date(cursor.getString(cursor.getColumnIndex(formulario.COLS[6])));
        formulario.setPlant_number(cursor.getString(cursor.getColumnIndex(formulario.COLS[7])));
        cursor.close();
        return formulario;
    }

}
