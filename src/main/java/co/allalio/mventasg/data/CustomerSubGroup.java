/*
 * Defines the customer_sub_group table and holds one row of it: codigo maps to sub_group_code,
 * which the create statement makes UNIQUE, nombre maps to name and groupCode maps to group_code.
 * SQL_CREATE_TABLE is built from COLS once, when the class is initialized.
 */
package co.allalio.mventasg.data;

public class CustomerSubGroup {

    public static String[] COLS = new String[]{
            "_id",
            "sub_group_code",
            "name",
            "group_code",
    };

    public static String TABLE_NAME = "customer_sub_group";

    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            COLS[0] + " integer primary key autoincrement, " +
            COLS[1] + " unsigned integer NOT NULL, " +
            COLS[2] + " char(100) NOT NULL, " +
            COLS[3] + " unsigned integer NOT NULL, " +
                    "UNIQUE (" + COLS[1] + ")" +
            ");";

    private int id;
    /**
     * Maps to sub_group_code, so a second row with the same code fails the UNIQUE constraint.
     */
    private int codigo;
    private String nombre;
    private int groupCode;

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

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

}
