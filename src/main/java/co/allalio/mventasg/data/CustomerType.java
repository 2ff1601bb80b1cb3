/*
 * Defines the customer_types table and holds one row of it: mvId maps to mv_id, which is UNIQUE,
 * and customerType holds the name column, declared char(20) NOT NULL.
 */
package co.allalio.mventasg.data;

public class CustomerType {

    public static String[] COLS = new String[]{
            "_id",
            "mv_id",
            "name"
    };

    public static String TABLE_NAME = "customer_types";

    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            COLS[0] + " integer primary key autoincrement, " +
            COLS[1] + " unsigned integer NOT NULL, " +
            COLS[2] + " char(20) NOT NULL, " +
            "UNIQUE (" + COLS[1] + ")" +
            ");";

    private int id;
    private int mvId;
    /**
     * Holds the name column, not a numeric code; the numeric code is mvId.
     */
    private String customerType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMvId() {
        return mvId;
    }

    public void setMvId(int mvId) {
        this.mvId = mvId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
}
