/*
 * Pulls new messages on an AsyncTask background thread. doInBackground calls run(), which checks
 * connectivity, reads the user id and API key from DataUtil, and passes a MessageHandler to
 * ReceiverHTTP for the messages endpoint. The handler also gets the user id, the current time and
 * this task. Through this task it can set receivedMessages or call handleError, and those values
 * decide whether a NEW_MESSAGE_RECEIVED local broadcast follows. An error alert built by
 * handleError is shown by onProgressUpdate on the main thread.
 */
package co.allalio.mventasg.http;

import android.app.Activity;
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

public class SynchronizerInbox extends AsyncTask<String, String , String> {


    private Context context;
    private MyProgressDialog pDialog;
    private MyProgressDialog initPDialog;
    private ProgressDialog CancelDialog;
    private AlertDialog.Builder dialog;
    /**
     * Reset at the start of each run(). sendBroadCast fires only when this is above zero.
     */
    private int receivedMessages;
    private ReceiverHTTP receiver;
    private String mensaje = "";
    /**
     * Set by handleError and not cleared by run(). A true value suppresses the final broadcast.
     */
    private boolean hasError = false;
    private String TAG = "SInbox.java";

    public SynchronizerInbox(Context context){
        this.context = context;

    }

    public void run() {
        receivedMessages = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null value means there is no default network. run() then takes the connection-error
        // branch.
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        Log.d(TAG, "SInbox run()");

        if (netInfo != null && netInfo.isConnected()) {
            mensaje = "none";
            DataUtil dataUtil = new DataUtil(context);
            // The "cod" value becomes the handler's user id. "0" is used when nothing is stored.
            String userId = dataUtil.getString("cod", "0");
            String apiKey = dataUtil.getString("CONFIG_ID", "0");
            // Local time as year-month-day hours:minutes:seconds in the device locale, handed to
            // the handler as the sync time.
            String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

            if(!isCancelled()){
                Log.d(TAG, "Recibiendo Mensaje");
                // The handler reports to this task. setReceivedMessages and handleError calls made
                // before runSyncListener returns are seen by the checks below.
                MessageHandler mMHandler = new MessageHandler();
                mMHandler.setContext(context);
                mMHandler.setUserId(userId);
                mMHandler.setNowDate(nowDate);
                mMHandler.setListener2(this);
                runSyncListener( mMHandler, "messages", apiKey);
            }

            try {
                // One-second pause before the checks. An interrupt is printed and the sync
                // continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The broadcast is sent only when the task is not cancelled, there is no error, and at
            // least one message was counted.
            if(!isCancelled() && !hasError)
                sendBroadCast();
            if(CancelDialog != null){
                if(CancelDialog.isShowing()) CancelDialog.dismiss();
            }

        } else {
            // No broadcast is sent on a connection failure. The queued alert is the only signal.
            handleError("No se puede establecer conexión: ", "Por favor verifique su conexión");
            Log.e(TAG, "Error de conexión" );
        }
    }


    //ejecutar listener para recibir nuevos mensajes
    private void runSyncListener(ReceiverHTTPListener mMHandler, String partialURL, String apiKey) {
        // Joins API_URL with the endpoint path and runs the receiver on the calling thread.
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, partialURL);
        receiver.setApiKey(apiKey);
        receiver.setListener(mMHandler);
        receiver.run();
    }



    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(CancelDialog != null) CancelDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Shows the alert only for code "2", once a builder exists, and only when the context is
        // an Activity that is not finishing. A Service or Application context never gets a dialog.
        if (values.length > 0 && "2".equals(values[0]) && dialog != null
                && context instanceof Activity && !((Activity) context).isFinishing()) dialog.show();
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

        // Marks the run as failed so run() skips the broadcast. publishProgress below passes the
        // alert to the main thread.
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
        // Example: setReceivedMessages(2) leads to one intent with no extras. A count of 0 sends
        // nothing.
        if( receivedMessages > 0 ){

            Intent intent = new Intent("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
