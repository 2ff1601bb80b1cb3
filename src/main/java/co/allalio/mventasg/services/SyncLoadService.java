/*
 * Synchronizes the user's loads by running SynchronizerLoads, but only when both the stored
 * CONFIG_ID and cod are set. onCreate reads both from DataUtil with "0" as the default, and
 * onStartCommand stops the service if either is still "0". handleResponse implements
 * ListenerSenderHTTP and ends the service on every reply: success, rejection, parse error or
 * transport failure.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SynchronizerLoads;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncLoadService extends Service implements ListenerSenderHTTP {

    private String apiKey = "0";
    private String userCode = "0";
    private DataUtil dataUtil;

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("UserCoordService.java","UserCoordService.onDestroy()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataUtil = new DataUtil(this);
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            // cod is the second required value; a missing one stops the service just like a
            // missing API key.
            userCode = dataUtil.getString("cod", "0");
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d("SyncLoadService.java","ONSTARTCOMMAND()");

        // Both checks must pass; for example, a set key with cod "0" still stops the service.
        if(!apiKey.equalsIgnoreCase("0") && !userCode.equalsIgnoreCase("0")){
            syncLoads();
        }else{
            Log.e("SyncLoadService.java","Servicio detenido porque faltan datos");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Metodo que ejecutara la clase Asincrona para sincronizar las cargas del usuario
     * */
    private void syncLoads(){
        // The task gets this service as its argument; the sync work itself happens in
        // SynchronizerLoads.
        SynchronizerLoads synchronizerLoads = new SynchronizerLoads(this);
        synchronizerLoads.execute();
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        if (isSuccess) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // A reply without an "error" key throws here, and the catch below falls through to
                // stopSelf.
                String error = jsonResponse.getString("error");
                // On an "error" reply the method logs and stops the service. Parse errors and
                // transport failures fall through and stop the service.
                if (error.equalsIgnoreCase("True")) {
                    Log.e("SyncLoadService.java", "Error Updating Loads. response: " + response);
                    stopSelf();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Log.e("SyncLoadService.java", "Error Updating Loads. response: " + response);
        }
        // Every path that does not return above reaches this line, so each call ends the service.
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
