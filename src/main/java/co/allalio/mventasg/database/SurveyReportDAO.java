package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.data.SurveyReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que se encarga de interactuar con la base de datos
 */
public class SurveyReportDAO {
    private PersistenceHelper helper;
    public SurveyReportDAO(Context ctx){
        this.helper = PersistenceHelper.
                getInstance(
                        ctx,
                        "AllaLio",
                        SurveyReport.SQL_CREATE_TABLE,
                        SurveyReport.TABLE_NAME,
                        2
                );
    }

    /**
     * Crea un nuevo registro en la tabla de encuesta
     * @param objeto Objeto Data del registro
     */
    public boolean guardar(SurveyReport objeto){
        ContentValues nuevoRegistro = new ContentValues();
        nuevoRegistro.put(SurveyReport.COLS[0], objeto.getId());
        nuevoRegistro.put(SurveyReport.COLS[1], objeto.getUserCode());
        nuevoRegistro.put(SurveyReport.COLS[2], objeto.getCustomerCode());
        nuevoRegistro.put(SurveyReport.COLS[3], objeto.getSurveyId());
        nuevoRegistro.put(SurveyReport.COLS[4], objeto.getSurveyDate());
        nuevoRegistro.put(SurveyReport.COLS[5], objeto.getLatitude());
        nuevoRegistro.put(SurveyReport.COLS[6], objeto.getLongitude());
        // Booleans are stored as 1 or 0. The other queries compare confirmation and state against
        // those values.
        nuevoRegistro.put(SurveyReport.COLS[7], objeto.isConfirmation());
        nuevoRegistro.put(SurveyReport.COLS[8], objeto.isState());
        nuevoRegistro.put(SurveyReport.COLS[9], objeto.getAddressSequence () );
        long agregarRegistro = helper.insert(SurveyReport.TABLE_NAME, nuevoRegistro);
        // The result is true only when helper.insert returns a value above -1.
        return agregarRegistro > -1;
    }

    /**
     * Obtiene el ID del SurveyReport sin confirmar para el cliente, direccion y encuesta
     * @param customerCode indentificador del customer
     * @return id del SurveyReport, o 0 si no existe
     */
    public int existSurveyReport(String customerCode, String addressSequence, String surveyId) {
        String[] cols = {
                "_id",
                "confirmation",
                "customer_code",
                "customer_address_sequence",
                "survey_id"};
        // Only unconfirmed reports for this customer, address and survey match, and the highest
        // _id wins when several exist.
        String sql = "SELECT "+
                cols[0]+" FROM survey_reports"+
                " where "+cols[1]+ "= '0' AND "+
                cols[2]+"= ?" +
                " AND " + cols[3] + " = ?" +
                " AND " + cols [4]+ "= ? " +
                "order by _id desc limit 1";
        // 0 is the "not found" value, so a report with _id 0 would look the same as no report.
        int id = 0;
        Cursor c = helper.customQuery(sql, new String[]{customerCode, addressSequence, surveyId});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(0);
        }
        if (c != null) c.close();
        return id;
    }

    /**
     * Devuelve el ultimo ID de la tabla "survey_reports"
     */
    public int lastId() {
        // Returns 0 when the table is empty.
        String sql = "SELECT _id as lastid FROM survey_reports order by _id desc limit 1";
        int id = 0;
        Cursor c = helper.customQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(0);
        }
        if (c != null) c.close();
        return id;
    }

    /**
     * Borra un Reporte por su Id
     * @param id indentificador del survey report
     * @return Boolean con el result
     */
    public boolean borrarRegistrosbyId(String id) {
        Log.d("SurveyReportDAO", "borrando Reporte con Id = " + id);
        // The id is appended to the where clause as written, so it must be a bare numeric id.
        return this.helper.deleteRegistro(
                SurveyReport.TABLE_NAME,
                SurveyReport.COLS[0]+"="+id);
    }

    /**
     * Realiza la confirmacion del SurveyReport
     *
     * @param id identificador del report
     * @param confirmationUser user code que confirmo el SurveyReport
     * @param confirmationDate fecha de confirmacion
     * @return retorna true o false segun el actualizado fue terminado correctamente
     */
    public boolean setSurveyConfirmation(int id, String confirmationUser, String confirmationDate) {
        ContentValues valor = new ContentValues();
        // Setting confirmation to 1 makes the report visible to getSurveyConfirmed and
        // listAllConfirmed. It also hides it from existSurveyReport and both getSurveyForCustumer
        // lookups, which only match confirmation 0.
        valor.put(SurveyReport.COLS[7], true);
        valor.put(SurveyReport.COLS[10], confirmationUser);
        valor.put(SurveyReport.COLS[11], confirmationDate);
        boolean confirmed = this.helper.updateColumn(SurveyReport.TABLE_NAME, valor, SurveyReport.COLS[0]+" = "+id);
        if (confirmed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Realiza la consulta para obtener
     * el ultimo SurveyReport confirmado y no enviado
     *
     * @return el SurveyReport, o null si no existe
     */
    public SurveyReport getSurveyConfirmed() {
        SurveyReport order = new SurveyReport();
        // Picks the newest report that is confirmed and still has state 0. The returned object
        // only carries the fields set below; confirmation and state keep their defaults.
        String colState = SurveyReport.COLS[7] + " = 1 and state = 0 order by _id DESC limit 1";
        Cursor c = helper.queryByColumn(true, SurveyReport.TABLE_NAME, SurveyReport.COLS, colState);
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            int id = c.getInt(c.getColumnIndex (SurveyReport.COLS[0]));
            String user_code = c.getString(c.getColumnIndex (SurveyReport.COLS[1]));
            String customer_code = c.getString(c.getColumnIndex (SurveyReport.COLS[2]));
            String surveyId = c.getString(c.getColumnIndex (SurveyReport.COLS[3]));
            String surveyDate = c.getString(c.getColumnIndex ( SurveyReport.COLS[4]));
            String latitude = c.getString(c.getColumnIndex (SurveyReport.COLS[5]));
            String longitude = c.getString(c.getColumnIndex (SurveyReport.COLS[6]));
            String addressSequence = c.getString(c.getColumnIndex (SurveyReport.COLS[9]));
            String images = c.getString(c.getColumnIndex (SurveyReport.COLS[14]));
            order.setId(id);
            order.setUserCode(user_code);
            order.setCustomerCode(customer_code);
            order.setSurveyId(surveyId);
            order.setSurveyDate(surveyDate);
            order.setLatitude(latitude);
            order.setLongitude(longitude);
            order.setAddressSequence(addressSequence);
            order.setImages(images);
            c.close();
        } else {
            if (c != null) c.close();
            return null;
        }
        return order;
    }

    /**
     * Realiza la consulta para obtener
     * todos los SurveyReport confirmados dependiendo del filtro
     *
     * @param orderId ID del SurveyReport que se pasa por filtro
     * @return retorna listado en orden descendente de SurveyReport
     */
    public List<SurveyReport> listAllConfirmed(String orderId) {
        // The id is matched as text containing orderId, so "1" returns ids 1, 10 and 21, and an
        // empty orderId returns every confirmed report. Rows come newest first.
        String sql = "SELECT * FROM survey_reports where _id like '%' || ? || '%'" +
                " and confirmation = 1 order by _id desc";
        SurveyReport objeto;
        List<SurveyReport> listadoObjetos = new ArrayList<SurveyReport>();
        Cursor c = helper.customQuery(sql, new String[]{orderId});
        if (c == null) return listadoObjetos;
        if (c.getCount() == 0) {
            c.close();
            return listadoObjetos;
        }
        int cantidadRegistros = c.getCount();

        c.moveToFirst();
        for (int i = 0; i < cantidadRegistros; i++) {
            objeto = new SurveyReport();
            int id = c.getInt(c.getColumnIndex(SurveyReport.COLS[0]));
            String userCode = c.getString(c.getColumnIndex(SurveyReport.COLS[1]));
            String customer_code = c.getString(c.getColumnIndex(SurveyReport.COLS[2]));
            String surveyId = c.getString(c.getColumnIndex(SurveyReport.COLS[3]));
            String surveyDate = c.getString(c.getColumnIndex(SurveyReport.COLS[4]));
            String latitude = c.getString(c.getColumnIndex(SurveyReport.COLS[5]));
            String longitude = c.getString(c.getColumnIndex(SurveyReport.COLS[6]));
            // Any stored value above 0 reads as true.
            boolean conf = c.getInt(c.getColumnIndex(SurveyReport.COLS[7])) > 0;
            boolean state = c.getInt(c.getColumnIndex(SurveyReport.COLS[8])) > 0;
            String addressSequence = c.getString(c.getColumnIndex(SurveyReport.COLS[9]));
            objeto.setId(id);
            objeto.setUserCode(userCode);
            objeto.setCustomerCode(customer_code);
            objeto.setSurveyId(surveyId);
            objeto.setSurveyDate(surveyDate);
            objeto.setLatitude(latitude);
            objeto.setLongitude(longitude);
            objeto.setConfirmation(conf);
            objeto.setState(state);
            objeto.setAddressSequence(addressSequence);
            listadoObjetos.add(objeto);
            c.moveToNext();
        }
        c.close();
        return listadoObjetos;
    }

    /**
     * Marca el survey report como enviado
     *
     * @param id        identificador del survey report a actualizar
     * @param customfId no se usa
     * @return True si el actualizado fue terminado correctamente
     */
    public boolean updatePedido(int id, String customfId) {
        ContentValues actualizarPedido = new ContentValues();
        // Setting state to 1 marks the report as sent. The state = '0' condition means only an
        // unsent row changes, so a repeated call updates nothing.
        actualizarPedido.put(SurveyReport.COLS[8], true);
        return this.helper.updateColumn(
                SurveyReport.TABLE_NAME,
                actualizarPedido,
                "state = '0' and _id="+id
        );
    }

    /**
     * Obtiene el ID del SurveyReport si existe sin confirmar
     *
     * @param customerCode cliente al que se le creara el SurveyReport
     * @return Si se encontro el id del surveyReport de no existir devuelve id 0
     */
    public int getSurveyForCustumer(String customerCode, String addressSequence) {
        // Same lookup as existSurveyReport, but any survey for the customer and address matches.
        String[] cols = {"_id","confirmation","customer_code","customer_address_sequence"};
        String sql = "SELECT "+
                cols[0]+" FROM survey_reports"+
                " where "+cols[1]+ "= '0' AND "+
                cols[2]+"= ?" +
                " AND " + cols[3] + " = ? " +
                "order by _id desc limit 1";
        int id = 0;
        Cursor c = helper.customQuery(sql, new String[]{customerCode, addressSequence});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(0);
        }
        if (c != null) c.close();
        return id;
    }

    /**
     * Obtiene el ID del SurveyReport si existe sin confirmar
     *
     * @param customerCode cliente al que se le creara el SurveyReport
     * @return Si se encontro el id del surveyReport de no existir devuelve id 0
     */
    public int getSurveyForCustumerAndSurvey(String customerCode, String addressSequence, long surveyId) {
        String[] cols = {"_id","confirmation","customer_code","customer_address_sequence","survey_id"};
        String sql = "SELECT "+
                cols[0]+" FROM survey_reports"+
                " where "+cols[1]+ "= '0' AND "+
                cols[2]+"= ?" +
                " AND " + cols[3] + " = ?" +
                " AND " + cols[4] + " = " + surveyId + " " +
                "order by _id desc limit 1";
        int id = 0;
        Cursor c = helper.customQuery(sql, new String[]{customerCode, addressSequence});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(0);
        }
        if (c != null) c.close();
        return id;
    }

    /**
     * Actualiza la ubicacion y las imagenes del SurveyReport
     * @param id identificador del survey report
     * @param record datos a actualizar
     * @return true si no hubo error al actualizar
     */
    public boolean updateDataReport(String id, SurveyReport record) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        Log.e("ENTRO este", id);
        try {
            String[] args = {id};
            ContentValues valores = new ContentValues();
            valores.put(SurveyReport.COLS[5], record.getLatitude());
            valores.put(SurveyReport.COLS[6], record.getLongitude());
            valores.put(SurveyReport.COLS[14], record.getImages());
            // The row count returned by update is not checked. true means no exception was thrown,
            // even if no row has this id.
            db.update(
                    SurveyReport.TABLE_NAME,
                    valores,
                    SurveyReport.COLS[0] + "=?"
                    , args
            );

            db.close();
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
