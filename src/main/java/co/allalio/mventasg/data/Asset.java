/*
 * Holds one asset row and its SQLite schema, with COLS naming the columns in the order
 * SQL_CREATE_TABLE reads them by index. Unlike every other table in these files, the key column is
 * id without autoincrement, so each insert must bring its own id. Some field names differ from the
 * columns: possesion_id maps to possession_id and retorned maps to returned. The table constant is
 * NAME_TABLE rather than TABLE_NAME.
 */
package co.allalio.mventasg.data;

/**
 * One lent asset of a customer. id is the server id; status 0 marks a local change
 * waiting to be sent and 1 a row as loaded or sent.
 */
public class Asset {

    public static String[] COLS = {
            "id",
            "customer_id",
            "possession_id",
            "init_date",
            "due_date",
            "quantity",
            "price",
            "observation",
            "returned",
            "images",
            "code",
            "name",
            "status"
    };

    public static String NAME_TABLE = "asset";

    /**
     * Only customer_id is required. Every other column has a default, for example status 1,
     * quantity 0 and price 0, so a row inserted without a status reads back as 1.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + NAME_TABLE + " ("
            + COLS[0] + " integer primary key, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " unsigned integer DEFAULT 0, "
            + COLS[3] + " char(20) DEFAULT '', "
            + COLS[4] + " char(20) DEFAULT '', "
            + COLS[5] + " unsigned integer DEFAULT 0, "
            + COLS[6] + " decimal(22,2) DEFAULT 0, "
            + COLS[7] + " char(250) DEFAULT '', "
            + COLS[8] + " unsigned integer DEFAULT 0, "
            + COLS[9] + " char(250) DEFAULT '', "
            + COLS[10] + " char(50) DEFAULT '', "
            + COLS[11] + " char(100) DEFAULT '', "
            + COLS[12] + " unsigned integer DEFAULT 1"
            + ");";

    private int id;
    private int customer_id;
    private int possesion_id;
    private String init_date;
    private String due_date;
    /**
     * quantity maps to an unsigned integer column defaulting to 0. The int field itself does not
     * stop negative values.
     */
    private int quantity;
    private double price;
    private String observation;
    /**
     * Held as an int, matching the integer returned column, not as a boolean.
     */
    private int retorned;
    /**
     * Kept as a single string in the char(250) images column.
     */
    private String images;
    private String code;
    private String name;
    /**
     * Kept as an int that matches the integer status column. A new object starts at 0, while the
     * table default is 1.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getPossesion_id() {
        return possesion_id;
    }

    public void setPossesion_id(int possesion_id) {
        this.possesion_id = possesion_id;
    }

    public String getInit_date() {
        return init_date;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public int getRetorned() {
        return retorned;
    }

    public void setRetorned(int retorned) {
        this.retorned = retorned;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
