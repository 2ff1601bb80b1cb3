/*
 * Holds one stored location point of the user. COLS and SQL_CREATE_TABLE define location_users,
 * and the fields carry latitude, longitude and date as strings.
 */
package co.allalio.mventasg.data;

/**
 * One point where the user was located. The map of the interactive route draws them.
 */
public class LocationUser {

    public static String[] COLS = {
            "_id",
            "latitude",
            "longitude",
            "date"
    };

    public static String TABLE_NAME = "location_users";

    /**
     * All three data columns are NOT NULL with defaults. An insert that leaves one out stores '0'
     * for a coordinate or '' for the date, rather than failing. Coordinates are text, so readers
     * have to parse them.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(20) NOT NULL DEFAULT '0', "
            + COLS[2] + " char(20) NOT NULL DEFAULT '0', "
            + COLS[3] + " char(20) NOT NULL DEFAULT ''"
            + ");";

    private int id;
    private String latitude;
    private String longitude;
    private String date;

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
