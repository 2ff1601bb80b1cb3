/*
 * Plain holder for one queued photo. COLS and SQL_CREATE_TABLE define the pictures table, and
 * path, name and state mirror its data columns, with no field for _id.
 */
package co.allalio.mventasg.data;

/**
 * One photo waiting to be uploaded: state 0 while pending, 1 once sent.
 */
public class Pictures {

    public static String[] COLS = {
            "_id",
            "path",
            "name",
            "state"
    };

    public static String TABLE_NAME = "pictures";

    /**
     * path and name are NOT NULL, so an insert must give both. state defaults to 0, so a new row
     * starts pending without naming it.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(250) NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + COLS[3] + " unsigned integer DEFAULT 0"
            + ");";

    private String path;
    private String name;
    private int state;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
