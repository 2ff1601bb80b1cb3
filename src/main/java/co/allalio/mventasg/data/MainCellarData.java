/*
 * Describes one warehouse entry and its main_cellar table. Unlike the neighbouring data classes,
 * it has a constructor taking every field but id and static accessors over its schema fields.
 */
package co.allalio.mventasg.data;

public class MainCellarData {
    private int id;
    private long cellarId;
    private String cellarName;
    private String uniqueCode;
    private int type;

    /**
     * id is not a parameter, so it stays 0 until setId supplies the autoincremented _id.
     */
    public MainCellarData(long cellarId, String cellarName, String uniqueCode, int type) {
        this.cellarId = cellarId;
        this.cellarName = cellarName;
        this.uniqueCode = uniqueCode;
        this.type = type;
    }

    public static String[] getCOLS() {
        return COLS;
    }

    /**
     * These static setters replace only their own field. SQL_CREATE_TABLE was already built from
     * the original COLS and TABLE_NAME, so changing either has no effect on it unless
     * setSqlCreateTable is also called.
     */
    public static void setCOLS(String[] COLS) {
        MainCellarData.COLS = COLS;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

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

    public long getCellarId() {
        return cellarId;
    }

    public void setCellarId(long cellarId) {
        this.cellarId = cellarId;
    }

    public String getCellarName() {
        return cellarName;
    }

    public void setCellarName(String cellarName) {
        this.cellarName = cellarName;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static String[] COLS = {
            "_id",
            "cellar_id",
            "cellar_name",
            "unique_code",
            "type"
    };

    public static String TABLE_NAME = "main_cellar";

    /**
     * cellar_id and unique_code are NOT NULL. cellar_name defaults to '' and type to 0 when an
     * insert omits them.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " int(11) NOT NULL, "
            + COLS[2] + " char(20) DEFAULT '', "
            + COLS[3] + " char(20) NOT NULL, "
            + COLS[4] + " int DEFAULT 0 "
            + ");";
}
