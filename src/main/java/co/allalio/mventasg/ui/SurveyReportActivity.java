/*
 * Runs one survey for the selected customer: onCreate reads the user, customer, survey, report and
 * visit identifiers from DataUtil, and initForm loads the survey's questions into a RecyclerView
 * whose adapter keeps the answers. Photos pass through a chain. takePhoto's dialogs call camera
 * with a preference key and a request code from 206 to 209, onActivityResult reads the saved path
 * back by that code, and callAsyncTask starts SendPhotoSurveyAsyncTask, whose result comes back to
 * onTaskNewOnePhotoComplete. saveSurveyReport turns checked answers into detail rows, enforces
 * mandatory questions, replaces the report's stored details and records photo names and GPS. Back
 * press offers to delete the report and its details.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnSurveyQuestionClickListener;
import co.allalio.mventasg.adapters.SurveyQuestionAdapter;
import co.allalio.mventasg.data.SurveyQuestion;
import co.allalio.mventasg.data.SurveyQuestionAnswer;
import co.allalio.mventasg.data.SurveyReport;
import co.allalio.mventasg.data.SurveyReportDetail;
import co.allalio.mventasg.database.SurveyDAO;
import co.allalio.mventasg.database.SurveyQuestionAnswerDAO;
import co.allalio.mventasg.database.SurveyQuestionDAO;
import co.allalio.mventasg.database.SurveyReportDAO;
import co.allalio.mventasg.database.SurveyReportDetailDAO;
import co.allalio.mventasg.utils.AsyncTaskNewPhotoSurveyListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;
import co.allalio.mventasg.utils.SendPhotoSurveyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the adapter's question-click listener and the photo upload listener, so every
 * upload task started here calls back into this instance.
 */
public class SurveyReportActivity extends AppCompatActivity implements OnSurveyQuestionClickListener, AsyncTaskNewPhotoSurveyListener<String> {

    public static final String TAG = "SurveyListActivity";

    /**
     * Holds the question objects whose answer options record the user's choices; saveSurveyReport
     * reads them back through the adapter's dataset field.
     */
    private SurveyQuestionAdapter adapter;
    private RecyclerView recyclerViewSurveyQuestion;

    /**
     * Created in initForm with one slot per question and handed to the adapter; this class never
     * writes into it.
     */
    String[] mDataSet;
    private List<SurveyQuestion> questions;
    private Context context;

    /**
     * Count of uploads that reported no error. It starts at 0 for each new activity instance,
     * picks the capture slot in takePhoto, and at 4 closes the photo dialog.
     */
    private int amount;
    private String fileUriString;
    /**
     * Path of the file the camera writes to. camera sets it, and onActivityResult replaces it with
     * the path read back under the slot's key.
     */
    private String fileUriPathString;
    public Uri fileUri;
    /**
     * Key-value store that brings identifiers in from earlier screens and carries photo paths and
     * names between the camera, upload and save steps.
     */
    private DataUtil dataUtil;
    private PhotoUtil photoUtil;

    private Dialog dialog;
    private Dialog dialogC;
    private Dialog getPhotoDialog;

    private String userCode = "0";
    private String customerSelected ;
    private String addressSelected ;

    /**
     * Survey whose questions are loaded and which is marked for the customer when the report is
     * saved.
     */
    private String selectedSurveyCode;


    private SurveyQuestionDAO surveyQuestionDAO;
    private SurveyQuestionAnswerDAO surveyQuestionAnswerDAO = null;
    /**
     * Report row this screen edits: saving replaces its detail rows, and discarding deletes it
     * along with them.
     */
    private String selectedReportId;

    private SurveyReport surveyReport;
    private SurveyReportDAO surveyReportDAO;
    private SurveyReportDetailDAO surveyReportDetailDAO;


    /**
     * Copied into each detail row through setOrdenTrabajoId; 0 when nothing is stored.
     */
    private int visitId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_report);
        context = this;


        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);
        surveyQuestionAnswerDAO = new SurveyQuestionAnswerDAO(context);

        surveyReportDAO = new SurveyReportDAO(context);
        surveyReportDetailDAO = new SurveyReportDetailDAO(context);
        surveyReport = new SurveyReport();
        surveyQuestionDAO = new SurveyQuestionDAO(context);

        // If any of these three reads throws ClassCastException, the screen shows a toast and
        // finishes before the form is built. The survey, report and visit reads below have no such
        // guard.
        try {
            userCode = dataUtil.getString("cod", "0");
            customerSelected = dataUtil.getString("selectedcustomercode", "0");
            addressSelected = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting user or customer info", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Missing keys fall back to "0", so a missing survey code still reaches the question query
        // with that value.
        selectedSurveyCode = dataUtil.getString("SELECTED_SURVEY_CODE", "0");
        selectedReportId = dataUtil.getString("SURVEY_REPORT_ID", "0");


        visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);

        initForm();
    }


    public void initForm(){

        LinearLayout containerForm = (LinearLayout) findViewById(R.id.ll_container_survey_form);

        questions = surveyQuestionDAO.getSurveyQuestionsBySurveyId(selectedSurveyCode, "");
        // Clears the four uploaded-photo name keys so that a save reads no names left from an
        // earlier survey; getNameImagesSurvey reads these keys.
        dataUtil.putSaveString("NEW_ONE_PHOTO_NAME_SURVEY","");
        dataUtil.putSaveString("NEW_TWO_PHOTO_NAME_SURVEY","");
        dataUtil.putSaveString("NEW_THREE_PHOTO_NAME_SURVEY","");
        dataUtil.putSaveString("NEW_FOUR_PHOTO_NAME_SURVEY","");
        int contadorSur = questions.size();
        System.out.println("size!!!!!!!!!!! "+contadorSur);
        // One null entry per question: for example, 5 questions give an array of length 5.
        mDataSet = new String[contadorSur];

        // The adapter gets the same question objects it later exposes as dataset, so checks made
        // in the list show up on them when saving.
        adapter = new SurveyQuestionAdapter(context, this, mDataSet);

        adapter.addAll(questions);

        recyclerViewSurveyQuestion = (RecyclerView) findViewById(R.id.rvSurveyQuestions);
        recyclerViewSurveyQuestion.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerViewSurveyQuestion.getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewSurveyQuestion.addItemDecoration(itemDecoration);
        recyclerViewSurveyQuestion.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It opens the delete dialog: delete removes the report and
        // its details and then finishes, while cancel keeps the user on the screen.
        handlerDeleteSurvey("descartar");
    }


    /**
     * Click handler that first shows a caution dialog; only that dialog's OK button opens the
     * second dialog from which the camera is launched.
     */
    public void takePhoto(View v){

        dialogC = new Dialog(this,R.style.BackgroundOff);
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView img =  ((ImageView) dialogC.findViewById(R.id.icAlert));
        img.setImageResource(R.drawable.ic_important);
        TextView title =  ((TextView) dialogC.findViewById(R.id.title));
        title.setText(context.getString(R.string.msg_attention));
        TextView txt =  ((TextView) dialogC.findViewById(R.id.txtinfo));
        txt.setText(getString(R.string.msg_photo_caution));
        Button btn1 = (Button)(dialogC.findViewById(R.id.btn1));
        btn1 .setText(context.getString(R.string.confirm_ok));

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();

                // A new dialog is built on every OK and replaces this field;
                // onTaskNewOnePhotoComplete dismisses whichever dialog the field holds when the
                // fourth upload succeeds.
                getPhotoDialog = new Dialog(SurveyReportActivity.this);
                getPhotoDialog.setContentView(R.layout.dialog_twobutton_image_newui);
                Button btnClose = (Button) getPhotoDialog.findViewById(R.id.btn_cancel);
                btnClose.setText(R.string.txt_button_cancelar);
                // The counter keeps its value when this dialog opens again, so the next capture
                // uses the next free slot. It rises only when an upload succeeds, and with four or
                // more the switch below launches nothing.
                btnClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getPhotoDialog.dismiss();
                    }
                });

                Button btnOk = (Button) getPhotoDialog.findViewById(R.id.btn_ok);
                btnOk.setText(R.string.confirm_add_photo);
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // the number of photos already sent picks the next slot
                        switch (amount){
                            // Each slot pairs a preference key with a request code.
                            // onActivityResult reads the same key back by that code, and the
                            // upload callback maps the code to a NEW_*_PHOTO_NAME_SURVEY key.
                            // Example: after two successful uploads amount is 2, so
                            // survey_three_photo and 208 are used. The dialog stays open, so the
                            // next photo can be added from it.
                            case 0:
                                camera("survey_one_photo", 206);
                                break;
                            case 1:
                                camera("survey_two_photo", 207);
                                break;

                            case 2:
                                camera("survey_three_photo", 208);
                                break;
                            case 3:
                                camera("survey_four_photo", 209);
                                break;

                        }

                    }
                });
                getPhotoDialog.show();
            }
        });



        dialogC.show();
    }
    //FOTO SURVEY METOD
    public void camera(String pref, int value) {
        // Capture goes ahead only when this returns -1; any other value makes camera return
        // without launching anything or showing a message.
        int availabilityStatus = photoUtil.checkMediaAvailability();

        if (availabilityStatus == -1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app able to handle ACTION_IMAGE_CAPTURE, a toast is shown and no path is
            // stored.
            if (intent.resolveActivity(getPackageManager()) != null) {

                // create a file to save the image (1 = image media type)
                fileUri = PhotoUtil.getOutputMediaFileUri(1);

                // if the fileUri is ok
                if (fileUri != null) {
                    // get the fileUriString and the fileUriPathString
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // The URI goes into EXTRA_OUTPUT so the camera app writes the image to this
                    // file, and only the path is needed afterwards.
                    fileUriString = fileUri.toString();

                    fileUriPathString = fileUri.getPath();
                    String stri = fileUri.getLastPathSegment();
                    Toast.makeText(getApplicationContext(), stri, Toast.LENGTH_LONG).show();
                    // save the uri path to string path
                    try {
                        // If storing the path fails, the camera is not started, because the result
                        // handler finds the file only through this key.
                        dataUtil.putSaveString(pref, fileUriPathString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // start the image capture intent with the given request code
                    startActivityForResult(intent, value);
                } // if the fileUri == null
                else {
                    Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
                }
            } // if there is no an app that can handle the ACTION_IMAGE_CAPTURE intent
            else {
                Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code reads the path stored under its own key. A ClassCastException on that
        // read ends the case with a toast, and request codes outside 206 to 209 are ignored.
        // resultCode is passed on so getPathPhotoStringAsync decides whether to upload.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 206:

                try {
                    fileUriPathString = dataUtil.getString("survey_one_photo", null);
                } catch (ClassCastException e) {
                    fileUriPathString = null;
                    e.printStackTrace();
                    Toast.makeText(this, "Error gettin photOneuripathstring", Toast.LENGTH_LONG).show();
                    break;
                }

                getPathPhotoStringAsync(fileUriPathString,resultCode,206);

                break;


            case 207:
                try {
                    fileUriPathString = dataUtil.getString("survey_two_photo", null);
                } catch (ClassCastException e) {
                    fileUriPathString = null;
                    e.printStackTrace();
                    Toast.makeText(this, "Error gettin photOneuripathstring", Toast.LENGTH_LONG).show();
                    break;
                }

                getPathPhotoStringAsync(fileUriPathString,resultCode,207);

                break;
            case 208:
                try {
                    fileUriPathString = dataUtil.getString("survey_three_photo", null);
                } catch (ClassCastException e) {
                    fileUriPathString = null;
                    e.printStackTrace();
                    Toast.makeText(this, "Error gettin photOneuripathstring", Toast.LENGTH_LONG).show();
                    break;
                }

                getPathPhotoStringAsync(fileUriPathString,resultCode,208);

                break;
            case 209:
                try {
                    fileUriPathString = dataUtil.getString("survey_four_photo", null);
                } catch (ClassCastException e) {
                    fileUriPathString = null;
                    e.printStackTrace();
                    Toast.makeText(this, "Error gettin photOneuripathstring", Toast.LENGTH_LONG).show();
                    break;
                }

                getPathPhotoStringAsync(fileUriPathString,resultCode,209);

                break;

        }
    }

    /**
     * call asynctask with the code params to take the photo
     */
    private void getPathPhotoStringAsync(String extraData, int resultCode, int requestCode) {
        // if the resultParam is ok
        if (extraData != null) {
            // Reached only with a non-null path. The upload starts only on RESULT_OK; a cancel or
            // any other code just reports, and the stored path is left in place.
            Log.e("SURVEY", "onActivityResult - request code newness");
            // if the request was successful
            if (resultCode == RESULT_OK) {
                callAsyncTask(requestCode, extraData);
            }
            // if the request was canceled
            else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, context.getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
                Log.e("SURVEY", "onActivityResult - canceled");
            }
            // if there is an error taking the photo
            else {
                Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
                Log.e("SURVEY", "onActivityResult - request error takin phto");
            }
        } // if the path is null
        else {
            Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
            Log.e("SURVEY", "onActivityResult - error fileUriPathString null");
        }
    }

    /**
     * call the AsyncTask for send the photo to the server
     */
    private void callAsyncTask(int requestCode, String extraData) {
        // The request code goes to the task and returns as imageId in onTaskNewOnePhotoComplete,
        // which tells the callback which slot it belongs to. The trailing 0 is the same for all
        // four slots, and other codes start no task.
        switch (requestCode) {
            case 206:

                new SendPhotoSurveyAsyncTask(this, extraData, this,
                        206, 0).execute();

                break;
            case 207:

                new SendPhotoSurveyAsyncTask(this, extraData, this,
                        207, 0).execute();
                break;

            case 208:

                new SendPhotoSurveyAsyncTask(this, extraData, this,
                        208, 0).execute();
                break;
            case 209:

                new SendPhotoSurveyAsyncTask(this, extraData, this,
                        209, 0).execute();
                break;

        }
    }

    /**
     * Each checked option becomes one detail row, so a question with two checked options gives two
     * rows. The first mandatory question with nothing checked stops the save with a message before
     * anything is written. Only when every question passes are the old details deleted and the new
     * ones inserted; then the survey is marked for the customer, and the closing dialog finishes
     * the screen on OK.
     */
    public void saveSurveyReport(View v){
        questions = adapter.dataset;
        int pos = 0;
        List<SurveyReportDetail> surveyReportDetails = new ArrayList<>();

        SurveyReportDetail detail = null;
        for(SurveyQuestion ques: questions){
            boolean answered = false;
            for(SurveyQuestionAnswer answers:ques.getAnswersOptions()){
                long longValue = answers.getCode();

                System.out.println("answer description: "+answers.getDescription());

                if(answers.isChecked()){
                    detail = new SurveyReportDetail();
                    detail.setReportId(selectedReportId);
                    detail.setQuestionCode("" + ques.getCode());
                    detail.setAnswerCode("" + longValue);
                    detail.setComment("");
                    detail.setImageName("");
                    detail.setLocalImageName("");
                    detail.setStatusPhoto("");
                    detail.setAudioName("");
                    detail.setLocalAudioName("");
                    detail.setStatusAudio("");
                    // The option's description is stored as the setRepuestaAbierta text, while the
                    // comment, image and audio fields are set to empty strings.
                    detail.setRepuestaAbierta(""+answers.getDescription());
                    detail.setOrdenTrabajoId(""+visitId);
                    surveyReportDetails.add(detail);

                    // pos goes up once for each row added, so it always indexes the row just
                    // appended.
                    System.out.println("surveyreportdetails:getAnswerCode: " + surveyReportDetails.get(pos).getAnswerCode());
                    System.out.println("getQuestionCode: " + surveyReportDetails.get(pos).getQuestionCode());
                    System.out.println("getComment: " + surveyReportDetails.get(pos).getComment());
                    System.out.println("getId: " + surveyReportDetails.get(pos).getId());
                    pos++;
                    answered = true;
                }
            }
            // Only getMandatory() equal to 1 makes a question required; any other value lets it
            // stay unanswered.
            if(ques.getMandatory()==1 && !answered) {
                handlerInfoMessage(getString(R.string.msg_attention), "Preguntas sin responder", false);
                return;
            }
        }

        // Old details are deleted even when nothing was checked, so an empty save clears the
        // report's details and skips writing photo names and GPS.
        surveyReportDetailDAO.borrarRegistrosbyReportId(selectedReportId);

        if(surveyReportDetails.size()>0) {
            surveyReportDetailDAO.add_SurveyReportDetails(surveyReportDetails);
            getNameImagesSurvey();
        }

        // Every save that gets past the mandatory check marks the survey, whether or not any
        // details were written.
        SurveyDAO surveyDAO = new SurveyDAO(context);
        surveyDAO.updateCheckSurvey(selectedSurveyCode, customerSelected);


        handlerInfoMessage(getString(R.string.msg_attention), "Encuesta realizada", true);
    }

    /**
     * Builds the report's image list from the four upload name keys, which initForm cleared. A
     * missing key reads as nodisponible.png and is skipped like an empty one. The joined names and
     * the last stored GPS position are then written onto the report row through updateDataReport,
     * with a toast only when that returns true.
     */
    private void getNameImagesSurvey() {

        String DatoUnoPhoto = dataUtil.getString("NEW_ONE_PHOTO_NAME_SURVEY","nodisponible.png");
        String DatoDosPhoto = dataUtil.getString("NEW_TWO_PHOTO_NAME_SURVEY","nodisponible.png");
        String DatoTresPhoto = dataUtil.getString("NEW_THREE_PHOTO_NAME_SURVEY","nodisponible.png");
        String DatoCuatroPhoto = dataUtil.getString("NEW_FOUR_PHOTO_NAME_SURVEY","nodisponible.png");

        List<String> listaDatos;

        listaDatos = new ArrayList<String>();
        listaDatos.add(DatoUnoPhoto);
        listaDatos.add(DatoDosPhoto);
        listaDatos.add(DatoTresPhoto);
        listaDatos.add(DatoCuatroPhoto);

        String datosCambios = "";


        // Empty names and names equal to "nodisponible.png" are skipped. The names are joined with
        // commas, with no comma after the last one: a, b, c and d give "a,b,c,d", and a and b give
        // "a,b".
        for(int i = 0; i < listaDatos.size(); i++) {
            if (!"nodisponible.png".equals(listaDatos.get(i)) && !listaDatos.get(i).isEmpty()) {
                Log.e("NUMERO",String.valueOf(i));
                if (i == 3) {
                    datosCambios += listaDatos.get(i);
                } else {
                    datosCambios += listaDatos.get(i) + ",";
                }
                }

            }

        // A trailing comma remains when the last name kept is not in the fourth slot. For example,
        // if only the first slot holds "a", the loop gives "a,", and this step turns it into "a".
        if (datosCambios.endsWith(",")) {
            datosCambios = datosCambios.substring(0, datosCambios.length() - 1);
        }
        surveyReport = new SurveyReport();
        surveyReport.setImages(datosCambios);
        // Both coordinates default to 0.0f, so with no stored fix the report gets "0.0" for
        // latitude and longitude.
        surveyReport.setLatitude(String.valueOf(dataUtil.getFloat("GPS_LAST_TO_SEND_LAT",0.0f)));
        surveyReport.setLongitude(String.valueOf(dataUtil.getFloat("GPS_LAST_TO_SEND_LNG",0.0f)));

        Log.e("DATO",selectedReportId);

        if (new SurveyReportDAO(this).updateDataReport(selectedReportId, surveyReport)) {
            Toast.makeText(this, "GOOD", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Dialog that can't be cancelled and has one OK button; closeActivity decides whether OK also
     * finishes the screen. saveSurveyReport passes false for the unanswered warning so the user
     * can keep answering, and true after a save.
     */
    public void handlerInfoMessage(String title, String msg, final boolean closeActivity) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(20);
        tv.setPadding(20, 20, 20, 20);
        AlertDialog.Builder alerta;
        alerta = new AlertDialog.Builder(context);
        alerta.setTitle(title);
        alerta.setView(tv);
        tv.setText(msg);
        alerta.setCancelable(false);
        alerta.setPositiveButton(context.getString(R.string.confirm_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (closeActivity) {
                            finish();
                        }
                    }
                });
        AlertDialog alertaPadre = alerta.create();
        alertaPadre.show();
    }


    /**
     * Confirmation shown before discarding, with msg as its text. Because the dialog can't be
     * cancelled, only delete or cancel closes it.
     */
    public void handlerDeleteSurvey(String msg) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(20);
        tv.setPadding(20, 20, 20, 20);
        AlertDialog.Builder alerta;
        alerta = new AlertDialog.Builder(context);
        alerta.setTitle(context.getString(R.string.msg_attention));
        alerta.setView(tv);
        tv.setText(msg);
        alerta.setCancelable(false);
        alerta.setPositiveButton(context.getString(R.string.txt_button_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // discart survey and finish activity
                        discartSurveyAndFinish();
                    }
                });
        alerta.setNegativeButton(context.getString(R.string.txt_button_cancelar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertaPadre = alerta.create();
        alertaPadre.show();
    }


    /**
     * Details are deleted first, then the report row. The screen finishes only when the report
     * delete returns true; otherwise a toast is shown and the user stays.
     */
    private void discartSurveyAndFinish() {
        surveyReportDetailDAO.borrarRegistrosbyReportId(selectedReportId);
        if(!surveyReportDAO.borrarRegistrosbyId(selectedReportId)) {
            Toast.makeText(context, "Error borrando encuesta", Toast.LENGTH_LONG).show();
            Log.e("SurveyReportActivity", "Error borrando encuesta");
            return;
        }

        finish();
    }

    /**
     * Does nothing; answers are read from the adapter's dataset when saving instead.
     */
    @Override
    public void onSurveyQuestionClick(SurveyQuestion surveyQuestion) {

    }

    /**
     * Success requires a result that is non-null, is not "1111" (case ignored), parses as JSON and
     * has an "error" field that is not "True" in any letter case. A missing field throws
     * JSONException and counts as failure. imageId is the request code given to the task and picks
     * the name key that a failure overwrites. On success amount rises; at 4 an info dialog appears
     * and the photo dialog closes, so takePhoto's switch launches nothing more.
     */
    @Override
    public void onTaskNewOnePhotoComplete(String result, int imageId) {
        // Starts true so that a null or "1111" result, which skips parsing, falls into the failure
        // branch.
        boolean error = true;
        String photoPref = "";
        // check if there was an error
        if (result != null && !result.equalsIgnoreCase("1111")) {
            // get the json object
            JSONObject json;
            try {
                json = new JSONObject(result);
                if(json.getString("error").equalsIgnoreCase("True"))
                    error = true;
                else
                    error = false;
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }
        }

        switch (imageId)
        {
            case 206:
                photoPref = "NEW_ONE_PHOTO_NAME_SURVEY";
                break;
            case 207:
                photoPref = "NEW_TWO_PHOTO_NAME_SURVEY";
                break;
            case 208:
                photoPref = "NEW_THREE_PHOTO_NAME_SURVEY";
                break;
            case 209:
                photoPref = "NEW_FOUR_PHOTO_NAME_SURVEY";
                break;
        }

        if(!error)
        {
            amount++;
            Log.e("TOTALPHOTO",String.valueOf(amount));
            if(amount==4)
            {
                getDialogAlert(R.string.msg_attention,R.string.confirm_ok,R.string.information,R.drawable.ic_mv_finish_customer);
                getPhotoDialog.dismiss();
            }
            Toast.makeText(this,"foto enviada ",Toast.LENGTH_SHORT).show();
        }
        else
        {
            Log.e("ERROR ENVIADO","Error enviando foto: "+result);
            // The slot's name key gets the no_available text, which getNameImagesSurvey reads for
            // this slot. amount is unchanged, so the next capture reuses the same key and request
            // code.
            dataUtil.putSaveString(photoPref,context.getString(R.string.no_available));
            getDialogAlert(R.string.msg_attention,R.string.confirm_ok,R.string.msg_error_sending_photo,R.drawable.ic_error);
        }
    }

    /**
     * All four arguments are resource ids: title, button and message are strings and icon is a
     * drawable. OK only dismisses the dialog.
     */
    public void getDialogAlert(int title, int positiveButton, int message, int icon)
    {
        AlertDialog.Builder alerta;
        alerta = new AlertDialog.Builder(this);
        alerta.setCancelable(false);
        alerta.setTitle(context.getString(title));
        alerta.setPositiveButton(context.getString(positiveButton),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                    }
                });
        alerta.setMessage(context.getString(message));
        alerta.setIcon(icon);
        alerta.show();
    }
}
