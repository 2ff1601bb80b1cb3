/*
 * Describes one row of "credit_notes": a customer id, a document label, a number, a value, a date
 * and a used flag. The class offers only a constructor that takes everything except id, so objects
 * start fully populated and id stays 0 until setId is called. COLS feeds SQL_CREATE_TABLE by
 * position, and every non-key column has a default, so an insert may omit any of them.
 */
package co.allalio.mventasg.data;

public class CreditNote {
    public static String[] COLS = new String[]{
            "_id",
            "customer_id",
            "document",
            "number",
            "value",
            "fecha",
            "used_flag"};
    public static String TABLE_NAME = "credit_notes";

    /**
     * The Java field date corresponds to the column fecha, and usedFlag to used_flag, a bool
     * column that defaults to 0.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " int(11)  NOT NULL DEFAULT '0', "
                    + COLS[2] + " char(40)  DEFAULT '', "
                    + COLS[3] + " char(400)  DEFAULT '', "
                    + COLS[4] + " decimal(22,2)  DEFAULT 0, "
                    + COLS[5] + " char(40)  DEFAULT '', "
                    + COLS[6] + " bool  DEFAULT 0 );";

    /**
     * These fields are package-private, so other classes in co.allalio.mventasg.data can read or
     * write them directly without going through the accessors.
     */
    int id;
    long customerId;
    String document;
    String number;
    double value;
    String date;
    boolean usedFlag;

    /**
     * Leaves id unset, so a note read back from the database needs setId after construction to
     * carry its _id.
     */
    public CreditNote(long customerId, String document, String number, double value, String date, boolean usedFlag) {
        this.customerId = customerId;
        this.document = document;
        this.number = number;
        this.value = value;
        this.date = date;
        this.usedFlag = usedFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(boolean usedFlag) {
        this.usedFlag = usedFlag;
    }
}
