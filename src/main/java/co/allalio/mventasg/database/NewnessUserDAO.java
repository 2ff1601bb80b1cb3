/*
 * Does the same work as NewnessDAO for a separate table of types. add_NovedadUser writes a batch
 * and list reads it back narrowed by name. Both go through the PersistenceHelper built in the
 * constructor with this table's create statement.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.NewnessUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the newness types a user can report about himself.
 */
public class NewnessUserDAO {

    public PersistenceHelper helper;

    public NewnessUserDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", NewnessUser.SQL_CREATE_TABLE,
                NewnessUser.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes all types in one transaction; a code already stored is replaced.
     */
    public void add_NovedadUser(List<NewnessUser> newnessUsers) {
        // One transaction commits every written row at once, and an exception before
        // setTransactionSuccessful rolls all of them back in endTransaction. replace returns -1
        // for a row it cannot write instead of throwing, so that row is skipped while the others
        // still commit.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (NewnessUser newness : newnessUsers) {
                ContentValues values = new ContentValues();
                values.put(NewnessUser.COLS[1], newness.getCodigo());
                values.put(NewnessUser.COLS[2], newness.getNombre());
                db.replace(NewnessUser.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Tipos cuyo nombre contiene el texto buscado, ordenados por nombre
    public List<NewnessUser> list(String search) {
        List<NewnessUser> list = new ArrayList<>();
        // The text is bound between two % wildcards. An empty search lists every type with a
        // non-null name, and a % or _ inside the search text still acts as a wildcard.
        Cursor cursor = helper.customQuery("SELECT * FROM newness_user where name like '%' || ? || '%' order by name asc",
                new String[]{search});
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            NewnessUser newness = new NewnessUser();
            newness.setCodigo(cursor.getInt(cursor.getColumnIndex(NewnessUser.COLS[1])));
            newness.setNombre(cursor.getString(cursor.getColumnIndex(NewnessUser.COLS[2])));
            list.add(newness);
        }
        cursor.close();
        return list;
    }
}
