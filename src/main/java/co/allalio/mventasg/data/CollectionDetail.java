/*
 * Describes one row of "collection_details", which links a collection id to an invoice id with an
 * amount and a one-character status. The table is created from COLS by position. Its UNIQUE pair
 * (collection_id, invoice_id) lets each invoice appear at most once per collection. Getters and
 * setters pass values through without any checks.
 */
package co.allalio.mventasg.data;

public class CollectionDetail {
    public static String[] COLS = new String[]{
            "_id",
            "collection_id",
            "invoice_id",
            "value",
            "status"};
    public static String TABLE_NAME = "collection_details";

    /**
     * All four data columns are NOT NULL with no defaults, and status is char(1), so a
     * single-letter code is expected there.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " unsigned integer NOT NULL, "
                    + COLS[2] + " unsigned integer NOT NULL, "
                    + COLS[3] + " decimal(22,2) NOT NULL, "
                    + COLS[4] + " char(1) NOT NULL, "
                    + "UNIQUE (" + COLS[1] + "," + COLS[2] + "));";

    private int id;
    private int colllectionId;
    private long invoiceId;
    private double value;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColllectionId() {
        return colllectionId;
    }

    public void setColllectionId(int colllectionId) {
        this.colllectionId = colllectionId;
    }

    public long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
