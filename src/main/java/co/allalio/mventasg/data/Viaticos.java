/*
 * Defines the viaticos table and a getter/setter holder for one row. Unlike the other classes in
 * this package, the key column is the literal "id" rather than BaseColumns._ID, and the table name
 * is in NAME_TABLE, not TABLE_NAME. SQL_CREATE_TABLE reads COLS by index, so the two must change
 * together.
 */
package co.allalio.mventasg.data;

public class Viaticos {
    public static String[] COLS ={"id",
            "Beneficiary",
            "identification",
            "amount",
            "unit_value",
            "concept",
            "date",
            "cost_center",
            "valor_total",
            "name_photo",
            "status",
            "photo_local_name",
            "photo_status",
            "identification_type_id",
            "viatic_date"
    };
    public static String NAME_TABLE="viaticos";
    /**
     * status and photo_status are NOT NULL with no default, so every insert must supply them.
     * identification_type_id falls back to 0, because the text '0' is stored as an integer under
     * the column's integer affinity, and name_photo falls back to 'nodisponible.jpg'. SQLite
     * keywords and column names are case-insensitive, so "NOT NUll" and "Beneficiary" work as
     * written.
     */
    public static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + NAME_TABLE +
            "("+
            COLS[0]+" integer primary key autoincrement," +
            COLS[1]+" TEXT NOT NULL, "+
            COLS[2]+" TEXT NOT NULL, "+
            COLS[3]+" INT(20) NOT NULL, "+
            COLS[4]+" INT(20) NOT NULL, "+
            COLS[5]+" TEXT NOT NULL, "+
            COLS[6]+" TEXT NOT NULL, "+
            COLS[7]+" TEXT NOT NULL, "+
            COLS[8]+" TEXT NOT NULL, "+
            COLS[9]+" char(50)  "+"DEFAULT 'nodisponible.jpg',"+
            COLS[10]+" integer NOT NULL," +
            COLS[11]+" char(100) DEFAULT 'done', "+
            COLS[12]+" integer NOT NULL,"+
            COLS[13]+" INT NOT NULL DEFAULT '0', "+
            COLS[14]+" TEXT NOT NUll" +
            ");";

    /**
     * Field types do not all follow the column types: amount is an int, but unit_value is a String
     * although its column is also INT(20), and valor_total is text in both places.
     */
    private int id,amount,status,status_photo,type_ID;
    private String Beneficiary,CC_NIT,unit_value,concept,
            date,cost_center,valor_total,name_photo,photo_local_name
            ,viatic_date;

    public String getViatic_date() {
        return viatic_date;
    }

    public void setViatic_date(String viatic_date) {
        this.viatic_date = viatic_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBeneficiary() {
        return Beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        Beneficiary = beneficiary;
    }

    /**
     * The identification value is kept in the field CC_NIT, and getIdentification and
     * setIdentification are its only accessors.
     */
    public String getIdentification() {
        return CC_NIT;
    }

    public void setIdentification(String identification) {
        CC_NIT = identification;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUnit_value() {
        return unit_value;
    }

    public void setUnit_value(String unit_value) {
        this.unit_value = unit_value;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCost_center() {
        return cost_center;
    }

    public void setCost_center(String cost_center) {
        this.cost_center = cost_center;
    }

    public String getValor_total() {
        return valor_total;
    }

    public void setValor_total(String valor_total) {
        this.valor_total = valor_total;
    }

    public String getName_photo() {
        return name_photo;
    }

    public void setName_photo(String name_photo) {
        this.name_photo = name_photo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhoto_local_name() {
        return photo_local_name;
    }

    public void setPhoto_local_name(String photo_local_name) {
        this.photo_local_name = photo_local_name;
    }

    /**
     * The accessors use the name status_photo, while the table column is named photo_status, with
     * the words in the other order.
     */
    public int getStatus_photo() {
        return status_photo;
    }

    public void setStatus_photo(int status_photo) {
        this.status_photo = status_photo;
    }

    public int getType_ID() {
        return type_ID;
    }

    public void setType_ID(int type_ID) {
        this.type_ID = type_ID;
    }

}
