/*
 * Describes one row of "cellar_products", which stores a cellar and a product by both name and
 * numeric id, together with a stock amount. COLS supplies the column names by position to
 * SQL_CREATE_TABLE, and the fields mirror those columns through getters and setters. Every column
 * except _id and stock is NOT NULL with no default, so an insert has to provide all of them, while
 * stock may be left null.
 */
package co.allalio.mventasg.data;

public class CellarProduct {
    public static String[] COLS = new String[]{
            "_id",
            "cellarProductId",
            "cellarName",
            "productName",
            "stock",
            "productId",
            "cellarId",
            "cellarIdr"};
    public static String TABLE_NAME = "cellar_products";

    /**
     * Reads COLS[0] through COLS[7] in order, so adding a column means extending both the array
     * and this statement at the same position.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " unsigned integer NOT NULL, "
                    + COLS[2] + " char(30) NOT NULL, "
                    + COLS[3] + " char(30) NOT NULL, "
                    + COLS[4] + " decimal(17,2)  DEFAULT NULL, "
                    + COLS[5] + " unsigned integer NOT NULL, "
                    + COLS[6] + " unsigned integer NOT NULL, "
                    + COLS[7] + " unsigned integer NOT NULL );";
    /**
     * id maps to the autoincrement _id key and stays 0 on a new object until it is set. The other
     * int fields also start at Java's default of 0.
     */
    private int id;
    private int cellarProductId;
    private String cellarName;
    private String productName;
    private long stock;
    private int productId;
    private int cellarId;
    /**
     * cellarIdr is its own NOT NULL column, stored independently of cellarId, and neither field is
     * derived from the other.
     */
    private int cellarIdr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCellarProductId() {
        return cellarProductId;
    }

    public void setCellarProductId(int cellarProductId) {
        this.cellarProductId = cellarProductId;
    }

    public String getCellarName() {
        return cellarName;
    }

    public void setCellarName(String cellarName) {
        this.cellarName = cellarName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCellarId() {
        return cellarId;
    }

    public void setCellarId(int cellarId) {
        this.cellarId = cellarId;
    }

    public int getCellarIdr() {
        return cellarIdr;
    }

    public void setCellarIdr(int cellarIdr) {
        this.cellarIdr = cellarIdr;
    }
}
