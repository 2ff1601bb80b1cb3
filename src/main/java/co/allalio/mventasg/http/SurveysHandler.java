/*
 * Downloads surveys and saves them to the local database one by one. processRecord stops when
 * "error" is "True", parses the "lists" text into an array and maps each item's short keys onto a
 * Survey before calling guardar. Progress and totals go to the Synchronizer, which must be set
 * through setListener2, and setContext must create the DAO before any record arrives. A JSON error
 * on any item returns false, but surveys saved before it stay stored.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Survey;
import co.allalio.mventasg.database.SurveyDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveysHandler implements ReceiverHTTPListener {
    /**
     * Counts surveys processed across every record; it drives progress and the closing log line.
     */
    private int cont = 0;
    private Synchronizer sincronizador;
    private SurveyDAO surveyDAO;
    private int totalRegs;

    public void setTotalRec(int acumulate) {
        totalRegs = acumulate;
        sincronizador.setTotalRec(acumulate);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        surveyDAO = new SurveyDAO(ctx);

    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {
        int    id, sequence, customerId, customerSequence, mandatory;
        String name, description, initDate, dueDate, groupId;
        JSONArray surveylist;
        // Outside the try, so a missing "error" key throws JSONException to the caller.
        String error = record.getString("error");
        if (error.equalsIgnoreCase("True")) {
            sincronizador.setError(true);
            return false;
        }


        surveylist = new JSONArray(record.getString("lists"));
        // The total becomes this record's survey count, replacing any earlier value.
        sincronizador.setTotalRec(surveylist.length());

        for (int contador = 0; contador < surveylist.length(); ++contador) {
            // Checked per item; after cancellation the remaining surveys are skipped and the
            // method still returns true.
            if (!sincronizador.isCancelled()) {
                try {
                    sincronizador.setProgress(++cont);

                    id = surveylist.getJSONObject(contador).getInt("id");       //Id
                    name = surveylist.getJSONObject(contador).getString("nm");  //Name
                    description = surveylist.getJSONObject(contador).getString("ds");
                    // Dates stay as the server's strings with no parsing, so any format is passed
                    // through to the DAO.
                    initDate = surveylist.getJSONObject(contador).getString("ida");
                    dueDate = surveylist.getJSONObject(contador).getString("dd");
                    sequence = surveylist.getJSONObject(contador).getInt("seq");
                    // "gru" is read as text, while "cus" and "csq" must be integers; a non-numeric
                    // customer id raises JSONException and rejects the record.
                    groupId = surveylist.getJSONObject(contador).getString("gru");
                    customerId = surveylist.getJSONObject(contador).getInt("cus");
                    customerSequence = surveylist.getJSONObject(contador).getInt("csq");

                    // "mandatory" is optional in the payload; when it is absent the survey is
                    // stored with 0.
                    if (!surveylist.getJSONObject(contador).has("mandatory")){
                        mandatory = 0;
                    }else {
                        mandatory = surveylist.getJSONObject(contador).getInt("mandatory"); //Obligatoria
                    }


                    Survey surveys = new Survey();
                    surveys.setCode(id);
                    surveys.setName(name);
                    surveys.setDescription(description);
                    surveys.setInitDate(initDate);
                    surveys.setDueDate(dueDate);
                    surveys.setSequence(sequence);
                    surveys.setGroupId(groupId);
                    surveys.setCustomerId(customerId);
                    surveys.setCustomerSequence(customerSequence);
                    // The server sends no value for the check flag, so each survey is built with
                    // it as the string "false".
                    surveys.setsurveyCheck("false");
                    surveys.setMandatory(mandatory);

                    //Insertar
                    surveyDAO.guardar(surveys);
                } catch (JSONException ex) {
                    // Earlier surveys in the same list are already saved and are not undone.
                    ex.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON" , ex.getMessage());
                    return false;
                } // try
            }
        } // for


        // Reached after a full pass or a cancelled one.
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
