/*
 * Keeps the catalogue of newness types in one local table. add_Novedades writes a batch of types
 * and list reads them back filtered by name. Both go through the PersistenceHelper set up in the
 * constructor with this table's create statement and the shared database version.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Newness;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the newness types a salesman can report at a customer.
 */
public class NewnessDAO {

    public PersistenceHelper helper;

    public NewnessDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Newness.SQL_CREATE_TABLE,
                Newness.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes all types in one transaction; a code already stored is replaced.
     */
    public void add_Novedades(List<Newness> newnesses) {
        // All rows commit together when setTransactionSuccessful runs; an exception before it lets
        // endTransaction in the finally roll the batch back. replace returns -1 for a row it
        // cannot write rather than throwing, so that row is skipped while the rest still commit.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Newness newness : newnesses) {
                ContentValues values = new ContentValues();
                values.put(Newness.COLS[1], newness.getCodigo());
                values.put(Newness.COLS[2], newness.getNombre());
                db.replace(Newness.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Tipos cuyo nombre contiene el texto buscado, ordenados por nombre
    public List<Newness> list(String search) {
        List<Newness> list = new ArrayList<>();
        // The search text is bound as a parameter and wrapped in % on both sides. An empty search
        // matches every non-null name, "ven" matches "Aventura", and SQLite's LIKE ignores ASCII
        // case.
        Cursor cursor = helper.customQuery("SELECT * FROM newness where name like '%' || ? || '%' order by name asc",
                new String[]{search});
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Newness newness = new Newness();
            newness.setCodigo(cursor.getInt(cursor.getColumnIndex(Newness.COLS[1])));
            newness.setNombre(cursor.getString(cursor.getColumnIndex(Newness.COLS[2])));
            list.add(newness);
        }
        cursor.close();
        return list;
    }
}
