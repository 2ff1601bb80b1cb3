/*
 * Replaces the locally stored payment methods with those in an HTTP response. processRecord parses
 * the whole "pmethods" array into PaymentMethod objects and reports progress to the Synchronizer
 * as it goes. It then clears the table and inserts the new list. setListener2 must run before
 * setTotalRec or processRecord, because both call the synchronizer without a null check.
 * setContext must run before the table is written.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.PaymentMethod;
import co.allalio.mventasg.database.PaymentMethodDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodHandler implements ReceiverHTTPListener {
    private PaymentMethodDAO paymentMethodDAO;
    private int totalRegs;
    private int cont = 0;
    private Synchronizer synchronizer;

    @Override
    public void setTotalRec(int r) {
        totalRegs = r;
        // Also forwards the count to the synchronizer; processRecord later replaces it with the
        // array length.
        synchronizer.setTotalRec(r);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        this.paymentMethodDAO = new PaymentMethodDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject jObject) throws JSONException {
        // The "error" lookup and the array parse sit outside any try, so a missing key or a
        // malformed array reaches the caller as JSONException.
        String error = jObject.getString("error");

        if (error.equalsIgnoreCase("True")) {//si error es true ha ocurrido un error finaliza este ciclo
            synchronizer.setError(true);
            return false;
        } else {
            String p_methods = jObject.getString("pmethods");
            JSONArray pmethodsJsonArray = new JSONArray(p_methods);
            List<PaymentMethod> paymentMethodList = new ArrayList<PaymentMethod>();
            // On a first call, a response with 4 entries gives a total of 4 and progress values 1
            // through 4.
            synchronizer.setTotalRec(pmethodsJsonArray.length());
            for (int j = 0; j < pmethodsJsonArray.length(); j++) {
                // Cancelled items are skipped, and nothing is saved below once cancelled.
                if (!synchronizer.isCancelled()) {
                    try {
                        // cont is never reset, so it keeps counting across calls and is the figure
                        // endReceiveData logs.
                        synchronizer.setProgress(++cont);
                        JSONObject jObject2 = pmethodsJsonArray.getJSONObject(j);

                        int id = jObject2.getInt("id");
                        String name = jObject2.getString("name");

                        PaymentMethod paymentMethod = new PaymentMethod();
                        paymentMethod.setCodigo(id);
                        paymentMethod.setNombre(name);
                        paymentMethodList.add(paymentMethod);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                        // A bad entry aborts before anything is deleted, so the stored payment
                        // methods stay as they were.
                        return false;
                    }
                }
            }

            if (synchronizer.isCancelled()) {
                return true;
            }

            // The delete runs only after every entry has parsed, and an empty array still reaches
            // it.
            try {
                // Eliminar los pmethods anteriores
                MvUtil.deleteTable(PaymentMethod.TABLE_NAME, paymentMethodDAO.helper);
                paymentMethodDAO.add_FormasPago(paymentMethodList);
                System.gc();
            } catch (SQLiteConstraintException x) {
                x.printStackTrace();
                // Database failures are reported, and the method still returns true.
                handleError("Error Insertando pmethods in database", x.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                handleError("EXCEPTION saving data", e.getMessage());
            }
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("NewnessHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " FORMAS DE PAGO");
    }

    @Override
    public void handleError(String source, String text) {
        // This only forwards the error when a synchronizer has been set; it does not set an error
        // flag itself.
        if (synchronizer != null)
            synchronizer.handleError(source, text);
    }

    public void setListener2(Synchronizer _sincronizadorNovedades) {
        this.synchronizer = _sincronizadorNovedades;
    }
}
