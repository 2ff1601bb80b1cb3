/*
 * Handles the reply to a re-login request, one JSON record at a time, as a ReceiverHTTPListener.
 * Each record advances a counter that is pushed to the attached ReLogin as progress. An "error"
 * value of "True" marks the ReLogin as failed and broadcasts a failure message. Any other value
 * stores the record's "apiKey" under CONFIG_ID in preferences and broadcasts success. setContext
 * and setListener2 must be called before records arrive, because processRecord uses both.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginHandler implements ReceiverHTTPListener{
    private Context context;
    private ReLogin reLogin;
    private int totalRegs;
    /**
     * Counts the records processed. It is never reset, so a reused instance keeps counting from
     * its previous total.
     */
    private int contador = 0;

    public ReLoginHandler() {

    }


    /**
     * Keeps the total locally and also forwards it to the ReLogin if one is attached, so the
     * ReLogin has the same limit as the progress values it receives.
     */
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        if (reLogin != null)
            reLogin.setTotalRec(totalRegs);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean processRecord(JSONObject json) throws JSONException {
        if (reLogin.isCancelled() == false) {
            if (reLogin != null) {
                contador++;
                reLogin.setProgress(contador);
            }
            // getString throws JSONException if "error" is missing. That exception propagates to
            // the caller's read loop, which stops reading.
            String error = json.getString("error");

            // The comparison ignores case, so "true" and "TRUE" also count as a failed login.
            if (error.equalsIgnoreCase("True")) {
                reLogin.setError(true);

                sendBroadCast(false, "Contraseña Incorrecta");

                return false ;
            }

            // Only reached on success, so the stored key is always one the server returned with a
            // non-true error flag.
            String apiKey = json.getString("apiKey");

            DataUtil prefer = new DataUtil (context);
            prefer.putString("CONFIG_ID", apiKey);
            prefer.savePreferences();

            sendBroadCast(true, "");
            return true;
        }
        return false;
    }

    public void endReceiveData() {
        Log.d("ReLoginHandler", "FIN DE CONEXION: SE TERMINA DE RECIBIR API KEY");


    }

    public void handleError(String title, String description) {
        if (reLogin!=null) {
            reLogin.handleError(title, description);
        }
    }

    public void setListener2(ReLogin listener) {
        reLogin = listener;
    }


    /**
     * Sends an in-app local broadcast with the boolean "result" and the text "message". Only
     * receivers registered for this action string through LocalBroadcastManager get it.
     */
    private void sendBroadCast(boolean result, String message){
        Intent intent = new Intent("co.movilentas.mventasg.CONFIRM_AUTHENTICATION_ERROR");
        intent.putExtra("result", result);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
