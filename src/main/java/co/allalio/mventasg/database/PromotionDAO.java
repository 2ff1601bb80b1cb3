/*
 * Stores and reads promotion rows in a local SQLite table through a PersistenceHelper set in the
 * constructor, which every method then relies on. Rows are written one at a time with save or
 * update, or in bulk with add_Promotion inside one transaction. They are read back by reference
 * and customer, by a text search joined against the products table, or singly by local id or by
 * stored mysql id plus customer. Each reader rebuilds Promotion objects from the positions in
 * Promotion.COLS and closes its cursor before returning. A lookup that finds nothing returns an
 * empty list, false, or a Promotion whose id is 0, never null.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Promotion;

import java.util.ArrayList;
import java.util.List;

public class PromotionDAO {

    /**
     * Sole link to the database; every method goes through it or its writable database, and being
     * public it can also be reached from outside this class.
     */
    public PersistenceHelper helper;

    /**
     * Gets the helper for the shared database, passing this table's create statement, table name
     * and the app's database version; the other DAOs pass the same database name with their own
     * tables.
     */
    public PromotionDAO(Context context) {
        helper = PersistenceHelper.getInstance(context,
                "AllaLio",
                Promotion.SQL_CREATE_TABLE,
                Promotion.TABLE_NAME,
                AllaLioSystem.Constants.DATABASE_VERSION);
    }


    /**
     * Inserts one promotion from COLS[1] to COLS[6]. COLS[0] is left out, so its value comes from
     * the table. COLS[7], the mysql id that add_Promotion and update write and match on, is not
     * set here either, so getPromotionByIdMysql and update find this row only if the table
     * supplies a matching value.
     */
    public void save(Promotion promotion) {
        ContentValues values = new ContentValues();
        values.put(Promotion.COLS[1], promotion.getReference());
        values.put(Promotion.COLS[2], promotion.getCustomerId());
        values.put(Promotion.COLS[3], promotion.getTypeId());
        values.put(Promotion.COLS[4], promotion.getMinimumAmount());
        values.put(Promotion.COLS[5], promotion.getExtraAmount());
        values.put(Promotion.COLS[6], promotion.getPrice());

        helper.insert(Promotion.TABLE_NAME, values);

    }

    /**
     * Returns every promotion with the given reference for the customer, in cursor order. The
     * reference is bound through the ? placeholder, while the customer id is written into the SQL
     * text as a number.
     */
    public List<Promotion> listByProductAndCustomer(String reference,long id) {
        String selectQuery = "SELECT * FROM promotions where reference = ? and customer_id = " + id;
        List<Promotion> promotions = new ArrayList<Promotion>();

        Cursor cursor = helper.customQuery(selectQuery, new String[]{reference});

        // With no cursor there is nothing to close, so an empty list comes straight back.
        if(cursor==null)
            return  promotions;
        if (cursor.getCount() == 0){
            cursor.close();
            return  promotions;
        }

        int count = cursor.getCount();
        cursor.moveToFirst();

        // Walks exactly count rows from the first, calling moveToNext after each one, so it never
        // reads past the last row.
        for(int i = 0; i < count; i++){

            Promotion promotion = new Promotion();
            // Each index in COLS names the same field here as in save, update and add_Promotion,
            // so these mappings must change together.
            int id_pr = cursor.getInt(cursor.getColumnIndex(Promotion.COLS[0]));
            String reference_pr = cursor.getString(cursor.getColumnIndex(Promotion.COLS[1]));
            long customer_id = cursor.getLong(cursor.getColumnIndex(Promotion.COLS[2]));
            int type_id = cursor.getInt(cursor.getColumnIndex(Promotion.COLS[3]));
            long minimum_amount = cursor.getLong(cursor.getColumnIndex(Promotion.COLS[4]));
            long extra_amount = cursor.getLong(cursor.getColumnIndex(Promotion.COLS[5]));
            double price = cursor.getDouble(cursor.getColumnIndex(Promotion.COLS[6]));

            promotion.setId(id_pr);
            promotion.setReference(reference_pr);
            promotion.setCustomerId(customer_id);
            promotion.setTypeId(type_id);
            promotion.setMinimumAmount(minimum_amount);
            promotion.setExtraAmount(extra_amount);
            promotion.setPrice(price);

            promotions.add(promotion);
            cursor.moveToNext();
        }
        // Closed only after the last row has been copied; the returned list holds plain objects
        // and does not depend on the cursor.
        cursor.close();
        return promotions;
    }

    /**
     * Searches the customer's promotions whose reference or joined product name contains the
     * search text. Because of the inner join, a promotion with no matching products row never
     * appears. For search "man" the pattern is "%man%", which matches a reference like "MAN01" or
     * a name like "Manzana", since SQLite's LIKE ignores ASCII case by default. Grouping by
     * p.reference gives one promotion per reference, and SQLite fills the other columns from one
     * row of each group.
     */
    public List<Promotion> listPromotionsByCustomer(String id,String search) {
        String selectQuery =
                "SELECT p.* FROM promotions p inner join products a on p.reference=a.cod_articulo"+
                        " where (p.reference like ?"+
                        " or a.nombre like ?)"
                        +" and p.customer_id = ?"+
                        " group by p.reference";
        List<Promotion> promotions = new ArrayList<Promotion>();

        String pattern = "%" + search + "%";
        // The same pattern is bound twice, once for each LIKE, and the customer id third, in the
        // order the ? marks appear in the query.
        Cursor cursor = helper.customQuery(selectQuery, new String[]{pattern, pattern, id});

        if(cursor==null)
            return  promotions;
        if (cursor.getCount() == 0){
            cursor.close();
            return  promotions;
        }

        int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Promotion promotion = new Promotion();
            int id_pr = cursor.getInt(cursor.getColumnIndex(Promotion.COLS[0]));
            String reference_pr = cursor.getString(cursor.getColumnIndex(Promotion.COLS[1]));
            long customer_id = cursor.getLong(cursor.getColumnIndex(Promotion.COLS[2]));
            int type_id = cursor.getInt(cursor.getColumnIndex(Promotion.COLS[3]));
            long minimum_amount = cursor.getLong(cursor.getColumnIndex(Promotion.COLS[4]));
            long extra_amount = cursor.getLong(cursor.getColumnIndex(Promotion.COLS[5]));
            double price = cursor.getDouble(cursor.getColumnIndex(Promotion.COLS[6]));

            promotion.setId(id_pr);
            promotion.setReference(reference_pr);
            promotion.setCustomerId(customer_id);
            promotion.setTypeId(type_id);
            promotion.setMinimumAmount(minimum_amount);
            promotion.setExtraAmount(extra_amount);
            promotion.setPrice(price);

            promotions.add(promotion);
            cursor.moveToNext();
        }
        cursor.close();
        return promotions;
    }


    /**
     * True when the customer has at least one promotion row. The id is pasted unquoted into the
     * SQL, and only the row count is used before the cursor is closed.
     */
    public boolean promotionExist(String idcliente){

        String query="SELECT * FROM promotions where customer_id = " + idcliente;
        Cursor cursor = helper.customQuery(query, null);
        if(cursor==null)
            return false;
        if(cursor.getCount()==0){
            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }


    /**
     * Looks up a promotion by COLS[0] and fills it from the first matching row. When the helper
     * gives no cursor or no row matches, it returns a new Promotion with id 0, so a stored row
     * whose id is 0 would look the same as a miss.
     */
    public Promotion getPromotionById(String id){

        String whereClause = Promotion.COLS[0] + "='" + id + "'";
        Cursor cursor = helper.getRangeIdFromTable(Promotion.TABLE_NAME,
                Promotion.COLS, whereClause, "1");
        Promotion promotion = new Promotion();
        // No cursor means nothing to close, so this returns before the close at the end.
        if(cursor==null){
            promotion.setId(0);
            return promotion;
        }

        // Only the first row is read, even if several match.
        if(cursor.getCount()>0){

            cursor.moveToFirst();
            promotion.setId(cursor.getInt(cursor.getColumnIndex(Promotion.COLS[0])));
            promotion.setReference(cursor.getString(cursor.getColumnIndex(Promotion.COLS[1])));
            promotion.setCustomerId(cursor.getLong(cursor.getColumnIndex(Promotion.COLS[2])));
            promotion.setTypeId(cursor.getInt(cursor.getColumnIndex(Promotion.COLS[3])));
            promotion.setMinimumAmount(cursor.getLong(cursor.getColumnIndex(Promotion.COLS[4])));
            promotion.setExtraAmount(cursor.getLong(cursor.getColumnIndex(Promotion.COLS[5])));
            promotion.setPrice(cursor.getDouble(cursor.getColumnIndex(Promotion.COLS[6])));

        }else
            promotion.setId(0);

        cursor.close();
        return promotion;
    }

    /**
     * Finds the promotion whose COLS[7] equals the given mysql id and whose customer column equals
     * idCliente. The same mysql id can therefore exist once per customer. A miss is reported as in
     * getPromotionById, with id 0.
     */
    public Promotion getPromotionByIdMysql(String idMysql,long idCliente){

        String whereClause = Promotion.COLS[7] + "='" + idMysql + "' and "+Promotion.COLS[2]
                +" = "+idCliente;
        Cursor cursor = helper.getRangeIdFromTable(Promotion.TABLE_NAME,
                Promotion.COLS, whereClause, "1");
        Promotion promotion = new Promotion();
        if(cursor==null){
            promotion.setId(0);
            return promotion;
        }

        if(cursor.getCount()>0){

            cursor.moveToFirst();
            promotion.setId(cursor.getInt(cursor.getColumnIndex(Promotion.COLS[0])));
            promotion.setReference(cursor.getString(cursor.getColumnIndex(Promotion.COLS[1])));
            promotion.setCustomerId(cursor.getLong(cursor.getColumnIndex(Promotion.COLS[2])));
            promotion.setTypeId(cursor.getInt(cursor.getColumnIndex(Promotion.COLS[3])));
            promotion.setMinimumAmount(cursor.getLong(cursor.getColumnIndex(Promotion.COLS[4])));
            promotion.setExtraAmount(cursor.getLong(cursor.getColumnIndex(Promotion.COLS[5])));
            promotion.setPrice(cursor.getDouble(cursor.getColumnIndex(Promotion.COLS[6])));

        }else
            promotion.setId(0);

        cursor.close();
        return promotion;
    }

    /**
     * Writes the whole batch in one transaction. If any write throws before
     * setTransactionSuccessful, endTransaction in the finally block rolls back every row of the
     * batch. An empty list commits an empty transaction.
     */
    public  void add_Promotion(List<Promotion> promotions){

        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {

            // One ContentValues is reused for every promotion. Each pass puts all seven keys
            // again, so no field carries over from the previous promotion, and any column added
            // later must also be put on every pass.
            ContentValues values = new ContentValues();

            for (Promotion p : promotions) {
                values.put(Promotion.COLS[1], p.getReference());
                values.put(Promotion.COLS[2], p.getCustomerId());
                values.put(Promotion.COLS[3], p.getTypeId());
                values.put(Promotion.COLS[4], p.getMinimumAmount());
                values.put(Promotion.COLS[5], p.getExtraAmount());
                values.put(Promotion.COLS[6], p.getPrice());
                values.put(Promotion.COLS[7], p.getMysqlId());
                // replace is SQLite's INSERT OR REPLACE: a row that clashes with a uniqueness
                // constraint of the table is deleted and the new one inserted; otherwise it is a
                // plain insert.
                db.replace(Promotion.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites COLS[1] to COLS[7] of the rows that match the promotion's mysql id and customer
     * id. COLS[0] is left untouched, and when nothing matches, no row is inserted.
     */
    public void update(Promotion promotion) {
        ContentValues values = new ContentValues();
        values.put(Promotion.COLS[1], promotion.getReference());
        values.put(Promotion.COLS[2], promotion.getCustomerId());
        values.put(Promotion.COLS[3], promotion.getTypeId());
        values.put(Promotion.COLS[4], promotion.getMinimumAmount());
        values.put(Promotion.COLS[5], promotion.getExtraAmount());
        values.put(Promotion.COLS[6], promotion.getPrice());
        values.put(Promotion.COLS[7], promotion.getMysqlId());
        // The where clause uses the same values being written, so a promotion whose mysql id or
        // customer id has changed will not find its old row.
        helper.updateColumn(Promotion.TABLE_NAME, values, Promotion.COLS[7] + "='" + promotion.getMysqlId() +
                "' and  "+Promotion.COLS[2]+"="+promotion.getCustomerId() );
    }

}
