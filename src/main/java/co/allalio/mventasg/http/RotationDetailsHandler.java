/*
 * Converts rotation detail records received over HTTP into RotationDetails objects and saves each
 * record's batch through RotationDetailsDao, reporting totals, progress and errors to a
 * Synchronizer. setContext creates the DAO and setListener attaches the synchronizer, and both
 * must come before processRecord. Each call reads one JSON object, rejects it when its error flag
 * is "True", parses the "rotationDetails" array and builds the list. It then writes the list in
 * one DAO call, and save failures are reported but still count as success.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.RotationDetails;
import co.allalio.mventasg.database.RotationDetailsDao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotationDetailsHandler implements ReceiverHTTPListener {

    private Synchronizer synchronizer;
    /**
     * Rebuilt on each processRecord call, so it holds only the current record's items.
     */
    private List<RotationDetails> rotationDetailsList;
    private RotationDetails rotationDetails;
    private RotationDetailsDao rotationDetailsDao;

    /**
     * Counts items across all calls and is never reset; it drives the progress and the count
     * logged at the end.
     */
    private int cont = 0;
    private int totalRegs;

    @Override
    public void setTotalRec(int rec) {
        totalRegs = rec;
        synchronizer.setTotalRec(rec);
    }

    public int getTotalRegs() {
        return totalRegs;
    }

    public void setContext(Context context) {
        rotationDetailsDao = new RotationDetailsDao(context);
    }

    @Override
    public boolean processRecord(JSONObject obj) throws JSONException {
        // A missing "error" key throws out of this method. "True" flags the sync as failed and
        // returns before anything is parsed or saved.
        String err = obj.getString("error");
        if (err.equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }
        JSONArray array = null; //Arreglo JSON para los datos del JSONArray correspondiente

        try {
            // A missing key or array text that cannot be parsed is reported through handleError
            // and returns false before anything is saved.
            String children = obj.getString("rotationDetails");
            array = new JSONArray(children);
            rotationDetailsList = new ArrayList<>();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            handleError("Error procesando JSON + rotation_details", e.getMessage());
            return false;
        } catch (OutOfMemoryError oome) {
            FirebaseCrashlytics.getInstance().recordException(oome);
            oome.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + rotation_details", oome.getMessage());
            return false;
        } //Fin del bloque Excepción

        // The total is this record's item count alone, while cont carries over from earlier calls:
        // after a first record of 4 items, a second record of 3 sets the total to 3 while the
        // progress runs from 5 to 7.
        synchronizer.setTotalRec(array.length());

        for (int i = 0; i < array.length(); i++) {
            // Once the sync is cancelled the remaining items are skipped and not counted, and
            // whatever was already collected is still saved below.
            if (synchronizer.isCancelled()) {
                continue;
            }

            try {
                synchronizer.setProgress(++cont);
                JSONObject json_data = array.getJSONObject(i);
                rotationDetails = new RotationDetails();
                rotationDetails.setId(json_data.getInt("id"));
                rotationDetails.setRotation_id(json_data.getInt("rotation_id"));
                rotationDetails.setRotation_order(json_data.getString("rotation_order"));
                rotationDetails.setApplication_criteria(json_data.getString("application_criteria"));
                rotationDetails.setType(json_data.getString("type"));

                rotationDetailsList.add(rotationDetails);
            } catch (JSONException e) {
                // One unreadable field drops the whole record, including the items already built.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            } //Fin del bloque Excepción
        } //Fin del ciclo for

        // DAO errors are reported, but the method still returns true, so the caller goes on to the
        // next line.
        try {
            rotationDetailsDao.add_rotationsDetails(rotationDetailsList);
        } catch (SQLiteConstraintException sce) {
            sce.printStackTrace();
            handleError("Error insert the rotation in database", sce.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("Exception saving data ", e.getMessage());
        } //Fin del bloque Excepción

        return true;
    } //Fin de la función processRecord

    @Override
    public void endReceiveData() {
        Log.i("RotationHalder.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " ROTATIONS DETAILS");
    } //Fin de la función endReceiveData

    @Override
    public void handleError(String errorTitle, String errorDetails) {
        if (synchronizer != null) {
            synchronizer.handleError(errorTitle, errorDetails);
        } //Fin de la condicional
    } //Fin de la función handleError

    public void setListener(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

} //Fin de la clase
