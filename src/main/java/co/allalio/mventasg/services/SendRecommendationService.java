/*
 * Posts rotation recommendation forms, read from FormularioRecommendationDao, to the
 * "rotation_recommendation" endpoint. It repeats until a step throws or the server reports an
 * error. onStartCommand calls sendRecommendatio only when the config id is not "0" and no send is
 * running. That method builds the JSON body from recommendationDao.getData() and posts it on a new
 * thread through SenderHTTP. handleResponse, synchronized on the service like the start check,
 * handles each reply: on success it marks the record and sends again. A server error or parse
 * failure stops the service. A transport failure waits 10 seconds and sends again. The sending
 * flag stays true across this whole chain.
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
import co.allalio.mventasg.data.FormularioRecommendation;
import co.allalio.mventasg.data.FormularioRecommendationDao;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRecommendationService extends Service implements ListenerSenderHTTP {

    private String apiKey ="0";
    private static String TAG = "SendRecommendationService.java";
    private DataUtil dataUtil ;
    private String appVersion ="";
    private FormularioRecommendationDao recommendationDao;
    /**
     * The form being posted. handleResponse passes this object to updateStatus, so it must stay
     * set until the reply is handled.
     */
    private FormularioRecommendation rotationRecommendation;
    // True from a send until the service stops, retries included; guarded by this.
    private boolean sending = false;


    /**
     * Clearing the flag here lets a later start command begin a new chain. This is the only place
     * it is cleared.
     */
    private void stopService(){
        sending = false;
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

        recommendationDao = new FormularioRecommendationDao(this);
        dataUtil = new DataUtil(this);

        // obtener api key
        try{
            // Read only once here, so a config id stored after creation is seen only by a new
            // instance.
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
            // The check and the call share the lock that handleResponse holds, so a start command
            // cannot begin a second chain while a reply is handled. During the 10 s wait the lock
            // is free, but sending is still true, so the check still blocks.
            synchronized (this) {
                if (!sending) {
                    sendRecommendatio();
                }
            }
        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendRecommendatio(){
        try {
            recommendationDao = new FormularioRecommendationDao(this);
            String id_recommendation = dataUtil.getString("ID_RECOMMENDATION", "0");
            rotationRecommendation = new FormularioRecommendation();
            String customer = dataUtil.getString("selectedcustomercode", "0");
            rotationRecommendation.setCustomer(customer);

            // If getData returns null, the getter calls below throw, and the generic catch stops
            // the service. This is how the chain ends once nothing is left to send.
            rotationRecommendation = recommendationDao.getData();
            System.out.println("enviando RotationFormula ---");
            Log.e("ENTRO", String.valueOf(rotationRecommendation.getRecommendation_id()));
            Log.e("DATO",rotationRecommendation.getCapacity());

            JSONObject jsonData = new JSONObject();

            jsonData.put("recommendation_id", rotationRecommendation.getRecommendation_id());
            jsonData.put("capacity", rotationRecommendation.getCapacity());
            jsonData.put("basket_number", rotationRecommendation.getBasket_number());
            jsonData.put("plant_number", rotationRecommendation.getPlant_number());
            jsonData.put("pc_day", rotationRecommendation.getPc_day());
            jsonData.put("application_method", rotationRecommendation.getApplication_method());
            jsonData.put("execution_date", rotationRecommendation.getExecute_date());

            String toSend = jsonData.toString();
            // Posted to the "rotation_recommendation" path under the configured API URL, with the
            // config id as the API key.
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "rotation_recommendation");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend);
            sender.setListener(SendRecommendationService.this);
            // Set before the thread starts, so a start command arriving meanwhile sees the send as
            // running.
            sending = true;
            new Thread(sender).start();

        }catch (JSONException e) {
            e.printStackTrace();
            stopService();

        }catch (Exception e){
            e.printStackTrace();
            stopService();

        }
    }

    /**
     * Both the "error" and "message" keys must be present. A missing key throws JSONException,
     * which stops the service with nothing further sent.
     */
    @Override
    public synchronized void handleResponse(String response, boolean isSuccess) {
        System.out.println("handle responde projections responde: " + response + " issuccess: " + isSuccess);

        if(isSuccess){
            JSONObject jsonObjectResult;
            try {
                jsonObjectResult = new JSONObject(response);
                String data =jsonObjectResult.getString("error");
                String message =jsonObjectResult.getString("message");

                // A server-side error stops the service. The record stays unsent, and no further
                // send is started.
                if(data.equalsIgnoreCase("True")){
                    Log.e(TAG, "Error sending Projections report. response: " + response);
                    stopService();
                }else{
                    Log.e("MESSAGER" , message);
                    // Both branches send again, so a failed status update does not stop the chain.
                    if( recommendationDao.updateStatus(rotationRecommendation)){
                        // vuelvo y envio todo
                        rotationRecommendation = null;
                        sendRecommendatio();
                    }else{
                        sendRecommendatio();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                stopService();
            }catch (Exception e){
                e.printStackTrace();
                stopService();
            }
        }else {
            // reintenta el envio despues de 10 segundos
            long t= System.currentTimeMillis();
            try {
                // Blocks the thread that delivered the response for 10 000 ms. An interrupt cuts
                // the wait short, and the retry still happens. There is no retry limit, so a
                // lasting failure retries every 10 s for as long as the service lives.
                // wait, unlike sleep, lets go of the lock that onStartCommand takes meanwhile.
                wait(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long timeSpent = (System.currentTimeMillis()-t)/1000;
            Log.e("ASETS......","ADD");
            // Reads the form from the DAO again and reposts it, still holding the lock that was
            // taken back after the wait.
            sendRecommendatio();
        }
    }
}
