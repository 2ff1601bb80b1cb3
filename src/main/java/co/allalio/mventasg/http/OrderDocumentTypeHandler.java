/*
 * Reads the "documents" JSON array from one server response into OrderDocumentType objects and
 * then replaces the local table with them. The Synchronizer passed to setListener2 gets the total,
 * a progress tick per entry, error reports and the cancellation check, and setContext must create
 * the DAO first. Parsing finishes for every entry before the table is touched, so a parse error or
 * a cancellation leaves the stored types unchanged.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.OrderDocumentType;
import co.allalio.mventasg.database.OrderDocumentTypeDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDocumentTypeHandler implements ReceiverHTTPListener {

    private Synchronizer synchronizer;

    private int totalRegs;
    private OrderDocumentTypeDAO itemDAO;
    /**
     * Progress counter kept across calls, so it keeps rising if one handler instance processes
     * several responses.
     */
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
        itemDAO = new OrderDocumentTypeDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject record)
            throws JSONException {

        // A true "error" flag, compared case-insensitively, marks the synchronizer as failed and
        // returns false without reading "documents".
        boolean error = record.getString("error").equalsIgnoreCase("True");
        if (error) {
            synchronizer.setError(true);
            return false;
        } else {
            //:::::: documents :::::::
            String CONS_JSON_ITEM = "documents";
            JSONArray jsonRes;
            List<OrderDocumentType> items;
            try {
                //obtiene info json
                jsonRes = new JSONArray(
                        record.getString(CONS_JSON_ITEM));

                items = new ArrayList<OrderDocumentType>();
            } catch (JSONException e) {
                handleError("Error procesando JSON + " + CONS_JSON_ITEM, e.getMessage());
                return false;
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                handleError("EXCEPTION OUTOFMEMORYERROR. " +
                        "Dispositivo con recursos insuficientes para esta aplicación + " + CONS_JSON_ITEM, e1.getMessage());
                return false;
            }

            // Total sent to the synchronizer is this array's length, replacing any value set
            // through setTotalRec.
            synchronizer.setTotalRec(jsonRes.length());

            //por cada objeto de item en jsonRes (Arreglo)
            for (int i = 0; i < jsonRes.length(); i++) {
                // Cancelling skips the remaining entries, and nothing is saved.
                if (!synchronizer.isCancelled()) {
                    try {

                        synchronizer.setProgress(++cont);

                        JSONObject jsonObj = jsonRes.getJSONObject(i);
                        // The cast keeps only the low 8 bits, so ids pass unchanged only within
                        // -128..127; an id of 130 would be stored as -126.
                        byte id = (byte) jsonObj.getInt("id");

                        String name = jsonObj
                                .getString("name");

                        //guarda los datos del registro en objeto OrderDocumentType
                        OrderDocumentType item = new OrderDocumentType();
                        item.setMvId(id);
                        item.setName(name);

                        //guarda el registro en la lista items
                        items.add(item);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                        // Any entry lacking "id" or "name" aborts the record with false, and the
                        // old rows stay in place.
                        return false;
                    }

                }
            }

            if (synchronizer.isCancelled()) {
                return true;
            }

            try {
                // The table is emptied and then refilled from the list, so rows missing from this
                // response are dropped.
                MvUtil.deleteTable(OrderDocumentType.TABLE_NAME,
                        itemDAO.helper);
                itemDAO.add_OrderDocumentTypes(items);
                System.gc();
            } catch (SQLiteConstraintException e) {
                // Both catch branches only report; the method still returns true after a failed
                // save.
                e.printStackTrace();
                handleError("Error Insertando orderDocumentTypes in database", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                handleError("EXCEPTION saving data", e.getMessage());
            }
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        // cont here holds the number of entries parsed, including those from earlier responses
        // handled by the same instance.
        Log.d("ODTHandler.java",
                "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " tipos documento");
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
