/*
 * Sends the user's availability flag to the "user/availability" endpoint and keeps the outcome in
 * the stored USER_AVAILABILITY integer. onStartCommand reads availability_to_send and notify_all
 * from the intent. updateAvailability then either skips the request, when pending loads block
 * becoming available or the stored value already shows available, or posts it on a new thread.
 * handleResponse stores 1 or 0. The skipped cases and the reply, parse-error and transport cases
 * end in sendToastResultAndFinish, which broadcasts only when notify_all was set and then stops
 * the service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAvailabilityService extends Service implements ListenerSenderHTTP {

    private static String TAG = "SDOService.java";
    private DataUtil dataUtil;
    private LoadDAO loadDAO;
    private String apiKey = "0";
    private String appVersion = "";
    /**
     * The last stored availability, 1 or 0 as written by handleResponse; it is read once in
     * onCreate.
     */
    private int availability = 0;
    private boolean notifyAll;
    /**
     * The requested value: true asks to become available, false to become unavailable.
     */
    private boolean availabilityToSend;//el value que se desea guardar

    private void stopService(){
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataUtil = new DataUtil(this);
        loadDAO = new LoadDAO(this);
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            availability = dataUtil.getInt("USER_AVAILABILITY", 0);
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pInfo.versionName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent, as on a restart without redelivery, has no request to send, so the
        // service stops and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Both extras default to false, meaning no result broadcast and a request to become
        // unavailable.
        notifyAll = intent.getBooleanExtra("notify_all", false);
        availabilityToSend = intent.getBooleanExtra("availability_to_send", false);

        if(!apiKey.equalsIgnoreCase("0")){
            updateAvailability();
        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Recibe la respuesta del servidor que contendra la informacion de la respuesta guardado en
     * response y &oacute; success que describe si envio con exito o con error los datos.
     * */
    @Override
    public void handleResponse(String response, boolean isSuccess) {
        if (isSuccess) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                String error = jsonResponse.getString("error");
                if (error.equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error updating availability. response: " + response);
                    // A missing "message" key throws, and the JSONException branch then handles
                    // the reply.
                    String errorMessage = jsonResponse.getString("message");
                    // A rejection stores 0 whatever was requested.
                    dataUtil.putSaveInt("USER_AVAILABILITY", 0);
                    sendToastResultAndFinish(false, errorMessage);
                } else {
                    // An accepted request stores what was asked; for example, availabilityToSend
                    // true stores 1.
                    dataUtil.putSaveInt("USER_AVAILABILITY", availabilityToSend?1:0);
                    sendToastResultAndFinish(true, "Disponibilidad Actualizada");
                    stopService();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dataUtil.putSaveInt("USER_AVAILABILITY", 0);
                sendToastResultAndFinish(false, e.getMessage());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No se pueden actualizar disponibilidad... finalizando servicio");
            dataUtil.putSaveInt("USER_AVAILABILITY", 0);
            sendToastResultAndFinish(false, response);
            stopService();
        }
    }

    /**
     * Envia la disponibilidad del usuario al servidor, salvo que tenga entregas pendientes
     * o ya este disponible.
     * */
    private void updateAvailability(){
        // Counts the distribution loads still to report; any count of 1 or more blocks becoming
        // available.
        int pendingLoads = loadDAO.getDistributionLoadsToReport("").size();
        // Pending loads combined with a request to become available skip the request but report
        // result true with an explanatory message. For example, 2 pending loads and true go here.
        if(pendingLoads >= 1 && availabilityToSend){
            Log.d(TAG,  "User update  : Usuario tiene entregas pendientes");
            sendToastResultAndFinish(true, "Usuario tiene entregas pendientes");
            stopService();
        }
        else if(availability == 0  || !availabilityToSend){
            JSONObject toSend=new JSONObject();
            try
            {
                // The API key travels in the body under "ak" as well as through setApiKey.
                toSend.put("ak", apiKey);
                toSend.put("ava", availabilityToSend? 1:0);
                String dataToSend = toSend.toString();
                Log.d(TAG, "User update : toSend = "+dataToSend);

                SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "user/availability");
                senderHTTP.setApiKey(apiKey);
                senderHTTP.setDataToSend(dataToSend);
                senderHTTP.setListener(this);
                new Thread(senderHTTP).start();
            }
            catch (JSONException e){
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                sendToastResultAndFinish(false, e.getMessage());
            }
        }
        else{
            // The only case left is stored 1, a request to become available and no pending loads,
            // so nothing is sent.
            Log.d(TAG,  "User update  : Usuario ya está disponible");
            sendToastResultAndFinish(true, "Usuario ya está disponible");
            stopService();
        }
    }

    private void sendToastResultAndFinish(boolean result, String message){
        // Listeners hear the result only when the caller set notify_all; stopSelf runs either way.
        if (notifyAll) {
            Intent updateAvailabilityIntent = new Intent("co.movilentas.mvgendist.UPDATE_AVAILABILITY_RESULT");
            updateAvailabilityIntent.putExtra("result", result);
            updateAvailabilityIntent.putExtra("message", message);

            LocalBroadcastManager.getInstance(this).sendBroadcast(updateAvailabilityIntent);
        }
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
