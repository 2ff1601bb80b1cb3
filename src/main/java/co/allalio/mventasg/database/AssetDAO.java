/*
 * Keeps customer assets in the asset table and uses COLS[12] as a 0/1 flag. add_Assets loads a
 * list in one transaction with each asset's own COLS[12]. Add_Asset inserts a single row without
 * setting that column, and list returns every asset of one customer. upDateAssets writes return
 * details into a row and sets COLS[12] to 0. getUpdate picks one row whose COLS[12] is 0, and
 * setUpdateStatus sets it to 1, so calling the three in that order walks through the flagged rows
 * one at a time.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Asset;

import java.util.ArrayList;
import java.util.List;

public class AssetDAO {

    private PersistenceHelper helper;

    public AssetDAO(Context context){

        this.helper = PersistenceHelper.getInstance(context
                , "AllaLio"
                , Asset.SQL_CREATE_TABLE
                , Asset.NAME_TABLE
                , AllaLioSystem.Constants.DATABASE_VERSION);

    }

    /**
     * Agrega un solo elemento Asset a la BD.
     * @param asset
     */
    public void Add_Asset (Asset asset){

        // Unlike add_Assets, this single insert does not put COLS[12], so that column takes the
        // table's default.
        ContentValues values = new ContentValues();

        values.put(Asset.COLS[0], asset.getId());
        values.put(Asset.COLS[1], asset.getCustomer_id());
        values.put(Asset.COLS[2], asset.getPossesion_id());
        values.put(Asset.COLS[3], asset.getInit_date());
        values.put(Asset.COLS[4], asset.getDue_date());
        values.put(Asset.COLS[5], asset.getQuantity());
        values.put(Asset.COLS[6], asset.getPrice());
        values.put(Asset.COLS[7], asset.getObservation());
        values.put(Asset.COLS[8], asset.getRetorned());
        values.put(Asset.COLS[9], asset.getImages());
        values.put(Asset.COLS[10], asset.getCode());
        values.put(Asset.COLS[11], asset.getName());

        helper.insert(Asset.NAME_TABLE, values);

    }

    /**
     * Agrega una lista de elementos Asset a la BD
     * @param assets
     */
    public void add_Assets (List<Asset> assets){

        SQLiteDatabase db = helper.getWritableDatabase();

        // If any replace throws, setTransactionSuccessful is never reached, and endTransaction
        // drops every row of this call.
        db.beginTransaction();

        try{

            // One ContentValues is reused; each pass rewrites all thirteen columns, so no value
            // leaks from one asset to the next.
            ContentValues values = new ContentValues();

            for(Asset asset : assets){

                values.put(Asset.COLS[0], asset.getId());
                values.put(Asset.COLS[1], asset.getCustomer_id());
                values.put(Asset.COLS[2], asset.getPossesion_id());
                values.put(Asset.COLS[3], asset.getInit_date());
                values.put(Asset.COLS[4], asset.getDue_date());
                values.put(Asset.COLS[5], asset.getQuantity());
                values.put(Asset.COLS[6], asset.getPrice());
                values.put(Asset.COLS[7], asset.getObservation());
                values.put(Asset.COLS[8], asset.getRetorned());
                values.put(Asset.COLS[9], asset.getImages());
                values.put(Asset.COLS[10], asset.getCode());
                values.put(Asset.COLS[11], asset.getName());
                values.put(Asset.COLS[12], asset.getStatus());
                // replace overwrites a row that conflicts on a unique key instead of rejecting the
                // new one.
                db.replace(Asset.NAME_TABLE, null, values);

            }

            db.setTransactionSuccessful();

        }finally {
            db.endTransaction();
        }
    }

    //Listar todos los Assets de un cliente
    public List<Asset> list(String customer_id){

        // Single quotes in customer_id are doubled, so a'b becomes a''b, and a null argument
        // becomes the text "null".
        String query = "SELECT * FROM asset where customer_id='"+String.valueOf(customer_id).replace("'", "''")+"'";

        List<Asset> assets = new ArrayList<>();

        Cursor cursor = helper.customQuery(query, null);

        if(cursor != null){

            if(cursor.getCount() != 0){
                int cantElementosQuery = cursor.getCount();
                // Logs the row count under the tag listTable.
                Log.w("listTable",String.valueOf(cantElementosQuery));
                cursor.moveToFirst();
                for (int i = 0; i < cantElementosQuery; i++) {

                    Asset asset = new Asset();

                    int asset_id = cursor.getInt(cursor.getColumnIndex(Asset.COLS[0]));
                    // COLS[1] is read as an int and stored that way on the Asset, although list
                    // receives the customer id as a String.
                    int customer_ids = cursor.getInt(cursor.getColumnIndex(Asset.COLS[1]));
                    int possession_id = cursor.getInt(cursor.getColumnIndex(Asset.COLS[2]));
                    String init_date = cursor.getString(cursor.getColumnIndex(Asset.COLS[3]));
                    String due_date = cursor.getString(cursor.getColumnIndex(Asset.COLS[4]));
                    int quantity = cursor.getInt(cursor.getColumnIndex(Asset.COLS[5]));
                    double price = cursor.getDouble(cursor.getColumnIndex(Asset.COLS[6]));
                    String observation = cursor.getString(cursor.getColumnIndex(Asset.COLS[7]));
                    int returned = cursor.getInt(cursor.getColumnIndex(Asset.COLS[8]));
                    String images = cursor.getString(cursor.getColumnIndex(Asset.COLS[9]));
                    String code = cursor.getString(cursor.getColumnIndex(Asset.COLS[10]));
                    String name = cursor.getString(cursor.getColumnIndex(Asset.COLS[11]));

                    // Every column except COLS[12] is copied onto the Asset, so its status keeps
                    // the Asset default.
                    asset.setId(asset_id);
                    asset.setCustomer_id(customer_ids);
                    asset.setPossesion_id(possession_id);
                    asset.setInit_date(init_date);
                    asset.setDue_date(due_date);
                    asset.setQuantity(quantity);
                    asset.setPrice(price);
                    asset.setObservation(observation);
                    asset.setRetorned(returned);
                    asset.setImages(images);
                    asset.setCode(code);
                    asset.setName(name);
                    Log.i("DATA", " "+asset.getName());

                    assets.add(asset);
                    cursor.moveToNext();

                }
            }
            cursor.close();


        }
        return assets;

    }

    // Actualiza un asset por su id con datos de la devolución.

    public boolean upDateAssets(Asset assets){
        boolean retorno = false;
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        try{

            // The id is bound as a ? argument rather than spliced into the SQL text.
            String[] whereArgs = new String[]{String.valueOf(assets.getId())};
            ContentValues contentValues = new ContentValues();

            // COLS[0] is rewritten with the same id the row is matched on, so the key does not
            // change.
            contentValues.put(Asset.COLS[0], assets.getId());
            contentValues.put(Asset.COLS[4], assets.getDue_date());
            contentValues.put(Asset.COLS[7], assets.getObservation());
            contentValues.put(Asset.COLS[8], assets.getRetorned());
            contentValues.put(Asset.COLS[9], assets.getImages());
            // Setting 0 is what makes this row eligible for getUpdate.
            contentValues.put(Asset.COLS[12], 0);


            sqLiteDatabase.update(Asset.NAME_TABLE,contentValues, Asset.COLS[0] + "=?",whereArgs);

            // The handle from the helper is closed before success is reported.
            sqLiteDatabase.close();
            // true means the update ran without throwing, whether or not a row had this id; any
            // exception leaves the result false.
            retorno = true;

        }catch (Exception e){
            Log.e("ERROR DB",e.getMessage());
        }

        return retorno;
    }

    /**
     * Returns one row whose COLS[12] is '0' with only the return fields filled, or null when no
     * such row exists. With no order clause, the row is whichever one SQLite yields first.
     */
    public Asset getUpdate(){
        String where = Asset.COLS[12] + " = '0' limit 1";

        // The column names in this select must match COLS[0], [4], [7], [9] and [8], because the
        // reads below look them up by those names.
        Cursor cursor = helper.customQuery("select id, due_date, observation, images, returned from asset  where " + where,null);
        Asset asset = new Asset();

        if( cursor == null)    return null;

        if(cursor.getCount() == 0 ){
            cursor.close();
            return null;
        }
        cursor.moveToFirst();

        asset.setId(cursor.getInt(cursor.getColumnIndex(Asset.COLS[0])));
        asset.setDue_date(cursor.getString(cursor.getColumnIndex(Asset.COLS[4])));
        asset.setObservation(cursor.getString(cursor.getColumnIndex(Asset.COLS[7])));
        asset.setImages(cursor.getString(cursor.getColumnIndex(Asset.COLS[9])));
        asset.setRetorned(cursor.getInt(cursor.getColumnIndex(Asset.COLS[8])));


        cursor.close();

        return  asset;
    }

    /**
     * Sets COLS[12] to 1 for the asset's id, so getUpdate no longer returns that row. Returns
     * false only when an exception is thrown.
     */
    public boolean setUpdateStatus(Asset asset){
        boolean retorno = false;

        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        try {
            String[] args = new String[]{String.valueOf(asset.getId())};

            ContentValues contentValues = new ContentValues();

            contentValues.put(Asset.COLS[12], 1);

            sqLiteDatabase.update(Asset.NAME_TABLE, contentValues, Asset.COLS[0] + "=?", args);

            sqLiteDatabase.close();

            retorno = true;

        } catch (Exception e){
            Log.e("ERROR DB", e.getMessage());
        }

        return retorno;

    }
}
