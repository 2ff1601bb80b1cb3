/*
 * Downloads one customer's invoices from the server and stores them in the local invoice table,
 * inserting unknown ones and updating those already present. onStartCommand reads "notify_all" and
 * "customer_id" from the intent and, when a stored API key other than "0" exists, updateInvoices
 * posts the customer id through SenderHTTP on a new thread. handleResponse parses the "invoices"
 * array, copies each item's short keys onto an Invoice and inserts or updates it by its server id
 * through InvoiceDAO, logging failed writes with MvUtil.sendUserLog. Outcomes are reported by
 * sendToastResultAndFinish, which optionally sends a local broadcast and then stops the service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBestBuyInvoicesService extends Service implements ListenerSenderHTTP {

    private static String TAG = "SDOService.java";

    /**
     * selctedCustomerId is taken from each start intent and read when the request body is built,
     * so a later start overwrites it.
     */
    private String apiKey, appVersion, selctedCustomerId;

    private Invoice invoice;
    private InvoiceDAO invoiceDAO;
    private DataUtil dataUtil;
    /**
     * When true, sendToastResultAndFinish broadcasts the outcome; when false the service only
     * stops.
     */
    private boolean notifyAll;
    /**
     * Held so handleResponse can hand a Context to MvUtil.sendUserLog.
     */
    private Context context;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopService(){
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        invoiceDAO = new InvoiceDAO(this);
        dataUtil = new DataUtil(this);
        // "0" survives a failed preference read and makes onStartCommand stop without sending.
        apiKey = "0";
        appVersion = "";
        try{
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
        // The system can pass a null intent when restarting a service; without an intent there is
        // no customer id, so it stops and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Read before the key check, so even a stopped start sets this flag.
        notifyAll = intent.getBooleanExtra("notify_all", false);
        //Datos utiles para el envio del servicio
        selctedCustomerId = intent.getStringExtra("customer_id");
        if(!apiKey.equalsIgnoreCase("0")) {
            updateInvoices();
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void handleResponse(String message, boolean hasResponse) {
        JSONObject jObj;
        if (hasResponse) {
            String mensaje, error;
            try {
                jObj = new JSONObject(message);
                error = jObj.getString("error");
                mensaje = jObj.getString("message");
                if (error.equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error sending delivery. response: "+message);
                    sendToastResultAndFinish(false, mensaje);
                    return;
                }
                JSONArray invoicesArr;
                try{
                    // Decode errors and OutOfMemoryError on a large payload get their own messages
                    // here instead of reaching the generic handlers below.
                    String invoicesStr = jObj.getString("invoices");
                    invoicesArr = new JSONArray(invoicesStr);
                } catch (JSONException e){
                    sendToastResultAndFinish(false, "Error: Json Decode.");
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    sendToastResultAndFinish(false, "EXCEPTION OUTOFMEMORYERROR. " +
                            "Dispositivo con recursos insuficientes para esta aplicación");
                    return;
                }
                JSONObject item;
                // An empty array writes nothing and still reports success.
                for(int i=0; i<invoicesArr.length(); i++) {
                    item = invoicesArr.getJSONObject(i);
                    String documentType = item.getString("dt");
                    String documentId = item.getString("di");
                    // Each item needs dt, di, ci, va, ba, ex, id and gd; a missing one throws
                    // JSONException, which ends the loop and reports failure while items handled
                    // earlier stay saved.
                    long customerId = item.getLong("ci");
                    double value = item.getDouble("va");
                    double balance = item.getDouble("ba");
                    String expirationDate = item.getString("ex");
                    long documentMvId = item.getLong("id");
                    String generationDate = item.getString("gd");
                    // "ctd" and "mod" are optional; absent values keep the placeholder "0000-00-00
                    // 00:00:00".
                    String created = "0000-00-00 00:00:00";
                    boolean hasCreatedDate = item.has("ctd");
                    if (hasCreatedDate) {
                        created = item.getString("ctd");
                    }
                    String modified = "0000-00-00 00:00:00";
                    boolean hasModifiedDate = item.has("mod");
                    if (hasModifiedDate) {
                        modified = item.getString("mod");
                    }
                    // This local variable shadows the invoice field, which this method leaves
                    // unchanged.
                    Invoice invoice=new Invoice();
                    invoice.setDocumentType(documentType);
                    invoice.setDocumentId(documentId);
                    invoice.setCustomerId(customerId);
                    invoice.setValue(value);
                    invoice.setBalance(balance);
                    invoice.setExpirationDate(expirationDate);
                    invoice.setDocumentMvId(documentMvId);
                    invoice.setGenerationDate(generationDate);
                    invoice.setCreated(created);
                    invoice.setModified(modified);
                    // Matching uses the server id "id": null means not stored yet, so guardar
                    // inserts; otherwise updateInvoice overwrites. A failed write is only logged
                    // and the loop continues with the next item.
                    Invoice invoiceInDb = invoiceDAO.getOneByMvId(documentMvId);
                    if(invoiceInDb == null) {
                        if (!invoiceDAO.guardar(invoice)) {
                            MvUtil.sendUserLog(context, "error", "sync", "BBSync Save Invoice MvId: " + documentMvId);
                        }
                    }else{
                        if(!invoiceDAO.updateInvoice(invoice)) {
                            MvUtil.sendUserLog(context, "error", "sync", "BBSync Update Invoice MvId: " + documentMvId);
                        }
                    }
                }
                //!Fin actualizacion de facturas en la db local
                sendToastResultAndFinish(true, message);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                sendToastResultAndFinish(false, e.getMessage());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                sendToastResultAndFinish(false, e.getMessage());
            }
        } else {
            Log.e(TAG, "No se pueden enviar entrega... finalizando servicio");
            sendToastResultAndFinish(false, message);
            stopService(); //service failed
        }
    }
    /**
     * The body holds only "cid"; with no "customer_id" extra, JSONObject.put with a null value
     * drops the key and the body is sent as {}.
     */
    private void updateInvoices(){
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("cid", selctedCustomerId);
            String toSendStr = toSend.toString();
            Log.d(TAG, "Update BB Invoices: toSend = "+toSendStr);
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "updatebb/invoices");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSendStr);
            sender.setListener(this);
            new Thread(sender).start();
        } catch (JSONException e) {
            e.printStackTrace();
            sendToastResultAndFinish(false, e.getMessage());
        }
    }
    /**
     * On success message is the whole raw response body; on failure it is the server message or an
     * exception message. LocalBroadcastManager delivers only to receivers registered in this
     * process.
     */
    private void sendToastResultAndFinish(boolean result, String message){
        if(notifyAll){
            Intent dataSaved = new Intent("co.movilentas.mventasg.BB_INVOICES_UPDATE_RESULT");
            dataSaved.putExtra("result", result);
            dataSaved.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(dataSaved);
        }
        stopSelf();
    }
}
