/*
 * Holds one suggested-product row and defines the SQLite table that stores it. SQL_CREATE_TABLE is
 * built from COLS by position, so each COLS index fixes the column it names both in the schema and
 * in the code that reads and writes rows.
 */
package co.allalio.mventasg.data;

public class Suggested_Product {
    private int idx;
    private int order_id;
    private String product_reference;
    private int quantity;
    private int customer_id;

    /**
     * Index 0 is the autoincrement key and is never written by callers. The other indexes map to
     * the fields below, so reordering this array changes which value lands in which column.
     */
    public static String[] COLS = {
            "_id",
            "idx",
            "order_id",
            "productReference",
            "quantity",
            "customer_id"
    };

    public static String TABLE_NAME = "suggested_Product";

    /**
     * Because of "if not exists", an already created table keeps whatever schema it had. Editing
     * this string does not alter existing databases.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " unsigned integer NOT NULL, "
            + COLS[3] + " char(40) NOT NULL, "
            + COLS[4] + " unsigned integer NOT NULL, "
            + COLS[5] + " unsigned integer NOT NULL, "
            + "UNIQUE (" + COLS[0] + ")"
            +");";

    public Suggested_Product() {
    }
    public int getIndex() {
        return idx;
    }

    public void setIndex(int index) {
        this.idx = index;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getProduct_reference() {
        return product_reference;
    }

    public void setProduct_reference(String product_reference) {
        this.product_reference = product_reference;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
