/*
 * Describes one row of "collection_history", keyed by an autoincrement _id and holding a customer
 * id, a text value in stringCollection and a totalPagado amount. Every non-key column defaults to
 * null, so a row can be inserted with only some of them set. The fields mirror the columns
 * one-for-one.
 */
package co.allalio.mventasg.data;

public class CollectionHistory {
    public static String[] COLS = new String[]{
            "_id",
            "customerId",
            "stringCollection",
            "totalPagado"
    };
    public static String TABLE_NAME = "collection_history";

    /**
     * Takes column names from COLS by index 0 to 3. With the explicit null defaults, an omitted
     * column is stored empty rather than making the insert fail.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " VARCHAR(50) default null, "
                    + COLS[2] + " VARCHAR(255) default null, "
                    + COLS[3] + " unsigned integer default null, "
                    + "UNIQUE (" + COLS[0] + "));";

    private int id;
    private String customerId;
    private String stringCollection;
    private int totalPagado;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getTotalPagado() {
        return totalPagado;
    }

    public void setTotalPagado(int totalPagado) {
        this.totalPagado = totalPagado;
    }

    public String getStringCollection() {
        return stringCollection;
    }

    public void setStringCollection(String stringCollection) {
        this.stringCollection = stringCollection;
    }
}
