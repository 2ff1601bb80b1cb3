/*
 * Describes one order document type, with an id, a byte code and a name, and holds schema text for
 * the order_document_types table, built from COLS by index at class initialization.
 */
package co.allalio.mventasg.data;

/**
 * tipos de documentos de la orden
 */
public class OrderDocumentType {
    public static String TABLE_NAME = "order_document_types";

    public static String COLS[] = {
            "_id",
            "mv_id",
            "name"
    };

    /**
     * UNIQUE on mv_id allows one row per code, so a second row with mv_id 2 is refused; if not
     * exists skips creation when the table is already present.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "
                    + TABLE_NAME + " ("
                    + COLS[0] + " integer primary key autoincrement, "
                    + COLS[1] + " unsigned tinyint NOT NULL, "
                    + COLS[2] + " char(100) NOT NULL, "
                    + "UNIQUE (" + COLS[1] + "));";

    private int id;
    private byte mvId;
    private String name;

    public OrderDocumentType(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte getMvId() {
        return this.mvId;
    }

    public void setMvId(byte mvId){
        this.mvId = mvId;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
