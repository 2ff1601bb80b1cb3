/*
 * Refreshes the stock of one article in one cellar from the server on an AsyncTask and reports a
 * result code, message and the article code to a listener. Unlike the order tasks, it does not
 * check connectivity or cancellation when choosing the result, and it shows a progress dialog only
 * for some contexts. The StockHandler is wired to a new Synchronizer rather than to this task.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverStockHTTP;
import co.allalio.mventasg.http.StockHandler;
import co.allalio.mventasg.http.Synchronizer;

public class AsyncTaskSyncStock extends AsyncTask<String, String, String> {

    private Context context;
    private AsyncTaskSyncStockListener<String> callback;
    private ProgressDialog pDialog;
    private ReceiverStockHTTP receiver;
    private String resultado = "1111";
    private String resultadoMsg = "";
    private boolean hasError = false;

    private String articleCode;
    private String cellarId;

    public AsyncTaskSyncStock(Context context, AsyncTaskSyncStockListener<String> callback, String articleCode, String cellarId) {
        this.context = context;
        this.callback = callback;
        this.articleCode = articleCode;
        this.cellarId = cellarId;
    }

    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        System.out.println("contextsa async: " + context);

        // A dialog is created only when the context's toString lacks the lowercase text service;
        // the test is case-sensitive, so a toString such as pkg.service.Foo@1a gets no dialog
        // while one containing only Service gets one.
        if (String.valueOf(context).indexOf("service") == -1) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.updating_stock));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

    }

    @Override
    protected String doInBackground(String... params) {
        updateStock();

        return null;
    }

    public void updateStock() {
        String authApiKey = "";
        try {
            DataUtil dataUtil = new DataUtil(context);
            try {
                authApiKey = dataUtil.getString("CONFIG_ID", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
                hasError = true;
            }

                // Only a ClassCastException on the API key sets hasError in this method; setError
                // is the only other writer in this class.
                if (!isCancelled() && hasError == false) {
                    Log.d("AsyncTaskSyncStock.java", "Actualizando Stock del Product cod_art = "+ articleCode);
                    Synchronizer listener = new Synchronizer();
                    StockHandler listener2 = new StockHandler();
                    listener2.setContext(context);
                    listener2.setListener2(listener);
                    runSyncListener(listener2, "stock", authApiKey);
                }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // There is no cancel branch: the code is 1010 unless hasError is set.
            if (hasError) {
                handleError("1111", "Error");
            }else
                handleError("1010", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the API key, article code and cellar id to API_URL plus stock and calls run directly
     * on the background thread.
     */
    private void runSyncListener(ReceiverHTTPListener listener, String servicio, String authApiKey) {
        receiver = new ReceiverStockHTTP(AllaLioSystem.Constants.API_URL + servicio);
        receiver.setApiKey(authApiKey);
        receiver.setProductId(articleCode);
        receiver.setCellarId(cellarId);
        receiver.setListener(listener);
        receiver.run();
    }

    @Override
    protected void onPostExecute(String s) {

        // Repeats the onPreExecute test so dismiss runs only when a dialog was created.
        if (String.valueOf(context).indexOf("service") == -1) {
            pDialog.dismiss();
        }

        Log.d("AsyncTaskSyncStock.java", "resultado = " + resultado);
        // articleCode is passed back so a listener handling several tasks can tell which article
        // finished.
        callback.onTaskComplete(resultado, resultadoMsg, articleCode);
    }

    @Override
    protected void onCancelled() {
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
