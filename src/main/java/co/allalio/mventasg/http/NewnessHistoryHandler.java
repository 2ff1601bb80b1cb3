/*
 * Saves newness-history entries (id, image, description, date) from a "newnesses" JSON array one
 * at a time through NewnessHistoryDAO, reporting to an AsyncTaskSyncNewnessHistory. setContext and
 * setListener2 must be called before processRecord. Each failure path either sets the task's error
 * flag directly or goes through handleError, which sets the flag before forwarding the message.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.NewnessHistory;
import co.allalio.mventasg.database.NewnessHistoryDAO;
import co.allalio.mventasg.utils.AsyncTaskSyncNewnessHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewnessHistoryHandler implements ReceiverHTTPListener {
    private NewnessHistoryDAO newnessHistoryDAO;
    /**
     * Incremented once per processRecord call that is not cancelled, so it counts responses, not
     * entries.
     */
    private int cont = 0;
    private int totalRegs;
    private AsyncTaskSyncNewnessHistory synchronizator;
    private String cero = "0";
    private double ccero = 0.0;

    public NewnessHistoryHandler() {
    }

    /**
     * Only stores the value; unlike the other handlers, nothing is forwarded to the task.
     */
    public void setTotalRec(int n) {
        totalRegs = n;
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        newnessHistoryDAO = new NewnessHistoryDAO(ctx);
    }

    public boolean processRecord(JSONObject jObj) throws JSONException {
        // When the task is cancelled, nothing is read and true is returned.
        if (!synchronizator.isCancelled()) {
            try {
                cont++;
                // This read is inside the try, so a missing "error" key is caught below and
                // reported as a JSON error instead of reaching the caller.
                if (jObj.getString("error").equalsIgnoreCase("True")) {
                    synchronizator.setError(true);
                    return false;
                }
                String jsonsNewnesses = jObj.getString("newnesses");

                JSONArray jsonArrayRecordset = new JSONArray(jsonsNewnesses);
                for (int i = 0; i < jsonArrayRecordset.length(); i++) {
                    JSONObject jsonObject = jsonArrayRecordset.getJSONObject(i);
                    int nId = jsonObject.getInt("nId");
                    String img = jsonObject.getString("img");
                    String des = jsonObject.getString("des");
                    String dat = jsonObject.getString("dat");

                    NewnessHistory nHist = new NewnessHistory();

                    nHist.setNewnessId(nId);
                    nHist.setImage(img);
                    nHist.setDescription(des);
                    nHist.setDate(dat);

                    // A failed save stops the page with false; entries saved before it stay
                    // stored.
                    if (!newnessHistoryDAO.save(nHist)) {
                        synchronizator.setError(true);
                        return false;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                handleError("1111", "Json Error");
                return false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                handleError("1111", "NumberFormat Error");
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                handleError("1111", "Exception Error");
                return false;
            }
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("OrderHistoHandler.java", "SE TERMINAN DE ACTUALIZAR " + cont + " PEDIDOS");
    }

    @Override
    public void handleError(String title, String message) {
        if (synchronizator != null) {
            synchronizator.setError(true);
            synchronizator.handleError(title, message);
        }
    }

    public void setListener2(AsyncTaskSyncNewnessHistory sinc) {
        synchronizator = sinc;
    }

}
