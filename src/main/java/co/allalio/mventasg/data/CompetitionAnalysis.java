/*
 * Holds one competition analysis row and its SQLite schema. COLS lists twenty-five names and
 * SQL_CREATE_TABLE assigns their types by index, so the two must be edited together. Several
 * fields are named differently from their columns: id_vendedor holds cod_vendedor, id_cliente
 * holds cod_cliente and idRecibido holds id_recibido. Every column beyond the key and those two
 * codes is optional in the schema. The class is a value object with a getter and setter per field.
 */
package co.allalio.mventasg.data;

/**
 * One competition analysis taken at a customer. A row waits in confirmation 1, state 0
 * until it is sent.
 */
public class CompetitionAnalysis {

    /**
     * Unlike the tables keyed by _id, the key here is named id, so code written against _id
     * elsewhere can't reuse that name for this table.
     */
    public static String[] COLS = {
            "id",
            "cod_vendedor",
            "cod_cliente",
            "company",
            "product",
            "reference",
            "price",
            "width",
            "length",
            "volume",
            "date",
            "state",
            "confirmation",
            "id_recibido",
            "latitude",
            "longitude",
            "agreement",
            "obs_agreement",
            "terms",
            "activity",
            "obs_activity",
            "due_date",
            "customer_typology",
            "obs_customer_typology",
            "lote"
    };

    public static String TABLE_NAME = "competitionAnalysis";

    /**
     * Only cod_vendedor and cod_cliente are NOT NULL with no default. state and confirmation
     * default to 0, id_recibido to '0', and latitude and longitude to the string '0' rather than a
     * number. As with the other tables, "if not exists" keeps an older table unchanged.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(15) NOT NULL, "
            + COLS[2] + " char(30) NOT NULL, "
            + COLS[3] + " char(100) DEFAULT '', "
            + COLS[4] + " char(100) DEFAULT '', "
            + COLS[5] + " char(100) DEFAULT '', "
            + COLS[6] + " decimal(22,2) DEFAULT 0, "
            + COLS[7] + " char(20) DEFAULT '', "
            + COLS[8] + " char(20) DEFAULT '', "
            + COLS[9] + " char(20) DEFAULT '', "
            + COLS[10] + " char(20) DEFAULT '', "
            + COLS[11] + " bool DEFAULT 0, "
            + COLS[12] + " bool DEFAULT 0, "
            + COLS[13] + " char(10) DEFAULT '0', "
            + COLS[14] + " char(20) DEFAULT '0', "
            + COLS[15] + " char(20) DEFAULT '0', "
            + COLS[16] + " char(100) DEFAULT '', "
            + COLS[17] + " char(250) DEFAULT '', "
            + COLS[18] + " char(100) DEFAULT '', "
            + COLS[19] + " char(100) DEFAULT '', "
            + COLS[20] + " char(250) DEFAULT '', "
            + COLS[21] + " char(20) DEFAULT '', "
            + COLS[22] + " char(100) DEFAULT '', "
            + COLS[23] + " char(250) DEFAULT '', "
            + COLS[24] + " char(100) DEFAULT ''"
            + ");";

    private int id;
    private String id_vendedor;
    private String id_cliente;
    private String company;
    private String product;
    private String reference;
    /**
     * price is the only numeric measure. width, length and volume are char(20) text columns kept
     * as strings, so any arithmetic on them needs parsing first.
     */
    private double price;
    private String width;
    private String length;
    private String volume;
    private String date;
    /**
     * state and confirmation come from bool columns that default to 0. A new object holds false
     * for both, which matches those defaults.
     */
    private boolean state;
    private boolean confirmation;
    private String idRecibido;
    /**
     * Coordinates are strings, matching the char(20) columns whose default is '0'; a new object
     * holds null instead.
     */
    private String latitude;
    private String longitude;
    /**
     * agreement, activity and customer_typology each sit in a char(100) column. Each has a paired
     * obs_ field stored in a larger char(250) column for free text.
     */
    private String agreement;
    private String obs_agreement;
    private String terms;
    private String activity;
    private String obs_activity;
    /**
     * due_date is text in a char(20) column, like date; the schema enforces no date type.
     */
    private String due_date;
    private String customer_typology;
    private String obs_customer_typology;
    /**
     * lote maps to the last column, COLS[24], which is char(100) with an empty default.
     */
    private String lote;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public String getIdRecibido() {
        return idRecibido;
    }

    public void setIdRecibido(String idRecibido) {
        this.idRecibido = idRecibido;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getObs_agreement() {
        return obs_agreement;
    }

    public void setObs_agreement(String obs_agreement) {
        this.obs_agreement = obs_agreement;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getObs_activity() {
        return obs_activity;
    }

    public void setObs_activity(String obs_activity) {
        this.obs_activity = obs_activity;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getCustomer_typology() {
        return customer_typology;
    }

    public void setCustomer_typology(String customer_typology) {
        this.customer_typology = customer_typology;
    }

    public String getObs_customer_typology() {
        return obs_customer_typology;
    }

    public void setObs_customer_typology(String obs_customer_typology) {
        this.obs_customer_typology = obs_customer_typology;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }
}
