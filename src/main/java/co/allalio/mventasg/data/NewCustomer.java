/*
 * Defines the new_customer_report table and a plain mutable holder for one record of it. COLS
 * lists the 38 column names by position, TABLE_NAME names the table, and SQL_CREATE_TABLE is
 * assembled from both once, when the class is initialized, so the three must change together. The
 * instance fields parallel the columns under their own Java names and types. Each field has a bare
 * getter and setter that store and return the value with no checks or conversion.
 */
package co.allalio.mventasg.data;

public class NewCustomer
{
    /**
     * Column names by position, indexes 0 to 37. SQL_CREATE_TABLE refers to each name through its
     * index, so inserting or reordering an entry shifts every later name onto the wrong column
     * type. The names are what the table is created with, so they are kept exactly as spelled. The
     * array is public and mutable, but changes made after class initialization never reach the
     * already built statement.
     */
    public static String COLS []={"_id","code","firts_name","direccion","image","customer_id","id_type","id_type_char","zone_name","day","sequence","zone_id","quota","customer_type","city_id","last_name","cc_image","rut_image","idc_image","ots_image","phone","email","status","customer_group","customer_sub_group","buys_contact","customer_potential","phone_2","distributors","pdv_alias","customer_local_image","customer_image","contacto1","contacto2","contacto3","prospecto","idTemp","barrio"};
    /**
     * Used inside SQL_CREATE_TABLE, so it and COLS must stay declared above that field; static
     * fields initialize in textual order, and a forward reference by simple name does not compile.
     */
    public static String TABLE_NAME="new_customer_report";

    /**
     * Concatenated once into a single CREATE TABLE statement, one fragment per column; for
     * example, COLS[9] yields "day unsigned integer NOT NULL, ". With "if not exists", running it
     * against an existing table does nothing, so edits here never alter a table already created.
     * Every fragment ends with a comma except the last (COLS[37]), so a column appended after it
     * needs that comma added. NOT NULL columns without a default, such as code, direccion,
     * customer_id and quota, must be given on every insert or the insert fails; pdv_alias is NOT
     * NULL but falls back to ''.
     */
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("+COLS[0]+" integer primary key autoincrement, "+//id
            COLS[1]+" char(100) NOT NULL, "+ //code
            COLS[2]+" char(100) DEFAULT '', "+//firts_name
            COLS[3]+" char(100) NOT NULL, "+//direccion
            COLS[4]+" char(1) DEFAULT '0', "+//image
            COLS[5]+" char(20) NOT NULL, "+//customer_id
            COLS[6]+" unsigned integer NOT NULL, "+//id_type
            COLS[7]+" char(1) NOT NULL, "+//id_type_char
            COLS[8]+" char(30) NOT NULL, "+//zone_name
            COLS[9]+" unsigned integer NOT NULL, "+ //day
            COLS[10]+" unsigned integer NOT NULL, "+//sequence
            COLS[11]+" unsigned integer NOT NULL, "+//zone_id
            COLS[12]+" decimal(22,2) NOT NULL, "+//quota
            COLS[13]+" unsigned tinyint NOT NULL, "+//customer_type
            COLS[14]+" unsigned integer NOT NULL, "+//city_id
            COLS[15]+" char(100) DEFAULT '', "+//last_name
            COLS[16]+" char(30) DEFAULT 'nodisponible.jpg', "+//cc_image
            COLS[17]+" char(30) DEFAULT 'nodisponible.jpg', "+//rut_image
            COLS[18]+" char(30) DEFAULT 'nodisponible.jpg', "+//idc_image
            COLS[19]+" char(30) DEFAULT 'nodisponible.jpg', "+//ots_image
            COLS[20]+" char(20) DEFAULT '0', "+//phone
            COLS[21]+" char(55) DEFAULT '', "+//email
            COLS[22]+" bool DEFAULT NULL ,"+//status
            COLS[23]+" unsigned integer NOT NULL, "+//customer_group
            COLS[24]+" unsigned integer NOT NULL, "+//customer_sub_group
            COLS[25]+" char(50) DEFAULT ' ', "+//buys_contact
            COLS[26]+" unsigned integer NOT NULL ,"+//customer_potential
            COLS[27]+" char(20) DEFAULT '0' ,"+//phone2
            COLS[28]+" char(300) DEFAULT '0', "+//distributors
            COLS[29]+" char(50) NOT NULL DEFAULT '', "+//pdv_alias
            COLS[30]+" char(50) DEFAULT 'done', "+//customer_local_image
            COLS[31]+" char(30) DEFAULT 'nodisponible.jpg', "+//customer_image

            COLS[32]+" char(100) DEFAULT '', "+//contacto1
            COLS[33]+" char(100) DEFAULT '', "+//contacto2
            COLS[34]+" char(100) DEFAULT '', "+//contacto3
            COLS[35]+" unsigned integer DEFAULT 0 ,"+//prospect
            COLS[36]+" unsigned integer DEFAULT 0 ,"+//idTemp
            COLS[37]+" char(100) DEFAULT '' "+//barrio
            ");";

    private int id;
    private String code;
    private String firstName;
    private String lastName;
    private String address;
    private String image;
    private String customerId;
    private int idType;
    private String idTypeChar;
    private String zoneName;
    private int day;
    private int sequence;
    private long zoneId;
    /**
     * A binary double, while quota is declared decimal(22,2) in the table, so amounts written here
     * are not rounded to two decimals by this class.
     */
    private double quota;
    /**
     * A Java byte spans -128 to 127, narrower than the unsigned tinyint range declared for
     * customer_type.
     */
    private byte customerType;
    private int cityId;
    /**
     * Starts as null on a new object. The 'nodisponible.jpg' table default applies only to inserts
     * that leave cc_image out, and the same holds for the rut, idc, ots and customer images.
     */
    private String CCImage;
    private String RutImage;
    private String IdcImage;
    private String OtsImage;
    private String phone;
    private String email;
    /**
     * A primitive, so it starts as false and can never be null, while the status column defaults
     * to NULL; a null read from the table must become true or false before it can be set here.
     */
    private boolean status;
    private int customerGroup;
    private int customerSubGroup;
    private int customerPotential;
    private String pdvAlias;
    private String buysContact;
    private String phone2;
    private String distributors;
    private String localCustomerImage;
    private String customerImage;
    private String contacto1;
    private String contacto2;
    private String contacto3;
    /**
     * Both this and idTemp start at 0, the same value the prospecto and idTemp columns default to,
     * so a fresh object and an insert that omits them agree.
     */
    private int prospect;
    private int idTemp;
    private String barrio;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCCImage() {
        return CCImage;
    }

    public void setCCImage(String CCImage) {
        this.CCImage = CCImage;
    }

    public String getRutImage() {
        return RutImage;
    }

    public void setRutImage(String rutImage) {
        RutImage = rutImage;
    }

    public String getIdcImage() {
        return IdcImage;
    }

    public void setIdcImage(String idcImage) {
        IdcImage = idcImage;
    }

    public String getOtsImage() {
        return OtsImage;
    }

    public void setOtsImage(String otsImage) {
        OtsImage = otsImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getIdTypeChar() {
        return idTypeChar;
    }

    public void setIdTypeChar(String idTypeChar) {
        this.idTypeChar = idTypeChar;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public double getQuota() {
        return quota;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public byte getCustomerType() {
        return customerType;
    }

    /**
     * Takes a byte, so an int argument needs an explicit cast, which keeps only the low 8 bits:
     * 200 arrives as -56 and 130 as -126.
     */
    public void setCustomerType(byte customerType) {
        this.customerType = customerType;
    }

    public int getCustomerGroup() {
        return customerGroup;
    }

    public void setCustomerGroup(int customerGroup) {
        this.customerGroup = customerGroup;
    }

    public int getCustomerSubGroup() {
        return customerSubGroup;
    }

    public void setCustomerSubGroup(int customerSubGroup) {
        this.customerSubGroup = customerSubGroup;
    }

    public String getBuysContact() {
        return buysContact;
    }

    public void setBuysContact(String buysContact) {
        this.buysContact = buysContact;
    }

    public int getCustomerPotential() {
        return customerPotential;
    }

    public void setCustomerPotential(int customerPotential) {
        this.customerPotential = customerPotential;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getDistributors() {
        return distributors;
    }

    public void setDistributors(String distributors) {
        this.distributors = distributors;
    }

    public String getPdvAlias() {
        return pdvAlias;
    }

    public void setPdvAlias(String pdvAlias) {
        this.pdvAlias = pdvAlias;
    }

    public String getLocalCustomerImage() {
        return localCustomerImage;
    }

    public void setLocalCustomerImage(String localCustomerImage) {
        this.localCustomerImage = localCustomerImage;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(String customerImage) {
        this.customerImage = customerImage;
    }

    public String getContacto1() {
        return contacto1;
    }

    public void setContacto1(String contacto1) {
        this.contacto1 = contacto1;
    }

    public String getContacto2() {
        return contacto2;
    }

    public void setContacto2(String contacto2) {
        this.contacto2 = contacto2;
    }

    public String getContacto3() {
        return contacto3;
    }

    public void setContacto3(String contacto3) {
        this.contacto3 = contacto3;
    }

    public int getProspect() {
        return prospect;
    }

    public void setProspect(int prospect) {
        this.prospect = prospect;
    }

    public int getIdTemp() {
        return idTemp;
    }

    public void setIdTemp(int idTemp) {
        this.idTemp = idTemp;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }
}
