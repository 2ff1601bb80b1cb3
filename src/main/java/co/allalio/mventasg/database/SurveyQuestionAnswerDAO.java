/*
 * Stores and reads the answer options of survey questions in the survey_question_answers table.
 * Each row has a code, the owning question id, a position and description text. Rows go in one at
 * a time through the helper, or as a list inside a single database transaction. Reads either list
 * one question's answers or map an answer's description text back to its code, returning 1 when
 * nothing matches.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.SurveyQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionAnswerDAO {
    private PersistenceHelper helper;

    public SurveyQuestionAnswerDAO(Context context){
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", SurveyQuestionAnswer.SQL_CREATE_TABLE,
                SurveyQuestionAnswer.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Quotes a value for the WHERE text through sqlEscapeString, or gives the keyword NULL for
     * null.
     */
    private static String sqlLiteral(String value){
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Inserts one answer without _id, so the database assigns it.
     */
    public void guardar(SurveyQuestionAnswer _item){
        ContentValues values = new ContentValues();

        values.put(SurveyQuestionAnswer.COLS[1], _item.getCode());
        values.put(SurveyQuestionAnswer.COLS[2], _item.getSurveyQuestionId());
        values.put(SurveyQuestionAnswer.COLS[3], _item.getPosition());
        values.put(SurveyQuestionAnswer.COLS[4], _item.getDescription());

        helper.insert(SurveyQuestionAnswer.TABLE_NAME, values);
    }

    /**
     * Lists one question's answers by matching survey_question_id to the quoted id. The SELECT
     * names only four columns, so _id is not loaded, and DISTINCT drops rows that are equal in all
     * four.
     */
    public List<SurveyQuestionAnswer> getSurveyQuestionsAnewerByQuestionId(String survey_questionId){
        String query = "SELECT distinct code,survey_question_id,position,description FROM survey_question_answers " +
                      "where survey_question_id= "+sqlLiteral(survey_questionId);
        List<SurveyQuestionAnswer> lista = new ArrayList<SurveyQuestionAnswer>();
        Cursor cursor = helper.customQuery(query,null);
        if(cursor==null)                   return lista;
        int count = cursor.getCount();
        cursor.moveToFirst();
        for(int i=0;i<count;i++){
            SurveyQuestionAnswer item = new SurveyQuestionAnswer();
            int code = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[1]));
            int surveyQuestionId = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[2]));
            int position = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[3]));
            String description = cursor.getString(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[4]));

            item.setCode(code);
            item.setSurveyQuestionId(surveyQuestionId);
            item.setPosition(position);
            item.setDescription(description);

            lista.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

    /**
     * Matches the given text against the description column (COLS[4]) across all questions and
     * returns the code of the first match. It returns 1 when the cursor is null or nothing
     * matches, so 1 cannot be told apart from a real code 1. If two questions share the text,
     * whichever row comes first wins.
     */
    public int getSurveyQuestionAnswerByName(String questionAnswerCode){
        // Escape quotes so the answer text stays inside the string literal
        String safeName = questionAnswerCode == null ? null : questionAnswerCode.replace("'", "''");
        String selection = SurveyQuestionAnswer.COLS[4]+ " = '" + safeName+"'";
        Cursor cursor = helper.getRangeIdFromTable( SurveyQuestionAnswer.TABLE_NAME, SurveyQuestionAnswer.COLS, selection, "1" );
        int answerCode = 1;
        if( cursor != null ){
            if( cursor.getCount() > 0 ){
                cursor.moveToFirst();
                answerCode = cursor.getInt(cursor.getColumnIndex( SurveyQuestionAnswer.COLS[1]));
            }
            cursor.close();
        }

        return answerCode;
    }

    /**
     * Same lookup, limited to one question id. For example, text "Yes" with question "15" returns
     * the code of that question's "Yes" answer, not another question's.
     */
    public int getSurveyQuestionAnswerByName2(String questionAnswerName, String surveyQuestionId){
        // Escape quotes so the answer text stays inside the string literal
        String safeName = questionAnswerName == null ? null : questionAnswerName.replace("'", "''");
        String selection = SurveyQuestionAnswer.COLS[4]+ " = '" + safeName+"' and "+
                            SurveyQuestionAnswer.COLS[2]+" = "+sqlLiteral(surveyQuestionId);
        Cursor cursor = helper.getRangeIdFromTable( SurveyQuestionAnswer.TABLE_NAME, SurveyQuestionAnswer.COLS, selection, "1" );
        int answerCode = 1;
        if( cursor != null ){
            if( cursor.getCount() > 0 ){
                cursor.moveToFirst();
                answerCode = cursor.getInt(cursor.getColumnIndex( SurveyQuestionAnswer.COLS[1]));
            }
            cursor.close();
        }

        return answerCode;
    }

    /**
     * Inserts the whole list in one transaction on the writable database. setTransactionSuccessful
     * is reached only if no insert throws, and endTransaction in finally commits in that case and
     * rolls back otherwise. db.insert reports a failed row by returning -1 rather than throwing,
     * so that row is skipped while the others commit. An empty list commits an empty transaction.
     */
    public void add_SurveyQuestionAnswers(List<SurveyQuestionAnswer> surveyQuestionAnswers){
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values;

        try{
            // One ContentValues is reused, and each pass overwrites the same four keys, so no
            // value carries over from the previous answer.
            values = new ContentValues();
            for (SurveyQuestionAnswer surveyQuestionAnswer : surveyQuestionAnswers) {
                values.put(SurveyQuestionAnswer.COLS[1], surveyQuestionAnswer.getCode());
                values.put(SurveyQuestionAnswer.COLS[2], surveyQuestionAnswer.getSurveyQuestionId());
                values.put(SurveyQuestionAnswer.COLS[3], surveyQuestionAnswer.getPosition());
                values.put(SurveyQuestionAnswer.COLS[4], surveyQuestionAnswer.getDescription());
                db.insert(SurveyQuestionAnswer.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Lists a question's answers sorted by position and includes _id this time; positions 2, 1, 3
     * come back as 1, 2, 3. The id is a long appended as a number, so it needs no quoting. Every
     * item starts with checked set to false.
     */
    public List<SurveyQuestionAnswer> getSurveyAnewerByQuestionId(long survey_questionId){
        String query = "SELECT distinct _id, code,survey_question_id,position,description FROM survey_question_answers " +
                "where survey_question_id= "+survey_questionId+" order by position";
        List<SurveyQuestionAnswer> lista = new ArrayList<SurveyQuestionAnswer>();
        Cursor cursor = helper.customQuery(query,null);
        if(cursor==null) return lista;
        int count = cursor.getCount();
        cursor.moveToFirst();
        for(int i=0; i<count; i++){
            SurveyQuestionAnswer item = new SurveyQuestionAnswer();
            int id = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[0]));
            int code = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[1]));
            int surveyQuestionId = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[2]));
            int position = cursor.getInt(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[3]));
            String description = cursor.getString(cursor.getColumnIndex(SurveyQuestionAnswer.COLS[4]));

            item.setId(id);
            item.setCode(code);
            item.setSurveyQuestionId(surveyQuestionId);
            item.setPosition(position);
            item.setDescription(description);
            item.setChecked(false);
            lista.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

}
