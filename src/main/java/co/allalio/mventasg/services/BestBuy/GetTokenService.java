/*
 * Requests a Best Buy session token in the background and reports the outcome to the rest of the
 * app. onStartCommand builds a GET_TOKEN JSON request and hands it to a SenderBestBuyHTTP running
 * on a new thread, with this service registered as its listener. handleResponse then parses the
 * reply, stores the token and session id through DataUtil when codMensaje is "1", and sends a
 * local broadcast with status 1 or 0. Each branch of handleResponse broadcasts once and then stops
 * the service.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenService extends Service implements ListenerSenderHTTP{

    private Context context;
    /**
     * Created in onCreate, which Android runs before any onStartCommand, so it is ready when
     * handleResponse saves the token.
     */
    private DataUtil dataUtil;

    private static String TAG = "ChangePassService.java";

    /**
     * Called after every broadcast in handleResponse, so the service does not keep running once a
     * result is known.
     */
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
            // This only starts the request; the server's answer arrives later in handleResponse,
            // so this catch covers failures while building or launching the request, not the
            // reply.
            getToken();
        }catch(Exception e) {
            e.printStackTrace();
            broadcastStatus(false, "Exception getting user data");
            detenerServicio();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void getToken() {
        try {
                String pattern = "dd/MM/yyy";
                DateFormat df = new SimpleDateFormat(pattern);
                Date today = new Date();
                // The date is formatted with the device's default locale and time zone and sent as
                // fechaTx.
                String fechaTx = df.format(today);
                JSONObject toSend = new JSONObject();
                JSONObject user = new JSONObject();
                toSend.put("command", "GET_TOKEN");
                toSend.put("fechaTx", fechaTx);
                toSend.put("origen", "PC0000000012");
                user.put("usuario", "YOUR_USERNAME");
                user.put("password", "YOUR_PASSWORD");
                // The body ends up shaped as {command, fechaTx, origen, user: {usuario,
                // password}}.
                toSend.put("user", user);

                String strTosend = toSend.toString();
                // The payload carries the credentials, so only the command is logged
                Log.d(TAG, "toSend GET_TOKEN");

                SenderBestBuyHTTP senderBestBuyHTTP = new SenderBestBuyHTTP(co.allalio.mventasg.AllaLioSystem.Constants.URL_TOKEN_BEST_BUY, "");
                senderBestBuyHTTP.setDataToSend(strTosend);
                senderBestBuyHTTP.setListener(this);
                // The HTTP call runs on its own thread so the service's main thread is not
                // blocked, and getToken returns as soon as the thread starts.
                Thread threadd = new Thread(senderBestBuyHTTP);
                threadd.start();

        }catch (JSONException exj) {
            exj.printStackTrace();
        }
    }

    @Override
    public void handleResponse(String res, boolean status) {
        // When status is false, the else branch reports failure with res appended to the message
        // instead of parsing it.
        if(status) {
            try{
                JSONObject json = new JSONObject(res);

                // getString throws JSONException when a key is absent, so a reply without
                // codMensaje, mensaje, idSesion or token goes to the JSONException catch.
                String codMensaje = json.getString("codMensaje");
                String mensaje = json.getString("mensaje");

                // "1" means the token was granted
                if(!codMensaje.equalsIgnoreCase("1")) {
                    broadcastStatus(false, mensaje);
                    detenerServicio();
                    return;
                }
                String sesionID = json.getString("idSesion");
                String token = json.getString("token");
                // Other code must read these exact keys to find the token and session; on success
                // the whole raw reply, not just the token, is broadcast as the message.
                dataUtil.putSaveString("TOKEN_BEST_NUY", token);
                dataUtil.putSaveString("SESION_BEST_NUY", sesionID);
                broadcastStatus(true, res);
                detenerServicio();

            } catch(JSONException ex) {
                ex.printStackTrace();
                broadcastStatus(false, "JsonException getting result");
                detenerServicio();
            } catch (Exception ex){
                ex.printStackTrace();
                broadcastStatus(false, "Exception getting result");
                detenerServicio();
            }


        } else {
            Log.e(TAG, "No se pueden enviar UpdateGcmServic... finalizando servicio");
            broadcastStatus(false, "Error updating password: "+res);
            detenerServicio();
        }


    }


    private void broadcastStatus(boolean status, String message) {

        // Receivers filter on this action and read "status" as an int (1 for success, 0 for
        // failure) and "message" as a String; LocalBroadcastManager delivers only to receivers
        // registered in this app's process.
        Intent intent = new Intent("co.movilentas.mvtransg.TOKEN_BEST_BUY_RESULT");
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
