/*
 * Replaces the newness catalogue with the ids and names from a "newnesses" JSON array.
 * processRecord first parses every entry into a list. Only if every entry parsed and the sync was
 * not cancelled does it clear the table with MvUtil.deleteTable and insert the list through
 * add_Novedades. setContext and setListener2 must be called before processRecord, because the DAO
 * and the Synchronizer are used there without null checks.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Newness;
import co.allalio.mventasg.database.NewnessDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewnessHandler implements ReceiverHTTPListener {
    private NewnessDAO newnessDAO;

    /**
     * Never reset, so across several calls progress counts every entry handled while the total is
     * set to each page's length.
     */
    private int cont = 0;
    private int totalRegs;
    private Synchronizer synchronizer;

    public NewnessHandler() {
    }

    public void setTotalRec(int n) {
        this.totalRegs = n;
        this.synchronizer.setTotalRec(n);
    }

    public int getTotalRec() {
        return this.totalRegs;
    }

    public void setContext(Context ctx) {
        this.newnessDAO = new NewnessDAO(ctx);
    }

    public boolean processRecord(JSONObject jObj) throws JSONException {

        // A missing "error" key throws JSONException to the caller; "true" in any letter case
        // flags the Synchronizer before the table is touched.
        if (jObj.getString("error").equalsIgnoreCase("True")) {
            this.synchronizer.setError(true);
            return false;
        }

        JSONArray jsonArrayRecordset = null;
        List<Newness> newnessList = null;

        // The table is cleared only before the insert, so a malformed payload or entry or a
        // cancellation leaves it as it was. Each call clears it again, so across several calls
        // only the last response's rows remain.
        try {
            String jsonsBanks = jObj.getString("newnesses");
            jsonArrayRecordset = new JSONArray(jsonsBanks);
            newnessList = new ArrayList<Newness>();

        } catch (JSONException e) {
            handleError("Error procesando JSON + newnesses", e.getMessage());
            return false;
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + newnesses", ome.getMessage());
            return false;
        }

        // The total becomes this page's entry count, replacing any value from setTotalRec.
        this.synchronizer.setTotalRec(jsonArrayRecordset.length());

        for (int i = 0; i < jsonArrayRecordset.length(); i++) {

            // After cancellation the remaining entries are skipped, and nothing is inserted.
            if (this.synchronizer.isCancelled()) {
                continue;
            }

            try {
                this.synchronizer.setProgress(++this.cont);
                JSONObject jsonObject = jsonArrayRecordset.getJSONObject(i);

                int newnessId = jsonObject.getInt("id");
                String newnessName = jsonObject.getString("name");

                Newness newness = new Newness();

                newness.setCodigo(newnessId);
                newness.setNombre(newnessName);

                newnessList.add(newness);

            } catch (JSONException e) {
                // Nothing is inserted for this page, and the table is left as it was.
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }
        // A cancelled page returns true, not false, so the caller sees it as handled even though
        // nothing was written.
        if (this.synchronizer.isCancelled()) {
            return true;
        }
        try {

            // If add_Novedades throws after the clear, the failure is reported through handleError
            // and true is still returned.
            MvUtil.deleteTable(Newness.TABLE_NAME, this.newnessDAO.helper);
            this.newnessDAO.add_Novedades(newnessList);

            System.gc();

        } catch (SQLiteConstraintException exw) {
            exw.printStackTrace();
            handleError("Error Insertando newnesses in database", exw.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError("EXCEPTION saving data", ex.getMessage());
        }
        return true;
    }

    public void endReceiveData() {
        // cont counts entries across all calls, not only those of the last inserted page.
        Log.d("NewnessHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + this.cont + " NOVEDADES");
    }

    @Override
    public void handleError(String t, String m) {
        if (this.synchronizer != null) {
            this.synchronizer.handleError(t, m);
        }
    }

    public void setListener2(Synchronizer sinc) {
        synchronizer = sinc;
    }
}
