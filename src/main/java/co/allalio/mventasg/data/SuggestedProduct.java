/*
 * Describes a table linking a product reference to a customer, both stored as char(40) text, plus
 * a row object. The autoincrement _id key exists only in the table; the object carries just the
 * two text values.
 */
package co.allalio.mventasg.data;

public class SuggestedProduct {
    public static String[] COLS = {
            "_id",
            "productReference",
            "customer_id",
    };
    public static String TABLE_NAME = "suggestedProduct";
    public static String SQL_CREATE_TABLE = "create table if not exists " + SuggestedProduct.TABLE_NAME + " (" +
            SuggestedProduct.COLS[0] + " integer primary key autoincrement, " +
            SuggestedProduct.COLS[1] + " char(40) NOT NULL, " +
            SuggestedProduct.COLS[2] + " char(40) NOT NULL, " +
            "UNIQUE ("+ SuggestedProduct.COLS[0] + "));";

    private String productReference;
    /**
     * customerId is a String, matching the text column rather than a numeric id.
     */
    private String customerId;

    public String getProductReference() {
        return productReference;
    }

    public void setProductReference(String productReference) {

        this.productReference = productReference;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
