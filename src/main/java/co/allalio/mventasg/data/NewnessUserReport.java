/*
 * Maps one row of newness_user_report to an object. COLS names eleven columns, SQL_CREATE_TABLE
 * types them by index, and eleven fields follow the same order. estado and confirmacion are
 * booleans here and bool columns in the table, and both start at 0 when an insert leaves them out.
 */
package co.allalio.mventasg.data;

/**
 * One newness the user reported about himself. A row waits in confirmacion 1, estado 0
 * until it is sent.
 */
public class NewnessUserReport {

    public static String[] COLS = {
            "_id",
            "id_vendedor",
            "id_cliente",
            "id_novedad",
            "imagen",
            "estado",
            "confirmacion",
            "descripcion",
            "fecha",
            "latitude",
            "longitude"
    };

    public static String TABLE_NAME = "newness_user_report";

    /**
     * Only id_vendedor is NOT NULL; every other column has a default. An insert naming just
     * id_vendedor stores customer 0, newness 0, an empty image, description and date, both flags
     * 0, and coordinates '0'.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(15) NOT NULL, "
            + COLS[2] + " bigint(20) DEFAULT 0, "
            + COLS[3] + " int(11) DEFAULT 0, "
            + COLS[4] + " char(100) DEFAULT '', "
            + COLS[5] + " bool DEFAULT 0, "
            + COLS[6] + " bool DEFAULT 0, "
            + COLS[7] + " char(100) DEFAULT '', "
            + COLS[8] + " char(20) DEFAULT '', "
            + COLS[9] + " char(20) DEFAULT '0', "
            + COLS[10] + " char(20) DEFAULT '0'"
            + ");";

    private int id;
    /**
     * Text, and the one column the table requires on every insert.
     */
    private String id_vendedor;
    /**
     * An int field over a bigint(20) column; the table stores 0 when none is given.
     */
    private int id_cliente;
    private int id_novedad;
    /**
     * Image reference as text; the table stores '' when none is given.
     */
    private String imagen;
    private boolean estado;
    private boolean confirmacion;
    private String descripcion;
    /**
     * Date as plain text, '' when left out; no format is enforced here.
     */
    private String fecha;
    /**
     * Coordinates are text defaulting to '0', as in location_users and customer_addresses.
     */
    private String latitude;
    private String longitude;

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

    public int getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(int id_cliente) {
        this.id_cliente = id_cliente;
    }

    public int getId_novedad() {
        return id_novedad;
    }

    public void setId_novedad(int id_novedad) {
        this.id_novedad = id_novedad;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public boolean isConfirmacion() {
        return confirmacion;
    }

    public void setConfirmacion(boolean confirmacion) {
        this.confirmacion = confirmacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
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
}
