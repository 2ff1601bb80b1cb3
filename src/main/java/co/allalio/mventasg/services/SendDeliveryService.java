/*
 * Each start reads the API key and, unless a reply is still pending, begins a chain. In that chain
 * sendDelivery loads one reported load and posts it on a background thread, and handleResponse,
 * set as the sender's listener, marks it and calls sendDelivery again. The chain ends, and the
 * service stops, when no load is left or at the first failure. So one rejected load holds back the
 * loads after it until the next start. The shared sending flag, read and written under the
 * instance lock, keeps repeated starts from opening a second chain.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the reported deliveries (loads with status 'C') to distribution/delivery one at a time.
 * Each accepted load is marked synchronised ('S') before the next is sent. The outcome is
 * broadcast as SEND_DELIVERY_RESULT ("result", "message") when started with notify_all true.
 */
public class SendDeliveryService extends Service implements ListenerSenderHTTP {

    private static final String TAG = "SendDeliveryService.java";
    /**
     * The default "0" marks a missing key; a later start whose read throws keeps the key from the
     * previous start.
     */
    private String apiKey = "0";
    private LoadDAO loadDAO;
    /**
     * The load whose reply is awaited; handleResponse marks this one, so it must not change until
     * the reply arrives.
     */
    private Load load;
    /**
     * Each start sets this again, so the last start before the chain ends decides whether the
     * result is broadcast.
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
        loadDAO = new LoadDAO(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent counts as notify_all false.
        notifyAll = intent != null && intent.getBooleanExtra("notify_all", false);
        try {
            apiKey = new DataUtil(this).getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (apiKey.equalsIgnoreCase("0")) {
            sendBroadCastResultAndFinish(false, "Error getting apiKey");
        } else {
            // This uses the same lock as handleResponse, so a start that arrives mid-chain only
            // refreshes apiKey and notifyAll and leaves the running chain to finish.
            synchronized (this) {
                if (!sending) {
                    sendDelivery();
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void sendDelivery() {
        load = loadDAO.getDistributionToSend();
        if (load == null) {
            // No reported load left: the normal end of the chain.
            sendBroadCastResultAndFinish(true, "");
            return;
        }
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("lid", load.getId());
            toSend.put("delivery_type", load.getDeliveryType());
            toSend.put("photo", load.getPhotoName());
            toSend.put("receiver_name", load.getReceivierName());
            toSend.put("receiver_phone", load.getReceiverTelephone());
            toSend.put("observation", load.getObservation());
            toSend.put("report_date", load.getReportDate());
            toSend.put("ranking_time", load.getRankingTime());
            toSend.put("ranking_product", load.getRankingProduct());
            toSend.put("ranking_user", load.getRankingUser());
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "distribution/delivery");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend.toString());
            sender.setListener(this);
            // Set before the thread starts, so a start that races with the request already sees
            // the chain as busy.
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
            Log.e(TAG, "Error sending delivery: " + response);
            sendBroadCastResultAndFinish(false, response);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "error" throws into the catch and counts as a failure. Any value
            // other than "true" in any case, such as "False" or "0", counts as acceptance.
            if (json.getString("error").equalsIgnoreCase("True")) {
                sendBroadCastResultAndFinish(false, json.optString("message", response));
            } else if (loadDAO.updateSyncById(load.getId())) {
                sendDelivery();
            } else {
                sendBroadCastResultAndFinish(false, "Error updating load " + load.getId());
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            sendBroadCastResultAndFinish(false, e.getMessage());
        }
    }

    private void sendBroadCastResultAndFinish(boolean result, String message) {
        if (notifyAll) {
            Intent intent = new Intent(AllaLioSystem.Status.SEND_DELIVERY_RESULT);
            intent.putExtra("result", result);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        stopSelf();
    }
}
