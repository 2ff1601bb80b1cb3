/*
 * Maps one row of the messages table to an object. COLS gives eleven column names,
 * SQL_CREATE_TABLE types them by index, and ten fields carry them in the same order. state has no
 * field here, so an instance never carries the read mark; it exists only in the table.
 */
package co.allalio.mventasg.data;

/**
 * One chat message. sent is "0" for a message written here and "1" for one received;
 * state becomes 1 once it is read. flag is read back as it is stored and stays null when nothing
 * sets it.
 */
public class Message {

    public static String[] COLS = {
            "_id",
            "from_code",
            "from_name",
            "to_code",
            "subject",
            "body",
            "sent",
            "date",
            "mysqlid",
            "state",
            "flag"
    };

    public static String TABLE_NAME = "messages";

    /**
     * from_code, to_code and sent are NOT NULL with no default, so an insert must supply all
     * three. date has no default and stays null when left out. mysqlid defaults to the string '0'.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(15) NOT NULL, "
            + COLS[2] + " char(100) DEFAULT '', "
            + COLS[3] + " char(15) NOT NULL, "
            + COLS[4] + " char(100) DEFAULT '', "
            + COLS[5] + " char(500) DEFAULT '', "
            + COLS[6] + " char(1) NOT NULL, "
            + COLS[7] + " DATETIME, "
            + COLS[8] + " char(20) DEFAULT '0', "
            + COLS[9] + " bool DEFAULT 0, "
            + COLS[10] + " char(1) DEFAULT NULL"
            + ");";

    private int id;
    private String fromCode;
    private String fromName;
    private String toCode;
    private String subject;
    private String body;
    /**
     * A one-character text value, not a boolean, so compare it with "0" or "1" as strings.
     */
    private String sent;
    /**
     * Text as read from the DATETIME column; nothing here parses or formats it.
     */
    private String date;
    /**
     * Held as text. The column defaults to '0', so a row inserted without it reads back as "0".
     */
    private String mysqlid;
    private String flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromCode() {
        return fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMysqlid() {
        return mysqlid;
    }

    public void setMysqlid(String mysqlid) {
        this.mysqlid = mysqlid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
