/*
 * Describes the order_details table and carries one of its rows in memory. TABLE_NAME and COLS
 * name the table and its 27 columns, and SQL_CREATE_TABLE assembles the DDL from COLS by index.
 * Unlike Order, the fields are not declared in column order. Three fields, total, discount_jirafa
 * and discountRate, have no entry in COLS, so they exist only on the object. Every setter stores
 * its argument unchanged, and every getter returns it.
 */
package co.allalio.mventasg.data;

/**
 * There is no declared constructor, so a new OrderDetail has null strings and a null discountRate,
 * zero numbers and false flags. The SQL defaults below apply only to rows inserted without those
 * columns.
 */
public class OrderDetail {

	public static String TABLE_NAME = "order_details";
    public static String[] COLS = {
        /*0*/ "_id",
        /*1*/ "ep_id",
        /*2*/ "cod_ref",
        /*3*/ "cant",
        /*4*/ "precio",
        /*5*/ "t_ref",
        /*6*/ "fecha",
        /*7*/ "stat",
        /*8*/ "factor",
        /*9*/ "iva",
        /*10*/ "embalaje",
        /*11*/ "t_bruto",
        /*12*/ "descuento",
        /*13*/ "promo_type",
        /*14*/ "vat_percent",
        /*15*/ "manual_disc",
        /*16*/ "bonus",
        /*17*/ "catalogo",
        /*18*/ "qty",
        /*19*/ "valuechange",
        /*20*/ "cellarid",
        /*21*/ "DSCTOG1_C",
        /*22*/ "DSCTOG2_C",
        /*23*/ "dsct1_jirafa",
        /*24*/ "dsct2_jirafa",
        /*25*/ "discount_product",
        /*26*/ "ofert_product"};


    /**
     * Only ep_id, iva, promo_type, vat_percent, manual_disc, bonus and catalogo are NOT NULL, and
     * each of them has a DEFAULT, so an insert may omit any column. When left out, precio, t_ref,
     * stat, t_bruto, descuento and columns 21 to 24 become NULL, while cant and qty become 0.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
    		COLS[0] + " integer primary key autoincrement, " +
    		COLS[1] + " int(11)  NOT NULL DEFAULT '0', " +
    		COLS[2] + " char(40)  DEFAULT '', " +
    		COLS[3] + " decimal(22,2) DEFAULT 0, " +
            COLS[4] + " decimal(17,2)  DEFAULT NULL, " +
    		COLS[5] + " decimal(22,2)  DEFAULT NULL, " +
            COLS[6] + " char(20) DEFAULT '', " +
            COLS[7] + " bool DEFAULT NULL,"+
    		COLS[8] + " int(5) DEFAULT 0," +
            COLS[9] + " decimal(22,2) NOT NULL DEFAULT 0, " +
    		COLS[10] + " char(5) DEFAULT ''," +
    		COLS[11] + " decimal(22,2)  DEFAULT NULL, " +
            COLS[12] + " decimal(4,2)  DEFAULT NULL, " +
            COLS[13] + " unsigned integer NOT NULL DEFAULT 0, " +
    		COLS[14] + " decimal(4,2) NOT NULL DEFAULT 0, " +
            COLS[15] + " decimal(4,2)  NOT NULL DEFAULT 0, " +
            COLS[16] + " int(5)  NOT NULL DEFAULT 0, " +
            COLS[17] + " char(40) NOT NULL DEFAULT '', " +
            COLS[18] + " decimal(22,2) DEFAULT 0, " +
            COLS[19] + " int(5)  DEFAULT 0, " +
            COLS[20] + " int(11)  DEFAULT 0, " +
            COLS[21] + " decimal(4,2)  DEFAULT NULL, " +
            COLS[22] + " decimal(4,2)  DEFAULT NULL, " +
            COLS[23] + " decimal(4,2)  DEFAULT NULL, " +
            COLS[24] + " decimal(4,2)  DEFAULT NULL, " +
            COLS[25] + " bool  DEFAULT 0 , " +
            COLS[26] + " char(40)  DEFAULT '' " + ");";

    private int id;
    private int ep_id;
    /**
     * Paired with stat, whose default is NULL rather than false.
     */
    private boolean estado;
    private String cod_ref, fecha, embalaje, catalogo, ofert_product;
    /**
     * Every decimal column, the quantities and the decimal(4,2) percentages included, is held as a
     * double. The same binary rounding as in Order therefore applies, for example 0.1 + 0.2 giving
     * 0.30000000000000004.
     */
    private double cant, total,precio, iva, t_ref, t_bruto, descuento, vatPercent, manDiscount, qty, DSCTOG1_C,
    DSCTOG2_C,dsct1_jirafa,dsct2_jirafa;
    /**
     * factor, bonus, promotionType, valueChange and cellarid pair with integer-typed columns;
     * discount_jirafa has no column.
     */
    private int factor, bonus, promotionType, valueChange, cellarid, discount_jirafa;
    /**
     * The only object-typed field. It has no column and starts as null.
     */
    private Discount discountRate;
    /**
     * Backs the bool column discount_product, which defaults to 0.
     */
    private boolean discount_product;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getEp_id() {
        return ep_id;
    }
    public void setEp_id(int ep_id) {
        this.ep_id = ep_id;
    }
    public String getCod_ref() {
        return cod_ref;
    }
    public void setCod_ref(String cod) {
        this.cod_ref = cod;
    }
    public double getCant() {
        return cant;
    }
    public void setCant(double cant) {
        this.cant = cant;
    }
    public double getPrecio() {
        return precio;
    }
    public void setPrecio(double precio) {
        this.precio = precio;
    }
    public double getT_ref() {
        return t_ref;
    }
    public void setT_ref(double t_ref) {
        this.t_ref = t_ref;
    }
    public String getFecha() {
        return fecha;
    }
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
    public boolean isEstado() {
        return estado;
    }
    public void setEstado(boolean estado) {
        this.estado = estado;
    }
    public int getFactor() {
        return factor;
    }
    public void setFactor(int factor) {
        this.factor = factor;
    }
    public double getIva() {
        return iva;
    }
    public void setIva(double iva) {
        this.iva = iva;
    }
    public String getEmbalaje() {
        return embalaje;
    }
    public void setEmbalaje(String embalaje) {
        this.embalaje = embalaje;
    }
    public double getT_bruto() {
        return t_bruto;
    }
    public void setT_bruto(double t_bruto) {
        this.t_bruto = t_bruto;
    }
    public double getDescuento() {
        return descuento;
    }
    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }
    public double getDSCTOG1_C() {
        return DSCTOG1_C;
    }
    public void setDSCTOG1_C(double dsctog1){
        this.DSCTOG1_C = dsctog1;
    }
    public double getDSCTOG2_C() {
        return DSCTOG2_C;
    }
    public void setDSCTOG2_C(double dsctog2){
        this.DSCTOG2_C = dsctog2;
    }
    public double getdsct1_jirafa() {
        return dsct1_jirafa;
    }
    public void setdsct1_jirafa(double dsct1_jirafa){
        this.dsct1_jirafa = dsct1_jirafa;
    }
    public double getdsct2_jirafa() {
        return dsct2_jirafa;
    }
    public void setdsct2_jirafa(double dsct2_jirafa){
        this.dsct2_jirafa = dsct2_jirafa;
    }
    public int getdiscount_jirafa() {
        return discount_jirafa;
    }
    public void setdiscount_jirafa(int discount_jirafa){
        this.discount_jirafa = discount_jirafa;
    }
    public boolean getDiscountProduct() {
        return discount_product;
    }
    public void setDiscountProduct(boolean discount_product){
        this.discount_product = discount_product;
    }
    public int getPromotionType() {
        return promotionType;
    }
    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }
    public double getVatPercent() {
        return vatPercent;
    }
    public void setVatPercent(double vatPercent) {
        this.vatPercent = vatPercent;
    }
    public double getManDiscount() {
        return manDiscount;
    }
    public void setManDiscount(double manDiscount){
        this.manDiscount = manDiscount;
    }
    public int getBonus() {
        return bonus;
    }
    public void setBonus(int bonus){
        this.bonus = bonus;
    }
    public String getCatalogo() {
        return catalogo;
    }
    public void setCatalogo(String catalogo){
        this.catalogo = catalogo;
    }
    public double getQty() {
        return qty;
    }
    public void setQty(double qty){
        this.qty = qty;
    }
    public int getValueChange() {
        return valueChange;
    }
    public void setValueChange(int valueChange){
        this.valueChange = valueChange;
    }
    public int getCellarid() {
        return cellarid;
    }
    public void setCellarid(int cellarid){
        this.cellarid = cellarid;
    }

    /**
     * total has no column in COLS, so its value lives only on the object. It is separate from
     * t_ref and t_bruto, which do have columns.
     */
    public double getTotal() {
        return total;
    }
    public void setTotal(double total){
        this.total = total;
    }
    public String getOfert_product() {
        return ofert_product;
    }
    public void setOfert_product(String ofert_product){
        this.ofert_product = ofert_product;
    }
    /**
     * Returns the stored reference itself, because the setter keeps the reference it is given. A
     * Discount changed after setDiscountRate is therefore seen through this getter.
     */
    public Discount getDiscountRate() {
        return discountRate;
    }
    public void setDiscountRate(Discount discountRate) {
        this.discountRate = discountRate;
    }
}
