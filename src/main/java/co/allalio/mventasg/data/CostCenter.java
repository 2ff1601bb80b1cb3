/*
 * Maps one row of the cost_centers table to a plain object. COLS lists the column names,
 * SQL_CREATE_TABLE builds the table from them by index, and the getters and setters carry the
 * three data columns. The object holds no _id, so cost_center_id is the only key it carries.
 */
package co.allalio.mventasg.data;

/**
 * One cost center of the user. cost_center_id is the server id and is UNIQUE.
 */
public class CostCenter {

    /**
     * SQL_CREATE_TABLE reads these names by position, so reordering the array changes which type
     * each column gets.
     */
    public static String[] COLS = {
            "_id",
            "cost_center_id",
            "name",
            "user_id"
    };

    public static String TABLE_NAME = "cost_centers";

    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + COLS[3] + " char(15) DEFAULT '', "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int costCenterId;
    private String costCenterName;
    private String userId;

    public int getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(int costCenterId) {
        this.costCenterId = costCenterId;
    }

    public String getCostCenterName() {
        return costCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
