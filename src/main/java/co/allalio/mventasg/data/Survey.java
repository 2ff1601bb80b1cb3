/*
 * Holds one survey assigned to a customer and the schema of the surveys table. COLS lists 13
 * columns that SQL_CREATE_TABLE builds by index, every one declared NOT NULL except the
 * autoincrement _id. The ischeck column is held in the field surveyCheck as text, which the class
 * reads as a status. isSurveyCheck tests that text for "true" and isSend tests it for "send".
 */
package co.allalio.mventasg.data;

public class Survey {
    /**
     * Java allows the trailing comma after "mandatory"; it adds no entry, so the array has 13
     * names.
     */
    public static String COLS[] = {
            "_id",
            "code",
            "name",
            "description",
            "init_date",
            "due_date",
            "sequence",
            "group_id",
            "customer_id",
            "customer_sequence",
            "ischeck",
            "state",
            "mandatory",

    };
    public static String TABLE_NAME = "surveys";
    /**
     * No UNIQUE constraint covers code or customer_id, so the same survey code can be stored for
     * several customers, or more than once for one customer.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + Survey.TABLE_NAME + " (" +
            Survey.COLS[0] + " integer primary key autoincrement, " +
            Survey.COLS[1] + " int(20) NOT NULL, " +
            Survey.COLS[2] + " char(20) NOT NULL, " +
            Survey.COLS[3] + " char(500) NOT NULL, " +
            Survey.COLS[4] + " char(20) NOT NULL, " +
            Survey.COLS[5] + " char(20) NOT NULL, " +
            Survey.COLS[6] + " unsigned integer NOT NULL, " +
            Survey.COLS[7] + " char(20) NOT NULL, " +
            Survey.COLS[8] + " unsigned bigint NOT NULL, " +
            Survey.COLS[9] + " unsigned integer NOT NULL, " +
            Survey.COLS[10] + " char(20) NOT NULL, " +
            Survey.COLS[11] + " unsigned integer NOT NULL, " +
            Survey.COLS[12] + " int(20) NOT NULL );";

    private int id;
    private long code;
    private String name;
    private String description;
    private String initDate;
    private String dueDate;
    private int sequence;
    private String groupId;
    private long customerId;
    private int customerSequence;
    /**
     * One field holds both flags. setsurveyCheck and setSend write the same value, so setting one
     * replaces the other, and a survey is never both checked and sent.
     */
    private String surveyCheck;
    private int state;
    private int mandatory;

    /**
     * Returns true only for the exact, case-sensitive text "true". Null, "send", "True" or any
     * other value gives false.
     */
    public boolean isSurveyCheck(){
        if(surveyCheck == null){
            return false;
        }else {
            if (surveyCheck.equals("true")) {
                return true;
            }
        }
        return false;
    }
    public void setsurveyCheck(String ischeck){ this.surveyCheck=ischeck;}

    /**
     * Returns true only for the exact text "send". For example, after setsurveyCheck("true") this
     * returns false.
     */
    public boolean isSend(){
        if(surveyCheck == null){
            return false;
        }else {
            if (surveyCheck.equals("send")) {
                return true;
            }
        }
        return false;
    }
    public void setSend(String ischeck){ this.surveyCheck=ischeck;}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInitDate() {
        return initDate;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public int getCustomerSequence() {
        return customerSequence;
    }

    public void setCustomerSequence(int customerSequence) {
        this.customerSequence = customerSequence;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMandatory() {
        return mandatory;
    }

    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }
}
