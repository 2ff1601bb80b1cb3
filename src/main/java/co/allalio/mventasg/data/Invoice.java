/*
 * Holds one accounting document in memory, with its customer, amount, outstanding balance and
 * dates, and describes the table that stores such rows. The instance fields are plain get/set
 * pairs. The static COLS, TABLE_NAME and SQL_CREATE_TABLE give the schema. SQL_CREATE_TABLE is
 * concatenated once, when the class initializes, by picking names out of COLS by index. The
 * position of a name in COLS therefore fixes which type and constraint its column receives. No
 * method here touches a database; the class only supplies names and DDL text.
 */
package co.allalio.mventasg.data;

public class Invoice {
    /**
     * Mirrors the _id column, which the table fills by autoincrement. An Invoice built in code
     * keeps 0 here until setId copies in a stored row's key.
     */
    private int id;
    private String documentType;
    private String documentId;
    private long customerId;
    private double value;
    /**
     * Both value and balance map to decimal(22,2) NOT NULL columns. As Java doubles they hold
     * binary approximations of cent amounts, so exact comparisons need rounding first.
     */
    private double balance;
    /**
     * The expiration_date and generation_date columns are char(10) NOT NULL. These strings must be
     * present on insert and fit ten characters.
     */
    private String expirationDate;
    private long documentMvId;
    private String generationDate;
    private String created;
    private String modified;
    private String week;
    private String itemName;
    /**
     * Kept as text to match its char(20) column, so any arithmetic on a quantity needs parsing
     * first.
     */
    private String quantity;
    private String observation;
    /**
     * Maps to day_limit, which the table fills with 0 when an insert leaves it out.
     */
    private int dayLimit;
    private String docEntry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getDocumentMvId() {
        return documentMvId;
    }

    public void setDocumentMvId(long documentMvId) {
        this.documentMvId = documentMvId;
    }

    public String getGenerationDate() {
        return generationDate;
    }

    public void setGenerationDate(String generationDate) {
        this.generationDate = generationDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getDocEntry() {
        return docEntry;
    }

    public void setDocEntry(String docEntry) {
        this.docEntry = docEntry;
    }

    /**
     * SQL_CREATE_TABLE reads these names by index, so inserting or reordering entries silently
     * shifts which column gets which type. The array is public and non-final, so elements can be
     * replaced at run time, but the already built SQL_CREATE_TABLE keeps the original names.
     */
    public static String[] COLS = {
            "_id",
            "doc_type",
            "doc_id",
            "customer_id",
            "value",
            "balance",
            "expiration_date",
            "doc_mv_id",
            "generation_date",
            "created",
            "modified",
            "week",
            "item_name",
            "quantity",
            "observation",
            "day_limit",
            "doc_entry"
    };

    public static String TABLE_NAME = "accountings";

    /**
     * Static initializers run top to bottom, so this must stay below COLS and TABLE_NAME. Above
     * COLS, the COLS[0] lookup would throw NullPointerException during class initialization. "if
     * not exists" makes re-running the statement harmless. The created/modified defaults are 19
     * characters and fit char(20). UNIQUE on doc_mv_id means two invoices with the same
     * documentMvId cannot both be stored.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(3) NOT NULL, "
            + COLS[2] + " char(20) NOT NULL, "
            + COLS[3] + " unsigned bigint NOT NULL, "
            + COLS[4] + " decimal(22,2) NOT NULL, "
            + COLS[5] + " decimal(22,2) NOT NULL, "
            + COLS[6] + " char(10) NOT NULL,"
            + COLS[7] + " unsigned bigint NOT NULL, "
            + COLS[8] + " char(10) NOT NULL, "
            + COLS[9] + " char(20) NOT NULL DEFAULT '0000-00-00 00:00:00', "
            + COLS[10] + " char(20) NOT NULL DEFAULT '0000-00-00 00:00:00', "
            + COLS[11] + " char(20) NOT NULL, "
            + COLS[12] + " char(20) NOT NULL, "
            + COLS[13] + " char(20) NOT NULL, "
            + COLS[14] + " char(20) NOT NULL, "   //Observacion de la cobranza
            + COLS[15] + " Interger default 0,"   //dias limites
            + COLS[16] + " char(20) default '',"   //docEntry
            + "UNIQUE ("+ COLS[7] + "));";
}
