/*
 * Uploads stored battery-level records to the server one record per request, continuing until the
 * DAO returns no record. onCreate reads the API key and user code through DataUtil and the app
 * version name. onStartCommand refuses to run when the key is "0" and ignores starts while a pass
 * is running, which isExecuting tracks. getReportToSend takes the next record, sendReport posts it
 * on a new thread through SenderHTTP, and handleResponse marks it "S" and calls getReportToSend
 * again. The empty queue and each failure path shown end in stopService, which clears isExecuting
 * before stopSelf.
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
import co.allalio.mventasg.data.UserBateryLevel;
import co.allalio.mventasg.database.UserBateryLevelDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBateryLevelService extends Service implements ListenerSenderHTTP {

    /**
     * Record whose request is in flight; handleResponse reads its id to mark it sent, so it must
     * stay unchanged until the response arrives.
     */
    private UserBateryLevel userBateryLevel;
    private UserBateryLevelDAO userBateryLevelDAO;
    private String apiKey, userCode;
    private DataUtil dataUtil;
    private String appVersion;
    private PackageInfo pInfo;
    /**
     * Set when a pass starts and cleared only in stopService; it stops a second onStartCommand
     * from launching a parallel upload of the same record.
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
        // These defaults remain if the preference read throws ClassCastException, and an apiKey of
        // "0" then makes onStartCommand stop the service.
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
            // A failed package lookup still leaves a value for the "v" field of each report.
            appVersion = "none";
        }
        userBateryLevelDAO = new UserBateryLevelDAO(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With no stored key no request is made; the service is stopped and the superclass return
        // value is passed on.
        if(apiKey.equalsIgnoreCase("0")){
            Log.e("SULService.java", "Error missing user data");
            stopService();
            return super.onStartCommand(intent, flags, startId);
        }
        // A start arriving mid-pass does no work; the running loop queries the DAO again after
        // each success, so records queued meanwhile are still picked up.
        if(isExecuting)
            return super.onStartCommand(intent, flags, startId);
        isExecuting = true;
        getReportToSend();
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Also re-entered from handleResponse after each confirmed send, which is what turns single
     * requests into a loop over the pending records.
     */
    public void getReportToSend(){
        userBateryLevel = userBateryLevelDAO.getBateryLevelToSend();
        if( userBateryLevel != null){
            sendReport(userBateryLevel.getLevel(), userBateryLevel.getDate());
        }else{
            stopService();
        }
    }
    /**
     * Body looks like {"u":userCode,"l":80,"d":date,"v":appVersion} for a record with level 80;
     * the reply comes back only through handleResponse.
     */
    private void sendReport(int level, String date){
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("u", userCode);
            toSend.put("l", level);
            toSend.put("d", date);
            toSend.put("v", appVersion);
            String toSendStr = toSend.toString();
            Log.d("UserLog", "json to send: " + toSendStr);
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "batery/level");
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
                // the loop ends here.
                boolean wasUpdated = userBateryLevelDAO.updateState(userBateryLevel.getId(), "S");
                if(wasUpdated){
                   getReportToSend(); //obtenemos el siguiente pendiente a enviar
                }else{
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
     * isExecuting is cleared first so the next onStartCommand can begin a new pass.
     */
    private void stopService(){
        isExecuting = false;
        stopSelf();
    }
}
