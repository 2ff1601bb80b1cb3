/*
 * Holds one article line of a dispatch and the schema of the load_details table. Row data flows
 * through getters and setters. The create statement is built once, at class initialization, from
 * COLS by index, so their order must stay in step.
 */
package co.allalio.mventasg.data;

/**
 * Esta tabla contendra lo articulos del detalle del despacho
 */
public class LoadDetail {
    private int id;
    private String envio;
    /**
     * Maps to factura, a nullable char(22). envio beside it is a nullable char(10).
     */
    private String factura;
    private String productId;
    private String name;
    /**
     * Stored as int(24) NOT NULL. Along with productId, name and product_reference, it must be
     * supplied on every insert.
     */
    private int amount;
    private double precio;
    /**
     * Backs load_id, integer unsigned not null. Together with productReference it forms the
     * table's unique pair.
     */
    private int loadId;
    private String measureUnit;
    /**
     * Maps to decimal(17,8), which keeps eight fractional digits for the unit conversion factor,
     * versus two for precio.
     */
    private double conversionRate;
    private String openBox;
    private String productReference;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnvio() {
        return envio;
    }

    public void setEnvio(String envio) {
        this.envio = envio;
    }

    public String getFactura() {
        return factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public int getLoadId() {
        return loadId;
    }

    public void setLoadId(int loadId) {
        this.loadId = loadId;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public double getConversionRate() {
        return conversionRate;
    }

    public void setConversionRate(double conversionRate) {
        this.conversionRate = conversionRate;
    }

    public String getOpenBox() {
        return openBox;
    }

    public void setOpenBox(String openBox) {
        this.openBox = openBox;
    }

    public String getProductReference() {
        return productReference;
    }

    public void setProductReference(String productReference) {
        this.productReference = productReference;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * SQL_CREATE_TABLE indexes this array, with product_reference at index 11 and load_id at 7.
     * Inserting or reordering names changes which columns the constraints apply to.
     */
    public static String[] COLS = {
            "_id",
            "envio",
            "factura",
            "productId",
            "name",
            "amount",
            "precio",
            "load_id",
            "measure_unit",
            "conversion_rate",
            "open_box",
            "product_reference",
            "comment"
    };

    public static String TABLE_NAME = "load_details";

    /**
     * UNIQUE(load_id, product_reference) permits one line per reference within a load. For
     * example, reference "A1" may appear under load_id 7 and load_id 8, but a second "A1" under
     * load_id 7 is rejected.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(10) , "
            + COLS[2] + " char(22) , "
            + COLS[3] + " char(18) NOT NULL, "
            + COLS[4] + " char(30) NOT NULL , "
            + COLS[5] + " int(24) NOT NULL  , "
            + COLS[6] + " decimal(10,2),"
            + COLS[7] + " integer unsigned not null, "
            + COLS[8] + " char(10) , "
            + COLS[9] + " decimal(17,8) , "
            + COLS[10] + " char(1) , "
            + COLS[11] + " char(30) NOT NULL  ,"
            + COLS[12] + " char(100) , "
            + "UNIQUE (" + COLS[7] + "," + COLS[11] + ")"
            + ");";
}
