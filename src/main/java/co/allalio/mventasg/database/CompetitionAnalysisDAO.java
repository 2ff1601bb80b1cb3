/*
 * Reads and writes competitor analysis records in the competitionAnalysis table through a
 * PersistenceHelper for the shared AllaLio database. Each field of a CompetitionAnalysis is tied
 * to a fixed position in CompetitionAnalysis.COLS: guardar writes by those positions and every
 * reader maps the same positions back. Reordering COLS therefore changes both sides at once.
 * Confirmed records (confirmation = 1) can be counted, searched by company or product, or taken
 * one at a time, oldest first, while their state is '0'. updateStateByIdtbl then moves that record
 * out of the pending set. Records that carry a temporary customer id can be pointed at the real id
 * once the customer has been created.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CompetitionAnalysis;

import java.util.ArrayList;
import java.util.List;

public class CompetitionAnalysisDAO {
    /**
     * Set once in the constructor and used by every method; all SQL here runs through its insert,
     * customQuery and updateColumn.
     */
    private PersistenceHelper helper;

    public CompetitionAnalysisDAO(Context context) {
        // Makes the same request as CollectionHistoryDAO, with the same database name and version
        // but this table's create statement and name.
        helper = PersistenceHelper.getInstance(context, "AllaLio", CompetitionAnalysis
                .SQL_CREATE_TABLE, CompetitionAnalysis.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Registrar un nuevo análisis de competencia
     *
     * @return
     */
    public boolean guardar(CompetitionAnalysis c) {

        // COLS[0] is not written here; the readers get it back with getInt as the row id. Every
        // other position from 1 to 24 is filled, and the readers below rely on the same positions.
        ContentValues values = new ContentValues();
        values.put(CompetitionAnalysis.COLS[1], c.getId_vendedor());
        values.put(CompetitionAnalysis.COLS[2], c.getId_cliente());
        values.put(CompetitionAnalysis.COLS[3], c.getCompany());
        values.put(CompetitionAnalysis.COLS[4], c.getProduct());
        values.put(CompetitionAnalysis.COLS[5], c.getReference());
        values.put(CompetitionAnalysis.COLS[6], c.getPrice());
        values.put(CompetitionAnalysis.COLS[7], c.getWidth());
        values.put(CompetitionAnalysis.COLS[8], c.getLength());
        values.put(CompetitionAnalysis.COLS[9], c.getVolume());
        values.put(CompetitionAnalysis.COLS[10], c.getDate());
        // The two booleans go in as booleans, which SQLite keeps as 1 or 0; the queries below
        // match confirmation against 1 and state against 0 or '0'.
        values.put(CompetitionAnalysis.COLS[11], c.isState());
        values.put(CompetitionAnalysis.COLS[12], c.isConfirmation());
        values.put(CompetitionAnalysis.COLS[13], c.getIdRecibido());
        values.put(CompetitionAnalysis.COLS[14], c.getLatitude());
        values.put(CompetitionAnalysis.COLS[15], c.getLongitude());
        values.put(CompetitionAnalysis.COLS[16], c.getAgreement());
        values.put(CompetitionAnalysis.COLS[17], c.getObs_agreement());
        values.put(CompetitionAnalysis.COLS[18], c.getTerms());
        values.put(CompetitionAnalysis.COLS[19], c.getActivity());
        values.put(CompetitionAnalysis.COLS[20], c.getObs_activity());
        values.put(CompetitionAnalysis.COLS[21], c.getDue_date());
        values.put(CompetitionAnalysis.COLS[22], c.getCustomer_typology());
        values.put(CompetitionAnalysis.COLS[23], c.getObs_customer_typology());
        values.put(CompetitionAnalysis.COLS[24], c.getLote());

        // The insert result is treated as the new row id, so only a positive value counts as
        // success and zero or below returns false.
        if (helper.insert(CompetitionAnalysis.TABLE_NAME, values) <= 0)
            return false;
        else
            return true;
    }

    /**
     * Retornar la cantidad de análisis de competencia confirmados en la base de datos.
     *
     * @return Integer total de análisis confirmados en la base de datos.
     */
    public int countCompetition() {

        // Stays 0 when the query gives no cursor, so a failed query and an empty table both give
        // 0.
        int cont = 0;

        // count(*) always produces exactly one row, even when nothing is confirmed, so the single
        // read at column 0 below needs no row-count check.
        String sql = "SELECT count(*) as num FROM competitionAnalysis where confirmation = 1 ";

        Cursor cursor = helper.customQuery(sql, null);

        if (cursor != null)
        {
            cursor.moveToFirst();
            // Read by position because num is the only column in the result.
            cont = cursor.getInt(0);
            cursor.close();

        }
        return cont;
    }

    /**
     * Picks the oldest pending confirmed record: the lowest id among rows with confirmation = 1
     * and state '0', with limit 1 so at most one row comes back. Returns null when the query fails
     * or nothing is pending. Calling it again returns the same row until that row's state stops
     * matching '0', so a caller working through the queue must change the state, for example with
     * updateStateByIdtbl, before fetching the next one.
     */
    public CompetitionAnalysis traerCompAnalysis() {

        CompetitionAnalysis analisis = null;

        String sql = "select * from competitionAnalysis where confirmation = 1 and state='0' order by id asc limit 1";

        Cursor cursor = helper.customQuery(sql, null);

        // Created before the checks but only returned once a row has been found; on the two early
        // exits it is dropped and null is returned.
        analisis = new CompetitionAnalysis();

        if (cursor == null) {
            return null;
        }

        if(cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        //Mover el cursor al primer registro
        cursor.moveToFirst();
        // Positions 11 to 13 are not copied, so state, confirmation and the COLS[13] field stay as
        // a new CompetitionAnalysis has them.
        analisis.setId(cursor.getInt(cursor.getColumnIndex(CompetitionAnalysis.COLS[0])));
        analisis.setId_vendedor(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[1])));
        analisis.setId_cliente(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[2])));
        analisis.setCompany(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[3])));
        analisis.setProduct(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[4])));
        analisis.setReference(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[5])));
        analisis.setPrice(cursor.getDouble(cursor.getColumnIndex(CompetitionAnalysis.COLS[6])));
        analisis.setWidth(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[7])));
        analisis.setLength(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[8])));
        analisis.setVolume(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[9])));
        analisis.setDate(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[10])));
        analisis.setLatitude(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[14])));
        analisis.setLongitude(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[15])));
        analisis.setAgreement(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[16])));
        analisis.setObs_agreement(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[17])));
        analisis.setTerms(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[18])));
        analisis.setActivity(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[19])));
        analisis.setObs_activity(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[20])));
        analisis.setDue_date(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[21])));
        analisis.setCustomer_typology(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[22])));
        analisis.setObs_customer_typology(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[23])));
        analisis.setLote(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[24])));

        cursor.close();

        return analisis;
    }

    /**
     * Actualiza el estado de un análisis confirmado por id
     */
    public boolean updateStateByIdtbl(int id, int estado) {
        // estado is written to COLS[11], the position listAllConfirmed reads back as state, where
        // any value above 0 becomes true.
        ContentValues values = new ContentValues();
        values.put(CompetitionAnalysis.COLS[11], estado);
        // Limits the update to one id and to confirmed rows, so the id of an unconfirmed record
        // changes nothing. The int id is concatenated without quotes; id 7 gives COLS[0]=7 and
        // COLS[12]= 1.
        String where = CompetitionAnalysis.COLS[0] + "=" + id + " and " + CompetitionAnalysis.COLS[12] + "= 1";
        return helper.updateColumn(CompetitionAnalysis.TABLE_NAME, values, where);
    }

    /**
     * Consultar los análisis de competencia confirmados cuya empresa o producto coincidan con el término
     *
     * @return
     */
    public List<CompetitionAnalysis> listAllConfirmed(String searchTerm) {

        // Se escapan las comillas dobles para no romper el literal SQL
        String safeTerm = searchTerm == null ? null : searchTerm.replace("\"", "\"\"");

        List<CompetitionAnalysis> result = new ArrayList<>();
        // The term appears twice, wrapped in % so it matches anywhere in company or product. For
        // "tubo" the clause is (company like "%tubo%" or product like "%tubo%"), and a null term
        // becomes the literal text %null%. Rows come back with the highest id first.
        String sql = "SELECT * FROM competitionAnalysis where" +
                " (company like " +
                "\"%" + safeTerm + "%\"" +
                " or product like " +
                "\"%" + safeTerm + "%\")" +
                " and confirmation = 1 order by id" +
                " desc";

        // No bind arguments are passed because the term is already inside the SQL text.
        Cursor cursor = helper.customQuery(sql, null);

        //Si hubo algun problema detenemos el proceso
        if (cursor == null) {
            // An empty list rather than null, so callers can iterate over the result without a
            // null check.
            return result;
        }

        //Si no hay resultados cerramos el cursor y retornamos la lista vacía
        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        //Totales los resultados que retornó el cursor
        int totReg = cursor.getCount();

        //Mover el cursor al primer registro
        cursor.moveToFirst();

        //Recorremos los registros
        for (int i = 0; i < totReg; i++) {
            // A new object for each row, so every list entry holds its own values.
            CompetitionAnalysis tmp = new CompetitionAnalysis();

            int id = cursor.getInt(cursor.getColumnIndex(CompetitionAnalysis.COLS[0]));
            String id_vendedor = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[1]));
            String id_cliente = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[2]));
            String company = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[3]));
            String product = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[4]));
            String reference = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[5]));
            double price = cursor.getDouble(cursor.getColumnIndex(CompetitionAnalysis.COLS[6]));
            String width = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[7]));
            String length = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[8]));
            String volumen = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[9]));
            String date = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[10]));
            // Any stored integer above 0 reads as true and 0 reads as false, matching the 1 or 0
            // that guardar stores.
            boolean state = cursor.getInt(cursor.getColumnIndex(CompetitionAnalysis.COLS[11])) > 0;
            boolean confirmation = cursor.getInt(cursor.getColumnIndex(CompetitionAnalysis.COLS[12])) > 0;
            // Only positions 0 to 12, 14 and 15 are read, so list entries lack agreement, terms,
            // activity, due date, typology and lote; traerCompAnalysis(String) loads those for a
            // single id.
            String latitud = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[14]));
            String longitud = cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[15]));

            //llenamos el objeto
            tmp.setId(id);
            tmp.setId_vendedor(id_vendedor);
            tmp.setId_cliente(id_cliente);
            tmp.setCompany(company);
            tmp.setReference(reference);
            tmp.setProduct(product);
            tmp.setPrice(price);
            tmp.setWidth(width);
            tmp.setLength(length);
            tmp.setVolume(volumen);
            tmp.setDate(date);
            tmp.setLongitude(longitud);
            tmp.setLatitude(latitud);
            tmp.setState(state);
            tmp.setConfirmation(confirmation);

            result.add(tmp);
            cursor.moveToNext();
        }

        // cerramos el cursor
        cursor.close();

        return result;
    }

    /**
     * Loads one record by id and fills the same fields as traerCompAnalysis(), without any filter
     * on confirmation or state. Returns null if the query fails or no row has that id.
     */
    public CompetitionAnalysis traerCompAnalysis(String idAnalysis) {

        CompetitionAnalysis analisis = null;

        String sql = "SELECT * FROM competitionAnalysis where id = ?";

        // The id is bound to the ? placeholder, so its text needs no escaping.
        Cursor cursor = helper.customQuery(sql, new String[]{idAnalysis});

        analisis = new CompetitionAnalysis();

        if (cursor == null) {
            return null;
        }

        if(cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        //Mover el cursor al primer registro
        cursor.moveToFirst();
        analisis.setId(cursor.getInt(cursor.getColumnIndex(CompetitionAnalysis.COLS[0])));
        analisis.setId_vendedor(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[1])));
        analisis.setId_cliente(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[2])));
        analisis.setCompany(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[3])));
        analisis.setProduct(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[4])));
        analisis.setReference(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[5])));
        analisis.setPrice(cursor.getDouble(cursor.getColumnIndex(CompetitionAnalysis.COLS[6])));
        analisis.setWidth(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[7])));
        analisis.setLength(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[8])));
        analisis.setVolume(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[9])));
        analisis.setDate(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[10])));
        analisis.setLatitude(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[14])));
        analisis.setLongitude(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[15])));
        analisis.setAgreement(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[16])));
        analisis.setObs_agreement(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[17])));
        analisis.setTerms(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[18])));
        analisis.setActivity(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[19])));
        analisis.setObs_activity(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[20])));
        analisis.setDue_date(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[21])));
        analisis.setCustomer_typology(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[22])));
        analisis.setObs_customer_typology(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[23])));
        analisis.setLote(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[24])));

        cursor.close();

        return analisis;
    }

    /**
     * Lists the records of one customer whose state is 0, whether or not they are confirmed,
     * reading only positions 0 to 10, 14 and 15. Returns null, not an empty list, when the query
     * fails or the customer has no such rows, so callers must check for null.
     */
    public List<CompetitionAnalysis> getCompAnalysisByCustomer(String idCustomer) {

        CompetitionAnalysis analisis = null;

        String sql = "SELECT * FROM competitionAnalysis where cod_cliente = ? and state = 0";

        // The customer id is bound to the ? placeholder rather than concatenated.
        Cursor cursor = helper.customQuery(sql, new String[]{idCustomer});

        analisis = new CompetitionAnalysis();
        List<CompetitionAnalysis> list = new ArrayList<>();

        if (cursor == null) {
            return null;
        }

        if(cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        //Mover el cursor al primer registro
        cursor.moveToFirst();
        // The count is read again on every pass but does not change, so the loop visits each row
        // once.
        for (int i = 0; i < cursor.getCount(); i++){
            analisis.setId(cursor.getInt(cursor.getColumnIndex(CompetitionAnalysis.COLS[0])));
            analisis.setId_vendedor(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[1])));
            analisis.setId_cliente(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[2])));
            analisis.setCompany(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[3])));
            analisis.setProduct(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[4])));
            analisis.setReference(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[5])));
            analisis.setPrice(cursor.getDouble(cursor.getColumnIndex(CompetitionAnalysis.COLS[6])));
            analisis.setWidth(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[7])));
            analisis.setLength(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[8])));
            analisis.setVolume(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[9])));
            analisis.setDate(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[10])));
            analisis.setLatitude(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[14])));
            analisis.setLongitude(cursor.getString(cursor.getColumnIndex(CompetitionAnalysis.COLS[15])));

            list.add(analisis);
            // Replaced after each add; without this every entry would be the same object, holding
            // the last row's values.
            analisis = new CompetitionAnalysis();
            cursor.moveToNext();
        }

        cursor.close();

        return list;
    }

    /** Actualizar el customerId del análisis de competencia cuando el cliente es agregado
     * @param customerId id creado
     * @param tempId id del cliente temporal
     */
    public boolean updateCustomerTempId(long customerId, String tempId){

        ContentValues values = new ContentValues();
        // The new id is stored in COLS[2], the same position the readers map to id_cliente.
        values.put(CompetitionAnalysis.COLS[2], customerId);

        // Se escapan las comillas simples para no romper el literal SQL
        String safeTempId = tempId == null ? null : tempId.replace("'", "''");

        // Updates every row whose COLS[2] equals the temporary id. Single quotes were doubled
        // above, so a'b ends up inside the literal as 'a''b'. A null tempId produces the text
        // 'null' in the condition.
        return helper.updateColumn(CompetitionAnalysis.TABLE_NAME, values, CompetitionAnalysis.COLS[2] + "= '" + safeTempId + "'");
    }
}
