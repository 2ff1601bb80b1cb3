/*
 * Works as a queue of located points. save appends a point with its zones and counter, getTrack
 * returns the oldest, and deleteTrack removes it by id so the next getTrack reaches the following
 * point. A point left undeleted, for instance after a failed send, is returned again by the next
 * getTrack.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Track;

/**
 * Reads and writes the located points waiting to be sent; a point is deleted once sent.
 */
public class TrackDAO {

    private PersistenceHelper helper;

    public TrackDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Track.SQL_CREATE_TABLE, Track.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public int save(Track track) {
        ContentValues values = new ContentValues();
        values.put(Track.COLS[1], track.getLongitude());
        values.put(Track.COLS[2], track.getLatitude());
        values.put(Track.COLS[3], track.getPrecision());
        values.put(Track.COLS[4], track.getDate());
        values.put(Track.COLS[5], track.getGpsInfo());
        values.put(Track.COLS[6], track.getDateFinal());
        values.put(Track.COLS[7], track.getCounter());
        values.put(Track.COLS[8], track.getLastZone());
        values.put(Track.COLS[9], track.getActualZone());
        // insert gives a long row id, or -1 on failure, and the cast keeps -1 as -1 for callers to
        // test.
        return (int) helper.getWritableDatabase().insert(Track.TABLE_NAME, null, values);
    }

    //El punto más antiguo sin enviar, o null
    public Track getTrack() {
        // Lowest _id first, so points come out in the order they were saved.
        Cursor c = helper.customQuery("SELECT * FROM tracks order by _id asc limit 1", null);
        if (c == null) {
            return null;
        }
        // An empty queue and a missing cursor both give null.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        Track track = new Track();
        track.setId(c.getInt(c.getColumnIndex(Track.COLS[0])));
        track.setLongitude(c.getString(c.getColumnIndex(Track.COLS[1])));
        track.setLatitude(c.getString(c.getColumnIndex(Track.COLS[2])));
        track.setPrecision(c.getString(c.getColumnIndex(Track.COLS[3])));
        track.setDate(c.getString(c.getColumnIndex(Track.COLS[4])));
        track.setGpsInfo(c.getString(c.getColumnIndex(Track.COLS[5])));
        track.setDateFinal(c.getString(c.getColumnIndex(Track.COLS[6])));
        track.setCounter(c.getInt(c.getColumnIndex(Track.COLS[7])));
        track.setLastZone(c.getString(c.getColumnIndex(Track.COLS[8])));
        track.setActualZone(c.getString(c.getColumnIndex(Track.COLS[9])));
        c.close();
        return track;
    }

    public boolean deleteTrack(int id) {
        // Returns false when no row has that id, for example when the point was already deleted.
        return helper.getWritableDatabase().delete(Track.TABLE_NAME, Track.COLS[0] + " = ?",
                new String[]{String.valueOf(id)}) > 0;
    }
}
