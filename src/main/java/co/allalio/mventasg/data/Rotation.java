/*
 * Maps one row of the rotation table to an object. COLS names nine columns, SQL_CREATE_TABLE types
 * them by index, and the eight fields carry all of them except _id. The table-name constant here
 * is NAME_TABLE, not TABLE_NAME as in the other row classes, so code written as
 * Rotation.TABLE_NAME will not compile.
 */
package co.allalio.mventasg.data;

/**
 * One crop rotation of a fruit. id_rotation is the server id and is UNIQUE; anexo_2 and
 * anexo_3 name the PDFs of its annexes.
 */
public class Rotation {

    public static String[] COLS = {
            "_id",
            "id_rotation",
            "fruit",
            "header_insecticides",
            "header_fungicides",
            "anexo_1",
            "anexo_2",
            "anexo_3",
            "date"
    };

    public static String NAME_TABLE = "rotation";

    /**
     * id_rotation is NOT NULL and UNIQUE, so each rotation id appears once. Every other column
     * defaults to '', so a rotation saved with only its id reads back as empty strings.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + NAME_TABLE + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " int(11) NOT NULL, "
            + COLS[2] + " char(100) DEFAULT '', "
            + COLS[3] + " char(250) DEFAULT '', "
            + COLS[4] + " char(250) DEFAULT '', "
            + COLS[5] + " text DEFAULT '', "
            + COLS[6] + " char(250) DEFAULT '', "
            + COLS[7] + " char(250) DEFAULT '', "
            + COLS[8] + " char(20) DEFAULT '', "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";

    private int id_rotation;
    private String fruit;
    private String header_insecticides;
    private String header_fungicides;
    /**
     * Stored in a text column, while the other two annexes use char(250). SQLite does not enforce
     * either length, so both accept longer strings.
     */
    private String anexo_1;
    private String anexo_2;
    private String anexo_3;
    /**
     * Date as text; the table stores '' when it is left out.
     */
    private String date;

    public int getId_rotation() {
        return id_rotation;
    }

    public void setId_rotation(int id_rotation) {
        this.id_rotation = id_rotation;
    }

    public String getFruit() {
        return fruit;
    }

    public void setFruit(String fruit) {
        this.fruit = fruit;
    }

    public String getHeader_insecticides() {
        return header_insecticides;
    }

    public void setHeader_insecticides(String header_insecticides) {
        this.header_insecticides = header_insecticides;
    }

    public String getHeader_fungicides() {
        return header_fungicides;
    }

    public void setHeader_fungicides(String header_fungicides) {
        this.header_fungicides = header_fungicides;
    }

    public String getAnexo_1() {
        return anexo_1;
    }

    public void setAnexo_1(String anexo_1) {
        this.anexo_1 = anexo_1;
    }

    public String getAnexo_2() {
        return anexo_2;
    }

    public void setAnexo_2(String anexo_2) {
        this.anexo_2 = anexo_2;
    }

    public String getAnexo_3() {
        return anexo_3;
    }

    public void setAnexo_3(String anexo_3) {
        this.anexo_3 = anexo_3;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
