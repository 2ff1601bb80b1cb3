/*
 * Stores the products suggested for the currently selected customer, as sent by the server.
 * processRecord parses the "products" field as a JSON array of references. It builds one
 * SuggestedProduct per reference, tagged with the customer code held in DataUtil, and saves them
 * all in one batch call. Errors go to the Synchronizer set through setListener2. setContext must
 * run first, to create DataUtil and the DAO.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.SuggestedProduct;
import co.allalio.mventasg.database.SuggestedProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedProductHandler implements ReceiverHTTPListener {

    private DataUtil dataUtil;
    private SuggestedProductDAO suggestedProductDAO;
    private Synchronizer synchronizer;
    /**
     * Counts suggestions saved across all calls; it grows only after a batch is written without an
     * exception.
     */
    private int CONT = 0;
    private int totalRegs;

    @Override
    public void setTotalRec(int acumulate) {
        totalRegs = acumulate;
        // The synchronizer is not null-checked here, so setListener2 must come before setTotalRec.
        synchronizer.setTotalRec(acumulate);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        dataUtil = new DataUtil(ctx);
        suggestedProductDAO = new SuggestedProductDAO(ctx);

    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {

        JSONArray suggestedProductList;
        List<SuggestedProduct> ListSuggestedProduct;
        String customerCode;
        String suggestedProductCode;

        try {

            // "products" is read as a string and parsed again, so the array arrives encoded as
            // text inside the record.
            suggestedProductList = new JSONArray(record.getString("products"));

            ListSuggestedProduct = new ArrayList<>();

        } catch (JSONException ex) {

            handleError("Error procesando JSON + suggested_products", ex.getMessage());

            return false;

        } catch (OutOfMemoryError ex) {

            ex.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + suggested_products", ex.getMessage());

            return false;
        }

        if (synchronizer != null) {
            synchronizer.setTotalRec(suggestedProductList.length());
        }

        for (int contador = 0; contador < suggestedProductList.length(); ++contador) {

            try {

                // Read once per item from stored settings. It defaults to "0" when no customer is
                // selected, and every suggestion in the record gets the same code.
                customerCode = dataUtil.getString("selectedcustomercode", "0");

                // A failure on any element rejects the whole record, and nothing is saved, because
                // the batch write runs only after the loop.
                suggestedProductCode = suggestedProductList.getString(contador);

                SuggestedProduct suggestedProduct = new SuggestedProduct();
                suggestedProduct.setCustomerId(customerCode);
                suggestedProduct.setProductReference(suggestedProductCode);

                ListSuggestedProduct.add(suggestedProduct);

            } catch (JSONException ex) {

                ex.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", ex.getMessage());

                return false;
            }
        }

        try {

            // All suggestions are written in one call. A constraint failure, such as a duplicate
            // row, is reported, CONT is left unchanged, and the method still returns true.
            suggestedProductDAO.addSuggestedProducts(ListSuggestedProduct);
            CONT += ListSuggestedProduct.size();

        } catch (SQLiteConstraintException ex) {

            ex.printStackTrace();
            handleError("Error Insertando zones in database", ex.getMessage());

        } catch (Exception ex) {

            ex.printStackTrace();
            handleError("EXCEPTION saving data", ex.getMessage());
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        // CONT here is the running total over every record this handler has saved.
        Log.d("SuggestedProductHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + CONT + " Productos Sugeridos");
    }

    @Override
    public void handleError(String error, String errorMessage) {
        if (synchronizer != null) {
            synchronizer.handleError(error, errorMessage);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
