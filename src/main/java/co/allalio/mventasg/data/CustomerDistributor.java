/*
 * Maps one row of customer_distributors to an object. COLS names the columns, SQL_CREATE_TABLE
 * builds the table from them by index, and the fields carry distributor_code, name and is_checked.
 */
package co.allalio.mventasg.data;

/**
 * One distributor a customer can buy from. is_checked holds the marks of the distributor
 * dialog until clearAllTemporalData resets them.
 */
public class CustomerDistributor {

    public static String[] COLS = {
            "_id",
            "distributor_code",
            "name",
            "is_checked"
    };

    public static String TABLE_NAME = "customer_distributors";

    /**
     * is_checked defaults to 0, so a new distributor row starts unmarked. UNIQUE on
     * distributor_code rejects a second row with the same code.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + COLS[3] + " bool DEFAULT 0, "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int codigo;
    private String nombre;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
