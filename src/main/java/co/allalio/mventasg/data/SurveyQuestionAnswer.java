/*
 * Describes the survey_question_answers table and holds one answer option, tied to its question by
 * survey_question_id. The five columns map to five fields. checked lives only in memory.
 */
package co.allalio.mventasg.data;

/**
 * One answer option of a survey question. checked is not a column: it holds the choice made
 * on the survey screen.
 */
public class SurveyQuestionAnswer {

    public static String[] COLS = {
            "_id",
            "code",
            "survey_question_id",
            "position",
            "description"
    };

    public static String TABLE_NAME = "survey_question_answers";

    /**
     * _id autoincrements locally. code and survey_question_id are NOT NULL, position defaults to 0
     * and description to the empty string.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " unsigned integer NOT NULL, "
            + COLS[3] + " unsigned integer DEFAULT 0, "
            + COLS[4] + " char(250) DEFAULT ''"
            + ");";

    private int id;
    private int code;
    private int surveyQuestionId;
    private int position;
    private String description;
    /**
     * A boolean field starts false, so every option built fresh is unchecked until
     * setChecked(true).
     */
    private boolean checked;

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
