/*
 * Keeps newness reports taken at customers in a local table and serves them to whatever sends
 * them. guardar stores a report with its visit ids and coordinates, and traerNovedad yields the
 * oldest confirmed, unsent row. The sender marks that row with updateStateByIdtbl, and the next
 * traerNovedad moves on to the following one. confirmAndUpdateVisitId copies a server visit id
 * onto the reports of a local visit, and the other readers count, search or look up descriptions.
 * Every reader that returns reports maps rows through the private query.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.NewnessReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the newness reported at customers. A report waits in confirmacion 1, estado 0
 * until it is sent.
 */
public class NewnessReportDAO {

    private PersistenceHelper helper;

    public NewnessReportDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", NewnessReport.SQL_CREATE_TABLE,
                NewnessReport.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * The row id is left to the database.
     */
    public boolean guardar(NewnessReport report) {
        ContentValues values = new ContentValues();
        values.put(NewnessReport.COLS[1], report.getId_vendedor());
        values.put(NewnessReport.COLS[2], report.getId_cliente());
        values.put(NewnessReport.COLS[3], report.getId_novedad());
        values.put(NewnessReport.COLS[4], report.getImagen());
        // The two booleans are stored as 1 or 0. The where clauses confirmacion = 1 and estado = 0
        // rely on that, and query turns the values back into booleans with > 0.
        values.put(NewnessReport.COLS[5], report.isEstado());
        values.put(NewnessReport.COLS[6], report.isConfirmacion());
        values.put(NewnessReport.COLS[7], report.getDescripcion());
        values.put(NewnessReport.COLS[8], report.getFecha());
        values.put(NewnessReport.COLS[9], report.getLatitude());
        values.put(NewnessReport.COLS[10], report.getLongitude());
        values.put(NewnessReport.COLS[11], report.getGroupName());
        values.put(NewnessReport.COLS[12], report.getSubgroupName());
        values.put(NewnessReport.COLS[13], report.getVisitId());
        values.put(NewnessReport.COLS[14], report.getMySqlVisitId());
        return helper.getWritableDatabase().insert(NewnessReport.TABLE_NAME, null, values) > -1;
    }

    //La novedad confirmada más antigua sin enviar, o null
    public NewnessReport traerNovedad() {
        // Ascending _id with limit 1 makes this a first-in, first-out queue. With rows 3 and 8
        // pending, 3 is returned until its estado leaves 0.
        List<NewnessReport> list = query("SELECT * FROM newness_report where confirmacion = 1 and estado = 0"
                + " order by _id asc limit 1", null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Sets the state of a confirmed report; 1 marks it as sent.
     */
    public boolean updateStateByIdtbl(int id, int estado) {
        ContentValues values = new ContentValues();
        values.put(NewnessReport.COLS[5], estado);
        // Because of the confirmacion = 1 condition, an unconfirmed or missing id updates nothing
        // and returns false. Any estado other than 0 keeps the row out of traerNovedad.
        return helper.getWritableDatabase().update(NewnessReport.TABLE_NAME, values,
                "_id = ? and confirmacion = 1", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Gives the reports of a local visit the id the server gave that visit.
     */
    public boolean confirmAndUpdateVisitId(String visitId, int mySqlVisitId) {
        ContentValues values = new ContentValues();
        values.put(NewnessReport.COLS[14], mySqlVisitId);
        // Only COLS[14] changes, and confirmacion and estado stay as they were. The result is true
        // when at least one report carries the given local visit id.
        return helper.getWritableDatabase().update(NewnessReport.TABLE_NAME, values,
                NewnessReport.COLS[13] + " = ?", new String[]{visitId}) > 0;
    }

    //Cantidad de novedades confirmadas
    public int countNewness() {
        int count = 0;
        // Sent and unsent reports are both counted. Without a cursor or a row the count stays 0.
        Cursor cursor = helper.customQuery("SELECT count(*) FROM newness_report where confirmacion = 1", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    //Novedades confirmadas cuya descripción contiene el texto, la más reciente primero
    public List<NewnessReport> listAllConfirmed(String search) {
        // A report with a null descripcion never matches, not even an empty search, because NULL
        // LIKE never gives true.
        return query("SELECT * FROM newness_report where descripcion like '%' || ? || '%'"
                + " and confirmacion = 1 order by _id desc", new String[]{search});
    }

    /**
     * The description of the report with this id, "" when there is none.
     */
    public String getDescriptionNewnessById(String id) {
        List<NewnessReport> list = query("SELECT * FROM newness_report where _id = ?", new String[]{id});
        // A stored null description comes back as null, not as the empty string.
        return list.isEmpty() ? "" : list.get(0).getDescripcion();
    }

    /**
     * The description of the last report of a local visit, "" when it has none.
     */
    public String getOrderNewnessByVisitId(int visitId) {
        // visit_id is matched against the int turned to text. Descending _id with limit 1 picks
        // the most recent report of that visit.
        List<NewnessReport> list = query("SELECT * FROM newness_report where visit_id = ? order by _id desc limit 1",
                new String[]{String.valueOf(visitId)});
        return list.isEmpty() ? "" : list.get(0).getDescripcion();
    }

    /**
     * Runs the SQL with its bound arguments and turns every row into a NewnessReport. It reads
     * id_cliente as a long and the two flags back from 1 or 0. No cursor gives an empty list.
     */
    private List<NewnessReport> query(String sql, String[] args) {
        List<NewnessReport> list = new ArrayList<>();
        Cursor c = helper.customQuery(sql, args);
        if (c == null) {
            return list;
        }
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            NewnessReport report = new NewnessReport();
            report.setId(c.getInt(c.getColumnIndex(NewnessReport.COLS[0])));
            report.setId_vendedor(c.getString(c.getColumnIndex(NewnessReport.COLS[1])));
            report.setId_cliente(c.getLong(c.getColumnIndex(NewnessReport.COLS[2])));
            report.setId_novedad(c.getInt(c.getColumnIndex(NewnessReport.COLS[3])));
            report.setImagen(c.getString(c.getColumnIndex(NewnessReport.COLS[4])));
            report.setEstado(c.getInt(c.getColumnIndex(NewnessReport.COLS[5])) > 0);
            report.setConfirmacion(c.getInt(c.getColumnIndex(NewnessReport.COLS[6])) > 0);
            report.setDescripcion(c.getString(c.getColumnIndex(NewnessReport.COLS[7])));
            report.setFecha(c.getString(c.getColumnIndex(NewnessReport.COLS[8])));
            report.setLatitude(c.getString(c.getColumnIndex(NewnessReport.COLS[9])));
            report.setLongitude(c.getString(c.getColumnIndex(NewnessReport.COLS[10])));
            report.setGroupName(c.getString(c.getColumnIndex(NewnessReport.COLS[11])));
            report.setSubgroupName(c.getString(c.getColumnIndex(NewnessReport.COLS[12])));
            report.setVisitId(c.getInt(c.getColumnIndex(NewnessReport.COLS[13])));
            report.setMySqlVisitId(c.getInt(c.getColumnIndex(NewnessReport.COLS[14])));
            list.add(report);
        }
        c.close();
        return list;
    }
}
