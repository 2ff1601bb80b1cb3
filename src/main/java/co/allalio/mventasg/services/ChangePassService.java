/*
 * Sends a password change request to the API's "users/p" endpoint and reports the outcome with a
 * PASSWORD_CHANGED broadcast limited to this app's package. onStartCommand reads the user, current
 * password and new password from the intent extras. sendNovedad posts them as JSON on a new
 * thread, and handleResponse interprets the reply. Every outcome path broadcasts a status with a
 * message and then stops the service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassService extends Service
        implements ListenerSenderHTTP {
    private static String TAG = "ChangePassService.java";
    private Context context;
    /**
     * "0" marks a value not yet received; onStartCommand refuses to send while any of the three
     * still equals it.
     */
    private String user = "0";
    private String currentPass = "0";
    private String newPass = "0";

    private void detenerServicio(){
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so that handleResponse can read string resources.
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");
        try {
            user = intent.getStringExtra("user");
            newPass = intent.getStringExtra("npass");
            currentPass = intent.getStringExtra("cpass");
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            broadcastStatus(false, "Exception getting user data");
            detenerServicio();
            return super.onStartCommand(intent, flags, startId);
        }
        // The comparison ignores case, so a literal "0" in any extra also counts as missing.
        if(!user.equalsIgnoreCase("0") && !currentPass.equalsIgnoreCase("0") && !newPass.equalsIgnoreCase("0")) {
            sendNovedad();
        } else {
            broadcastStatus(false, "Error getting user data");
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendNovedad() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("current_password",  currentPass);
            jObject.put("new_password",      newPass);
            jObject.put("current_user",      user);

            String toSend = jObject.toString();

            // Runs on its own thread; the reply comes back through handleResponse because this
            // service is set as the listener.
            SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "users/p");
            senderHTTP.setApiKey("");
            senderHTTP.setDataToSend(toSend);
            senderHTTP.setListener(this);
            new Thread(senderHTTP).start();
        }catch (JSONException e) {
            e.printStackTrace();
            broadcastStatus(false, "JsonException");
            detenerServicio();
        }
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        DataUtil dataUtil;
        if(isSuccess){
            try {
                JSONObject jObject  = new JSONObject(response);
                // The server's "error" field decides the outcome. A "message" of "validating" is
                // reported as a wrong current password, and any other message as a generic update
                // failure.
                if (jObject.getString("error").equalsIgnoreCase("True")){
                    Log.e(TAG, "Error updating password. response: " + response);
                    if(jObject.getString("message").equalsIgnoreCase("validating"))
                        broadcastStatus(false, context.getString(R.string.msg_incorrect_current_password));
                    else
                        broadcastStatus(false, context.getString(R.string.msg_error_updating_password));
                    detenerServicio();
                } else {
// Guardando la nueva contraseña en las preferencias

                    dataUtil = new DataUtil(context);
                    // The new password is stored locally under "ps" only after the server confirms
                    // the change.
                    dataUtil.putSaveString("ps", newPass);

                    broadcastStatus(true, context.getString(R.string.msg_success_updating_password));
                    detenerServicio();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                broadcastStatus(false, "JsonException getting result");
                detenerServicio();
            } catch (Exception e) {
                e.printStackTrace();
                broadcastStatus(false, "Exception getting result");
                detenerServicio();
            }
        } else {
            // isSuccess false means the request itself failed; the raw response is appended to the
            // broadcast message.
            Log.e(TAG, "No se pueden enviar UpdateGcmServic... finalizando servicio");
            broadcastStatus(false, "Error updating password: " + response);
            detenerServicio();
        }
    }

    private void broadcastStatus(boolean status, String message){
        Intent in = new Intent("co.movilentas.mventasg.PASSWORD_CHANGED");
        // The status is sent as an int, 1 for success and 0 for failure, not as a boolean.
        in.putExtra("status", status?1:0);
        in.putExtra("message", message);
        in.setPackage("co.allalio.mventasg");
        sendBroadcast(in);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
