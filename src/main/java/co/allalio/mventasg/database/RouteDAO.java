package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Route;

import java.util.List;

/**
 * Proporciona una interfaz de acceso a los datos para recuperar toda la información relacionada con las rutas
 */
public class RouteDAO {

    /**
     * Helper para la conexión con la SQLite del teléfono
     */
    public PersistenceHelper helper;

    /**
     * Constructor
     * Asigna valor a la variable helper mediante el contexto, el nombre de la base de datos, la
     * sentencia de creación de la tabla, el nombre de la tabla y la versión de la base de datos
     * @param context Contexto con el que es invocado
     */
    public RouteDAO(Context context) {
        // Same database name and version as the other DAOs. Change them together.
        helper = PersistenceHelper.getInstance(context, "AllaLio", Route.SQL_CREATE_TABLE, Route.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Agrega una nueva ruta dentro de la base de datos.
     *
     * @param r Ruta a ingresar
     * @return Retorna un valor acorde al éxito de la operación
     */
    public long addRoute(Route r) {
        // COLS[0] is never written here. COLS[14] (state) is written only by this method.
        ContentValues values = new ContentValues();

        values.put(Route.COLS[1], r.getMysqlId());
        values.put(Route.COLS[2], r.getDocumentId());
        values.put(Route.COLS[3], r.getZoneName());
        values.put(Route.COLS[4], r.getDay());
        values.put(Route.COLS[5], r.getAddressSequence());
        values.put(Route.COLS[6], r.getSequence());
        values.put(Route.COLS[7], r.getZoneId());
        values.put(Route.COLS[8], r.getCityId());
        values.put(Route.COLS[9], r.getStartTimeToVisit());
        values.put(Route.COLS[10], r.getEndTimeToVisit());
        values.put(Route.COLS[11], r.getVisitDay());
        values.put(Route.COLS[12], r.getVisitFrequency());
        values.put(Route.COLS[13], r.getDistanciaCliente());
        values.put(Route.COLS[14], r.getState());
        values.put(Route.COLS[15], r.getCustomerZoneId());

        // The id from the helper is returned unchanged.
        long id = helper.insert(Route.TABLE_NAME, values);

        return id;
    }

    /**
     * Agrega una lista de rutas mediante un arreglo ingresado en forma de parámetro.
     *
     * @param rts  arreglo de rutas a ingresar
     */
    public void addRoutes(List<Route> rts) {

        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {

            // The values are reused across iterations. The same keys are rewritten each time, so
            // no value leaks between routes.
            ContentValues values = new ContentValues();
            for (Route r : rts) {
                values.put(Route.COLS[1], r.getMysqlId());
                values.put(Route.COLS[2], r.getDocumentId());
                values.put(Route.COLS[3], r.getZoneName());
                values.put(Route.COLS[4], r.getDay());
                values.put(Route.COLS[5], r.getAddressSequence());
                values.put(Route.COLS[6], r.getSequence());
                values.put(Route.COLS[7], r.getZoneId());
                values.put(Route.COLS[8], r.getCityId());
                values.put(Route.COLS[9], r.getStartTimeToVisit());
                values.put(Route.COLS[10], r.getEndTimeToVisit());
                values.put(Route.COLS[11], r.getVisitDay());
                values.put(Route.COLS[12], r.getVisitFrequency());
                values.put(Route.COLS[13], r.getDistanciaCliente());
                values.put(Route.COLS[15], r.getCustomerZoneId());


                // replace deletes a clashing row and inserts a new one. COLS[14] (state) is not
                // put in this batch, so a replaced row gets the column's default value, not its
                // previous state.
                db.replace(Route.TABLE_NAME, null, values);

            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when at least one route has customer_zone_id equal to id. Because id is an int, only
     * digits reach the query.
     */
    public boolean exits(int id){
        String query = "select * from routes where customer_zone_id== " + id;
        Cursor cursor = helper.customQuery(query,null);

        if ( cursor != null){
            if ( cursor.getCount() >0){
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        }
        return  false;

    }

    /**
     * Actualiza las rutas contenidas en una lista de rutas, en función de la lista ingresada como parámetro.
     * Si una ruta no se puede actualizar, se agrega como nueva.
     *
     * @param rts arreglo de rutas a ingresar
     */
    public void updateRoute(List<Route> rts) {

        // No transaction wraps this loop, so each route is updated or added on its own. One reused
        // ContentValues is fully rewritten for every route.
        ContentValues values = new ContentValues();
        for (Route r : rts) {
            values.put(Route.COLS[1], r.getMysqlId());
            values.put(Route.COLS[2], r.getDocumentId());
            values.put(Route.COLS[3], r.getZoneName());
            values.put(Route.COLS[4], r.getDay());
            values.put(Route.COLS[5], r.getAddressSequence());
            values.put(Route.COLS[6], r.getSequence());
            values.put(Route.COLS[7], r.getZoneId());
            values.put(Route.COLS[8], r.getCityId());
            values.put(Route.COLS[9], r.getStartTimeToVisit());
            values.put(Route.COLS[10], r.getEndTimeToVisit());
            values.put(Route.COLS[11], r.getVisitDay());
            values.put(Route.COLS[12], r.getVisitFrequency());
            values.put(Route.COLS[13], r.getDistanciaCliente());
            values.put(Route.COLS[15], r.getCustomerZoneId());


            // Routes are matched by COLS[1] against mysqlId, written as a quoted literal.
            boolean updated = helper.updateColumn(Route.TABLE_NAME, values, Route.COLS[1] + " = '" + r.getMysqlId() + "'");

            if (!updated) {
                addRoute(r);
            }
        }
    }

}
