/*
 * Uploads locally stored collection records one at a time to the API's "collections" resource,
 * then applies the server's acceptance to local data. onCreate loads the CONFIG_ID key and the app
 * version name. onStartCommand starts a send unless the key is the default "0" or a reply is still
 * pending. sendPedido builds the JSON body from the record returned by getConfirmed and its detail
 * rows, and posts it through a SenderHTTP run on a new thread; handleResponse receives the reply,
 * stores the server id, lowers invoice balances, raises the customer's quota, broadcasts the
 * result and calls sendPedido again for the next record. When no record is left, the pending photo
 * upload service is started and this one stops; a failed reply broadcasts false and stops it.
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
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.CollectionDetail;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CollectionDetailDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCollectionService extends Service implements ListenerSenderHTTP {
    /**
     * Key sent with every request; it stays "0" when CONFIG_ID is unset or unreadable, and
     * onStartCommand treats "0" as a reason to stop instead of sending.
     */
    private  String apiKey = "0";
    private DataUtil dataUtil;
    private String TAG = "EPService.java";

    private Context mContext;
    /**
     * Record whose request is in flight; handleResponse reads its id, customer and value, so it
     * must not be replaced before that reply is handled.
     */
    private co.allalio.mventasg.data.Collection collection;
    private CollectionDAO pedidoDAO;
    /**
     * Detail rows of the in-flight record, kept so that handleResponse adjusts exactly the
     * invoices that were sent.
     */
    private List<CollectionDetail> details;
    private String appVersion = "";
    // True while a request is waiting for its reply; guarded by this.
    private boolean sending = false;

    public SendCollectionService() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = SendCollectionService.this;
        pedidoDAO = new CollectionDAO(this);
        dataUtil = new DataUtil(this);

        try {
            // A stored value of another type throws ClassCastException; the key then keeps "0" and
            // the service stops on its first start command.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(SendCollectionService.this,"Error getting user data",Toast.LENGTH_LONG).show();
        }

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pinfo.versionName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG,"ONSTARTCOMMAND()");
        if(!apiKey.equalsIgnoreCase("0")){
            // The check and the start of a send share the monitor with the synchronized
            // handleResponse, so a start command arriving while a reply is pending does not post a
            // second request for the same record.
            synchronized (this) {
                if (!sending) {
                    sendPedido();
                }
            }
        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendPedido(){
        // handleResponse calls this again after storing the server id, so each call works on
        // whatever record getConfirmed returns next, and null ends the loop.
        collection = pedidoDAO.getConfirmed();
        //detener el servicio si los pedidos se terminaron
        if(collection != null){
            JSONObject json = new JSONObject();
            try {
                json.put("user", collection.getSalesmanId());
                json.put("cus_id",collection.getCustomerId());
                json.put("term",collection.getTerm());
                json.put("value",collection.getValue());
                json.put("cdate",collection.getDate());
                json.put("check_num", collection.getCheckNumber());
                json.put("bank_name",collection.getBankName());
                json.put("bank_num",collection.getBankNumber());
                json.put("cons_num",collection.getConsignmentNum());
                json.put("version", appVersion);
                json.put("reca_obs", collection.getRecaudoObservation());
                json.put("pname", collection.getPhotoName());
                json.put("collection_type", collection.getCollection_type());
                json.put("consignment_date", collection.getConsignment_date());

                CollectionDetailDAO detalleDAO = new CollectionDetailDAO(SendCollectionService.this);
                details = detalleDAO.listByCollectionid(collection.getId());

                // A null list returns before sending is set, so a later start command can try this
                // record again.
                if(details == null) {
                    Toast.makeText(SendCollectionService.this,"Error getting collections to send",Toast.LENGTH_LONG).show();
                    return;
                }
                // One detail gets an explicit JSONArray because JSONObject.accumulate stores a
                // first value as a plain object, which would give "detail": {...} instead of
                // "detail": [{...}]; from the second value on, accumulate turns the key into an
                // array, so three details give an array of three objects.
                if(details.size()==1) {
                    JSONObject jsonDetalle = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    CollectionDetail detalle = details.get(0);
                    try {
                        jsonDetalle.put("invoice_id", detalle.getInvoiceId());
                        jsonDetalle.put("value", detalle.getValue());
                        jsonDetalle.put("state", detalle.getStatus());

                        jsonArray.put(jsonDetalle);
                        json.put("detail", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }else if (details.size()>1) {
                    for(CollectionDetail detalle: details) {
                        JSONObject jsonDetalle = new JSONObject();
                        Log.d(TAG, "Envio recaudos : creando el Json de detalle  (varios)");
                        try {
                            jsonDetalle.put("invoice_id", detalle.getInvoiceId());
                            jsonDetalle.put("value", detalle.getValue());
                            jsonDetalle.put("state", detalle.getStatus());
                            json.accumulate("detail", jsonDetalle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    Log.e(TAG,"Envio recaudos : error al contar detalle de recaudos");
                    return;
                }


                String toSend = json.toString();
                Log.d(TAG, "Envio recaudos : toSend = " + toSend );
                SenderHTTP server = new SenderHTTP(AllaLioSystem.Constants.API_URL,"collections");
                server.setApiKey(apiKey);
                server.setDataToSend(toSend);
                server.setListener(this);
                Thread hilo = new Thread(server);
                // The flag is set before the thread starts; otherwise a fast reply could clear it
                // first and leave it stuck at true, blocking every later send.
                sending = true;
                hilo.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Log.d(TAG, "Envio de recaudos  : No hay recaudos en estado 0");
            // With nothing left to send, the pending photo upload service is started before this
            // service stops.
            Intent servicio = new Intent(mContext, SendPendCollectionPhotoService.class);
            mContext.startService(servicio);
            stopSelf();
        }
    }


    @Override
    public synchronized void handleResponse(String response, boolean success) {
        // Cleared first so that the sendPedido call below, and any later start command, may post
        // again.
        sending = false;
        if (success) {
            try {
                JSONObject json = new JSONObject(response);
                String resultado = json.getString("error");

                // The server reports failure in the "error" string, compared ignoring case; on
                // failure no local data is changed for this record.
                if (resultado.equalsIgnoreCase("True")) {
                    Log.e(TAG,"Error sending collection. response: " + response );
                    sendBroadCastResult(false, response);
                    return;
                }else{
                    // "order_id" carries the server's id for the accepted record, stored together
                    // with its status change.
                    String idRecibido = json.getString("order_id");
                    Log.d(TAG,"Envio recaudos : idRecibido = "+ idRecibido);
                    pedidoDAO.updateStatusAndGottenId(collection.getId(),idRecibido);
                }

                //Código agregado para desactualizar los saldos al realizar un recaudo
                InvoiceDAO invoiceDAO = new InvoiceDAO(SendCollectionService.this);
                for(CollectionDetail detail:details){
                    // Status "T" settles the invoice, so its balance becomes 0; status "P"
                    // subtracts the detail value, so a balance of 500.0 and a value of 200.0 leave
                    // 300.0. Any other status leaves the invoice untouched.
                    if(detail.getStatus().equalsIgnoreCase("T")){
                        invoiceDAO.updateBalanceById(detail.getInvoiceId(),0.0);
                    }else if(detail.getStatus().equalsIgnoreCase("P")){
                        Invoice invoice = invoiceDAO.getOneByMvId(detail.getInvoiceId());
                        double oldBalance = invoice.getBalance();
                        invoiceDAO.updateBalanceById(detail.getInvoiceId(),oldBalance-detail.getValue());
                    }
                }
                //Código agregado para recuperar el cupo al realizar un recaudo
                CustomerDAO customerDAO = new CustomerDAO(SendCollectionService.this);
                // The collected total goes back to the customer's available quota: a quota of
                // 1000.0 plus a collection of 300.0 gives 1300.0.
                double oldQuota = customerDAO.getCustomerInformation(collection.getCustomerId()).getAvailableQuota();
                double newQuota = oldQuota + collection.getValue();
                customerDAO.updateQuota(collection.getCustomerId(), newQuota);

                // One success broadcast goes out per accepted record, before the next record is
                // read and sent.
                sendBroadCastResult(true, "");
                sendPedido();


            } catch (JSONException e) {
                Log.e("ERService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);
            } catch (Exception e) {
                Log.e("ERService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);
            }
        }else{
            Log.e(TAG,"Envio recaudos : Fallo al enviar recaudo : response = "+response);
            sendBroadCastResult(false, response);
        }
    }
    /**
     * Publishes the outcome through the local broadcast manager under the
     * COLLECTION_DELIVERY_RESULT action, with "result" and "message" extras; a false result also
     * stops the service, ending the upload loop.
     */
    private void sendBroadCastResult(boolean success,String msg){
        Intent intent = new Intent("co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT");
        // You can also include some extra data.
        intent.putExtra("result", success);
        intent.putExtra("message",msg);
        LocalBroadcastManager.getInstance(SendCollectionService.this).sendBroadcast(intent);
        if(!success){
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }
}
