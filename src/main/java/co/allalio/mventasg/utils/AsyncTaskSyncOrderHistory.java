/*
 * Fetches a customer's order history from the server on an AsyncTask while a non-cancelable
 * progress dialog is shown, then reports a result code and message to a listener. doInBackground
 * runs updateStock, which checks connectivity, reads the API key from preferences, picks one of
 * two endpoints and handlers depending on limit, and runs a ReceiverOrderHistoryHTTP request. The
 * outcome is not returned through AsyncTask but kept in resultado and resultadoMsg, which
 * onPostExecute reads on the UI thread. The handler receives a reference to this task through
 * setListener2.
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
import co.allalio.mventasg.http.OrderHistoryHandler;
import co.allalio.mventasg.http.OrdersHandler;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverOrderHistoryHTTP;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AsyncTaskSyncOrderHistory extends AsyncTask<String, String, String> {

    private Context context;
    private AsyncTaskSyncOrderHistoryListener<String> callback;
    private ProgressDialog pDialog;
    private ReceiverOrderHistoryHTTP receiver;
    /**
     * Starts as 1111, so if updateStock leaves through its outer catch before handleError runs,
     * the listener still gets 1111 with an empty message.
     */
    private String resultado = "1111";
    private String resultadoMsg = "";
    /**
     * Set when reading the API key throws, or by setError; checked before the request and again
     * when choosing the result code.
     */
    private boolean hasError = false;

    private String customerCode;
    private String catalogId;
    private String cellarId;
    /**
     * Zero selects the orders/customer request with no limit sent; any other value selects
     * orders/devolutions/customer and is then replaced from preferences.
     */
    private int limit;
    ConnectivityManager connMgr;
    NetworkInfo net;

    public AsyncTaskSyncOrderHistory(Context context, AsyncTaskSyncOrderHistoryListener<String> callback,
                                     String customerCode, String catalogId, String cellarId, int limit) {
        this.context = context;
        this.callback = callback;
        this.customerCode = customerCode;
        this.catalogId = catalogId;
        this.cellarId = cellarId;
        this.limit = limit;
    }

    /**
     * Public way to mark the run failed; true before the request skips it, and true afterwards
     * turns the result into 1111 with the message Error.
     */
    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.updating_orders));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    @Override
    protected String doInBackground(String... params) {
        // The return value is always null; onPostExecute ignores its argument and reads the result
        // fields instead.
        updateStock();

        return null;
    }

    public void updateStock() {
        /** Declaracion variables */
        String authApiKey = "";
        try {
        /* Verificar conexion a Internet */
            connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when there is no default network, which the check
            // below treats the same as a disconnected one.
            net = connMgr.getActiveNetworkInfo();
            if (net != null && net.isConnected()) {
                DataUtil dataUtil = new DataUtil(context);
                try {
                    // A missing CONFIG_ID yields the default 0, while a stored value of another
                    // type throws ClassCastException and marks the run failed.
                    authApiKey = dataUtil.getString("CONFIG_ID", "0");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    hasError = true;
                }

                if (limit == 0) {
                    if (!isCancelled() && hasError == false) {
                        Log.d("AsyncTaskSyncOrHi.java", "Actualizando Historial Pedidos cod_cust = " + customerCode);
                        OrderHistoryHandler listener = new OrderHistoryHandler();
                        listener.setContext(context);
                        listener.setListener2(this);
                        runSyncListener(listener, "orders/customer", authApiKey);
                    }
                } else {
                    // Whatever non-zero limit the caller passed is overwritten by LIMIT_ORDERS,
                    // default 10; for example a caller passing 5 with LIMIT_ORDERS unset sends 10.
                    limit = dataUtil.getInt("LIMIT_ORDERS", 10);
                    if (!isCancelled() && hasError == false) {
                        Log.d("AsyncTaskSyncOrHi.java", "Actualizando Historial Pedidos cod_cust = " + customerCode);
                        OrdersHandler listener = new OrdersHandler();
                        listener.setContext(context);
                        listener.setListener2(this);
                        runSyncListener(listener, "orders/devolutions/customer", authApiKey);
                    }
                }

                try {
                    // Pauses the background thread for one second before the outcome is chosen; an
                    // interrupt is only printed and the flow continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Cancellation takes precedence: a cancelled run that also failed reports the
                // cancel message, not Error.
                if (isCancelled()) {
                    handleError("1111", context.getString(R.string.msg_canceled_by_the_user));
                } else {
                    if (hasError) {
                        handleError("1111", "Error");
                    } else {
                        handleError("1010", "");
                    }
                }

            } else {
                // Without a connected network the request is never attempted and 1111 carries the
                // no-network message.
                handleError("1111", context.getString(R.string.msg_no_active_network));
            }
        } catch (Exception e) {
            // Any other exception is only printed, leaving whatever result was last recorded.
            e.printStackTrace();
        }
    }

    /**
     * Builds the request against API_URL plus the service path and calls run directly on the
     * background thread; a limit is attached only when non-zero, so the orders/customer request
     * carries none.
     */
    private void runSyncListener(ReceiverHTTPListener listener, String servicio, String authApiKey) {
        receiver = new ReceiverOrderHistoryHTTP(AllaLioSystem.Constants.API_URL + servicio);
        receiver.setApiKey(authApiKey);
        receiver.setCustomerId(customerCode);
        receiver.setCatalogId(catalogId);
        receiver.setCellarId(cellarId);
        if (limit != 0) {
            receiver.setLimit(limit);
        }
        receiver.setListener(listener);
        receiver.run();
    }

    @Override
    protected void onPostExecute(String s) {

        try {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Log.d("AsyncTaskSyncStock.java", "resultado = " + resultado);

        // Connectivity is checked again on the UI thread, so an alert is shown when there is no
        // active network, in addition to the result code.
        connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        net = connMgr.getActiveNetworkInfo();
        if (net == null) {
            MvUtil u = new MvUtil(context);
            u.showAlert(context.getString(R.string.msg_no_active_network), null, false);
        }

        // The third argument is always false; callers learn of failure from the result code.
        callback.onTaskCompleteOrderHistory(resultado, resultadoMsg, false);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (pDialog != null) {
            pDialog.cancel();
        }
    }

    /**
     * Records any outcome, including the 1010 code set when the run was neither cancelled nor
     * failed.
     */
    public void handleError(String res, String msg) {
        this.resultado = res;
        this.resultadoMsg = msg;
    }
}
