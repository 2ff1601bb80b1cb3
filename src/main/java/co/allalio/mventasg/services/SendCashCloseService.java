/*
 * Sends locally stored cash-close records, each with its product details, to the
 * "create_closing_record" endpoint, one record per request. onStartCommand reads the "notify_all"
 * flag and the CONFIG_ID key. sendCashClose then builds the next record from
 * CashCloseDao.getCashCloseToSend and posts it on a new thread. handleResponse writes the returned
 * closing id to both the record and its details, then calls sendCashClose again, so the chain
 * continues until no record is left or a step fails. Every ending goes through
 * sendBroadCastResultAndFinish, which broadcasts only when notify_all was set and always stops the
 * service.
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
import co.allalio.mventasg.data.CashCloseData;
import co.allalio.mventasg.data.CashCloseDetailsData;
import co.allalio.mventasg.database.CashCloseDao;
import co.allalio.mventasg.database.CashCloseDetailsDao;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to send cash close
 *
 */
public class SendCashCloseService extends Service implements ListenerSenderHTTP {

    private String apiKey = "0";
    private DataUtil dataUtil;
    private String TAG = "EPService.java";
    private CashCloseDao cashCloseDao;
    private CashCloseData cashCloseTosend;
    /**
     * Decides whether sendBroadCastResultAndFinish broadcasts; it is reset on every start from the
     * intent.
     */
    private boolean notifyAll;
    private String appVersion = "";
    private Context mContext;
    private CashCloseDetailsDao cashCloseDetailsDao;

    public SendCashCloseService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");

    }

    @Override
    public void onCreate() {

        super.onCreate();
        mContext = this;

        dataUtil = new DataUtil(this);
        cashCloseDao = new CashCloseDao(this);
        cashCloseDetailsDao = new CashCloseDetailsDao(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");

        try {
            // A null intent makes this call throw, and the catch turns that into false.
            notifyAll = intent.getBooleanExtra("notify_all", false);
        } catch (Exception e) {
            e.printStackTrace();
            notifyAll = false;
        }

        try {
            // Read on every start, so a key saved after onCreate is used; a key of "0" ends the
            // start with a false result.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(SendCashCloseService.this, "Error gettting user data", Toast.LENGTH_LONG).show();
        }
        if (!apiKey.equalsIgnoreCase("0")) {
            sendCashClose();
        } else {
            sendBroadCastResultAndFinish(false, "Error getting apiKey");
        }

        return super.onStartCommand(intent, flags, startId);

    }

    private void sendCashClose() {


        // The next record to send. handleResponse also uses it to mark the record, so it must hold
        // the posted record until the reply arrives.
        cashCloseTosend = cashCloseDao.getCashCloseToSend();


        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appVersion = pInfo.versionName;

        if (cashCloseTosend != null) { // if there is a cash close to send

            JSONObject cashCloseJsonObject = new JSONObject();
            try {

                // Details are looked up by getIdMysql, while the record itself is later updated by
                // getId.
                List<CashCloseDetailsData> cashCloseDetailsDataList = cashCloseDetailsDao.listAllByCashCloseId(cashCloseTosend.getIdMysql());

                // A record without details is not posted and ends the whole chain with a false
                // result, so any later records wait for the next start.
                if (cashCloseDetailsDataList == null || cashCloseDetailsDataList.size() <= 0) {
                    Toast.makeText(SendCashCloseService.this, "Error en detalles de cierre", Toast.LENGTH_LONG).show();
                    sendBroadCastResultAndFinish(false, "Error getting cashClose details");
                } else {

                    // adding details to cash close json
                    JSONArray detailsJsonArray = new JSONArray();

                    for (CashCloseDetailsData detail : cashCloseDetailsDataList) {

                        JSONObject detailJSONObject = new JSONObject();

                        try {
                            detailJSONObject.put("product_id", detail.getProductId());
                            detailJSONObject.put("quantity_sales", detail.getSalesQuantity());
                            detailJSONObject.put("quantity_returns", detail.getReturnQuantity());
                            detailJSONObject.put("quantity_closing", detail.getClosingQuantity());
                            detailJSONObject.put("last_quantity_closing", detail.getLastClosingQuantity());
                            // Each detail becomes one array element; a single failing put aborts
                            // the send before any request is made.
                            detailsJsonArray.put(detailJSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendBroadCastResultAndFinish(false, e.getMessage());
                            return;
                        }
                    }

                    cashCloseJsonObject.put("details",detailsJsonArray);

                    cashCloseJsonObject.put("cellar_id", cashCloseTosend.getCellarId());
                    cashCloseJsonObject.put("comment", cashCloseTosend.getComment());

                    String toSend = cashCloseJsonObject.toString();
                    Log.d(TAG, "Envio cierre : toSend = " + toSend);
                    SenderHTTP ss = new SenderHTTP(AllaLioSystem.Constants.API_URL, "create_closing_record");
                    ss.setApiKey(apiKey);
                    ss.setDataToSend(toSend);
                    ss.setListener(this);
                    // The reply arrives through handleResponse because of setListener(this).
                    new Thread(ss).start();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                sendBroadCastResultAndFinish(false, e.getMessage());
                return;
            }

        } else {
            Log.d(TAG, "Envio de Cierre de caja  : No hay cierres sin enviar");

            // An empty queue reports success, including the final step after a chain of successful
            // sends.
            sendBroadCastResultAndFinish(true, "");

        }

    }

    @Override
    public void handleResponse(String response, boolean success) {

        if (success) { // if success in sending the cash close
            try {
                JSONObject responseObject = new JSONObject(response);


                // "error" is compared case-insensitively; any value other than "True" goes on to
                // read closing_id.
                if(responseObject.getString("error").equalsIgnoreCase("True") ){
                    Log.e(TAG, "Error sending user location. response: " + response);
                    sendBroadCastResultAndFinish(false,"Error sending cierre: "+response);
                    return;
                }

                // Example: a reply {"error":"False","closing_id":57} stores 57 on the record found
                // by getId and on its details found by getIdMysql, then looks for the next record.
                // A missing or non-numeric closing_id throws JSONException and is reported as a
                // failure.
                int closeId = responseObject.getInt("closing_id");
                Log.d(TAG, "Envio Pedidos : id cierre recibido = " + closeId);

                if (cashCloseDao.updateCashClose(cashCloseTosend.getId(), closeId)) {

                    // after updating the cash close, update its details
                    if(!cashCloseDetailsDao.updateCashCloseDetail(cashCloseTosend.getIdMysql(),closeId)){
                        Log.e(TAG, "Error updating order in sqlite. The cashClose has been sent");
                        sendBroadCastResultAndFinish(false, "Error updating cashClose in sqlite. The cashClose has been sent: "+closeId);
                    } else {

                        sendCashClose();
                    }

                } else {

                    Log.e(TAG, "Error updating order in sqlite. The cashClose has been sent");
                    sendBroadCastResultAndFinish(false, "Error updating cashClose in sqlite. The cashClose has been sent: "+closeId);

                }

            } catch (JSONException e) {

                e.printStackTrace();
                sendBroadCastResultAndFinish(false, e.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
                sendBroadCastResultAndFinish(false, e.getMessage());

            }


        } else { // Error in sending the cash close

            Log.e(TAG, "Envio cierre : Fallo al enviar cierre : response = " + response);
            sendBroadCastResultAndFinish(false, "Error sending cashClose: "+response);

        }
    }

    private void sendBroadCastResultAndFinish(boolean result, String message) {

        if (notifyAll) {

            Intent mi = new Intent("co.movilentas.mventasg.ORDER_SEND_RESULT");
            // Receivers get an int status, 1 for success and 0 for failure, plus the message.
            int status = result ? 1 : 0;
            mi.putExtra("status", status);
            mi.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(mi);

        }

        // Runs whether or not a broadcast was sent.
        this.stopSelf();
    }
}
