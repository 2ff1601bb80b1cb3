/*
 * Keeps projection rows in a local SQLite table, each holding a client, week, kilos, type, day and
 * status among other columns, and reads them back for listing and for sending. Rows enter one at a
 * time through guardar, or in bulk through addProyections, which also writes day and status. The
 * readers list a client's projections per week, total kilos per week, fetch the kilos for one week
 * or one day, and pick one row whose status is '1'. UpdateStatus changes a row's status by _id,
 * which can take that row out of what getProjectionToSend returns. Every reader closes its cursor
 * and falls back to an empty list, an empty string or null when the helper yields no cursor or no
 * rows.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Proyection;

import java.util.ArrayList;
import java.util.List;

public class ProyectionDAO {

    /**
     * Set once in the constructor; every query and write in this class goes through it.
     */
    private PersistenceHelper helper;

    public ProyectionDAO(Context context) {
        helper = PersistenceHelper.getInstance(context,
                "AllaLio",
                Proyection.SQL_CREATE_TABLE,
                Proyection.TABLE_NAME,
                AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Inserts one projection from COLS[1] to COLS[8]. Day (COLS[9]) and status (COLS[10]) are not
     * written here, unlike in addProyections, so they take whatever value the table gives them.
     */
    public void guardar(Proyection record) {
        ContentValues values = new ContentValues();
        values.put(Proyection.COLS[1], record.getMySqlId());
        values.put(Proyection.COLS[2], record.getIdCliente());
        values.put(Proyection.COLS[3], record.getCodOrg());
        values.put(Proyection.COLS[4], record.getNameFruta());
        values.put(Proyection.COLS[5], record.getIdZone());
        values.put(Proyection.COLS[6], record.getWeek());
        values.put(Proyection.COLS[7], record.getKilos());
        values.put(Proyection.COLS[8], record.getType());

        helper.insert(Proyection.TABLE_NAME, values);

    }

    /**
     * Lists the client's projections of one type, one row per week in ascending week order. Both
     * values are written into the SQL text, type without quotes, so it is compared exactly as
     * written. Because of group by week, SQLite takes the other columns from one row of each
     * week's group.
     */
    public List<Proyection> listProjections(long idCliente,String type) {
        String selectQuery = "SELECT * FROM proyections where id_cliente = " + idCliente +" and type = "+type +" group by week order by week asc";
        List<Proyection> projections = new ArrayList<Proyection>();

        Cursor cursor = helper.customQuery(selectQuery, null);

        if(cursor==null)
            return  projections;
        if (cursor.getCount() == 0){
            cursor.close();
            return  projections;
        }

        int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Proyection proyection = new Proyection();
            int id = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[0]));
            long mysqlId = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[1]));
            long id_cliente = cursor.getLong(cursor.getColumnIndex(Proyection.COLS[2]));
            String cod_org = cursor.getString(cursor.getColumnIndex(Proyection.COLS[3]));
            String name_fruta = cursor.getString(cursor.getColumnIndex(Proyection.COLS[4]));
            long zone = cursor.getLong(cursor.getColumnIndex(Proyection.COLS[5]));
            int week = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[6]));
            double kilos = cursor.getDouble(cursor.getColumnIndex(Proyection.COLS[7]));
            String tipo = cursor.getString(cursor.getColumnIndex(Proyection.COLS[8]));
            String day = cursor.getString(cursor.getColumnIndex(Proyection.COLS[9]));
            String status = cursor.getString(cursor.getColumnIndex(Proyection.COLS[10]));

            proyection.setId(id);
            proyection.setMySqlId(mysqlId);
            proyection.setCodOrg(cod_org);
            proyection.setIdCliente(id_cliente);
            proyection.setIdZone(zone);
            proyection.setNameFruta(name_fruta);
            proyection.setWeek(week);
            proyection.setKilos(kilos);
            proyection.setType(tipo);
            proyection.setDay(day);
            proyection.setStatus(status);

            projections.add(proyection);
            cursor.moveToNext();
        }
        cursor.close();
        return projections;
    }

    /**
     * Returns the first row found with status '1', or null when there is none. The row keeps that
     * status until something such as UpdateStatus changes it, so a second call before then can
     * return the same row.
     */
    public Proyection getProjectionToSend() {
        String selectQuery = "SELECT * FROM proyections where status = '1' limit 1";

        Cursor cursor = helper.customQuery(selectQuery, null);

        if(cursor==null)
            return  null;
        if (cursor.getCount() == 0){
            cursor.close();
            return  null;
        }


        // Only this one row is read; the limit 1 in the query rules out any other.
        cursor.moveToFirst();
        Proyection proyection = new Proyection();

            int id = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[0]));
            long mysqlId = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[1]));
            long id_cliente = cursor.getLong(cursor.getColumnIndex(Proyection.COLS[2]));
            String cod_org = cursor.getString(cursor.getColumnIndex(Proyection.COLS[3]));
            String name_fruta = cursor.getString(cursor.getColumnIndex(Proyection.COLS[4]));
            long zone = cursor.getLong(cursor.getColumnIndex(Proyection.COLS[5]));

            int week = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[6]));
            double kilos = cursor.getDouble(cursor.getColumnIndex(Proyection.COLS[7]));
            String tipo = cursor.getString(cursor.getColumnIndex(Proyection.COLS[8]));
            String day = cursor.getString(cursor.getColumnIndex(Proyection.COLS[9]));
            String status = cursor.getString(cursor.getColumnIndex(Proyection.COLS[10]));

            proyection.setId(id);
            proyection.setMySqlId(mysqlId);
            proyection.setIdCliente(id_cliente);
            proyection.setCodOrg(cod_org);
            proyection.setIdZone(zone);
            proyection.setNameFruta(name_fruta);
            proyection.setWeek(week);
            proyection.setKilos(kilos);
            proyection.setType(tipo);
            proyection.setDay(day);
            proyection.setStatus(status);


        cursor.close();
        return proyection;
    }

    /**
     * Writes the batch in one transaction, and if any replace throws, endTransaction rolls back
     * the whole batch. Each pass puts COLS[1] through COLS[10] into the one reused ContentValues,
     * so nothing carries over between projections.
     */
    public void addProyections(List<Proyection> proyections){

        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {

            ContentValues values = new ContentValues();

            for (Proyection pro : proyections) {
                values.put(Proyection.COLS[1], pro.getMySqlId());
                values.put(Proyection.COLS[2], pro.getIdCliente());
                values.put(Proyection.COLS[3], pro.getCodOrg());
                values.put(Proyection.COLS[4], pro.getNameFruta());
                values.put(Proyection.COLS[5], pro.getIdZone());
                values.put(Proyection.COLS[6], pro.getWeek());
                values.put(Proyection.COLS[7], pro.getKilos());
                values.put(Proyection.COLS[8], pro.getType());
                values.put(Proyection.COLS[9], pro.getDay());
                values.put(Proyection.COLS[10], pro.getStatus());
                // replace deletes any row that clashes with a uniqueness constraint of the table
                // before inserting, so reloading the same projections adds no duplicates when the
                // table defines such a key.
                db.replace(Proyection.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Returns, as text, the kilos of the client's projection for one week and type, or "" when
     * nothing matches. When several rows match, the loop overwrites kilos on each one, so the last
     * row the cursor yields wins; the values are not summed.
     */
    public String getProyectionByWeek(int week,String idcliente,String type){

        String query="SELECT kilos FROM proyections"+
                " where id_cliente = '"+idcliente+"'"+
                " and week = "+week+" and type = "+type;
        Cursor cursor = helper.customQuery(query, null);

        String kilos ="";
        if(cursor==null)
            return kilos;
        if(cursor.getCount()>0){

            int count = cursor.getCount();
            cursor.moveToFirst();

            for(int i = 0; i < count; i++) {

                // Column 0 is kilos, the only selected column, and getString turns the stored
                // number into text.
                kilos = cursor.getString(0);
                cursor.moveToNext();
            }
        }else{
            cursor.close();
            return  kilos;
        }

        cursor.close();
        return kilos;
    }

    /**
     * Returns the matching row's kilos as text, with the last row winning, or "" when none
     * matches. For realWeek 123456 the text is "123456", so week becomes "1234" and daysubsa "6",
     * and digit five is ignored. A value with fewer than six characters makes substring throw
     * StringIndexOutOfBoundsException. A negative value keeps its minus sign, so -12345 gives week
     * "-123" and day "5".
     */
    public String getProyectionByDay(int realWeek,String idcliente,String type){

        String weekstring= String.valueOf(realWeek);

        // first four digits are the week, the sixth digit is the day
        String week =weekstring.substring(0,4);
        String daysubsa =weekstring.substring(5,6);
        System.out.println("realWeek: "+week+" daysubsa: "+daysubsa);


        // Week and day are compared as quoted text here, whereas getProyectionByWeek compares week
        // as an unquoted number.
        String query="SELECT kilos FROM proyections"+
                " where id_cliente = '"+idcliente+"'"+
                " and week = '"+week+"'"+" and type = "+type+" and day = '"+daysubsa+"'";
        Cursor cursor = helper.customQuery(query, null);

        String kilos ="";
        if(cursor==null)
            return kilos;
        if(cursor.getCount()>0){

            int count = cursor.getCount();
            cursor.moveToFirst();

            for(int i = 0; i < count; i++) {

                kilos = cursor.getString(0);
                cursor.moveToNext();
            }
        }else{
            cursor.close();
            return  kilos;
        }

        cursor.close();
        return kilos;
    }

    /**
     * Sets the status column, COLS[10], on the row with the given _id and returns the helper's
     * result; the printed lines only log that result. Setting any value other than '1' takes the
     * row out of getProjectionToSend.
     */
    public boolean UpdateStatus(long id,String state)
    {
        ContentValues values = new ContentValues();
        values.put(Proyection.COLS[10],state);
        boolean response=helper.updateColumn(Proyection.TABLE_NAME,values, " _id = " + id);
        if(response) {
            System.out.println("SI ACTUALIZA visit en projection");
        }
        else {
            System.out.println("NO ACTUALIZA visit en projection");
        }
        return response;
    }

    /**
     * Totals kilos per week for one client and type. Each returned Proyection carries only the
     * week, the sum and the given type. For example, rows of 10 and 5 kilos in week 3 and 7 kilos
     * in week 4 give week 3 with 15.0 and week 4 with 7.0. The sum is aliased kilos so that the
     * lookup by COLS[7] finds it, which holds only while COLS[7] names that column. There is no
     * order by, so weeks come back in whatever order SQLite's grouping yields.
     */
    public List<Proyection> sumkilos(String idCliente, String type){
        Log.e("ENTRARON",idCliente+" "+type);
        String selectQuery = "SELECT sum(kilos) as kilos,week FROM proyections where"  +  " type = " + "'"+ type+"'"  + " and "+
                "id_cliente = " + "'"+ idCliente +"'" + " group by " + " week;";
        List<Proyection> projections = new ArrayList<Proyection>();

        Cursor cursor = helper.customQuery(selectQuery, null);

        if(cursor==null)
            return  projections;
        if (cursor.getCount() == 0){
            cursor.close();
            return  projections;
        }

        int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Proyection proyection = new Proyection();
            int week = cursor.getInt(cursor.getColumnIndex(Proyection.COLS[6]));
            double kilos = cursor.getDouble(cursor.getColumnIndex(Proyection.COLS[7]));

            proyection.setWeek(week);
            proyection.setKilos(kilos);
            proyection.setType(type);

            projections.add(proyection);
            cursor.moveToNext();
        }
        cursor.close();
        return projections;
    }

}
