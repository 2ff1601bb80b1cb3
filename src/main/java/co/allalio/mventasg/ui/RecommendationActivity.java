/*
 * Lists the rotation recommendations for the customer whose code is stored in preferences, and
 * lets the user fill in and save an application form for one of them. onCreate reads the customer
 * code and starts a background task. That task queries the DAO and hands the rows to the fragment
 * through its listener interface, with a progress bar shown meanwhile. fragmentClick builds a
 * dialog holding the recommendation's detail rows and a form. Saving the form inserts a record
 * with status 0 and starts a sending service. The form's views and the dialog live in fields, so
 * saving only works while a dialog built by fragmentClick exists.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.RotationRecommendationAdapter;
import co.allalio.mventasg.data.FormularioRecommendation;
import co.allalio.mventasg.data.RotationRecommendation;
import co.allalio.mventasg.data.FormularioRecommendationDao;
import co.allalio.mventasg.database.RotationRecommendationDao;
import co.allalio.mventasg.fragments.RecommendationFragment;
import co.allalio.mventasg.fragments.RecommendationFragmentListener;
import co.allalio.mventasg.services.SendRecommendationService;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecommendationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private Context context;
    private DataUtil dataUtil;
    private RecommendationFragmentListener fragmentListener;
    private ImageView closeWindows, imgCalendar;
    /**
     * etConsignmentDate is bound in fragmentClick and the other five in save_data_recommendation,
     * so they always refer to views of the most recently built detail dialog.
     */
    private EditText etConsignmentDate, executionDate, capacity, numberBuckets, numberPlant, day, application;
    private String customerId;
    private boolean loading = false;
    private int mYear, mMonth, mDay;
    private RecyclerView recyclerRecomment;
    /**
     * Replaced on every fragmentClick with the detail rows of the recommendation that was opened.
     */
    private List<RotationRecommendation> rotationRecommendationList = new ArrayList<>();
    /**
     * Recreated by each fragmentClick call; the save and close handlers act on whichever dialog
     * was built last.
     */
    private Dialog rotation_detail_dialog;
    private FormularioRecommendation formularioRecommendation;
    private RotationRecommendationDao recommendationDao;
    private Button save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation);

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.logo_mv_ventas_inicio);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The layout's fragment must be a RecommendationFragment, or this cast throws. Retaining
        // its instance keeps it across configuration changes, and it receives the loaded rows via
        // RecommendationFragmentListener.addAllToList.
        RecommendationFragment fragment = (RecommendationFragment) getSupportFragmentManager().findFragmentById(R.id.myFragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        progressBar = findViewById(R.id.miProgressBar);
        // The application context is shared by DataUtil, the DAO, the failure toast and the string
        // lookups in getDialogAlert.
        context = getApplicationContext();
        dataUtil = new DataUtil(context);
        recommendationDao = new RotationRecommendationDao(context);

        // "0" is the fallback when no customer has been selected; the same value keys both the
        // list query and every detail query.
        customerId = dataUtil.getString("selectedcustomercode", "0");
        // Started only after the DAO and customerId are set, because the task's background step
        // reads both.
        new LoadNextPage().execute();
    }

    /**
     * Builds a new dialog for the given recommendation each time it is called; the save button
     * captures that recommendation's id.
     */
    public void fragmentClick(RotationRecommendation rotationRecommendation) {

        rotation_detail_dialog = new Dialog(this);
        rotation_detail_dialog.setContentView(R.layout.dialog_rotation_detail);
        rotation_detail_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeWindows                  = rotation_detail_dialog.findViewById(R.id.imgClose);
        etConsignmentDate             = rotation_detail_dialog.findViewById(R.id.et_consignment_date);
        // Both the date field and the calendar icon open the same picker, which writes its result
        // back into etConsignmentDate.
        etConsignmentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogDate();
            }
        });
        closeWindows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotation_detail_dialog.dismiss();
            }
        });
        imgCalendar                   = rotation_detail_dialog.findViewById(R.id.calendar);
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogDate();
            }
        });
        save                          = rotation_detail_dialog.findViewById(R.id.btn_recommendation_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_data_recommendation(rotationRecommendation.getRecommendation_id());
            }
        });

        // The detail rows are loaded synchronously on the UI thread, filtered by recommendation id
        // and the customer code read in onCreate.
        RecyclerView recyclerRecomment = rotation_detail_dialog.findViewById(R.id.recyclerComercial);
        recyclerRecomment.setLayoutManager(new LinearLayoutManager(this));

        rotationRecommendationList = add_list(rotationRecommendation.getRecommendation_id(), customerId);

        recyclerRecomment.setAdapter(new RotationRecommendationAdapter(rotationRecommendationList, RecommendationActivity.this));

        rotation_detail_dialog.show();
    }

    /**
     * The picker opens on today's date; mYear, mMonth and mDay hold today's values only as its
     * starting point.
     */
    public void openDialogDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based, so one is added, and month and day are
                        // padded to two digits; monthOfYear 2 and dayOfMonth 5 give "-03-05",
                        // which matches the yyyy-MM-dd pattern used when saving.
                        etConsignmentDate.setText(year
                                + "-" + ((monthOfYear + 1) > 9 ? (monthOfYear + 1) : ("0" + (monthOfYear + 1)))
                                + "-" + (dayOfMonth > 9 ?  dayOfMonth : ("0" +  dayOfMonth)));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private List<RotationRecommendation> add_list(int recommendation_id, String customerId) {

        return recommendationDao.listDetail(recommendation_id, customerId);

    }

    /**
     * Requires the dialog from fragmentClick. The five text fields must all be non-empty, but the
     * consignment date is not part of that check and is validated by parsing instead.
     */
    private void save_data_recommendation(int recommendation_id){

        formularioRecommendation = new FormularioRecommendation();
        capacity                 = rotation_detail_dialog.findViewById(R.id.capacity);
        numberBuckets            = rotation_detail_dialog.findViewById(R.id.numberCa);
        numberPlant              = rotation_detail_dialog.findViewById(R.id.addPlant);
        day                      = rotation_detail_dialog.findViewById(R.id.day);
        application              = rotation_detail_dialog.findViewById(R.id.methodApli);

        if (!capacity.getText().toString().isEmpty() && !numberBuckets.getText().toString().isEmpty() &&
                !numberPlant.getText().toString().isEmpty() && !day.getText().toString().isEmpty() &&
                !application.getText().toString().isEmpty()) {
            String execute_date = etConsignmentDate.getText().toString();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // parse throws ParseException on empty or non-matching text, such as a date never
                // picked; the catch shows an error alert and returns without saving.
                Date date = formatter.parse(execute_date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int mes = calendar.get(Calendar.MONTH) + 1;
                int año = calendar.get(Calendar.YEAR);

                // This builds an unpadded form, so month 3 and day 5 give "-3-5".
                String executeDate = año + "-" + mes + "-" + day;
                formularioRecommendation.setExecute_date(executeDate);

            } catch (Exception ex) {
                getDialogAlert(R.string.msg_attention, R.string.confirm_ok, R.string.mgs_error_date, R.drawable.ic_error);
                return;
            }

            FormularioRecommendationDao dao = new FormularioRecommendationDao(this);

            // The customer code is read from preferences again here rather than from the field set
            // in onCreate.
            String customerCode = dataUtil.getString("selectedcustomercode", "0");

            formularioRecommendation.setRecommendation_id(String.valueOf(recommendation_id));
            formularioRecommendation.setCapacity(capacity.getText().toString());
            formularioRecommendation.setBasket_number(numberBuckets.getText().toString());
            formularioRecommendation.setPlant_number(numberPlant.getText().toString());
            formularioRecommendation.setPc_day(day.getText().toString());
            formularioRecommendation.setApplication_method(application.getText().toString());
            // This overwrites the value set during parsing, so the stored date keeps the picker's
            // zero-padded text.
            formularioRecommendation.setExecute_date(etConsignmentDate.getText().toString());
            formularioRecommendation.setCustomer(customerCode);
            // Every new form record starts with status 0.
            formularioRecommendation.setStatus(0);

            if (dao.add_formulario(formularioRecommendation)) {

                // The recommendation id is kept in preferences only after a successful insert.
                dataUtil.putSaveString("ID_RECOMMENDATION", formularioRecommendation.getRecommendation_id());

                Toast.makeText(this, "GUARDADA CORRECTAMENTE", Toast.LENGTH_LONG).show();

                Intent sendRecommendation = new Intent(this, SendRecommendationService.class);
                sendRecommendation.putExtra("notify_all", false);
                // The service is started with notify_all false; the dialog closes only on success,
                // so a failed insert leaves the user's input in place.
                startService(sendRecommendation);
                rotation_detail_dialog.dismiss();

            } else {
                Toast.makeText(context, "NO SE PUEDE GUARDAR LA INFORMACION", Toast.LENGTH_LONG).show();
            }

        } else {
            // Shown when any of the five fields is empty; nothing is parsed or stored.
            Toast.makeText(getApplicationContext(), "FALTA UN CAMPO", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes resource ids for the title, button label, message and icon. The dialog cannot be
     * cancelled, so only the positive button closes it.
     */
    public void getDialogAlert(int title, int positive, int msg, int drawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(context.getString(title));
        builder.setPositiveButton(context.getString(positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setMessage(context.getString(msg));
        builder.setIcon(drawable);
        builder.show();
    }


    /**
     * Loads the customer's recommendations off the UI thread. The rows are passed to onPostExecute
     * through newData rather than through the result, which is always null.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<RotationRecommendation> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try{
                // Waits one second before the query; an interruption is only logged and the load
                // still runs.
                Thread.sleep(1000);
            }catch (InterruptedException ie){
                Log.e("Recommendation_Activity", ie.getMessage());
            }

            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the fragment can update its list directly before the
            // progress bar is hidden.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
        }

        private void updateDisplayingTextView(){
            progressBar.setVisibility(View.GONE);
        }

        private List<RotationRecommendation> getData(){
            return recommendationDao.list(customerId);
        }

    }
}
