/*
 * Describes the user_gps_status table and holds one GPS status change with its date and send
 * state. SQL_CREATE_TABLE builds the DDL from COLS by index.
 */
package co.allalio.mventasg.data;

/**
 * One change of the GPS status (type): state "N" until it is sent, then "S".
 */
public class UserGpsStatus {

    public static String[] COLS = {
            "_id",
            "type",
            "date",
            "state"
    };

    public static String TABLE_NAME = "user_gps_status";

    /**
     * type and date are NOT NULL, so an insert missing either fails. state defaults to 'N', so a
     * change inserted without it waits as unsent. date is char(20) text and compares as a string.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(20) NOT NULL, "
            + COLS[3] + " char(1) DEFAULT 'N'"
            + ");";

    private int id;
    private int type;
    private String date;
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
