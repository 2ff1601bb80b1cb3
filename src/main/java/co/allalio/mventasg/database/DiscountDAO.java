/*
 * Keeps discount rules in a local SQLite table through the shared PersistenceHelper and reads them
 * back as Discount objects. Writes map fields to columns by position in Discount.COLS: index 0 is
 * the local id, 7 the server id and 8 the type. Reads look columns up by name. Lookups never
 * return null: no match gives an empty list, or a Discount whose id is 0. Rows can be inserted one
 * at a time, updated by server id, or loaded in batches inside one transaction.
 */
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

public class DiscountDAO {

    public PersistenceHelper helper;

    public DiscountDAO(Context context) {
        // Every DAO here opens the same "AllaLio" database at version 2, each passing its own
        // table definition.
        helper = PersistenceHelper.getInstance(context, "AllaLio", Discount.SQL_CREATE_TABLE, Discount.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    //save discount
    public void save(Discount discount) {
        // COLS[0], the id that getDiscountById reads back, is never put here, so this insert does
        // not set the local id; the server id goes into COLS[7].
        ContentValues data = new ContentValues();
        data.put(Discount.COLS[1], discount.getReference());
        data.put(Discount.COLS[2], discount.getCustomerId());
        data.put(Discount.COLS[3], discount.getDiscountRate());
        data.put(Discount.COLS[4], discount.getMin_discount());
        data.put(Discount.COLS[5], discount.getMax_discount());
        data.put(Discount.COLS[6], discount.getDiscoutnDueDate());
        data.put(Discount.COLS[7], discount.getMysqlId());
        data.put(Discount.COLS[8], discount.getType());
        helper.insert(Discount.TABLE_NAME, data);
    }

    /**
     * Without an amount, returns every discount for this product reference and this exact
     * customer. With a non-zero amount it returns at most one row: the matching range with the
     * highest min_amount, taken from this customer's rows or the general rows with customer_id 0.
     */
    public List<Discount> listByProductAndCustomer(String ProductId, long CustomerId, double Amount) {
        String query = "SELECT * FROM Discounts where reference = ? and customer_id = " + CustomerId;
        // with an amount, take the single best range for this customer or a general (customer 0) discount
        if (Amount != 0) {
            // A max_amount of 0 counts as no upper limit. Example: Amount 150 with rows (min 100,
            // max 200, customer 5) and (min 50, max 0, customer 0) matches both for customer 5,
            // and min_amount desc picks the first. When min_amount is equal, customer_id asc puts
            // a customer 0 row first.
            query = "SELECT * FROM Discounts where reference = ? " + ((Amount != 0) ? "and min_amount<=" + Amount : "") + " and (max_amount>=" + Amount + " or max_amount=0)  and (customer_id = " + CustomerId + " or customer_id=0) order by min_amount desc,  customer_id asc limit 1";
        }
        List<Discount> discounts = new ArrayList<Discount>();
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{ProductId});
        if (cursor == null) {
            return discounts;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return discounts;
        }
        int size = cursor.getCount();
        cursor.moveToFirst();
        // The loop runs exactly getCount() times and moves to the next row at the end of each
        // pass, so it reads each row once.
        for (int i = 0; i < size; i++) {
            Discount discount = new Discount();
            int id = cursor.getInt(cursor.getColumnIndex(Discount.COLS[0]));
            String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[1]));
            long customer_id = cursor.getLong(cursor.getColumnIndex(Discount.COLS[2]));
            double discountRate = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[3]));
            double min_discount = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[4]));
            double max_discount = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[5]));
            String discoutnDueDate = cursor.getString(cursor.getColumnIndex(Discount.COLS[6]));
            // COLS[7] is not read, so listed discounts carry no server id.
            String type = cursor.getString(cursor.getColumnIndex(Discount.COLS[8]));
            discount.setId(id);
            discount.setReference(reference);
            discount.setCustomerId(customer_id);
            discount.setDiscountRate(discountRate);
            discount.setMin_discount(min_discount);
            discount.setMax_discount(max_discount);
            discount.setDiscoutnDueDate(discoutnDueDate);
            discount.setType(type);
            discounts.add(discount);
            cursor.moveToNext();
        }
        cursor.close();
        return discounts;
    }

    /**
     * Matches the product as a substring through LIKE, so ProductId "12" finds both "12" and
     * "A120", and any % or _ in it acts as a wildcard. The product binds first and the customer
     * second. Only id, reference, customer and rate are filled in.
     */
    public List<Discount> listDiscountsByCustomer(String customer_id, String ProductId) {
        String query = "SELECT * FROM Discounts where reference like ? and customer_id = ?";
        List<Discount> discounts = new ArrayList<>();
        Cursor cursor = helper.getWritableDatabase().rawQuery(query, new String[]{"%" + ProductId + "%", customer_id});
        if (cursor == null) {
            return discounts;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return discounts;
        }
        int size = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < size; i++) {
            Discount discount = new Discount();
            int id = cursor.getInt(cursor.getColumnIndex(Discount.COLS[0]));
            String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[1]));
            long customerId = cursor.getLong(cursor.getColumnIndex(Discount.COLS[2]));
            double discountRate = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[3]));
            discount.setId(id);
            discount.setReference(reference);
            discount.setCustomerId(customerId);
            discount.setDiscountRate(discountRate);
            discounts.add(discount);
            cursor.moveToNext();
        }
        cursor.close();
        return discounts;
    }

    /**
     * True when at least one discount row has this customer_id, for any product; a null cursor
     * counts as none.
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
        // Looks up one discount by local id in COLS[0]. sqlEscapeString quotes the id as an SQL
        // string literal before it is joined into the selection. No match gives a Discount with id
        // 0.
        String selection = Discount.COLS[0] + "=" + DatabaseUtils.sqlEscapeString(id);
        Cursor cursor = helper.getRangeIdFromTable(Discount.TABLE_NAME, Discount.COLS, selection, "1");
        Discount discount = new Discount();

        if (cursor == null) {
            discount.setId(0);
            return discount;
        }
        if (cursor.getCount() <= 0) {
            discount.setId(0);
            cursor.close();
            return discount;
        }
        // i walks COLS[0] to COLS[3] in order, so these reads must keep this order; price holds
        // the discount rate.
        int i = 0;
        cursor.moveToFirst();
        int id_prod = cursor.getInt(cursor.getColumnIndex(Discount.COLS[i++]));
        String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[i++]));
        long customer_id = cursor.getLong(cursor.getColumnIndex(Discount.COLS[i++]));
        double price = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[i++]));
        discount.setId(id_prod);
        discount.setReference(reference);
        discount.setCustomerId(customer_id);
        discount.setDiscountRate(price);
        cursor.close();
        return discount;
    }

    //get by mysql id
    public Discount getDiscountByIdMysql(String id) {
        // Same lookup as getDiscountById, but it matches the server id in COLS[7]; it fills the
        // same four fields, or gives id 0 when nothing matches.
        String selection = Discount.COLS[7] + "=" + DatabaseUtils.sqlEscapeString(id);
        Cursor cursor = helper.getRangeIdFromTable(Discount.TABLE_NAME, Discount.COLS, selection, "1");
        Discount discount = new Discount();

        if (cursor == null) {
            discount.setId(0);
            return discount;
        }
        if (cursor.getCount() <= 0) {
            discount.setId(0);
            cursor.close();
            return discount;
        }
        int i = 0;
        cursor.moveToFirst();
        int id_prod = cursor.getInt(cursor.getColumnIndex(Discount.COLS[i++]));
        String reference = cursor.getString(cursor.getColumnIndex(Discount.COLS[i++]));
        long customer_id = cursor.getLong(cursor.getColumnIndex(Discount.COLS[i++]));
        double price = cursor.getDouble(cursor.getColumnIndex(Discount.COLS[i++]));
        discount.setId(id_prod);
        discount.setReference(reference);
        discount.setCustomerId(customer_id);
        discount.setDiscountRate(price);
        cursor.close();
        return discount;
    }

    //update discount
    public void update(Discount discount) {
        // The row is found by server id, not local id. Every column except the local id and server
        // id is overwritten from the object, including fields the caller left unset.
        ContentValues data = new ContentValues();
        data.put(Discount.COLS[1], discount.getReference());
        data.put(Discount.COLS[2], discount.getCustomerId());
        data.put(Discount.COLS[3], discount.getDiscountRate());
        data.put(Discount.COLS[4], discount.getMin_discount());
        data.put(Discount.COLS[5], discount.getMax_discount());
        data.put(Discount.COLS[6], discount.getDiscoutnDueDate());
        data.put(Discount.COLS[8], discount.getType());
        String where = Discount.COLS[7] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(discount.getMysqlId()));
        helper.updateColumn(Discount.TABLE_NAME, data, where);
    }

    /**
     * Loads many discounts in one transaction: if an exception escapes the loop, endTransaction
     * runs without setTransactionSuccessful and everything rolls back. replace swaps out a row
     * that clashes on a unique key. On an SQL error it returns -1 instead of throwing, so that row
     * is skipped and the batch goes on.
     */
    public void add_Discounts(List<Discount> dis) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused; this works because every pass overwrites all eight
            // keys, so nothing from the previous discount carries over.
            ContentValues cv = new ContentValues();
            for (Discount discount : dis) {
                cv.put(Discount.COLS[1], discount.getReference());
                cv.put(Discount.COLS[2], discount.getCustomerId());
                cv.put(Discount.COLS[3], discount.getDiscountRate());
                cv.put(Discount.COLS[4], discount.getMin_discount());
                cv.put(Discount.COLS[5], discount.getMax_discount());
                cv.put(Discount.COLS[6], discount.getDiscoutnDueDate());
                cv.put(Discount.COLS[7], discount.getMysqlId());
                cv.put(Discount.COLS[8], discount.getType());
                db.replace(Discount.TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
