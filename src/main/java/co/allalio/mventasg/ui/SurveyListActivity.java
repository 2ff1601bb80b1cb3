/*
 * Lists the surveys for the customer stored in preferences and lets the user open, discard or send
 * them. The user, customer, address, city and zone values are read once in onCreate and then used
 * by every later step. Tapping a survey that is neither sent nor answered finds or creates its
 * report, stores the report id in preferences and opens SurveyReportActivity; onRestart then
 * reloads the list. Sending confirms each answered survey's report, registers a result receiver
 * and starts SendSurveyService. Back with any answered survey asks before deleting those reports.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnSurveyClickListener;
import co.allalio.mventasg.adapters.SurveyAdapter;
import co.allalio.mventasg.data.Survey;
import co.allalio.mventasg.data.SurveyReport;
import co.allalio.mventasg.database.SurveyDAO;
import co.allalio.mventasg.database.SurveyReportDAO;
import co.allalio.mventasg.database.SurveyReportDetailDAO;
import co.allalio.mventasg.services.SendSurveyService;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the adapter's survey-click callback and as the click listener for the photo and send
 * buttons, which are told apart by view id.
 */
public class SurveyListActivity extends AppCompatActivity implements OnSurveyClickListener, View.OnClickListener{

    private Button btnTakePhoto;
    private Button btnSend;
    private Context context;

    private List<Survey> surveys;
    private SurveyAdapter adapter;

    /**
     * Only when true does confirmAndSendSurveys replace the two default photo names below with
     * names built by setPhotoName.
     */
    private boolean hasPhoto = false;
    /**
     * Defaults passed to setSurveyConfirmation when no photo name is taken from setPhotoName.
     */
    String photoNameToSend = "nodisponible.jpg";
    String photoNameToSave = "done";

    private DataUtil dataUtil;
    private SurveyDAO surveyDAO;

    /**
     * Filled from preferences in onCreate; each one falls back to "0" when its key is missing.
     */
    private String customerSelected;
    private String addressSelected;
    /**
     * Code of the last tapped survey, kept as a string because it is saved to preferences and used
     * as the survey id of new reports.
     */
    private String selectedSurveyCode;
    private int selectedSuveyType;

    private String nombreFoto = null;
    private String takenPhotoName = null;
    private String takenPhotoOriginalName = null;

    private SurveyReport surveyReport;
    private SurveyReportDetailDAO surveyReportDetailDAO;
    /**
     * Created by saveSurvey or discartSurveysAndFinish, whichever runs first; it stays null until
     * then.
     */
    private SurveyReportDAO surveyReportDAO = null;

    private String selectedZone = "0";
    private String selectedCity = "0";
    private String userCode = "0";

    private RecyclerView recyclerViewSurvey;

    public static final String TAG = "SurveyListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);

        context = this;
        dataUtil = new DataUtil(context);
        surveyDAO = new SurveyDAO(context);
        surveyReportDetailDAO = new SurveyReportDetailDAO(context);
        adapter = new SurveyAdapter(context, this);

        // Created up front so the send-result receiver always has a dialog to dismiss; the user
        // cannot cancel it.
        dialogSend = new ProgressDialog(context);
        dialogSend.setIndeterminate(false);
        dialogSend.setCancelable(false);

        // A ClassCastException from any of these reads ends the screen: a toast is shown and the
        // activity finishes before initUI runs.
        try {
            userCode = dataUtil.getString("cod", "0");
            customerSelected = dataUtil.getString("selectedcustomercode", "0");
            addressSelected = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
            selectedCity = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedZone = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "0");
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting user or customer info", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initUI();
    }



    /**
     * Loads the customer's surveys from SurveyDAO and wires the list and buttons. It runs from
     * onCreate and again from onRestart, so changes made on the question screen show on return.
     */
    private void initUI(){
        //Obteniendo las encuestas
        surveys = surveyDAO.getSurveys(customerSelected);

        if (!surveys.isEmpty()) {
            Log.i("prueba mandatory", ""+surveys.get(0).getMandatory());
            Log.i("prueba state", ""+surveys.get(0).getState());
            Log.i("prueba send", ""+surveys.get(0).isSend());
            Log.i("prueba send", ""+surveys.get(0).isSurveyCheck());
        }


        // finish only schedules the close, so the adapter and views below are still set up, on an
        // empty list.
        if (surveys.size() <= 0) {
            Toast.makeText(context, "no surveys " +
                            "u otro mensaje",
                    Toast.LENGTH_LONG).show();
            finish();
        }
        System.out.println("surveys.size(): "+surveys.size());

        adapter.addAll(surveys);

        recyclerViewSurvey = (RecyclerView) findViewById(R.id.rvSurveys);

        recyclerViewSurvey.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(
                recyclerViewSurvey.getContext(),
                DividerItemDecoration.VERTICAL);


        recyclerViewSurvey.addItemDecoration(divider);
        recyclerViewSurvey.setAdapter(adapter);

        btnTakePhoto = findViewById(R.id.bt_survey_list_take_photo);
        btnTakePhoto.setOnClickListener(this);

        btnSend = (Button) findViewById(R.id.bt_survey_list_send);
        btnSend.setOnClickListener(this);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        initUI();
    }

    /**
     * Any survey marked answered (surveyCheck) triggers a delete-confirmation dialog; with none,
     * the activity simply closes.
     */
    @Override
    public void onBackPressed(){
        boolean encuesta_done = false;
        for(Survey survey: surveys){
            if(survey.isSurveyCheck() == true){
                encuesta_done = true;
            }
        }
        if(encuesta_done){
            handlerDeleteSurveys("descarte todos los surveys u otro mensaje");
        }
        else{
            finish();
        }
    }

    @Override
    protected void onDestroy(){
        // LocalBroadcastManager ignores a receiver that is not registered, so this holds whether
        // or not a send ever registered it, or the receiver already removed itself.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendSurveysRecevier);
        super.onDestroy();
    }

    /**
     * Saves the tapped survey's code first and then blocks sent or answered surveys with an info
     * dialog. Only surveys in neither state go on to saveSurvey.
     */
    @Override
    public void onSurveyClick(Survey survey) {

        try{
            selectedSurveyCode = "" + survey.getCode();
            dataUtil.putString("SELECTED_SURVEY_CODE", selectedSurveyCode);
            dataUtil.savePreferences();
        }catch(Exception ex){
            ex.printStackTrace();
            Toast.makeText(this, "Error saving survey code", Toast.LENGTH_LONG).show();
            return;

        }

        boolean att = survey.isSurveyCheck();

        // State 2 is checked before surveyCheck, so a sent survey shows the sent message even when
        // it is also marked answered.
        if(survey.getState() == 2){
            handlerInfoMessage("Encuesta Enviada","Esta encuesta ya ha sido enviada.",false);

            return;
        }

        if(survey.isSurveyCheck()){
            handlerInfoMessage("Encuesta realizada","Pendiente por enviar",false);
            return;
        }

        saveSurvey();
    }

    /**
     * Reuses the report already stored for this customer, address and survey, or inserts a new
     * one. In both cases its id is saved under SURVEY_REPORT_ID, and SELECTED_SURVEY_EXIST records
     * which case applied before the question screen opens.
     */
    private void saveSurvey(){

        surveyReportDAO = new SurveyReportDAO(context);
        int id_survey = surveyReportDAO.existSurveyReport(customerSelected, addressSelected, selectedSurveyCode);

        // existSurveyReport returning 0 is taken as "no report", which is why 0 is never treated
        // as a real id here.
        if(id_survey != 0){
            dataUtil.putString("SELECTED_SURVEY_EXIST", "1");
            dataUtil.putString("SURVEY_REPORT_ID", "" + id_survey);
            dataUtil.savePreferences();
            showQuestions();
        }
        else{
            dataUtil.putString("SELECTED_SURVEY_EXIST", "0");
            dataUtil.savePreferences();

            surveyReportDAO = new SurveyReportDAO(context);
            // The new id is one past the value lastId returns, e.g. 41 gives 42.
            int id = surveyReportDAO.lastId();
            id++;

            String reportDate;

            try{
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = new Date();
                reportDate = curFormater.format(date);
            }catch(Exception ex){
                ex.printStackTrace();
                Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
                return;
            }

            surveyReport = new SurveyReport();
            surveyReport.setId(id);
            surveyReport.setUserCode(userCode);
            surveyReport.setCustomerCode(customerSelected);
            surveyReport.setSurveyId(selectedSurveyCode);
            surveyReport.setSurveyDate(reportDate);
            // Coordinates are stored as "0", and confirmation and state start false until the
            // report is confirmed for sending.
            surveyReport.setLatitude("0");
            surveyReport.setLongitude("0");
            surveyReport.setConfirmation(false);
            surveyReport.setState(false);
            surveyReport.setAddressSequence(addressSelected);

            // If the insert fails, no id is saved and the question screen is not opened.
            if(!surveyReportDAO.guardar(surveyReport)){
                Toast.makeText(this, "Error saving survey report to db", Toast.LENGTH_LONG).show();
                return;
            }

            dataUtil.putString("SURVEY_REPORT_ID", "" + id);
            dataUtil.savePreferences();

            showQuestions();
        }
    }

    /**
     * Relies on the preference keys that saveSurvey writes just before it.
     */
    public void showQuestions(){
        final Intent intent = new Intent(context, SurveyReportActivity.class);
        context.startActivity(intent);
    }


    /**
     * The photo button moves to MenuCustomerActivity and closes this screen; the send button
     * starts the confirm-and-send flow.
     */
    @Override
    public void onClick(View view) {
        if(R.id.bt_survey_list_take_photo == view.getId()){
            final Intent intent = new Intent(context, MenuCustomerActivity.class);
            context.startActivity(intent);
            finish();
        }
        if(R.id.bt_survey_list_send == view.getId()){
            confirmAndSendSurveys();
        }

    }

    /**
     * Neither back nor an outside touch closes this dialog. Only the delete button discards the
     * answered surveys; cancel just dismisses it.
     */
    public void handlerDeleteSurveys(String message){
        TextView texto = new TextView(context);
        texto.setGravity(Gravity.LEFT);
        texto.setTextSize(20);
        texto.setPadding(20, 20, 20, 20);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.msg_attention));
        builder.setView(texto);

        texto.setText(message);

        builder.setCancelable(false);

        builder.setPositiveButton(
                context.getString(R.string.txt_button_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        discartSurveysAndFinish();
                    }
                });

        builder.setNegativeButton(
                context.getString(R.string.txt_button_cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * For each answered survey, looks up its report id by customer, address and code, then deletes
     * the details before the report itself. A failed report delete is only logged, and the screen
     * still closes.
     */
    private void discartSurveysAndFinish(){
        if(surveyReportDAO == null){
            surveyReportDAO = new SurveyReportDAO(context);
        }
        for(Survey survey : surveys){
            if(survey.isSurveyCheck()){
                int id = surveyReportDAO.getSurveyForCustumerAndSurvey(
                        customerSelected, addressSelected, survey.getCode());

                surveyReportDetailDAO.borrarRegistrosbyReportId("" + id);

                if(!surveyReportDAO.borrarRegistrosbyId("" + id)){
                    Log.e("SurveyReportActivity", "Error borrando encuesta");
                }
            }
        }
        finish();
    }

    /**
     * Builds userCode_customer_time.jpg, with the time as yyMMdd_HHmmss.
     */
    public void setPhotoName() {

        // takenPhotoOriginalName comes from the fileuristring preference and defaults to "0". On
        // an exception, only a toast and a crash report follow, and the earlier names are left as
        // they were.
        try {

            SimpleDateFormat curFormaterDate = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
            Date date = new Date();
            String time = curFormaterDate.format(date);


            nombreFoto = userCode + "_" + customerSelected + "_" + time + ".jpg";

            takenPhotoOriginalName = dataUtil.getString("fileuristring", "0");
            takenPhotoName = nombreFoto;

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            Toast.makeText(context, "Error Getting photo name", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created in onCreate; the result receiver dismisses it for status 0 and 1.
     */
    ProgressDialog dialogSend;
    /**
     * Each answered survey gets its own report confirmation, receiver registration and service
     * start, carried out in list order.
     */
    public void confirmAndSendSurveys(){
        // Stays true unless at least one survey is answered, and only then does the success
        // dialog, which also finishes the activity, appear.
        boolean dontSend = true;
        // This loop only logs unanswered surveys and changes nothing.
        for(Survey survey : surveys){
            if(!survey.isSurveyCheck()){
                System.out.println("Confirm and send survey pending true ");
            }
        }
        // When hasPhoto is false, the defaults nodisponible.jpg and done are what get confirmed.
        if(hasPhoto){
            setPhotoName();
            photoNameToSend = takenPhotoName;
            photoNameToSave = takenPhotoOriginalName;
        }
        for(Survey survey : surveys){
            System.out.println("surveys for getname:"+survey.getName() );
            System.out.println("surveys for getcode:"+survey.getCode() );
            System.out.println("surveys for getcheck:"+survey.isSurveyCheck() );
            if(survey.isSurveyCheck()){
                System.out.println("survey is checked");
                SurveyReportDAO dao = new SurveyReportDAO(context);
                int id = dao.getSurveyForCustumerAndSurvey(
                        customerSelected, addressSelected, survey.getCode());

                if(!dao.setSurveyConfirmation(id, photoNameToSend, photoNameToSave)){
                    Log.e("SurveyReportActivity", "Error confirmando encuesta");
                }
                Log.e("SurveyListActivity", "Save new ness");
                dataUtil.putSaveInt("FROM_PENDINGS_REPORTS",0);
                // The receiver is registered before startService, so a result broadcast from the
                // service does not arrive before anyone is listening.
                LocalBroadcastManager.getInstance(this).registerReceiver(
                        sendSurveysRecevier, new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT"));
                System.out.println("despues del broadcats");
                Intent i = new Intent(context, SendSurveyService.class);
                i.putExtra("notify_all", true);
                i.putExtra("notify_pendingsReports",false);
                context.startService(i);
                System.out.println("despues startservice");
                dataUtil.putSaveInt("GO_MAIN_MENU",1);
                dontSend = false;
            }
        }
        // This dialog appears right after the service starts, so it does not wait for the
        // broadcast result.
        if(dontSend == false){
            handlerInfoMessage("", "Se ha enviado la encuesta", true);
            return;
        }
    }

    /**
     * Handles the send result. Status 0 dismisses the progress dialog and shows a failure alert,
     * and 1 shows a success dialog that finishes the activity. Any other value, including the
     * default 100 when the extra is missing, changes nothing.
     */
    private BroadcastReceiver sendSurveysRecevier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("broadcastREceiver inicio");
            String action = intent.getAction();

            if (action.equalsIgnoreCase(
                    "co.movilentas.mventasg.ORDER_SEND_RESULT")) {

                try {

                    int status = intent.getIntExtra("status", 100);

                    switch (status) {
                        case 0:
                            System.out.println("case 2 broadcast");
                            dialogSend.dismiss();
                            new MvUtil(context).showAlert("agenda no enviada", null, true);
                            break;
                        case 1:
                            System.out.println("case 1 broadcast");
                            dialogSend.dismiss();
                            handlerInfoMessage("", "Encuesta Enviada", true);
                            break;
                    }

                } catch (Exception ex) {
                    System.out.println("error catch broadcast");
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                } finally {
                    try {

                        if(sendSurveysRecevier!=null){
                            System.out.println("broadcast finally");
                        }

                        // Unregistering removes every registration of this receiver, so after the
                        // first matching result it hears nothing more until the next send
                        // registers it again.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(sendSurveysRecevier);
                    } catch (Exception ex) {
                        System.out.println("error catch broadcast");
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        ex.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Shows a message that cannot be cancelled, with a single OK button. When pencilEndActivity is
     * true, OK also finishes the activity, as after a send.
     */
    public void handlerInfoMessage(String title, String message, boolean pencilEndActivity){
        TextView texto = new TextView(context);
        texto.setGravity(Gravity.LEFT);
        texto.setTextSize(20);
        texto.setPadding(20, 20, 20, 20);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(texto);

        texto.setText(message);

        builder.setCancelable(false);

        builder.setPositiveButton(
                context.getString(R.string.confirm_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        if(pencilEndActivity){
                            finish();
                        }
                    }
                });

        builder.show();
    }

}
