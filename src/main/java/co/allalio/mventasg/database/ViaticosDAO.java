/*
 * Stores travel expenses in the viaticos table and feeds them through a two-stage send.
 * getConfirmed yields the oldest expense with status 0, and updateStatusData then sets its status
 * to 1. Only after that can getConfirmedPhoto return it, as a row with status 1 and photo_status
 * 0, until updateStatusPhoto sets that column to 1. Both reads go through first and both writes
 * through update, which matches rows by the COLS[0] id.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Viaticos;

/**
 * Reads and writes travel expenses. An expense is sent while status is 0; its photo is sent
 * afterwards, while photo_status is 0.
 */
public class ViaticosDAO {

    private PersistenceHelper helper;

    public ViaticosDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Viaticos.SQL_CREATE_TABLE,
                Viaticos.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * The id is left to the database. False when the insert fails, e.g. a required field is
     * null.
     */
    public boolean insert_viaticos(Viaticos viaticos) {
        ContentValues values = new ContentValues();
        values.put(Viaticos.COLS[1], viaticos.getBeneficiary());
        values.put(Viaticos.COLS[2], viaticos.getIdentification());
        values.put(Viaticos.COLS[3], viaticos.getAmount());
        values.put(Viaticos.COLS[4], viaticos.getUnit_value());
        values.put(Viaticos.COLS[5], viaticos.getConcept());
        values.put(Viaticos.COLS[6], viaticos.getDate());
        values.put(Viaticos.COLS[7], viaticos.getCost_center());
        values.put(Viaticos.COLS[8], viaticos.getValor_total());
        values.put(Viaticos.COLS[9], viaticos.getName_photo());
        values.put(Viaticos.COLS[10], viaticos.getStatus());
        values.put(Viaticos.COLS[11], viaticos.getPhoto_local_name());
        values.put(Viaticos.COLS[12], viaticos.getStatus_photo());
        values.put(Viaticos.COLS[13], viaticos.getType_ID());
        values.put(Viaticos.COLS[14], viaticos.getViatic_date());
        // insert returns the new row id or -1, so any id of 0 or more counts as success.
        return helper.getWritableDatabase().insert(Viaticos.NAME_TABLE, null, values) > -1;
    }

    //El viático más antiguo sin enviar, o null
    public Viaticos getConfirmed() {
        // This is also the gate for the photo stage: a row stays out of getConfirmedPhoto until
        // its status becomes 1.
        return first("status = 0");
    }

    //El viático enviado más antiguo cuya foto falta por enviar, o null
    public Viaticos getConfirmedPhoto() {
        return first("status = 1 and photo_status = 0");
    }

    public boolean updateStatusData(Viaticos viaticos) {
        // COLS[10] is the status column read by getConfirmed, so after this the row no longer
        // matches status = 0.
        return update(viaticos, Viaticos.COLS[10]);
    }

    public boolean updateStatusPhoto(Viaticos viaticos) {
        // COLS[12] holds the photo status written from getStatus_photo; setting it to 1 ends the
        // photo stage for this row.
        return update(viaticos, Viaticos.COLS[12]);
    }

    //Pone en 1 la columna de estado dada
    private boolean update(Viaticos viaticos, String column) {
        ContentValues values = new ContentValues();
        // Both stages only move from 0 to 1; nothing here sets a status back to 0.
        values.put(column, 1);
        // Gives false when no row has viaticos.getId(), so the object must carry the id that was
        // read back from the table.
        return helper.getWritableDatabase().update(Viaticos.NAME_TABLE, values, Viaticos.COLS[0] + " = ?",
                new String[]{String.valueOf(viaticos.getId())}) > 0;
    }

    private Viaticos first(String where) {
        // The where text is pasted straight into the SQL, so callers pass only the fixed
        // conditions above; ascending id with limit 1 yields the oldest match.
        Cursor c = helper.customQuery("SELECT * FROM viaticos where " + where + " order by id asc limit 1", null);
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        Viaticos viaticos = new Viaticos();
        // Every column is read back, so the returned object carries its id for the later update
        // call.
        viaticos.setId(c.getInt(c.getColumnIndex(Viaticos.COLS[0])));
        viaticos.setBeneficiary(c.getString(c.getColumnIndex(Viaticos.COLS[1])));
        viaticos.setIdentification(c.getString(c.getColumnIndex(Viaticos.COLS[2])));
        viaticos.setAmount(c.getInt(c.getColumnIndex(Viaticos.COLS[3])));
        viaticos.setUnit_value(c.getString(c.getColumnIndex(Viaticos.COLS[4])));
        viaticos.setConcept(c.getString(c.getColumnIndex(Viaticos.COLS[5])));
        viaticos.setDate(c.getString(c.getColumnIndex(Viaticos.COLS[6])));
        viaticos.setCost_center(c.getString(c.getColumnIndex(Viaticos.COLS[7])));
        viaticos.setValor_total(c.getString(c.getColumnIndex(Viaticos.COLS[8])));
        viaticos.setName_photo(c.getString(c.getColumnIndex(Viaticos.COLS[9])));
        viaticos.setStatus(c.getInt(c.getColumnIndex(Viaticos.COLS[10])));
        viaticos.setPhoto_local_name(c.getString(c.getColumnIndex(Viaticos.COLS[11])));
        viaticos.setStatus_photo(c.getInt(c.getColumnIndex(Viaticos.COLS[12])));
        viaticos.setType_ID(c.getInt(c.getColumnIndex(Viaticos.COLS[13])));
        viaticos.setViatic_date(c.getString(c.getColumnIndex(Viaticos.COLS[14])));
        c.close();
        return viaticos;
    }
}
