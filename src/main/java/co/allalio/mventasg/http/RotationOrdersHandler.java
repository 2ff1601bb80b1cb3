/*
 * Turns one sync response's rotationOrders array into RotationOrders rows and saves them as one
 * batch through RotationOrdersDao. Totals, progress and errors are reported to the Synchronizer.
 * setListener and setContext must run before processRecord, which uses both the synchronizer and
 * the DAO without null checks. The counter keeps growing across calls because nothing resets it.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.RotationOrders;
import co.allalio.mventasg.database.RotationOrdersDao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotationOrdersHandler implements ReceiverHTTPListener {

    private int cont = 0;
    private List<RotationOrders> rotationOrdersList;
    private RotationOrdersDao rotationOrdersDao;
    private int totalRegs;
    private Synchronizer synchronizer;
    /**
     * Last entry built. Each pass replaces it with a new object, so list entries are distinct.
     */
    private RotationOrders rotationOrders;


    /**
     * Stores the total and forwards it. Fails if no synchronizer has been set.
     */
    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;

        synchronizer.setTotalRec(totalRegs);
    }


    public int getTotalRegs() {
        return totalRegs;
    }

    public void setContext(Context context) {
        // Must run before processRecord reaches its save step.
        rotationOrdersDao = new RotationOrdersDao(context);
    }

    @Override
    public boolean processRecord(JSONObject response) throws JSONException {
        String rotationOrdersString;
        JSONArray rotationOrdersJsonArray = null;

        // As in the other handlers, the error flag returns here, so nothing is parsed or saved.
        if ((response.getString("error")).equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        try {
            // The value is fetched as a string and then parsed. A missing key or unparsable text
            // lands in the catch and returns false.
            rotationOrdersString = response.getString("rotationOrders");
            rotationOrdersJsonArray = new JSONArray(rotationOrdersString);

            rotationOrdersList = new ArrayList<>();

        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            handleError("Error procesando JSON + rotation_details", ex.getMessage());
            return false;

        } catch (OutOfMemoryError e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);

            e2.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + rotation_details",
                    e2.getMessage());
            return false;
        }

        // Goes straight to the synchronizer, so totalRegs is left unchanged here.
        synchronizer.setTotalRec(rotationOrdersJsonArray.length());

        for (int i = 0; i < rotationOrdersJsonArray.length(); i++) {
            // A cancel skips the remaining entries, but the entries already parsed are still saved
            // after the loop.
            if (!synchronizer.isCancelled()) {
                try {
                    // Raised before the entry is read, so an entry that fails is already counted
                    // in the progress.
                    synchronizer.setProgress(++cont);

                    // Every listed key is required. A missing one, or an id or rotation_detail_id
                    // that is not an integer, aborts the whole response with false before the
                    // save.
                    JSONObject rotationOrders1JsonObject = rotationOrdersJsonArray.getJSONObject(i);
                    rotationOrders = new RotationOrders();
                    rotationOrders.setId(rotationOrders1JsonObject.getInt("id"));
                    rotationOrders.setRotation_detail_id(rotationOrders1JsonObject.getInt("rotation_detail_id"));
                    rotationOrders.setCommercial_name(rotationOrders1JsonObject.getString("commercial_name"));
                    rotationOrders.setActive_ingredient(rotationOrders1JsonObject.getString("active_ingredient"));
                    rotationOrders.setDose(rotationOrders1JsonObject.getString("dose"));
                    rotationOrders.setGrace_period(rotationOrders1JsonObject.getString("grace_period"));
                    rotationOrders.setImr(rotationOrders1JsonObject.getString("lmr"));
                    rotationOrders.setRotation_sequence(rotationOrders1JsonObject.getString("rotation_sequence"));
                    rotationOrders.setCattox(rotationOrders1JsonObject.getString("cattox"));
                    rotationOrdersList.add(rotationOrders);
                } catch (JSONException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", ex.getMessage());
                    return false;
                }
            }
        }

        try {
            // One batch write. A constraint violation or any other exception is reported but does
            // not change the result.
            rotationOrdersDao.add_rotationsOrder(rotationOrdersList);
        } catch (SQLiteConstraintException ex) {
            ex.printStackTrace();
            handleError("Error insert the rotation in database", ex.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("Exception saving data ", e.getMessage());
        }

        // True means parsing finished, not that the rows were stored.
        return true;
    }

    @Override
    public void endReceiveData() {
        // Logs the running count, which may span several responses.
        Log.i("RotationHalder.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " ROTATIONS DETAILS");
    }


    @Override
    public void handleError(String message, String importanceLevel) {
        // Errors are dropped when no synchronizer is set. Each caller here passes the exception
        // message as the second argument.
        if(synchronizer != null){
            synchronizer.handleError(message, importanceLevel);
        }
    }


    /**
     * Must be set before processRecord or setTotalRec.
     */
    public void setListener(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }
}
