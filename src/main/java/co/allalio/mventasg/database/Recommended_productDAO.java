/*
 * Stores recommended products per customer in a local SQLite table and answers whether any exist
 * and how many. addRecommendedProducts merges a batch inside one transaction: it updates the row
 * for each customer and product reference pair and inserts only when no row was updated, while
 * guardar always inserts. listBycustomerId rebuilds the objects for one customer.
 * CantidadRecommended and HasRecommended only count rows and close their cursors.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Recommended_product;

import java.util.ArrayList;
import java.util.List;

public class Recommended_productDAO {

    private PersistenceHelper helper;

    public Recommended_productDAO(Context context) {
        helper = PersistenceHelper.getInstance(context,
                "AllaLio",
                Recommended_product.SQL_CREATE_TABLE,
                Recommended_product.TABLE_NAME,
                AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Always inserts, unlike addRecommendedProducts, so calling it for an existing customer and
     * reference pair adds a second row unless the table forbids it.
     */
    public void guardar(Recommended_product record) {
        ContentValues values = new ContentValues();
        values.put(Recommended_product.COLS[1], record.getIndex());
        values.put(Recommended_product.COLS[2], record.getCustomerId());
        values.put(Recommended_product.COLS[3], record.getProduct_reference());
        values.put(Recommended_product.COLS[4], record.getRank());
        values.put(Recommended_product.COLS[5], record.getScore());

        helper.insert(Recommended_product.TABLE_NAME, values);

    }

    /**
     * Merges the batch in one transaction; if anything throws before setTransactionSuccessful,
     * endTransaction rolls back the inserts made through db. Each pass puts all five columns into
     * the reused ContentValues, so nothing carries over between products. Running it twice with
     * the same list leaves one row per customer and reference pair, as long as updateColumn
     * reports true on a match.
     */
    public void addRecommendedProducts(List<Recommended_product> rproducts){


        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {

            ContentValues values = new ContentValues();

            for (Recommended_product g : rproducts) {
                String customerId=String.valueOf(g.getCustomerId());
                values.put(Recommended_product.COLS[1], g.getIndex());
                values.put(Recommended_product.COLS[2], g.getCustomerId());
                values.put(Recommended_product.COLS[3], g.getProduct_reference());
                values.put(Recommended_product.COLS[4], g.getRank());
                values.put(Recommended_product.COLS[5], g.getScore());

                // update the existing row, insert when there is none
                boolean response=helper.updateColumn(Recommended_product.TABLE_NAME,values,
                        Recommended_product.COLS[2]+" = '"+g.getCustomerId()+"' and "+
                                Recommended_product.COLS[3]+" = '"+g.getProduct_reference()+"'");
                if(!response) {
                    db.insert(Recommended_product.TABLE_NAME,
                            null,
                            values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


    }

    /**
     * Lists the customer's recommendations, one per productReference because of the group by, with
     * the other columns taken from one row of each group. COLS[0] is not read back, and the
     * customer id is written into the SQL unquoted.
     */
    public List<Recommended_product> listBycustomerId(String customerId) {
        String selectQuery = "SELECT * FROM recommended_product where customer_id = " + customerId + " group by productReference";
        List<Recommended_product> recommendedProducts = new ArrayList<Recommended_product>();

        Cursor cursor = helper.customQuery(selectQuery, null);

        if(cursor==null)
            return  recommendedProducts;
        if (cursor.getCount() == 0){
            cursor.close();
            return  recommendedProducts;
        }

        int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Recommended_product rp = new Recommended_product();

            int index = cursor.getInt(cursor.getColumnIndex(Recommended_product.COLS[1]));
            String id_customer = cursor.getString(cursor.getColumnIndex(Recommended_product.COLS[2]));
            String product_reference = cursor.getString(cursor.getColumnIndex(Recommended_product.COLS[3]));
            int rank = cursor.getInt(cursor.getColumnIndex(Recommended_product.COLS[4]));
            int score = cursor.getInt(cursor.getColumnIndex(Recommended_product.COLS[5]));

            System.out.println("producto recomendado ref: "+product_reference);

            rp.setIndex(index);
            rp.setCustomerId(id_customer);
            rp.setProduct_reference(product_reference);
            rp.setRank(rank);
            rp.setScore(score);

            recommendedProducts.add(rp);
            cursor.moveToNext();
        }
        cursor.close();
        return recommendedProducts;
    }

    /**
     * Counts every row in the table by running a full select and reading the cursor's count.
     * Returns 0 when the helper gives no cursor.
     */
    public int CantidadRecommended() {
        List<Recommended_product> recommendedProducts = new ArrayList<Recommended_product>();
        String selectQuery = "SELECT * FROM recommended_product ";
        Cursor cursor = helper.customQuery(selectQuery, null);
        if(cursor==null)
            return 0;
        if(cursor.getCount()==0){
            cursor.close();
            return 0;
        }else {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
    }

    /**
     * True when the customer has at least one row. The table name is spelled recommended_Product
     * here, but SQLite table names ignore case, so it is the same table used elsewhere.
     */
    public boolean HasRecommended(String customerId){
        String selectQuery = "SELECT * FROM recommended_Product where customer_id = " + customerId;
        List<Recommended_product> recommendedProducts = new ArrayList<Recommended_product>();
        Cursor cursor = helper.customQuery(selectQuery, null);
        if(cursor==null)
            return false;
        if(cursor.getCount()==0){
            cursor.close();
            return false;
        }else {
            cursor.close();
            return true;
        }
    }


}
