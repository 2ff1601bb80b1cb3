/*
 * Turns a sync response into stock-per-warehouse records (CellarProduct) and stores them through
 * CellarProductDAO. processRecord checks the error flag, parses the "cellarProduct" array, and
 * reports total and progress to the Synchronizer. It then saves every built record in one call.
 * Before processRecord runs, setListener2 and setContext must have been called. Failures are
 * passed to the Synchronizer through handleError, with no Crashlytics reporting.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CellarProduct;
import co.allalio.mventasg.database.CellarProductDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellarProductHandler implements ReceiverHTTPListener {

    /**
     * Pre-incremented per entry and never reset, so progress keeps rising across repeated
     * responses on one instance. endReceiveData logs its final value.
     */
    private int cont = 0;

    private Synchronizer synchronizer;
    private CellarProductDAO cellarProductDAO;

    private int totalRegs;

    @Override
    public void setTotalRec(int value) {
        this.totalRegs=value;
        synchronizer.setTotalRec(totalRegs);

    }

    public int getTotalRec() {
        return totalRegs;
    }

    /**
     * processRecord calls the DAO created here directly, so this must be called before it.
     */
    public void setContext(Context context) {
        cellarProductDAO=new CellarProductDAO(context);
       }

    @Override
    public boolean processRecord(JSONObject jo) throws JSONException {

        // A "True" flag in any case marks the sync as failed and returns false with nothing
        // parsed.
        if (jo.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        JSONArray cellarProduct_data;
        List<CellarProduct> cellarProducts;

        try {
            // The array arrives as a string value and is parsed a second time. Malformed text
            // returns false here.
            cellarProduct_data = new JSONArray(jo.getString("cellarProduct"));
            cellarProducts = new ArrayList<CellarProduct>();

        } catch (JSONException e) {
            handleError("Error procesando JSON + cellarProduct", e.getMessage());
            return false;

        } catch (OutOfMemoryError e) {

            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos " +
                    "insuficientes para esta aplicación + cellarProducts", e.getMessage());
            return false;
        }

        synchronizer.setTotalRec(cellarProduct_data.length());

        for (int i = 0; i < cellarProduct_data.length(); i++) {

            // After a cancel the loop keeps running but adds nothing more. Records parsed before
            // the cancel are still saved.
            if (synchronizer.isCancelled()) {
                continue;
            }

            try {

                synchronizer.setProgress(++cont);
                JSONObject aux = cellarProduct_data.getJSONObject(i);

                // Seven fields are required per entry. If any one is missing or has the wrong
                // type, the catch below returns false and discards the whole batch.
                int cellarProductId = aux.getInt("cellarProductId");
                String cellarName = aux.getString("cellarName");
                String productName = aux.getString("productName");
                int stock = aux.getInt("stock");
                int productId = aux.getInt("productId");
                int cellatId = aux.getInt("cellarId");
                int cellarIdr = aux.getInt("cellarIdr");


                CellarProduct con = new CellarProduct();
                con.setCellarProductId(cellarProductId);
                con.setCellarName(cellarName);
                con.setProductName(productName);
                con.setStock(stock);
                con.setProductId(productId);
                con.setCellarId(cellatId);
                con.setCellarIdr(cellarIdr);

                cellarProducts.add(con);
            } catch (JSONException e) {
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }

        // Rows are added without clearing earlier stock. A constraint or other save failure is
        // reported, yet true is still returned.
        try {
            cellarProductDAO.add_CellarProduct(cellarProducts);
            System.gc();

        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            handleError("Error Insertando cellarProducts in database", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " CELLARPRODUCTS");
    }

    @Override
    public void handleError(String type, String msn) {

        // Nothing is reported if no Synchronizer was attached.
        if (synchronizer != null) {
            synchronizer.handleError(type, msn);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
