/*
 * Queues newness that users report about themselves until they are sent. guardar inserts a report,
 * and traerNovedad reads the oldest confirmed, unsent one straight from its cursor.
 * updateStateByIdtbl changes that report's estado, so the next traerNovedad moves on to the
 * following row. All three methods share one table and the 1/0 encoding of estado and
 * confirmacion.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.NewnessUserReport;

/**
 * Reads and writes the newness users report about themselves. A report waits in confirmacion 1,
 * estado 0 until it is sent.
 */
public class NewnessUserReportDAO {

    private PersistenceHelper helper;

    public NewnessUserReportDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", NewnessUserReport.SQL_CREATE_TABLE,
                NewnessUserReport.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public boolean guardar(NewnessUserReport report) {
        ContentValues values = new ContentValues();
        values.put(NewnessUserReport.COLS[1], report.getId_vendedor());
        values.put(NewnessUserReport.COLS[2], report.getId_cliente());
        values.put(NewnessUserReport.COLS[3], report.getId_novedad());
        values.put(NewnessUserReport.COLS[4], report.getImagen());
        // The booleans are stored as 1 or 0, and the where clauses below compare against exactly
        // these values.
        values.put(NewnessUserReport.COLS[5], report.isEstado());
        values.put(NewnessUserReport.COLS[6], report.isConfirmacion());
        values.put(NewnessUserReport.COLS[7], report.getDescripcion());
        values.put(NewnessUserReport.COLS[8], report.getFecha());
        values.put(NewnessUserReport.COLS[9], report.getLatitude());
        values.put(NewnessUserReport.COLS[10], report.getLongitude());
        return helper.getWritableDatabase().insert(NewnessUserReport.TABLE_NAME, null, values) > -1;
    }

    //La novedad confirmada más antigua sin enviar, o null
    public NewnessUserReport traerNovedad() {
        // Ordering by _id ascending with limit 1 hands out reports in the order they were saved.
        // With rows 2 and 5 pending, 2 comes back until its estado changes.
        Cursor c = helper.customQuery("SELECT * FROM newness_user_report where confirmacion = 1 and estado = 0"
                + " order by _id asc limit 1", null);
        if (c == null) {
            return null;
        }
        // An empty result and a missing cursor both end in null, and the cursor is closed before
        // returning.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        NewnessUserReport report = new NewnessUserReport();
        report.setId(c.getInt(c.getColumnIndex(NewnessUserReport.COLS[0])));
        report.setId_vendedor(c.getString(c.getColumnIndex(NewnessUserReport.COLS[1])));
        // The customer id is read as an int here. The two flags come back true for any stored
        // value above 0.
        report.setId_cliente(c.getInt(c.getColumnIndex(NewnessUserReport.COLS[2])));
        report.setId_novedad(c.getInt(c.getColumnIndex(NewnessUserReport.COLS[3])));
        report.setImagen(c.getString(c.getColumnIndex(NewnessUserReport.COLS[4])));
        report.setEstado(c.getInt(c.getColumnIndex(NewnessUserReport.COLS[5])) > 0);
        report.setConfirmacion(c.getInt(c.getColumnIndex(NewnessUserReport.COLS[6])) > 0);
        report.setDescripcion(c.getString(c.getColumnIndex(NewnessUserReport.COLS[7])));
        report.setFecha(c.getString(c.getColumnIndex(NewnessUserReport.COLS[8])));
        report.setLatitude(c.getString(c.getColumnIndex(NewnessUserReport.COLS[9])));
        report.setLongitude(c.getString(c.getColumnIndex(NewnessUserReport.COLS[10])));
        c.close();
        return report;
    }

    /**
     * Sets the state of a confirmed report; 1 marks it as sent.
     */
    public boolean updateStateByIdtbl(int id, int estado) {
        ContentValues values = new ContentValues();
        values.put(NewnessUserReport.COLS[5], estado);
        // A row with confirmacion other than 1, or an id not in the table, updates nothing and
        // gives false.
        return helper.getWritableDatabase().update(NewnessUserReport.TABLE_NAME, values,
                "_id = ? and confirmacion = 1", new String[]{String.valueOf(id)}) > 0;
    }
}
