/*
 * In the background, asks the server for suggested products. It reads the API key stored under
 * "CONFIG_ID" and wires a SuggestedProductHandler, given this context and a new Synchronizer, as
 * the listener of a ReceiverPostHTTP pointed at the get_suggested endpoint. It then runs the
 * request. The handler receives the response, and no result reaches the caller of this task.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.http.ReceiverPostHTTP;
import co.allalio.mventasg.http.SuggestedProductHandler;
import co.allalio.mventasg.http.Synchronizer;

public class AsyncTaskGetSuggested extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public AsyncTaskGetSuggested(Context context) {
        this.context = context;
    }

    protected Void doInBackground(Void... voids) {
        DataUtil dataUtil = new DataUtil(this.context);
        String apiKey = "";

        try {
            // If reading throws ClassCastException, the error is logged and the request still goes
            // out with apiKey at its initial value.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            Log.e("AsyncTaskRecommendedByDemand", "Error al generar el apikey");
        }

        SuggestedProductHandler recommendedProductHandler = new SuggestedProductHandler();
        recommendedProductHandler.setContext(this.context);
        recommendedProductHandler.setListener2(new Synchronizer());
        ReceiverPostHTTP postHTTPThread = new ReceiverPostHTTP("https://sandbox.sales-api.example/recommended-products-api/get_suggested", this.context);
        postHTTPThread.setListener(recommendedProductHandler);
        postHTTPThread.setApiKey(apiKey);
        postHTTPThread.runSuggested(3);
        // No onPostExecute is overridden, so nothing is returned to a caller; the handler deals
        // with the outcome.
        return null;
    }
}
