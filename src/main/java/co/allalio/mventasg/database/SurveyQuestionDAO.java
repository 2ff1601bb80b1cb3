/*
 * Stores survey questions and reads back one survey's questions whose description contains a
 * search text, ordered by position. Reading maps each cursor row to a SurveyQuestion and then
 * fills its answer options with a separate query through SurveyQuestionAnswerDAO, one per row. The
 * helper comes from PersistenceHelper.getInstance with the database name and version passed in the
 * constructor.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.data.SurveyQuestion;
import co.allalio.mventasg.data.SurveyQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que interactua con la base de datos
 */
public class SurveyQuestionDAO {
    private PersistenceHelper helper;
    /**
     * Kept so getSurveyAnswers can build a SurveyQuestionAnswerDAO for each question it loads.
     */
    private Context ctx;

    public SurveyQuestionDAO(Context ctx){
        this.ctx = ctx;
        // Both DAOs request the helper with the same database name "AllaLio" and version 2. A
        // different version here would change the schema version the helper is asked for.
        this.helper = PersistenceHelper.
                getInstance(
                        ctx,
                        "AllaLio",
                        SurveyQuestion.SQL_CREATE_TABLE,
                        SurveyQuestion.TABLE_NAME,
                        2
                );
    }

    /**
     * Crea un nuevo registro en la tabla survey_questions
     * @param objeto Objeto Data del registro
     */
    public void guardar(SurveyQuestion objeto){
        ContentValues nuevoRegistro = new ContentValues();
        // Only COLS indexes 1 through 7 are written; index 0 is left for the database to fill.
        nuevoRegistro.put(SurveyQuestion.COLS[1], objeto.getCode());
        nuevoRegistro.put(SurveyQuestion.COLS[2], objeto.getSurveyId());
        nuevoRegistro.put(SurveyQuestion.COLS[3], objeto.getPosition());
        nuevoRegistro.put(SurveyQuestion.COLS[4], objeto.getType());
        nuevoRegistro.put(SurveyQuestion.COLS[5], objeto.getDescription());
        nuevoRegistro.put(SurveyQuestion.COLS[6], objeto.getMandatory());
        nuevoRegistro.put(SurveyQuestion.COLS[7], objeto.getQuestion());
        this.helper.insert(SurveyQuestion.TABLE_NAME, nuevoRegistro);
    }

    /**
     * Obtiene las preguntas de un survey por su Id, filtradas por descripcion
     * @param id indentificador del survey
     * @param textToSearch texto a buscar en la descripcion
     * @return Listado con las preguntas del survey
     */
    public List<SurveyQuestion> getSurveyQuestionsBySurveyId(String id, String textToSearch) {
        String[] cols = {
                "code",
                "survey_id",
                "position",
                "type",
                "description",
                "mandatory",
                "question"
        };
        // The LIKE pattern wraps the bound text in wildcards, so a description matches if it
        // contains the text anywhere. For example, "precio" matches "Nivel de precio". DISTINCT
        // removes rows whose seven selected values are all equal.
        String sql = "SELECT distinct "+
                cols[0]+","+
                cols[1]+","+
                cols[2]+","+
                cols[3]+","+
                cols[4]+","+
                cols[5]+","+
                cols[6]+
                " FROM survey_questions where "+cols[1]+ "= ?"+
                " AND "+cols[4]+" like '%' || ? || '%'"+
                " ORDER BY "+cols[2]+" ASC";

        SurveyQuestion objeto;
        List<SurveyQuestion> listadoObjetos = new ArrayList<SurveyQuestion>();
        // Both values are bound as parameters, in the same order as the two ? placeholders.
        Cursor c = helper.customQuery(sql, new String[]{id, textToSearch});

        // A null cursor yields an empty list instead of an exception.
        if(c == null){
            return listadoObjetos ;
        }
        int cantidadRegistros = c.getCount();
        c.moveToFirst();
        // The loop runs getCount() times, so an empty result skips it and only closes the cursor.
        for(int i=0;i<cantidadRegistros;i++){
            objeto = new SurveyQuestion();
            // Columns are looked up by the names in SurveyQuestion.COLS, which must match the
            // names selected in the SQL above, or getColumnIndex fails.
            int code = c.getInt(c.getColumnIndex(SurveyQuestion.COLS[1]));
            int surveyId = c.getInt(c.getColumnIndex(SurveyQuestion.COLS[2]));
            int position = c.getInt(c.getColumnIndex(SurveyQuestion.COLS[3]));
            int type = c.getInt(c.getColumnIndex(SurveyQuestion.COLS[4]));
            String description = c.getString(c.getColumnIndex(SurveyQuestion.COLS[5]));
            int mandatory = c.getInt(c.getColumnIndex(SurveyQuestion.COLS[6]));
            String question = c.getString(c.getColumnIndex(SurveyQuestion.COLS[7]));
            // The code is read as an int and widened to long, so a stored code above the int range
            // would not come back intact.
            long questionCode = code;
            objeto.setCode ( questionCode );
            objeto.setSurveyId ( surveyId );
            objeto.setPosition ( position );
            objeto.setType ( type );
            objeto.setDescription ( description );
            objeto.setMandatory ( mandatory );
            // Runs one answer query for each question row, so N questions cause N extra queries.
            objeto.setAnswersOptions ( getSurveyAnswers(questionCode) );
            objeto.setQuestion( question );
            listadoObjetos.add(objeto);
            c.moveToNext();
        }
        c.close();
        return listadoObjetos;
    }

    private List<SurveyQuestionAnswer> getSurveyAnswers(long id) {
        List<SurveyQuestionAnswer> surveyQuestionAnswerList = new SurveyQuestionAnswerDAO ( ctx )
                .getSurveyAnewerByQuestionId ( id );
        return surveyQuestionAnswerList;
    }
}
