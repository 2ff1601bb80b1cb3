/*
 * Stores a customer's rotation recommendations in the RECOMMENDANTION_ROTATION SQLite table and
 * reads them back, through a PersistenceHelper obtained in the constructor. A batch of
 * recommendations is written with replace inside one transaction, one row per recommendation
 * detail. list returns at most two rows for a customer, one per recommendation id and newest
 * first. listDetail returns the display fields of every detail row for one recommendation id, such
 * as an id taken from list's results. Each read closes its cursor before returning and gives an
 * empty list when nothing matches.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.RotationRecommendation;

import java.util.ArrayList;
import java.util.List;

public class RotationRecommendationDao {


    private PersistenceHelper helper;


    public RotationRecommendationDao(Context context){

        // The helper is obtained with the shared database name, this table's creation statement
        // and name, and the app-wide database version.
        helper = PersistenceHelper.getInstance(context,"AllaLio", RotationRecommendation.SQL_CREATE_TABLE, RotationRecommendation.NAME_TABLE,AllaLioSystem.Constants.DATABASE_VERSION);

    }


    public void add_rotationsRecommendation(List<RotationRecommendation> rotationsRecomedation) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The whole batch shares one transaction: setTransactionSuccessful is reached only after
        // the loop ends, so if any put or replace throws, endTransaction in the finally block
        // rolls back every row of this call.
        db.beginTransaction();
        try {

            // One ContentValues is reused for all items; each pass overwrites all thirteen keys,
            // COLS[0] to COLS[12], so nothing carries over from the previous item.
            ContentValues values = new ContentValues();
            for (RotationRecommendation recomendation : rotationsRecomedation) {
                values.put(RotationRecommendation.COLS[0],recomendation.getRecommendation_id());
                values.put(RotationRecommendation.COLS[1],recomendation.getRecommendation_detail_id());
                values.put(RotationRecommendation.COLS[2], recomendation.getCurtomer_id());
                values.put(RotationRecommendation.COLS[3], recomendation.getRecommendation_date());
                values.put(RotationRecommendation.COLS[4], recomendation.getType());
                values.put(RotationRecommendation.COLS[5], recomendation.getRotation_sequence());
                values.put(RotationRecommendation.COLS[6], recomendation.getActive_ingredient());
                values.put(RotationRecommendation.COLS[7],recomendation.getDose());
                values.put(RotationRecommendation.COLS[8],recomendation.getGrade_period());
                values.put(RotationRecommendation.COLS[9],recomendation.getLmr());
                values.put(RotationRecommendation.COLS[10],recomendation.getMoa());
                values.put(RotationRecommendation.COLS[11],recomendation.getCatton());
                values.put(RotationRecommendation.COLS[12],recomendation.getRotation_order());

                // When the new row conflicts with a stored row on a unique or primary key of the
                // table, SQLite's replace deletes the stored row and inserts this one, so
                // reloading the same data updates those rows.
                db.replace(RotationRecommendation.NAME_TABLE, null, values);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    public List<RotationRecommendation> list(String customerId){
        List <RotationRecommendation> rotationRecommendations = new ArrayList<RotationRecommendation>();
        // group by recommendation_id collapses each recommendation's detail rows into one row, and
        // SQLite picks which detail row stands for the group; ORDER BY recommendation_date DESC
        // with limit 2 then keeps the two newest. For example, with recommendations 5 (newest), 3
        // and 1, the result is 5 then 3.
        String query="SELECT * FROM RECOMMENDANTION_ROTATION WHERE curtomer_id = ? group by recommendation_id ORDER BY recommendation_date DESC limit 2";
        // A null customerId is bound as the text "null" by String.valueOf.
        Cursor cursor=helper.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(customerId)});
        // A null or empty cursor skips the mapping, and the empty list is returned.
        if(cursor!=null&&cursor.getCount()!=0){
            int itemCount = cursor.getCount();
            int i;
            Log.w("listTable",String.valueOf(itemCount));
            // The cursor is positioned once, then the loop reads exactly itemCount rows, advancing
            // at the end of each pass.
            cursor.moveToFirst();
            for(i=0;i<itemCount;i++)
            {
                RotationRecommendation recomendation = new RotationRecommendation();
                // Columns are found by name, so the column order produced by SELECT * does not
                // matter.
                int id =cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[0]));
                int idRecomendationDeatil =cursor.getInt
                        (cursor.getColumnIndex(RotationRecommendation.COLS[1]));
                int curtomer =cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[2]));
                String recomendationDate =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[3]));
                String type =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[4]));
                int rotation_sequence =cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[5]));
                String active_elemento =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[6]));
                String dose =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[7]));
                int grade_period =cursor.getInt(cursor.getColumnIndex(RotationRecommendation.COLS[8]));
                String lmr =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[9]));
                String moa =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[10]));
                String catton =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[11]));



                recomendation.setRecommendation_id(id);
                recomendation.setRecommendation_detail_id(idRecomendationDeatil);
                recomendation.setCurtomer_id(curtomer);
                recomendation.setRecommendation_date(recomendationDate);
                recomendation.setType(type);
                recomendation.setRotation_sequence(rotation_sequence);
                recomendation.setActive_ingredient(active_elemento);
                recomendation.setDose(dose);
                recomendation.setGrade_period(grade_period);
                recomendation.setLmr(lmr);
                recomendation.setMoa(moa);
                recomendation.setCatton(catton);

                rotationRecommendations.add(recomendation);
                cursor.moveToNext();
            }

        }
        if(cursor!=null){
            cursor.close();
        }
        return rotationRecommendations;
    }

    public List<RotationRecommendation> listDetail( int recomendationId,String customerId){
        List<RotationRecommendation> rotationRecommendationsDetail = new ArrayList<RotationRecommendation>();
        // The customer id is bound as a parameter, while the int recomendationId is placed
        // directly into the SQL text.
        String query= "SELECT type,rotation_sequence,active_ingredient,lmr,moa,catton,dose FROM RECOMMENDANTION_ROTATION WHERE curtomer_id = ?  and recommendation_id ="+recomendationId +";";
        Cursor cursor=helper.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(customerId)});
        if(cursor!=null&&cursor.getCount()!=0){
            int itemCount = cursor.getCount();
            int i;
            Log.w("listTable",String.valueOf(itemCount));
            cursor.moveToFirst();
            for(i=0;i<itemCount;i++)
            {
                RotationRecommendation rotationRecomendationDetail = new RotationRecommendation();
                // Only selected columns can be read here. Fields not read, such as the ids,
                // customer, date and grade period, are left unset on each returned object.
                String type =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[4]));
                String active_elemento =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[6]));
                String dose =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[7]));
                String lmr =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[9]));
                String moa =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[10]));
                String catton =cursor.getString(cursor.getColumnIndex(RotationRecommendation.COLS[11]));




                rotationRecomendationDetail.setType(type);
                rotationRecomendationDetail.setActive_ingredient(active_elemento);
                rotationRecomendationDetail.setDose(dose);
                rotationRecomendationDetail.setLmr(lmr);
                rotationRecomendationDetail.setMoa(moa);
                rotationRecomendationDetail.setCatton(catton);

                rotationRecommendationsDetail.add(rotationRecomendationDetail);
                cursor.moveToNext();
            }

        }
        if(cursor!=null){
            cursor.close();
        }
        return rotationRecommendationsDetail;
    }







}
