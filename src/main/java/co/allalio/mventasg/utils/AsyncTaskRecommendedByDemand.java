/*
 * In the background, asks the server for recommended products. It reads the API key stored under
 * "CONFIG_ID" and gives a RecommendedProductHandler this context and a new Synchronizer. It
 * attaches the handler as the listener of a ReceiverPostHTTP aimed at the get_recommended
 * endpoint, then runs the request. The handler takes the response; the task hands nothing back.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.http.ReceiverPostHTTP;
import co.allalio.mventasg.http.RecommendedProductHandler;
import co.allalio.mventasg.http.Synchronizer;

public class AsyncTaskRecommendedByDemand extends AsyncTask<String, String, Void> {
    private String resultadoMsg = "";
    private boolean hasError = false;
    private Context context;
    private AsyncTaskSyncStockListener<String> callback;
    private String articleCode;
    ReceiverPostHTTP receiverPostHTTP;

    public AsyncTaskRecommendedByDemand(Context context) {
        this.context = context;
        // The article code is fixed to "0" here; no constructor argument sets it.
        this.articleCode = "0";
    }

    public void setError(boolean hasError) {
        this.hasError = hasError;
    }


    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(String... args) {
        DataUtil dataUtil = new DataUtil(this.context);
        String apiKey = "";

        try {
            // On ClassCastException the failure is only logged and the request proceeds with
            // apiKey at its initial value.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            Log.e("AsyncTaskRecommendedByDemand", "Error al generar el apikey");
        }

        RecommendedProductHandler recommendedProductHandler = new RecommendedProductHandler();
        recommendedProductHandler.setContext(this.context);
        recommendedProductHandler.setListener2(new Synchronizer());
        ReceiverPostHTTP postHTTPThread = new ReceiverPostHTTP("https://hub.sales-api.example/recommended-products-api/get_recommended", this.context);
        postHTTPThread.setListener(recommendedProductHandler);
        postHTTPThread.setApiKey(apiKey);
        postHTTPThread.runSuggested(3);
        // There is no onPostExecute, so returning null ends the task without notifying anyone.
        return null;
    }

}
