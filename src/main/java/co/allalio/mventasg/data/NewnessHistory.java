/*
 * Defines the newness_history table and a plain holder for one of its records, with getters and
 * setters that store and return values without checks. SQL_CREATE_TABLE is built from COLS and
 * TABLE_NAME once at class initialization, so positions in COLS must stay in step with it.
 */
package co.allalio.mventasg.data;

public class NewnessHistory
{
    public static String COLS []={"_id","newness_id" ,"image","description","date"};
    public static String TABLE_NAME="newness_history";

    /**
     * image is NOT NULL without a default, so each insert must supply it; newness_id falls back to
     * 0 and date to NULL. With "if not exists", a rerun leaves an existing table untouched.
     */
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("+COLS[0]+" integer primary key autoincrement, "+//id
            COLS[1]+" bigint(20) DEFAULT 0, "+// fk of the newness id
            COLS[2]+" char(15) NOT NULL , "+//  foto del incidente
            COLS[3]+" char(250) DEFAULT '', "+ // descripcion
            COLS[4]+" char(100) DEFAULT NULL" + ",UNIQUE ("+COLS[0]+"));";

    private int id;
    private int newnessId;
    private String image;
    private String description;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewnessId() {
        return newnessId;
    }

    public void setNewnessId(int newnessId) {
        this.newnessId = newnessId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
