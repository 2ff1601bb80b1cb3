/*
 * Holds one bank row and its SQLite schema, with SQL_CREATE_TABLE reading COLS by index. name is
 * NOT NULL, and account_number defaults to an empty string. The local _id can be set but not read.
 */
package co.allalio.mventasg.data;

/**
 * One bank account a consignment can be made to. mv_id is the server id and is UNIQUE.
 */
public class Bank {

    public static String[] COLS = {
            "_id",
            "mv_id",
            "name",
            "account_number"
    };

    public static String TABLE_NAME = "banks";

    /**
     * Because of the UNIQUE constraint on mv_id, a plain insert of a second row with the same
     * mv_id fails.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + COLS[3] + " char(50) DEFAULT '', "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int id;
    private int mvId;
    private String name;
    private String accountNumber;

    public void setId(int id) {
        this.id = id;
    }

    public int getMvId() {
        return mvId;
    }

    public void setMvId(int mvId) {
        this.mvId = mvId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
