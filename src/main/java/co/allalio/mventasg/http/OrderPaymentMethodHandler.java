/*
 * Loads the payment methods in a server "pmethods" JSON array, each with a day count and a name,
 * and swaps them into the local OrderPaymentMethod table. It relies on a Synchronizer from
 * setListener2 for totals, progress, errors and cancellation, and on a DAO created by setContext.
 * All entries are parsed into a list before the old rows are deleted, so any parse error or
 * cancellation keeps the current table.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.OrderPaymentMethod;
import co.allalio.mventasg.database.OrderPaymentMethodDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPaymentMethodHandler implements ReceiverHTTPListener {

    private Synchronizer synchronizer;

    private int totalRegs;
    private OrderPaymentMethodDAO orderPaymentMethodDAO;
    private int cont = 0;

    @Override
    public void setTotalRec(int tot) {
        totalRegs = tot;
        synchronizer.setTotalRec(totalRegs);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        orderPaymentMethodDAO = new OrderPaymentMethodDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject record)
            throws JSONException {

        // A true "error" flag, in any letter case, marks failure and returns false; the rest of
        // the method runs only otherwise.
        boolean error = record.getString("error").equalsIgnoreCase("True");
        if (error) {
            synchronizer.setError(true);
            return false;
        }
        //:::::: pmethods :::::::
        String CONS_JSON_NEW_TYPE = "pmethods";
        JSONArray jsonRes_newtype;
        List<OrderPaymentMethod> newpaymethods;
        try {
            //obtiene info json
            jsonRes_newtype = new JSONArray(
                    record.getString(CONS_JSON_NEW_TYPE));

            newpaymethods = new ArrayList<OrderPaymentMethod>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + " + CONS_JSON_NEW_TYPE, e.getMessage());
            return false;
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. " +
                    "Dispositivo con recursos insuficientes para esta aplicación + " + CONS_JSON_NEW_TYPE, e1.getMessage());
            return false;
        }

        // Total comes from the array length, overriding setTotalRec; cont is never reset, so
        // progress keeps climbing over repeated calls.
        synchronizer.setTotalRec(jsonRes_newtype.length());

        for (int i = 0; i < jsonRes_newtype.length(); i++) {
            // Cancelling skips the remaining entries, and nothing is saved.
            if (!synchronizer.isCancelled()) {
                try {

                    synchronizer.setProgress(++cont);

                    JSONObject jsonObj = jsonRes_newtype.getJSONObject(i);
                    // The "days" value is stored through setDays; it is read as an int, so a value
                    // like "30d" throws and ends the record.
                    int CodNt = jsonObj.getInt("days");

                    String NameNt = jsonObj
                            .getString("name");

                    //save data to OrderPaymentMethod
                    OrderPaymentMethod PayM = new OrderPaymentMethod();
                    PayM.setDays(CodNt);
                    PayM.setName(NameNt);

                    newpaymethods.add(PayM);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                    // A bad entry returns false before any write, leaving the stored payment
                    // methods intact.
                    return false;
                }
            }
        }

        if (synchronizer.isCancelled()) {
            return true;
        }

        // Deleting first means an empty "pmethods" array leaves the table empty.
        try {
            //delete all items from table
            MvUtil.deleteTable(OrderPaymentMethod.TABLE_NAME,
                    orderPaymentMethodDAO.helper);
            orderPaymentMethodDAO.add_PaymentM(newpaymethods);
            System.gc();
        } catch (SQLiteConstraintException e) {
            // Insert errors are reported through handleError, yet the method still returns true.
            e.printStackTrace();
            handleError("Error Insertando orderPaymentMethods in database", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        // Logs how many entries this instance has parsed over all its calls.
        Log.d("NewnessHandler.java",
                "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " FORMAS DE PAGO (pedidos)");
    }

    @Override
    public void handleError(String description, String error) {
        if (synchronizer != null)
            synchronizer.handleError(description, error);
    }

    public void setListener2(Synchronizer sincronizador) {
        this.synchronizer = sincronizador;
    }
}
