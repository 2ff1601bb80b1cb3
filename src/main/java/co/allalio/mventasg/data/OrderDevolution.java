/*
 * Describes the header of a returned-goods order as a mutable bean with getters and setters for
 * seller, client, totals, payment, location, comment, visit and cellar data, plus static schema
 * text for the ordersDevolution table. SQL_CREATE_TABLE is assembled from COLS by index at class
 * initialization, so the name list and the statement must be changed together. Unlike the detail
 * tables, this table declares no UNIQUE constraint, so only the autoincrement _id tells rows
 * apart. The class runs no queries itself.
 */
package co.allalio.mventasg.data;

/**
 * Orden
 */
public class OrderDevolution {
    /**
     * Not final; changing it after class initialization leaves SQL_CREATE_TABLE as already built.
     */
    public static String TABLE_NAME = "ordersDevolution";

    /**
     * 31 names indexed 0 to 30, all used by SQL_CREATE_TABLE by position. Moving an entry would
     * give it another entry's type and constraint; for example COLS[22], document_type, must
     * remain unsigned tinyint NOT NULL.
     */
    public static String COLS[] = {
            "_id",
            "cod_vendedor",
            "cod_cliente",
            "cod_pedido",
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
            "vat_percent",
            "email",
            "delivery_date",
            "group_name",
            "subgroup_name",
            "visit_id",
            "mysql_visit_id",
            "main_cellar_id"
    };


    /**
     * Built once, after TABLE_NAME and COLS, since static fields initialize in textual order. if
     * not exists makes it a no-op against an existing table. Most columns are NOT NULL without a
     * default, including cod_vendedor, cod_cliente, cod_pedido, forma_pago, f_vta, stat and
     * confirmacion, so inserts must supply them. Defaults such as 'Empty' for comentario and 'sin
     * grupo' for group_name apply only when the column is left out of an insert, not when a null
     * is passed.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " char(15) NOT NULL, "
                    + COLS[2] + " char(20) NOT NULL, "
                    + COLS[3] + " char(20) NOT NULL, "
                    + COLS[4] + " unsigned integer NOT NULL, "
                    + COLS[5] + " decimal(22,2) NOT NULL, "
                    + COLS[6] + " decimal(22,2) NOT NULL, "
                    + COLS[7] + " decimal(22,2) NOT NULL, "
                    + COLS[8] + " char(1) NOT NULL, "
                    + COLS[9] + " char(20) NOT NULL, "
                    + COLS[10] + " bool NOT NULL, "
                    + COLS[11] + " bool NOT NULL,"
                    + COLS[12] + " char(10) DEFAULT '0',"
                    + COLS[13] + " char(20) NOT NULL, "
                    + COLS[14] + " char(6) NOT NULL, "
                    + COLS[15] + " char(20) NOT NULL, "
                    + COLS[16] + " char(2) NOT NULL, "
                    + COLS[17] + " char(20) NOT NULL, "
                    + COLS[18] + " unsigned integer NOT NULL, "
                    + COLS[19] + " char(20) NOT NULL, "
                    + COLS[20] + " char(20) NOT NULL, "
                    + COLS[21] + " char(500) DEFAULT 'Empty', "
                    + COLS[22] + " unsigned tinyint NOT NULL, "
                    + COLS[23] + " decimal(4,2) NOT NULL ,"
                    + COLS[24] + " char(200) DEFAULT 'Empty', "
                    + COLS[25] + " char(20) DEFAULT 'Empty', "
                    + COLS[26] + " char(20) DEFAULT 'sin grupo', "
                    + COLS[27] + " char(20) DEFAULT 'sin subgrupo', "
                    + COLS[28] + " int(11) DEFAULT 0, "
                    + COLS[29] + " int(11) DEFAULT 0, "
                    + COLS[30] + " int(11) DEFAULT 0 "
                    + ");";

    private int id;

    private String codigoVendedor;//relation with employee

    private String codigoCliente;//relation with client

    private String sucursal;

    private long totalUnidad;

    /**
     * Totals are doubles, while the t_vta, t_bruto and t_iva columns are decimal(22,2) NOT NULL.
     */
    private double totalVenta;

    private double totalBruto;

    private double totalIva;    //table column decimal(22,2)

    private String formaPago; //table column char(1)

    /**
     * Kept as a String; this class neither formats nor parses it.
     */
    private String fechaVenta;

    private boolean estado; //table column bool

    private boolean confirmation; //table column bool

    /**
     * When it is omitted on insert, the id_recibido column stores the text '0' rather than an
     * empty value.
     */
    private String idRecibido; //table column char(10)

    private String ciudad; //table column char(20)

    private String catalogo; //table column char(20)

    private String direccion; //table column char(2)

    private String latitude; //table column char(20)

    private String longitude; //table column char(20)

    private String clienteNumId; //table column char(20)

    private int clienteTipoId; //table column integer

    private String comentario;  //table column char(500)

    /**
     * Java byte is signed, -128 to 127, and the setter accepts any byte without a range check.
     */
    private byte documentType;  //table column tinyint

    private double vatPercent;  //table column decimal(4,2)

    /**
     * email and delivery_date fall back to the text 'Empty' rather than null when omitted, so a
     * null check alone would not detect unset values in stored rows.
     */
    private String email;   //table column char(200)

    private String deliveryDate;    //table column char(20)

    private String zona; //table column char(6)

    private String group_name; //table column char(20)

    private String subgroup_name;   //table column char(20)

    private int visitId;

    private int mySqlVisitId;

    /**
     * A long, while main_cellar_id is int(11) with default 0; the getter and setter also use long.
     */
    private long mainCellarId;

    /**
     * Leaves every field at its Java default: null strings, zero numbers, false flags and
     * documentType 0. Because many columns are NOT NULL without a default, a freshly built
     * instance must be filled before its values are inserted.
     */
    public OrderDevolution( ){
    }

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

    public double getVatPercent() {
        return vatPercent;
    }

    public void setVatPercent(double vatPercent) {
        this.vatPercent = vatPercent;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * The accessors are named getGroupName and setGroupName although the field is group_name; the
     * group_name column defaults to 'sin grupo' when omitted.
     */
    public String getGroupName() {
        return group_name;
    }

    public void setGroupName(String group){
        this.group_name = group;
    }

    public String getSubgroupName(){
        return subgroup_name;
    }

    public void setSubgroupName(String subgroup){
        this.subgroup_name = subgroup;
    }

    public int getVisitId(){
        return visitId;
    }

    public void setVisitId(int id){
        this.visitId = id;
    }

    public int getMySqlVisitId(){
        return mySqlVisitId;
    }

    public void setMySqlVisitId(int id){
        this.mySqlVisitId = id;
    }

    public long getMainCellarId() {
        return mainCellarId;
    }

    public void setMainCellarId(long mainCellarId) {
        this.mainCellarId = mainCellarId;
    }
}
