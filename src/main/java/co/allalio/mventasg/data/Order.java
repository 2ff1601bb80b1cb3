/*
 * Describes the local orders table and carries one order in memory. TABLE_NAME and COLS name the
 * table and its 45 columns, and SQL_CREATE_TABLE builds the DDL from COLS by index. Order holds
 * one field per column, each with a getter and a setter. The fields are declared in the same order
 * as COLS, so entry n of COLS and the nth field describe the same value. The class has no
 * behaviour of its own, so any copying between a database row and an Order is done by other code,
 * using the COLS names as keys.
 */
package co.allalio.mventasg.data;

/**
 * There is no declared constructor, so new Order() starts with null strings, zero numbers and
 * false booleans, which differ from the column defaults. For example, comentario is null on a
 * fresh object, while an insert that omits that column stores 'Empty'; group_name is null here but
 * 'sin grupo' in such a row.
 */
public class Order {

	/**
	 * SQL_CREATE_TABLE reads TABLE_NAME and COLS while the class initialises, so both must stay
	 * declared above it, because Java initialises static fields in textual order. Assigning
	 * TABLE_NAME later changes this field but not the statement already built.
	 */
	public static String TABLE_NAME = "orders";
    public static String[] COLS = {
        /*0*/ "_id",
        /*1*/ "cod_vendedor",
        /*2*/ "cod_cliente",
        /*3*/ "sucursal",
        /*4*/ "t_u",
        /*5*/ "t_vta",
        /*6*/ "t_bruto",
        /*7*/ "t_iva",
        /*8*/ "forma_pago",
        /*9*/ "f_vta",
        /*10*/ "stat",
        /*11*/ "confirmacion",
        /*12*/ "id_recibido",
        /*13*/ "ciudad",
        /*14*/ "zona",
        /*15*/ "catalogo",
        /*16*/ "direccion",
        /*17*/ "cliente_num_id",
        /*18*/ "cliente_tipo_id",
        /*19*/ "latitude",
        /*20*/ "longitude",
        /*21*/ "comentario",
        /*22*/ "document_type",
        /*23*/ "vat_percent",
        /*24*/ "email",
        /*25*/ "delivery_date",
        /*26*/ "group_name",
        /*27*/ "subgroup_name",
        /*28*/ "visit_id",
        /*29*/ "mysql_visit_id",
        /*30*/ "payment_type",
        /*31*/ "orden_compra",
        /*32*/ "cost_center",
        /*33*/ "update_stock",
        /*34*/ "update_quota",
        /*35*/ "no_sync",
        /*36*/ "wholesaler_id",
        /*37*/ "wholesaler_sequence",
        /*38*/ "info_end_cust",
        /*39*/ "resolution_number",
        /*40*/ "resolution_type",
        /*41*/ "credit_notes",
        /*42*/ "delivery_address",
        /*43*/ "erp_sync",
        /*44*/ "local_id"};

    /**
     * Built once by concatenation; every clause ends in a comma except the last, which closes with
     * ');'. Because of 'if not exists', running this against a database that already has the table
     * does nothing, so an added column reaches only newly created tables. Columns 1 to 23 are NOT
     * NULL with no DEFAULT, except id_recibido and comentario, so every insert must supply them;
     * the rest fall back to their DEFAULT, or to NULL for payment_type.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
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
    		COLS[10] + " bool NOT NULL, "+
    		COLS[11] + " bool NOT NULL,"+
            COLS[12] + " char(10) DEFAULT '0',"+
            COLS[13] + " char(20) NOT NULL, " +
    		COLS[14] + " char(6) NOT NULL, " +
            COLS[15] + " char(20) NOT NULL, " +
            COLS[16] + " char(2) NOT NULL, " +
            COLS[17] + " char(20) NOT NULL, " +
    		COLS[18] + " unsigned integer NOT NULL, " +
            COLS[19] + " char(20) NOT NULL, " +
            COLS[20] + " char(20) NOT NULL, " +
            COLS[21] + " char(500) DEFAULT 'Empty', " +
            COLS[22] + " unsigned tinyint NOT NULL, " +
    		COLS[23] + " decimal(4,2) NOT NULL ," +
            COLS[24] + " char(200) DEFAULT 'Empty', " +
            COLS[25] + " char(20) DEFAULT 'Empty', " +
            COLS[26] + " char(20) DEFAULT 'sin grupo', " +
            COLS[27] + " char(20) DEFAULT 'sin subgrupo', " +
            COLS[28] + " int(11) DEFAULT 0, "+
            COLS[29] + " int(11) DEFAULT 0, "+
            COLS[30] + " char(20),  "+
            COLS[31] + " char(20) DEFAULT 'Empty'," +
            COLS[32] + " int(11) DEFAULT 0," +
            COLS[33] + " int(11) DEFAULT 0," +
            COLS[34] + " bool DEFAULT 0, " +
            COLS[35] + " int(11) DEFAULT 0," +
            COLS[36] + " int(11) DEFAULT 0," +
            COLS[37] + " int(11) DEFAULT 0," +
            COLS[38] + " char(200) DEFAULT ''," +
            COLS[39] + " int(11) DEFAULT 0," +
            COLS[40] + " char(20) DEFAULT ''," +
            COLS[41] + " char(500) DEFAULT ''," +
            COLS[42] + " char(50) DEFAULT ''," +
            COLS[43] + " char(5) DEFAULT ''," +
            COLS[44] + " char(60) DEFAULT '');";

	/**
	 * Declared in COLS order, one field per entry, from id for _id (0) down to local_id (44), 45
	 * in all. Keep this order when adding columns so the two lists can be read side by side.
	 */
	private int id;
	private String codigoVendedor;
	private String codigoCliente;
	private String sucursal;
	/**
	 * Held as a long for the unsigned integer column t_u.
	 */
	private long totalUnidad;
	/**
	 * The three totals are binary doubles, while their columns are decimal(22,2). A double cannot
	 * hold most two-place fractions exactly, so 0.1 + 0.2 comes out as 0.30000000000000004 rather
	 * than 0.30.
	 */
	private double totalVenta, totalBruto, totalIva;
	private String formaPago;
	private String fechaVenta;
	/**
	 * estado pairs with stat and confirmation with confirmacion. Both columns are bool NOT NULL
	 * with no default, so an insert has to give both.
	 */
	private boolean estado;
    private boolean confirmation;
    private String idRecibido;
    private String ciudad;
    private String zona;
    private String catalogo;
    private String direccion;
    private String clienteNumId;
    private int clienteTipoId;
    private String latitude;
    private String longitude;
    private String comentario;
    /**
     * A Java byte spans -128 to 127, narrower than the column's unsigned tinyint range; a cast
     * such as (byte) 200 yields -56.
     */
    private byte documentType;
    private double vatPercent;
    private String email;
    private String deliveryDate;
    private String group_name;
    private String subgroup_name;
    private int visitId;
    private int mySqlVisitId;
    private String paymentType;
    private String orden_compra;
    private int cost_center;
    /**
     * update pairs with update_stock (int, default 0) and up_quota with update_quota (bool,
     * default 0). These back getUpdate and getUpdate_q below.
     */
    private int update;
    private boolean up_quota;
    private int no_sync;
    private int wholesaler_id;
    private int wholesaler_sequence;
    private String info_end_cust;
    /**
     * Held as a long, although resolution_number is declared int(11).
     */
    private long resolutionNumber;
    private String resolutionType;
    private String creditNotes;
    private String deliveryAddress;
    private String erpSync;
    private String local_id;
    
    
    /**
     * No accessor checks or converts anything. Each setter stores its argument as given, null
     * included, and each getter returns the stored value.
     */
    public String getErpSync() {
		return erpSync;
	}
	public void setErpSync(String erpSync) {
		this.erpSync = erpSync;
	}
	public String getDeliveryAddress() {
		return deliveryAddress;
	}
	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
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
    public String getGroupName() {
        return group_name;
    }
    public void setGroupName(String group) {
        this.group_name = group;
    }
    public String getSubgroupName() {
        return subgroup_name;
    }
    public void setSubgroupName(String subgroup) {
        this.subgroup_name = subgroup;
    }
    public int getVisitId() {
        return visitId;
    }
    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }
    public int getMySqlVisitId() {
        return mySqlVisitId;
    }
    public void setMySqlVisitId(int mySqlVisitId) {
        this.mySqlVisitId = mySqlVisitId;
    }
    public String getPaymentType() {
        return paymentType;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
    public String getOrdenCompra() {
        return orden_compra;
    }
    public void setOrdenCompra(String orden_compra) {
        this.orden_compra = orden_compra;
    }
    public int getCostCenter() {
        return cost_center;
    }
    public void setCostCenter(int cost_center) {
        this.cost_center = cost_center;
    }
    /**
     * Returns the int paired with the update_stock column.
     */
    public int getUpdate() {
        return update;
    }
    public void setUpdate(int update) {
        this.update = update;
    }
    /**
     * Reads up_quota, the boolean paired with update_quota. Unlike estado and confirmation, its
     * getter takes a get prefix rather than is.
     */
    public boolean getUpdate_q() {
        return up_quota;
    }
    public void setUpdate_q(boolean up_quota) {
        this.up_quota = up_quota;
    }
    public int getNoSync() {
        return no_sync;
    }
    public void setNoSync(int no_sync) {
        this.no_sync = no_sync;
    }
    public int getWholesalerId() {
        return wholesaler_id;
    }
    public void setWholesalerId(int wholesaler_id) {
        this.wholesaler_id = wholesaler_id;
    }
    public int getWholesalerSequence() {
        return wholesaler_sequence;
    }
    public void setWholesalerSequence(int wholesaler_sequence) {
        this.wholesaler_sequence = wholesaler_sequence;
    }
    public String getInfo_end_cust() {
        return info_end_cust;
    }
    public void setInfo_end_cust(String info_end_cust) {
        this.info_end_cust = info_end_cust;
    }
    public long getResolutionNumber() {
        return resolutionNumber;
    }
    public void setResolutionNumber(long resolutionNumber) {
        this.resolutionNumber = resolutionNumber;
    }
    public String getResolutionType() {
        return resolutionType;
    }
    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }
    public String getCreditNotes() {
        return creditNotes;
    }
    public void setCreditNotes(String creditNotes) {
        this.creditNotes = creditNotes;
    }
    public String getLocal_id() {
        return local_id;
    }
    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }
 
}
