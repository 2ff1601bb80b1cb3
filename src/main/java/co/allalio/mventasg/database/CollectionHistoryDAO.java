package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CollectionHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Transacciones para collectionHistory a la base de datos
 */
public class CollectionHistoryDAO {
    //Auxiliar de conexión a la base de datos
    private PersistenceHelper helper;

    /**
     * Constructor
     *
     * @param context
     */
    public CollectionHistoryDAO(Context context){
        // Every DAO opens the same "AllaLio" database at version 2, passing its own table's
        // create statement and name.
        helper = PersistenceHelper.getInstance(context, "AllaLio", CollectionHistory
                .SQL_CREATE_TABLE, CollectionHistory.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Almacenar un historial de recaudo
     *
     * @param objeto
     */
    public boolean save(CollectionHistory objeto){

        ContentValues values = new ContentValues();

        // Only the customer id, the collection text and the total are stored; the id is left for
        // the table to assign.
        values.put(CollectionHistory.COLS[1], objeto.getCustomerId());
        values.put(CollectionHistory.COLS[2], objeto.getStringCollection());
        values.put(CollectionHistory.COLS[3], objeto.getTotalPagado());

        // Any result above -1 counts as saved, so a returned 0 is still success.
        if (helper.insert(CollectionHistory.TABLE_NAME, values) > -1)
            return true;

        return false;
    }

    /**
     * Consultar todo el historial de recaudos
     *
     * @return
     */
    public List<CollectionHistory> listAll(){

        List<CollectionHistory> result = new ArrayList<CollectionHistory>();
        String   sql    = "SELECT * FROM collection_history ";
        Cursor   cursor = helper.customQuery(sql, null);

        //Si hubo algun problema detenemos el proceso
        if (cursor == null) {
            return result;
        }

        //Si no hay resultados cerramos el cursor y retornamos la lista vacía
        if(cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        //Totales los resultados que retornó el cursor
        int totReg = cursor.getCount();

        //Mover el cursor al primer registro
        cursor.moveToFirst();

        //Recorremos los registros
        for (int i=0; i< totReg; i++)
        {
            CollectionHistory tmp = new CollectionHistory();

            // Columns are looked up by name, so their order in the table does not matter.
            int itemId = cursor.getInt(cursor.getColumnIndex(CollectionHistory.COLS[0]));
            String customerId = cursor.getString(cursor.getColumnIndex(CollectionHistory.COLS[1]));
            String collection = cursor.getString(cursor.getColumnIndex(CollectionHistory.COLS[2]));
            // The total is read back as an int, so any fraction stored in that column is dropped.
            int totalCollection = cursor.getInt(cursor.getColumnIndex(CollectionHistory.COLS[3]));

            //llenamos el objeto
            tmp.setId(itemId);
            tmp.setStringCollection(collection);
            tmp.setCustomerId(customerId);
            tmp.setTotalPagado(totalCollection);

            result.add(tmp);
            cursor.moveToNext();
        }

        // cerramos el cursor
        cursor.close();

        return result;
    }

    public boolean deleteAll(){
        // The condition "1" is true for every row, so the whole table is emptied.
        return helper.deleteRegistro(CollectionHistory.TABLE_NAME, "1");
    }

    /** Actualizar el customerId del historial de recaudo cuando el cliente es agregado
     * @param customerId id creado
     * @param tempId id del cliente temporal
     */
    public boolean updateCustomerTempId(long customerId, String tempId){

        ContentValues values = new ContentValues();
        values.put(CollectionHistory.COLS[1], customerId);

        // Se escapan las comillas simples para no romper el literal SQL
        String safeTempId = tempId == null ? null : tempId.replace("'", "''");

        // Every row whose customer id still holds the temporary id is moved to the new id; if none
        // match, nothing changes.
        return helper.updateColumn(CollectionHistory.TABLE_NAME, values, CollectionHistory.COLS[1] + "= '" + safeTempId + "'");
    }
}
