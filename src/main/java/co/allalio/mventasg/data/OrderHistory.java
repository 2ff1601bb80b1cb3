/*
 * Holds one stored sales order as a mutable bean, with one getter and setter per field, and keeps
 * the SQL schema for the orders_history table beside it. COLS names the table's 24 columns and
 * TABLE_NAME names the table. SQL_CREATE_TABLE builds the create statement by indexing into COLS,
 * so each name's position in COLS decides which type and constraint it gets. Rows read or written
 * with the names in COLS match the created table. The bean itself has no database access.
 */
package co.allalio.mventasg.data;

public class OrderHistory {

    /**
     * Local row key. It stays 0 until setId is called, because nothing else in this class assigns
     * it.
     */
    private int id;
    private String codigoVendedor;
    private String codigoCliente;
    private String sucursal;
    /**
     * Unit count held as a long.
     */
    private long totalUnidad;
    private double totalVenta;
    private double totalBruto;
    private double totalIva;
    private String formaPago;
    private String fechaVenta;
    private boolean estado;
    private boolean confirmation;
    private String idRecibido;
    private String ciudad;
    private String zona;
    private String catalogo;
    private String direccion;
    private String latitude;
    private String longitude;
    private int clienteTipoId;
    private String clienteNumId;
    private String comentario;
    /**
     * Signed byte, so only values from -128 to 127 fit here.
     */
    private byte documentType;
    private String orderStatus;

    public String getClienteNumId() {
        return clienteNumId;
    }

    public void setClienteNumId(String clienteNumId) {
        this.clienteNumId = clienteNumId;
    }

    public int getClienteTipoId() {
        return clienteTipoId;
    }

    public void setClienteTipoId(int clienteTipoId) {
        this.clienteTipoId = clienteTipoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigoVendedor() {
        return codigoVendedor;
    }

    public void setCodigoVendedor(String codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public long getTotalUnidad() {
        return totalUnidad;
    }

    public void setTotalUnidad(long totalUnidad) {
        this.totalUnidad = totalUnidad;
    }

    public double getTotalVenta() {
        return totalVenta;
    }

    public void setTotalVenta(double totalVenta) {
        this.totalVenta = totalVenta;
    }

    public double getTotalBruto() {
        return totalBruto;
    }

    public void setTotalBruto(double totalBruto) {
        this.totalBruto = totalBruto;
    }

    public double getTotalIva() {
        return totalIva;
    }

    public void setTotalIva(double totalIva) {
        this.totalIva = totalIva;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public String getFechaVenta() {
        return fechaVenta;
    }

    public void setFechaVenta(String fechaVenta) {
        this.fechaVenta = fechaVenta;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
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

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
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

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public byte getDocumentType() {
        return documentType;
    }

    public void setDocumentType(byte documentType) {
        this.documentType = documentType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Column names in schema order. SQL_CREATE_TABLE refers to entries by index, so inserting or
     * moving a name shifts every later definition onto a different column. For example, COLS[17]
     * currently gets char(20) NOT NULL and COLS[18] gets unsigned integer NOT NULL. The array is
     * public, static and not final, but SQL_CREATE_TABLE is built once when the class loads, so
     * changing COLS later does not change that statement.
     */
    public static String [] COLS = {
            "_id",
            "cod_vendedor",
            "cod_cliente",
            "sucursal",
            "t_u",
            "t_vta",
            "t_bruto",
            "t_iva",
            "forma_pago",
            "f_vta",
            "stat",
            "confirmacion",
            "id_recibido",
            "ciudad",
            "zona",
            "catalogo",
            "direccion",
            "cliente_num_id",
            "cliente_tipo_id",
            "latitude",
            "longitude",
            "comentario",
            "document_type",
            "order_status"
    };

    /**
     * Not final. Reassigning it after class loading leaves SQL_CREATE_TABLE still naming
     * orders_history.
     */
    public static String TABLE_NAME = "orders_history";

    /**
     * Built once at class initialisation by concatenation, so it must stay below COLS and
     * TABLE_NAME: a static initialiser cannot read a later-declared field by simple name. Because
     * of 'if not exists', running it against a database that already has orders_history changes
     * nothing, so edits here never reach an existing table. The result begins "create table if not
     * exists orders_history (_id integer primary key autoincrement, cod_vendedor char(15) NOT
     * NULL, ...". Besides _id, only id_recibido (default '0') and comentario (default 'Empty') may
     * be left out of an insert. Every other column is NOT NULL with no default.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " (" +
                COLS[0] + " integer primary key autoincrement, " +
                COLS[1] + " char(15) NOT NULL, " +
                COLS[2] + " char(20) NOT NULL, " +
                COLS[3] + " char(4) NOT NULL, " +
                COLS[4] + " unsigned integer NOT NULL, " +
                COLS[5] + " decimal(22,2) NOT NULL, " +
                COLS[6] + " decimal(22,2) NOT NULL, " +
                COLS[7] + " decimal(22,2) NOT NULL, " +
                COLS[8] + " char(1) NOT NULL, " +
                COLS[9] + " char(20) NOT NULL, " +
                COLS[10] + " bool NOT NULL, " +
                COLS[11] + " bool NOT NULL," +
                COLS[12] + " char(10) DEFAULT '0'," +
                COLS[13] + " char(20) NOT NULL, " +
                COLS[14] + " char(6) NOT NULL, " +
                COLS[15] + " char(20) NOT NULL, " +
                COLS[16] + " char(2) NOT NULL, " +
                COLS[17] + " char(20) NOT NULL, " +
                COLS[18] + " unsigned integer NOT NULL, " +
                COLS[19] + " char(20) NOT NULL, " +
                COLS[20] + " char(20) NOT NULL, " +
                COLS[21] + " char(100) DEFAULT 'Empty', " +
                COLS[22] + " unsigned tinyint NOT NULL, " +
                COLS[23] + " char(10) NOT NULL " +
                ");";
}
