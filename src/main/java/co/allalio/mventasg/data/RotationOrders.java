/*
 * Describes the rotationOrders table and holds one of its rows. Each row hangs off a
 * rotationDetails row through rotation_detail_id. Every column but the two ids is text with an
 * empty default, so sequence, dose, grace period and limits stay strings in this bean as well. The
 * value of the lmr column is held in the field imr, read and written through getImr and setImr.
 */
package co.allalio.mventasg.data;

/**
 * One product applied in a rotation step. id is the server id; lmr is the maximum
 * residue limit.
 */
public class RotationOrders {

    /**
     * Nine column names in table order; SQL_CREATE_TABLE refers to them as COLS[0] through
     * COLS[8], so inserting a name shifts every later clause.
     */
    public static String[] COLS = {
            "id",
            "rotation_detail_id",
            "rotation_sequence",
            "commercial_name",
            "active_ingredient",
            "dose",
            "grace_period",
            "lmr",
            "cattox"
    };

    public static String NAME_TABLE = "rotationOrders";

    /**
     * id is integer primary key without autoincrement, so the server id given on insert is kept as
     * the rowid and a repeated id fails on the key. The seven text columns default to '', so an
     * insert that leaves them out reads back empty strings, not null.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + NAME_TABLE + " ("
            + COLS[0] + " integer primary key, "
            + COLS[1] + " int(11) NOT NULL, "
            + COLS[2] + " char(20) DEFAULT '', "
            + COLS[3] + " char(100) DEFAULT '', "
            + COLS[4] + " char(100) DEFAULT '', "
            + COLS[5] + " char(50) DEFAULT '', "
            + COLS[6] + " char(20) DEFAULT '', "
            + COLS[7] + " char(20) DEFAULT '', "
            + COLS[8] + " char(20) DEFAULT ''"
            + ");";

    private int id;
    private int rotation_detail_id;
    private String rotation_sequence;
    private String commercial_name;
    private String active_ingredient;
    private String dose;
    private String grace_period;
    private String imr;
    private String cattox;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRotation_detail_id() {
        return rotation_detail_id;
    }

    public void setRotation_detail_id(int rotation_detail_id) {
        this.rotation_detail_id = rotation_detail_id;
    }

    public String getRotation_sequence() {
        return rotation_sequence;
    }

    public void setRotation_sequence(String rotation_sequence) {
        this.rotation_sequence = rotation_sequence;
    }

    public String getCommercial_name() {
        return commercial_name;
    }

    public void setCommercial_name(String commercial_name) {
        this.commercial_name = commercial_name;
    }

    public String getActive_ingredient() {
        return active_ingredient;
    }

    public void setActive_ingredient(String active_ingredient) {
        this.active_ingredient = active_ingredient;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getGrace_period() {
        return grace_period;
    }

    public void setGrace_period(String grace_period) {
        this.grace_period = grace_period;
    }

    public String getImr() {
        return imr;
    }

    public void setImr(String imr) {
        this.imr = imr;
    }

    public String getCattox() {
        return cattox;
    }

    public void setCattox(String cattox) {
        this.cattox = cattox;
    }
}
