/*
 * Describes the survey_lists table and holds one survey. The bean keeps the server code, name,
 * description, date range, sequence and the selected flag, while the local _id column has no field
 * here. SQL_CREATE_TABLE builds the DDL from COLS by index.
 */
package co.allalio.mventasg.data;

/**
 * One survey offered to the user. selected is 1 while the survey is chosen in the list.
 */
public class SurveyList {

    public static String[] COLS = {
            "_id",
            "code",
            "name",
            "description",
            "init_date",
            "due_date",
            "sequence",
            "selected"
    };

    public static String TABLE_NAME = "survey_lists";

    /**
     * _id autoincrements locally while code is the NOT NULL survey key. init_date and due_date are
     * char(20) text, so ordering or comparing them in SQL is a string comparison. sequence and
     * selected default to 0, so a survey inserted without selected reads 0 there.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " char(100) DEFAULT '', "
            + COLS[3] + " char(250) DEFAULT '', "
            + COLS[4] + " char(20) DEFAULT '', "
            + COLS[5] + " char(20) DEFAULT '', "
            + COLS[6] + " unsigned integer DEFAULT 0, "
            + COLS[7] + " unsigned integer DEFAULT 0"
            + ");";

    private int code;
    private String name;
    private String description;
    private String initDate;
    private String dueDate;
    private int sequence;
    /**
     * Written through setSelected and mapped to the selected column.
     */
    private int selected;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
