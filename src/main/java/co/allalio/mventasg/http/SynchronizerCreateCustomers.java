/*
 * Syncs customers in two steps on an AsyncTask background thread: doInBackground calls run(),
 * which checks connectivity and then hands a CreateCustomerHandler and a
 * CreateCustomerAddressHandler to ReceiverHTTP for the customers and customers/addresses
 * endpoints. Each handler gets this task through setListener2(this), so it can call back into
 * handleError, setReceivedMessages, setTotalRec or setProgress. The shared hasError flag decides
 * whether the address step runs and whether the outcome counts as a success. Every call to run()
 * ends with one local broadcast that carries a result flag and a message. handleError builds an
 * alert, which onProgressUpdate then shows on the main thread.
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
import co.allalio.mventasg.R;
import co.allalio.mventasg.ui.MyProgressDialog;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  Clase encargada de sincronizar los clientes creados y sus direcciones
 */
public class SynchronizerCreateCustomers extends AsyncTask<String, String , String> {

    private Context context;
    private MyProgressDialog pDialog;
    private MyProgressDialog initPDialog;
    private ProgressDialog CancelDialog;
    private AlertDialog.Builder dialog;
    /**
     * Reset to 0 at the start of each run() and changed only through setReceivedMessages.
     */
    private int receivedMessages;
    private ReceiverHTTP receiver;
    private String mensaje = "";
    /**
     * Set by handleError or setError. Once it is true, the address step is skipped and run()
     * broadcasts a failure. run() never resets it.
     */
    private boolean hasError = false;
    private String TAG = "SInvoices.java";

    public SynchronizerCreateCustomers(Context context){
        this.context = context;

    }

    /**
     * Lets a handler or a caller mark the sync as failed without building an alert. This still
     * skips the remaining step and turns the result broadcast into a failure.
     */
    public void setError( boolean err){
        this.hasError = err;
    }


    public void run() {
        receivedMessages = 0;
        // getActiveNetworkInfo returns null when there is no default network, which sends run() to
        // the connection-error branch.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        Log.d(TAG, "SInvoices run()");

        if (netInfo != null && netInfo.isConnected()) {
            mensaje = "none";
            DataUtil dataUtil = new DataUtil(context);
            String userId = dataUtil.getString("cod", "0");
            // The stored CONFIG_ID is used as the API key for both requests. If nothing is stored,
            // "0" is sent.
            String apiKey = dataUtil.getString("CONFIG_ID", "0");
            String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

            if(!isCancelled()){

                mensaje = context.getString(R.string.msg_getting_customers);
                // The handler calls back into this task. An error it reports through handleError
                // before runSyncListener returns is seen by the hasError check below.
                CreateCustomerHandler mMHandler = new CreateCustomerHandler();
                mMHandler.setContext(context);
                mMHandler.setListener2(this);
                runSyncListener( mMHandler, "customers", apiKey);
            }

            try {
                // Waits one second before the flags are checked. An interrupt only prints its
                // stack trace, and the sync goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Addresses are requested only after the customer step ends with no cancellation and
            // no error. A failed customer request therefore leaves addresses untouched.
            if(!isCancelled() && !hasError){

                mensaje = context.getString(R.string.msg_getting_coordinates);
                CreateCustomerAddressHandler mMLHandler = new CreateCustomerAddressHandler();
                mMLHandler.setContext(context);
                mMLHandler.setListener2(this);
                runSyncListener( mMLHandler, "customers/addresses", apiKey);

            }


            // A connected run sends exactly one result: true with an empty message, or false with
            // a single fixed text that covers both cancellation and error.
            if( !isCancelled() && !hasError ) {
                sendBroadCastResult(true, "");
            }else{
                Log.e(TAG, "Cancelado o tiene error" );
                sendBroadCastResult(false, "Cancelado o tiene error");
            }

            if(CancelDialog != null){
                if(CancelDialog.isShowing()) CancelDialog.dismiss();
            }

        } else {
            // handleError sets hasError and queues the alert. The failure is also broadcast, so
            // listeners get a result in this case too.
            handleError("No se puede establecer conexión: ", "Por favor verifique su conexión");
            Log.e(TAG, "Error de conexión" );
            sendBroadCastResult(false, "Error de conexión");
        }
    }


    //ejecutar listener para recibir datos del servidor
    private void runSyncListener(ReceiverHTTPListener mMHandler, String partialURL, String apiKey) {
        // Builds the request from the base API_URL plus the endpoint path, then calls run()
        // directly on the current thread.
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
    protected void onPostExecute(String s) {
        super.onPostExecute(s);


    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Reacts only to code "2" from handleError, and only once a builder exists. create()
        // builds a new dialog from the builder on each call.
        if (values.length > 0 && "2".equals(values[0]) && dialog != null) {
            dialog.create().show();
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

        // This may be called from the background thread. publishProgress hands the display over to
        // onProgressUpdate on the main thread.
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
        Intent intent = new Intent("co.movilentas.mventasg.NEW_CUSTOMER_UPDATE_RESULT");
        intent.putExtra("result", isSuccess);
        intent.putExtra("message", messageError);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
