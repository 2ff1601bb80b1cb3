/*
 * Replaces the stored city list with the one from a sync response, including each city's minimum
 * order value. processRecord checks the error flag, parses the "units" array, and reports total
 * and progress to the Synchronizer. It builds City objects, then runs MvUtil.deleteTable on the
 * city table before inserting the new list through CityDAO. setListener2 and setContext must be
 * called first.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.City;
import co.allalio.mventasg.database.CityDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityHandler implements ReceiverHTTPListener {

    /**
     * Counts parsed entries for progress and the final log. It is not reset between responses.
     */
    private int cont = 0;

    private Synchronizer synchronizer;
    private CityDAO cityDAO;

    private int totalRegs;

    @Override
    public void setTotalRec(int value) {
        totalRegs = value;
        synchronizer.setTotalRec(totalRegs);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {

        cityDAO = new CityDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject jo) throws JSONException {

        if (jo.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        JSONArray city_data;
        List<City> ciudades;

        try {
            // Cities are read from the "units" key of the response, not from a "cities" key.
            city_data = new JSONArray(jo.getString("units"));
            ciudades = new ArrayList<>();

        } catch (JSONException e) {
            handleError("Error procesando JSON + cities", e.getMessage());
            return false;

        } catch (OutOfMemoryError e) {

            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos " +
                    "insuficientes para esta aplicación + cities", e.getMessage());
            return false;
        }

        synchronizer.setTotalRec(city_data.length());

        for (int i = 0; i < city_data.length(); i++) {

            // Unlike the other handlers, a cancel returns false at once, so no cities from this
            // response reach the database.
            if (synchronizer.isCancelled()) {
                return false;
            }

            // "id", "name" and "minor" are required. One bad entry aborts the response.
            try {

                // Progress is bumped before the entry is read, so a failing entry still counts.
                synchronizer.setProgress(++cont);
                JSONObject aux = city_data.getJSONObject(i);

                int city_code = aux.getInt("id");
                String city_name = aux.getString("name");
                double min_value = aux.getDouble("minor");


                City city = new City();
                city.setCodigo(city_code);
                city.setNombre(city_name);
                city.setValorMinimoPedido(min_value);

                ciudades.add(city);
            } catch (JSONException e) {
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }

        try {
            // deleteTable runs before the insert in the same try. If the insert throws, the error
            // is only reported.
            MvUtil.deleteTable(City.TABLE_NAME, cityDAO.helper);
            cityDAO.add_Ciudades(ciudades);
            System.gc();

        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            handleError("Error Insertando cities in database", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }

        // Also returned when the delete or insert failed; such failures reach the caller only
        // through handleError.
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " CIUDADES");
    }

    @Override
    public void handleError(String type, String msn) {

        if (synchronizer != null) {
            synchronizer.handleError(type, msn);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
