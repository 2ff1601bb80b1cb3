/*
 * Posts the rotations recorded for the visit stored under END_VISIT_ID to the "rotations"
 * endpoint, one rotation per request. Each start command with a config id other than "0" calls
 * sendRotation. It calls updateRotation for that visit and reads the visit's rotations. It builds
 * a body for the row at index, with that rotation's order details, and posts it on a new thread
 * through SenderHTTP. handleResponse calls sendRotation again after each reply whose "error" is
 * not "True", so successive requests walk the list through the index field. The service is stopped
 * only on a transport failure.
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
import co.allalio.mventasg.data.RotationAdd;
import co.allalio.mventasg.database.RotationAddDao;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRotationService extends Service implements ListenerSenderHTTP {
    private String apiKey ="0";
    private static String TAG = "RotationAddService.java";
    private RotationAdd rotationAdd;
    private RotationAddDao rotationAddDao;
    private DataUtil dataUtil ;
    private String appVersion ="";
    // posicion en la lista de rotaciones; se conserva entre envios
    private int index = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"ONDESTRY");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void stopService(){
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
       rotationAdd = new RotationAdd();
        dataUtil = new DataUtil(this);
        // obtener api key
        try{
            // Read only once, at creation.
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
        // Only the literal "0" default, compared case-insensitively, stops the service without
        // sending.
        if(!apiKey.equalsIgnoreCase("0")){
            sendRotation();
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        System.out.println("handle responde projections responde: " + response + " issuccess: " + isSuccess);

        if(isSuccess){
            JSONObject jsonObjectResult;
            try {
                jsonObjectResult = new JSONObject(response);
                // Both keys are required. A missing key throws JSONException, which is only
                // logged, and the service stays running with nothing further sent.
                String data =jsonObjectResult.getString("error");
                String message =jsonObjectResult.getString("message");
                Log.e("DATO PASO", message);

                // A server error is only logged. index has already moved past the rejected row, so
                // the next start command sends the row after it.
                if(data.equalsIgnoreCase("True")){
                    Log.e(TAG, "Error sending Projections report. response: " + response);
                }else{
                    sendRotation();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
         // Only a transport failure stops the service. index lives only as long as this instance,
         // so a newly created service starts again at 0.
         stopService();

        }
    }

    private void sendRotation() {

        rotationAdd = new RotationAdd();
        rotationAddDao = new RotationAddDao(getApplicationContext());
        List<RotationAdd> rotationAddList = new ArrayList<>();
        List<RotationAdd> rotationAdds;
        List<RotationAdd> rotationAdd = null;

        // A non-numeric stored value throws out of sendRotation, because only JSONException is
        // caught below.
        int END_VISIT_ID = Integer.parseInt(dataUtil.getString("END_VISIT_ID", "0"));
        int rotation_id;
        int customer_id;
        int visit_id;

        JSONObject jsonData = new JSONObject();
        try {
            // When updateRotation returns false, nothing is fetched or posted and no stop follows.
            if (rotationAddDao.updateRotation(END_VISIT_ID) ) {
                rotationAdd = rotationAddDao.selecRotationAdd(END_VISIT_ID);
                rotationAddList = new ArrayList<RotationAdd>();

                // index is not reset here, so each call continues from the position the previous
                // call left. Each call writes only the row at index into jsonData and advances
                // index, so the next row is sent after a successful response. A call made once
                // index has reached the row count skips this block and sends "{}".
                if (index < rotationAdd.size()) {
                     rotation_id = rotationAdd.get(index).getRotation_id();
                     customer_id = rotationAdd.get(index).getCustomer_id();
                     visit_id = rotationAdd.get(index).getVisit_id();
                    // Fetches the order details for this rotation and customer. Each detail
                    // becomes one element of "rotation_order", holding its detail id and order id.
                    rotationAdds = rotationAddDao.rotationAddList(rotation_id, customer_id);

                    JSONArray array = new JSONArray();
                    for (RotationAdd rotationAddData : rotationAdds) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("rotation_detail_id", rotationAddData.getRotation_detail_id());
                        jsonObject.put("rotation_order_id", rotationAddData.getRotation_order_id());
                        array.put(jsonObject);
                    }

                    Log.e("DATO" , array.toString());
                    // Advanced before the post, so the position moves on whether or not the server
                    // accepts this row.
                    index += 1;

                    jsonData.put("rotation_id", rotation_id);
                    jsonData.put("customer_id", customer_id);
                    jsonData.put("visit_id", visit_id);
                    jsonData.put("rotation_order", array);
                }

                String toSend = jsonData.toString();
                Log.e(TAG, "enviando rotaciones : to Send " +toSend);
                // Posted to the "rotations" path under the configured API URL, with the config id
                // as the API key.
                SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "rotations");
                sender.setApiKey(apiKey);
                sender.setDataToSend(toSend);
                sender.setListener(this);
                new Thread(sender).start();
                Log.e("LENTG", rotationAdd.size()+"");
            }
        } catch (JSONException e) {
            // A JSON failure after index has advanced leaves that row unsent, and the service
            // keeps running.
            e.printStackTrace();
        }
        }

}
