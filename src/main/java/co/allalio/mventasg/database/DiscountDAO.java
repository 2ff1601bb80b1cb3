package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Discount;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Discounts table. Fields are read and written by position in Discount.COLS,
 * so reordering that array changes which column each field maps to.
 */
public class DiscountDAO {

    public PersistenceHelper helper;

    public DiscountDAO(Context context) {
        // Every DAO here opens the same "AllaLio" database at version 2, each passing its own
        // table definition.
        helper = PersistenceHelper.getInstance(context, "AllaLio", Discount.SQL_CREATE_TABLE, Discount.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    //save discount
    public void save(Discount prod) {
        ContentValues data = new ContentValues();
        data.put(Discount.COLS[1], prod.getReference());
        data.put(Discount.COLS[2], prod.getCustomerId());
        data.put(Discount.COLS[3], prod.getDiscountRate());
        data.put(Discount.COLS[4], prod.getMin_discount());
        data.put(Discount.COLS[5], prod.getMax_discount());
        data.put(Discount.COLS[6], prod.getDiscoutnDueDate());
        data.put(Discount.COLS[7], prod.getMysqlId());
        data.put(Discount.COLS[8], prod.getType());
        helper.insert(Discount.TABLE_NAME, data);
    }

    /**
     * With Amount == 0, returns every row for this exact product and customer. Otherwise returns
     * at most one row whose range contains Amount. Never returns null.
     */
    public List<Discount> listByProductAndCustomer(String ProductId, long CustomerId, double Amount) {
        String query = "SELECT * FROM Discounts where reference = ? and customer_id = " + CustomerId;
        // with an amount, take the single best range for this customer or a general (customer 0) discount
        if (Amount != 0) {
            // max_amount = 0 means no upper bound. The highest min_amount wins, and on a tie
            // customer 0 sorts before the real customer. Example: Amount 150 with ranges [0,100],
            // [50,200] and [100,0] picks [100,0], because [0,100] is excluded and 100 > 50. Only
            // the reference is bound; customer and amount go into the SQL text as numbers.
            query = "SELECT * FROM Discounts where reference = ? " + ((Amount != 0) ? "and min_amount<=" + Amount : "") + " and (max_amount>=" + Amount + " or max_amount=0)  and (customer_id = " + CustomerId + " or customer_id=0) order by min_amount desc,  customer_id asc limit 1";
        }
        List<Discount> products = new ArrayList<Discount>();
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{ProductId});
        if (cursor == null) {
            return products;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return products;
        }
        int size = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < size; i++) {
            Discount prod = new Discount();
            // COLS[7], the remote id, is not read here, so callers get no remote id from this
            // list.
            int id = cursor.getInt(cursor.getColumnIndex(Discount.COLS[0]));
            String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[1]));
            long customer_id = cursor.getLong(cursor.getColumnIndex(Discount.COLS[2]));
            double discountRate = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[3]));
            double min_discount = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[4]));
            double max_discount = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[5]));
            String discoutnDueDate = cursor.getString(cursor.getColumnIndex(Discount.COLS[6]));
            String type = cursor.getString(cursor.getColumnIndex(Discount.COLS[8]));
            prod.setId(id);
            prod.setReference(reference);
            prod.setCustomerId(customer_id);
            prod.setDiscountRate(discountRate);
            prod.setMin_discount(min_discount);
            prod.setMax_discount(max_discount);
            prod.setDiscoutnDueDate(discoutnDueDate);
            prod.setType(type);
            products.add(prod);
            cursor.moveToNext();
        }
        cursor.close();
        return products;
    }

    /**
     * The reference is a substring match, so an empty ProductId matches every non-null reference,
     * and % or _ inside it act as wildcards. Only id, reference, customer and rate are filled.
     */
    public List<Discount> listDiscountsByCustomer(String customer_id, String ProductId) {
        String query = "SELECT * FROM Discounts where reference like ? and customer_id = ?";
        List<Discount> products = new ArrayList<>();
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{"%" + ProductId + "%", customer_id});
        if (cursor == null) {
            return products;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return products;
        }
        int size = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < size; i++) {
            Discount prod = new Discount();
            int id = cursor.getInt(cursor.getColumnIndex(Discount.COLS[0]));
            String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[1]));
            long customerId = cursor.getLong(cursor.getColumnIndex(Discount.COLS[2]));
            double discountRate = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[3]));
            prod.setId(id);
            prod.setReference(reference);
            prod.setCustomerId(customerId);
            prod.setDiscountRate(discountRate);
            products.add(prod);
            cursor.moveToNext();
        }
        cursor.close();
        return products;
    }

    /**
     * True if the customer has any discount row at all, for any product.
     */
    public boolean DiscountExist(String customer_id) {
        String query = "SELECT * FROM Discounts where customer_id = ?";
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{customer_id});
        if (cursor == null) {
            return false;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //get by id
    public Discount getDiscountById(String id) {
        // The id is quoted as an SQL string literal. A missing row gives a Discount with id 0, not
        // null, so callers must check the id.
        String selection = Discount.COLS[0] + "=" + DatabaseUtils.sqlEscapeString(id);
        Cursor cursor = helper.getRangeIdFromTable(Discount.TABLE_NAME, Discount.COLS, selection, "1");
        Discount prod = new Discount();

        if (cursor == null) {
            prod.setId(0);
            return prod;
        }
        if (cursor.getCount() <= 0) {
            prod.setId(0);
            cursor.close();
            return prod;
        }
        // i walks COLS[0..3] in order, so only id, reference, customer and rate are filled.
        int i = 0;
        cursor.moveToFirst();
        int id_prod = cursor.getInt(cursor.getColumnIndex(Discount.COLS[i++]));
        String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[i++]));
        long customer_id = cursor.getLong(cursor.getColumnIndex(Discount.COLS[i++]));
        double price = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[i++]));
        prod.setId(id_prod);
        prod.setReference(reference);
        prod.setCustomerId(customer_id);
        prod.setDiscountRate(price);
        cursor.close();
        return prod;
    }

    //get by mysql id
    public Discount getDiscountByIdMysql(String id) {
        // Same lookup keyed on COLS[7], the remote id, with the same id-0 result when nothing
        // matches.
        String selection = Discount.COLS[7] + "=" + DatabaseUtils.sqlEscapeString(id);
        Cursor cursor = helper.getRangeIdFromTable(Discount.TABLE_NAME, Discount.COLS, selection, "1");
        Discount prod = new Discount();

        if (cursor == null) {
            prod.setId(0);
            return prod;
        }
        if (cursor.getCount() <= 0) {
            prod.setId(0);
            cursor.close();
            return prod;
        }
        int i = 0;
        cursor.moveToFirst();
        int id_prod = cursor.getInt(cursor.getColumnIndex(Discount.COLS[i++]));
        String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[i++]));
        long customer_id = cursor.getLong(cursor.getColumnIndex(Discount.COLS[i++]));
        double price = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[i++]));
        prod.setId(id_prod);
        prod.setReference(reference);
        prod.setCustomerId(customer_id);
        prod.setDiscountRate(price);
        cursor.close();
        return prod;
    }

    //update discount
    public void update(Discount prod) {
        ContentValues data = new ContentValues();
        data.put(Discount.COLS[1], prod.getReference());
        data.put(Discount.COLS[2], prod.getCustomerId());
        data.put(Discount.COLS[3], prod.getDiscountRate());
        data.put(Discount.COLS[4], prod.getMin_discount());
        data.put(Discount.COLS[5], prod.getMax_discount());
        data.put(Discount.COLS[6], prod.getDiscoutnDueDate());
        data.put(Discount.COLS[8], prod.getType());
        String where = Discount.COLS[7] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(prod.getMysqlId()));
        helper.updateColumn(Discount.TABLE_NAME, data, where);
    }

    /**
     * All rows go in one transaction. If any replace throws, the batch rolls back, because
     * setTransactionSuccessful is never reached. An empty list commits nothing.
     */
    public void add_Discounts(List<Discount> dis) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            // cv is reused, but all eight keys are overwritten on each pass, so no value carries
            // over from the previous discount.
            for (Discount discount : dis) {
                cv.put(Discount.COLS[1], discount.getReference());
                cv.put(Discount.COLS[2], discount.getCustomerId());
                cv.put(Discount.COLS[3], discount.getDiscountRate());
                cv.put(Discount.COLS[4], discount.getMin_discount());
                cv.put(Discount.COLS[5], discount.getMax_discount());
                cv.put(Discount.COLS[6], discount.getDiscoutnDueDate());
                cv.put(Discount.COLS[7], discount.getMysqlId());
                cv.put(Discount.COLS[8], discount.getType());
                // replace removes any row that clashes on a unique constraint of the table and
                // inserts this one.
                db.replace(Discount.TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
