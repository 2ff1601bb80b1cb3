/*
 * Keeps the per-fruit rotation catalog: one header text for each pest class and annex texts, which
 * are read back joined with rotation details. add_rotations bulk-loads rows in one transaction,
 * and Add_Rotations inserts a single row. select lists every fruit. select_plague joins ROTATION
 * with ROTATIONDETAILS to return one fruit's insecticide or fungicide details together with the
 * matching header. select_rotation reads one annex column for a fruit.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Rotation;
import co.allalio.mventasg.data.RotationDetails;

import java.util.ArrayList;
import java.util.List;

public class RotationDao {
    private PersistenceHelper helper;
    private List<Rotation> rotationList;

    public RotationDao(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", Rotation.SQL_CREATE_TABLE, Rotation.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * Inserts a single row and leaves COLS[0] unset.
     */
    public void Add_Rotations(Rotation rotation){
        ContentValues values = new ContentValues();
        values.put(Rotation.COLS[1], rotation.getId_rotation());
        values.put(Rotation.COLS[2], rotation.getFruit());
        values.put(Rotation.COLS[3],rotation.getHeader_insecticides());
        values.put(Rotation.COLS[4],rotation.getHeader_fungicides());
        values.put(Rotation.COLS[5],rotation.getAnexo_1());
        values.put(Rotation.COLS[6],rotation.getAnexo_2());
        values.put(Rotation.COLS[7],rotation.getAnexo_3());
        values.put(Rotation.COLS[8],rotation.getDate());
        helper.insert(Rotation.NAME_TABLE, values);
    }

    /**
     * One ContentValues object is reused, and every pass puts the same eight keys, so no value
     * carries over from the previous rotation. replace overwrites a row that collides on a unique
     * key instead of failing. An exception that escapes the loop skips setTransactionSuccessful,
     * so endTransaction rolls back every row written in this call.
     */
    public void add_rotations(List<Rotation> list) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues data = new ContentValues();
            for (Rotation rotation : list) {
                data.put(Rotation.COLS[1], rotation.getId_rotation());
                data.put(Rotation.COLS[2], rotation.getFruit());
                data.put(Rotation.COLS[3],rotation.getHeader_insecticides());
                data.put(Rotation.COLS[4],rotation.getHeader_fungicides());
                data.put(Rotation.COLS[5],rotation.getAnexo_1());
                data.put(Rotation.COLS[6],rotation.getAnexo_2());
                data.put(Rotation.COLS[7],rotation.getAnexo_3());
                data.put(Rotation.COLS[8],rotation.getDate());
                database.replace(Rotation.NAME_TABLE, null, data);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    /**
     * Concatenates the fruit of every row, each followed by "-". Example: rows A and B give
     * "A-B-", and no rows give "".
     */
    public String select(){
        String select="SELECT fruit FROM ROTATION";
        String value="";
        Cursor cursor = helper.customQuery(select, null);
        if (cursor != null) {
            if(cursor.getCount()!=0){
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String data = cursor.getString(cursor.getColumnIndex(Rotation.COLS[2]));
                   value+= data+"-";
                    cursor.moveToNext();
                }


            }
            cursor.close();
        }
        return value;
    }
    public List<RotationDetails> select_plague(String fruit,String plagues) {
        List<RotationDetails> list = new ArrayList<>();
        String where;
        String header_plague;
        // Only the exact string "insecticides" selects details typed 'INSECTICIDA' and the
        // insecticide header. Any other value, null included, selects 'FUNGICIDAS' and the
        // fungicide header.
        if("insecticides".equals(plagues)){
            Log.e("ENTRO","INSECT");
            where="SELECT id,RD.rotation_id,RD.application_criteria,RD.rotation_order,R.header_insecticides,RD.type FROM ROTATIONDETAILS RD,ROTATION R WHERE R.id_rotation==RD.rotation_id AND TYPE='INSECTICIDA' AND R.fruit = ?;";
            header_plague=Rotation.COLS[3];
        }else {
            Log.e("ENTRO","FUNGICIDAS");

            where="SELECT id,RD.rotation_id,RD.application_criteria,RD.rotation_order,R.header_fungicides,RD.type FROM ROTATIONDETAILS RD,ROTATION R WHERE R.id_rotation==RD.rotation_id AND TYPE='FUNGICIDAS' AND R.fruit = ?;";
            header_plague=Rotation.COLS[4];
        }

        Cursor cursor = helper.customQuery(where, new String[]{fruit});
        if (cursor != null) {
            if(cursor.getCount()!=0){
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    RotationDetails rotationDetails = new RotationDetails();
                    int rotation_id = cursor.getInt(cursor.getColumnIndex(rotationDetails.COLS[1]));
                    String rotation_order = cursor.getString(cursor.getColumnIndex(rotationDetails.COLS[3]));
                    String type = cursor.getString(cursor.getColumnIndex(rotationDetails.COLS[2]));
                    int id = cursor.getInt(cursor.getColumnIndex(rotationDetails.COLS[0]));
                    String application_criteria = cursor.getString(cursor.getColumnIndex(rotationDetails.COLS[4]));
                    rotationDetails.setRotation_id(rotation_id);
                    rotationDetails.setRotation_order(rotation_order);
                    rotationDetails.setType(type);
                    rotationDetails.setId(id);
                    rotationDetails.setApplication_criteria(application_criteria);
                    // The header column is read by the name chosen above, so each detail carries
                    // its rotation's header text for the chosen pest class.
                    String hearde = cursor.getString(cursor.getColumnIndex(header_plague));
                    rotationDetails.setHearde(hearde);
                    list.add(rotationDetails);
                    cursor.moveToNext();
                }


            }
            cursor.close();
        }
        return list;
    }



    public String select_rotation(String fruit,int anexo) {
        // anexo is spliced into the column name, so it must match an existing anexo_ column; fruit
        // is bound.
        String where="SELECT anexo_"+anexo+" FROM ROTATION WHERE fruit = ?;";
        Log.e("DATA",where);
        Cursor cursor = helper.customQuery(where, new String[]{fruit});
        if (cursor != null) {
            if(cursor.getCount()!=0){
                int count = cursor.getCount();
                cursor.moveToFirst();
                String data ="";
                Log.e("data",""+count);
                // Only annex 2 or 3 is copied into data, so any other number yields "". When the
                // fruit has several rows, the last row's value wins. When no row matches, "NO
                // EXISTE" is returned.
                for (int i = 0; i < count; i++) {
                    if (anexo==2){
                        data = cursor.getString(cursor.getColumnIndex(Rotation.COLS[6]));
                    }
                    if (anexo==3){
                        data = cursor.getString(cursor.getColumnIndex(Rotation.COLS[7]));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                return data;
            }else {
                cursor.close();
                return "NO EXISTE";
            }
        }

        return "NO EXISTE";
    }
}
