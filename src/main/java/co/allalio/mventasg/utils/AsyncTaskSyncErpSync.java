/*
 * Syncs an article's ERP order status in the background and reports a result code, a message and
 * the article code. Unless the context's string form contains "service", onPreExecute shows a
 * blocking progress dialog. updateStock checks for internet and reads the API key. If the task is
 * not cancelled and no error is flagged, it runs a ReceiverStockHTTP on "orders/current" for the
 * article and cellar. An OrdersErpHandler, which is handed this task, listens to that request.
 * After a one-second pause, handleError sets resultado and resultadoMsg from the cancelled and
 * hasError states. onPostExecute closes the dialog and passes both fields plus the article code to
 * the callback.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.http.Connectivity;
import co.allalio.mventasg.http.OrdersErpHandler;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverStockHTTP;

public class AsyncTaskSyncErpSync extends AsyncTask<String, String, String> {

    /**
     * "1111" marks failure; it changes only when handleError runs, with "1010" for success.
     */
    private String resultado = "1111";
    private String resultadoMsg = "";
    /**
     * Set by a ClassCastException while reading the key or through setError; read only after the
     * one-second pause.
     */
    private boolean hasError = false;
    private ProgressDialog pDialog;
    private Context context;
    private AsyncTaskSyncErpSyncListener<String> callback;
    private ReceiverStockHTTP receiver;
    private String articleCode;
    private String cellarId;

    public AsyncTaskSyncErpSync(Context context, AsyncTaskSyncErpSyncListener<String> callback, String articleCode, String cellarId) {
        this.context = context;
        this.callback = callback;
        this.articleCode = articleCode;
        this.cellarId = cellarId;
    }

    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        System.out.println("contextsa async: " + context);
        // Any context whose toString contains "service" gets no dialog, so pDialog stays null for
        // it.
        if (String.valueOf(context).indexOf("service") != -1 ) {

        } else {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.updating_erp_status));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user can't dismiss it while the request runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    protected String doInBackground(String... args) {

        updateStock();

        return null;
    }

    public void updateStock() {

        try {
            if(Connectivity.isInternetAvailable()) {
                DataUtil dataUtil = new DataUtil(context);
                String apiKey = "";
                try {
                    apiKey = dataUtil.getString("CONFIG_ID", "0");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    hasError = true;
                }

                if (!this.isCancelled() && !hasError) {
                    Log.d("AsyncTaskSyncStock.java", "Actualizando Stock del Product cod_art = " + articleCode);
                    OrdersErpHandler postHandler = new OrdersErpHandler();
                    postHandler.setContext(context);
                    // The handler gets a reference to this task, through which it can reach public
                    // methods such as setError and handleError.
                    postHandler.setListener2(this);
                    // The sync type is appended straight to API_URL, giving API_URL +
                    // "orders/current".
                    runSyncListener(postHandler,"orders/current", apiKey);
                }

                //Esperar un segundo antes de evaluar el resultado
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                if (this.isCancelled()) {
                    // Checked after the pause, so a cancellation during the request still yields
                    // "1111".
                    handleError("1111", context.getString(R.string.msg_canceled_by_the_user));
                } else if (hasError) {
                    handleError("1111", "Error");

                } else {
                    // Success is recorded through handleError too, as code "1010" with an empty
                    // message.
                    handleError("1010", "");
                }

            } else {
                // Without internet, no request is made and the result is "1111" with the
                // no-network message.
                handleError("1111", context.getString(R.string.msg_no_active_network));
            }
        } catch (Exception e) {
            // Any other exception is logged; resultado keeps whatever it held, "1111" unless
            // handleError already ran.
            e.printStackTrace();
        }
    }

    private void runSyncListener(ReceiverHTTPListener listener, String syncType, String apiKey) {
        // The receiver is kept in a field and run() is called on this background thread.
        this.receiver = new ReceiverStockHTTP(AllaLioSystem.Constants.API_URL + syncType);
        this.receiver.setApiKey(apiKey);
        this.receiver.setProductId(articleCode);
        this.receiver.setCellarId(cellarId);
        this.receiver.setListener(listener);
        this.receiver.run();
    }

    protected void onPostExecute(String unused) {
        if (String.valueOf(context).indexOf("service") != -1 ) {

        } else {
            // Mirrors the check in onPreExecute, so the dialog is dismissed only where one was
            // created.
            pDialog.dismiss();
        }
        Log.d("AsyncTaskSyncStock.java", "resultado = "+resultado );
        // The article code is passed back so the caller can tell which article the result belongs
        // to.
        callback.onTaskComplete(resultado, resultadoMsg, articleCode);

    }

    protected void onCancelled() {
        super.onCancelled();
        // When the task is cancelled, AsyncTask calls this instead of onPostExecute, so no
        // callback is made; the null check covers the service case, where no dialog exists.
        if(pDialog != null) {
            pDialog.cancel();
        }
    }

    /**
     * Despite its name, this stores every outcome, success included, as a result code and message
     * pair.
     */
    public void handleError(String resultado, String resultadoMsg) {
        this.resultado = resultado;
        this.resultadoMsg = resultadoMsg;

    }

}
