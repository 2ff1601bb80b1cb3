/*
 * Each start reads the API key and, unless a request is still waiting, starts a chain. In that
 * chain sendProspect picks one edited prospect, builds its JSON and posts it on a background
 * thread. handleResponse, as the sender's listener, then clears the edit mark and loops back to
 * sendProspect. The chain stops at the first failure or when no edited prospect remains, and every
 * end goes through sendBroadCastResultAndFinish, which stops the service. The sending flag,
 * guarded by the instance lock, keeps overlapping starts to one chain, and customer holds the
 * prospect whose reply is awaited.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends the prospects edited on the device (edit_prospect = 1) to customers/prospect one at a
 * time, with their first address; each accepted one is marked unedited before the next is sent.
 * The outcome is broadcast as NEW_CUSTOMER_CREATE ("status" 1/0, "message"), which
 * EditPropectActivity waits for, only when started with notify_all true.
 */
public class SendEditProspect extends Service implements ListenerSenderHTTP {

    private static final String TAG = "SendEditProspect.java";
    /**
     * The default "0" marks a missing key; if the read throws on a later start, the previous
     * start's key stays.
     */
    private String apiKey = "0";
    private CustomerDAO customerDAO;
    private Customer customer;
    /**
     * Every start overwrites this, so the most recent start decides whether the end result is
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
        customerDAO = new CustomerDAO(this);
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
            // This shares the lock with handleResponse, so a start that arrives while a reply is
            // awaited does not open a second chain.
            synchronized (this) {
                if (!sending) {
                    sendProspect();
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void sendProspect() {
        customer = customerDAO.getCustomerProspectEdit();
        if (customer == null) {
            // An empty queue is the success case, so a start with nothing edited still reports
            // status 1 with this text.
            sendBroadCastResultAndFinish(true, getString(R.string.user_been_successfully));
            return;
        }
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("cid", customer.getMysqlId());
            toSend.put("document_id", customer.getDocumentId());
            toSend.put("fname", customer.getFname());
            toSend.put("lname", customer.getLname());
            toSend.put("name", customer.getName());
            toSend.put("buy_contact", customer.getBuyContact());
            toSend.put("available_quota", customer.getAvailableQuota());
            toSend.put("customer_potential", customer.getCustomerPotential());
            // Addresses are looked up by the same id as text. Only the first in the list is sent,
            // and when there is none the seq, address, phone, email and contact keys are left out
            // of the request.
            List<CustomerAddress> addresses = new CustomerAddressDAO(this).list(String.valueOf(customer.getMysqlId()));
            if (!addresses.isEmpty()) {
                CustomerAddress address = addresses.get(0);
                toSend.put("seq", address.getSecuencia());
                toSend.put("address", address.getDireccion());
                toSend.put("phone", address.getPhone());
                toSend.put("email", address.getEmail());
                toSend.put("contact", address.getContact());
            }
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "customers/prospect");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend.toString());
            sender.setListener(this);
            // Set before the thread starts, so a racing start already sees the chain as busy.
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
            Log.e(TAG, "Error sending prospect: " + response);
            sendBroadCastResultAndFinish(false, response);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "error" throws to the catch and fails. Any value except "true" in
            // any case, such as "False", counts as acceptance, and a refusal shows the server's
            // message or else the raw reply.
            if (json.getString("error").equalsIgnoreCase("True")) {
                sendBroadCastResultAndFinish(false, json.optString("message", response));
            } else if (customerDAO.changeEdit(customer)) {
                sendProspect();
            } else {
                sendBroadCastResultAndFinish(false, "Error updating customer " + customer.getMysqlId());
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            sendBroadCastResultAndFinish(false, e.getMessage());
        }
    }

    private void sendBroadCastResultAndFinish(boolean status, String message) {
        if (notifyAll) {
            Intent intent = new Intent(AllaLioSystem.Status.NEW_CUSTOMER_CREATE);
            intent.putExtra("status", status ? 1 : 0);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        stopSelf();
    }
}
