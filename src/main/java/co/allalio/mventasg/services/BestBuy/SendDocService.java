/*
 * Posts a prepared document payload to the Best Buy docs endpoint and reports whether it was
 * accepted. onStartCommand takes the ready-made JSON string from the "toSend" intent extra.
 * sendCollection passes it unchanged to a SenderBestBuyHTTP on a new thread, with this service as
 * listener. handleResponse treats codMensaje "202" as success; every other outcome is logged
 * through MvUtil.sendUserLog and broadcast as a failure. Each branch broadcasts once and then
 * stops the service.
 */
package co.allalio.mventasg.services.BestBuy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderBestBuyHTTP;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDocService extends Service implements ListenerSenderHTTP{

    private Context context;
    private DataUtil dataUtil;
    /**
     * Holds the payload of the most recent start request; each new start overwrites it.
     */
    private String toSend = "";

    private static String TAG = "ChangePassService.java";

    private void detenerServicio(){
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");
    }

    @Override public void onCreate() {
        super.onCreate();

        context = this;
        dataUtil = new DataUtil(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        Log.d(TAG, "ONSTARTCOMMAND()");

        try{
            // A null intent or missing extras bundle throws here and is caught below, which
            // broadcasts failure and stops the service. A missing "toSend" key yields null, which
            // is passed on unchanged.
            toSend = intent.getExtras().getString("toSend");
            sendCollection(toSend);
        }catch(Exception e) {
            e.printStackTrace();
            broadcastStatus(false, "Exception getting user data");
            detenerServicio();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendCollection(String strTosend) {
        try {
                Log.d(TAG, "toSend" + strTosend);
                SenderBestBuyHTTP senderBestBuyHTTP = new SenderBestBuyHTTP(co.allalio.mventasg.AllaLioSystem.Constants.URL_DOCS_BEST_BUY, "");
                senderBestBuyHTTP.setDataToSend(strTosend);
                senderBestBuyHTTP.setListener(this);
                // Runs the request on its own thread; the result comes back later through
                // handleResponse.
                Thread threadd = new Thread(senderBestBuyHTTP);
                threadd.start();
        }catch (Exception exj) {
            exj.printStackTrace();
        }
    }

    @Override
    public void handleResponse(String res, boolean status) {
        if(status) {
            try{
                JSONObject json = new JSONObject(res);

                // "202" means the document was accepted
                String codMensaje = json.getString("codMensaje");
                // On any other code, the whole raw reply is both broadcast and logged, so the
                // receiver sees the server's full answer.
                if(!codMensaje.equalsIgnoreCase("202")) {
                    broadcastStatus(false, res);
                    MvUtil.sendUserLog(context, "error", "sync", "SendDocService1 BB Error: "+res);
                    detenerServicio();
                    return;
                }

                broadcastStatus(true, res);
                detenerServicio();
            } catch(JSONException ex) {
                ex.printStackTrace();
                // Each failure path logs its own numbered label (SendDocService1 to 4), so the
                // logged message shows which branch failed.
                MvUtil.sendUserLog(context, "error", "sync", "SendDocService2 BB Error: "+ex.getMessage());
                broadcastStatus(false, "JsonException getting result");
                detenerServicio();
            } catch (Exception ex){
                ex.printStackTrace();
                MvUtil.sendUserLog(context, "error", "sync", "SendDocService3 BB Error: "+ex.getMessage());
                broadcastStatus(false, "Exception getting result");
                detenerServicio();
            }


        } else {
            Log.e(TAG, "No se pueden enviar UpdateGcmServic... finalizando servicio");
            MvUtil.sendUserLog(context, "error", "sync", "SendDocService4 BB Error: No can't connect to service");
            broadcastStatus(false, "Error updating password: "+res);
            detenerServicio();
        }


    }


    private void broadcastStatus(boolean status, String message) {
        // The action differs from the token service's, so receivers can tell the two results
        // apart, while the extras keep the same status and message layout.
        Intent intent = new Intent("co.movilentas.mvtransg.SEND_DOC_BEST_BUY_RESULT");
        intent.putExtra("status", status ? 1 : 0);
        intent.setPackage("co.allalio.mventasg");
        intent.putExtra("message", message);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(intent);

    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }
}
