/*
 * Reads and writes the cellars table, whose rows carry a name, a cellarId, a unique code and a
 * type in Cellar.COLS order. Rows are inserted one at a time with guardar or as a transactional
 * batch with add_Cellars. Three lookups build Cellar lists in the same way. listChild finds type-2
 * cellars whose unique code contains a search text. list returns cellars that have at least one
 * cellar_products row, and listCellarProduct narrows that to cellars holding positive stock of one
 * product. Each lookup returns an empty list rather than null when nothing is found.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Cellar;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Cellar
 */
public class CellarDAO {

    private Context context;
    /**
     * Set in the constructor and shared by every query and write below.
     */
    private PersistenceHelper helper;

    public CellarDAO(Context context) {
        this.context = context;
        this.helper = PersistenceHelper.getInstance(context, "AllaLio",
                Cellar.SQL_CREATE_TABLE, Cellar.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }


    /**
     * Unlike the other tables, the name goes in COLS[1] and cellarId in COLS[2]; the helper's
     * insert result is not returned.
     */
    public void guardar(Cellar cellar) {
        ContentValues data = new ContentValues();
        data.put(Cellar.COLS[1], cellar.getCellarName());
        data.put(Cellar.COLS[2], cellar.getCellarId());
        data.put(Cellar.COLS[3], cellar.getCellarUniqueCode());
        data.put(Cellar.COLS[4], cellar.getCellarType());

        helper.insert(Cellar.TABLE_NAME, data);
    }

    public List<Cellar> listChild(String query){
        // Only rows whose type column equals 2 are matched. The search text is wrapped in % and
        // escaped, so it may appear anywhere in the unique code; for example, "B1" matches any
        // code containing B1.
        String childQuery ="SELECT * FROM cellars where "+Cellar.COLS[4]+"=2 AND "+ Cellar.COLS[3]
                       +" LIKE " + DatabaseUtils.sqlEscapeString("%" + query + "%");
        List<Cellar> cellars = new ArrayList<Cellar>();
        Cursor cursor = helper.customQuery(childQuery, null);
        if(cursor ==null) {
            return cellars;
        }

        if(cursor.getCount()==0){
            cursor.close();
            return cellars;
        }
        int quantity = cursor.getCount();

        // Starts on the first row, then reads exactly getCount rows, moving forward after each
        // one.
        cursor.moveToFirst();

        for (int i = 0; i < quantity; i++) {


            Cellar cellar = new Cellar();
            int id = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[0]));
            String cellarName = cursor.getString(cursor.getColumnIndex(Cellar.COLS[1]));
            int cellarId = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[2]));
            String cellarUniqueCode = cursor.getString(cursor.getColumnIndex(Cellar.COLS[3]));
            int cellarType = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[4]));

            cellar.setId( id);
            cellar.setCellarName(cellarName);
            cellar.setCellarUniqueCode(cellarUniqueCode);
            cellar.setCellarType( cellarType);
            cellar.setCellarId(  cellarId);

            cellars.add(cellar);
            cursor.moveToNext();
        }
       cursor.close();
        return cellars;
    }

    public List<Cellar> list(){

        // The inner join drops cellars that have no cellar_products row. Grouping on c._id
        // collapses the several product rows of one cellar into a single result row, so each
        // cellar appears once.
        String query = "SELECT * FROM cellars  c join cellar_products cp on c.cellarId =cp.cellarId  group by c._id" ;

        List<Cellar> cellars = new ArrayList<Cellar>();

        Cursor cursor = helper.customQuery(query, null);

        if(cursor ==null) {
            return cellars;
        }
        if(cursor.getCount()==0){
            cursor.close();
            return cellars;
        }
            int quantity = cursor.getCount();

            cursor.moveToFirst();

            for (int i = 0; i < quantity; i++) {
                Cellar cellar = new Cellar();
                int id = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[0]));
                String cellarName = cursor.getString(cursor.getColumnIndex(Cellar.COLS[1]));
                int cellarId = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[2]));
                String cellarUniqueCode = cursor.getString(cursor.getColumnIndex(Cellar.COLS[3]));
                int cellarType = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[4]));

                cellar.setId( id);
                cellar.setCellarName(cellarName);
                cellar.setCellarUniqueCode(cellarUniqueCode);
                cellar.setCellarType( cellarType);
                cellar.setCellarId(  cellarId);

                cellars.add(cellar);
                cursor.moveToNext();
            }
            cursor.close();
            return cellars;

    }

    public List<Cellar> listCellarProduct(long productId){

        // productId is a long, concatenated directly. stock>0 drops rows with no stock, so a
        // cellar whose only row for product 7 has stock 0 is left out of listCellarProduct(7).
        // Grouping again yields one row per cellar.
        String query = "SELECT * FROM cellars  c join cellar_products cp on c.cellarId =cp.cellarId where productId="+productId+" " +
                "and stock>0  group by c._id" ;

        List<Cellar> cellars = new ArrayList<Cellar>();

        Cursor cursor = helper.customQuery(query, null);

        if(cursor ==null) {
            return cellars;
        }
        if(cursor.getCount()==0){
            cursor.close();
            return cellars;
        }
        int quantity = cursor.getCount();

        cursor.moveToFirst();

        for (int i = 0; i < quantity; i++) {
            Cellar cellar = new Cellar();
            int id = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[0]));
            String cellarName = cursor.getString(cursor.getColumnIndex(Cellar.COLS[1]));
            int cellarId = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[2]));
            String cellarUniqueCode = cursor.getString(cursor.getColumnIndex(Cellar.COLS[3]));
            int cellarType = cursor.getInt(cursor.getColumnIndex(Cellar.COLS[4]));

            cellar.setId( id);
            cellar.setCellarName(cellarName);
            cellar.setCellarUniqueCode(cellarUniqueCode);
            cellar.setCellarType( cellarType);
            cellar.setCellarId(  cellarId);

            cellars.add(cellar);
            cursor.moveToNext();
        }
        cursor.close();
        return cellars;

    }

    public void add_Cellars(List<Cellar> listCellars){

        // Gets the data repository in write mode
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        sqLiteDatabase.beginTransaction();
        try {
            // One ContentValues is reused; all four keys are overwritten on every pass, so nothing
            // from the previous cellar carries over.
            ContentValues data = new ContentValues();
            for (Cellar cellar : listCellars) {
                data.put(Cellar.COLS[1], cellar.getCellarName());
                data.put(Cellar.COLS[2], cellar.getCellarId());
                data.put(Cellar.COLS[3], cellar.getCellarUniqueCode());
                data.put(Cellar.COLS[4], cellar.getCellarType());


                // replace inserts the row, or replaces a row that clashes with a unique constraint
                // of the table.
                sqLiteDatabase.replace(Cellar.TABLE_NAME,null,data);
            }

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            // If any replace throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row of the batch.
            sqLiteDatabase.endTransaction();
        }

    }

}
