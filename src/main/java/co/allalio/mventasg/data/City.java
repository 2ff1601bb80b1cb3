/*
 * Describes one row of "ciudades": a numeric codigo, a name and a minimum order value.
 * SQL_CREATE_TABLE builds the table from COLS by index and makes codigo UNIQUE, so the database
 * rejects a second plain insert with the same codigo.
 */
package co.allalio.mventasg.data;

public class City {
    public static String[] COLS = new String[]{
            "_id",
            "codigo",
            "nombre",
            "valor_minimo_pedido"
    };
    public static String TABLE_NAME = "ciudades";

    /**
     * valor_minimo_pedido is NOT NULL with no default, so every insert must carry a value, even
     * when that value is 0.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " unsigned integer NOT NULL, "
                    + COLS[2] + " char(20) NOT NULL, "
                    + COLS[3] + " decimal(22,2) NOT NULL, "
                    + "UNIQUE (" + COLS[1] + "));";

    private int id;
    private int codigo;
    private String nombre;
    /**
     * Mirrors valor_minimo_pedido and holds Java's default of 0.0 until a value is set.
     */
    private double valorMinimoPedido;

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

    public double getValorMinimoPedido() {
        return valorMinimoPedido;
    }

    public void setValorMinimoPedido(double valorMinimoPedido) {
        this.valorMinimoPedido = valorMinimoPedido;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
