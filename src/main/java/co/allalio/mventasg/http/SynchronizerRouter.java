/*
 * Fetches route data on an AsyncTask background thread. doInBackground calls run(), which checks
 * connectivity, reads the API key, and passes a RoutesHandler to ReceiverHTTP for the routes
 * endpoint. The handler's listener is a Synchronizer that run() creates, not this task. After a
 * one-second pause, the receivedMessages count and the hasError flag decide whether a
 * NEW_MESSAGE_RECEIVED local broadcast goes out. handleError builds an alert and publishes
 * progress code "2".
 */
package co.allalio.mventasg.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.ui.MyProgressDialog;
import co.allalio.mventasg.utils.DataUtil;

/**
 *  Clase encargada de sincronizar la informacion de las rutas
 */
public class SynchronizerRouter extends AsyncTask<String, String , String > {


    private Context context;
    private MyProgressDialog pDialog;
    private MyProgressDialog initPDialog;
    private ProgressDialog CancelDialog;
    private AlertDialog.Builder dialog;
    /**
     * A new Synchronizer is created at each run() and given to RoutesHandler as its listener, so
     * the handler's callbacks go to that object rather than to this task.
     */
    private Synchronizer synchronizer;
    /**
     * Reset to 0 by run(). It changes only through setReceivedMessages on this task, and
     * sendBroadCast needs it above zero.
     */
    private int receivedMessages;
    private ReceiverHTTP receiver;
    private String mensaje = "";
    /**
     * Set by handleError and never cleared by run(). A true value suppresses the final broadcast.
     */
    private boolean hasError = false;
    private String TAG = "SInbox.java";

    public SynchronizerRouter(Context context){
        this.context = context;

    }

    public void run() {
        receivedMessages = 0;
        synchronizer = new Synchronizer();
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null value means there is no default network. run() then takes the connection-error
        // branch without any request.
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        Log.d(TAG, "SInbox run()");

        if (netInfo != null && netInfo.isConnected()) {
            mensaje = "none";
            DataUtil dataUtil = new DataUtil(context);
            // Sent as the API key. Defaults to "0" when nothing is stored.
            String apiKey = dataUtil.getString("CONFIG_ID", "0");

            if(!isCancelled()){
                Log.d(TAG, "Recibiendo Mensaje");
                RoutesHandler mRHandler = new RoutesHandler();
                mRHandler.setContext(context);
                mRHandler.setListener2(synchronizer);
                runSyncListener( mRHandler, "routes", apiKey);
            }

            try {
                // One-second pause before the checks. An interrupt is printed and ignored.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The broadcast needs no cancellation, no error and a positive count. Otherwise
            // nothing is sent.
            if(!isCancelled() && !hasError)
                sendBroadCast();
            if(CancelDialog != null){
                if(CancelDialog.isShowing()) CancelDialog.dismiss();
            }

        } else {
            // A connection failure sends no broadcast. The queued alert is the only signal.
            handleError("No se puede establecer conexión: ", "Por favor verifique su conexión");
            Log.e(TAG, "Error de conexión" );
        }
    }


    //ejecutar listener para recibir datos del servidor
    private void runSyncListener(ReceiverHTTPListener mRHandler, String partialURL, String apiKey) {
        // Joins API_URL with the endpoint path and runs the receiver on the calling thread.
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, partialURL);
        receiver.setApiKey(apiKey);
        receiver.setListener(mRHandler);
        receiver.run();
    }



    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(CancelDialog != null) CancelDialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);


    }

    @Override
    protected String doInBackground(String... strings) {
        run();
        return null;
    }


    public void setReceivedMessages(int receivedMessages) {
        this.receivedMessages = receivedMessages;
    }


    public void setTotalRec(int totalRec) {
        this.publishProgress("0", totalRec+"");
    }


    public void setProgress(int progress) {
        this.publishProgress("1",progress+"");
    }

    //definir en caso de error para cancelar el proceso de sincronización
    public void handleError(String error, String errorDesc) {

        // Marks the run as failed, so run() skips the broadcast after the request.
        hasError = true;

        dialog = new AlertDialog.Builder(context);
        dialog.setMessage(error + " (\"" + errorDesc + "\")");
        dialog.setCancelable(false);

        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        /*
        0 -> total entities to receive
        1 -> current entities received
        2 -> error
        */
        this.publishProgress("2");

    }

    private void sendBroadCast(){
        // Example: with receivedMessages at 4, one intent with no extras is sent. At 0, nothing is
        // sent.
        if( receivedMessages > 0 ){

            Intent intent = new Intent("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
