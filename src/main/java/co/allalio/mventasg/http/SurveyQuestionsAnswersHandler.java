/*
 * Loads the answer options for survey questions from the server into the local database.
 * processRecord rejects a record whose "error" string is "True". It parses the "lists" text as an
 * array and saves one SurveyQuestionAnswer per item as soon as it is read, reporting progress to
 * the Synchronizer. The Synchronizer must be set through setListener2, and the DAO through
 * setContext, before any record arrives, since processRecord uses both without a null check. A
 * cancelled sync skips the remaining items, but the record still counts as accepted.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.SurveyQuestionAnswer;
import co.allalio.mventasg.database.SurveyQuestionAnswerDAO;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionsAnswersHandler implements ReceiverHTTPListener {
    /**
     * Counts items processed across all records and is sent as progress, so the first item reports
     * 1.
     */
    private int cont = 0;
    private Synchronizer sincronizador;
    private SurveyQuestionAnswerDAO surveyQuestionAnswerDAO;
    private int totalRegs;

    public void setTotalRec(int acumulate) {
        totalRegs = acumulate;
        sincronizador.setTotalRec(acumulate);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context ctx) {
        surveyQuestionAnswerDAO = new SurveyQuestionAnswerDAO(ctx);

    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {
        int id, surveyQuestionId,position;
        String description;
        JSONArray productlist;
        // This read is outside any try, so a missing "error" key throws JSONException out to the
        // caller.
        String error = record.getString("error");
        if (error.equalsIgnoreCase("True")) {
            // Only the error flag is set; no message reaches handleError in this case.
            sincronizador.setError(true);
            return false;
        }

        productlist = new JSONArray(record.getString("lists"));
        // Replaces the total with this record's item count.
        sincronizador.setTotalRec(productlist.length());
        ArrayList<SurveyQuestionAnswer> ListSurveyQuestionsAnswers = new ArrayList<SurveyQuestionAnswer>();

        for (int contador = 0; contador < productlist.length(); ++contador) {
            // Cancellation is checked for each item; once cancelled, the rest are skipped without
            // saving and the loop runs to its end.
            if (!sincronizador.isCancelled()) {
                try {
                    // Progress rises before the item is read, so an item that then fails is still
                    // counted.
                    sincronizador.setProgress(++cont);

                    // Each field is read by its short key. An item missing any of them returns
                    // false, but answers saved before it stay stored.
                    id = productlist.getJSONObject(contador).getInt("id");  //Id
                    surveyQuestionId = productlist.getJSONObject(contador).getInt("si");  //SurveyQuestionId
                    position = productlist.getJSONObject(contador).getInt("po");       //Position
                    description = productlist.getJSONObject(contador).getString("ds");  //Description

                    SurveyQuestionAnswer surveyQuestionAnswer = new SurveyQuestionAnswer();
                    surveyQuestionAnswer.setCode(id);
                    surveyQuestionAnswer.setSurveyQuestionId(surveyQuestionId);
                    surveyQuestionAnswer.setPosition(position);
                    surveyQuestionAnswer.setDescription(description);

                    //Insertar
                    surveyQuestionAnswerDAO.guardar(surveyQuestionAnswer);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", ex.getMessage());
                    return false;
                } // try
            }
        } // for

        // Database failures here go to Crashlytics and to handleError, and do not change the true
        // result.
        try {
            surveyQuestionAnswerDAO.add_SurveyQuestionAnswers(ListSurveyQuestionsAnswers);
        } catch (SQLiteConstraintException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            handleError("Error Insertando SurveyQuestionAnswers in database", ex.getMessage());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            handleError("EXCEPTION saving data", ex.getMessage());
        }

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
