/*
 * Reads and writes rows of the surveys table through a PersistenceHelper, and maps them to and
 * from Survey objects by position in Survey.COLS. Writers fill ContentValues keyed by those column
 * names. Readers either send SELECT text to customQuery or a selection to getRangeIdFromTable,
 * then walk the Cursor and close it. Column 11 works as a progress value: guardar writes 1,
 * setSurveySend writes 2 and updateState writes any value. Column 10 holds the check flag, which
 * updateCheckSurvey and setSurveySend write as the text "true" or "false" and surveyIsChecked
 * compares against "true".
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Survey;

import java.util.ArrayList;
import java.util.List;

public class SurveyDAO {
    /**
     * Database access object from PersistenceHelper.getInstance, set once in the constructor;
     * every method below reads or writes through it.
     */
    private PersistenceHelper helper;

    /**
     * Uses the same database name "AllaLio" and version 2 as the other DAOs, with this table's
     * create statement.
     */
    public SurveyDAO(Context context){
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Survey.SQL_CREATE_TABLE,
                Survey.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Builds an SQL literal for the WHERE text built by hand below: null becomes the keyword NULL,
     * and anything else is quoted by sqlEscapeString, so O'Brien becomes 'O''Brien'. In SQL, code
     * = NULL matches no row, so a null id selects nothing.
     */
    private static String sqlLiteral(String value){
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Inserts one new row from the survey's fields. The _id column at index 0 is left out, so the
     * database assigns it.
     */
    public void guardar(Survey _esurvey){
        ContentValues values = new ContentValues();
        values.put(Survey.COLS[1], _esurvey.getCode());
        values.put(Survey.COLS[2], _esurvey.getName());
        values.put(Survey.COLS[3], _esurvey.getDescription());
        values.put(Survey.COLS[4], _esurvey.getInitDate());
        values.put(Survey.COLS[5], _esurvey.getDueDate());
        values.put(Survey.COLS[6], _esurvey.getSequence());
        values.put(Survey.COLS[7], _esurvey.getGroupId());
        values.put(Survey.COLS[8], _esurvey.getCustomerId());
        values.put(Survey.COLS[9], _esurvey.getCustomerSequence());
        values.put(Survey.COLS[10], _esurvey.isSurveyCheck());
        // Column 11 is always written as 1 here, whatever the object holds; setSurveySend later
        // moves it to 2.
        values.put(Survey.COLS[11], 1);
        values.put(Survey.COLS[12], _esurvey.getMandatory());

        helper.insert(Survey.TABLE_NAME, values);
    }

    /**
     * Writes the text "true" into the check column of every row matching both the survey code and
     * the customer, so a survey held by several customers changes only for this one.
     * surveyIsChecked tests for this exact text.
     */
    public void updateCheckSurvey(String surveyId, String customerId ){
        ContentValues values = new ContentValues();
        values.put(Survey.COLS[10], "true");
        helper.updateColumn(Survey.TABLE_NAME, values, " code=" + sqlLiteral(surveyId) + " and " + "customer_id= "+sqlLiteral(customerId));
        System.out.println("Se actualizó el check en survey: "+ surveyId);
    }

    /**
     * In one update, sets the check back to "false" and moves column 11 to 2, for the same
     * code-and-customer pair as updateCheckSurvey.
     */
    public void setSurveySend(String surveyId, String customerId ){
        ContentValues values = new ContentValues();
        values.put(Survey.COLS[10], "false");
        values.put(Survey.COLS[11], 2);
        helper.updateColumn(Survey.TABLE_NAME, values, " code= " + sqlLiteral(surveyId) + " and "+ "customer_id= "+sqlLiteral(customerId));
        System.out.println("Se actualizó el check a send en survey: "+ surveyId);
    }

    /**
     * Lists the customer's surveys whose group_id is the given id or 0, so group 0 rows come back
     * for every group. It keeps those whose name contains the search text; SQLite's LIKE ignores
     * ASCII case. For example, group "5", customer "12" and search "vent" return group 5 and group
     * 0 rows for customer 12 with "vent" in the name. Only code, name, description, the two dates
     * and sequence are copied into each Survey.
     */
    public List<Survey> getSurveysByGroup(String surveyId, String customerId, String surveyListId, String search){
        // Escape quotes so the search text stays inside the LIKE literal
        String safeSearch = search == null ? null : search.replace("'", "''");
        String query = "SELECT distinct * FROM surveys where group_id in ( "+sqlLiteral(surveyId)+",0) AND " +
                      "customer_id ="+sqlLiteral(customerId)+" AND name like '%"+safeSearch+"%'";
        List<Survey> lista = new ArrayList<Survey>();
        Cursor cursor = helper.customQuery(query,null);
        if(cursor==null)                   return lista;
        int count = cursor.getCount();
        cursor.moveToFirst();
        // Walks exactly getCount rows from the first. On an empty result the body never runs and
        // the empty list is returned.
        for(int i=0;i<count;i++){
            Survey item = new Survey();
            int code = cursor.getInt(cursor.getColumnIndex(Survey.COLS[1]));
            String name = cursor.getString(cursor.getColumnIndex(Survey.COLS[2]));
            String description = cursor.getString(cursor.getColumnIndex(Survey.COLS[3]));
            String initDate = cursor.getString(cursor.getColumnIndex(Survey.COLS[4]));
            String dueDate = cursor.getString(cursor.getColumnIndex(Survey.COLS[5]));
            int sequence = cursor.getInt(cursor.getColumnIndex(Survey.COLS[6]));
            item.setCode(code);
            item.setName(name);
            item.setDescription(description);
            item.setInitDate(initDate);
            item.setDueDate(dueDate);
            item.setSequence(sequence);
            lista.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return lista;
    }

    /**
     * Returns every row for one customer. Unlike getSurveysByGroup, it also fills the customer id,
     * the check text, the column 11 state and the mandatory value.
     */
    public List<Survey> getSurveys(String customerId){
        String query = "SELECT distinct * FROM surveys where customer_id= "+sqlLiteral(customerId);
        List<Survey> lista = new ArrayList<Survey>();
        Cursor cursor = helper.customQuery(query,null);
        if(cursor==null)                   return lista;
        int count = cursor.getCount();
        cursor.moveToFirst();
        for(int i=0;i<count;i++){
            Survey item = new Survey();
            int code = cursor.getInt(cursor.getColumnIndex(Survey.COLS[1]));
            String name = cursor.getString(cursor.getColumnIndex(Survey.COLS[2]));
            String description = cursor.getString(cursor.getColumnIndex(Survey.COLS[3]));
            String initDate = cursor.getString(cursor.getColumnIndex(Survey.COLS[4]));
            String dueDate = cursor.getString(cursor.getColumnIndex(Survey.COLS[5]));
            int sequence = cursor.getInt(cursor.getColumnIndex(Survey.COLS[6]));
            Long customer = cursor.getLong(cursor.getColumnIndex(Survey.COLS[8]));
            String check = cursor.getString(cursor.getColumnIndex(Survey.COLS[10]));
            int state = cursor.getInt(cursor.getColumnIndex(Survey.COLS[11]));
            int mandatoy = cursor.getInt(cursor.getColumnIndex(Survey.COLS[12]));
            item.setCode(code);
            item.setName(name);
            item.setDescription(description);
            item.setInitDate(initDate);
            item.setDueDate(dueDate);
            item.setSequence(sequence);
            item.setCustomerId(customer);
            item.setsurveyCheck(check);
            item.setState(state);
            item.setMandatory(mandatoy);
            System.out.println(" este es el valor para estate: "+state+" customerI:"+customer);
            lista.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

    /**
     * Finds the first row whose code equals the given value, passing "1" as the last argument of
     * getRangeIdFromTable. It returns an empty string when the cursor is null or no row matches,
     * so callers cannot tell a missing survey from one with an empty name.
     */
    public String getSurveyNameByCode(String surveyCode){
        String selection = Survey.COLS[1]+ " = " + sqlLiteral(surveyCode);
        Cursor cursor = helper.getRangeIdFromTable( Survey.TABLE_NAME, Survey.COLS, selection, "1" );
        String surveyName = "";
        if( cursor != null ){
            if( cursor.getCount() > 0 ){
                cursor.moveToFirst();
                surveyName = cursor.getString(cursor.getColumnIndex(Survey.COLS[2]));
            }
            cursor.close();
        }

        return surveyName;
    }


    /**
     * Reads the check text at result column 10, which is a position in SELECT *, not a Survey.COLS
     * lookup. It returns true only for the text "true". A null cursor or no row for the code gives
     * false, because surveyCheck then stays empty.
     */
    public boolean surveyIsChecked(Long _code){
       String query = "SELECT * from surveys where code = "+_code;
       String surveyCheck = "";
        Cursor cursor = helper.customQuery(query,null);
        if(cursor==null)                   return false;
        int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i=0;i<count;i++){

           surveyCheck = cursor.getString(10);
        }
        cursor.close();
        if(surveyCheck.equals("true")){
            System.out.println("survey "+_code+" is checked");
            return true;
        }
        else{return false;}
    }

    /**
     * Collects each distinct code into an array sized from getCount, reading column 0 of the
     * one-column result. It returns null when the cursor is null and an empty array when the table
     * has no rows.
     */
    public int[]getSurveyIDs(){
        String query = "SELECT DISTINCT code FROM surveys";
        Cursor cursor = helper.customQuery(query, null);
        if( cursor == null ){        return null;        }
        int rows = cursor.getCount();
        int[] surveys = new int[rows];
        cursor.moveToFirst();
        int survey;
        int j=0;
        // On an empty cursor isAfterLast is already true, so the loop never writes to the
        // zero-length array.
        while( !cursor.isAfterLast() ){
            survey = cursor.getInt(0);
            surveys[j] = survey;
            j++;
            cursor.moveToNext();
        }
        cursor.close();
        return surveys;
    }


    /**
     * Copies each given code to the customer. For every code it reads one existing row, copies its
     * fields into a Survey, sets sequence to 1 and the customer id to the argument, and inserts
     * through guardar, which gives a fresh _id and column 11 = 1. Example: customer 12 with codes
     * {3, 7} adds two rows. Every code must already have a row. One Survey object is reused, and
     * its check and mandatory values are never set here.
     */
    public boolean assignSurveys(int customer, int[] surveys){
        Survey newSurvey = new Survey();
        int len = surveys.length;
        for( int i = 0; i < len; i++ ){
            String query = "SELECT * FROM surveys WHERE code = "+surveys[i]+" LIMIT 1";
            Cursor cursor = helper.customQuery(query, null);
            cursor.moveToFirst();
            // Indexes 1 to 9 read by result position, so they depend on the table's column order.
            newSurvey.setCode(cursor.getInt(1));
            newSurvey.setName(cursor.getString(2));
            newSurvey.setDescription(cursor.getString(3));
            newSurvey.setInitDate(cursor.getString(4));
            newSurvey.setDueDate(cursor.getString(5));
            newSurvey.setSequence(1);
            newSurvey.setGroupId(cursor.getString(7));
            newSurvey.setCustomerId(customer);
            newSurvey.setCustomerSequence(cursor.getInt(9));
            cursor.close();
            this.guardar(newSurvey);
        }
        return true;
    }

    /**
     * Reads the survey_lists table but finds columns by Survey.COLS names, so it relies on that
     * table having columns with those names.
     */
    public List<Survey> getSurveyList(){
        String query = "SELECT distinct * FROM survey_lists";
        List<Survey> lista = new ArrayList<Survey>();
        Cursor cursor = helper.customQuery(query,null);
        if(cursor==null)    return lista;
        int count = cursor.getCount();
        cursor.moveToFirst();
        for(int i=0;i<count;i++){
            Survey item = new Survey();
            int code = cursor.getInt(cursor.getColumnIndex(Survey.COLS[1]));
            String name = cursor.getString(cursor.getColumnIndex(Survey.COLS[2]));
            String description = cursor.getString(cursor.getColumnIndex(Survey.COLS[3]));
            String initDate = cursor.getString(cursor.getColumnIndex(Survey.COLS[4]));
            String dueDate = cursor.getString(cursor.getColumnIndex(Survey.COLS[5]));
            int sequence = cursor.getInt(cursor.getColumnIndex(Survey.COLS[6]));
            item.setCode(code);
            item.setName(name);
            item.setDescription(description);
            item.setInitDate(initDate);
            item.setDueDate(dueDate);
            item.setSequence(sequence);
            lista.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }

    /**
     * Sets column 11 on the row whose _id column (COLS[0]) equals _id, and returns the helper's
     * result; traerSurvey fills exactly this id.
     */
    public boolean updateState(int _id, int status){

        ContentValues values = new ContentValues();

        values.put(Survey.COLS[11], status);

        return helper.updateColumn( Survey.TABLE_NAME, values, Survey.COLS[0]+"="+_id);
    }

    /**
     * Returns the row with the smallest _id among those with state 0. It fills only the id, the
     * code, the customer id (from column 8, set last) and the customer sequence. It returns null
     * when the cursor is null or no row has state 0.
     */
    public Survey traerSurvey() {

        Cursor cursor = helper.customQuery("select * from surveys where state = 0 order by _id asc limit 1", null);

        Survey item = new Survey();

        if (cursor == null) return null;

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();

        item.setId(cursor.getInt(cursor.getColumnIndex(Survey.COLS[0])));
        item.setCode(cursor.getInt(cursor.getColumnIndex(Survey.COLS[1])));
        item.setCustomerId(cursor.getLong(cursor.getColumnIndex(Survey.COLS[7])));

        item.setCustomerId(cursor.getLong(cursor.getColumnIndex(Survey.COLS[8])));
        item.setCustomerSequence(cursor.getInt(cursor.getColumnIndex(Survey.COLS[9])));
        cursor.close();

        return item;

    }
}
