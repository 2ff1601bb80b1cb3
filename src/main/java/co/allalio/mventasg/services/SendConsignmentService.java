/*
 * Uploads stored consignment records, each with the collections it covers, one at a time to the
 * API's "consignments" resource. onStartCommand calls sendPedido unless the CONFIG_ID key is the
 * default "0"; sendPedido builds the JSON body from the record returned by getConfirmed and its
 * detail rows, and posts it on a new thread through SenderHTTP. handleResponse stores the server's
 * id, marks each listed collection as consigned, broadcasts success and calls sendPedido again for
 * the next record. When none remain it starts the pending photo upload service and stops; a failed
 * reply broadcasts false and stops it.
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
import co.allalio.mventasg.data.Consignment;
import co.allalio.mventasg.data.ConsignmentDetail;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.ConsignmentDAO;
import co.allalio.mventasg.database.ConsignmentDetailDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendConsignmentService extends Service implements ListenerSenderHTTP {
    /**
     * Key sent with every request; it stays "0" when CONFIG_ID is unset or unreadable, which makes
     * onStartCommand stop the service.
     */
    private  String apiKey = "0";
    private DataUtil dataUtil;
    private String TAG = "SCService.java";
    private Context mContext;

    /**
     * Consignment whose request is in flight; handleResponse needs its id to store the server's
     * id.
     */
    private Consignment pedidoActual;
    private ConsignmentDAO pedidoDAO;
    /**
     * Detail rows of the in-flight consignment; handleResponse marks their collection ids as
     * consigned, so it must see the same list that was sent.
     */
    private List<ConsignmentDetail> detalles;
    private String appVersion ="";
    // True while a consignment is posted and its reply has not come back; guarded by this.
    private boolean sending = false;

    public SendConsignmentService() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"ONDESTROY()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = SendConsignmentService.this;
        pedidoDAO = new ConsignmentDAO(this);
        dataUtil = new DataUtil(this);

        try {
            // A stored value of another type throws ClassCastException, leaving the key at "0".
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(SendConsignmentService.this,"Error getting user data",Toast.LENGTH_LONG).show();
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
            sendPedido();
        }else{
            stopSelf();
        }

            return super.onStartCommand(intent, flags, startId);
    }

    private synchronized void sendPedido(){
        // Start commands and the recursive call from handleResponse both pass this guard, so at
        // most one request is pending at a time.
        if (sending) {
            return;
        }
        // Each call takes whatever record getConfirmed returns next; null ends the loop.
        pedidoActual = pedidoDAO.getConfirmed();
        if(pedidoActual != null){
            JSONObject json = new JSONObject();
            try {
                //bank,cnumber,user,cvalue, cdate, cobs, evalue, total, detail[collection_id, value]
                json.put("bank",pedidoActual.getBankId());
                json.put("cnumber",pedidoActual.getConsignmentNumber());
                json.put("user",pedidoActual.getSalesmanId());
                json.put("cvalue", pedidoActual.getCheckVal());
                json.put("evalue", pedidoActual.getCashVal());
                json.put("total",pedidoActual.getValue());
                json.put("cdate",pedidoActual.getDate());
                json.put("cobs", pedidoActual.getConsignmentObservation());

                json.put("version", appVersion);
                json.put("pname", pedidoActual.getPhotoName());


                ConsignmentDetailDAO detalleDAO = new ConsignmentDetailDAO(SendConsignmentService.this);
                detalles = detalleDAO.listByConsignmentId(pedidoActual.getId());
                // A null list returns before sending is set, so a later start command can retry.
                if(detalles == null){
                    Toast.makeText(SendConsignmentService.this,"Error getting consignments to send", Toast.LENGTH_LONG).show();
                    return;
                }

                // One detail gets an explicit JSONArray because JSONObject.accumulate stores a
                // first value as a plain object, giving "detail": {...}; from the second value on
                // it builds an array, so two details give "detail": [{...},{...}].
                if(detalles.size()==1) {
                    JSONObject jsonDetalle = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    ConsignmentDetail detalle = detalles.get(0);
                    try {
                        jsonDetalle.put("collection_id", detalle.getCollectionId());
                        jsonDetalle.put("value", detalle.getValue());
                        jsonArray.put(jsonDetalle);
                        json.put("detail",jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }else if(detalles.size()>1){
                    for(ConsignmentDetail detalle: detalles) {
                        JSONObject jsonDetalle = new JSONObject();
                        Log.d(TAG, "Envio consignaciones : creando el Json de detalle consoginacion (varios)");
                        try {
                            jsonDetalle.put("collection_id", detalle.getCollectionId());
                            jsonDetalle.put("value", detalle.getValue());
                            json.accumulate("detail", jsonDetalle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Log.e(TAG,"Envio consignaciones : error al contar detalle de consignaciones");
                    return;
                }



                String toSend = json.toString();
                Log.d(TAG, "Envio consignments : toSend = " + toSend );
                SenderHTTP server = new SenderHTTP(AllaLioSystem.Constants.API_URL,"consignments");
                server.setApiKey(apiKey);
                server.setDataToSend(toSend);
                server.setListener(this);
                Thread hilo = new Thread(server);
                // Set before the thread starts so that a fast reply cannot clear the flag first
                // and leave it stuck at true.
                sending = true;
                hilo.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Log.d(TAG, "Envio de consiganciones  : No hay consignaciones en estado 0");
            // The pending photo service is started with the extra notify_pendingsReports set to
            // false.
            Intent intent = new Intent(mContext, SendPendConsignmentPhotoService.class);
            intent.putExtra("notify_pendingsReports", false);
            mContext.startService(intent);
            stopSelf();
        }
    }

    @Override
    public synchronized void handleResponse(String response, boolean success) {
        // Cleared first so that the sendPedido call below does not return at its guard.
        sending = false;
        if (success) {
            try {
                JSONObject json = new JSONObject(response);
                String resultado = json.getString("error");

                // The "error" field is compared ignoring case; on failure neither the consignment
                // nor its collections are changed.
                if (resultado.equalsIgnoreCase("True")) {
                    Log.e(TAG,"Error sending consignment. response: " + response );
                    sendBroadCastResult(false, response);
                    return;
                }else{
                    // For consignments the server's id comes back in "newness_id" and is stored
                    // with the status change.
                    String idRecibido = json.getString("newness_id");
                    Log.d(TAG,"Envio consignaciones : idRecibido = "+ idRecibido);
                    pedidoDAO.updateStatusAndGottenId(pedidoActual.getId(),idRecibido);
                }
                //marcar en la base de datos cada uno de los recaudos como consignado
                CollectionDAO collectionDAO = new CollectionDAO(SendConsignmentService.this);
                // Every collection covered by the consignment is marked consigned, so a
                // consignment with three details updates three collections.
                for(ConsignmentDetail detail:detalles){
                    collectionDAO.updateIsConsigned(detail.getCollectionId(), true);
                }

                sendBroadCastResult(true, "");
                sendPedido();

            } catch (JSONException e) {
                Log.e("SCService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);
            } catch (Exception e) {
                // Any other exception, including one from the consigned updates, is handled like a
                // failed reply: a failure broadcast and a stop.
                Log.e("SCService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);
            }


        }else{
            Log.e(TAG,"Envio consignaciones : Fallo al enviar  : response = "+response);
            sendBroadCastResult(false, response);
        }
    }
    /**
     * Publishes the outcome through the local broadcast manager under the
     * CONSIGNMENT_DELIVERY_RESULT action, with "result" and "message" extras; a false result also
     * stops the service, ending the loop.
     */
    private void sendBroadCastResult(boolean success,String msg){
        Intent intent = new Intent("co.movilentas.mventasg.CONSIGNMENT_DELIVERY_RESULT");
        // You can also include some extra data.
        intent.putExtra("result", success);
        intent.putExtra("message",msg);
        LocalBroadcastManager.getInstance(SendConsignmentService.this).sendBroadcast(intent);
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
