/*
 * Posts a request to the API's "users/gcm/clear" endpoint, sent with the key from the apiKey
 * intent extra, and stops itself once any answer arrives. No result is broadcast to other
 * components; failures are only logged.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearGcmService extends Service implements ListenerSenderHTTP {

    private static String TAG = "ClearGcmService.java";
    /**
     * "0" means no key; onStartCommand stops without sending while the field keeps that value.
     */
    private String apiKey = "0";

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
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");
        // An exception while reading the extra is only printed, and the previous key value is
        // kept.
        try {
            apiKey = intent.getStringExtra("apiKey");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(!apiKey.equalsIgnoreCase("0")) {
            sendNovedad();
        } else
            stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendNovedad() {
        JSONObject jObject = new JSONObject();
        try {
            // The body is just an empty "ver" field; the key travels separately through setApiKey.
            jObject.put("ver", "");
            String toSend = jObject.toString();

            Log.d(TAG, "ClearGcmService : toSend = " + toSend);

            SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "users/gcm/clear");
            senderHTTP.setApiKey(apiKey);
            senderHTTP.setDataToSend(toSend);
            senderHTTP.setListener(this);
            // The request runs on its own thread, and the service stays alive until handleResponse
            // calls detenerServicio.
            new Thread(senderHTTP).start();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        // A server-side error is only logged. The service stops after any answer.
        if(isSuccess){
                try {
                    JSONObject jObject  = new JSONObject(response);
                    if (jObject.getString("error").equalsIgnoreCase("True")){
                        Log.e(TAG, "Error sending ClearGcm. response: " + response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detenerServicio();
        } else {
            // A failed request is logged, and the service stops without retrying.
            Log.e(TAG, "No se pueden enviar ClearGcmServic... finalizando servicio");
            detenerServicio();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
