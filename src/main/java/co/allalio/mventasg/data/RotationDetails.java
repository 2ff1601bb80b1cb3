/*
 * Describes the rotationDetails table and holds one of its rows plus a header string that is not
 * stored. SQL_CREATE_TABLE builds the DDL from COLS by index, so reordering the array changes
 * which column gets which type.
 */
package co.allalio.mventasg.data;

/**
 * One insecticide or fungicide step of a rotation. id is the server id.
 */
public class RotationDetails {

    public static String[] COLS = {
            "id",
            "rotation_id",
            "type",
            "rotation_order",
            "application_criteria"
    };

    public static String NAME_TABLE = "rotationDetails";

    /**
     * id is integer primary key without autoincrement, so the server id given on insert becomes
     * the rowid and a second insert with the same id fails. type, rotation_order and
     * application_criteria default to the empty string, so a row inserted without them reads ''
     * rather than null.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + NAME_TABLE + " ("
            + COLS[0] + " integer primary key, "
            + COLS[1] + " int(11) NOT NULL, "
            + COLS[2] + " char(20) DEFAULT '', "
            + COLS[3] + " char(50) DEFAULT '', "
            + COLS[4] + " char(250) DEFAULT ''"
            + ");";

    private int id;
    private int rotation_id;
    private String type;
    /**
     * rotation_order is text here (char(50)), unlike the int rotation_order_id kept in
     * RotationAdd.
     */
    private String rotation_order;
    private String application_criteria;
    /**
     * Not a column: RotationDao copies the rotation header of the step's type into it.
     */
    private String hearde;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRotation_id() {
        return rotation_id;
    }

    public void setRotation_id(int rotation_id) {
        this.rotation_id = rotation_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRotation_order() {
        return rotation_order;
    }

    public void setRotation_order(String rotation_order) {
        this.rotation_order = rotation_order;
    }

    public String getApplication_criteria() {
        return application_criteria;
    }

    public void setApplication_criteria(String application_criteria) {
        this.application_criteria = application_criteria;
    }

    public String getHearde() {
        return hearde;
    }

    public void setHearde(String hearde) {
        this.hearde = hearde;
    }
}
