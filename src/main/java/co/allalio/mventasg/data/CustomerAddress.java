/*
 * Maps one row of customer_addresses to a mutable object. COLS gives the nineteen column names in
 * schema order, and SQL_CREATE_TABLE joins each one to its type by index. The fields follow the
 * same order, plus distanciaCliente, which has no column. The table has no UNIQUE constraint, so
 * several rows may share cod_cliente, and nothing in the schema stops two rows with the same
 * cod_cliente and secuencia.
 */
package co.allalio.mventasg.data;

/**
 * One address of a customer: cod_cliente is the customer id and secuencia the address
 * sequence. CustomerDAO joins this table on cod_cliente and reads latitud, longitud, secuencia,
 * direccion and zone_id by name.
 */
public class CustomerAddress {

    /**
     * Index i here is COLS[i] in SQL_CREATE_TABLE, so a new column means appending its name here
     * and its type there. Because the DDL uses if not exists, a table already created keeps its
     * old columns.
     */
    public static String[] COLS = {
            "_id",
            "cod_cliente",
            "latitud",
            "longitud",
            "secuencia",
            "direccion",
            "phone",
            "city_name",
            "customer_group",
            "customer_sub_group",
            "email",
            "contact",
            "phone2",
            "fax",
            "contacto1",
            "contacto2",
            "contacto3",
            "address_id",
            "zone_id"
    };

    public static String TABLE_NAME = "customer_addresses";

    /**
     * The zone_id line ends without a comma before the closing parenthesis, so a column appended
     * after it needs a comma added there. Coordinates are text defaulting to '0', so an address
     * saved without a position reads back as the string "0", not null.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned bigint NOT NULL, "
            + COLS[2] + " char(20) DEFAULT '0', "
            + COLS[3] + " char(20) DEFAULT '0', "
            + COLS[4] + " unsigned integer NOT NULL, "
            + COLS[5] + " char(150) DEFAULT '', "
            + COLS[6] + " char(20) DEFAULT '', "
            + COLS[7] + " char(50) DEFAULT '', "
            + COLS[8] + " unsigned integer DEFAULT 0, "
            + COLS[9] + " unsigned integer DEFAULT 0, "
            + COLS[10] + " char(55) DEFAULT '', "
            + COLS[11] + " char(100) DEFAULT '', "
            + COLS[12] + " char(20) DEFAULT '', "
            + COLS[13] + " char(20) DEFAULT '', "
            + COLS[14] + " char(100) DEFAULT '', "
            + COLS[15] + " char(100) DEFAULT '', "
            + COLS[16] + " char(100) DEFAULT '', "
            + COLS[17] + " unsigned bigint DEFAULT 0, "
            + COLS[18] + " unsigned bigint DEFAULT 0"
            + ");";

    /**
     * Local _id of the row; an int field starts at 0 until it is set.
     */
    private int id;
    /**
     * A long, to match the unsigned bigint cod_cliente column.
     */
    private long codigo;
    /**
     * Kept as the stored string, so turning it into a number is left to whoever reads it. A row
     * saved without it holds "0".
     */
    private String latitud;
    private String longitud;
    private int secuencia;
    private String direccion;
    private String phone;
    private String cityName;
    /**
     * Stored in customer_group, which defaults to 0 when an insert leaves it out.
     */
    private int group;
    private int subGroup;
    private String email;
    private String contact;
    private String phone2;
    private String fax;
    private String contacto1;
    private String contacto2;
    private String contacto3;
    /**
     * Sits where address_id sits in COLS, and is a long to match that unsigned bigint column.
     */
    private long msqlId;
    /**
     * A long, to match the unsigned bigint zone_id column; a row saved without a zone holds 0.
     */
    private long zoneId;
    /**
     * Not a column: MapRouteInteractiveActivity sets it and CustomerDAO stores it on the
     * customer.
     */
    private String distanciaCliente;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public int getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(int secuencia) {
        this.secuencia = secuencia;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getSubGroup() {
        return subGroup;
    }

    public void setSubGroup(int subGroup) {
        this.subGroup = subGroup;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getContacto1() {
        return contacto1;
    }

    public void setContacto1(String contacto1) {
        this.contacto1 = contacto1;
    }

    public String getContacto2() {
        return contacto2;
    }

    public void setContacto2(String contacto2) {
        this.contacto2 = contacto2;
    }

    public String getContacto3() {
        return contacto3;
    }

    public void setContacto3(String contacto3) {
        this.contacto3 = contacto3;
    }

    public long getMsqlId() {
        return msqlId;
    }

    public void setMsqlId(long msqlId) {
        this.msqlId = msqlId;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public String getDistanciaCliente() {
        return distanciaCliente;
    }

    public void setDistanciaCliente(String distanciaCliente) {
        this.distanciaCliente = distanciaCliente;
    }
}
