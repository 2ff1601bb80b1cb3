/*
 * Holds a document type with a minimum, a maximum and a current number set through the
 * constructor, plus the resolutions table schema. Unlike the other data classes, it exposes static
 * getters and setters for COLS, TABLE_NAME and SQL_CREATE_TABLE. All three are therefore shared,
 * replaceable state for every user of the class.
 */
package co.allalio.mventasg.data;

public class Resolution {

    private int id;
    private String typeDocument;
    private long minNum;
    private long maxNum;
    private long current;

    /**
     * Sets every field except id, which stays 0 until setId is called. Nothing here checks that
     * current lies between minNum and maxNum.
     */
    public Resolution(String typeDocument, long minNum, long maxNum, long current){
        this.typeDocument = typeDocument;
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.current = current;
    }


    public static String[] getCOLS() {
        return COLS;
    }

    public static void setCOLS(String[] COLS) {
        Resolution.COLS = COLS;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Replaces only the shared table name. SQL_CREATE_TABLE was built from the old name at class
     * load and keeps it unless setSqlCreateTable is also called.
     */
    public static void setTableName(String tableName) {
        TABLE_NAME = tableName;
    }

    public static String getSqlCreateTable() {
        return SQL_CREATE_TABLE;
    }

    public static void setSqlCreateTable(String sqlCreateTable) {
        SQL_CREATE_TABLE = sqlCreateTable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }

    public long getMinNum() {
        return minNum;
    }

    public void setMinNum(long minNum) {
        this.minNum = minNum;
    }

    public long getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(long maxNum) {
        this.maxNum = maxNum;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public static String [] COLS = {
            "_id",
            "type_document",
            "min_num",
            "max_num",
            "current"
    };

    public static String TABLE_NAME = "resolutions";

    /**
     * Every column has a default (type_document '' and each number 0), so an insert may omit any
     * of them.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "+TABLE_NAME+" ("+
                    COLS[0]+" integer primary key autoincrement, "+
                    COLS[1]+" char(20) DEFAULT '', "+
                    COLS[2]+" int(11) Default 0, "+
                    COLS[3]+" int(11) Default 0, "+
                    COLS[4]+" int(11) DEFAULT 0 "+
            ");";
}
