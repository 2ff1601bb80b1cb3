/*
 * Keeps location points, each with a latitude, a longitude and a date, in the shared local SQLite
 * database. save appends a point, getTracks returns the points dated after the start of today,
 * getLastSavedTrack returns the point with the latest date, and deleteTrack removes points dated
 * before today. getTracks and deleteTrack compare the date column as text against today's date
 * formatted yyyy-MM-dd, so they depend on stored dates beginning in that same form.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.LocationUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LocationUserDAO {

    /**
     * Shared database helper through which every insert, query and delete here runs.
     */
    private PersistenceHelper helper;

    /**
     * Constructor
     *
     * @param context
     */
    public LocationUserDAO(Context context) {

        helper = PersistenceHelper.getInstance(context, "AllaLio",
                LocationUser.SQL_CREATE_TABLE,
                LocationUser.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * The id column is not written, so the database assigns it. The value returned is whatever
     * helper.insert returns for the new row.
     */
    public long save(LocationUser track) {

        ContentValues values = new ContentValues();

        values.put(LocationUser.COLS[1], track.getLatitude());
        values.put(LocationUser.COLS[2], track.getLongitude());
        values.put(LocationUser.COLS[3], track.getDate());

        return helper.insert(LocationUser.TABLE_NAME, values);
    }

    /**
     * Get the tracks saved after the start of today
     *
     * @return LocationUser List, or null if there are none
     */
    public ArrayList<LocationUser> getTracks() {

        ArrayList<LocationUser> tracks = new ArrayList<LocationUser>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        String date_now = dateFormat.format(date);


        String query = "select * from " + LocationUser.TABLE_NAME;

        // This is a text comparison. A stored value "D hh:mm:ss" for today's date D starts with
        // "D" and is longer, so it sorts after "D" and is included, while a value equal to just
        // "D" is not.
        query += " where date>'"+date_now+"'";

        Cursor cur = helper.customQuery(query, null);

        // Returns null, not an empty list, both for a null cursor and when no point matches, so
        // callers must check for null.
        if (cur == null)
            return null;

        if (cur.getCount() == 0) {
            cur.close();
            return null;
        }

        cur.moveToFirst();

        int i =0;
        while (i < cur.getCount()) {

            LocationUser track = new LocationUser();


            track.setId(cur.getInt(cur
                    .getColumnIndex(LocationUser.COLS[0])));
            // Columns are looked up by name, so the order of these setters does not matter.
            track.setLongitude(cur.getString(cur
                    .getColumnIndex(LocationUser.COLS[2])));
            track.setLatitude(cur.getString(cur
                    .getColumnIndex(LocationUser.COLS[1])));
            track.setDate(cur.getString(cur.getColumnIndex(LocationUser.COLS[3])));


            tracks.add(track);
            cur.moveToNext();
            i++;
        }

        cur.close();

        return tracks;
    }
    /**
     * Get last record saved in table
     *
     * @return object LocationUser
     */
    public LocationUser getLastSavedTrack() {
        // The table name "tracks" is written out here rather than taken from
        // LocationUser.TABLE_NAME, and the two must name the same table. Sorting the date text in
        // descending order gives the latest point only while all dates share one format.
        String query ="select * from tracks order by date desc limit 1";
        Cursor cur = helper.customQuery(query, null);
        LocationUser track = new LocationUser();
        if (cur == null)
            return null;

        if (cur.getCount() == 0) {
            cur.close();
            return null;
        }

        cur.moveToFirst();

        track.setId(cur.getInt(cur
                .getColumnIndex(LocationUser.COLS[0])));
        track.setLongitude(cur.getString(cur
                .getColumnIndex(LocationUser.COLS[2])));
        track.setLatitude(cur.getString(cur
                .getColumnIndex(LocationUser.COLS[1])));
        track.setDate(cur.getString(cur.getColumnIndex(LocationUser.COLS[3])));
        cur.close();
        return track;
    }

    /**
     * Delete the tracks saved before today
     *
     * @return Delete Tracks
     */
    public boolean deleteTrack() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        String date_now = dateFormat.format(date);
        // Text comparison with today's yyyy-MM-dd string: any date from an earlier day sorts below
        // it and is deleted, while today's "D hh:mm:ss" sorts above "D" and stays.
        return helper.deleteRegistro(LocationUser.TABLE_NAME, "date< '" + date_now + "'");
    }

}
