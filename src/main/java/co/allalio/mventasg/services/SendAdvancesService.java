/*
 * Sends confirmed advances to the "advances" API endpoint one at a time, then starts
 * SendPendAdvancePhotoService. onStartCommand begins a chain only when onCreate loaded a key and
 * no chain is running. sendPedido posts the next record from AdvanceDAO.getConfirmed on a new
 * thread, and handleResponse stores the returned order id and calls sendPedido again. The chain
 * ends in one of two ways. When no confirmed advance remains, it starts the photo service and
 * stops this one. At the first failure, it broadcasts a false result and stops.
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
import co.allalio.mventasg.data.Advance;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to send confirmed advances
 *
 */
public class SendAdvancesService extends Service implements ListenerSenderHTTP {

    /**
     * The key is read only in onCreate, so a key saved later is not seen until the service is
     * created again.
     */
    private String apiKey = "0";
    private DataUtil dataUtil;
    private String TAG = "EPService.java";
    private AdvanceDAO pedidoDAO;
    /**
     * This is the record whose post is in flight; handleResponse uses its id to mark it sent, so
     * it must hold that record until the reply arrives.
     */
    private Advance pedidoActual;
    /**
     * Set while a chain of sends is running, so repeated starts do not begin a second chain. It is
     * volatile because it is written from the response path as well as from onStartCommand.
     */
    private volatile boolean enviando = false;
    private String appVersion = "";
    private Context mContext;

    public SendAdvancesService() {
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

        pedidoDAO = new AdvanceDAO(this);

        dataUtil = new DataUtil(this);
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(SendAdvancesService.this, "Error getting user data", Toast.LENGTH_LONG).show();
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
        Log.d(TAG, "ONSTARTCOMMAND()");

        if (!apiKey.equalsIgnoreCase("0")) {
            if (!enviando) {
                enviando = true;
                sendPedido();
            }
        } else {
            this.stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);

    }

    private void sendPedido() {

        pedidoActual = pedidoDAO.getConfirmed();


        if (pedidoActual != null) { // if there is an advance to send

            JSONObject pedidoJSONObject = new JSONObject();

            try {
                pedidoJSONObject.put("user", pedidoActual.getSalesmanId());
                pedidoJSONObject.put("cus_id", pedidoActual.getCustomerId());
                pedidoJSONObject.put("term", pedidoActual.getTerm());
                pedidoJSONObject.put("value", pedidoActual.getValue());
                pedidoJSONObject.put("cdate", pedidoActual.getDate());
                pedidoJSONObject.put("check_num",pedidoActual.getCheckNumber());
                pedidoJSONObject.put("bank_name",pedidoActual.getBankName());
                pedidoJSONObject.put("bank_num",pedidoActual.getBankNumber());
                pedidoJSONObject.put("cons_num",pedidoActual.getConsignmentNum());
                pedidoJSONObject.put("version", appVersion);

                pedidoJSONObject.put("pname",pedidoActual.getPhotoName());
                pedidoJSONObject.put("observ",pedidoActual.getObservation());

                String toSend = pedidoJSONObject.toString();
                Log.d(TAG, "Envio anticipos : toSend = " + toSend);
                SenderHTTP ss = new SenderHTTP(AllaLioSystem.Constants.API_URL, "advances");
                ss.setApiKey(apiKey);
                ss.setDataToSend(toSend);
                ss.setListener(this);
                // Posting runs off the calling thread; the reply comes back through handleResponse
                // because of setListener(this).
                new Thread(ss).start();

            } catch (JSONException e) {

                e.printStackTrace();
                // Clears the flag so a later start can begin again; the service is not stopped on
                // this path.
                enviando = false;

            }

        } else {
            Log.d(TAG, "Envio de anticipos  : No hay recaudos en estado 0");
            enviando = false;

            // to send the pending advance photos
            Intent intent = new Intent(mContext, SendPendAdvancePhotoService.class);
            // Reached only when the queue is empty, so advance photos start only after every
            // confirmed advance has been posted, or when none existed.
            mContext.startService(intent);

            SendAdvancesService.this.stopSelf();

        }

    }

    @Override
    public void handleResponse(String response, boolean success) {

        if (success) { // if success in sending
            try {
                JSONObject responseObject = new JSONObject(response);


                if(responseObject.getString("error").equalsIgnoreCase("True")){

                    Log.e(TAG, "Error sending advance. response: " + response);
                    sendBroadCastResult(false, response);

                } else {

                    // A missing "order_id" throws JSONException, which the catch below reports as
                    // a failure.
                    String gottenId = responseObject.getString("order_id");
                    Log.d(TAG, "Envio anticipo : idRecibido = " + gottenId);

                    // Stores the server's order id against the local record before the next record
                    // is fetched.
                    pedidoDAO.updateStatusAndGottenId(pedidoActual.getId(), gottenId);

                    // Each advance sent yields its own true broadcast before the next one is
                    // looked up.
                    sendBroadCastResult(true,"");

                    // after update the status, lets look for another advance to send
                    sendPedido();

                }

            } catch (JSONException e) {

                Log.e("ERService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);


            } catch (Exception e) {
                Log.e("ERService.java", response);
                e.printStackTrace();

                sendBroadCastResult(false, response);


            }


        } else { // Error in sending the advance

            Log.e(TAG, "Envio anticipo : Fallo al enviar anticipo : response = " + response);
            sendBroadCastResult(false, response);

        }
    }

    private void sendBroadCastResult(boolean result,String message) {

        // Any failure clears the flag and stops the service. stopSelf only requests the stop, so
        // the broadcast below is still sent.
        if (!result) {
            enviando = false;
            stopSelf();
        }

        // Listeners receive "result" as a boolean and "message" as the raw response on failure, or
        // an empty string on success.
        Intent mi = new Intent("co.movilentas.mventasg.ADVANCE_DELIVERY_RESULT");
        mi.putExtra("result", result);
        mi.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mi);
    }
}
