/*
 * Bean for a catalogue product with price, tax, discount, stock and media fields, plus the schema
 * of the products table. COLS lists column names in schema order, and SQL_CREATE_TABLE picks them
 * out by index when the class loads. Each name's position therefore fixes its type, its default
 * and whether it belongs to the unique key. Uniqueness is not on cod_articulo but on the triple
 * catalogo, zona and idProduct, so the same idProduct may appear once per catalogo and zona pair.
 */
package co.allalio.mventasg.data;

public class Product {

    /**
     * Local row key, separate from idProduct, which is the value that takes part in the table's
     * unique key.
     */
    private int id;
    private String codigo;
    private String nombre;
    private double iva;
    private int grupo;
    private long linea;
    private double descuento;
    private double stock;
    private double precioLista;
    private double impuestoConsumo;
    private String catalogo;
    private String ciudad;
    private String zona;
    private String measureUnit;
    private double salesmanDiscount;
    private double salesmanMinDiscount;
    /**
     * Due date kept as a String. This class does no parsing or date check.
     */
    private String salesmanDueDateDiscount;
    private double priceMin;
    private double priceMax;
    private String priceDueDate;
    private double priceChange;
    private int idProduct;
    private int bonus;
    private int cellarId;
    private String cellarName;
    private String customFields;
    private String imageUrl;
    private String pdfs;
    /**
     * Plain text as well. Its column, created, defaults to an empty string.
     */
    private String created;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public double getIva() {
        return iva;
    }

    public void setIva(double iva) {
        this.iva = iva;
    }

    public int getGrupo() {
        return grupo;
    }

    public void setGrupo(int grupo) {
        this.grupo = grupo;
    }

    public long getLinea() {
        return linea;
    }

    public void setLinea(long linea) {
        this.linea = linea;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getPrecioLista() {
        return precioLista;
    }

    public void setPrecioLista(double precioLista) {
        this.precioLista = precioLista;
    }

    public double getImpuestoConsumo() {
        return impuestoConsumo;
    }

    public void setImpuestoConsumo(double impuestoConsumo) {
        this.impuestoConsumo = impuestoConsumo;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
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

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public double getSalesmanDiscount() {
        return salesmanDiscount;
    }

    public void setSalesmanDiscount(double salesmanDiscount) {
        this.salesmanDiscount = salesmanDiscount;
    }

    public double getSalesmanMinDiscount() {
        return salesmanMinDiscount;
    }

    public void setSalesmanMinDiscount(double salesmanMinDiscount) {
        this.salesmanMinDiscount = salesmanMinDiscount;
    }

    public String getSalesmanDueDateDiscount() {
        return salesmanDueDateDiscount;
    }

    public void setSalesmanDueDateDiscount(String salesmanDueDateDiscount) {
        this.salesmanDueDateDiscount = salesmanDueDateDiscount;
    }

    public double getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(double priceMin) {
        this.priceMin = priceMin;
    }

    public double getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(double priceMax) {
        this.priceMax = priceMax;
    }

    public String getPriceDueDate() {
        return priceDueDate;
    }

    public void setPriceDueDate(String priceDueDate) {
        this.priceDueDate = priceDueDate;
    }

    public double getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getCellarId() {
        return cellarId;
    }

    public void setCellarId(int cellarId) {
        this.cellarId = cellarId;
    }

    public String getCellarName() {
        return cellarName;
    }

    public void setCellarName(String cellarName) {
        this.cellarName = cellarName;
    }

    public String getCustomFields() {
        return customFields;
    }

    public void setCustomFields(String customFields) {
        this.customFields = customFields;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPdfs() {
        return pdfs;
    }

    public void setPdfs(String pdfs) {
        this.pdfs = pdfs;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Twenty-seven names in schema order. Indexes 10, 12 and 21 (catalogo, zona, idProduct) form
     * the unique key, so reordering the array changes both the column types and the key. The array
     * is public and non-final and can be reassigned, but SQL_CREATE_TABLE keeps the names it read
     * at class initialisation.
     */
    public static String [] COLS = {
            "_id",
            "cod_articulo",
            "nombre",
            "iva",
            "grupo",
            "linea",
            "descuento",
            "stock",
            "precio_lista",
            "imp_consumo",
            "catalogo",
            "ciudad",
            "zona",
            "measure_unit",
            "salesman_discount",
            "salesman_min_discount",
            "salesman_due_date_discount",
            "price_min",
            "price_max",
            "price_due_date",
            "price_change",
            "idProduct",
            "bonus",
            "custom_fields",
            "imageUrl",
            "pdfs",
            "created"
    };

    /**
     * Not final. Reassigning it later does not change the create statement that was already built.
     */
    public static String TABLE_NAME = "products";

    /**
     * Must stay below COLS and TABLE_NAME, since a static initialiser cannot read a later field by
     * simple name. An insert may omit price_min, price_max and price_change (default 0),
     * price_due_date, custom_fields, pdfs and created (default ''), and imageUrl. An omitted
     * imageUrl becomes 'noimage.jpg', but an explicit null is rejected by NOT NULL. Example: two
     * rows with catalogo 'A', zona 'Z1' and idProduct 5 collide even if their cod_articulo
     * differs. The same idProduct with zona 'Z2' is accepted. With 'if not exists', an existing
     * table is left unchanged.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "+TABLE_NAME+" ("+
                    COLS[0]+" integer primary key autoincrement, "+
                    COLS[1]+" char(40) NOT NULL, "+
                    COLS[2]+" char(200) NOT NULL, "+
                    COLS[3]+" decimal(4,2) NOT NULL, "+
                    COLS[4]+" unsigned integer NOT NULL, "+
                    COLS[5]+" unsigned integer NOT NULL, "+
                    COLS[6]+" decimal(4,2) NOT NULL, "+
                    COLS[7]+" unsigned integer NOT NULL, "+
                    COLS[8]+" decimal(17,4) NOT NULL, "+
                    COLS[9]+" decimal(19,4) NOT NULL, "+
                    COLS[10]+" char(40) NOT NULL, "+
                    COLS[11]+" char(5) NOT NULL, "+
                    COLS[12]+" char(6) NOT NULL, "+
                    COLS[13]+" char(20) NOT NULL,"+
                    COLS[14]+" decimal(4,2) NOT NULL, "+
                    COLS[15]+" decimal(4,2) NOT NULL, "+
                    COLS[16]+" char(50) NOT NULL, "+
                    COLS[17]+" decimal(17,4) DEFAULT 0 ,  "+
                    COLS[18]+" decimal(17,4) DEFAULT 0,  "+
                    COLS[19]+" char(50)  DEFAULT '', "+
                    COLS[20]+" decimal(17,4)  DEFAULT 0, "+
                    COLS[21]+" unsigned integer NOT NULL, "+
                    COLS[22]+" integer NOT NULL, "+
                    COLS[23]+" char(500) DEFAULT ''," +
                    COLS[24]+" char(500) NOT NULL DEFAULT 'noimage.jpg'," +
                    COLS[25]+" char(500) DEFAULT ''," +
                    COLS[26]+"  char(50)  DEFAULT ''," +
                    "UNIQUE ("+COLS[10]+","+COLS[12]+","+COLS[21]+")" +
                    ");";
}
