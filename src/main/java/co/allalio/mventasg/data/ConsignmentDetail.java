/*
 * Describes one row of "consignment_details", which links a consignment id to a collection id with
 * an amount. The table is built from COLS by index. Its UNIQUE pair (consignment_id,
 * collection_id) allows each collection at most once per consignment.
 */
package co.allalio.mventasg.data;

public class ConsignmentDetail {
    public static String[] COLS = new String[]{
            "_id",
            "consignment_id",
            "collection_id",
            "value"};
    public static String TABLE_NAME = "consignment_details";

    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " unsigned integer NOT NULL, "
                    + COLS[2] + " char(20) NOT NULL, "
                    + COLS[3] + " decimal(22,2) NOT NULL, "
                    + "UNIQUE (" + COLS[1] + "," + COLS[2] + "));";

    private int id;
    private int consignmentId;
    /**
     * collection_id is a char(20) text column while consignment_id is numeric, and the fields
     * follow those types: a String here and an int above.
     */
    private String collectionId;
    private double value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConsignmentId() {
        return consignmentId;
    }

    public void setConsignmentId(int consignmentId) {
        this.consignmentId = consignmentId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
