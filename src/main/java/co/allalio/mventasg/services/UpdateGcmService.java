/*
 * Sends a push registration id to the server and, once the server accepts it, stores it in the
 * default shared preferences. onStartCommand reads the stored API key and the "gcm_id" extra, and
 * when neither is "0" sendNovedad posts {"gcm_id": regId} to "users/gcm" through SenderHTTP on a
 * new thread. handleResponse treats an "error" of "True", a parse error or any other exception as
 * failure. Results go out through broadcastStatus as an int status, 1 for success and 0 for
 * failure, before the service stops.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGcmService
        extends Service
        implements ListenerSenderHTTP{

    private static String TAG = "UpdateGcmService.java";
    /**
     * Both start at "0", the value onStartCommand treats as missing.
     */
    private String apiKey, regId;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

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

        apiKey = "0";
        regId = "0";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");
        // A null intent makes getStringExtra throw NullPointerException, which this catch turns
        // into a failure broadcast rather than a crash.
        try {
            // Obtenemos datos de shared preferences
            DataUtil dataUtil = new DataUtil(this);
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            regId = intent.getStringExtra("gcm_id");
        } catch (Exception e) {
            e.printStackTrace();
            broadcastStatus(false);
            detenerServicio(); //el proceso debe ser exitoso o cancelado
            return super.onStartCommand(intent, flags, startId);
        }
        Log.d(TAG, "apikey: " + apiKey);
        // Both the key and the id must differ from "0", compared ignoring case, before a request
        // is made.
        if (!(apiKey.equalsIgnoreCase("0") || regId.equalsIgnoreCase("0"))) {
            sendNovedad();
        } else {
            broadcastStatus(false);
            stopSelf(); //finalizamos el servicio. el proceso debe ser exitoso o cancelado
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * The request result arrives later in handleResponse; only a body-building error is reported
     * from here.
     */
    private void sendNovedad(){
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("gcm_id", regId);
            String toSendStr = toSend.toString();
            Log.d(TAG, "toSend = "+toSendStr);
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL,
                    "users/gcm");  // last part of the url
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend.toString());
            sender.setDataToSend(toSendStr);
            sender.setListener(this);
            new Thread(sender).start();
        } catch (JSONException e) {
            e.printStackTrace();
            broadcastStatus(false);
            detenerServicio(); //el proceso debe ser exitoso o cancelado
        }
    }

    @Override
    public void handleResponse(String response, boolean requestStatus) {
        JSONObject json;
        if (requestStatus) {
            String error;
            try {
                json = new JSONObject(response);
                error = json.getString("error");
                if (error.equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error sending ClearGcm. response: "+response);
                    broadcastStatus(false);
                    detenerServicio(); //service failed
                    return;
                }
                // The id is stored only after the server has accepted it.
                setRegistrationId(regId);
                broadcastStatus(true);
                detenerServicio(); //service succeded
            } catch (JSONException e) {
                e.printStackTrace();
                broadcastStatus(false);
                detenerServicio(); //service failed
            } catch (Exception e) {
                e.printStackTrace();
                broadcastStatus(false);
                detenerServicio(); //service failed
            }
        } else {
            Log.e(TAG, "No se pueden enviar UpdateGcmServic... finalizando servicio");
            broadcastStatus(false);
            detenerServicio(); //service failed
        }
    }
    /**
     * Sets the Google Play Services registration id into the application
     * shared preferences.
     *
     * @param regId registration id
     */
    private void setRegistrationId(String regId) {
        // Along with the id it stores the current versionCode and an expiry time, each under a
        // fixed key.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int appVersion = getAppVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // Registration is considered valid on the server for seven days
        long onServerExpirationTimeMs = System.currentTimeMillis() + 604800000L;
        // 604800000 ms is 7 × 24 × 3600 × 1000, added to the current time.
        editor.putLong("onServerExpirationTimeMs", onServerExpirationTimeMs);
        // commit writes synchronously, so the values are stored before broadcastStatus(true) goes
        // out.
        editor.commit();
    }
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        // Returns the integer versionCode, not the versionName the other services send. A lookup
        // failure becomes a RuntimeException, which handleResponse's generic catch reports as
        // failure.
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    /**
     * setPackage limits delivery to receivers in that package; the boolean is sent as 1 or 0 under
     * "status".
     */
    private void broadcastStatus(boolean status){
        Intent broadcast = new Intent("co.movilentas.mventasg.GCM_REGISTERED");
        broadcast.putExtra("status", (status)?1:0);
        broadcast.setPackage("co.allalio.mventasg");
        sendBroadcast(broadcast);
    }
}
