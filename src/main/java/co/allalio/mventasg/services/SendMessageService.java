/*
 * Each start reads the API key and, unless a reply is pending, begins a chain. In that chain
 * sendMessage posts one undelivered message on a background thread, and handleResponse, called
 * back as the sender's listener, stores the returned id and calls sendMessage again. The chain
 * stops at the first failure or once getNotSent finds nothing, each time through
 * sendBroadCastResultAndFinish, which stops the service. The lock-guarded sending flag keeps
 * repeated starts from running two chains at once.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the messages written on the device and not yet delivered to messages/send one at a time.
 * Each accepted message keeps the server's id (mysqlid), which marks it delivered. The outcome is
 * broadcast as MESSAGE_SEND_RESULT ("status" 1/0, "message") when started with notify_all true.
 */
public class SendMessageService extends Service implements ListenerSenderHTTP {

    private static final String TAG = "SendMessageService.java";
    private String apiKey = "0";
    private MessageDAO messageDAO;
    /**
     * The message whose reply is awaited; handleResponse updates this one.
     */
    private Message message;
    /**
     * Every start rewrites this, so the latest start decides whether the final result is
     * broadcast.
     */
    private boolean notifyAll;
    // True while a request is waiting for its reply; guarded by this.
    private boolean sending = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageDAO = new MessageDAO(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        notifyAll = intent != null && intent.getBooleanExtra("notify_all", false);
        try {
            apiKey = new DataUtil(this).getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (apiKey.equalsIgnoreCase("0")) {
            sendBroadCastResultAndFinish(false, "Error getting apiKey");
        } else {
            // This uses the same lock as handleResponse, so a start during a pending request only
            // refreshes apiKey and notifyAll.
            synchronized (this) {
                if (!sending) {
                    sendMessage();
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void sendMessage() {
        message = messageDAO.getNotSent();
        if (message == null) {
            sendBroadCastResultAndFinish(true, "");
            return;
        }
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("to", message.getToCode());
            toSend.put("msg", message.getBody());
            toSend.put("date", message.getDate());
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "messages/send");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend.toString());
            sender.setListener(this);
            // Set before the thread starts, so an overlapping start sees the send in progress.
            sending = true;
            new Thread(sender).start();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            sendBroadCastResultAndFinish(false, e.getMessage());
        }
    }

    @Override
    public synchronized void handleResponse(String response, boolean success) {
        sending = false;
        if (!success) {
            Log.e(TAG, "Error sending message: " + response);
            sendBroadCastResultAndFinish(false, response);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "error" fails through the catch. Any value except "true" in any case
            // is taken as accepted.
            if (json.getString("error").equalsIgnoreCase("True")) {
                sendBroadCastResultAndFinish(false, json.optString("message", response));
            } else if (messageDAO.updateMysqlId(message.getId(), json.getString("mysqlid"))) {
                sendMessage();
            } else {
                sendBroadCastResultAndFinish(false, "Error updating message " + message.getId());
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            sendBroadCastResultAndFinish(false, e.getMessage());
        }
    }

    /**
     * The parameter is named text because the field message holds the Message being sent.
     */
    private void sendBroadCastResultAndFinish(boolean status, String text) {
        if (notifyAll) {
            Intent intent = new Intent(AllaLioSystem.Status.MESSAGE_SEND_RESULT);
            intent.putExtra("status", status ? 1 : 0);
            intent.putExtra("message", text);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        stopSelf();
    }
}
