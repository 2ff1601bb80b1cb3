/*
 * Carries one shipment record and the schema of the loads table it maps to. Row data lives in
 * plain getters and setters. COLS, TABLE_NAME and SQL_CREATE_TABLE are static and combined once,
 * at class initialization, into the create statement. That statement indexes COLS by position, so
 * the array's order decides each column's type, default and constraint.
 */
package co.allalio.mventasg.data;

/**
 * Esta tabla contendra los envios registrados en la aplicacion
 */
public class Load {
    private int id;
    private String envio;
    private String division;
    /**
     * A String here, unlike Invoice's long customerId, because its column codigo_cliente is
     * char(15). Apart from _id, only this column and delivery_sequence are NOT NULL, so every
     * insert must supply both.
     */
    private String customerId;
    private String uniqueCode;
    private double valor;
    private String pago;
    private String estadoEntrega;
    private String estadoRecaudo;
    private int addressSecuence;
    private String address;
    private String businessUnitBi;
    /**
     * Maps to a bool column with DEFAULT NULL. A row inserted without it holds NULL rather than
     * false, and reading it into this primitive requires choosing a value for NULL.
     */
    private boolean checked;
    /**
     * Backs delivery_sequence, declared integer unsigned NOT NULL and given no default, so it must
     * be set before a row is stored.
     */
    private int deliverySequence;
    /**
     * deliveryType and status both map to char(1) columns that default to 'N' when an insert omits
     * them.
     */
    private String deliveryType;
    private String status;
    /**
     * When omitted, photo_name defaults to 'nodisponible.jpg'. receiver_name, receiver_telephone,
     * observation and report_date default to an empty string rather than NULL.
     */
    private String photoName;
    private String receivierName;
    private String receiverTelephone;
    private String observation;
    private String reportDate;
    private String rankingCode;
    /**
     * rankingTime, rankingProduct and rankingUser map to int(1) columns with no default, and
     * ranking_code is char(4).
     */
    private int rankingTime;
    private int rankingProduct;
    private int rankingUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnvio() {
        return envio;
    }

    public void setEnvio(String envio) {
        this.envio = envio;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public String getEstadoEntrega() {
        return estadoEntrega;
    }

    public void setEstadoEntrega(String estadoEntrega) {
        this.estadoEntrega = estadoEntrega;
    }

    public String getEstadoRecaudo() {
        return estadoRecaudo;
    }

    public void setEstadoRecaudo(String estadoRecaudo) {
        this.estadoRecaudo = estadoRecaudo;
    }

    public int getAddressSecuence() {
        return addressSecuence;
    }

    public void setAddressSecuence(int addressSecuence) {
        this.addressSecuence = addressSecuence;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessUnitBi() {
        return businessUnitBi;
    }

    public void setBusinessUnitBi(String businessUnitBi) {
        this.businessUnitBi = businessUnitBi;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDeliverySequence() {
        return deliverySequence;
    }

    public void setDeliverySequence(int deliverySequence) {
        this.deliverySequence = deliverySequence;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getReceivierName() {
        return receivierName;
    }

    public void setReceivierName(String receivierName) {
        this.receivierName = receivierName;
    }

    public String getReceiverTelephone() {
        return receiverTelephone;
    }

    public void setReceiverTelephone(String receiverTelephone) {
        this.receiverTelephone = receiverTelephone;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getRankingCode() {
        return rankingCode;
    }

    public void setRankingCode(String rankingCode) {
        this.rankingCode = rankingCode;
    }

    public int getRankingTime() {
        return rankingTime;
    }

    public void setRankingTime(int rankingTime) {
        this.rankingTime = rankingTime;
    }

    public int getRankingProduct() {
        return rankingProduct;
    }

    public void setRankingProduct(int rankingProduct) {
        this.rankingProduct = rankingProduct;
    }

    public int getRankingUser() {
        return rankingUser;
    }

    public void setRankingUser(int rankingUser) {
        this.rankingUser = rankingUser;
    }

    /**
     * Column names do not always match field names. customerId is stored as codigo_cliente and
     * receivierName as receiver_name, so a mapping must go by position here rather than by field
     * name.
     */
    public static String[] COLS = {
            "_id",
            "envio",
            "division",
            "codigo_cliente",
            "uniqueCode",
            "valor",
            "pago",
            "estado_entrega",
            "estado_recaudo",
            "address_secuence",
            "business_unit_bi",
            "checked",
            "delivery_sequence",
            "delivery_type",
            "status",
            "photo_name",
            "receiver_name",
            "receiver_telephone",
            "observation",
            "report_date",
            "ranking_code",
            "ranking_time",
            "ranking_product",
            "ranking_user"
    };

    public static String TABLE_NAME = "loads";

    /**
     * The trailing numbers on the first columns are running totals of declared widths. envio gives
     * 10, plus 5 for division gives 15, plus 15 gives 30, plus 50 gives 80, plus 25 for valor
     * gives 105, then 108, 109, 110, 115 and 135 after business_unit_bi. Unlike the other tables,
     * this one declares no UNIQUE constraint, so the schema accepts repeated envio values.
     */
    public static  String SQL_CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(10) , "  //10
            + COLS[2] + " char(5) , "    // 15
            + COLS[3] + " char(15) NOT NULL, "    //30
            + COLS[4] + " char(50) , " //80
            + COLS[5] + " int(25) , "   //105
            + COLS[6] + " char(3) , "  // 108
            + COLS[7] + " char(1), "  // 109
            + COLS[8] + " char(1), "  // 110
            + COLS[9] + " int(5), "   // 115
            + COLS[10] + " char(20),  " // 135
            + COLS[11] + " bool DEFAULT NULL, "
            + COLS[12] + " integer unsigned NOT NULL, "
            + COLS[13] + " char(1) DEFAULT 'N',  "
            + COLS[14] + " char(1) DEFAULT 'N',  "
            + COLS[15] + " char(50) DEFAULT 'nodisponible.jpg' , "
            + COLS[16] + " char(50) DEFAULT '' , "
            + COLS[17] + " char(50) DEFAULT '' , "
            + COLS[18] + " char(200) DEFAULT '' , "
            + COLS[19] + " char(10) DEFAULT ''  ,"
            + COLS[20] + " char(4), "
            + COLS[21] + " int(1), "
            + COLS[22] + " int(1), "
            + COLS[23] + " int(1) "
            + ");";
}
