/*
 * Each start reads the API key and, unless a reply is still awaited, begins a chain. In that chain
 * sendNewCustomer builds the JSON for one pending customer and posts it on a background thread.
 * handleResponse, as the sender's listener, then applies the server's id, marks the record sent
 * and calls sendNewCustomer again. The chain ends at the first failure or when no pending customer
 * is left, each time through sendBroadCastResultAndFinish, which stops the service. The sending
 * flag, guarded by the instance lock, limits overlapping starts to one chain, and newCustomer
 * holds the record whose reply is awaited.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the customers created on the device and not yet sent to newcustomer, oldest first. For
 * each accepted one the server's id (mysql_id) replaces the temporary id of its local customer
 * and the record is marked sent, then the next is sent. The outcome is broadcast as NEW_CUSTOMER
 * ("status" 1/0, "message") when started with notify_all true.
 */
public class SendNewCustomerService extends Service implements ListenerSenderHTTP {

    private static final String TAG = "SendNewCustomerService.java";
    /**
     * The default "0" marks a missing key; a later start whose read throws keeps the previous key.
     */
    private String apiKey = "0";
    private NewCustomerDAO newCustomerDAO;
    private NewCustomer newCustomer;
    /**
     * Each start replaces this, so the latest one decides whether the final result is broadcast.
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
        newCustomerDAO = new NewCustomerDAO(this);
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
            // This shares the lock with handleResponse, so a start during a pending request leaves
            // the running chain alone.
            synchronized (this) {
                if (!sending) {
                    sendNewCustomer();
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void sendNewCustomer() {
        newCustomer = newCustomerDAO.getNewCustomer();
        if (newCustomer == null) {
            // Nothing left to send: the normal end of the chain.
            sendBroadCastResultAndFinish(true, getString(R.string.result_new_custo_ok));
            return;
        }
        // The JSON keys are taken from NewCustomer.COLS by index, so reordering that array changes
        // what the server receives. Indexes 0, 4, 22, 30, 32 to 34 and 36 are not sent.
        String[] cols = NewCustomer.COLS;
        JSONObject toSend = new JSONObject();
        try {
            toSend.put(cols[1], newCustomer.getCode());
            toSend.put(cols[2], newCustomer.getFirstName());
            toSend.put(cols[15], newCustomer.getLastName());
            toSend.put(cols[3], newCustomer.getAddress());
            toSend.put(cols[5], newCustomer.getCustomerId());
            toSend.put(cols[6], newCustomer.getIdType());
            toSend.put(cols[7], newCustomer.getIdTypeChar());
            toSend.put(cols[8], newCustomer.getZoneName());
            toSend.put(cols[11], newCustomer.getZoneId());
            toSend.put(cols[14], newCustomer.getCityId());
            toSend.put(cols[9], newCustomer.getDay());
            toSend.put(cols[10], newCustomer.getSequence());
            toSend.put(cols[12], newCustomer.getQuota());
            toSend.put(cols[13], newCustomer.getCustomerType());
            toSend.put(cols[23], newCustomer.getCustomerGroup());
            toSend.put(cols[24], newCustomer.getCustomerSubGroup());
            toSend.put(cols[26], newCustomer.getCustomerPotential());
            toSend.put(cols[20], newCustomer.getPhone());
            toSend.put(cols[27], newCustomer.getPhone2());
            toSend.put(cols[21], newCustomer.getEmail());
            toSend.put(cols[29], newCustomer.getPdvAlias());
            toSend.put(cols[25], newCustomer.getBuysContact());
            toSend.put(cols[28], newCustomer.getDistributors());
            toSend.put(cols[16], newCustomer.getCCImage());
            toSend.put(cols[17], newCustomer.getRutImage());
            toSend.put(cols[18], newCustomer.getIdcImage());
            toSend.put(cols[19], newCustomer.getOtsImage());
            toSend.put(cols[31], newCustomer.getCustomerImage());
            toSend.put(cols[35], newCustomer.getProspect());
            toSend.put(cols[37], newCustomer.getBarrio());
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "newcustomer");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend.toString());
            sender.setListener(this);
            // Set before the thread starts, so an overlapping start sees the chain as busy.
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
            Log.e(TAG, "Error sending new customer: " + response);
            // A transport failure reports the fixed error text rather than the raw reply.
            sendBroadCastResultAndFinish(false, getString(R.string.result_new_custo_error));
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "error" fails through the catch. Any value except "true" in any case
            // counts as accepted, and a refusal shows the server's message or else the fixed error
            // text.
            if (json.getString("error").equalsIgnoreCase("True")) {
                sendBroadCastResultAndFinish(false, json.optString("message", getString(R.string.result_new_custo_error)));
                return;
            }
            // A missing or non-numeric "mysql_id" throws to the catch before anything is changed
            // locally.
            long mysqlId = json.getLong("mysql_id");
            // The local customer is switched to the server's id before the record is marked sent;
            // whether the chain goes on rests on updateStatus alone.
            new CustomerDAO(this).updateTemporalToMysqlId(newCustomer, mysqlId);
            // The record is marked sent before the next lookup so it is not picked and sent again;
            // a failed mark ends the chain with a failure.
            if (newCustomerDAO.updateStatus(newCustomer.getId())) {
                sendNewCustomer();
            } else {
                sendBroadCastResultAndFinish(false, "Error updating new customer " + newCustomer.getId());
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            sendBroadCastResultAndFinish(false, e.getMessage());
        }
    }

    /**
     * This is protected because SendCreateCustomerService overrides it. Every end of the chain
     * passes here, so an override decides all outcomes, including whether the service stops.
     */
    protected void sendBroadCastResultAndFinish(boolean status, String message) {
        if (notifyAll) {
            Intent intent = new Intent(AllaLioSystem.Status.NEW_CUSTOMER);
            intent.putExtra("status", status ? 1 : 0);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        stopSelf();
    }
}
