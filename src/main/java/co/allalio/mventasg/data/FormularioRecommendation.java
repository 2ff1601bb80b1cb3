/*
 * Holds one recommendation form and, on each instance, the metadata of its
 * FormularioRecommendation table: the column names, the table name and the create statement. These
 * are instance fields rather than static ones, so FormularioRecommendationDao creates an object
 * only to read them. Every value except status is kept as a String, and the DAO uses status to
 * tell pending rows (0) from handled ones (1).
 */
package co.allalio.mventasg.data;

public class FormularioRecommendation {

    private String recommendation_id;
    private String customer;
    private String capacity;
    private String basket_number;
    private String pc_day;
    private String application_method;
    private String execute_date;
    private String plant_number;
    /**
     * A plain int that is 0 unless set, and it is written to the NOT NULL status column on insert.
     */
    private int status;
    // baseDatos
    public String COLS[] = new String[]{
            "recommendation_id",
            "customer",
            "capacity",
            "basket_number",
            "pc_day",
            "application_method",
            "execute_date",
            "plant_number",
            "status",
    };

    public String NAME_TABLE =  "FormularioRecommendation";

    /**
     * Instance fields are initialized in source order, so COLS and NAME_TABLE are ready here.
     * recommendation_id is declared INT(11) PRIMARY KEY, not exactly INTEGER PRIMARY KEY, so in
     * SQLite it is an ordinary unique key rather than the rowid, and inserting an existing id
     * fails. Strings set for INT(11) columns are stored as integers when they look like whole
     * numbers, because those columns get integer affinity.
     */
    public String SQL_CREATE_TABLE = "create table if not exists " + NAME_TABLE + " (" +
            COLS[0] + " INT(11) PRIMARY KEY NOT NULL, " +
            COLS[1] + " varchar(200) NOT NULL," +
            COLS[2] + " INT(11) NOT NULL," +
            COLS[3] + " INT(11) NOT NULL," +
            COLS[4] + " INT(11) NOT NULL," +
            COLS[5] + " TEXT NOT NULL," +
            COLS[6] + " DATE NOT NULL," +
            COLS[7] + " INT(11) NOT NULL, " +
            COLS[8] + " INT NOT NULL" +
            ");";


    public String getPlant_number() {
        return plant_number;
    }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public void setPlant_number(String plant_number) {
        this.plant_number = plant_number;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getRecommendation_id() {
        return recommendation_id;
    }

    public void setRecommendation_id(String recommendation_id) {
        this.recommendation_id = recommendation_id;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getBasket_number() {
        return basket_number;
    }

    public void setBasket_number(String basket_number) {
        this.basket_number = basket_number;
    }

    public String getPc_day() {
        return pc_day;
    }

    public void setPc_day(String pc_day) {
        this.pc_day = pc_day;
    }

    public String getApplication_method() {
        return application_method;
    }

    public void setApplication_method(String application_method) {
        this.application_method = application_method;
    }

    public String getExecute_date() {
        return execute_date;
    }

    public void setExecute_date(String execute_date) {
        this.execute_date = execute_date;
    }
}
