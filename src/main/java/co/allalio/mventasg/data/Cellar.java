/*
 * Describes one row of the local "cellars" table. COLS holds the column names in the order
 * SQL_CREATE_TABLE reads them by index, and the instance fields mirror those columns through plain
 * getters and setters. The statement uses "if not exists", so running it against a database that
 * already has the table leaves the table untouched.
 */
package co.allalio.mventasg.data;

public class Cellar {
    /**
     * Position matters here: SQL_CREATE_TABLE picks names by index, so reordering this array
     * changes which type and constraint each column name receives.
     */
    public static String[] COLS = new String[]{
            "_id",
            "cellarName",
            "cellarId",
            "cellarUniqueCode",
            "cellarType"
    };
    public static String TABLE_NAME = "cellars";

    /**
     * Built once, when the class loads, from COLS and TABLE_NAME; changing either of them
     * afterwards does not rebuild this string.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " char(30) NOT NULL, "
                    + COLS[2] + " unsigned integer NOT NULL, "
                    + COLS[3] + " char(30)  DEFAULT '0', "
                    + COLS[4] + " interger  DEFAULT 0 );";

    /**
     * id holds the autoincrement _id key, which is separate from cellarId. cellarId is NOT NULL
     * with no default, so an insert must supply it.
     */
    private int id;
    private String cellarName;
    private int cellarId;
    private String cellarUniqueCode;
    private int cellarType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCellarName() {
        return cellarName;
    }

    public void setCellarName(String cellarName) {
        this.cellarName = cellarName;
    }

    public int getCellarId() {
        return cellarId;
    }

    public void setCellarId(int cellarId) {
        this.cellarId = cellarId;
    }

    public String getCellarUniqueCode() {
        return cellarUniqueCode;
    }

    public void setCellarUniqueCode(String cellarUniqueCode) {
        this.cellarUniqueCode = cellarUniqueCode;
    }

    public int getCellarType() {
        return cellarType;
    }

    public void setCellarType(int cellarType) {
        this.cellarType = cellarType;
    }
}
