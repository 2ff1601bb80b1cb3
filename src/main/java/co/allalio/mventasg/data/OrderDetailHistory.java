/*
 * Describes one line of an order kept as history, as a mutable bean with paired getters and
 * setters, together with static schema text for the order_detail_history table. SQL_CREATE_TABLE
 * is assembled from COLS by index during class initialization, so the name list and the statement
 * have to change together. The column names repeat those of the devolution detail table from _id
 * through vat_percent, then end with qty, catalog_id and cellar_id.
 */
package co.allalio.mventasg.data;

/**
 * detalle orden history
 */
public class OrderDetailHistory {

    /**
     * Not final; reassigning it after class initialization does not alter SQL_CREATE_TABLE.
     */
    public static String TABLE_NAME = "order_detail_history";

    /**
     * 18 names indexed 0 to 17. SQL_CREATE_TABLE addresses them by position, so COLS[13],
     * promo_type, is both unsigned integer NOT NULL and part of the unique key, and reordering
     * entries would retype columns.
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
            "qty",
            "catalog_id",
            "cellar_id"
    };


    /**
     * Evaluated once, after TABLE_NAME and COLS, because static fields initialize in textual
     * order. if not exists makes it a no-op on an existing table. The unique key is ep_id, cod_ref
     * and promo_type, so a repeated triple such as (7, A1, 0) is refused; cod_ref here allows 40
     * characters.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "
                    + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " int(11)  NOT NULL DEFAULT '0', "
                    + COLS[2] + " char(40)  DEFAULT '', "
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
                    + COLS[15] + " decimal(22,2) DEFAULT 0, "
                    + COLS[16] + " int(11)  NOT NULL DEFAULT '0', "
                    + COLS[17] + " int(11)  NOT NULL DEFAULT '0', "
                    + "UNIQUE (" + COLS[1] + "," + COLS[2] + "," + COLS[13] + "));";

    private int id;

    private int ep_id;

    private String cod_ref;

    /**
     * A long here, and getCant and setCant also use long; the cant column is int(11) NOT NULL with
     * default 0.
     */
    private long cant;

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

    private double qty;

    private int catalog_id;

    private int cellar_id;

    /**
     * Leaves all fields at Java defaults: zero, false and null. The iva and vat_percent columns
     * are NOT NULL without a default, so an insert has to supply them, while catalog_id and
     * cellar_id fall back to '0' when omitted.
     */
    public OrderDetailHistory( ){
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

    /**
     * code reference
     * @param cod_ref
     */
    public void setCod_ref(String cod_ref) {
        this.cod_ref = cod_ref;
    }

    public long getCant() {
        return cant;
    }

    public void setCant(long cant) {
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

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getCatalogId() {
        return catalog_id;
    }

    public void setCatalogId(int catalogId) {
        this.catalog_id = catalogId;
    }

    public int getCellarId(){
        return cellar_id;
    }

    public void setCellarId(int id){
        this.cellar_id = id;
    }
}
