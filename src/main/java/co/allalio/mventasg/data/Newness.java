package co.allalio.mventasg.data;

/**
 * One newness type a salesman can report at a customer. code is the server id and is UNIQUE.
 */
public class Newness {

    public static String[] COLS = {
            "_id",
            "code",
            "name"
    };

    public static String TABLE_NAME = "newness";

    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int codigo;
    private String nombre;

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
