/*
 * Bean for a promotion with a reference, customer and type ids, a minimum and an extra amount, a
 * price and mysqlId. It also holds the promotions table schema, which is built from COLS by index
 * when the class loads.
 */
package co.allalio.mventasg.data;

public class Promotion {


    private int id;
    private String reference;
    private long customerId;
    private int typeId;
    private long minimumAmount;
    private long extraAmount;
    private double price;
    private long mysqlId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(long minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public long getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(long extraAmount) {
        this.extraAmount = extraAmount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getMysqlId() {
        return mysqlId;
    }

    public void setMysqlId(long mysqlId) {
        this.mysqlId = mysqlId;
    }

    public static String [] COLS = {
            "_id",
            "reference",
            "customer_id",
            "type_id",
            "minimumAmount",
            "extraAmount",
            "price",
            "mysql_id"
    };

    public static String TABLE_NAME = "promotions";


    /**
     * Must follow COLS and TABLE_NAME, since a static initialiser cannot read a later field by
     * simple name. The UNIQUE clause takes its two column names from Discount.COLS at indexes 2
     * and 7, not from this class's COLS. Building this string therefore initialises Discount, and
     * any change to Discount.COLS changes this table's key. Every column except _id is NOT NULL
     * with no default, so an insert must supply all seven.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " (" +
                COLS[0] + " integer primary key autoincrement, " +
                COLS[1] + " char(40) NOT NULL, " +
                COLS[2] + " unsigned bigint NOT NULL, " +
                COLS[3] + " unsigned integer NOT NULL, " +
                COLS[4] + " unsigned integer NOT NULL, " +
                COLS[5] + " unsigned integer NOT NULL, " +
                COLS[6] + " decimal(17,4) NOT NULL, " +
                COLS[7] + " unsigned bigint NOT NULL, " +
                "UNIQUE (" + Discount.COLS[2] + "," + Discount.COLS[7] + ")" +
                ");";
}
