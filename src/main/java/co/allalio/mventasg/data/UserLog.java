/*
 * Describes the user_logs table and holds one entry, with level, type, message, date and send
 * state all kept as strings. SQL_CREATE_TABLE builds the DDL from COLS by index.
 */
package co.allalio.mventasg.data;

/**
 * One log entry of the app: state "N" until it is sent, then "S".
 */
public class UserLog {

    public static String[] COLS = {
            "_id",
            "level",
            "type",
            "message",
            "date",
            "state"
    };

    public static String TABLE_NAME = "user_logs";

    /**
     * Only date is NOT NULL. level and type default to '', message is text with no declared
     * length, and state defaults to 'N'. An entry inserted with just a date is therefore stored as
     * unsent with empty fields.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(20) DEFAULT '', "
            + COLS[2] + " char(50) DEFAULT '', "
            + COLS[3] + " text DEFAULT '', "
            + COLS[4] + " char(20) NOT NULL, "
            + COLS[5] + " char(1) DEFAULT 'N'"
            + ");";

    private int id;
    /**
     * A string here, unlike the integer level of UserBateryLevel.
     */
    private String level;
    private String type;
    private String message;
    private String date;
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
