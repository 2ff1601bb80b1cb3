/*
 * Callbacks a receiver drives: a total count, one call per parsed record, end of data, and errors.
 */
package co.allalio.mventasg.http;

import org.json.JSONException;
import org.json.JSONObject;

public interface ReceiverHTTPListener {
    public void setTotalRec(int totalRegs);
    public boolean processRecord(JSONObject jsonRecord) throws JSONException;
    public void endReceiveData();
    public void handleError(String title, String description);
}
