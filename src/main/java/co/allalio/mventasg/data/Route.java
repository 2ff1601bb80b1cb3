/*
 * Holds one route stop row and the schema of the routes table. COLS lists 16 column names, and
 * SQL_CREATE_TABLE builds the table from them by index. A column's position in COLS therefore
 * identifies it for any code that reads or writes through this array. Each column has a matching
 * field, but some getter and setter names differ from both the column name and the field name.
 */
package co.allalio.mventasg.data;

public class Route {
    /**
     * _id is a local autoincrement key, kept apart from mysql_id. customer_zone_id is the last
     * entry, at index 15, after state.
     */
    public static String [] COLS = {"_id","mysql_id","document_id","zone_name", "day" , "address_sequence",
            "sequence","zone_id", "city_id", "start_time_to_visit", "end_time_to_visit",  "visit_day","visit_frequency", "distancia_cliente","state", "customer_zone_id"};
    public static String TABLE_NAME = "routes";
    /**
     * SQLite assigns affinity from the type text. The "unsigned integer" and "unsigned bigint"
     * columns get integer affinity, and the char(n) columns get text affinity with no length
     * enforced. state defaults to the text '0'. The NOT NULL columns without defaults must be
     * supplied on every insert.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + Route.TABLE_NAME + " (" +
            Route.COLS[0] + " integer primary key autoincrement, " +
            Route.COLS[1] + " unsigned bigint NOT NULL, " +
            Route.COLS[2] + " char(100) DEFAULT '', " +
            Route.COLS[3] + " char(100) NOT NULL, " +
            Route.COLS[4] + " unsigned integer NOT NULL, " +
            Route.COLS[5] + " unsigned integer NOT NULL, " +
            Route.COLS[6] + " unsigned integer NOT NULL, " +
            Route.COLS[7] + " unsigned integer NOT NULL, " +
            Route.COLS[8] + " unsigned integer NOT NULL, " +
            Route.COLS[9] + " char(70) NULL DEFAULT '', " +
            Route.COLS[10] + " char(70) NULL DEFAULT '', " +
            Route.COLS[11] + " char(70) NULL DEFAULT '', "+
            Route.COLS[12] + " unsigned integer NOT NULL, " +
            Route.COLS[13] + " char(70)  DEFAULT '', "+
            Route.COLS[14] + " char(1) DEFAULT '0',"+
            Route.COLS[15] + " unsigned bigint NOT NULL," +
            "UNIQUE ("+ Route.COLS[0] + "));";

   /**
    * id mirrors the local _id key. mysqlId is a long to match its bigint column.
    */
   private int id;
    private long mysqlId;
    private String documentId;
    private String zoneName;
    private int day;
    private int addressSequence;
    private int sequence;
    private long zoneId;
    private int cityId;
    private String startTimeToVisit;
    private String endTimeToVisit;
    private String visitDay;
    private int frequency;
    private String distanciaCliente;
    /**
     * Kept as a String because the state column is char(1), which holds text such as its default
     * '0'.
     */
    private String state;
    private int customer_zone_id;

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

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getAddressSequence() {
        return addressSequence;
    }

    public void setAddressSequence(int addressSequence) {
        this.addressSequence = addressSequence;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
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

    public String getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(String visitDay) {
        this.visitDay = visitDay;
    }

    /**
     * Backed by the field frequency; the matching column is visit_frequency at COLS[12].
     */
    public int getVisitFrequency() {
        return frequency;
    }

    public void setVisitFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getDistanciaCliente() {
        return distanciaCliente;
    }

    public void setDistanciaCliente(String distanciaCliente) {
        this.distanciaCliente = distanciaCliente;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
    /**
     * The getter and setter are named differently (getCustomerZoneId and setCustomer_zone_id), so
     * code that sets this value must use the underscore form.
     */
    public int getCustomerZoneId() {
        return this.customer_zone_id;
    }
    public void setCustomer_zone_id(int customer_zone_id) {
        this.customer_zone_id = customer_zone_id;
    }

}
