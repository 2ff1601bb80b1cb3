/*
 * Uploads stored GPS status records to the server one record per request, continuing until the DAO
 * returns no record. onCreate reads the API key and user code through DataUtil and the app version
 * name. onStartCommand refuses to run when the key is "0" and ignores starts while a pass is
 * running, which isExecuting tracks. getReportToSend takes the next record, sendReport posts its
 * type and date on a new thread through SenderHTTP, and handleResponse marks it "S" and calls
 * getReportToSend again. The empty queue and each failure path shown end in stopService, which
 * clears isExecuting before stopSelf.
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
import co.allalio.mventasg.data.UserGpsStatus;
import co.allalio.mventasg.database.UserGpsStatusDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserGpsStatusService extends Service implements ListenerSenderHTTP {

    /**
     * Record whose request is in flight; handleResponse uses its id to mark it sent, so it must
     * stay unchanged until the response arrives.
     */
    private UserGpsStatus userGpsStatus;
    private UserGpsStatusDAO userGpsStatusDAO;
    private String apiKey, userCode;
    private DataUtil dataUtil;
    private String appVersion;
    private PackageInfo pInfo;
    /**
     * Set when a pass starts and cleared only in stopService, so repeated starts cannot run two
     * uploads at once.
     */
    private boolean isExecuting = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataUtil = new DataUtil(this);
        // These defaults remain if the preference read throws ClassCastException; an apiKey of "0"
        // then stops the service at start.
        apiKey = "0";
        userCode = "";
        try{
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            userCode = dataUtil.getString("cod", "0");
        }catch (ClassCastException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
        }
        appVersion = "";
        pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // A failed package lookup still leaves a value for the "v" field.
            appVersion = "none";
        }
        userGpsStatusDAO = new UserGpsStatusDAO(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With no stored key no request is made and the service is stopped.
        if(apiKey.equalsIgnoreCase("0")){
            Log.e("SULService.java", "Error missing user data");
            stopService();
            return super.onStartCommand(intent, flags, startId);
        }
        // A start arriving mid-pass does no work; the running loop queries the DAO again after
        // each success, so newly queued records are still sent.
        if(isExecuting)
            return super.onStartCommand(intent, flags, startId);
        isExecuting = true;
        getReportToSend();
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Re-entered from handleResponse after each confirmed send, so one start drains every record
     * the DAO hands out.
     */
    public void getReportToSend(){
        userGpsStatus = userGpsStatusDAO.getgpsStatusToSend();
        if( userGpsStatus != null){
            sendReport(userGpsStatus.getType(), userGpsStatus.getDate());
        }else{
            stopService();
        }
    }
    /**
     * Body looks like {"u":userCode,"t":2,"d":date,"v":appVersion} for a record of type 2; the
     * reply arrives only through handleResponse.
     */
    private void sendReport(int type, String date){
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("u", userCode);
            toSend.put("t", type);
            toSend.put("d", date);
            toSend.put("v", appVersion);
            String toSendStr = toSend.toString();
            Log.d("UserLog", "json to send: " + toSendStr);
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "gps/status");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSendStr);
            sender.setListener(this);
            new Thread(sender).start();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            stopService();
        }
    }

    @Override
    public void handleResponse(String message, boolean hasResponse) {
        if (hasResponse) {
            JSONObject json;
            try {
                json = new JSONObject(message);
                String error = json.getString("error");
                if (error.equalsIgnoreCase("True")) {
                    Log.e("SULService.java", "Error sending Gps Status");
                    stopService();
                    return;
                }
                // The next record is fetched only when the current one was marked "S"; otherwise
                // the failure is logged and the loop ends.
                boolean wasUpdated = userGpsStatusDAO.updateState(userGpsStatus.getId(), "S");
                if(wasUpdated){
                   getReportToSend(); //obtenemos el siguiente pendiente a enviar
                }else{
                    Log.e("SULService.java", "Error updating local gps status state");
                    stopService();
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                Toast.makeText(this, "JSONException sending log", Toast.LENGTH_LONG).show();
                stopService();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                Toast.makeText(this, "Exception sending gps status", Toast.LENGTH_LONG).show();
                stopService();
            }
        } else {
            Log.e("SULService.java", "Error sending user gps status. response: " + message);
            stopService(); //service failed
        }
    }
    /**
     * isExecuting is cleared before stopping so a later onStartCommand can begin a fresh pass.
     */
    private void stopService(){
        isExecuting = false;
        stopSelf();
    }
}
