/*
 * Describes the survey_questions table and holds one question. It is tied to its survey by
 * survey_id and to its answer options through a list kept outside the table. SQL_CREATE_TABLE lays
 * the columns out by COLS index. code is a long here, while surveyId, position, type and mandatory
 * are ints stored as unsigned integer columns.
 */
package co.allalio.mventasg.data;

import java.util.List;

/**
 * One question of a survey. answersOptions is not a column: SurveyQuestionDAO fills it from
 * survey_question_answers.
 */
public class SurveyQuestion {

    public static String[] COLS = {
            "_id",
            "code",
            "survey_id",
            "position",
            "type",
            "description",
            "mandatory",
            "question"
    };

    public static String TABLE_NAME = "survey_questions";

    /**
     * position, type and mandatory default to 0, so questions inserted without a position all tie
     * at 0 when ordered by it. description and question are separate char(250) texts, each
     * defaulting to ''.
     */
    public static String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " unsigned integer NOT NULL, "
            + COLS[2] + " unsigned integer NOT NULL, "
            + COLS[3] + " unsigned integer DEFAULT 0, "
            + COLS[4] + " unsigned integer DEFAULT 0, "
            + COLS[5] + " char(250) DEFAULT '', "
            + COLS[6] + " unsigned integer DEFAULT 0, "
            + COLS[7] + " char(250) DEFAULT ''"
            + ");";

    private long code;
    private int surveyId;
    private int position;
    private int type;
    private String description;
    private int mandatory;
    private String question;
    /**
     * Null until setAnswersOptions is called; nothing in this class creates the list, so reading
     * the options before they are filled gives null.
     */
    private List<SurveyQuestionAnswer> answersOptions;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMandatory() {
        return mandatory;
    }

    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<SurveyQuestionAnswer> getAnswersOptions() {
        return answersOptions;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setAnswersOptions(List<SurveyQuestionAnswer> answersOptions) {
        this.answersOptions = answersOptions;
    }
}
