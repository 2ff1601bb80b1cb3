/*
 * Maps one row of accountings_temp to an object. COLS lists nine column names, and
 * SQL_CREATE_TABLE follows their order by index. The nine fields keep the same order, with
 * documentMvId at doc_mv_id and generationDate at generation_date. The table has no UNIQUE
 * constraint, so the same invoice can be stored twice.
 */
package co.allalio.mventasg.data;

/**
 * One invoice chosen for a payment. The columns are the first nine of accountings.
 */
public class InvoiceTemp {

    public static String[] COLS = {
            "_id",
            "doc_type",
            "doc_id",
            "customer_id",
            "value",
            "balance",
            "expiration_date",
            "doc_mv_id",
            "generation_date"
    };

    public static String TABLE_NAME = "accountings_temp";

    /**
     * value and balance are decimal(22,2) in the DDL but double in the object, so sums of them can
     * carry a small binary error; in double, 0.1 + 0.2 gives 0.30000000000000004. Both date
     * columns are text defaulting to '', so an invoice saved without them reads back as empty
     * strings.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(3) NOT NULL, "
            + COLS[2] + " char(20) NOT NULL, "
            + COLS[3] + " unsigned bigint NOT NULL, "
            + COLS[4] + " decimal(22,2) NOT NULL, "
            + COLS[5] + " decimal(22,2) NOT NULL, "
            + COLS[6] + " char(10) DEFAULT '', "
            + COLS[7] + " unsigned bigint NOT NULL, "
            + COLS[8] + " char(10) DEFAULT ''"
            + ");";

    /**
     * Local _id. The class has only a setter for it, so the value can be set on the object but not
     * read back through it.
     */
    private int id;
    private String documentType;
    private String documentId;
    private long customerId;
    private double value;
    private double balance;
    private String expirationDate;
    /**
     * A long, to match the unsigned bigint doc_mv_id column. That column is NOT NULL, so every
     * insert must supply it.
     */
    private long documentMvId;
    private String generationDate;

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
}
