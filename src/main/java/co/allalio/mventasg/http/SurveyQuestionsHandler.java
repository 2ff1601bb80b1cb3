/*
 * Loads survey questions from the server into the local database. processRecord stops when "error"
 * is "True", then parses the "lists" text into an array. It saves each item with guardar as soon
 * as it is read, so a later failure leaves earlier questions stored. Total and progress go to the
 * Synchronizer, which must be set through setListener2 before any record arrives.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.SurveyQuestion;
import co.allalio.mventasg.database.SurveyQuestionDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionsHandler implements ReceiverHTTPListener {
    /**
     * Running item count across all records, used both as progress and in the final log line.
     */
    private int cont = 0;
    private Synchronizer sincronizador;
    private SurveyQuestionDAO surveyQuestionDAO;
    private int totalRegs;

    public void setTotalRec(int acumulate) {
        totalRegs = acumulate;
        sincronizador.setTotalRec(acumulate);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        surveyQuestionDAO = new SurveyQuestionDAO(ctx);

    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {
        int id, surveyId, type, position, mandatory;
        String description, question;
        JSONArray productlist;
        // A missing "error" key throws JSONException out to the caller, since this is outside the
        // try.
        String error = record.getString("error");
        if (error.equalsIgnoreCase("True")) {
            sincronizador.setError(true);
            return false;
        }

        productlist = new JSONArray(record.getString("lists"));
        // Overwrites any total given earlier through setTotalRec with this record's count.
        sincronizador.setTotalRec(productlist.length());

        for (int contador = 0; contador < productlist.length(); ++contador) {
            // A cancelled sync skips the remaining items but still ends with a true result.
            if (!sincronizador.isCancelled()) {
                try {
                    // Incremented before parsing, so the first item reports progress 1.
                    sincronizador.setProgress(++cont);

                    // "si" links the question to its survey, "ti" holds its type, and "im" is the
                    // mandatory flag as an integer.
                    id = productlist.getJSONObject(contador).getInt("id");  //Id
                    surveyId = productlist.getJSONObject(contador).getInt("si");  //SurveyId
                    position = productlist.getJSONObject(contador).getInt("po");       //Position
                    type = productlist.getJSONObject(contador).getInt("ti");            //Type
                    description = productlist.getJSONObject(contador).getString("ds");  //Description
                    mandatory = productlist.getJSONObject(contador).getInt("im");
                    question = productlist.getJSONObject(contador).getString("sq");
                    System.out.println("heeeeyyy el Sq : " +question);
                    SurveyQuestion surveyQuestion = new SurveyQuestion();
                    surveyQuestion.setCode(id);
                    surveyQuestion.setSurveyId(surveyId);
                    surveyQuestion.setPosition(position);
                    surveyQuestion.setType(type);
                    surveyQuestion.setDescription(description);
                    surveyQuestion.setMandatory(mandatory);
                    surveyQuestion.setQuestion(question);

                    //Insertar
                    surveyQuestionDAO.guardar(surveyQuestion);
                } catch (JSONException ex) {
                    // A missing or mistyped key in any item rejects the record; questions saved
                    // before it remain.
                    ex.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", ex.getMessage());
                    return false;
                } // try
            }
        } // for

        // Also reached when the sync was cancelled partway through.
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("NovedadHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " NOVEDADES");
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
