/*
 * Defines the newness_report table and a plain holder for one of its records. COLS gives the 15
 * column names by position, and SQL_CREATE_TABLE is concatenated from COLS and TABLE_NAME once at
 * class initialization, so any change to the array order must be matched in that statement. The
 * fields carry the same values under Java names and types. Their getters and setters store and
 * return values without checks.
 */
package co.allalio.mventasg.data;

public class NewnessReport
{
    /**
     * Order matters because SQL_CREATE_TABLE reads these by index; for example, COLS[9] becomes
     * "latitude char(20) NOT NULL, ".
     */
    public static String COLS []={"_id","id_vendedor","id_cliente","id_novedad","imagen","estado","confirmacion","descripcion","fecha","latitude","longitude","group_name","subgroup_name","visit_id","mysql_visit_id"};
    public static String TABLE_NAME="newness_report";

    /**
     * id_vendedor, latitude and longitude are NOT NULL with no default, so every insert must
     * supply them. group_name and subgroup_name fall back to 'sin grupo' and 'sin subgrupo', and
     * the two visit columns fall back to 0. With "if not exists", rerunning it on an existing
     * table changes nothing.
     */
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("+COLS[0]+" integer primary key autoincrement, "+//id
            COLS[1]+" char(15) NOT NULL , "+// id del vendedor
            COLS[2]+" bigint(20) DEFAULT 0, "+// fk del pdv
            COLS[3]+" int(11) DEFAULT 0, "+// fk de la novedad tipo
            COLS[4]+" char(100) DEFAULT '', "+ //  foto del incidente
            COLS[5]+" bool DEFAULT NULL, "+// si es pendiente o tomado
            COLS[6]+" bool DEFAULT NULL, "+//si se confirmo la novedad
            COLS[7]+" char(100) DEFAULT NULL, "+// descripcion
            COLS[8]+" char(20) DEFAULT '', "+ // fecha
            COLS[9]+" char(20) NOT NULL, "+ // lat
            COLS[10]+" char(20) NOT NULL, "+ // lon
            COLS[11]+" char(20) DEFAULT 'sin grupo', "+
            COLS[12]+" char(20) DEFAULT 'sin subgrupo', "+
            COLS[13]+"  int(11) DEFAULT 0,"+
            COLS[14]+"  int(11) DEFAULT 0, UNIQUE ("+COLS[0]+"));";

    private int id;
    private String id_vendedor;
    /**
     * A long, matching the bigint(20) width of id_cliente; an int would overflow past 2147483647.
     */
    private long id_cliente;
    private int id_novedad;
    private String imagen;
    /**
     * This and confirmacion are primitive booleans that start as false; they cannot hold the NULL
     * that estado and confirmacion default to in the table.
     */
    private boolean estado;
    private boolean confirmacion;
    private String descripcion;
    private String fecha;
    /**
     * Latitude and longitude are kept as text, like their char(20) columns, so no number parsing
     * or range check happens in this class.
     */
    private String latitude;
    private String longitude;
    private String group_name;
    private String subgroup_name;
    /**
     * This and mySqlVisitId start at 0, the same as the visit_id and mysql_visit_id column
     * defaults.
     */
    private int visitId;
    private int mySqlVisitId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(long id_cliente) {
        this.id_cliente = id_cliente;
    }

    public int getId_novedad() {
        return id_novedad;
    }

    public void setId_novedad(int id_novedad) {
        this.id_novedad = id_novedad;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public boolean isConfirmacion() {
        return confirmacion;
    }

    public void setConfirmacion(boolean confirmacion) {
        this.confirmacion = confirmacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGroupName(){
        return group_name;
    }

    public void setGroupName(String group_name){
        this.group_name = group_name;
    }

    public String getSubgroupName(){
        return subgroup_name;
    }

    public void setSubgroupName(String subgroup_name){
        this.subgroup_name = subgroup_name;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    public int getMySqlVisitId() {
        return mySqlVisitId;
    }

    public void setMySqlVisitId(int mySqlVisitId) {
        this.mySqlVisitId = mySqlVisitId;
    }
}
