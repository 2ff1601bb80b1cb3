/*
 * Imports a "loads" JSON array like a plain batch load, but keeps only loads not already stored.
 * setContext and setListenerLoads must be called before processRecord, because the DAO and
 * SynchronizerLoads are used there without null checks. After building each Load with fixed
 * defaults, it asks LoadDAO.getExistLoad with the entry's "fac" code and keeps only those reported
 * absent. The kept list then goes to addLoads in one call, and that call is skipped when nothing
 * is left.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.LoadDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadLoadsHandler implements ReceiverHTTPListener {
    private LoadDAO loadDAO;

    /**
     * Never reset, so progress keeps counting across calls while the total is reset to each page's
     * length; a second page of 30 after one of 20 reports 21 to 50 against a total of 30.
     */
    private int cont = 0;
    private int totalRegs;
    private SynchronizerLoads synchronizerLoads;

    public LoadLoadsHandler() {
    }

    public void setTotalRec(int n) {
        totalRegs = n;
        this.synchronizerLoads.setTotalRec(n);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        loadDAO = new LoadDAO(ctx);
    }

    @Override
    public boolean processRecord(JSONObject jObj) throws JSONException {

        // A missing "error" key throws JSONException to the caller; "true" in any letter case
        // flags SynchronizerLoads and stops before any database access.
        if (jObj.getString("error").equalsIgnoreCase("True")) {
            synchronizerLoads.setError(true);
            return false;
        }
        List<Load> loadList = null;
        JSONArray jsonArrayRecordset = null;
        try {
            String jsonsLoads = jObj.getString("loads");
            jsonArrayRecordset = new JSONArray(jsonsLoads);
            loadList = new ArrayList<Load>();
        } catch (JSONException jse) {
            handleError("Error procesando JSON + loads", jse.getMessage());
            jse.printStackTrace();
            return false;
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Direcciones", ome.getMessage());
            return false;
        }
        // Replaces any total given through setTotalRec with this page's entry count.
        this.synchronizerLoads.setTotalRec(jsonArrayRecordset.length());
        for (int i = 0; i < jsonArrayRecordset.length(); i++) {
            // After cancellation the remaining entries are skipped, but loads already kept are
            // still inserted below.
            if (this.synchronizerLoads.isCancelled()) {
                continue;
            }
            try {
                this.synchronizerLoads.setProgress(++this.cont);
                JSONObject jsonObject = jsonArrayRecordset.getJSONObject(i);
                int id = jsonObject.getInt("lid");

                String uc = jsonObject.getString("fac");
                String customerId = jsonObject.getString("cli");
                int as = jsonObject.getInt("aseq");
                int ds = jsonObject.getInt("dseq");
                String rc = jsonObject.getString("rcod");

                Load load = new Load();
                load.setId(id);
                load.setEnvio("");
                load.setDivision("");
                load.setCustomerId(customerId);
                load.setUniqueCode(uc);
                load.setValor(0.0);
                load.setPago("");
                load.setEstadoEntrega("N");
                load.setEstadoRecaudo("N");
                load.setAddressSecuence(as);
                load.setBusinessUnitBi("");
                load.setChecked(false);
                load.setDeliverySequence(ds);
                load.setDeliveryType("N");
                load.setStatus("S");
                load.setRankingCode(rc);
                load.setRankingTime(0);
                load.setRankingProduct(0);
                load.setRankingUser(0);
                // The check runs against the database before the batch insert, so two entries
                // sharing a "fac" code within one page both pass it.
                if (!this.loadDAO.getExistLoad(uc)) {
                    loadList.add(load);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }
        // An empty list skips the DAO call, for example when every load in the page is already
        // present or cancellation came before the first entry.
        if (!loadList.isEmpty()) {
            try {
                this.loadDAO.addLoads(loadList);
                System.gc();
            } catch (SQLiteConstraintException exw) {
                exw.printStackTrace();
                handleError("Error Insertando loads in database", exw.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
                handleError("EXCEPTION saving data", ex.getMessage());
            }
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        // cont counts every entry parsed, including those skipped as already present.
        Log.d("PedidoHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + this.cont + " PEDIDOS");
    }

    @Override
    public void handleError(String message1, String message2) {
        if (this.synchronizerLoads != null) {
            this.synchronizerLoads.handleError(message1, message2);
        }
    }

    public void setListenerLoads(SynchronizerLoads sinc) {
        this.synchronizerLoads = sinc;
    }
}
