/*
 * Describes the catalog_customers table, which pairs a catalog id with a customer id, and holds
 * one pair as a plain bean.
 */
package co.allalio.mventasg.data;

public class CatalogCustomer {
    
    public static String COLS[] = {"_id", "catalog_id", "customer_id"};

    public static String TABLE_NAME = "catalog_customers";

    /**
     * UNIQUE on the pair means a second plain insert of the same catalog and customer fails, while
     * a replace removes the earlier row. Both ids default to 0, and SQLite's integer affinity
     * stores the quoted '0' as a number.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + COLS[0] + " integer primary key autoincrement," +
            " " + COLS[1] + " int(11) NOT NULL DEFAULT '0'," +
            " " + COLS[2] + " int(11) NOT NULL DEFAULT '0'," +
            " UNIQUE (" + COLS[1] + "," + COLS[2] + "));";
    
    private int id; // _id
    private long catalogId; // catalog_id
    private long customerId; // customer_id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(long catalogId) {
        this.catalogId = catalogId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }
}
