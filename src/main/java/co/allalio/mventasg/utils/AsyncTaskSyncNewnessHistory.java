/*
 * Syncs one customer's newness history in the background behind a progress dialog and reports a
 * result code and message. onPreExecute always shows a non-cancelable dialog, so the context must
 * be able to display one. updateStock checks for an active connected network and reads the API
 * key. If neither cancellation nor an error intervenes, it runs a ReceiverOrderHistoryHTTP on
 * "newness/history" for the customer code, listened to by a NewnessHistoryHandler that is handed
 * this task. After a one-second pause, handleError records "1011" for success or "1111" with a
 * message. onPostExecute closes the dialog and passes both values to an order-history callback.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.http.NewnessHistoryHandler;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverOrderHistoryHTTP;

public class AsyncTaskSyncNewnessHistory extends AsyncTask<String, String, String> {

    private String resultado = "1111";
    private String resultadoMsg = "";
    private boolean hasError = false;
    private ProgressDialog pDialog;
    private Context context;
    /**
     * The callback is an AsyncTaskSyncOrderHistoryListener, and onPostExecute invokes its
     * onTaskCompleteOrderHistory method.
     */
    private AsyncTaskSyncOrderHistoryListener<String> callback;
    private ReceiverOrderHistoryHTTP receiver;
    private String customerCode;

    public AsyncTaskSyncNewnessHistory(Context context, AsyncTaskSyncOrderHistoryListener<String> callback, String customerCode) {
        this.context = context;
        this.callback = callback;
        this.customerCode = customerCode;
    }

    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.updating_newness));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    protected String doInBackground(String... args) {
        updateStock();
        return null;
    }

    public void updateStock() {
        try {
            // getActiveNetworkInfo returns null when there is no active network, which the check
            // below treats as offline.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if(activeNetwork != null && activeNetwork.isConnected()) {
                DataUtil dataUtil = new DataUtil(context);
                String apiKey = "";
                try {
                    apiKey = dataUtil.getString("CONFIG_ID", "0");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    // Flagging the error skips the request and makes the final result "1111" with
                    // the message "Error".
                    hasError = true;
                }

                if (!this.isCancelled() && !hasError) {
                    Log.d("AsyncTaskSyncNeHi.java", "Actualizando Historial Novedades cod_cust = " + customerCode);
                    NewnessHistoryHandler postHandler = new NewnessHistoryHandler();
                    postHandler.setContext(context);
                    // The handler receives this task, so it can reach its public methods such as
                    // setError and handleError.
                    postHandler.setListener2(this);
                    // Produces API_URL + "newness/history", queried for the stored customer code.
                    runSyncListener(postHandler,"newness/history", apiKey);
                }

                //Esperar un segundo antes de evaluar el resultado
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (this.isCancelled()) {
                    // Cancellation is checked after the pause, so a cancel during the request
                    // still yields "1111".
                    handleError("1111", context.getString(R.string.msg_canceled_by_the_user));
                } else if (hasError) {
                    handleError("1111", "Error");

                } else {
                    // Success is recorded as "1011", a different code from the ERP sync's "1010".
                    handleError("1011", "");
                }

            } else {
                handleError("1111", context.getString(R.string.msg_no_active_network));
            }
        } catch (Exception e) {
            // Other exceptions are only logged; resultado keeps its last value, "1111" unless
            // handleError already ran.
            e.printStackTrace();
        }
    }

    private void runSyncListener(ReceiverHTTPListener listener, String syncType, String apiKey) {
        this.receiver = new ReceiverOrderHistoryHTTP(AllaLioSystem.Constants.API_URL + syncType);
        this.receiver.setApiKey(apiKey);
        this.receiver.setCustomerId(customerCode);
        this.receiver.setListener(listener);
        // run() executes on the background thread that called updateStock.
        this.receiver.run();
    }

    protected void onPostExecute(String unused) {
        // pDialog is never null here, because onPreExecute always creates it.
        pDialog.dismiss();
        Log.d("AsyncTaskSyncStock.java", "resultado = "+resultado );
        callback.onTaskCompleteOrderHistory(resultado, resultadoMsg, false);

    }

    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this instead of onPostExecute when the task is cancelled, so no callback
        // is made.
        if(pDialog != null) {
            pDialog.cancel();
        }
    }

    /**
     * Stores every outcome, success included, as the code and message that onPostExecute delivers.
     */
    public void handleError(String resultado, String resultadoMsg) {
        this.resultado = resultado;
        this.resultadoMsg = resultadoMsg;

    }

}
