/*
 * Replaces the local customer-type table with the "types" array from a sync response.
 * processRecord checks the error flag, turns each row into a CustomerType while reporting progress
 * and checking cancellation through the Synchronizer, then deletes the table and inserts the new
 * list in one step. Unlike the other list handlers, every row key is optional and has a default.
 * setListener2 and setContext must be called before processRecord or setTotalRec.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerType;
import co.allalio.mventasg.database.CustomerTypeDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerTypeHandler implements ReceiverHTTPListener {

    private Synchronizer synchronizer;
    private CustomerTypeDAO customerTypeDAO;

    private int totalRegs;
    /**
     * Never reset, so progress values continue from any earlier call on this instance.
     */
    private int cont = 0;

    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        this.synchronizer.setTotalRec(totalRegs);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        this.customerTypeDAO = new CustomerTypeDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject response) throws JSONException {
        // A missing "error" key throws out of the method, while "True" in any letter case sets the
        // error flag and returns false.
        if (response.getString("error").equalsIgnoreCase("True")) {
            this.synchronizer.setError(true);
            return false;
        }
        JSONArray jsonArray;
        String typesResponse;
        List<CustomerType> listCustomerTypes = new ArrayList<CustomerType>();

        try {
            typesResponse = response.getString("types");
            jsonArray = new JSONArray(typesResponse);
        } catch (JSONException e) {
            this.handleError("Error procesando JSON + banks", e.getMessage());
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + banks", e.getMessage());
            return false;
        }

        // The array size replaces any total given earlier through setTotalRec.
        this.synchronizer.setTotalRec(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            if (!this.synchronizer.isCancelled()) {
                try {
                    this.synchronizer.setProgress(++this.cont);
                    JSONObject rowDataset = jsonArray.getJSONObject(i);

                    // Absent keys fall back to defaults, so the row {"id":3} becomes id 3 with
                    // type name "ninguno", and {} becomes id 0 with "ninguno".
                    int id = rowDataset.has("id") ? rowDataset.getInt("id") : 0;
                    String name = rowDataset.has("ty") ? rowDataset.getString("ty") : "ninguno";

                    CustomerType bean = new CustomerType();
                    bean.setMvId(id);
                    bean.setCustomerType(name);

                    listCustomerTypes.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                    return false;
                }
            }
        }
        // Cancellation keeps the old table and still reports success.
        if (this.synchronizer.isCancelled()) {
            return true;
        }
        try {
            // Runs even when the list is empty. The table is cleared only now, after parsing.
            MvUtil.deleteTable(CustomerType.TABLE_NAME, customerTypeDAO.helper);
            this.customerTypeDAO.add_CustomerTypes(listCustomerTypes);
            System.gc();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            this.handleError("Error Insertando tipos de clientes in database", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError("EXCEPTION saving data", e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        // Logs the number of rows counted in cont.
        Log.d("BankHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + this.cont + " tipos de clientes");
    }

    @Override
    public void handleError(String process, String errorMessage) {
        if (this.synchronizer != null) {
            this.synchronizer.handleError(process, errorMessage);
        }
    }

    public void setListener2(Synchronizer synchronizer)
    {
        this.synchronizer = synchronizer;
    }
}
