/*
 * Turns a server response carrying a "loads" JSON array into Load rows and stores them through
 * LoadDAO in one batch insert. setContext and setListener2 must be called before processRecord,
 * since both the DAO and the Synchronizer are used there without null checks. processRecord parses
 * the array, reports its length and per-entry progress to the Synchronizer, builds one Load per
 * entry with fixed defaults, then hands the whole list to addLoads. Parse and storage failures go
 * to the Synchronizer through handleError.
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

public class LoadHandler implements ReceiverHTTPListener {
    private LoadDAO loadDAO;
    /**
     * Never reset, so over several processRecord calls it counts every entry handled so far; after
     * a first page of 50, a second page of 50 reports progress 51 to 100 while the total is set to
     * 50.
     */
    private int     cont     = 0;
    private int     totalRegs;
    private Synchronizer sincronizador;

    public LoadHandler() {
    }

    @Override
    public void setTotalRec(int n) {
        totalRegs = n;
        sincronizador.setTotalRec(n);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        loadDAO = new LoadDAO(ctx);
    }

    @Override
    public boolean processRecord(JSONObject jObj) throws JSONException {

        // A missing "error" key throws JSONException out of this method; a value of "true" in any
        // letter case flags the Synchronizer and stops before the database is touched.
        if (jObj.getString("error").equalsIgnoreCase("True")) {
            sincronizador.setError(true);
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
        // The total becomes the current page's entry count, replacing any value given earlier
        // through setTotalRec.
        sincronizador.setTotalRec(jsonArrayRecordset.length());
        for (int i = 0; i < jsonArrayRecordset.length(); i++) {
            // Once cancelled, the remaining entries are skipped, but loads built before that are
            // still passed to addLoads below.
            if (sincronizador.isCancelled()) {
                continue;
            }
            try {
                sincronizador.setProgress(++cont);
                JSONObject jsonObject = jsonArrayRecordset.getJSONObject(i);
                int id = jsonObject.getInt("lid");

                String uc = jsonObject.getString("fac");
                String customerId = jsonObject.getString("cli");
                int as = jsonObject.getInt("aseq");
                int ds = jsonObject.getInt("dseq");
                String rc = jsonObject.getString("rcod");

                Load load = new Load();
                load.setId(id);
                // Only id, customer, unique code, the two sequences and the ranking code come from
                // the entry; every other field gets the fixed default set here.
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
                loadList.add(load);
            } catch (JSONException e) {
                // One malformed entry aborts the page, so none of its loads are stored.
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }

        try {
            loadDAO.addLoads(loadList);
            System.gc();
        } catch (SQLiteConstraintException exw) {
            exw.printStackTrace();
            handleError("Error Insertando loads in database", exw.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError("EXCEPTION saving data", ex.getMessage());
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("PedidoHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " PEDIDOS");
    }

    @Override
    public void handleError(String title, String message) {
        if (sincronizador != null) {
            sincronizador.handleError(title, message);
        }
    }

    public void setListener2(Synchronizer sinc) {
        sincronizador = sinc;
    }
}
