/*
 * Fetches the state of devolutions on an AsyncTask background thread: doInBackground calls run(),
 * which checks connectivity and then passes a DevolutionStateHandler to ReceiverHTTP for the
 * autoventas/devolutions endpoint. The handler gets this task through setListener2(this). The
 * receivedMessages count and the hasError flag it may set decide whether a NEW_MESSAGE_RECEIVED
 * local broadcast goes out at the end. Errors go through handleError, which builds an alert and
 * publishes progress code "2".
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clase que maneja la sincronización del estado de las devoluciones
 */
public class SynchronizerDevolutionState extends AsyncTask<String, String, String> {

    private Context context;
    private MyProgressDialog pDialog;
    private MyProgressDialog initPDialog;
    private ProgressDialog CancelDialog;
    private AlertDialog.Builder dialog;
    /**
     * Reset at each run(). sendBroadCast fires only when this is above zero.
     */
    private int receivedMessages;
    private ReceiverHTTP receiver;
    private String mensaje = "";
    /**
     * Set to true by handleError and never cleared by run(). A true value suppresses the final
     * broadcast.
     */
    private boolean hasError = false;
    private String TAG = "SInbox.java";

    public SynchronizerDevolutionState(Context context){
        this.context = context;

    }

    public void run() {
        receivedMessages = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no default network. run() then takes the connection-error
        // branch without making any request.
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        Log.d(TAG, "SInbox run()");

        if (netInfo != null && netInfo.isConnected()) {
            mensaje = "none";
            DataUtil dataUtil = new DataUtil(context);
            String userId = dataUtil.getString("cod", "0");
            // Passed to ReceiverHTTP as the API key. Defaults to "0" when nothing is stored.
            String apiKey = dataUtil.getString("CONFIG_ID", "0");
            String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

            if(!isCancelled()){
                Log.d(TAG, "Recibiendo Devolution state");
                // The handler reports back to this task. Calls it makes to setReceivedMessages or
                // handleError during the request are seen by the checks after the pause.
                DevolutionStateHandler mMHandler = new DevolutionStateHandler();
                mMHandler.setContext(context);
                mMHandler.setListener2(this);
                runSyncListener( mMHandler, "autoventas/devolutions", apiKey);
            }

            try {
                // One-second pause before the checks. An interrupt is printed and otherwise
                // ignored.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The broadcast needs three things: no cancellation, no error, and at least one item
            // counted. Otherwise listeners hear nothing.
            if(!isCancelled() && !hasError)
                sendBroadCast();
            if(CancelDialog != null){
                if(CancelDialog.isShowing()) CancelDialog.dismiss();
            }

        } else {
            handleError("No se puede establecer conexión: ", "Por favor verifique su conexión");
            // A connection failure sends no broadcast. Building the alert is the only response
            // here.
            Log.e(TAG, "Error de conexión" );
        }
    }


    //ejecutar listener para recibir datos del servidor
    private void runSyncListener(ReceiverHTTPListener mMHandler, String partialURL, String apiKey) {
        // ReceiverHTTP joins API_URL with the endpoint path and runs on the calling thread.
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, partialURL);
        receiver.setApiKey(apiKey);
        receiver.setListener(mMHandler);
        receiver.run();
    }



    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs on the main thread after the task is cancelled. It shows the cancel dialog only
        // when one has been set.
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
        System.out.println("handle error sync deolution");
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
        System.out.println("send broadcat synchron");
        // Example: after a handler calls setReceivedMessages(3), one intent with no extras is
        // sent. With 0, nothing is sent.
        if( receivedMessages > 0 ){

            Intent intent = new Intent("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
