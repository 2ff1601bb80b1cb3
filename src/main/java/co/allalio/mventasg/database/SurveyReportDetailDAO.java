/*
 * Stores the answers of survey reports, one row per answer, tied to their report by report_id.
 * add_SurveyReportDetails writes a whole set, listAllBySurveyById reads a report's set back with
 * every column, and borrarRegistrosbyReportId removes it. The report id is passed as text when
 * deleting and as an int when listing, and both are bound as strings.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.SurveyReportDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the answers of each survey report.
 */
public class SurveyReportDetailDAO {

    private PersistenceHelper helper;

    public SurveyReportDetailDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", SurveyReportDetail.SQL_CREATE_TABLE,
                SurveyReportDetail.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes all answers in one transaction: one failure stores none of them.
     */
    public void add_SurveyReportDetails(List<SurveyReportDetail> details) {
        // Besides making the batch all-or-nothing, one transaction commits once for the whole
        // batch instead of once per row.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SurveyReportDetail detail : details) {
                // A fresh ContentValues per row keeps one answer's values out of the next.
                ContentValues values = new ContentValues();
                values.put(SurveyReportDetail.COLS[1], detail.getReportId());
                values.put(SurveyReportDetail.COLS[2], detail.getQuestionCode());
                values.put(SurveyReportDetail.COLS[3], detail.getAnswerCode());
                values.put(SurveyReportDetail.COLS[4], detail.getComment());
                values.put(SurveyReportDetail.COLS[5], detail.getImageName());
                values.put(SurveyReportDetail.COLS[6], detail.getLocalImageName());
                values.put(SurveyReportDetail.COLS[7], detail.getStatusPhoto());
                values.put(SurveyReportDetail.COLS[8], detail.getAudioName());
                values.put(SurveyReportDetail.COLS[9], detail.getLocalAudioName());
                values.put(SurveyReportDetail.COLS[10], detail.getStatusAudio());
                values.put(SurveyReportDetail.COLS[11], detail.getRepuestaAbierta());
                values.put(SurveyReportDetail.COLS[12], detail.getOrdenTrabajoId());
                // insertOrThrow throws on a failing row, which skips setTransactionSuccessful.
                // endTransaction then rolls back the earlier rows, and the exception reaches the
                // caller.
                db.insertOrThrow(SurveyReportDetail.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Borra las respuestas de un reporte
    public boolean borrarRegistrosbyReportId(String reportId) {
        // Returns true when at least one answer was deleted. false cannot tell an unknown report
        // from one whose answers are already gone.
        return helper.getWritableDatabase().delete(SurveyReportDetail.TABLE_NAME,
                SurveyReportDetail.COLS[1] + " = ?", new String[]{reportId}) > 0;
    }

    //Las respuestas de un reporte en el orden en que se guardaron
    public List<SurveyReportDetail> listAllBySurveyById(int reportId) {
        List<SurveyReportDetail> list = new ArrayList<>();
        Cursor c = helper.customQuery("SELECT * FROM survey_report_details where report_id = ? order by _id",
                new String[]{String.valueOf(reportId)});
        // An empty list comes back both when the report has no answers and when the helper gives
        // no cursor.
        if (c == null) {
            return list;
        }
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            SurveyReportDetail detail = new SurveyReportDetail();
            // Apart from the row id, every column is read back as a String, whatever type it was
            // written with.
            detail.setId(c.getInt(c.getColumnIndex(SurveyReportDetail.COLS[0])));
            detail.setReportId(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[1])));
            detail.setQuestionCode(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[2])));
            detail.setAnswerCode(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[3])));
            detail.setComment(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[4])));
            detail.setImageName(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[5])));
            detail.setLocalImageName(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[6])));
            detail.setStatusPhoto(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[7])));
            detail.setAudioName(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[8])));
            detail.setLocalAudioName(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[9])));
            detail.setStatusAudio(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[10])));
            detail.setRepuestaAbierta(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[11])));
            detail.setOrdenTrabajoId(c.getString(c.getColumnIndex(SurveyReportDetail.COLS[12])));
            list.add(detail);
        }
        c.close();
        return list;
    }
}
