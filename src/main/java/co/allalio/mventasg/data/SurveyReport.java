/*
 * Describes the survey_reports table and holds one report. It records who made the report, at
 * which customer and address, for which survey, where and when, and carries two boolean flags.
 * SQL_CREATE_TABLE builds the DDL from COLS by index, so the fifteen names and their fifteen
 * clauses must stay aligned.
 */
package co.allalio.mventasg.data;

/**
 * One survey answered at a customer address. A report is created unconfirmed, confirmed
 * when the visit ends and sent while state is 0. image, zone and city are sent with it but
 * nothing sets them.
 */
public class SurveyReport {

    /**
     * Fifteen names in table order. user_code, customer_code and survey_id are the NOT NULL ones,
     * so an insert lacking any of them fails.
     */
    public static String[] COLS = {
            "_id",
            "user_code",
            "customer_code",
            "survey_id",
            "survey_date",
            "latitude",
            "longitude",
            "confirmation",
            "state",
            "customer_address_sequence",
            "confirmation_user",
            "confirmation_date",
            "zone",
            "city",
            "images"
    };

    public static String TABLE_NAME = "survey_reports";

    /**
     * latitude and longitude default to the text '0', not a number, and survey_date is char(20)
     * text. confirmation and state are bool columns defaulting to 0. SQLite does not enforce the
     * char lengths declared here, so longer text is stored whole.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(15) NOT NULL, "
            + COLS[2] + " char(30) NOT NULL, "
            + COLS[3] + " char(20) NOT NULL, "
            + COLS[4] + " char(20) DEFAULT '', "
            + COLS[5] + " char(20) DEFAULT '0', "
            + COLS[6] + " char(20) DEFAULT '0', "
            + COLS[7] + " bool DEFAULT 0, "
            + COLS[8] + " bool DEFAULT 0, "
            + COLS[9] + " char(10) DEFAULT '', "
            + COLS[10] + " char(15) DEFAULT '', "
            + COLS[11] + " char(20) DEFAULT '', "
            + COLS[12] + " char(20) DEFAULT '', "
            + COLS[13] + " char(20) DEFAULT '', "
            + COLS[14] + " char(250) DEFAULT ''"
            + ");";

    private int id;
    private String userCode;
    private String customerCode;
    /**
     * Kept as a String to match the char(20) survey_id column, although SurveyQuestion holds its
     * survey id as an int.
     */
    private String surveyId;
    private String surveyDate;
    private String latitude;
    private String longitude;
    private boolean confirmation;
    private boolean state;
    /**
     * Text, matching the char(10) customer_address_sequence column.
     */
    private String addressSequence;
    private String images;
    private String image;
    private String zone;
    private String city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyDate() {
        return surveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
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

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getAddressSequence() {
        return addressSequence;
    }

    public void setAddressSequence(String addressSequence) {
        this.addressSequence = addressSequence;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImage() {
        return image;
    }

    public String getZone() {
        return zone;
    }

    public String getCity() {
        return city;
    }
}
