/*
 * Reads and writes rows of the cellar_products table through a PersistenceHelper, and answers
 * stock questions that join that table with products, order details, returns and cash closings.
 * The constructor sets up the helper. Every other method depends on it, either through its insert,
 * customQuery and updateColumn calls or, for the batch upsert, directly on its writable database.
 * Read methods build SQL strings and close each cursor they read. They return 0 or an empty list
 * when the helper gives back no cursor.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CellarProduct;
import co.allalio.mventasg.data.Product;

import java.util.ArrayList;
import java.util.List;

public class CellarProductDAO {
    private PersistenceHelper helper;

    public CellarProductDAO(Context context) {
        String helperDbTag = "AllaLio";
        // The tag, the CellarProduct create statement and table name, and the app-wide database
        // version all go to the helper's factory; every method below uses the resulting field.
        helper = PersistenceHelper.getInstance(context, helperDbTag, CellarProduct.SQL_CREATE_TABLE,
                CellarProduct.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public void guardar(CellarProduct cellarProduct){
        // Only COLS[1] to COLS[7] are filled; COLS[0], which list() reads back into setId, is not
        // supplied here.
        ContentValues values = new ContentValues();
        values.put(CellarProduct.COLS[1], cellarProduct.getCellarProductId());
        values.put(CellarProduct.COLS[2], cellarProduct.getCellarName());
        values.put(CellarProduct.COLS[3], cellarProduct.getProductName());
        values.put(CellarProduct.COLS[4], cellarProduct.getStock());
        values.put(CellarProduct.COLS[5], cellarProduct.getProductId());
        values.put(CellarProduct.COLS[6], cellarProduct.getCellarId());
        values.put(CellarProduct.COLS[7], cellarProduct.getCellarIdr());
        helper.insert(CellarProduct.TABLE_NAME,values);
    }

    public List<CellarProduct> list(){
        List<CellarProduct> list = new ArrayList<CellarProduct>();
        // The always-true where 1 keeps every row, and ordering by cellarProductId gives callers a
        // stable order.
        Cursor cursor = helper.customQuery("SELECT * FROM cellar_products where 1 order by cellarProductId asc",null);
        if (cursor == null) {
            return list;
        }
        // An empty result still closes its cursor before the empty list is returned.
        if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        }
        int total = cursor.getCount();
        cursor.moveToFirst();
        // The loop runs for the count read up front and advances with moveToNext after each row,
        // instead of testing what moveToNext returns.
        for(int i = 0;i<total; i++) {
            CellarProduct cellarProduct = new CellarProduct();
            // Columns are found by name through COLS, so the mapping does not depend on the column
            // order of SELECT *.
            int id = cursor.getInt(cursor.getColumnIndex(CellarProduct.COLS[0]));
            int cellarProductId = cursor.getInt(cursor.getColumnIndex(CellarProduct.COLS[1]));
            String cellarName = cursor.getString(cursor.getColumnIndex(CellarProduct.COLS[2]));
            String productName = cursor.getString(cursor.getColumnIndex(CellarProduct.COLS[3]));
            long stock = cursor.getLong(cursor.getColumnIndex(CellarProduct.COLS[4]));
            int productId = cursor.getInt(cursor.getColumnIndex(CellarProduct.COLS[5]));
            int cellarId = cursor.getInt(cursor.getColumnIndex(CellarProduct.COLS[6]));
            int cellarIdr = cursor.getInt(cursor.getColumnIndex(CellarProduct.COLS[7]));

            cellarProduct.setId(id);
            cellarProduct.setCellarProductId(cellarProductId);
            cellarProduct.setCellarName(cellarName);
            cellarProduct.setProductName(productName);
            cellarProduct.setStock(stock);
            cellarProduct.setProductId(productId);
            cellarProduct.setCellarId(cellarId);
            cellarProduct.setCellarIdr(cellarIdr);

            list.add(cellarProduct);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    public void add_CellarProduct(List<CellarProduct> cellarProducts) {

        SQLiteDatabase db = helper.getWritableDatabase();
        // The batch commits only if setTransactionSuccessful runs; an exception on any row leaves
        // endTransaction to roll back the whole batch.
        db.beginTransaction();
        try {
            // One ContentValues is reused, and all seven keys are overwritten on each pass, so no
            // value carries over from one product to the next.
            ContentValues dataToInsert = new ContentValues();
            for (CellarProduct cellarProduct : cellarProducts) {
                dataToInsert.put(CellarProduct.COLS[1], cellarProduct.getCellarProductId());
                dataToInsert.put(CellarProduct.COLS[2], cellarProduct.getCellarName());
                dataToInsert.put(CellarProduct.COLS[3], cellarProduct.getProductName());
                dataToInsert.put(CellarProduct.COLS[4], cellarProduct.getStock());
                dataToInsert.put(CellarProduct.COLS[5], cellarProduct.getProductId());
                dataToInsert.put(CellarProduct.COLS[6], cellarProduct.getCellarId());
                dataToInsert.put(CellarProduct.COLS[7], cellarProduct.getCellarIdr());
                // replace is INSERT OR REPLACE, so a row that clashes on a unique key is swapped
                // in instead of failing.
                db.replace(CellarProduct.TABLE_NAME, null, dataToInsert);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Sums stock over the product's rows in one or more cellars. cellarId is appended as it
     * stands: "5" gives "= 5", while a value with a comma must bring its own parentheses, e.g.
     * "(5,7)" gives "IN (5,7)".
     */
    public double getCellarStock(int codeProduct,String cellarId){
        double out = 0;
        String query = "SELECT stock FROM cellar_products where productId = '"+codeProduct+"' and cellarId ";
        // a comma-separated list of cellars uses IN
        boolean multiple = (cellarId.contains(","))?true:false;

        query += (multiple)?"IN ":"= ";
        query += cellarId;

        Cursor cursor = helper.customQuery(query,null);
        if (cursor == null) {
            return 0;
        }
        // An empty result is not special-cased: total is 0, the loop never runs, and 0 is returned
        // after the cursor closes.
        int total = cursor.getCount();
        cursor.moveToFirst();
        for(int i = 0;i<total; i++) {
            // Stock is read as a double and added up, e.g. rows holding 10 and 4 for cellars (1,2)
            // give 14.0.
            out +=  cursor.getDouble(cursor.getColumnIndex(CellarProduct.COLS[4]));
            cursor.moveToNext();
        }
        cursor.close();
        Log.i("prueba stock",""+out);
        return out;
    }
    //update stock of a product in a cellar
    public boolean update(Product product,String cellar){
        System.out.println("update cellar product = "+cellar+" refere: "+product.getCodigo()+" id: "+product.getIdProduct()+" stock : "+product.getStock());
        // The row is matched by product id and cellar. cellar is spliced in without quotes, so it
        // must already be a literal SQL value such as a numeric id.
        String whereClause = CellarProduct.COLS[5]+" = '"+product.getIdProduct()+"' and " +
                CellarProduct.COLS[6]+" = "+cellar;
        ContentValues out = new ContentValues();
        out.put(CellarProduct.COLS[4],product.getStock());
        // Only stock (COLS[4]) is written, and the boolean comes straight from updateColumn.
        return helper.updateColumn(CellarProduct.TABLE_NAME,out,whereClause);
    }
    //get stock by reference
    public long getStockByRef(String reference){
        // The inner joins to order_details_devolution mean that a reference with no return line
        // yields no row, and so 0.
        String query = "SELECT cp.stock FROM products p INNER JOIN order_details_devolution pd ON p.cod_articulo = pd.cod_ref " +
                " INNER JOIN cellar_products cp ON p.idProduct = cp.productId where pd.cod_ref = ? ";
        Cursor cursor = helper.customQuery(query,new String[]{reference});
        long out = 0;
        if (cursor == null) {
            return 0;
        }
        // Only the first row is read, and with no ORDER BY it is not fixed which cellar's stock
        // that is when several match.
        if (cursor.moveToFirst()) {
            out = cursor.getLong(cursor.getColumnIndex(CellarProduct.COLS[4]));
        }
        cursor.close();
        return out;
    }
    //sold quantity of the product
    public long getSellQuantity(long id){
        // The subquery keeps at most one cellar_products row joined to its product, then joins
        // order_details by article code. SUM therefore counts each detail line once, however many
        // cellars hold the product.
        String query = "SELECT   SUM(pd.cant)  from (SELECT * from  cellar_products cp  INNER JOIN products p ON p.idProduct = cp.productId " +
                "where cp.productId = "+id+" limit 1)  sa INNER JOIN order_details  pd  ON sa.cod_articulo = pd.cod_ref ";
        long out = 0;
        Cursor cursor = helper.customQuery(query,null);
        if (cursor == null) {
            return 0;
        }
        // An aggregate query returns a single row even when nothing matches, so moveToFirst has a
        // row to land on.
        cursor.moveToFirst();
        out = cursor.getLong(0);
        cursor.close();
        return out;
    }
    public long getReturnedQuantity(long id){
        // Same shape as getSellQuantity, but it sums cant from order_details_devolution instead.
        String query = "SELECT   SUM(pd.cant)  from (SELECT * from  cellar_products cp  INNER JOIN products p ON p.idProduct = cp.productId " +
                "where cp.productId = "+id+" limit 1)  sa INNER JOIN order_details_devolution  pd  ON sa.cod_articulo = pd.cod_ref ";
        long out = 0;
        Cursor cursor = helper.customQuery(query,null);
        if (cursor == null) {
            return 0;
        }
        cursor.moveToFirst();
        out = cursor.getLong(0);
        cursor.close();
        return out;
    }
    public long getLastClosingStock(long productId){
        // Picks quantity_closing from the most recent cash close, by created, that has a detail
        // line for this product.
        String query = "SELECT ccd.quantity_closing  from cash_close_detail ccd INNER JOIN " +
                "cash_close cd ON ccd.cash_close_id = cd.id_mysql where ccd.product_id = "+productId+" order by cd.created desc limit 1";
        Cursor cursor = helper.customQuery(query,null);
        long out = 0;
        if (cursor == null) {
            return 0;
        }
        try {
            // On an empty cursor getLong throws, which is why the read is wrapped; the cursor is
            // still closed afterwards.
            cursor.moveToFirst();
            out = cursor.getLong(0);
        }catch (Exception e){
            // no closing found, keep 0
        }
        cursor.close();
        return out;
    }
}
