/*
 * Stores delivery loads, and the delivery reports recorded against them, in the shared local
 * SQLite database. guardar and addLoads write each load with the caller's own _id and fill its
 * identifying and sequencing columns; updateById later fills the report columns for one id. The
 * status column drives the work lists: getDistributionLoadsToReport lists loads with status 'N'
 * joined to their customer's name, getDistributionToSend picks a load with status 'C', and
 * updateSyncById sets status 'S' so that load no longer matches. The other methods each return a
 * single value: an order id for a customer and address, the highest _id, whether a unique code
 * exists, and the lowest delivery sequence among loads of delivery type 'N'.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Load;

import java.util.ArrayList;
import java.util.List;

public class LoadDAO {
    
    /**
     * Shared database helper for all queries here; addLoads also takes its writable SQLiteDatabase
     * for the batch transaction.
     */
    private PersistenceHelper helper;

    /**
     * Constructor
     * 
     * @param context
     */
    public LoadDAO(Context context) {

        helper = PersistenceHelper.getInstance(context, "AllaLio",
                Load.SQL_CREATE_TABLE,
                Load.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * @param load
     */
    public boolean guardar(Load load) {
        ContentValues values = new ContentValues();

        // The caller's id goes into COLS[0], the _id column, instead of being left for the
        // database to assign. Only columns 0 to 12 and 20 are written here. The report columns 13
        // to 19 and 21 to 23 are left for updateById, so the two methods never overwrite each
        // other's columns.
        values.put(Load.COLS[0], load.getId());
        values.put(Load.COLS[1], load.getEnvio());
        values.put(Load.COLS[2], load.getDivision());
        values.put(Load.COLS[3], load.getCustomerId());
        values.put(Load.COLS[4], load.getUniqueCode());
        values.put(Load.COLS[5], load.getValor());
        values.put(Load.COLS[6], load.getPago());
        values.put(Load.COLS[7], load.getEstadoEntrega());
        values.put(Load.COLS[8], load.getEstadoRecaudo());
        values.put(Load.COLS[9], load.getAddressSecuence());
        values.put(Load.COLS[10], load.getBusinessUnitBi());
        // ContentValues stores a Boolean, and SQLite keeps it as the integer 1 or 0.
        values.put(Load.COLS[11], load.isChecked());
        values.put(Load.COLS[12], load.getDeliverySequence());
        values.put(Load.COLS[20], load.getRankingCode());
        long result = helper.insert(Load.TABLE_NAME, values);
        // Any result above -1 counts as success.
        return result > -1 ? true : false;
    }
    
    /**
     * Obtiene el order_id segun los datos ingresados
     * @param customerId
     * @param addressSecuence
     * @return
     * */
    public int getOrderId(String customerId,String addressSecuence){
        // The column names codigo_cliente and address_secuence are written out here rather than
        // taken from Load.COLS, so renaming either in Load means changing this text too. Both
        // values are escaped and compared as quoted text, and a null argument becomes the text
        // 'null'.
        String query = "SELECT _id as order_id FROM " + Load.TABLE_NAME + " where " +                    
                "codigo_cliente = " + DatabaseUtils.sqlEscapeString(String.valueOf(customerId)) + " and " +
                "address_secuence = " + DatabaseUtils.sqlEscapeString(String.valueOf(addressSecuence))  +  " limit 1";

        Cursor cur = helper.customQuery(query, null);
        // 0 comes back both when nothing matches and when the cursor is null, so a caller cannot
        // tell those cases from a row whose _id is 0.
        int orderId = 0;
        if (cur == null)
            return orderId;

        if (cur.getCount() <= 0) {
            cur.close();
            return orderId;
        }
        cur.moveToFirst();
        // Column 0 is the _id aliased as order_id. Because of limit 1, only one matching row is
        // read.
        orderId = cur.getInt(0);
        cur.close();
        return orderId;
    }

    /**
     * Actualiza el reporte de la carga
     * @param load
     */
    public boolean updateById(Load load) {
        ContentValues values = new ContentValues();

        // Only the report fields are written here. The row is chosen by _id from load.getId(), and
        // the status put in COLS[14] decides which list the load shows up in: 'N' for
        // getDistributionLoadsToReport, 'C' for getDistributionToSend.
        values.put(Load.COLS[13], load.getDeliveryType());
        values.put(Load.COLS[14], load.getStatus());
        values.put(Load.COLS[15], load.getPhotoName());
        values.put(Load.COLS[16], load.getReceivierName());
        values.put(Load.COLS[17], load.getReceiverTelephone());
        values.put(Load.COLS[18], load.getObservation());
        values.put(Load.COLS[19], load.getReportDate());
        values.put(Load.COLS[21], load.getRankingTime());
        values.put(Load.COLS[22], load.getRankingProduct());
        values.put(Load.COLS[23], load.getRankingUser());

        // The id is concatenated as a number, so it needs no quoting; an id with no row matches
        // nothing.
        return helper.updateColumn(Load.TABLE_NAME, values, Load.COLS[0] + "="
                + load.getId());
    }

    /**
     * Retorna el ultimo id de carga
     * 
     * @return last ID Load
     */
    public int ultimoId() {
        // Sorting _id in descending order and keeping one row yields the highest id. An empty
        // table or a null cursor yields 0.
        String query = "SELECT _id as lastid FROM " + Load.TABLE_NAME + " order by _id" +
                " desc limit 1";

        Cursor cur = helper.customQuery(query, null);
        int lastId = 0;
        if (cur == null)
            return lastId;

        if (cur.getCount() <= 0) {
            cur.close();
            return lastId;
        }

        cur.moveToFirst();
        lastId = cur.getInt(0);

        cur.close();

        return lastId;
    }
    
    /**
     * Devuelve la carga que tenga reporte y no haya sido sincronizada.
     * */
    public Load getDistributionToSend() {
        Load load = new Load();
        // The status test uses the literal 'C', and "limit 1" is carried inside the where text
        // handed to queryByColumn. Only the first row of the result is read below.
        String where = Load.COLS[14] + " = 'C' limit 1";
        Cursor cur = helper.queryByColumn(true, Load.TABLE_NAME, Load.COLS,
                where);

        // Returns null, not an empty Load, when nothing is waiting, so callers must test for null
        // before sending.
        if (cur == null)
            return null;

        if (cur.getCount() <= 0) {
            cur.close();
            return null;
        }
        cur.moveToFirst();

        // Only the id and the report fields are copied. Customer, address, sequence and status
        // stay as a new Load holds them.
        int id = cur.getInt(cur.getColumnIndex(Load.COLS[0]));
        String deliveryType = cur.getString(cur.getColumnIndex(Load.COLS[13]));
        String photoName = cur.getString(cur.getColumnIndex(Load.COLS[15]));
        String receivierName = cur.getString(cur
                .getColumnIndex(Load.COLS[16]));
        String receiverTelephone = cur.getString(cur
                .getColumnIndex(Load.COLS[17]));
        String observation = cur.getString(cur
                .getColumnIndex(Load.COLS[18]));
        String reportDate = cur.getString(cur.getColumnIndex(Load.COLS[19]));
        int rankingTime = cur.getInt(cur.getColumnIndex(Load.COLS[21]));
        int rankingProduct = cur.getInt(cur.getColumnIndex(Load.COLS[22]));
        int rankingUser = cur.getInt(cur.getColumnIndex(Load.COLS[23]));

        load.setId(id);
        load.setDeliveryType(deliveryType);
        load.setPhotoName(photoName);
        load.setReceivierName(receivierName);
        load.setReceiverTelephone(receiverTelephone);
        load.setObservation(observation);
        load.setReportDate(reportDate);
        load.setRankingTime(rankingTime);
        load.setRankingProduct(rankingProduct);
        load.setRankingUser(rankingUser);

        cur.close();

        return load;
    }

    /**
     * Muestra los puntos de entrega que no tienen reporte de entrega
     * @param where texto a buscar en el nombre del cliente.
     * */
    public List<Load> getDistributionLoadsToReport(String where) {
        // The join pairs each load with customers on codigo_cliente = mysql_id, so a load with no
        // matching customer row is left out. The search text is wrapped in % before escaping, so
        // it matches any name containing it: an empty string matches every name, and null becomes
        // '%null%'. The select list must include every column read below, because getColumnIndex
        // returns -1 for a column that is absent from the result.
        String query = "SELECT p._id,p.codigo_cliente,p.address_secuence,p.delivery_sequence,"
                + "p.ranking_code,p.ranking_time,p.ranking_product,p.ranking_user"
                + " FROM loads p INNER JOIN customers c ON p.codigo_cliente = c.mysql_id where "
                + Load.COLS[14] + "= 'N' and c.name like "
                + DatabaseUtils.sqlEscapeString("%" + where + "%") + " ";
        // The rows come back in ascending delivery_sequence.
        query += " order by p.delivery_sequence";

        List<Load> loads = new ArrayList<Load>();

        Cursor cur = helper.customQuery(query, null);

        if (cur == null)
            return loads;

        if (cur.getCount() <= 0) {
            cur.close();
            return loads;
        }

        int i = cur.getCount();
        cur.moveToFirst();

        while (i-- > 0) {
            Load load = new Load();

            int id = cur.getInt(cur.getColumnIndex(Load.COLS[0]));
            String customerId = cur.getString(cur
                    .getColumnIndex(Load.COLS[3]));
            int addressSecuence = cur.getInt(cur
                    .getColumnIndex(Load.COLS[9]));
            int deliverySequence = cur.getInt(cur
                    .getColumnIndex(Load.COLS[12]));
            String rankingCode = cur.getString(cur
                    .getColumnIndex(Load.COLS[20]));
            int rankingTime = cur.getInt(cur.getColumnIndex(Load.COLS[21]));
            int rankingProduct = cur.getInt(cur.getColumnIndex(Load.COLS[22]));
            int rankingUser = cur.getInt(cur.getColumnIndex(Load.COLS[23]));

            load.setId(id);
            load.setCustomerId(customerId);
            load.setAddressSecuence(addressSecuence);
            load.setDeliverySequence(deliverySequence);
            load.setRankingCode(rankingCode);
            load.setRankingTime(rankingTime);
            load.setRankingProduct(rankingProduct);
            load.setRankingUser(rankingUser);

            loads.add(load);

            cur.moveToNext();

        }

        cur.close();
        return loads;
    }
    
    /**
     * Muestra los puntos de entrega que tienen reporte de entrega
     * @return {@link List<Load>}.
     * */
    public List<Load> getDistributionLoadsReported() {
        // There is no WHERE clause, so every load comes back, whatever its status.
        String query = "SELECT p._id,p.status,p.delivery_type,p.codigo_cliente,p.address_secuence,"
                + "p.delivery_sequence,p.ranking_code,p.ranking_time,p.ranking_product,p.ranking_user "
                + " FROM " + Load.TABLE_NAME + " p ";
        // Sorting is text order on status, then report_date within each status. For example, loads
        // with status 'S', 'N' and 'C' come out in the order C, N, S.
        query += "order by p.status,p.report_date";

        List<Load> loads = new ArrayList<Load>();

        Cursor cur = helper.customQuery(query, null);

        if (cur == null)
            return loads;

        if (cur.getCount() <= 0) {
            cur.close();
            return loads;
        }

        int i = cur.getCount();
        cur.moveToFirst();

        while (i-- > 0) {
            Load load = new Load();

            // The result uses the bare column names of the select list, so Load.COLS must hold
            // those same names for getColumnIndex to find them.
            int id = cur.getInt(cur.getColumnIndex(Load.COLS[0]));
            String customerId = cur.getString(cur
                    .getColumnIndex(Load.COLS[3]));
            int addressSecuence = cur.getInt(cur
                    .getColumnIndex(Load.COLS[9]));
            int deliverySequence = cur.getInt(cur
                    .getColumnIndex(Load.COLS[12]));
            String deliveryType = cur.getString(cur
                    .getColumnIndex(Load.COLS[13]));
            String status = cur.getString(cur.getColumnIndex(Load.COLS[14]));
            String rankingCode = cur.getString(cur
                    .getColumnIndex(Load.COLS[20]));
            int rankingTime = cur.getInt(cur.getColumnIndex(Load.COLS[21]));
            int rankingProduct = cur.getInt(cur.getColumnIndex(Load.COLS[22]));
            int rankingUser = cur.getInt(cur.getColumnIndex(Load.COLS[23]));


            load.setId(id);
            load.setCustomerId(customerId);
            load.setAddressSecuence(addressSecuence);
            load.setDeliverySequence(deliverySequence);
            load.setDeliveryType(deliveryType);
            load.setStatus(status);
            load.setRankingCode(rankingCode);
            load.setRankingTime(rankingTime);
            load.setRankingProduct(rankingProduct);
            load.setRankingUser(rankingUser);

            loads.add(load);

            cur.moveToNext();

        }

        cur.close();
        return loads;
    }

    /**
     * Actualiza la carga, cuando se sincroniza cambia el estado a 'S'
     * (Sincronizada)
     * 
     * @param loadId
     */
    public boolean updateSyncById(int loadId) {
        ContentValues values = new ContentValues();

        // Once the status is 'S', getDistributionToSend no longer picks this load, because it
        // selects only status 'C'.
        values.put(Load.COLS[14], "S"); //Estado sincronizada

        return helper.updateColumn(Load.TABLE_NAME, values, Load.COLS[0]
                + "= " + loadId);
    }

    /**
     * Devuelve si existe una carga con el mismo codigo unico
     * @return true si existe y false de lo contrario
     * */
    public Boolean getExistLoad(String uniqueCode){
        // Any row whose unique code (COLS[4]) equals the argument counts, and duplicates still
        // give true. A null cursor counts as not found, and a null code is compared as 'null'.
        String query = "SELECT * FROM " + Load.TABLE_NAME + " where "
                + Load.COLS[4] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(uniqueCode));

        Cursor cur = helper.customQuery(query, null);
        if (cur == null)
            return false;
        boolean exists = cur.getCount() > 0;
        cur.close();
        return exists;
    }

    /**
     * Devuelve la menor secuencia de entrega de las cargas con tipo de entrega 'N'
     * @return secuencia, 0 si no hay
     * */
    public int getLastSeqence(){
        // Ascending order with limit 1 returns the smallest delivery sequence among loads whose
        // COLS[13], the column updateById fills from getDeliveryType, is 'N'.
        String query = "SELECT " + Load.COLS[12] + " FROM " + Load.TABLE_NAME + " where "
                + Load.COLS[13] + " = 'N'" +
                " order by " + Load.COLS[12] + " limit 1";
        Cursor cur = helper.customQuery(query, null);
        int sequence = 0;
        // A null cursor and an empty result both fall through to 0. The cursor is closed whenever
        // it is not null.
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            sequence = cur.getInt(0);
        }
        if (cur != null)
            cur.close();
        return sequence;
    }

    /**
     * Guarda multiples cargas
     *
     * @param loads List<Load>
     */
    public void addLoads(List<Load> loads) {
        // endTransaction commits only after setTransactionSuccessful. An exception anywhere in the
        // list rolls back every load this call inserted.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues serves every load. Each pass puts the same 14 keys again, so no
            // value carries over from the previous load.
            ContentValues values = new ContentValues();

            for (Load load : loads) {

                values.put(Load.COLS[0], load.getId());
                values.put(Load.COLS[1], load.getEnvio());
                values.put(Load.COLS[2], load.getDivision());
                values.put(Load.COLS[3], load.getCustomerId());
                values.put(Load.COLS[4], load.getUniqueCode());
                values.put(Load.COLS[5], load.getValor());
                values.put(Load.COLS[6], load.getPago());
                values.put(Load.COLS[7], load.getEstadoEntrega());
                values.put(Load.COLS[8], load.getEstadoRecaudo());
                values.put(Load.COLS[9], load.getAddressSecuence());
                values.put(Load.COLS[10], load.getBusinessUnitBi());
                values.put(Load.COLS[11], load.isChecked());
                values.put(Load.COLS[12], load.getDeliverySequence());
                values.put(Load.COLS[20], load.getRankingCode());

                // A row that fails to insert makes SQLiteDatabase.insert return -1 without
                // throwing. That result is not checked, so the remaining loads are still inserted
                // and committed.
                db.insert(Load.TABLE_NAME, null, values);

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
