/*
 * Describes one line of a returned-goods order as a mutable bean with a getter and setter per
 * field, together with static schema text for the order_details_devolution table. COLS fixes the
 * column names in order, and SQL_CREATE_TABLE is assembled from COLS by index when the class is
 * first initialized, so the name list and the statement must be edited together. The class runs no
 * queries itself.
 */
package co.allalio.mventasg.data;

/**
 * detalle orden
 */
public class OrderDetailDevolution {

    /**
     * Table name spliced into SQL_CREATE_TABLE; the field is not final, but reassigning it later
     * leaves the already built statement unchanged.
     */
    public static String TABLE_NAME = "order_details_devolution";

    /**
     * Column names by position, 22 entries indexed 0 to 21. SQL_CREATE_TABLE refers to them only
     * by index, so inserting or reordering a name shifts every later column's type and constraint;
     * for example COLS[13] is promo_type, which gets unsigned integer NOT NULL and joins the
     * unique key.
     */
    public static String COLS[] = {
            "_id",
            "ep_id",
            "cod_ref",
            "cant", //int
            "precio", //decimal
            "t_ref", //decimal
            "fecha",
            "stat", //bool
            "factor", //int
            "iva", //decimal
            "embalaje",
            "t_bruto", //decimal
            "descuento", //decimal
            "promo_type",
            "vat_percent",
            "manual_disc",
            "bonus",
            "catalogo",
            "qty",
            "cellarid",
            "devolution_price",
            "order_id"
    };

    /**
     * Built once during static initialization, which runs in textual order, so it must stay below
     * TABLE_NAME and COLS, which it reads. Because of if not exists, running it against a table
     * that already exists changes nothing, so edits here do not reach installed tables. The UNIQUE
     * clause covers ep_id, cod_ref and promo_type: rows (5, A1, 0) and (5, A1, 1) may coexist, but
     * a second (5, A1, 0) is refused.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "
                    + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " int(11)  NOT NULL DEFAULT '0', "
                    + COLS[2] + " char(11)  DEFAULT '', "
                    + COLS[3] + " int(11)  NOT NULL DEFAULT 0, "
                    + COLS[4] + " decimal(17,2)  DEFAULT NULL, "
                    + COLS[5] + " decimal(22,2)  DEFAULT NULL, "
                    + COLS[6] + " char(20) DEFAULT '', "
                    + COLS[7] + " bool DEFAULT NULL,"
                    + COLS[8] + " int(5) DEFAULT 0,"
                    + COLS[9] + " decimal(22,2) NOT NULL, "
                    + COLS[10] + " char(5) DEFAULT '',"
                    + COLS[11] + " decimal(22,2)  DEFAULT NULL, "
                    + COLS[12] + " decimal(4,2)  DEFAULT NULL, "
                    + COLS[13] + " unsigned integer NOT NULL, "
                    + COLS[14] + " decimal(4,2) NOT NULL, "
                    + COLS[15] + " decimal(4,2)  NOT NULL, "
                    + COLS[16] + " int(5)  NOT NULL, "
                    + COLS[17] + " char(20) NOT NULL, "
                    + COLS[18] + " decimal(22,2) DEFAULT 0, "
                    + COLS[19] + " int(11)  NOT NULL, "
                    + COLS[20] + " decimal(22,2) DEFAULT 0, "
                    + COLS[21] + " int(11) DEFAULT 0, "
                    + "UNIQUE (" + COLS[1] + "," + COLS[2] + "," + COLS[13] + "));";

    private int id;

    private int ep_id;

    private String cod_ref;

    /**
     * Held as a double, while the cant column is int(11) NOT NULL with default 0.
     */
    private double cant;

    private double precio;

    private double t_ref;

    private String fecha;

    private boolean estado;

    private int factor;

    private double iva;    //table column decimal(22,2)

    private String embalaje;

    private double t_bruto;

    private double descuento;

    private int promotionType;

    private double vatPercent;

    private double manDiscount;

    private int bonus;

    private String catalogo;

    private double qty;

    private int cellarid;

    private double devolutionPrice;

    /**
     * Read and written through getIdOrder and setIdOrder rather than accessors named after the
     * field; the order_id column defaults to 0.
     */
    private int id_order;

    /**
     * Leaves every field at its Java default: 0 for numbers, false for estado and null for
     * strings. Several columns, among them catalogo, cellarid, iva and vat_percent, are NOT NULL
     * with no default, so an insert must supply them explicitly.
     */
    public OrderDetailDevolution(){

    }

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

    public void setCod_ref(String cod_ref) {
        this.cod_ref = cod_ref;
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

    public void setManDiscount(double manDiscount) {
        this.manDiscount = manDiscount;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getCellarid() {
        return cellarid;
    }

    public void setCellarid(int cellarid) {
        this.cellarid = cellarid;
    }

    public double getDevolutionPrice() {
        return devolutionPrice;
    }

    public void setDevolutionPrice(double devolutionPrice) {
        this.devolutionPrice = devolutionPrice;
    }

    public int getIdOrder(){
        return id_order;
    }
    public void setIdOrder(int id){
        this.id_order = id;
    }
}
