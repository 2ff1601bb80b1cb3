/*
 * Describes a cash_close SQLite row and holds one as an object. Static COLS, TABLE_NAME and
 * SQL_CREATE_TABLE give the ordered column names, the table name and the CREATE statement built
 * from them. The instance fields mirror those columns one to one; they are filled by the
 * all-fields constructor and read or changed through getters and setters. The static setters
 * replace the shared values for every user of the class.
 */
package co.allalio.mventasg.data;

public class CashCloseData {
    /**
     * Order fixes each column's index here and in SQL_CREATE_TABLE. For example, COLS[8] is
     * id_mysql and COLS[9] is is_sent.
     */
    public static String COLS[] = {"_id", "cellar_id", "cellar_name", "user_id", "user_name", "created", "comment", "modified","id_mysql","is_sent"};

        public static String TABLE_NAME = "cash_close";

        /**
         * Built once when the class loads, after COLS and TABLE_NAME. Changing either later
         * through the setters does not rebuild this string. cellar_id, user_id, id_mysql and
         * is_sent are NOT NULL with no default; the other text columns default to an empty string.
         */
        public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME +
                " (" + COLS[0] + " integer primary key autoincrement," +
                " " + COLS[1] + " int(11) NOT NULL," +
                " " + COLS[2] + " char(20) DEFAULT ''," +
                " " + COLS[3] + " char(20) NOT NULL," +
                " " + COLS[4] + " char(20) DEFAULT ''," +
                " " + COLS[5] + " char(20) DEFAULT ''," +
                " " + COLS[6] + " char(500) DEFAULT ''," +
                " " + COLS[7] + " char(20) DEFAULT ''," +
                " " + COLS[8] + " int(11) NOT NULL," +
                " " + COLS[9] + " bool NOT NULL" +
                " );";
    /**
     * Local key stored in _id; idMysql holds the separate id_mysql value.
     */
    private int id;
    private long cellarId;
    private String cellarName;
    private String userId;
    private String userName;
    private String created;
    private String comment;
    private String modified;
    private long idMysql;
    /**
     * Maps to is_sent, declared bool. SQLite has no boolean type, so the value is kept with
     * numeric affinity.
     */
    private boolean isSent;

    /**
     * Arguments follow COLS order, from _id through is_sent.
     */
    public CashCloseData(int id, long cellarId, String cellarName, String userId, String userName, String created, String comment, String modified, long idMysql, boolean isSent) {
        this.id = id;
        this.cellarId = cellarId;
        this.cellarName = cellarName;
        this.userId = userId;
        this.userName = userName;
        this.created = created;
        this.comment = comment;
        this.modified = modified;
        this.idMysql = idMysql;
        this.isSent = isSent;
    }

    public static String[] getCOLS() {
        return COLS;
    }

    /**
     * Replaces the array for all users of the class; SQL_CREATE_TABLE keeps the names it was built
     * with.
     */
    public static void setCOLS(String[] COLS) {
        CashCloseData.COLS = COLS;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Affects every later use of TABLE_NAME, but not the already built SQL_CREATE_TABLE.
     */
    public static void setTableName(String tableName) {
        TABLE_NAME = tableName;
    }

    public static String getSqlCreateTable() {
        return SQL_CREATE_TABLE;
    }

    /**
     * Replaces the shared CREATE statement; nothing checks that it still matches COLS.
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public long getIdMysql() {
        return idMysql;
    }

    public void setIdMysql(long idMysql) {
        this.idMysql = idMysql;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }
}
