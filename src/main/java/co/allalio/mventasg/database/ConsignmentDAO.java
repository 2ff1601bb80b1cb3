/*
 * Stores consignments and reads them back one at a time, always the newest row in a given state. A
 * row is first written whole by save. updateStatusAndGottenId then marks it sent and records the
 * server's id, and updateConsignmentPhoto marks its photo done, after which getPendingPhotos stops
 * returning it. Both row lookups go through first, which maps all fourteen columns into a
 * Consignment. Every query closes its cursor before returning.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Consignment;

/**
 * Reads and writes consignments. A consignment waits in confirmation 1, status 0 until it is
 * sent; its photo waits until photo_local_name is 'done'.
 */
public class ConsignmentDAO {

    private PersistenceHelper helper;

    public ConsignmentDAO(Context context) {
        // The helper is given the consignments DDL, the table name and the database version; every
        // method below reaches the database through it.
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Consignment.SQL_CREATE_TABLE,
                Consignment.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    //Obtener el último ID, 0 si no hay consignaciones
    public int lastId() {
        int id = 0;
        // Sorting by _id descending and taking one row gives the highest id: with rows 3, 7 and 5
        // the result is 7.
        Cursor cursor = helper.customQuery("SELECT _id FROM consignments order by _id desc limit 1", null);
        // customQuery may give null, and an empty table gives a cursor with no first row; both
        // cases leave id at 0.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Writes every column, the id included.
     */
    public boolean save(Consignment consignment) {
        ContentValues values = new ContentValues();
        // The id is written too, so the caller must supply it; nothing in this method generates
        // one.
        values.put(Consignment.COLS[0], consignment.getId());
        values.put(Consignment.COLS[1], consignment.getSalesmanId());
        values.put(Consignment.COLS[2], consignment.getConsignmentNumber());
        values.put(Consignment.COLS[3], consignment.getValue());
        values.put(Consignment.COLS[4], consignment.getBankId());
        values.put(Consignment.COLS[5], consignment.getDate());
        // status and confirmation go in as booleans and are read back in first as integers, where
        // any value above 0 means true.
        values.put(Consignment.COLS[6], consignment.isStatus());
        values.put(Consignment.COLS[7], consignment.isConfirmation());
        values.put(Consignment.COLS[8], consignment.getGottenId());
        values.put(Consignment.COLS[9], consignment.getCheckVal());
        values.put(Consignment.COLS[10], consignment.getCashVal());
        values.put(Consignment.COLS[11], consignment.getConsignmentObservation());
        values.put(Consignment.COLS[12], consignment.getPhotoName());
        values.put(Consignment.COLS[13], consignment.getPhotoLocalName());
        // Any row id of 0 or above counts as saved, and -1 counts as a failed insert.
        return helper.insert(Consignment.TABLE_NAME, values) > -1;
    }

    //Obtener la última consignación confirmada y no enviada, o null
    public Consignment getConfirmed() {
        // Picks the confirmed, unsent row with the highest _id. Older pending rows come up only
        // once the newer ones have been marked sent.
        return first("confirmation = 1 and status = 0");
    }

    //Obtener la última consignación enviada cuya foto falta por enviar, o null
    public Consignment getPendingPhotos() {
        // Only rows already marked sent qualify. A row whose photo_local_name is null does not
        // satisfy <> 'done' in SQL, so it is not returned either.
        return first("photo_local_name <> 'done' and status = 1");
    }

    /**
     * Marks the consignment as sent with the id the server gave it. A consignment already sent
     * keeps its gotten id.
     */
    public boolean updateStatusAndGottenId(int id, String gottenId) {
        ContentValues values = new ContentValues();
        values.put(Consignment.COLS[8], gottenId);
        values.put(Consignment.COLS[6], true);
        // Because of the status = 0 condition, a second call for the same id updates nothing and
        // returns false. An id that does not exist also gives false.
        return helper.getWritableDatabase().update(Consignment.TABLE_NAME, values,
                "status = 0 and _id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    //Marca la foto de la consignación como enviada
    public boolean updateConsignmentPhoto(int id) {
        ContentValues values = new ContentValues();
        values.put(Consignment.COLS[13], "done");
        // No status condition, so the photo is marked done whatever the consignment's state. The
        // result is true only if a row with that id was updated.
        return helper.getWritableDatabase().update(Consignment.TABLE_NAME, values,
                "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    //Cantidad de consignaciones confirmadas
    public int countConsignment() {
        int count = 0;
        // Counts confirmed rows whether sent or not, so the number does not drop as consignments
        // are sent.
        Cursor cursor = helper.customQuery("SELECT count(*) FROM consignments where confirmation = 1", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * The newest consignment matching where, or null.
     */
    private Consignment first(String where) {
        // where is joined into the SQL text as it stands, so it must be a complete condition over
        // this table's columns. The two callers pass fixed strings.
        Cursor cursor = helper.customQuery("SELECT * FROM consignments where " + where
                + " order by _id DESC limit 1", null);
        if (cursor == null) {
            return null;
        }
        // An empty result still needs its cursor closed before null is returned.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        Consignment consignment = new Consignment();
        // Columns are looked up by name with getColumnIndex, so the column order of SELECT * does
        // not matter, but every name in COLS must exist in the table.
        consignment.setId(cursor.getInt(cursor.getColumnIndex(Consignment.COLS[0])));
        consignment.setSalesmanId(cursor.getString(cursor.getColumnIndex(Consignment.COLS[1])));
        consignment.setConsignmentNumber(cursor.getString(cursor.getColumnIndex(Consignment.COLS[2])));
        consignment.setValue(cursor.getDouble(cursor.getColumnIndex(Consignment.COLS[3])));
        consignment.setBankId(cursor.getString(cursor.getColumnIndex(Consignment.COLS[4])));
        consignment.setDate(cursor.getString(cursor.getColumnIndex(Consignment.COLS[5])));
        // Stored flags come back as integers; 0 reads as false and any positive value as true.
        consignment.setStatus(cursor.getInt(cursor.getColumnIndex(Consignment.COLS[6])) > 0);
        consignment.setConfirmation(cursor.getInt(cursor.getColumnIndex(Consignment.COLS[7])) > 0);
        consignment.setGottenId(cursor.getString(cursor.getColumnIndex(Consignment.COLS[8])));
        consignment.setCheckVal(cursor.getDouble(cursor.getColumnIndex(Consignment.COLS[9])));
        consignment.setCashVal(cursor.getDouble(cursor.getColumnIndex(Consignment.COLS[10])));
        consignment.setConsignmentObservation(cursor.getString(cursor.getColumnIndex(Consignment.COLS[11])));
        consignment.setPhotoName(cursor.getString(cursor.getColumnIndex(Consignment.COLS[12])));
        consignment.setPhotoLocalName(cursor.getString(cursor.getColumnIndex(Consignment.COLS[13])));
        cursor.close();
        return consignment;
    }
}
