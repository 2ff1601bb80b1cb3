/*
 * Defines the local SQLite customers table and carries one customer row as a plain serializable
 * object. The static COLS array fixes each column name by position, and SQL_CREATE_TABLE is
 * concatenated from those positions once, when the class is initialized. The instance fields
 * mirror the same columns through getters and setters, except ord, which has no column. Reading or
 * writing a column by COLS index lines up with the create statement only while the array order and
 * the statement are changed together.
 */
package co.allalio.mventasg.data;

import java.io.Serializable;

/**
 * Every field is a primitive or a String and none is transient, so serialization writes all of
 * them, ord included. No serialVersionUID is declared, so the JVM computes one from the class
 * structure, and adding or removing a field changes it.
 */
public class Customer implements Serializable {

    /**
     * Column names by position, 43 entries with indexes 0 to 42. SQL_CREATE_TABLE refers to each
     * one by index, so inserting a name in the middle shifts every later column in the create
     * statement. The array is public, static and not final, and replacing it after class
     * initialization does not change SQL_CREATE_TABLE, which has already been built.
     */
    public static String[] COLS = new String[]{
            "_id",
            "mysql_id",
            "name",
            "address",
            "image",
            "document_id",
            "document_id_type",
            "document_id_type_short_name",
            "zone_name",
            "day",
            "visit_sequence",
            "zone_id",
            "available_quota",
            "customer_type",
            "city_id",
            "credit",
            "dispatch_day",
            "customer_potential",
            "buy_contact",
            "start_time_to_visit",
            "end_time_to_visit",
            "observations",
            "is_checked",
            "state",
            "new_customer_status",
            "distributors",
            "visit_day",
            "visit_frequency",
            "distancia_cliente",
            "wait_time",
            "unique_code",
            "DSCTOG1_C",
            "DSCTOG2_C",
            "arrears",
            "is_customer_erp",
            "prospect",
            "edit_prospect",
            "fname",
            "lname",
            "custom_fields",
            "end_customer",
            "tax_customer",
            "barrio"
    };

    /**
     * Read once into SQL_CREATE_TABLE during static initialization, so a later assignment reaches
     * only code that reads TABLE_NAME directly.
     */
    public static String TABLE_NAME = "customers";

    /**
     * Declared after COLS and TABLE_NAME because static initializers run in source order; moving
     * it above them would not compile, since it names them before their declarations. SQLite only
     * derives an affinity from these MySQL-style types: char gives text, anything containing int
     * gives integer, and decimal and bool give numeric. Lengths such as char(6) are not enforced.
     * Columns marked NOT NULL without a default, such as address, document_id and arrears, must be
     * supplied on every insert or the row is rejected.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            COLS[0] + " integer primary key autoincrement, " +
            COLS[1] + " unsigned bigint NOT NULL, " +
            COLS[2] + " char(100) DEFAULT '', " +
            COLS[3] + " char(100) NOT NULL, " +
            COLS[4] + " char(1) DEFAULT '0', " +
            COLS[5] + " char(20) NOT NULL, " +
            COLS[6] + " unsigned integer NOT NULL, " +
            COLS[7] + " char(1) NOT NULL, " +
            COLS[8] + " char(6) NOT NULL, " +
            COLS[9] + " unsigned integer NOT NULL, " +
            COLS[10] + " unsigned integer NOT NULL, " +
            COLS[11] + " unsigned integer NOT NULL, " +
            COLS[12] + " decimal(22,2) NOT NULL, " +
            COLS[13] + " unsigned tinyint NOT NULL, " +
            COLS[14] + " unsigned integer NOT NULL, " +
            COLS[15] + " decimal(22,2) NOT NULL, " +
            COLS[16] + " char(70) NULL DEFAULT '', " +
            COLS[17] + " unsigned integer NOT NULL, " +
            COLS[18] + " char(70) NULL DEFAULT '', " +
            COLS[19] + " char(8) NULL DEFAULT '', " +
            COLS[20] + " char(8) NULL DEFAULT '', " +
            COLS[21] + " char(200) NULL DEFAULT '', " +
            COLS[22] + " bool DEFAULT 0, " +
            COLS[23] + " char(1) DEFAULT '0', " +
            COLS[24] + " char(1) DEFAULT '0', " +
            COLS[25] + " char(300) NULL DEFAULT '', " +
            COLS[26] + " char(10) , " +
            COLS[27] + " integer , "  +
            COLS[28] + " char(10) DEFAULT '*' , "  +
                    COLS[29] + " char(20) Default '' , "  +
                    COLS[30] + " char(20) ,"  +
            COLS[31] + " char(20) Default '' , "  +
                    COLS[32] + " char(20) Default '' , " +
                    COLS[33] + " decimal(22,2) NOT NULL," +
                    COLS[34] + " char(70) NULL DEFAULT '', " +
                    COLS[35] + " char(70) NULL DEFAULT '', " +
                    COLS[36] + " bool DEFAULT 0," +
                    COLS[37] + " char(100) DEFAULT ''," +
                    COLS[38] + " char(100) DEFAULT ''," +
                    COLS[39] + " char(500) DEFAULT ''," +
                    COLS[40] + " char(70) NULL DEFAULT '', " +
                    COLS[41] + " char(1) DEFAULT '0', " +
                    COLS[42] + " char(100) DEFAULT '',"+
                    "UNIQUE (" + COLS[1] + "," + COLS[11] + "," + COLS[9] + ")" +
            ");";

    /**
     * Local row key from _id, which SQLite assigns on insert through autoincrement; 0 until it is
     * set.
     */
    private int id;
    /**
     * Maps to mysql_id, which is NOT NULL and the first column of the UNIQUE key with zone_id and
     * day. With mysql_id 500, rows for zone 3 on day 1 and for zone 3 on day 2 can both exist, but
     * a second row for 500, 3 and 1 is rejected.
     */
    private long mysqlId;
    private String name;
    private String address;
    private String image;
    private String documentId;
    private int documentIdType;
    private String documentIdTypeShortName;
    /**
     * Maps to zone_name, declared char(6) NOT NULL.
     */
    private String zoneName;
    /**
     * Maps to day, the third column of the UNIQUE key. It is separate from visitDay, which is
     * stored in the text column visit_day.
     */
    private int day;
    private int visitSequence;
    /**
     * Held as a long although zone_id is declared unsigned integer; it is the second column of the
     * UNIQUE key.
     */
    private long zoneId;
    /**
     * Maps to available_quota, declared decimal(22,2). Under SQLite that gives numeric affinity
     * only, so the value is not rounded to two decimals on storage.
     */
    private double availableQuota;
    /**
     * Held in a byte, so it covers -128 to 127, while the customer_type column is declared
     * unsigned tinyint NOT NULL.
     */
    private byte customerType;
    private int cityId;
    private double credit;
    private String dispatchDay;
    private int customerPotential;
    private String buyContact;
    private String startTimeToVisit;
    private String endTimeToVisit;
    private String observations;
    /**
     * Column is_checked defaults to 0 when an insert leaves it out.
     */
    private boolean isChecked;
    /**
     * Column state is char(1) with default '0', a text value rather than a number.
     */
    private String state;
    private String newCustomerStaus;
    private String distributors;
    private String visitDay;
    private int visitFrequency;
    /**
     * Kept as text; the column distancia_cliente defaults to the string '*' rather than to a
     * number.
     */
    private String distanciaCliente;
    private String waitTime;
    /**
     * Column unique_code has no default and no NOT NULL, so a row inserted without it holds NULL.
     */
    private String unique_code;
    /**
     * Held as int although the DSCTOG1_C and DSCTOG2_C columns are declared char(20) with default
     * ''; the same applies to DSCTOG2_C below.
     */
    private int DSCTOG1_C;
    private int DSCTOG2_C;
    /**
     * Maps to arrears, declared decimal(22,2) NOT NULL with no default, so every insert must
     * supply it.
     */
    private double arrears;
    /**
     * Column is_customer_erp is char(70), so the field is a String rather than a boolean.
     */
    private String isCustomerErp;
    private String prospect;
    /**
     * Backs column edit_prospect, bool DEFAULT 0, through getEditProspect and setEditProspect.
     */
    private boolean edit_prospect;
    private String fname;
    private String lname;
    /**
     * Backs custom_fields, declared char(500) DEFAULT ''; the content is kept as one opaque
     * string.
     */
    private String customFields;
    private String endCustomer;
    /**
     * Held as int while the tax_customer column is char(1) with default '0', which has text
     * affinity.
     */
    private int tax_customer;
    private String barrio;

    /**
     * Has no entry in COLS and no column in the table, so its value exists only on the object and
     * in its serialized form.
     */
    private int ord;

    public String getCustomFields()
    {
        return customFields;
    }

    public void setCustomFields(String customFields)
    {
        this.customFields = customFields;
    }

    public String getEndCustomer()
    {
        return endCustomer;
    }

    public void setEndCustomer(String endCustomer) {
        this.endCustomer = endCustomer;
    }

    /**
     * Returns the numeric day used in the UNIQUE key, not the visit_day text.
     */
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getVisitSequence() {
        return visitSequence;
    }

    public void setVisitSequence(int visitSequence) {
        this.visitSequence = visitSequence;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMysqlId() {
        return mysqlId;
    }

    public void setMysqlId(long mysqlId) {
        this.mysqlId = mysqlId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public int getDocumentIdType() {
        return documentIdType;
    }

    public void setDocumentIdType(int documentIdType) {
        this.documentIdType = documentIdType;
    }

    public String getDocumentIdTypeShortName() {
        return documentIdTypeShortName;
    }

    public void setDocumentIdTypeShortName(String documentIdTypeShortName) {
        this.documentIdTypeShortName = documentIdTypeShortName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Returns the zone_id part of the UNIQUE key; two rows may share mysql_id when this value or
     * day differs.
     */
    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public double getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(double availableQuota) {
        this.availableQuota = availableQuota;
    }

    public byte getCustomerType() {
        return customerType;
    }

    public void setCustomerType(byte customerType) {
        this.customerType = customerType;
    }

    public int getCityId() {
        return cityId;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDispatchDay() {
        return dispatchDay;
    }

    public void setDispatchDay(String dispatchDay) {
        this.dispatchDay = dispatchDay;
    }

    public int getCustomerPotential() {
        return customerPotential;
    }

    public void setCustomerPotential(int customerPotential) {
        this.customerPotential = customerPotential;
    }

    public String getBuyContact() {
        return buyContact;
    }

    public void setBuyContact(String buyContact) {
        this.buyContact = buyContact;
    }

    public String getStartTimeToVisit() {
        return startTimeToVisit;
    }

    public void setStartTimeToVisit(String startTimeToVisit) {
        this.startTimeToVisit = startTimeToVisit;
    }

    public String getEndTimeToVisit() {
        return endTimeToVisit;
    }

    public void setEndTimeToVisit(String endTimeToVisit) {
        this.endTimeToVisit = endTimeToVisit;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    /**
     * Accessor pair isChecked and setChecked over the field of the same name; the column is
     * is_checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Backs column new_customer_status, char(1) with default '0'.
     */
    public String getNewCustomerStaus() {
        return newCustomerStaus;
    }

    public void setNewCustomerStaus(String newCustomerStaus) {
        this.newCustomerStaus = newCustomerStaus;
    }

    public String getDistributors() {
        return distributors;
    }

    public void setDistributors(String distributors) {
        this.distributors = distributors;
    }

    public int getVisitFrequency() {
        return visitFrequency;
    }

    public void setVisitFrequency(int visitFrequency) {
        this.visitFrequency = visitFrequency;
    }

    public String getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(String visitDay) {
        this.visitDay = visitDay;
    }

    public String getDistanciaCliente() {
        return distanciaCliente;
    }

    public void setDistanciaCliente(String distanciaCliente) {
        this.distanciaCliente = distanciaCliente;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public int getDSCTOG1_C() {
        return DSCTOG1_C;
    }

    public void setDSCTOG1_C(int DSCTOG1_C) {
        this.DSCTOG1_C = DSCTOG1_C;
    }

    public int getDSCTOG2_C() {
        return DSCTOG2_C;
    }

    public void setDSCTOG2_C(int DSCTOG2_C) {
        this.DSCTOG2_C = DSCTOG2_C;
    }

    /**
     * Nothing in this class reads or writes ord apart from this getter and setOrd.
     */
    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public double getArrears() {
        return arrears;
    }

    public void setArrears(double arrears) {
        this.arrears = arrears;
    }

    public String getIsCustomerErp() { return isCustomerErp; }

    public void setIsCustomerErp(String isCustomerErp) { this.isCustomerErp = isCustomerErp; }

    public String getProspect() { return prospect; }

    public void setProspect(String prospect) { this.prospect = prospect; }

    public boolean getEditProspect() { return edit_prospect; }

    public void setEditProspect(boolean edit_prospect) { this.edit_prospect = edit_prospect; }

    public String getFname() { return fname;}

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public int getTaxCustomer() { return tax_customer; }

    public void setTaxCustomer(int tax_customer) {
        this.tax_customer = tax_customer;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }
}
