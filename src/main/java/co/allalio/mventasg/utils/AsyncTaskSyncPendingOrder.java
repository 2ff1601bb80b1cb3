/*
 * Fetches the pending orders of one customer from the server on an AsyncTask behind a
 * non-cancelable progress dialog, then hands a result code and message to a listener. updateStock
 * checks connectivity, reads the API key from preferences, and runs a ReceiverPendingOrderHTTP
 * request on orders/pending with a PendingOrderHandler that receives this task. The outcome
 * travels through the resultado and resultadoMsg fields, not the AsyncTask result, and
 * onPostExecute reads them on the UI thread.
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
import co.allalio.mventasg.http.PendingOrderHandler;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverPendingOrderHTTP;

public class AsyncTaskSyncPendingOrder extends AsyncTask<String, String, String> {

    private Context context;
    private AsyncTaskSyncPendingOrderListener<String> callback;
    private ProgressDialog pDialog;
    private ReceiverPendingOrderHTTP receiver;
    /**
     * Stays 1111 when the outer catch is reached before any outcome is recorded.
     */
    private String resultado = "1111";
    private String resultadoMsg = "";
    private boolean hasError = false;

    private String customerCode;

    public AsyncTaskSyncPendingOrder(Context context, AsyncTaskSyncPendingOrderListener<String> callback,
                                     String customerCode) {
        this.context = context;
        this.callback = callback;
        this.customerCode = customerCode;
    }

    /**
     * Marks the run failed; read before the request and again when choosing between 1111 Error and
     * 1010.
     */
    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.updating_pending_orders));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        updateStock();

        return null;
    }

    public void updateStock() {
        /** Declaracion variables */
        String authApiKey = "";
        try {
        /* Verificar conexion a Internet */
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = connMgr.getActiveNetworkInfo();
            if (net != null && net.isConnected()) {
                DataUtil dataUtil = new DataUtil(context);
                try {
                    // A missing CONFIG_ID falls back to 0; a non-string value throws
                    // ClassCastException and skips the request.
                    authApiKey = dataUtil.getString("CONFIG_ID", "0");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    hasError = true;
                }

                if (!isCancelled() && hasError == false) {
                    Log.d("AsyncTaskSyncOrHi.java", "Actualizando Historial Pedidos cod_cust = " + customerCode);
                    PendingOrderHandler listener = new PendingOrderHandler();
                    listener.setContext(context);
                    listener.setListener2(this);
                    runSyncListener(listener, "orders/pending", authApiKey);
                }

                try {
                    // One-second pause before the outcome is chosen; an interrupt is only printed.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Cancellation takes precedence over the error flag when choosing the message.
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
                // Without a connected network the request is skipped and the no-network message is
                // reported.
                handleError("1111", context.getString(R.string.msg_no_active_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the API key and customer code; run is called directly on the background thread.
     */
    private void runSyncListener(ReceiverHTTPListener listener, String servicio, String authApiKey) {
        receiver = new ReceiverPendingOrderHTTP(AllaLioSystem.Constants.API_URL + servicio);
        receiver.setApiKey(authApiKey);
        receiver.setCustomerId(customerCode);
        receiver.setListener(listener);
        receiver.run();
    }

    @Override
    protected void onPostExecute(String s) {
        // pDialog is set by onPreExecute, which AsyncTask always runs before this on the UI
        // thread.
        pDialog.dismiss();
        Log.d("AsyncTaskPendingOd.java", "resultado = " + resultado);

        callback.onTaskComplete(resultado, resultadoMsg);
    }

    @Override
    protected void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so the listener is not
        // called.
        super.onCancelled();
        if (pDialog != null) {
            pDialog.cancel();
        }
    }

    public void handleError(String res, String msg) {
        this.resultado = res;
        this.resultadoMsg = msg;
    }
}
