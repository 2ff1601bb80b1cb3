/*
 * Describes a cash_close_detail SQLite row and holds one as an object. Static COLS, TABLE_NAME and
 * SQL_CREATE_TABLE give the ordered column names, the table name and the CREATE statement.
 * Instance fields mirror the columns in the same order; one constructor sets them, and getters and
 * setters read or change them. cash_close_id is a plain int column, declared with no foreign key.
 */
package co.allalio.mventasg.data;

public class CashCloseDetailsData {

    /**
     * Index order is fixed: COLS[4] is cash_close_id, and COLS[5] to COLS[8] are the four
     * quantities.
     */
    public static String COLS[] = {"_id", "product_id", "product_name","reference","cash_close_id", "quantity_sales", "quantity_returns", "quantity_closing","last_quantity_closing"};

    public static String TABLE_NAME = "cash_close_detail";

    /**
     * The four quantity columns default to 0, so a row inserted without them reads back 0. The
     * string is built once at class load, so later changes to COLS or TABLE_NAME do not rebuild
     * it.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + COLS[0] + " integer primary key autoincrement," +
            " " + COLS[1] + " int(11) NOT NULL," +
            " " + COLS[2] + " char(20) DEFAULT ''," +
            " " + COLS[3] + " char(20) DEFAULT ''," +
            " " + COLS[4] + " int(11) NOT NULL," +
            " " + COLS[5] + " int(11) DEFAULT 0," +
            " " + COLS[6] + " int(11) DEFAULT 0," +
            " " + COLS[7] + " int(11) DEFAULT 0," +
            " " + COLS[8] + " int(11) DEFAULT 0" +
            " );";
    private int id;
    private long productId;
    private String productName;
    private String reference;
    private long cashCloseId;
    /**
     * The quantity fields are long while the columns are int(11). SQLite ignores the declared
     * width and stores integers up to 64 bits, so values keep their full range.
     */
    private long salesQuantity;
    private long returnQuantity;
    private long closingQuantity;
    private long lastClosingQuantity;

    /**
     * Arguments follow COLS order, from _id to last_quantity_closing.
     */
    public CashCloseDetailsData(int id, long productId, String productName, String reference, long cashCloseId, long salesQuantity, long returnQuantity, long closingQuantity, long lastClosingQuantity) {
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.reference = reference;
        this.cashCloseId = cashCloseId;
        this.salesQuantity = salesQuantity;
        this.returnQuantity = returnQuantity;
        this.closingQuantity = closingQuantity;
        this.lastClosingQuantity = lastClosingQuantity;
    }

    public static String[] getCOLS() {
        return COLS;
    }

    /**
     * Replaces the array for every user of the class; SQL_CREATE_TABLE keeps the names it was
     * built with.
     */
    public static void setCOLS(String[] COLS) {
        CashCloseDetailsData.COLS = COLS;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Affects later uses of TABLE_NAME, but not the already built SQL_CREATE_TABLE.
     */
    public static void setTableName(String tableName) {
        TABLE_NAME = tableName;
    }

    public static String getSqlCreateTable() {
        return SQL_CREATE_TABLE;
    }

    /**
     * Replaces the shared CREATE statement; nothing checks it against COLS.
     */
    public static void setSqlCreateTable(String sqlCreateTable) {
        SQL_CREATE_TABLE = sqlCreateTable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getCashCloseId() {
        return cashCloseId;
    }

    public void setCashCloseId(long cashCloseId) {
        this.cashCloseId = cashCloseId;
    }

    public long getSalesQuantity() {
        return salesQuantity;
    }

    public void setSalesQuantity(long salesQuantity) {
        this.salesQuantity = salesQuantity;
    }

    public long getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(long returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public long getClosingQuantity() {
        return closingQuantity;
    }

    public void setClosingQuantity(long closingQuantity) {
        this.closingQuantity = closingQuantity;
    }

    public long getLastClosingQuantity() {
        return lastClosingQuantity;
    }

    public void setLastClosingQuantity(long lastClosingQuantity) {
        this.lastClosingQuantity = lastClosingQuantity;
    }
}
