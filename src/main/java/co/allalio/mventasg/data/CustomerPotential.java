/*
 * Plain holder for one customer potential. COLS and SQL_CREATE_TABLE define the customer_potential
 * table, and the three fields mirror its three columns in the same order.
 */
package co.allalio.mventasg.data;

/**
 * One row of customer_potential. codigo holds potential_code and nombre holds name.
 */
public class CustomerPotential {

    public static String[] COLS = {
            "_id",
            "potential_code",
            "name"
    };

    public static String TABLE_NAME = "customer_potential";

    /**
     * UNIQUE on potential_code lets the table hold at most one row per code; a second insert of
     * the same code hits the constraint.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int id;
    private int codigo;
    private String nombre;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
