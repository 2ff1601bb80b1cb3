/*
 * Holds one advance row and the SQLite schema for it. COLS lists the column names in schema order,
 * and SQL_CREATE_TABLE picks each name by index, so the array and the statement must change
 * together. Each private field matches one column, apart from naming: consigned holds is_consigned
 * and consignmentNum holds consignment_number. The class has no database code of its own; it is a
 * value object with one getter and setter per field.
 */
package co.allalio.mventasg.data;

/**
 * One row of advances. The columns mirror those of collections, with the observation
 * last; a row waits in confirmation 1, status 0 until it is sent.
 */
public class Advance {

    /**
     * Seventeen names, COLS[0] through COLS[16]. Appending a name also needs a matching entry in
     * SQL_CREATE_TABLE, or the new column is never created.
     */
    public static String[] COLS = {
            "_id",
            "salesman_id",
            "customer_id",
            "value",
            "term",
            "date",
            "status",
            "confirmation",
            "gotten_id",
            "is_consigned",
            "check_number",
            "bank_name",
            "bank_number",
            "consignment_number",
            "photo_name",
            "photo_local_name",
            "observation"
    };

    public static String TABLE_NAME = "advances";

    /**
     * Because of "if not exists", a table already on the device is kept as it is, so columns added
     * here later won't appear in it. Only _id is generated. salesman_id, customer_id, value, date,
     * status and confirmation are NOT NULL with no default and must be given on every insert. The
     * rest fall back to defaults such as '0' for gotten_id.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(15) NOT NULL, "
            + COLS[2] + " char(30) NOT NULL, "
            + COLS[3] + " decimal(22,2) NOT NULL, "
            + COLS[4] + " char(10) DEFAULT '', "
            + COLS[5] + " char(20) NOT NULL, "
            + COLS[6] + " bool NOT NULL, "
            + COLS[7] + " bool NOT NULL, "
            + COLS[8] + " char(10) DEFAULT '0', "
            + COLS[9] + " bool DEFAULT 0, "
            + COLS[10] + " char(30) DEFAULT '', "
            + COLS[11] + " char(100) DEFAULT '', "
            + COLS[12] + " char(30) DEFAULT '', "
            + COLS[13] + " char(30) DEFAULT '', "
            + COLS[14] + " char(50) DEFAULT 'nodisponible.jpg', "
            + COLS[15] + " char(100) DEFAULT 'done', "
            + COLS[16] + " char(250) DEFAULT ''"
            + ");";

    private int id;
    private String salesmanId;
    private String customerId;
    private double value;
    private String term;
    private String date;
    /**
     * These booleans map to the bool columns status and confirmation, which SQLite stores as the
     * integers 0 and 1.
     */
    private boolean status;
    private boolean confirmation;
    private String gottenId;
    private boolean consigned;
    private String checkNumber;
    private String bankName;
    private String bankNumber;
    private String consignmentNum;
    /**
     * In the table, photo_name defaults to 'nodisponible.jpg' and photo_local_name to 'done' when
     * an insert leaves them out. A new Advance object, by contrast, holds null for both until they
     * are set.
     */
    private String photoName;
    private String photoLocalName;
    private String observation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public String getGottenId() {
        return gottenId;
    }

    public void setGottenId(String gottenId) {
        this.gottenId = gottenId;
    }

    public boolean isConsigned() {
        return consigned;
    }

    public void setConsigned(boolean consigned) {
        this.consigned = consigned;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getConsignmentNum() {
        return consignmentNum;
    }

    public void setConsignmentNum(String consignmentNum) {
        this.consignmentNum = consignmentNum;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoLocalName() {
        return photoLocalName;
    }

    public void setPhotoLocalName(String photoLocalName) {
        this.photoLocalName = photoLocalName;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }
}
