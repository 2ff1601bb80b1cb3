/*
 * Saves and queries Anexo1Rotation rows. add_Anexo1 writes a whole list with replace inside one
 * transaction. selectAnexo1 joins anexo1Rotation to rotation and returns the rows for one fruit.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Anexo1Rotation;

import java.util.ArrayList;
import java.util.List;

public class Anexo1RotationDao {

    private PersistenceHelper helper;

    /**
     * Used only to reach the create statement and the table name that are passed to
     * PersistenceHelper.
     */
    private Anexo1Rotation anexo1Rotation = new Anexo1Rotation();

    public Anexo1RotationDao(Context context){

        this.helper = PersistenceHelper.getInstance(context
                , "AllaLio"
                , anexo1Rotation.SQL_CREATE_TABLE
                , anexo1Rotation.NAME_TABLE
                , AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * Guarda lista de los datos de Anexo1.
     * @param list
     */
    public void add_Anexo1(List<Anexo1Rotation> list){

        // All rows go in under one transaction. If any replace throws, endTransaction runs without
        // setTransactionSuccessful, and none of the list is kept.
        SQLiteDatabase db = helper.getWritableDatabase();

        db.beginTransaction();
        try{

            // One ContentValues is reused for every item; each pass overwrites all seven columns,
            // so nothing from the previous item carries over.
            ContentValues values = new ContentValues();

            for(Anexo1Rotation rotation : list){
                values.put(rotation.COLS[0],rotation.getId());
                values.put(rotation.COLS[1],rotation.getRotation_id());
                values.put(rotation.COLS[2],rotation.getPhenologial_stage());
                values.put(rotation.COLS[3],rotation.getCrop_age());
                values.put(rotation.COLS[4],rotation.getSummer_volume());
                values.put(rotation.COLS[5],rotation.getWinter_volume());
                values.put(rotation.COLS[6],rotation.getApplication_team());
                // replace overwrites a row that conflicts on a unique key instead of rejecting the
                // new one.
                db.replace(rotation.NAME_TABLE, null, values);
            }

            db.setTransactionSuccessful();

        }finally {
            db.endTransaction();
        }

    }

    /**
     * Consulta Anexo1 por fruta seleccionada.
     * @param fruit
     * @return lista Anexo1
     */
    public List<Anexo1Rotation> selectAnexo1(String fruit){
        List<Anexo1Rotation> list = new ArrayList<>();
        // Only five columns are selected, so the id and rotation_id of each result keep their
        // Anexo1Rotation defaults. Single quotes in fruit are doubled, so a'b becomes a''b, and a
        // null fruit becomes the text "null".
        String query = "SELECT a.application_team,a.crop_age,a.summer_volume,a.winter_volume,a.phenologial_stage " +
                "FROM anexo1Rotation a,rotation r " +
                "WHERE a.rotation_id = r.id_rotation and r.fruit ='"+String.valueOf(fruit).replace("'", "''")+"';";

        Cursor cursor = helper.customQuery(query, null);
        if (cursor != null){
            if (cursor.getCount() != 0) {
                int cantElementosQuery = cursor.getCount();
                cursor.moveToFirst();

                for (int i = 0; i < cantElementosQuery; i++) {
                    // A fresh object is made for each row; it shadows the field of the same name.
                    Anexo1Rotation anexo1Rotation = new Anexo1Rotation();

                    anexo1Rotation.setPhenologial_stage(cursor.getString(cursor.getColumnIndex(anexo1Rotation.COLS[2])));
                    anexo1Rotation.setCrop_age(cursor.getInt(cursor.getColumnIndex(anexo1Rotation.COLS[3])));
                    anexo1Rotation.setSummer_volume(cursor.getInt(cursor.getColumnIndex(anexo1Rotation.COLS[4])));
                    anexo1Rotation.setWinter_volume(cursor.getInt(cursor.getColumnIndex(anexo1Rotation.COLS[5])));
                    anexo1Rotation.setApplication_team(cursor.getString(cursor.getColumnIndex(anexo1Rotation.COLS[6])));

                    list.add(anexo1Rotation);
                    cursor.moveToNext();
                }
            }
            cursor.close();

        }
        // The list is empty, never null, when the cursor is null or no row matches.
        return list;
    }


}
