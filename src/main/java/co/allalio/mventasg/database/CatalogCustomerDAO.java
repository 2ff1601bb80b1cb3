/*
 * Maintains the catalog_customers table, whose rows pair a catalog id with a customer id. Links
 * are inserted one at a time or as a transactional batch, and listed for a single customer id.
 * updateCustomerCatalogTempId rewrites every link holding a given customer id string so that it
 * holds a new numeric customer id. The helper comes from PersistenceHelper.getInstance with this
 * table's create statement and name.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CatalogCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * @see CatalogCustomer
 */
public class CatalogCustomerDAO {
    public PersistenceHelper helper;

    public CatalogCustomerDAO(Context context) {
        helper = PersistenceHelper.getInstance(context, "AllaLio",
                CatalogCustomer.SQL_CREATE_TABLE, CatalogCustomer.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * COLS[0] is left to the table, and the helper's insert result is not returned.
     */
    public void guardar(CatalogCustomer catalogCustomer) {
        ContentValues data = new ContentValues();
        data.put(CatalogCustomer.COLS[1], catalogCustomer.getCatalogId());
        data.put(CatalogCustomer.COLS[2], catalogCustomer.getCustomerId());

        helper.insert(CatalogCustomer.TABLE_NAME, data);
    }

    public List<CatalogCustomer> listByCustomerMvId (String customerIdMvId) {

        // The customer id is escaped as an SQL string literal before it is concatenated into the
        // filter.
        String query = "SELECT * FROM catalog_customers where customer_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(customerIdMvId))+" ";
        List<CatalogCustomer> catalogCustomers = new ArrayList<CatalogCustomer>();
        Cursor cursor = helper.customQuery(query, null);
        int size =0;
        // With no cursor the empty list is returned at once; otherwise the cursor is closed below
        // even when no row matched.
        if(cursor !=null) {
            size = cursor.getCount();
        }else{
            return catalogCustomers;
        }
        if (size!=0) {

            int quantity = cursor.getCount();

            cursor.moveToFirst();

            for (int i = 0; i < quantity; i++) {
                CatalogCustomer catalogCustomer = new CatalogCustomer();
                int id = cursor.getInt(cursor.getColumnIndex(CatalogCustomer.COLS[0]));
                int catalogId = cursor.getInt(cursor.getColumnIndex(CatalogCustomer.COLS[1]));
                // Read back as an int, although the filter compared the column with a quoted
                // literal.
                int customerId = cursor.getInt(cursor.getColumnIndex(CatalogCustomer.COLS[2]));

                catalogCustomer.setId(id);
                catalogCustomer.setCatalogId(catalogId);
                catalogCustomer.setCustomerId(customerId);

                catalogCustomers.add(catalogCustomer);

                cursor.moveToNext();
            }

        }
        cursor.close();
        return catalogCustomers;
    }



    public void add_CatalogCustomers(List<CatalogCustomer> listCatalogCustomers){

        // Gets the data repository in write mode
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        sqLiteDatabase.beginTransaction();
        try {
            // One ContentValues is reused; both keys are overwritten on every pass, so no value
            // leaks between links.
            ContentValues data = new ContentValues();
            for (CatalogCustomer catalogCustomer : listCatalogCustomers) {
                data.put(CatalogCustomer.COLS[1], catalogCustomer.getCatalogId());
                data.put(CatalogCustomer.COLS[2], catalogCustomer.getCustomerId());

                // replace inserts the row, or replaces a row that clashes with a unique constraint
                // of the table.
                sqLiteDatabase.replace(CatalogCustomer.TABLE_NAME,null,data);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            // If any replace throws, the transaction is never marked successful and endTransaction
            // rolls back the whole batch.
            sqLiteDatabase.endTransaction();
        }

    }


    public boolean updateCustomerCatalogTempId(long customerId, String clientTempMvId){
        ContentValues data = new ContentValues();
        data.put(CatalogCustomer.COLS[2], customerId);
        // Every link whose customer_id equals the escaped clientTempMvId is set to customerId, not
        // only the first. For example, two links holding that id both end up with customerId.
        boolean result = helper.updateColumn(CatalogCustomer.TABLE_NAME, data,CatalogCustomer.COLS[2]+"= "+DatabaseUtils.sqlEscapeString(String.valueOf(clientTempMvId)));
        return result;
    }
}
