/*
 * Describes one row of the anexo1Rotation SQLite table: its column names, table name and CREATE
 * statement, plus a plain bean with a getter and setter per column. The DAO creates the table from
 * SQL_CREATE_TABLE and reads and writes rows by indexing COLS. The array order is what ties each
 * bean field to its column.
 */
package co.allalio.mventasg.data;

public class Anexo1Rotation {

    /**
     * Position matters: callers use COLS[0] to COLS[6] in this order, so inserting a name shifts
     * every index used elsewhere.
     */
    public String COLS[] = {"id","rotation_id","phenologial_stage","crop_age","summer_volume","winter_volume","application_team"};

    /**
     * These are instance fields, so every new object carries its own copy of the names and the
     * SQL.
     */
    public String NAME_TABLE = "anexo1Rotation";

    /**
     * Every column except id is NOT NULL with no default. rotation_id is declared INT(20) though
     * the bean holds a String, and SQLite's integer affinity stores numeric-looking strings as
     * integers.
     */
    public String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + NAME_TABLE + "(" +
                                     COLS[0] + " integer primary key autoincrement, " +
                                     COLS[1] + " INT(20) NOT NULL, " +
                                     COLS[2] + " VARCHAR(500) NOT NULL, " +
                                     COLS[3] + " INT(11) NOT NULL," +
                                     COLS[4] + " INT(11) NOT NULL," +
                                     COLS[5] + " INT(11) NOT NULL, " +
                                     COLS[6] + " TEXT NOT NULL"+
                                     ");";

    private int id;
    private String rotation_id;
    private String phenologial_stage;
    private int crop_age;
    private int summer_volume;
    private int winter_volume;
    private String application_team;

    /**
     * Fields start at 0 or null until set.
     */
    public Anexo1Rotation() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRotation_id() {
        return rotation_id;
    }

    public void setRotation_id(String rotation_id) {
        this.rotation_id = rotation_id;
    }

    public String getPhenologial_stage() {
        return phenologial_stage;
    }

    public void setPhenologial_stage(String phenologial_stage) {
        this.phenologial_stage = phenologial_stage;
    }

    public int getCrop_age() {
        return crop_age;
    }

    public void setCrop_age(int crop_age) {
        this.crop_age = crop_age;
    }

    public int getSummer_volume() {
        return summer_volume;
    }

    public void setSummer_volume(int summer_volume) {
        this.summer_volume = summer_volume;
    }

    public int getWinter_volume() {
        return winter_volume;
    }

    public void setWinter_volume(int winter_volume) {
        this.winter_volume = winter_volume;
    }

    public String getApplication_team() {
        return application_team;
    }

    public void setApplication_team(String application_team) {
        this.application_team = application_team;
    }
}
