/*
 * Holds one attachment row and its SQLite schema. _id is a local autoincrement key, while mysql_id
 * is NOT NULL and carries a UNIQUE constraint. A second plain insert with an existing mysql_id is
 * therefore rejected.
 */
package co.allalio.mventasg.data;

/**
 * One downloadable file (a PDF) of an owner. mysql_id is the server id and is UNIQUE, so a
 * replace with the same id overwrites the row.
 */
public class AttachmentFile {

    public static String[] COLS = {
            "_id",
            "mysql_id",
            "name",
            "url",
            "owner",
            "type",
            "date"
    };

    public static String TABLE_NAME = "attachments";

    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned bigint NOT NULL, "
            + COLS[2] + " char(100) DEFAULT '', "
            + COLS[3] + " char(250) DEFAULT '', "
            + COLS[4] + " char(50) DEFAULT '', "
            + COLS[5] + " char(20) DEFAULT '', "
            + COLS[6] + " char(20) DEFAULT '', "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int id;
    /**
     * A long because the column is declared bigint; an int would overflow past 2147483647.
     */
    private long mysqlId;
    private String name;
    private String url;
    private String owner;
    private String type;
    private String date;

    /**
     * The id has only a setter, so the local _id cannot be read back through this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getMysqlId() {
        return mysqlId;
    }

    public void setMysqlId(long mysqlId) {
        this.mysqlId = mysqlId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
