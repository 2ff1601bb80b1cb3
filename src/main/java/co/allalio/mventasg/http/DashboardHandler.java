/*
 * Takes dashboard figures from a sync response and writes the monthly sales total to preferences
 * through DataUtil. processRecord parses the "info" array and, for each row, chooses the "tms" or
 * "tmsr" field based on the stored "idr" preference. It writes the result under key "0" and saves
 * the preferences. Because every row writes the same key, the last row processed sets the stored
 * value. There is no "error" flag check and no database access.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setListener2 and setContext must be called before processRecord, which uses both the context and
 * the synchronizer.
 */
public class DashboardHandler implements ReceiverHTTPListener {
    private Context context;
    private Synchronizer synchronizer;
    private DataUtil dataUtil;

    private int totalRegs;
    private int cont = 0;

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        synchronizer.setTotalRec(totalRegs);
    }

    @Override
    public boolean processRecord(JSONObject response) throws JSONException {
        JSONArray jsonArray;
        try {
            // The "info" value is read as a string and parsed again as a JSON array, so a missing
            // or non-array value ends here with false.
            String sOrderSummaryJson = response.getString("info");
            System.out.println("Json ordersumary : "
                    + sOrderSummaryJson);
            jsonArray = new JSONArray(sOrderSummaryJson);
        } catch (JSONException e) {
            handleError("Error procesando JSON + suggested_products",
                    e.getMessage());
            return false;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            handleError(
                    "EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + suggested_products",
                    e.getMessage());
            return false;
        }
        System.out.println("josonlenght : "+ jsonArray.length());
        // The total is set only when a listener exists, but the loop below calls the synchronizer
        // without this check.
        if(synchronizer != null) {
            synchronizer.setTotalRec(jsonArray.length());
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            if (!(synchronizer.isCancelled())) {
                try {
                    synchronizer.setProgress(++cont);

                    dataUtil = new DataUtil(context);
                    JSONObject rowDataset = jsonArray.getJSONObject(i);
                    // The idr preference, defaulting to "0", picks the field: any value other than
                    // "189", ignoring case, reads "tms", and "189" reads "tmsr".
                    String idr = dataUtil.getString(
                            "idr", "0");
                    String totalMonthSales;
                    if (!idr.equalsIgnoreCase("189")) {
                        totalMonthSales = rowDataset.getString("tms");
                    } else {
                        totalMonthSales = rowDataset.getString("tmsr");
                    }

                    System.out.println("Monthsales" + totalMonthSales);
                    // Each row overwrites key "0", so with three rows only the third row's value
                    // remains.
                    dataUtil.putString(
                            "0",
                            totalMonthSales);
                    System.out.println(" toal month get: "
                            + dataUtil.getString(
                            "0", "0"));
                    new DataUtil(context);
                    // The collection total is read and printed but not stored; a missing "tmc"
                    // still aborts the call with false.
                    String totalMonthCollection = rowDataset.getString("tmc");
                    System.out.println("MonthsCollection" + totalMonthCollection);

                    System.out.println(" toal month get2: "
                            + dataUtil.getString(
                            "0", "0"));
                    // Saved after every row, so the preferences always hold the value from the
                    // most recent row.
                    dataUtil.savePreferences();
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",
                            e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java",
                "FIN DE CONEXION: SE TERMINAN DE RECIBIR DASHBOARD INFO"
        );
    }

    @Override
    public void handleError(String process, String errorMessage) {

    }

    public void setListener2(Synchronizer sincronizador) {
        this.synchronizer = sincronizador;
    }
}
