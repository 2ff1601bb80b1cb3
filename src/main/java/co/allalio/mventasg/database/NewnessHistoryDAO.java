/*
 * Stores each history entry of a newness as its own row and hands the whole table back in one
 * list. save inserts one entry and leaves the row id to the database. listAll rebuilds
 * NewnessHistory objects from every column, the id included.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.NewnessHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the newness history downloaded for a customer.
 */
public class NewnessHistoryDAO {

    private PersistenceHelper helper;

    public NewnessHistoryDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", NewnessHistory.SQL_CREATE_TABLE,
                NewnessHistory.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public boolean save(NewnessHistory history) {
        ContentValues values = new ContentValues();
        values.put(NewnessHistory.COLS[1], history.getNewnessId());
        values.put(NewnessHistory.COLS[2], history.getImage());
        values.put(NewnessHistory.COLS[3], history.getDescription());
        values.put(NewnessHistory.COLS[4], history.getDate());
        // insert returns the new row id, or -1 on error, so any id from 0 up counts as saved.
        return helper.getWritableDatabase().insert(NewnessHistory.TABLE_NAME, null, values) > -1;
    }

    //Todo el historial, lo más reciente primero
    public List<NewnessHistory> listAll() {
        List<NewnessHistory> list = new ArrayList<>();
        // date is compared as stored text, and entries with the same date fall back to the higher
        // row id first. Of rows 4 and 7 sharing a date, 7 comes first.
        Cursor cursor = helper.customQuery("SELECT * FROM newness_history order by date desc, _id desc", null);
        // With no cursor the caller gets an empty list, the same as for an empty table.
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            NewnessHistory history = new NewnessHistory();
            history.setId(cursor.getInt(cursor.getColumnIndex(NewnessHistory.COLS[0])));
            history.setNewnessId(cursor.getInt(cursor.getColumnIndex(NewnessHistory.COLS[1])));
            history.setImage(cursor.getString(cursor.getColumnIndex(NewnessHistory.COLS[2])));
            history.setDescription(cursor.getString(cursor.getColumnIndex(NewnessHistory.COLS[3])));
            history.setDate(cursor.getString(cursor.getColumnIndex(NewnessHistory.COLS[4])));
            list.add(history);
        }
        cursor.close();
        return list;
    }
}
