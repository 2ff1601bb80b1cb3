/*
 * Defines the customer_identification_types table and holds one row of it: a local _id, a mysql_id
 * that the create statement makes UNIQUE, a short name declared char(4) and a full name.
 */
package co.allalio.mventasg.data;

public class IdentificationType {

    public static String[] COLS = new String[]{
            "_id",
            "mysql_id",
            "short_name",
            "name"
    };

    public static String TABLE_NAME = "customer_identification_types";

    /**
     * Both name columns are NOT NULL with no default, so an insert must supply them, and a second
     * row with the same mysql_id is rejected.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            COLS[0] + " integer primary key autoincrement, " +
            COLS[1] + " unsigned integer NOT NULL, " +
            COLS[2] + " char(4) NOT NULL, " +
            COLS[3] + " char(50) NOT NULL, " +
                    "UNIQUE (" + COLS[1] + ")" +
            ");";

    private int id;
    private int mysqlId;
    private String shortName;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMysqlId() {
        return mysqlId;
    }

    public void setMysqlId(int mysqlId) {
        this.mysqlId = mysqlId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
