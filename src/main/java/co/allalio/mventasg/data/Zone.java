/*
 * Describes the zones table and holds one zone with its city. SQL_CREATE_TABLE builds the DDL from
 * COLS by index and appends a table-level UNIQUE constraint on code after the column clauses.
 */
package co.allalio.mventasg.data;

/**
 * One zone of the user. code is the server id and is UNIQUE; it also names the zone's KML.
 */
public class Zone {

    public static String[] COLS = {
            "_id",
            "code",
            "name",
            "city_id"
    };

    public static String TABLE_NAME = "zones";

    /**
     * A second row with an existing code breaks the UNIQUE constraint, so a plain insert of a zone
     * already stored fails. city_id defaults to 0 when left out, and name is NOT NULL.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + COLS[3] + " unsigned integer DEFAULT 0, "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int id;
    private int code;
    private String name;
    private int cityId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
