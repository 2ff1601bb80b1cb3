/*
 * Bean for a payment type (local id, numeric code and name), plus the schema of the payment_type
 * table, whose create statement takes column names from COLS by index when the class loads.
 */
package co.allalio.mventasg.data;

public class PaymentType {

    private int id;
    private int paymentTypeCode;
    private String paymentTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public void setPaymentTypeCode(int paymentTypeCode) {
        this.paymentTypeCode = paymentTypeCode;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public static String [] COLS = {
            "_id",
            "cod_payment",
            "payment_name"
    };

    public static String TABLE_NAME = "payment_type";


    /**
     * The UNIQUE clause on cod_payment allows at most one row per code. A second insert with the
     * same code violates the constraint unless the insert names a conflict policy.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "+TABLE_NAME+" ("+
                    COLS[0]+" integer primary key autoincrement, "+
                    COLS[1]+" unsigned integer NOT NULL, "+
                    COLS[2]+" char(100) NOT NULL, " +
                    "UNIQUE ("+COLS[1]+")" +
                    ");";

}
