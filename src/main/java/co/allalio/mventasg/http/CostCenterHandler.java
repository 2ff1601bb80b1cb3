/*
 * Loads cost centers sent by the server into the local database during a sync run. processRecord
 * checks the response's error flag, reads the "costCenter" array, turns each entry into a
 * CostCenter and saves the whole list in one CostCenterDAO.add_CostCenter call, reporting progress
 * and failures to the Synchronizer. setListener2 and setContext must run before setTotalRec or
 * processRecord, because those use the synchronizer and DAO without a null check; only handleError
 * tolerates a missing synchronizer.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CostCenter;
import co.allalio.mventasg.database.CostCenterDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostCenterHandler implements ReceiverHTTPListener {

    private CostCenterDAO costCenterDAO;

    //region Atributos

    private Synchronizer synchronizer;

    /**
     * cont counts handled entries and is never reset, so it keeps growing across processRecord
     * calls on the same instance; endReceiveData logs it.
     */
    private int cont = 0, totalRegs;
    @Override
    public void setTotalRec(int totalRec) {
        this.totalRegs =totalRec;
        this.synchronizer.setTotalRec(totalRec);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        costCenterDAO = new CostCenterDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject recObj) throws JSONException {

        // An "error" value of "true" in any letter case marks the synchronizer as failed and stops
        // before parsing; a missing "error" key throws JSONException to the caller.
        if (recObj.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return  false;
        }

        String cadena_JsonColor = null;
        JSONArray ListaJsonColor = null;
        List<CostCenter> costCenterList = null;
        try {
            String string_json_colors = "costCenter";
            cadena_JsonColor = recObj.getString(string_json_colors);
            // The value is read as text and parsed again into an array that the loop below walks.
            ListaJsonColor = new JSONArray(cadena_JsonColor); //Convertir informacion del JSON en un array para ser recorrido
            costCenterList = new ArrayList<>();

        } catch (JSONException e) {
            handleError("Error procesando JSON + catalogCustomers",e.getMessage());
            return false;
        }catch(OutOfMemoryError e) {
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + catalogCustomers",e.getMessage());
            return false;
        }

        // This replaces any total given earlier through setTotalRec with the entry count, so
        // progress runs from 1 up to the array length on a first call.
        this.synchronizer.setTotalRec(ListaJsonColor.length());

        for (int i = 0; i < ListaJsonColor.length(); i++) {
            // After cancellation the remaining entries are skipped, but the entries already
            // collected are still saved below.
            if(!this.synchronizer.isCancelled()){
                try {
                    synchronizer.setProgress(++cont);

                    JSONObject getJsonColor = ListaJsonColor.getJSONObject(i);//Convertir el RecObj del JSON en OBJECT
                    String name = getJsonColor.getString("name");
                    int costCenterId = getJsonColor.getInt("id");
                    String userId = getJsonColor.getString("user_id");

                    CostCenter costCenter = new CostCenter();
                    costCenter.setCostCenterName(name);
                    costCenter.setCostCenterId(costCenterId);
                    costCenter.setUserId(userId);

                    costCenterList.add(costCenter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                    return false;
                }
            }
        }

        try{
            // Insert failures are only passed to handleError; the method still returns true once
            // parsing succeeded.
            this.costCenterDAO.add_CostCenter(costCenterList);
            System.gc();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            handleError("Error Insertando catalogCustomers in database",e.getMessage());
        } catch(Exception e) {
            e.printStackTrace();
            handleError("EXCEPTION saving data",e.getMessage());
        }


        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CatCustrHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " CatalogCustomers");
    }

    @Override
    public void handleError(String message, String exceptionMsg) {
        if (this.synchronizer != null) {
            this.synchronizer.handleError(message,exceptionMsg);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
