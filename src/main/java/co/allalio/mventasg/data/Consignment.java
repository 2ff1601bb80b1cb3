/*
 * Describes one row of "consignments": a number, a bank id, a date, a total value with separate
 * cash and check amounts, status and confirmation flags, an observation and two photo file names.
 * COLS lists fourteen column names in the order SQL_CREATE_TABLE reads them by index, and the
 * fields mirror those columns through getters and setters. Several field names differ from their
 * column names, so any mapping code has to pair fields and columns by this order rather than by
 * spelling.
 */
package co.allalio.mventasg.data;

public class Consignment {
    /**
     * SQL_CREATE_TABLE fixes what each index means: for example, 1 is user_id, 8 is gotten_id, 9
     * is check_val and 10 is cash_val. Swapping entries here silently swaps the types those
     * columns receive.
     */
    public static String[] COLS = new String[]{
            "_id",
            "user_id",
            "consignment_number",
            "value",
            "bank_id",
            "date",
            "status",
            "confirmation",
            "gotten_id",
            "check_val",
            "cash_val",
            "consignment_observation",
            "photo_name",
            "photo_local_name"};
    public static String TABLE_NAME = "consignments";

    /**
     * Columns 1 to 7, 9 and 10 are NOT NULL with no default, so an insert must include them.
     * gotten_id defaults to '0' and the observation to an empty string, while the two photo
     * columns fall back to 'nodisponible.jpg' and 'done'.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " char(15) NOT NULL, "
                    + COLS[2] + " char(30) NOT NULL, "
                    + COLS[3] + " decimal(22,2) NOT NULL, "
                    + COLS[4] + " char(10) NOT NULL, "
                    + COLS[5] + " char(20) NOT NULL, "
                    + COLS[6] + " bool NOT NULL, "
                    + COLS[7] + " bool NOT NULL,"
                    + COLS[8] + " char(10) DEFAULT '0',"
                    + COLS[9] + " decimal(22,2) NOT NULL, "
                    + COLS[10] + " decimal(22,2) NOT NULL, "
                    + COLS[11] + " char(250)DEFAULT '', "
                    + COLS[12] + " char(50) NOT NULL DEFAULT 'nodisponible.jpg', "
                    + COLS[13] + " char(100) NOT NULL DEFAULT 'done' );";

    private int id;
    /**
     * salesmanId is the field that corresponds to the user_id column.
     */
    private String salesmanId;
    private double value;
    private String date;
    /**
     * Both flags are NOT NULL in the table, and a new object starts with false for each of them
     * until it is set.
     */
    private boolean status;
    private boolean confirmation;
    private String gottenId;
    private String bankId;
    private String consignmentNumber;
    /**
     * cashVal and checkVal map to cash_val and check_val, which are stored separately from value.
     * Nothing in this class keeps their sum equal to value.
     */
    private double cashVal;
    private double checkVal;
    private String consignmentObservation;
    /**
     * photoName maps to photo_name (char(50)) and photoLocalName to photo_local_name (char(100));
     * both columns carry defaults when they are omitted.
     */
    private String photoName;
    private String photoLocalName;

    public String getConsignmentObservation() {
        return consignmentObservation;
    }

    public void setConsignmentObservation(String consignmentObservation) {
        this.consignmentObservation = consignmentObservation;
    }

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

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getConsignmentNumber() {
        return consignmentNumber;
    }

    public void setConsignmentNumber(String consignmentNumber) {
        this.consignmentNumber = consignmentNumber;
    }

    public double getCashVal() {
        return cashVal;
    }

    public void setCashVal(double cashVal) {
        this.cashVal = cashVal;
    }

    public double getCheckVal() {
        return checkVal;
    }

    public void setCheckVal(double checkVal) {
        this.checkVal = checkVal;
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
}
