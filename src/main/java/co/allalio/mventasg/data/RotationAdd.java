/*
 * Describes the rotation_add table and holds one of its rows as a plain bean with five int ids.
 * CREATE_TABLE builds its DDL from COLS by index, so the array order and the type clauses must
 * stay in step.
 */
package co.allalio.mventasg.data;

/**
 * One rotation order recommended to a customer; visit_id is filled in when the visit
 * is saved.
 */
public class RotationAdd {

    /**
     * Column names in table order; CREATE_TABLE reads them as COLS[0] to COLS[4], so a new column
     * needs both a name here and a clause there.
     */
    public static String[] COLS = {
            "customer_id",
            "rotation_id",
            "visit_id",
            "rotation_detail_id",
            "rotation_order_id"
    };

    public static String NAME_TABLE = "rotation_add";

    /**
     * Only visit_id has a default, 0, so a row inserted before its visit is saved reads 0 there;
     * the other four ids are NOT NULL. No primary key is declared, so identical rows can be
     * inserted twice.
     */
    public static String CREATE_TABLE = "create table if not exists " + NAME_TABLE + " ("
            + COLS[0] + " int(11) NOT NULL, "
            + COLS[1] + " int(11) NOT NULL, "
            + COLS[2] + " int(11) DEFAULT 0, "
            + COLS[3] + " int(11) NOT NULL, "
            + COLS[4] + " int(11) NOT NULL"
            + ");";

    private int customer_id;
    private int rotation_id;
    private int visit_id;
    private int rotation_detail_id;
    private int rotation_order_id;

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getRotation_id() {
        return rotation_id;
    }

    public void setRotation_id(int rotation_id) {
        this.rotation_id = rotation_id;
    }

    public int getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(int visit_id) {
        this.visit_id = visit_id;
    }

    public int getRotation_detail_id() {
        return rotation_detail_id;
    }

    public void setRotation_detail_id(int rotation_detail_id) {
        this.rotation_detail_id = rotation_detail_id;
    }

    public int getRotation_order_id() {
        return rotation_order_id;
    }

    public void setRotation_order_id(int rotation_order_id) {
        this.rotation_order_id = rotation_order_id;
    }
}
