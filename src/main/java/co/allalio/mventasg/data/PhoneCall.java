/*
 * Maps one row of phone_calls to an object. COLS names eight columns, SQL_CREATE_TABLE types them
 * by index, and eight fields follow the same order. Every data column has a default, so an insert
 * may leave out the end time, status or visit and still succeed.
 */
package co.allalio.mventasg.data;

/**
 * One phone call to a customer. visit_id holds the local visit id until the visit is sent.
 */
public class PhoneCall {

    public static String[] COLS = {
            "_id",
            "phone_number",
            "user_id",
            "customer_id",
            "start_time",
            "end_time",
            "status",
            "visit_id"
    };

    public static String TABLE_NAME = "phone_calls";

    /**
     * status defaults to the text '0' and visit_id to the number 0. Start and end times are text
     * defaulting to '', so an unset end time reads back as an empty string, not null.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(20) DEFAULT '', "
            + COLS[2] + " char(15) DEFAULT '', "
            + COLS[3] + " char(30) DEFAULT '', "
            + COLS[4] + " char(20) DEFAULT '', "
            + COLS[5] + " char(20) DEFAULT '', "
            + COLS[6] + " char(1) DEFAULT '0', "
            + COLS[7] + " int(11) DEFAULT 0"
            + ");";

    private int id;
    private String phoneNumber;
    private String userId;
    /**
     * Customer id as text, matching the char(30) column, unlike the numeric customer ids of the
     * other tables.
     */
    private String customerId;
    private String startTime;
    private String endTime;
    /**
     * A one-character status kept as a string, so compare it as text.
     */
    private String status;
    private int visitId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }
}
