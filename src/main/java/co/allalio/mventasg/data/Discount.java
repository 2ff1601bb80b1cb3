/*
 * Defines the discounts table and holds one discount row. Each row ties a reference and a
 * customer_id to a rate, an optional amount range, a due date kept as text, a mysql_id and a type.
 * The create statement declares no UNIQUE clause, so the same mysql_id can be inserted more than
 * once.
 */
package co.allalio.mventasg.data;

public class Discount {

    /**
     * The trailing comma after type is allowed in a Java array initializer and adds no element, so
     * COLS has nine entries, indexes 0 to 8.
     */
    public static String COLS[] = new String[]{
            "_id",
            "reference",
            "customer_id",
            "discount_rate",
            "min_amount",
            "max_amount",
            "discount_due_date",
            "mysql_id",
            "type",
    };

    public static String TABLE_NAME = "discounts";

    /**
     * min_amount, max_amount and discount_due_date may be NULL, and type defaults to ''.
     * reference, customer_id, discount_rate and mysql_id are NOT NULL with no default, so every
     * insert must supply them.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            COLS[0] + " integer primary key autoincrement, " +
            COLS[1] + " char(40) NOT NULL, " +
            COLS[2] + " unsigned bigint NOT NULL, " +
            COLS[3] + " decimal(4,2) NOT NULL, " +
            COLS[4] + " decimal(5,2) , " +
            COLS[5] + " decimal(5,2) , " +
            COLS[6] + " char(20),  " +
            COLS[7] + " unsigned bigint NOT NULL ,  " +
            COLS[8] + " char(20) DEFAULT ''  " +

            ");";

    private int id;
    private String reference;
    private long customerId;
    private double discountRate;
    /**
     * Holds the min_amount column despite the field name; max_discount below holds max_amount.
     */
    private double min_discount;
    private double max_discount;
    /**
     * Due date kept as the char(20) text of discount_due_date, with no date parsing here.
     */
    private String discoutnDueDate;
    private long mysqlId;
    private String type;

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

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public double getMin_discount() {
        return min_discount;
    }

    public void setMin_discount(double min_discount) {
        this.min_discount = min_discount;
    }

    public double getMax_discount() {
        return max_discount;
    }

    public void setMax_discount(double max_discount) {
        this.max_discount = max_discount;
    }

    public String getDiscoutnDueDate() {
        return discoutnDueDate;
    }

    public void setDiscoutnDueDate(String discoutnDueDate) {
        this.discoutnDueDate = discoutnDueDate;
    }

    public long getMysqlId() {
        return mysqlId;
    }

    public void setMysqlId(long mysqlId) {
        this.mysqlId = mysqlId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
