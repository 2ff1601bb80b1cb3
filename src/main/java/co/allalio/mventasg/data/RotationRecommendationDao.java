/*
 * Writes and queries rotation recommendations in the table described by RotationRecommendation.
 * add_rotationsRecommendation stores a list in one transaction. list returns one summary row per
 * recommendation id for a customer, newest date first. listDetail returns every stored line of one
 * recommendation for that customer, with only the display columns filled. Both queries take the
 * customer id as a string, escape it into the SQL, and close their cursor before returning.
 */
package co.allalio.mventasg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.database.PersistenceHelper;

import java.util.ArrayList;
import java.util.List;

public class RotationRecommendationDao {

    private PersistenceHelper helper;

    public RotationRecommendationDao (Context context) {
        helper = PersistenceHelper.getInstance(context, "AllaLio", RotationRecommendation.SQL_CREATE_TABLE, RotationRecommendation.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * All rows are written in one transaction. The reused ContentValues has its 13 keys
     * overwritten for each row, success is marked only after the last row, and endTransaction
     * rolls everything back if anything throws.
     */
    public void add_rotationsRecommendation(List<RotationRecommendation> cstomerRecommendation) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (RotationRecommendation r : cstomerRecommendation) {
                values.put(RotationRecommendation.COLS[0], r.getRecommendation_id());
                values.put(RotationRecommendation.COLS[1], r.getRecommendation_detail_id());
                values.put(RotationRecommendation.COLS[2], r.getCurtomer_id());
                values.put(RotationRecommendation.COLS[3], r.getRecommendation_date());
                values.put(RotationRecommendation.COLS[4], r.getType());
                values.put(RotationRecommendation.COLS[5], r.getRotation_sequence());
                values.put(RotationRecommendation.COLS[6], r.getActive_ingredient());
                values.put(RotationRecommendation.COLS[7], r.getDose());
                values.put(RotationRecommendation.COLS[8], r.getGrade_period());
                values.put(RotationRecommendation.COLS[9], r.getLmr());
                values.put(RotationRecommendation.COLS[10], r.getMoa());
                values.put(RotationRecommendation.COLS[11], r.getCatton());
                values.put(RotationRecommendation.COLS[12], r.getRotation_order());


                // With no unique key in this table, replace acts as a plain insert.
                // SQLiteDatabase.replace catches SQL errors and returns -1, so a rejected row,
                // such as one with a null in a NOT NULL column, is skipped without stopping the
                // loop.
                database.replace(RotationRecommendation.NAME_TABLE, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();

        }

    }
    /**
     * Example: list("42") runs SELECT * FROM recommendantion_Rotation WHERE curtomer_id = '42'
     * group by recommendation_id ORDER BY recommendation_date DESC. A null id produces "= NULL",
     * which SQL never treats as true, so the result is empty.
     */
    public List<RotationRecommendation> list(String id) {
        List<RotationRecommendation> list = new ArrayList<>();

        // customer id is quoted as a SQL literal; the column's integer affinity still matches numeric ids
        String sql = "SELECT * FROM "+ RotationRecommendation.NAME_TABLE+" WHERE " + RotationRecommendation.COLS[2]+" = "
                +(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id))
                +" group by "+RotationRecommendation.COLS[0]+" ORDER BY "+RotationRecommendation.COLS[3]+" DESC";
        // Rows that share a recommendation_id collapse into one, and SQLite takes the other
        // columns from an arbitrary row of the group. The date ordering compares the stored values
        // as they are, so it is chronological only if the date format sorts that way.
        Cursor cursor = helper.customQuery(sql, null);
        if(cursor != null && cursor.getCount() != 0){
            int rows  = cursor.getCount();
            Log.w("listTable", String.valueOf(rows));
            cursor.moveToFirst();
            // Copies COLS[0] through COLS[11]. rotation_order (COLS[12]) is not read, and
            // numberPlant and totalProduct stay unset.
            for (int i = 0; i < rows ; i++){
                RotationRecommendation view = new RotationRecommendation();
                int recommendation_id_ = cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[0]));
                int recommendation_detail_id_ = cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[1]));
                int cliente_ = cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[2]));
                String recommendation_date =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[3]));
                String type_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[4]));
                int rotation_sequence_ = cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[5]));
                String active_ingredient_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[6]));
                String dose_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[7]));
                int grade_period_ = cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[8]));
                String lmr_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[9]));
                String moa_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[10]));
                String catton_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[11]));

                view.setRecommendation_id(recommendation_id_);
                view.setRecommendation_detail_id(recommendation_detail_id_);
                view.setCurtomer_id(cliente_);
                view.setRecommendation_date(recommendation_date);
                view.setType(type_);
                view.setRotation_sequence(rotation_sequence_);
                view.setActive_ingredient(active_ingredient_);
                view.setDose(dose_);
                view.setGrade_period(grade_period_);
                view.setLmr(lmr_);
                view.setMoa(moa_);
                view.setCatton(catton_);
                list.add(view);
                cursor.moveToNext();

            }
        }
        if (cursor != null) cursor.close();
        return list;
    }
    /**
     * Selects only type, rotation_sequence, active_ingredient, lmr, moa, catton and dose, for rows
     * matching both the customer and the recommendation id. There is no grouping, so every
     * repeated insert of a line is returned. Example: listDetail(7, "42") filters on curtomer_id =
     * '42' and recommendation_id = 7. A null cliente matches nothing.
     */
    public  List<RotationRecommendation> listDetail(int id, String cliente){
       String sql ="SELECT "+RotationRecommendation.COLS[4]+ " ,"+RotationRecommendation.COLS[5]+ " ,"+RotationRecommendation.COLS[6]+ " ,"+RotationRecommendation.COLS[9]+ " ,"+RotationRecommendation.COLS[10]+ " ,"+RotationRecommendation.COLS[11]+ " ,"+RotationRecommendation.COLS[7]+" FROM "+ RotationRecommendation.NAME_TABLE+ " WHERE "
               + RotationRecommendation.COLS[2]+" = "+(cliente == null ? "NULL" : DatabaseUtils.sqlEscapeString(cliente))+ " " + " and "+RotationRecommendation.COLS[0]+" = "+id+";";
        Cursor cursor = helper.customQuery(sql, null);
        List<RotationRecommendation> listDetail = new ArrayList<>();
        if(cursor != null && cursor.getCount() != 0){
            int rows  = cursor.getCount();
            Log.w("listTable", String.valueOf(rows));
            cursor.moveToFirst();
            // Only six of the selected columns are copied. rotation_sequence is selected but not
            // set, so it stays 0, and the ids and the date keep their defaults.
            for (int i = 0; i < rows ; i++) {
                RotationRecommendation view = new RotationRecommendation();
                String type_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[4]));
                String active_ingredient_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[6]));
                String dose_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[7]));
                String lmr_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[9]));
                String moa_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[10]));
                String catton_ = cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[11]));

                view.setType(type_);
                view.setActive_ingredient(active_ingredient_);
                view.setDose(dose_);
                view.setLmr(lmr_);
                view.setMoa(moa_);
                view.setCatton(catton_);
                listDetail.add(view);
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return listDetail;
    }
}
