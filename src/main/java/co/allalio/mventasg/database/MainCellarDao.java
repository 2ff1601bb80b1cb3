/*
 * Stores main cellars one by one and returns them all sorted by _id. guardar leaves _id to the
 * database. listAll passes id, name, unique code and type to the MainCellarData constructor and
 * copies _id back with setId.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.MainCellarData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the main cellars a return can go to.
 */
public class MainCellarDao {

    private PersistenceHelper helper;

    public MainCellarDao(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", MainCellarData.SQL_CREATE_TABLE,
                MainCellarData.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public boolean guardar(MainCellarData cellar) {
        ContentValues values = new ContentValues();
        values.put(MainCellarData.COLS[1], cellar.getCellarId());
        values.put(MainCellarData.COLS[2], cellar.getCellarName());
        values.put(MainCellarData.COLS[3], cellar.getUniqueCode());
        values.put(MainCellarData.COLS[4], cellar.getType());
        // Gives false when insert returns -1, for instance on a constraint failure, and throws
        // nothing.
        return helper.getWritableDatabase().insert(MainCellarData.TABLE_NAME, null, values) > -1;
    }

    //Todas las bodegas en el orden en que se guardaron
    public List<MainCellarData> listAll() {
        List<MainCellarData> list = new ArrayList<>();
        Cursor cursor = helper.customQuery("SELECT * FROM main_cellar order by _id", null);
        // A failed query gives an empty list, the same as a table with no cellars.
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // The constructor arguments follow COLS[1] to COLS[4], with the type column read as an
            // int.
            MainCellarData cellar = new MainCellarData(
                    cursor.getLong(cursor.getColumnIndex(MainCellarData.COLS[1])),
                    cursor.getString(cursor.getColumnIndex(MainCellarData.COLS[2])),
                    cursor.getString(cursor.getColumnIndex(MainCellarData.COLS[3])),
                    cursor.getInt(cursor.getColumnIndex(MainCellarData.COLS[4])));
            // _id is set after construction because the constructor takes only the stored fields.
            cellar.setId(cursor.getInt(cursor.getColumnIndex(MainCellarData.COLS[0])));
            list.add(cellar);
        }
        cursor.close();
        return list;
    }
}
