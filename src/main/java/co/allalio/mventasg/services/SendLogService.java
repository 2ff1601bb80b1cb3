package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.UserLog;
import co.allalio.mventasg.database.UserLogDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the pending log entries (state "N") to user/log one at a time, marking each "S" before
 * loading the next, until the local queue is empty.
 */
public class SendLogService extends Service implements ListenerSenderHTTP {

    private static final String TAG = "SendLogService.java";
    private UserLog userLog;
    private UserLogDAO userLogDAO;
    private String apiKey, userCode;
    private String appVersion;
    /**
     * Guards against a second parallel send chain when start commands repeat (every sendUserLog
     * starts this service).
     */
    private boolean isExecuting = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DataUtil dataUtil = new DataUtil(this);
        apiKey = "0";
        userCode = "0";
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            userCode = dataUtil.getString("cod", "0");
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "none";
        }
        userLogDAO = new UserLogDAO(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Without an API key (not logged in) the entries wait for a later start.
        if (apiKey.equalsIgnoreCase("0")) {
            stopService();
            return START_NOT_STICKY;
        }
        if (!isExecuting) {
            isExecuting = true;
            getLogToSend();
        }
        return START_NOT_STICKY;
    }

    /**
     * Loads the next pending entry. An empty queue stops the service and ends the chain.
     */
    private void getLogToSend() {
        userLog = userLogDAO.getLogToSend();
        if (userLog == null) {
            stopService();
            return;
        }
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("u", userCode);
            toSend.put("l", userLog.getLevel());
            toSend.put("t", userLog.getType());
            toSend.put("m", userLog.getMessage());
            toSend.put("d", userLog.getDate());
            toSend.put("v", appVersion);
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "user/log");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend.toString());
            sender.setListener(this);
            new Thread(sender).start();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            stopService();
        }
    }

    @Override
    public void handleResponse(String message, boolean hasResponse) {
        if (!hasResponse) {
            Log.e(TAG, "Error sending log. response: " + message);
            stopService();
            return;
        }
        try {
            if (new JSONObject(message).getString("error").equalsIgnoreCase("True")) {
                Log.e(TAG, "Server refused log: " + message);
                stopService();
                return;
            }
            // Marked only after the server took it, so a failed send keeps the entry pending.
            if (userLogDAO.updateState(userLog.getId(), "S")) {
                getLogToSend();
            } else {
                stopService();
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            stopService();
        }
    }

    private void stopService() {
        isExecuting = false;
        stopSelf();
    }
}
