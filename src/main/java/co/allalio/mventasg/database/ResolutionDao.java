/*
 * Stores document numbering ranges in the Resolution table and hands out the next number for a
 * given document type. A caller asks getNewCurrent for the next number and the row it came from,
 * then writes that number back with updatecurrent so the following request moves past it. guardar
 * adds new ranges. The read and the write are separate calls, so the caller must pair them for the
 * counter to advance.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.util.Pair;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Resolution;

public class ResolutionDao {

    private PersistenceHelper helper;

    public ResolutionDao(Context context) {

        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Resolution.SQL_CREATE_TABLE, Resolution.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes type, minimum, maximum and current counter into a new row and leaves COLS[0] unset.
     * Returns true when the helper's insert reports a row id of zero or more, since -1 signals
     * failure.
     */
    public boolean guardar(Resolution resolution) {
        ContentValues values = new ContentValues();
        values.put(Resolution.COLS[1], resolution.getTypeDocument());
        values.put(Resolution.COLS[2], resolution.getMinNum());
        values.put(Resolution.COLS[3], resolution.getMaxNum());
        values.put(Resolution.COLS[4], resolution.getCurrent());

        return helper.insert(Resolution.TABLE_NAME, values) > -1;
    }

    public Pair<Integer,Long> getNewCurrent (String typeDocument){

        // Only ranges whose counter is still below their maximum qualify, so an exhausted range is
        // skipped. The document type is passed as a bound argument.
        String where = Resolution.COLS[4] + " < " + Resolution.COLS[3] + " and " + Resolution.COLS[1] + " = ?";

        SQLiteDatabase database = helper.getWritableDatabase();
        // Ordering by min_num makes the lowest open range win when several remain for one type.
        // Example: range 1-100 is exhausted and range 101-200 has current 0, so the result is (id
        // of the second range, 101).
        Cursor cursor = database.query(true,
                Resolution.TABLE_NAME,
                Resolution.COLS,
                where,
                new String[]{typeDocument},
                null,
                null,
                "min_num ASC",
                null);
        if (cursor != null) {
            if(cursor.getCount()!=0) {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex(Resolution.COLS[0]));
                int minNumb = cursor.getInt(cursor.getColumnIndex(Resolution.COLS[2]));
                long current = cursor.getLong(cursor.getColumnIndex(Resolution.COLS[4]));

                cursor.close();

                // An unused resolution starts at its minimum number
                return current == 0 ? new Pair<>(id, (long) minNumb) : new Pair<>(id, current + 1);
            } else {
                cursor.close();
                // A null result means no open range exists for the type.
                return null;
            }

        }
        return  null;

    }

    /**
     * Sets only the counter of the row with this id and returns whatever the helper's updateColumn
     * reports.
     */
    public boolean updatecurrent(int id, long current){

        ContentValues values = new ContentValues();
        values.put(Resolution.COLS[4], current);

        return helper.updateColumn(Resolution.TABLE_NAME, values, " _id= "+id);

    }
}
