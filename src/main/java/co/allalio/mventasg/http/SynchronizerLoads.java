/*
 * Syncs load data on an AsyncTask background thread as a four-step chain: customers/distributions,
 * customers/addresses/distributions, distribution/loads and distribution/load/details. Each step
 * gets its own handler, wired back to this task through setListenerLoads(this). A step runs only
 * if none before it was cancelled or failed. The shared hasError flag, set by handleError or
 * setError, decides between a success and a failure LOADS_UPDATE_RESULT broadcast. A failure uses
 * a stored SYNC_ERROR_MSJ text when one exists. After run() returns, onPostExecute posts a system
 * notification whenever receivedMessages is above zero.
 */
package co.allalio.mventasg.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.ui.MenuMainActivity;
import co.allalio.mventasg.ui.MyProgressDialog;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Manejador de sincronización de Información de Cargue
 */
public class SynchronizerLoads extends AsyncTask<String, String , String > {

    private Context context;
    private MyProgressDialog pDialog;
    private MyProgressDialog initPDialog;
    private ProgressDialog CancelDialog;
    private AlertDialog.Builder dialog;
    /**
     * Reset to 0 by run(). Only setReceivedMessages changes it afterwards, and onPostExecute reads
     * it to pick the notification title.
     */
    private int receivedMessages;
    private ReceiverHTTP receiver;
    private String mensaje = "";
    /**
     * Set by handleError or setError and never reset by run(). A true value skips every later step
     * and makes the result a failure.
     */
    private boolean hasError = false;
    private String TAG = "SInvoices.java";
    /**
     * Holds the failure text read from DataUtil in the error branch of run(). It stays null when
     * nothing is stored.
     */
    private String errorMsj = null;

    public SynchronizerLoads(Context context){
        this.context = context;

    }

    /**
     * Lets a handler or caller fail the sync without an alert. Remaining steps are skipped and the
     * failure broadcast follows.
     */
    public void setError( boolean err){
        this.hasError = err;
    }


    public void run() {
        receivedMessages = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        Log.d(TAG, "SInvoices run()");

        if (netInfo != null && netInfo.isConnected()) {
            mensaje = "none";
            DataUtil dataUtil = new DataUtil(context);
            String userId = dataUtil.getString("USERNAME", "0");
            // Sent as the API key on all four requests. Defaults to "0" when nothing is stored.
            String apiKey = dataUtil.getString("CONFIG_ID", "0");
            String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

            if(!isCancelled()){

                mensaje = context.getString(R.string.msg_getting_customers);
                // The handler reports to this task. An error raised before runSyncListener returns
                // is seen by the guard on the next step.
                CustomerLoadsHandler mMHandler = new CustomerLoadsHandler();
                mMHandler.setContext(context);
                mMHandler.setListenerLoads(this);
                runSyncListener( mMHandler, "customers/distributions", apiKey);
            }

            // Each following step repeats this guard, so the first cancellation or error stops
            // every request after it. No pause is taken between steps.
            if(!isCancelled() && !hasError){

                mensaje = context.getString(R.string.msg_getting_coordinates);
                CustomerAddressLoadsHandler mMLHandler = new CustomerAddressLoadsHandler();
                mMLHandler.setContext(context);
                mMLHandler.setListenerLoads(this);
                runSyncListener( mMLHandler, "customers/addresses/distributions", apiKey);

            }

            if(!isCancelled() && !hasError){
                mensaje = context.getString(R.string.msg_getting_orders);
                LoadLoadsHandler mLHandler2 = new LoadLoadsHandler();
                mLHandler2.setContext(context);
                mLHandler2.setListenerLoads(this);
                runSyncListener( mLHandler2, "distribution/loads", apiKey);
            }

            // Load details are fetched last, after the loads themselves.
            if(!isCancelled() && !hasError){
                mensaje = context.getString(R.string.msg_getting_details_orders);
                LoadDetailLoadsHandler mLDHandler = new LoadDetailLoadsHandler();
                mLDHandler.setContext(context);
                mLDHandler.setListenerLoads(this);
                runSyncListener( mLDHandler, "distribution/load/details", apiKey);
            }

            if( !isCancelled() && !hasError ) {
                sendBroadCastResult(true, "");
            }else{

                // A text stored under SYNC_ERROR_MSJ replaces the generic failure message. The
                // stored value is read but not cleared here.
                errorMsj = dataUtil.getString("SYNC_ERROR_MSJ", null);

                if(errorMsj == null){
                    Log.e(TAG, "Cancelado o tiene error" );
                    sendBroadCastResult(false, "Cancelado o tiene error");
                }else{
                    Log.e(TAG, errorMsj);
                    sendBroadCastResult(false, errorMsj);
                }
            }

            if(CancelDialog != null){
                if(CancelDialog.isShowing()) CancelDialog.dismiss();
            }

        } else {
            // The connection-error branch both queues the alert and broadcasts a failure, so
            // listeners always get a result.
            handleError("No se puede establecer conexión: ", "Por favor verifique su conexión");
            Log.e(TAG, "Error de conexión" );
            sendBroadCastResult(false, "Error de conexión");
        }
    }


    //ejecutar listener para recibir datos del servidor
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
        // Shows the cancel dialog on the main thread, only when one has been set.
        if(CancelDialog != null) CancelDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Progress code "2" comes from handleError; the dialog is shown here on the main thread,
        // only when an open screen started the sync.
        if (values.length > 0 && "2".equals(values[0]) && dialog != null
                && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Runs on the main thread after run() returns. Any count above zero posts one
        // notification: a count of 1 gives the title "Pedido nuevo" and a count of 5 gives
        // "Pedidos nuevo", both with empty text.
        if( receivedMessages > 0 ){

            if( receivedMessages == 1 ) {
                showNotification(context, "Pedido nuevo", "");
            }else{
                showNotification(context, "Pedidos nuevo", "");
            }
        }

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

        // Marks the run as failed. publishProgress("2") then leads onProgressUpdate to show the
        // alert on the main thread.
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


    private void sendBroadCastResult( boolean isSuccess, String messageError ){

        // Listeners read a boolean under "result" and a String under "message". The message is
        // empty on success.
        Intent intent = new Intent("co.movilentas.mventasg.LOADS_UPDATE_RESULT");
        intent.putExtra("result", isSuccess);
        intent.putExtra("message", messageError);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void showNotification(Context context, String title, String content){

        // Tapping the notification opens MenuMainActivity. FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an existing instance in the task.
        Intent intent = new Intent(context, MenuMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent,
                PendingIntent.FLAG_ONE_SHOT);


        // Uses the device's default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.allalio)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 2 means a new notification replaces one still showing from an earlier run.
        notificationManager.notify(2 /* ID of notification */, notificationBuilder.build());

    }

}
