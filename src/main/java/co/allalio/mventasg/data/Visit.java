/*
 * Defines the visits table, one row per visit with arrival and departure times, photos,
 * coordinates and route data, and a getter/setter holder for such a row. COLS lists 30 column
 * names, and SQL_CREATE_TABLE reads them by index from 0 to 29, so both must change together.
 * Field names differ from the column names and their order does not follow COLS; for example, the
 * field cliente pairs with the column cod_cliente.
 */
package co.allalio.mventasg.data;

import android.provider.BaseColumns;

public class Visit {

    /**
     * SQL_CREATE_TABLE fixes the index positions. A new name inserted at index 5 would take the
     * bool type meant for estado and push estado into nombre_foto's char(45) slot.
     */
    public static String[] COLS ={BaseColumns._ID,"cod_cliente","cod_vendedor","hora_llegada",
            "hora_salida","estado","nombre_foto","val_guarda","cod_guarda","is_geo",
            "initial_image","final_image","initial_image_path","final_image_path",
            "initial_image_status","final_image_status","sequence","confirmation",
            "latitude","longitude","zone","city",
            "visit_day","frequency","signature","wait_time",
            "distance","customer_sec" , "mysql_id" , "local_id"
    };

    public static String TABLE_NAME = "visits";
    /**
     * Seven columns are NOT NULL with no default: cod_cliente, cod_vendedor, sequence, latitude,
     * longitude, zone and city. An insert that lacks any of them fails, and all other columns may
     * be left out. estado and confirmation use DEFAULT NULL, so when they are omitted they read
     * back as NULL, not false.
     */
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("
            +COLS[0]+" integer primary key autoincrement, "+
            COLS[1]+" bigint(20) NOT NULL, "+
            COLS[2]+" int(11) NOT NULL, "+
            COLS[3]+" char(20) DEFAULT '', "+
            COLS[4]+" char(20) DEFAULT '', "+
            COLS[5]+" bool DEFAULT NULL, "+
            COLS[6]+" char(45) DEFAULT ''," +
            COLS[7]+" char(1) DEFAULT '0'," +
            COLS[8]+" char(15) DEFAULT '0'," +
            COLS[9]+" char(1) DEFAULT '0'," +
            COLS[10]+" char(50) DEFAULT 'nodisponible.jpg', "+
            COLS[11]+" char(50) DEFAULT 'nodisponible.jpg', "+
            COLS[12]+" char(100) , "+
            COLS[13]+" char(100) , "+
            COLS[14]+" char(1) DEFAULT '0', "+
            COLS[15]+" char(1) DEFAULT '0', "+
            COLS[16]+" int(3) NOT NULL, "+
            COLS[17]+" bool DEFAULT NULL, "+
            COLS[18]+" char(20) NOT NULL, "+
            COLS[19]+" char(20) NOT NULL, "+
            COLS[20]+" char(6) NOT NULL, "+
            COLS[21]+" char(10) NOT NULL, "+
            COLS[22]+" char(10), "+
            COLS[23]+" integer,  "+
            COLS[24]+" char(20), "+
            COLS[25]+" char(20) DEFAULT '', "+
            COLS[26]+" char(20), "+
            COLS[27]+" char(3), "+
            COLS[28]+" int(11) DEFAULT 0, "+
            COLS[29]+" char(60) DEFAULT ''" +
            ")";;

    private int id;
    private String cliente,vendedor,hora_llegada,hora_salida,nombreFoto,validacionGuarda,codigoGuarda,isGeo;
    private String initialImage,finalImage,initialImagePath,initialImageStatus,finalImagePath,
            finalImageStatus,latitude,longitude,city,zone,visitDay,waitTime,customer_seq,
            mySqlVisitId,localId,signature;
    /**
     * As primitive booleans, these cannot hold the NULL that their bool columns get by default.
     */
    private boolean estado,confirmation;
    /**
     * sequence matches a required int(3) column, while frequency's integer column accepts NULL,
     * which an int field cannot express.
     */
    private int sequence,frequency;

    /**
     * distance is a double, but its column is char(20), so SQLite's text affinity stores any
     * number written there as text, and it needs parsing when read back.
     */
    private double distance;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getHora_llegada() {
        return hora_llegada;
    }

    public void setHora_llegada(String hora_llegada) {
        this.hora_llegada = hora_llegada;
    }

    public String getHora_salida() {
        return hora_salida;
    }

    public void setHora_salida(String hora_salida) {
        this.hora_salida = hora_salida;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public String getNombreFoto() {
        return nombreFoto;
    }

    public void setNombreFoto(String nombreFoto) {
        this.nombreFoto = nombreFoto;
    }

    public String getValidacionGuarda() {
        return validacionGuarda;
    }

    public void setValidacionGuarda(String validacionGuarda) {
        this.validacionGuarda = validacionGuarda;
    }

    public String getCodigoGuarda() {
        return codigoGuarda;
    }

    public void setCodigoGuarda(String codigoGuarda) {
        this.codigoGuarda = codigoGuarda;
    }

    public String getIsGeo() {
        return isGeo;
    }

    public void setIsGeo(String isGeo) {
        this.isGeo = isGeo;
    }

    public String getInitialImage() {
        return initialImage;
    }

    public void setInitialImage(String initialImage) {
        this.initialImage = initialImage;
    }

    public String getFinalImage() {
        return finalImage;
    }

    public void setFinalImage(String finalImage) {
        this.finalImage = finalImage;
    }

    public String getInitialImagePath() {
        return initialImagePath;
    }

    public void setInitialImagePath(String initialImagePath) {
        this.initialImagePath = initialImagePath;
    }

    public String getInitialImageStatus() {
        return initialImageStatus;
    }

    public void setInitialImageStatus(String initialImageStatus) {
        this.initialImageStatus = initialImageStatus;
    }

    public String getFinalImagePath() {
        return finalImagePath;
    }

    public void setFinalImagePath(String finalImagePath) {
        this.finalImagePath = finalImagePath;
    }

    public String getFinalImageStatus() {
        return finalImageStatus;
    }

    public void setFinalImageStatus(String finalImageStatus) {
        this.finalImageStatus = finalImageStatus;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(String visitDay) {
        this.visitDay = visitDay;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }


    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * The accessors spell this customer_seq, while the column at COLS[27] is named customer_sec.
     */
    public String getCustomer_seq() {
        return customer_seq;
    }

    public void setCustomer_seq(String customer_seq) {
        this.customer_seq = customer_seq;
    }

    /**
     * mySqlVisitId is a String, while its column mysql_id is int(11) DEFAULT 0, so an omitted
     * value comes back as 0.
     */
    public String getMySqlVisitId() {
        return mySqlVisitId;
    }

    public void setMySqlVisitId(String mySqlVisitId) {
        this.mySqlVisitId = mySqlVisitId;
    }

    /**
     * local_id defaults to the empty string, unlike mysql_id, which defaults to 0.
     */
    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
