/*
 * Manages the survey_lists table of selectable surveys and copies the selected ones into the
 * surveys table for a customer. Each entry has a selected flag in column 7. guardar starts it at
 * 0, updateSelectedSurvey flips it between 0 and 1, and borrarEncuestasSeleccionadas resets every
 * 1 to 0. addSurveyToCustomer reads the entries at 1, inserts a surveys row for each, then flips
 * each one back through updateSelectedSurvey. list returns every entry together with its flag.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Survey;
import co.allalio.mventasg.data.SurveyList;

import java.util.ArrayList;
import java.util.List;

public class SurveyListDAO {
    /**
     * Database access object from PersistenceHelper.getInstance, set once in the constructor.
     */
    private PersistenceHelper helper;

    public SurveyListDAO(Context context){
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", SurveyList.SQL_CREATE_TABLE, SurveyList.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Inserts an entry with selected at 0, so addSurveyToCustomer skips it until it is toggled.
     */
    public void guardar(SurveyList item){
        ContentValues values = new ContentValues();
        values.put(SurveyList.COLS[1], item.getCode());
        values.put(SurveyList.COLS[2], item.getName());
        values.put(SurveyList.COLS[3], item.getDescription());
        values.put(SurveyList.COLS[4], item.getInitDate());
        values.put(SurveyList.COLS[5], item.getDueDate());
        values.put(SurveyList.COLS[6], item.getSequence());
        values.put(SurveyList.COLS[7], 0);

        helper.insert(SurveyList.TABLE_NAME, values);
    }

    /**
     * Returns all entries in cursor order, found by column name and including the selected flag.
     * It returns an empty list when the cursor is null or the table has no rows.
     */
    public List<SurveyList> list(){
        String query = "SELECT distinct * FROM survey_lists";
        List<SurveyList> lista = new ArrayList<SurveyList>();
        Cursor cursor = helper.customQuery(query,null);
        if( cursor == null )    return lista;
        int rows = cursor.getCount();
        cursor.moveToFirst();
        for(int i=0;i<rows;i++){
            SurveyList item = new SurveyList();
            int code = cursor.getInt(cursor.getColumnIndex(SurveyList.COLS[1]));
            String name = cursor.getString(cursor.getColumnIndex(SurveyList.COLS[2]));
            String description = cursor.getString(cursor.getColumnIndex(SurveyList.COLS[3]));
            String initDate = cursor.getString(cursor.getColumnIndex(SurveyList.COLS[4]));
            String dueDate = cursor.getString(cursor.getColumnIndex(SurveyList.COLS[5]));
            int sequence = cursor.getInt(cursor.getColumnIndex(SurveyList.COLS[6]));
            int selected = cursor.getInt(cursor.getColumnIndex(SurveyList.COLS[7]));
            item.setCode(code);
            item.setName(name);
            item.setDescription(description);
            item.setInitDate(initDate);
            item.setDueDate(dueDate);
            item.setSequence(sequence);
            item.setSelected(selected);
            lista.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

    /**
     * For each entry whose selected is 1, reads result positions 1 to 6 as text and inserts a
     * surveys row for customerId. That row gets group id 1, customer sequence 1 and 0 in columns
     * 10, 11 and 12. It then toggles the entry, turning 1 back to 0, so a second call with no new
     * selections inserts nothing. Example: entries 4 and 9 selected give two inserts and two
     * cleared flags. It returns false only when the cursor is null.
     */
    public Boolean addSurveyToCustomer(String customerId, String surveyListId){

        Survey survey = new Survey();
                String code = "";
                String name = "";
                String description = "";
                String initDate = "";
                String dueDate = "";
                String sequence = "";
                int groupId = 1;
                int customerSequence = 1;
                int surveyCheck = 0;
        String query = "SELECT * from survey_lists where selected = 1";
        Cursor cursor = helper.customQuery(query,null);
        if( cursor == null )    return false;
        int rows = cursor.getCount();
        cursor.moveToFirst();
        for(int i=0;i<rows;i++){
            code = cursor.getString(1);
            name = cursor.getString(2);
            description = cursor.getString(3);
            initDate = cursor.getString(4);
            dueDate = cursor.getString(5);
            sequence = cursor.getString(6);
            ContentValues values = new ContentValues();
            values.put(Survey.COLS[1], code);
            values.put(Survey.COLS[2], name);
            values.put(Survey.COLS[3], description);
            values.put(Survey.COLS[4], initDate);
            values.put(Survey.COLS[5], dueDate);
            values.put(Survey.COLS[6], sequence);
            values.put(Survey.COLS[7], groupId);
            values.put(Survey.COLS[8], customerId);
            values.put(Survey.COLS[9], customerSequence);
            values.put(Survey.COLS[10], surveyCheck);
            values.put(Survey.COLS[11], surveyCheck);
            values.put(Survey.COLS[12], surveyCheck);

            helper.insert(Survey.TABLE_NAME, values);
            // The code must parse as a long; if it does not, the exception comes after this
            // entry's surveys row was already inserted.
            updateSelectedSurvey(Long.parseLong(code));
            cursor.moveToNext();
        }
        cursor.close();
        return true;
    }

    // Toggles the selected flag of the survey list entry with the given code
    public boolean updateSelectedSurvey( long code ){
        // Reads the current flag first and closes the cursor before updating, so 1 becomes 0 and 0
        // becomes 1. It returns false when no entry has the code. The update matches on code, so
        // every entry with that code gets the new value even though only the first was read.
        String query = "SELECT * from survey_lists where code = "+ code +" limit 1";
        Cursor cursor = helper.customQuery(query,null);
        SurveyList surveyList = new SurveyList();
        if( cursor == null )    return false;
        if( cursor.getCount() == 0 ){
            cursor.close();
            return false;
        }
        cursor.moveToFirst();
        int selected = cursor.getInt(cursor.getColumnIndex(SurveyList.COLS[7]));
        cursor.close();
        ContentValues values = new ContentValues();
        if( selected == 0 ){
            values.put(SurveyList.COLS[7], 1);
        } else if( selected == 1 ){
            values.put(SurveyList.COLS[7], 0);
        }
        return helper.updateColumn( SurveyList.TABLE_NAME, values,  SurveyList.COLS[1]+ "=" + code );
    }

    /**
     * Clears every selection at once by setting the flag to 0 wherever it is 1, and returns the
     * helper's result.
     */
    public boolean borrarEncuestasSeleccionadas(){
        ContentValues values = new ContentValues();
        values.put(SurveyList.COLS[7], 0);
        return helper.updateColumn( SurveyList.TABLE_NAME, values,  SurveyList.COLS[7] + " = 1" );
    }


}
