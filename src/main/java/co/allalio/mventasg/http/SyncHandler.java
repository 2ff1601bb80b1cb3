/*
 * Checks a synchronization response for its error flag without saving any data. Each call advances
 * the Synchronizer's progress and marks the sync as failed when "error" is "True". Otherwise it
 * sets the total to 1, so a single step is shown as complete. The Synchronizer must be set through
 * setListener2 first, because processRecord calls isCancelled on it directly.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncHandler implements ReceiverHTTPListener {
    private Context context;
    /**
     * Counts records checked; it is sent as progress.
     */
    private int contador = 0;
    private int totalRegs;
    private Synchronizer synchronizer;

    public void setTotalRec(int acumulate) {
        totalRegs = acumulate;
        if (synchronizer != null) synchronizer.setTotalRec(acumulate);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {
        // A cancelled sync ignores the record and still reports it as accepted.
        if(!synchronizer.isCancelled()) {
            if(synchronizer != null) synchronizer.setProgress(++contador);


            // A record without "error" throws JSONException to the caller.
            String error = record.getString("error");
            if (error.equalsIgnoreCase("True")) { // el error es de tipo string
                synchronizer.setError(true);
                return false;
            }

            // The total is fixed at 1, because this response is one check rather than a list.
            synchronizer.setTotalRec(1);
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("SyncHandler", "FIN DE CONEXION: SE TERMINA DE VALIDAR SYNCHRONIZACION");
    }

    @Override
    public void handleError(String error, String errorMessage) {
        if (synchronizer != null) {
            synchronizer.handleError(error, errorMessage);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
