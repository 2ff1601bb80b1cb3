/*
 * Stores and reads Anexo1Rotation rows through PersistenceHelper. The constructor gets a helper
 * for the AllaLio database, passing this table's CREATE statement and name. add_Anexo1 writes a
 * batch inside one transaction. selectAnexo1 reads back the rows whose rotation matches a given
 * fruit.
 */
package co.allalio.mventasg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.database.PersistenceHelper;

import java.util.ArrayList;
import java.util.List;

public class Anexo1RotationDao {

    private Anexo1Rotation anexo1Rotation;
    private PersistenceHelper helper;

    /**
     * This Anexo1Rotation instance only supplies the table name and SQL, which are instance
     * fields.
     */
    public Anexo1RotationDao(Context context) {
        anexo1Rotation = new Anexo1Rotation();
        helper = PersistenceHelper.getInstance(context, "AllaLio", anexo1Rotation.SQL_CREATE_TABLE,anexo1Rotation.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * If anything in the loop throws, setTransactionSuccessful is skipped and endTransaction rolls
     * back every row written so far.
     */
    public void add_Anexo1(List<Anexo1Rotation> anexo1Rotation){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            // One ContentValues is reused, but every row sets all seven keys, so no value carries
            // over from the previous row.
            for (Anexo1Rotation a1: anexo1Rotation){
                // The id is written too, so replace overwrites an existing row with that id
                // instead of adding one.
                cv.put(a1.COLS[0],a1.getId());
                cv.put(a1.COLS[1],a1.getRotation_id());
                cv.put(a1.COLS[2],a1.getPhenologial_stage());
                cv.put(a1.COLS[3],a1.getCrop_age());
                cv.put(a1.COLS[4],a1.getSummer_volume());
                cv.put(a1.COLS[5],a1.getWinter_volume());
                cv.put(a1.COLS[6],a1.getApplication_team());
                db.replace(a1.NAME_TABLE,null,cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list when the cursor is null or has no rows.
     */
    public List<Anexo1Rotation> selectAnexo1(String m){
        List<Anexo1Rotation> aux = new ArrayList<>();

        // Joins on anexo1Rotation.rotation_id = rotation.id_rotation and filters by
        // rotation.fruit, binding m as the only parameter. Only five columns are selected, so id
        // and rotation_id stay unset in the results.
        String sql = "SELECT a.application_team,a.crop_age,a.summer_volume,a.winter_volume,a.phenologial_stage FROM anexo1Rotation a,rotation r WHERE a.rotation_id = r.id_rotation and r.fruit = ?;";
        Cursor cursor = helper.customQuery(sql, new String[]{String.valueOf(m)});

        if (cursor != null) {
            if (cursor.getCount() != 0) {
                int n = cursor.getCount();
                cursor.moveToFirst();

                // Walks exactly getCount rows from the first one, making one bean per row in
                // cursor order.
                for (int i = 0; i < n; i++) {

                    Anexo1Rotation anexo1a = new Anexo1Rotation();
                    // Columns are found by name from COLS, so these names must match the SELECT
                    // list.
                    anexo1a.setPhenologial_stage(cursor.getString(cursor.getColumnIndex(anexo1a.COLS[2])));
                    anexo1a.setCrop_age(cursor.getInt(cursor.getColumnIndex(anexo1a.COLS[3])));
                    anexo1a.setSummer_volume(cursor.getInt(cursor.getColumnIndex(anexo1a.COLS[4])));
                    anexo1a.setWinter_volume(cursor.getInt(cursor.getColumnIndex(anexo1a.COLS[5])));
                    anexo1a.setApplication_team(cursor.getString(cursor.getColumnIndex(anexo1a.COLS[6])));
                    aux.add(anexo1a);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return aux;
    }
}
