/*
 * Posts stored fruit projections to the "projections" endpoint, one record per request. Each start
 * command with a config id other than "0" calls sendNovedad. It fetches the next projection from
 * ProyectionDAO, builds a JSON body and posts it on a new thread through SenderHTTP.
 * handleResponse gets the reply, writes status "2" for that record and calls sendNovedad again.
 * The loop ends, and the service stops, when no projection is left or any step fails. The sending
 * flag and the synchronized methods keep a second start command from posting while a reply is
 * pending.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Proyection;
import co.allalio.mventasg.database.ProyectionDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendProjectionsService extends Service implements ListenerSenderHTTP {
    /**
     * Only the literal "0" default, compared case-insensitively, stops the service without
     * sending.
     */
    private String apiKey ="0";
    private static String TAG = "ProjectionService.java";
    private ProyectionDAO proyectionDAO;
    private DataUtil dataUtil ;
    private String appVersion ="";
    /**
     * The projection last fetched. handleResponse marks this one, so sendNovedad must not replace
     * it while a post is pending, and the sending check prevents that.
     */
    private Proyection proyection;
    // True while a projection is posted and its reply has not come back; guarded by this.
    private boolean sending = false;


    private void detenerServicio(){
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"ONDESTROY()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        proyectionDAO = new ProyectionDAO(this);
        dataUtil = new DataUtil(this);

        // obtener api key
        try{
            // Read only here, so a config id stored after creation is not seen until the service
            // is created again.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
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
        Log.d(TAG,"ONSTARTCOMMAND()");

        if(!apiKey.equalsIgnoreCase("0")){
            sendNovedad();
        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On an "error":"True" response the projection stays unsent and the service stops, as on a
     * transport failure.
     */
    @Override
    public synchronized void handleResponse(String response, boolean isSuccess) {
        // Cleared before any path below calls sendNovedad. Otherwise that call would return at
        // once and the loop would stall.
        sending = false;
        System.out.println("handle responde projections responde: " + response + " issuccess: " + isSuccess);
        if(isSuccess){
            JSONObject jsonObjectResult;
            try {
                jsonObjectResult = new JSONObject(response);
                if(jsonObjectResult.getString("error").equalsIgnoreCase("True")){
                    Log.e(TAG, "Error sending Projections report. response: " + response);
                    detenerServicio();
                }else{
                    // Only a successful status update continues with the next fetch. A failed
                    // update stops the service even though the server has already accepted the
                    // record.
                    if(proyectionDAO.UpdateStatus(proyection.getId(), "2")){
                        // vuelvo y envio todo
                        sendNovedad();
                    }else{
                        Log.e(TAG, "Error updating Projections status in sqlite. The order has been sent");
                        detenerServicio();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                detenerServicio();
            }catch (Exception e){
                e.printStackTrace();
                detenerServicio();
            }
        }else {
            Log.e(TAG,"No se pueden enviar Projections... finalizando servicio");
            detenerServicio();
        }
    }

    private synchronized void sendNovedad(){
        // A call made while a reply is pending does nothing, because the pending reply's handler
        // continues the loop.
        if (sending) {
            return;
        }
        // A fresh DAO bound to the application context is built on every call.
        proyectionDAO = new ProyectionDAO(getApplicationContext());
       proyection = proyectionDAO.getProjectionToSend();
        if(proyection != null) {
            System.out.println("enviando proyecciones ---");
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("cod_org", proyection.getCodOrg());
                jsonData.put("customer_id", proyection.getIdCliente());
                jsonData.put("zone_id", proyection.getIdZone());
                jsonData.put("fruit_name", proyection.getNameFruta());
                jsonData.put("week", proyection.getWeek());
                jsonData.put("kilos", proyection.getKilos());
                jsonData.put("type", proyection.getType());
                jsonData.put("day", proyection.getDay());

                String toSend = jsonData.toString();
                Log.d(TAG, "Envio projections : toSend = " + toSend);
                // Posted to the "projections" path under the configured API URL, with the config
                // id as the API key.
                SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "projections");
                sender.setApiKey(apiKey);
                sender.setDataToSend(toSend);
                sender.setListener(this);
                // Set before the thread starts, so the flag is already true by the time
                // handleResponse clears it.
                sending = true;
                new Thread(sender).start();
            } catch (JSONException e) {
                // On a JSON failure nothing is posted and sending stays false, so the next start
                // command tries again.
                e.printStackTrace();
            }
        }else{
            Log.d(TAG,"Envio de proyecciones  : No hay llamadas en estado 0");
            // An empty queue is the normal end of the loop and goes through the same stop.
            sendBroadCastResultAndFinish(true, "");
        }
    }

    /**
     * Only prints the result and stops the service, and nothing is broadcast.
     */
    private void sendBroadCastResultAndFinish(boolean result, String message){
        System.out.println("sendBroadCastResultAndFinish projectioons: Result: "+ result + " message: " + message);

        stopSelf();
    }
}
