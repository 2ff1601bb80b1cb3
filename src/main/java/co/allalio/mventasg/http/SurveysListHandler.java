/*
 * Downloads survey lists and saves each one locally through guardar as it is parsed. processRecord
 * stops when "error" is "True" and reads the array from the "lists" text. It reports the item
 * count and per-item progress to the Synchronizer, which setListener2 must supply before any
 * record arrives. setContext must run first so the DAO exists.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.SurveyList;
import co.allalio.mventasg.database.SurveyListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveysListHandler implements ReceiverHTTPListener {
    /**
     * Running count over all records; it is sent as progress before each item and printed at the
     * end.
     */
    private int cont = 0;
    private Synchronizer sincronizador;
    private SurveyListDAO surveyListDAO;
    private int totalRegs;

    public void setTotalRec(int acumulate) {
        totalRegs = acumulate;
        sincronizador.setTotalRec(acumulate);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        surveyListDAO = new SurveyListDAO(ctx);

    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {
        int    id, sequence;
        String name, description, initDate, dueDate;
        JSONArray productlist;
        // A missing "error" key throws JSONException straight to the caller.
        String error = record.getString("error");
        if (error.equalsIgnoreCase("True")) {
            sincronizador.setError(true);
            return false;
        }

        // The array arrives as text and is parsed again here.
        productlist = new JSONArray(record.getString("lists"));
        sincronizador.setTotalRec(productlist.length());

        for (int contador = 0; contador < productlist.length(); ++contador) {
            // Once cancelled, the remaining items are skipped and the method still returns true.
            if (!sincronizador.isCancelled()) {
                try {
                    sincronizador.setProgress(++cont);

                    // "id" and "seq" must be integers; the two dates stay as raw strings.
                    id = productlist.getJSONObject(contador).getInt("id");       //Id
                    name = productlist.getJSONObject(contador).getString("nm");  //Name
                    description = productlist.getJSONObject(contador).getString("ds");
                    initDate = productlist.getJSONObject(contador).getString("ida");
                    dueDate = productlist.getJSONObject(contador).getString("dd");
                    sequence = productlist.getJSONObject(contador).getInt("seq");

                    SurveyList surveyList = new SurveyList();
                    surveyList.setCode(id);
                    surveyList.setName(name);
                    surveyList.setDescription(description);
                    surveyList.setInitDate(initDate);
                    surveyList.setDueDate(dueDate);
                    surveyList.setSequence(sequence);


                    //Insertar
                    surveyListDAO.guardar(surveyList);
                } catch (JSONException ex) {
                    // Items already saved by guardar stay stored when a later item fails.
                    ex.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON" , ex.getMessage());
                    return false;
                } // try
            }
        } // for


        // Returned after every item is handled or the sync is cancelled.
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("NovedadHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " ENCUESTAS");
    }

    @Override
    public void handleError(String error, String errorMessage) {
        if (sincronizador != null) {
            sincronizador.handleError(error, errorMessage);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.sincronizador = listener;
    }
}
