/*
 * Plain holder for one order payment term. COLS and SQL_CREATE_TABLE define order_payment_methods,
 * and days and name mirror its two data columns.
 */
package co.allalio.mventasg.data;

/**
 * One payment term of an order: days of credit and its name.
 */
public class OrderPaymentMethod {

    public static String[] COLS = {
            "_id",
            "days",
            "name"
    };

    public static String TABLE_NAME = "order_payment_methods";

    /**
     * Unlike the code-keyed lookup tables, this one has no UNIQUE constraint, so inserting the
     * same term twice stores two rows.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL"
            + ");";

    private int id;
    private int days;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
