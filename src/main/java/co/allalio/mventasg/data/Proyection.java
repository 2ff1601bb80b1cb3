/*
 * Bean for one Proyection row holding a client id, cod_org, fruit name, zone id, week, kilos,
 * type, day and status. It also carries the proyections table schema, whose create statement reads
 * COLS by index when the class loads.
 */
package co.allalio.mventasg.data;

public class Proyection {

    private long id;
    private long mySqlId;
    private long idCliente;
    private String codOrg;
    private String nameFruta;
    private long idZone;
    /**
     * Week number as an int. No range check is made here.
     */
    private int week;
    private double kilos;
    private String type;
    private String day;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMySqlId() {
        return mySqlId;
    }

    public void setMySqlId(long mySqlId) {
        this.mySqlId = mySqlId;
    }

    public long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(long idCliente) {
        this.idCliente = idCliente;
    }

    public String getCodOrg() {
        return codOrg;
    }

    public void setCodOrg(String codOrg) {
        this.codOrg = codOrg;
    }

    public String getNameFruta() {
        return nameFruta;
    }

    public void setNameFruta(String nameFruta) {
        this.nameFruta = nameFruta;
    }

    public long getIdZone() {
        return idZone;
    }

    public void setIdZone(long idZone) {
        this.idZone = idZone;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public double getKilos() {
        return kilos;
    }

    public void setKilos(double kilos) {
        this.kilos = kilos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static String [] COLS = {
            "_id",
            "mysql_id",
            "id_cliente",
            "cod_org",
            "name_fruta",
            "id_zone",
            "week",
            "kilos",
            "type",
            "day",
            "status"
    };

    public static String TABLE_NAME = "proyections";

    /**
     * Must stay below COLS and TABLE_NAME, since a static initialiser cannot use a later field by
     * simple name. The UNIQUE key spans id_cliente, cod_org, week, type and day, so two rows may
     * share client, code and week if their type or day differs. Both day and status default to '0'
     * when an insert omits them, and such rows still count in the key. For example, two inserts
     * for client 7, code 'X', week 12 and type 'T' with no day both get day '0', so the second
     * breaks the constraint.
     */
    public static String SQL_CREATE_TABLE =
            "create table if not exists "+TABLE_NAME+" ("+
                    COLS[0]+" integer primary key autoincrement, "+
                    COLS[1]+" unsigned integer NOT NULL, "+
                    COLS[2]+" char(30) NOT NULL, " +
                    COLS[3]+" char(30) NOT NULL, " +
                    COLS[4]+ " char(30) NOT NULL, " +
                    COLS[5]+ " unsigned integer NOT NULL, " +
                    COLS[6]+ " unsigned integer NOT NULL, " +
                    COLS[7] + " unsigned integer NOT NULL, " +
                    COLS[8]+" char(30) NOT NULL, " +
                    COLS[9]+" char(30) Default '0', " +
                    COLS[10] +" char(30) NOT NULL Default '0', " +
                    "UNIQUE ("+COLS[2]+","+
                    COLS[3]+","+
                    COLS[6]+","+
                    COLS[8]+","+
                    COLS[9]+")"+
            ");";

}
