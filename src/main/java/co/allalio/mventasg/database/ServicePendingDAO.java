package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.ServicePending;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*
 *  Clase que permite realizar peticiones a la base de datos de la clase ServicePending
 */
public class ServicePendingDAO {
    /*Se crea el helper que va a permitir hacer la conexion de la base de datos*/
    private PersistenceHelper helper;
    /**
     * Kept for the DataUtil lookup in getPendingService.
     */
    private Context context;


    /*
     *Constructor que de la clase recibe como parametro el contexto de la aplicación*
     */
    public ServicePendingDAO(Context context) {
        this.context=context;
        helper = PersistenceHelper.getInstance(context, "AllaLio", ServicePending.SQL_CREATE_TABLE, ServicePending.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /* Metodo para guardar un item en la base de datos, recive un objeto de la clase ServicePending*/
    public boolean guardar(ServicePending servicePending) {

        // Column order used throughout: COLS[0] module, COLS[1] pending count, COLS[2] date.
        ContentValues values = new ContentValues();
        values.put(ServicePending.COLS[0], servicePending.getModule());
        values.put(ServicePending.COLS[1], servicePending.getPending());
        values.put(ServicePending.COLS[2], servicePending.getDate());

        long id = helper.insert(ServicePending.TABLE_NAME, values);
        return id > -1;

    }
    /*
    *metodo  que recive como parametro el nombre de un modulo(tabla) y devuelve true si no existe
     *@params String registro buscado en la tabla
     * */
    public boolean getmodule(String module){
        // Doubling single quotes keeps a quote inside the name literal. For example, a'b is
        // written as 'a''b'.
        String query = "SELECT module " +
                " FROM "+ServicePending.TABLE_NAME+" where module = '"+String.valueOf(module).replace("'", "''")+"'";

        Cursor cursor = helper.customQuery(query,null);
        if ( cursor != null){
            if ( cursor.getCount() >0){
                // mover a primer registros
                cursor.moveToFirst();
                cursor.close();
                return false;
            }
            // cerrar cursor
            cursor.close();
        }
        return  true;
    }

    /*
     * Metodo que recive como parametro el modulo de una tabla y devulve un objeto con los datos de esa tabla
     * @ param el nombre de la tabla
     * @ return item de la clase ServicePending
     */
    public ServicePending getPendingService(String module){
        // Never returns null. When no row exists, the result has this module, pending 0 and the
        // current time.
        String query = "SELECT * "  +
                " FROM "+ServicePending.TABLE_NAME+" where module = '"+String.valueOf(module).replace("'", "''")+"'";

        Cursor cursor = helper.customQuery(query,null);

        ServicePending servicePending = new ServicePending();
        servicePending.setModule(module);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Current time is formatted in UTC as "yyyy-MM-dd HH:mm:ss", so it does not depend on the
        // device time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDate = dateFormat.format(new Date()); // Find todays date
        servicePending.setDate(currentDate);

        if ( cursor == null) {

            servicePending.setPendig(0);
        }
        else {
            if ( cursor.getCount() <= 0) {

                servicePending.setPendig(0);
                // cerrar cursor
                cursor.close();
            }
            else {
                // mover a primer registros
                cursor.moveToFirst();

                // If several rows share the module, only the first one returned is used.
                servicePending.setModule(cursor.getString(cursor.getColumnIndex(ServicePending.COLS[0])));
                servicePending.setPendig(cursor.getInt(cursor.getColumnIndex(ServicePending.COLS[1])));
                servicePending.setDate(cursor.getString(cursor.getColumnIndex(ServicePending.COLS[2])));

                // A stored empty date falls back to the current UTC time.
                if (servicePending.getDate().equalsIgnoreCase("")) {
                    servicePending.setDate(currentDate);
                }
                // cerrar cursor
                cursor.close();
            }
        }
        DataUtil mDataUtil = new DataUtil(context);
        // When ACTIVATE_POOLING is 0 or unset, the date is always returned empty, whatever is
        // stored.
        if (mDataUtil.getInt("ACTIVATE_POOLING", 0) == 0) {
            servicePending.setDate("");
        }
        return servicePending;
    }

    /*
     * Metodo que recive como parametro una cantidad, y devulve un objeto de aquellas tablas que tengan el pending
     * mayor a la cantidad recivida
     * @ param cantidad a comparar.
     * @ return objeto con los datos
     */
    public ServicePending getPendingMax(int maxPending){
        // Uses the first row whose pending count is strictly greater than maxPending. Unlike
        // getPendingService, this method has no ACTIVATE_POOLING check. The module is set only
        // when a row matches.
        String query = "SELECT * "  +
                " FROM "+ServicePending.TABLE_NAME+" where pending >"+maxPending;

        Cursor cursor = helper.customQuery(query,null);

        ServicePending servicePending = new ServicePending();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDate = dateFormat.format(new Date()); // Find todays date
        servicePending.setDate(currentDate);

        if ( cursor == null) {

            servicePending.setPendig(0);
        }
        else {
            if ( cursor.getCount() <= 0) {

                servicePending.setPendig(0);
                // cerrar cursor
                cursor.close();
            }
            else {
                // mover a primer registros
                cursor.moveToFirst();

                servicePending.setModule(cursor.getString(cursor.getColumnIndex(ServicePending.COLS[0])));
                servicePending.setPendig(cursor.getInt(cursor.getColumnIndex(ServicePending.COLS[1])));
                servicePending.setDate(cursor.getString(cursor.getColumnIndex(ServicePending.COLS[2])));

                if (servicePending.getDate().equalsIgnoreCase("")) {
                    servicePending.setDate(currentDate);
                }
                // cerrar cursor
                cursor.close();
            }
        }

        return servicePending;
    }

    /*
     * Metodo que recibe como parametros el nombre de un modulo(tabla) y la fecha a actualizar
     * @params String, String
     * @return boolean
     */
    public boolean updatedate(String module, String date){
        // Changes only the date of rows whose module matches. Quotes in the name are doubled as in
        // getmodule.
        ContentValues values = new ContentValues();
        values.put(ServicePending.COLS[2], date);

        boolean res =  helper.updateColumn(ServicePending.TABLE_NAME, values, ServicePending.COLS[0] + "='"+ String.valueOf(module).replace("'", "''")+"'");
        return res;
    }

    /*
     * Metodo que recibe como parametros el nombre de un modulo(tabla) y la cantidad a actualizar, para la cantidad
     * de sincronizaciones
     * @params String, integer
     * @return boolean
     */
    public boolean updateCant(String module, int cant){
        // Sets the pending count to cant, replacing the old value. It does not add to it.
        ContentValues values = new ContentValues();
        values.put(ServicePending.COLS[1], cant);

        boolean res =  helper.updateColumn(ServicePending.TABLE_NAME, values, ServicePending.COLS[0] + "='"+ String.valueOf(module).replace("'", "''")+"'");
        return res;
    }

}
