/*
 * Holds the schema and one in-memory row of the survey_report_details table, which stores the
 * answers of a survey report. COLS is the single list of column names, and SQL_CREATE_TABLE reads
 * it by index, so the create statement and any query built from COLS stay aligned. The class has
 * no database handle or query code of its own; rows pass through its getters and setters.
 */
package co.allalio.mventasg.data;

import android.provider.BaseColumns;

public class SurveyReportDetail {
    /**
     * Position matters here: SQL_CREATE_TABLE gives each column its type by index, so inserting or
     * reordering a name shifts the type and NOT NULL rule of every later column.
     */
    public static String[] COLS ={BaseColumns._ID,"report_id","question_code","answer_code","comment","imageName","localImageName","statusPhoto","audioName","localAudioName","statusAudio","repuesta_abierta","orden_trabajo_id"};
    public static String TABLE_NAME = "survey_report_details";
    /**
     * With "if not exists", running this against an existing table changes nothing, so a column
     * added here reaches only newly created databases. SQLite does not enforce the lengths in
     * int(20) or char(n): the int columns get integer affinity and the char columns get text
     * affinity, and nothing is truncated.
     */
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("
            +COLS[0]+" integer primary key autoincrement, "+
            COLS[1]+" int(20) NOT NULL, "+
            COLS[2]+" int(20) NOT NULL, "+
            COLS[3]+" int(20) NOT NULL, "+
            COLS[4]+" char(256) , "+
            COLS[5]+" char(50) , "+
            COLS[6]+" char(50) , "+
            COLS[7]+" char(10) , "+
            COLS[8]+" char(50) , "+
            COLS[9]+" char(50) , "+
            COLS[10]+" char(10) , "+
            COLS[11]+" char(50) , "+
            COLS[12]+" char(50)  "+
            ");" ;

    private int id;
    /**
     * These fields follow the order of COLS[1] to COLS[12]. The report, question and answer values
     * are Strings even though their columns are integer-typed and NOT NULL.
     */
    private String reportId,questionCode,answerCode,comment,imageName,localImageName,statusPhoto,audioName,localAudioName,statusAudio,repuestaAbierta,ordenTrabajoId;

    public String getStatusPhoto() {
        return statusPhoto;
    }

    public void setStatusPhoto(String statusPhoto) {
        this.statusPhoto = statusPhoto;
    }

    public String getStatusAudio() {
        return statusAudio;
    }

    public void setStatusAudio(String statusAudio) {
        this.statusAudio = statusAudio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getAnswerCode() {
        return answerCode;
    }

    public void setAnswerCode(String answerCode) {
        this.answerCode = answerCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLocalImageName() {
        return localImageName;
    }

    public void setLocalImageName(String localImageName) {
        this.localImageName = localImageName;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getLocalAudioName() {
        return localAudioName;
    }

    public void setLocalAudioName(String localAudioName) {
        this.localAudioName = localAudioName;
    }

    public String getRepuestaAbierta() {
        return repuestaAbierta;
    }

    public void setRepuestaAbierta(String repuestaAbierta) {
        this.repuestaAbierta = repuestaAbierta;
    }

    public String getOrdenTrabajoId() {
        return ordenTrabajoId;
    }

    public void setOrdenTrabajoId(String ordenTrabajoId) {
        this.ordenTrabajoId = ordenTrabajoId;
    }


}
