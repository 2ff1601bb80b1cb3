/*
 * Keeps suggested product references per customer in the SuggestedProduct table, each row pairing
 * a product reference with a customer id. addSuggestedProducts writes a batch in one transaction
 * and uses validateSuggested to skip pairs already stored. guardar inserts a single pair without
 * that check. listBycustomerId reads one customer's pairs back, and cantidadSuggested counts all
 * rows.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.SuggestedProduct;

import java.util.ArrayList;
import java.util.List;

public class SuggestedProductDAO {

    private PersistenceHelper helper;

    public SuggestedProductDAO(Context context) {
        helper = PersistenceHelper.getInstance(context, "AllaLio", SuggestedProduct.SQL_CREATE_TABLE, SuggestedProduct.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public void guardar(SuggestedProduct suggestedProduct) {

        ContentValues values = new ContentValues();
        values.put(SuggestedProduct.COLS[1], suggestedProduct.getProductReference());
        values.put(SuggestedProduct.COLS[2], suggestedProduct.getCustomerId());

        helper.insert(SuggestedProduct.TABLE_NAME, values);

    }

    public void addSuggestedProducts(List<SuggestedProduct> suggestedProducts) {


        SQLiteDatabase db = helper.getWritableDatabase();
        // If anything in the loop throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back every pair written by this call.
        db.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            for (SuggestedProduct suggestedProduct : suggestedProducts) {
                // Only pairs not yet stored are written. For example, if customer 7 already has
                // reference A, the input (7, A), (7, B) writes only (7, B).
                if (!validateSuggested(suggestedProduct.getCustomerId(), suggestedProduct.getProductReference())) {
                    values.put(SuggestedProduct.COLS[1], suggestedProduct.getProductReference());
                    values.put(SuggestedProduct.COLS[2], suggestedProduct.getCustomerId());

                    db.replace(SuggestedProduct.TABLE_NAME, null, values);
                }

            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<SuggestedProduct> listBycustomerId(String customerId) {

        String query = "SELECT * FROM SuggestedProduct where customer_id = ?";
        List<SuggestedProduct> listSuggestedProduct = new ArrayList<SuggestedProduct>();

        Cursor cursor = helper.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(customerId)});


        // A null cursor or zero rows yields the empty list, and the cursor is closed when it
        // exists.
        if (cursor == null) {
            return listSuggestedProduct;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return listSuggestedProduct;
        }
        int itemCount = cursor.getCount();
        int i;
        cursor.moveToFirst();

        for (i = 0; i < itemCount; i++) {
            SuggestedProduct suggestedProduct = new SuggestedProduct();
            String productReference = cursor.getString(cursor.getColumnIndex(SuggestedProduct.COLS[1]));
            String customerID = cursor.getString(cursor.getColumnIndex(SuggestedProduct.COLS[2]));

            suggestedProduct.setProductReference(productReference);
            suggestedProduct.setCustomerId(customerID);
            listSuggestedProduct.add(suggestedProduct);
            cursor.moveToNext();
        }
        cursor.close();
        return listSuggestedProduct;
    }

    public boolean validateSuggested(String customerId, String productReference) {

        String query = "SELECT * FROM SuggestedProduct where customer_id = ?" +
                " AND productReference = ?";

        Cursor cursor = helper.getReadableDatabase().rawQuery(query,
                new String[]{String.valueOf(customerId), String.valueOf(productReference)});

        // A pair counts as present when at least one row matches both values. A null cursor is
        // treated as absent.
        if (cursor == null) {
            return  false;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return  false;
        }
        cursor.close();
        return  true;
    }

    public int cantidadSuggested() {

        // Every row is loaded and the cursor's row count is returned; the result is 0 when the
        // cursor is null or empty.
        String query = "SELECT * FROM SuggestedProduct ";

        Cursor cursor = helper.customQuery(query, null);

        if (cursor == null) {
            return  0;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return  0;
        }
        int count = cursor.getCount();
        cursor.close();
        return  count;
    }

}
