/*
 * Shows the user's list of newness entries and records a new newness report from either a list
 * selection or free text typed into a dialog. The chosen description is kept in DataUtil under
 * "novedaddescripcion"; askFirst then offers an optional camera photo, which is uploaded by
 * SendPhotoNewnessAsyncTask and reported back through onTaskComplete. Every route ends in
 * setNovedad, which builds a NewnessUserReport, stores it with NewnessUserReportDAO and, on
 * success, starts SendNewnessUserService. One shared Dialog, dialogC, is reused for every prompt,
 * so each step replaces the previous layout and listeners before showing it. The photo path
 * travels through the "fileuristring" preference from tomarFoto to onActivityResult.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.NewnessUser;
import co.allalio.mventasg.data.NewnessUserReport;
import co.allalio.mventasg.database.NewnessUserDAO;
import co.allalio.mventasg.database.NewnessUserReportDAO;
import co.allalio.mventasg.fragments.NewnessUserFragment;
import co.allalio.mventasg.fragments.NewnessUserFragmentListener;
import co.allalio.mventasg.services.SendNewnessUserService;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.PhotoUtil;
import co.allalio.mventasg.utils.SendPhotoNewnessAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ListUserNewnessActivity extends AppCompatActivity implements AsyncTaskCompleteListener<String> {

    public  int listaSize;
    private NewnessUserFragmentListener fragmentListener;
    private List<NewnessUser> novedades=null;
    private NewnessUserDAO novedadDAO=null;
    public int currentPage;
    private Context context;
    /**
     * True from onPreExecute to onPostExecute of LoadNextPage, so only one page load runs at a
     * time.
     */
    private boolean loading=false;
    /**
     * Set when procesar is called during a load; onPostExecute checks it and runs one more load
     * once the current one ends.
     */
    private boolean hayprocesoPendiente=false;

    private DataUtil dataUtil;
    private PhotoUtil photoUtil;
    private ProgressBar progressBar;
    private String codigoClienteSeleccionado;

    private String TAG="LNActivity.java";
    private String fileUriPathString;
    private NewnessUserReport novedadEnviar;
    /**
     * Stays empty until a camera result arrives with RESULT_OK. saveNovedad always writes it as
     * the report image name, so a report sent without a photo carries "" unless an earlier capture
     * in this same instance already set it.
     */
    private String nameToSend="";
    private Uri fileUri;
    private String fileUriString;

    /**
     * "0" means no user code; onCreate stops its set-up when it still holds "0" after the lookup.
     */
    private String userCode ="0";

    private boolean showPhotoWarning=true;
    /**
     * Created non-cancelable in onCreate, so the back key does not close it; each dialog method
     * calls setContentView on it first, which replaces the earlier content and its button
     * listeners.
     */
    Dialog dialogC=null;


    /**
     * Stores the selected item's name as the description and the "not available" string as the
     * photo name, then asks about a photo. A null name shows a toast and stops here, and a failed
     * save also returns before askFirst, so no dialog opens.
     */
    public void fragmentClick(NewnessUser newness) {
        if (newness.getNombre() != null) {
            try {
                dataUtil.putString("novedaddescripcion", newness.getNombre());
                dataUtil.putString("novedadnombrefoto", context.getString(R.string.no_available));
                dataUtil.savePreferences();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
                return;
            }
            // askFirst reads the description back from DataUtil rather than from newness, so the
            // save above must happen first.
            askFirst();
        }else{
            Toast.makeText(context, "Error getting selected list item", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_novedades_user);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        try{
            // A failure to load the background drawable is only logged; the rest of the set-up
            // still runs.
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog, null));
        }catch(Exception e){
            e.printStackTrace();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialogC = new Dialog(ListUserNewnessActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        // This application context is replaced by the activity itself a few lines below, so
        // DataUtil, PhotoUtil, toasts and dialog texts all use the activity context.
        context =getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        NewnessUserFragment fragmentList = (NewnessUserFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        // Keeps the fragment instance across configuration changes, so fragmentListener keeps
        // pointing at a live list.
        fragmentList.setRetainInstance(true);
        fragmentListener=fragmentList;
        context =ListUserNewnessActivity.this;
        dataUtil =new DataUtil(context);
        photoUtil=new PhotoUtil(context);
        progressBar=findViewById(R.id.progressBar1);
        this.novedadDAO=new NewnessUserDAO(getApplicationContext());
        try{
            // A missing, unreadable or "0" code returns early, so the close button gets no
            // listener and the list is never filled.
            userCode = dataUtil.getString("cod", "0");
        }catch (ClassCastException cce){
            cce.printStackTrace();
            userCode = "0";
            Toast.makeText(ListUserNewnessActivity.this,"Exception casting getting user data",Toast.LENGTH_LONG).show();
            return;
        }catch (Exception e){
            e.printStackTrace();
            userCode = "0";
            Toast.makeText(ListUserNewnessActivity.this,"Exception getting user data",Toast.LENGTH_LONG).show();
            return;
        }
        if(userCode.equalsIgnoreCase("0")){
            Toast.makeText(ListUserNewnessActivity.this,"Exception getting user data",Toast.LENGTH_LONG).show();
            return;
        }
        ImageView iBtnClose = findViewById(R.id.ibtnCloseNewness);
        iBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load runs synchronously on the main thread; the spinner is only shown by
        // LoadNextPage.
        progressBar.setVisibility(ImageView.GONE);
        fragmentListener.addAllToList(getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Read on every resume so a change made in another screen takes effect. A stored value
            // of the wrong type closes the activity instead of guessing a default.
            showPhotoWarning=dataUtil.getBoolean("SHOW_PHOTO_WARNING",true);
        }catch (ClassCastException cce){
            cce.printStackTrace();
            Toast.makeText(ListUserNewnessActivity.this,"Error getting photo warning state",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Waits one second on the background thread, then reloads through getData and passes the
     * result to the fragment on the UI thread. getData always calls list(""), so each load asks
     * the DAO for the same full list rather than a later page.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<NewnessUser> newData=null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... data) {
            try {
                // An interrupted sleep is only logged; the load still goes ahead.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "PagingButtons - " + e.getMessage());
            }
            newData=getData();
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            fragmentListener.addAllToList(newData);
            // Hides the spinner again; the spinner is the only view this method changes.
            updateDisplayingTextView();
            loading = false;
            if(hayprocesoPendiente){
                procesar();
            }
        }
    }

    /**
     * Example: three calls while a load is running all just set hayprocesoPendiente, so after that
     * load finishes onPostExecute calls procesar once and exactly one more load starts.
     */
    public void procesar() {
        if(!loading){
            hayprocesoPendiente=false;
            new LoadNextPage().execute();
        }else{
            hayprocesoPendiente=true;
        }
    }


    private void updateDisplayingTextView() {
        progressBar.setVisibility(ImageView.INVISIBLE);
    }


    /**
     * Builds a fresh DAO on every call and caches the returned list in novedades. It runs on the
     * main thread from onCreate and on a worker thread from LoadNextPage.
     */
    public List<NewnessUser> getData() {
        this.novedadDAO=new NewnessUserDAO(ListUserNewnessActivity.this);
        this.novedades = novedadDAO.list("");
        return novedades;
    }

    /**
     * Asks whether to attach a photo to the stored description. A description that is not a string
     * shows a toast and opens no dialog; "no photo" saves at once through setNovedad, and "add
     * photo" goes through showPhotoNovedadCaution.
     */
    private void askFirst() {
        String nombre = "";
        try{
            nombre = dataUtil.getString("novedaddescripcion", "");
        }catch (ClassCastException cce){
            cce.printStackTrace();
            Toast.makeText(ListUserNewnessActivity.this,"Error getting newness name",Toast.LENGTH_LONG).show();
            return;
        }

        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView tv = dialogC.findViewById(R.id.textViewAlertDialog);
        // The question is the prompt string, a space, the description and "?", e.g. prompt + "
        // Door broken?".
        tv.setText(context.getString(R.string.ask_add_photo_newness) + " " + nombre + "?");
        ImageView ibtnClose = dialogC.findViewById(R.id.image_close);
        ibtnClose.setVisibility(View.VISIBLE);
        ibtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });
        Button btnNoPhoto = dialogC.findViewById(R.id.btn_cancel);
        btnNoPhoto.setText(context.getString(R.string.confirm_enviar_sin_foto));
        btnNoPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                setNovedad();

            }
        });
        Button btnYesPhoto = dialogC.findViewById(R.id.btn_ok);
        btnYesPhoto.setText(context.getString(R.string.confirm_add_photo));
        btnYesPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                showPhotoNovedadCaution();
            }
        });
        dialogC.show();
    }

    private void showPhotoNovedadCaution() {
        // The caution step is skipped when SHOW_PHOTO_WARNING was false at the last onResume;
        // cancelling it ends the flow with nothing saved.
        if(showPhotoWarning){
            dialogC.setContentView(R.layout.dialog_twobutton_newui);
            TextView tv = dialogC.findViewById(R.id.textViewAlertDialog);
            tv.setText(context.getString(R.string.msg_photo_caution));
            Button btnCancel = dialogC.findViewById(R.id.btn_cancel);
            btnCancel.setText(context.getString(R.string.confirm_cancel));
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });
            Button btnOk = dialogC.findViewById(R.id.btn_ok);
            btnOk.setText(context.getString(R.string.confirm_continue));
            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    tomarFoto();

                }
            });

            dialogC.show();
        }else{
            tomarFoto();
        }
    }


    /**
     * Take photo
     */
    public void tomarFoto() {
        // The camera is launched only when this returns -1; any other value leaves the method
        // silently.
        int isReady=photoUtil.checkMediaAvailability();
        if(isReady==-1){

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that can handle the capture intent, startActivityForResult is never
            // called and only a toast is shown.
            if(intent.resolveActivity(getPackageManager()) != null){

                fileUri=PhotoUtil.getOutputMediaFileUri(1);
                if(fileUri!=null){
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
                    fileUriString=fileUri.toString();
                    fileUriPathString=fileUri.getPath();
                    Log.d(TAG,"fileUriString) = "+fileUriString);
                    try{
                        // onActivityResult reads the path back from this preference, not from the
                        // fields, so the path must be saved before the camera starts; if saving
                        // fails the camera is not opened.
                        dataUtil.putSaveString("fileuristring",fileUriPathString);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(ListUserNewnessActivity.this,"Error saving fileUriPathString",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 300 is the request code onActivityResult checks for this capture.
                    startActivityForResult(intent,300);

                }else{
                    Toast.makeText(ListUserNewnessActivity.this,"Error getting fileUri",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(ListUserNewnessActivity.this,"Error getting camera activity",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // The stored path is checked before the request code, so any result that arrives with
            // no stored path shows the "Error data null" toast.
            fileUriPathString=dataUtil.getString("fileuristring",null);
        }catch (ClassCastException cce){
            cce.printStackTrace();
            fileUriPathString =null;
            Toast.makeText(ListUserNewnessActivity.this,"Error gettin fileuripathstring",Toast.LENGTH_LONG).show();
            return;
        }

        if(fileUriPathString!=null){
            if (requestCode == 300) {
                Log.e(TAG, "onActivityResult - request code newness");
                if (resultCode == RESULT_OK) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    // Example: userCode "57" gives "N_57_" followed by the yyyyMMdd_HHmmss
                    // timestamp and ".jpg".
                    nameToSend ="N_" + userCode +"_"+timeStamp+".jpg";

                    // Passing this as the listener makes the task report through onTaskComplete,
                    // which only acts on task identifier 300.
                    SendPhotoNewnessAsyncTask sendPhotoNewnessAsyncTask = new SendPhotoNewnessAsyncTask(ListUserNewnessActivity.this,
                            fileUriPathString, nameToSend, this);
                    sendPhotoNewnessAsyncTask.execute();
                }else if(resultCode==RESULT_CANCELED){
                    Toast.makeText(ListUserNewnessActivity.this, context.getString(R.string.result_photo_caceled),Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onActivityResult - canceled");
                }else{
                    Toast.makeText(ListUserNewnessActivity.this, "Error taking photo",Toast.LENGTH_LONG).show();
                    Log.e(TAG, "onActivityResult - request error takin phto");
                }
            }
        }else{
            Toast.makeText(ListUserNewnessActivity.this,"Error data null",Toast.LENGTH_LONG).show();
            Log.e(TAG, "onActivityResult - error fileUriPathString null");
        }

    }

    /**
     * Decides whether the upload failed. A null result, "1111", unparsable JSON or JSON with no
     * "error" key all count as failure; otherwise only an "error" value equal to "True", ignoring
     * case, counts as failure, so {"error":"false"} is a success.
     */
    @Override
    public void onTaskComplete(String result, int taskIdentification) {
        if (taskIdentification == 300) {
            //assumed error
            boolean errorFlag = true;
            if (result == null || result.equalsIgnoreCase("1111")) {
                errorFlag = true;
            } else {
                try {
                    JSONObject jobject = new JSONObject(result);
                    errorFlag = jobject.getString("error").equalsIgnoreCase("True") ? true :
                            false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorFlag = true;
                }
            }
            if (!errorFlag) {

                setNovedad();
            } else {
                // The report is saved on failure as well; on that path the photo name is reset to
                // "not available" after the save and a connection error alert is shown in
                // addition.
                setNovedad();
                dataUtil.putSaveString("novedadnombrefoto", context.getString(R.string.no_available));
                MvUtil mvUtil = new MvUtil(context);
                mvUtil.showAlert(getString(R.string.mgs_visit_send_error_connection)
                        , null, true);
            }
        }
    }


    /**
     * Sets and persists the "hasnewness" flag before the report is written, so the flag is already
     * set even when saving fails.
     */
    private void setNovedad() {
        dataUtil.putBoolean("hasnewness", true);
        dataUtil.savePreferences();
        saveNovedad();
    }

    /**
     * Builds the report from stored preferences and fixed values and writes it to the local
     * database. Only a successful save starts SendNewnessUserService and shows the result dialog;
     * a failed save shows a toast and closes the activity.
     */
    private void saveNovedad() {
        //save on local database
        NewnessUserReportDAO novedadReporteDAO=new NewnessUserReportDAO(getApplicationContext());
        String novedadNombreFoto="";
        String novedadDecripcion="";

        try{
            // A value of the wrong type for either key stops the method before anything is
            // written.
            novedadNombreFoto=dataUtil.getString("novedadnombrefoto", "");
            novedadDecripcion=dataUtil.getString("novedaddescripcion","");
        }catch (ClassCastException cce){
            cce.printStackTrace();
            Toast.makeText(ListUserNewnessActivity.this,"Error 1250",Toast.LENGTH_LONG).show();
            return;
        }
        String formattedDate;
        float fLatitude=0;
        float fLongitude=0;
        try{
            formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        }catch (NullPointerException npe){
            npe.printStackTrace();
            Toast.makeText(ListUserNewnessActivity.this,"Error 1259",Toast.LENGTH_LONG).show();
            return;
        }catch (IllegalArgumentException iae){
            iae.printStackTrace();
            Toast.makeText(ListUserNewnessActivity.this,"Error 1263",Toast.LENGTH_LONG).show();
            return;
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(ListUserNewnessActivity.this,"Error 1267",Toast.LENGTH_LONG).show();
            return;
        }
        //last stored coordinates
        try{
            // Missing coordinates default to 0; a type mismatch shows a toast but the report is
            // still saved with 0 for both.
            fLatitude=dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT",0);
            fLongitude=dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG",0);
        }catch (ClassCastException cce){
            Toast.makeText(ListUserNewnessActivity.this,"Error getting last location",Toast.LENGTH_LONG).show();
            cce.printStackTrace();
        }

        this.novedadEnviar=new NewnessUserReport();
        try{
            // The customer and newness ids on the next lines are fixed values, not taken from the
            // selection.
            this.novedadEnviar.setId_vendedor(userCode);
            this.novedadEnviar.setId_cliente(3267);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
            Toast.makeText(context,"Error parsing int",Toast.LENGTH_LONG).show();
            return;
        }
        this.novedadEnviar.setId_novedad(999);
        this.novedadEnviar.setImagen(nameToSend);
        this.novedadEnviar.setDescripcion(novedadDecripcion);
        this.novedadEnviar.setEstado(false);
        this.novedadEnviar.setConfirmacion(true);
        this.novedadEnviar.setFecha(formattedDate);
        // Coordinates are stored as text via string concatenation, e.g. 4.5f becomes "4.5".
        this.novedadEnviar.setLatitude(""+fLatitude);
        this.novedadEnviar.setLongitude(""+fLongitude);
        boolean saved=novedadReporteDAO.guardar(novedadEnviar);
        if(saved){
            Intent intent=new Intent(ListUserNewnessActivity.this, SendNewnessUserService.class);
            startService(intent);
            showEnvioResultado(context.getString(R.string.msg_newness_send_when_visit));

        }else{
            Log.e(TAG, "fallo guardando novedad en sqlite");
            Toast.makeText(ListUserNewnessActivity.this, context.getString(R.string.result_newness_error2),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Shows a one-button notice whose OK both closes the dialog and finishes the activity, so
     * every successful save ends this screen.
     */
    private void showEnvioResultado(String message){
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView icon = dialogC.findViewById(R.id.icAlert);
        icon.setImageResource(R.drawable.ic_important);
        TextView title = dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView tv = dialogC.findViewById(R.id.txtinfo);
        tv.setText(message);
        Button btnOk = dialogC.findViewById(R.id.btn1);
        btnOk.setText(context.getString(R.string.confirm_ok));
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                finish();
            }
        });
        dialogC.show();
    }

    /**
     * Opens a text-entry dialog for a newness that is not in the list; the input is limited by
     * MvUtil's filter. On continue, trimmed non-empty text becomes the description and the same
     * askFirst flow follows; empty or whitespace-only input only shows a toast.
     */
    public void addCustomNewness(View view) {
        final MvUtil mvUtil = new MvUtil(ListUserNewnessActivity.this);
        dialogC.setContentView(R.layout.dialog_edittext_customized_two_button_newui);
        ImageView icon = dialogC.findViewById(R.id.icAlert);
        icon.setImageResource(R.drawable.ic_important);
        TextView title = dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.new_update));
        TextView tv = dialogC.findViewById(R.id.txtinfo);
        tv.setText(context.getString(R.string.msg_write_newness_here));
        final EditText et_update = dialogC.findViewById(R.id.et_msg_write);
        et_update.setFilters(new InputFilter[]{mvUtil.filter});

        Button btnCancel = dialogC.findViewById(R.id.btn1);
        btnCancel.setText(context.getString(R.string.confirm_cancel));
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so a cancel listener on dialogC would also run.
                dialogC.cancel();
            }
        });
        Button btnOk = dialogC.findViewById(R.id.btn2);
        btnOk.setText(context.getString(R.string.confirm_continue));
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
                if (!et_update.getText().toString().trim().isEmpty() && !et_update.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        // The description is stored with putSaveString while the photo name is
                        // only put before the final savePreferences call, so both reach the store
                        // before askFirst reads the description.
                        dataUtil.putSaveString("novedaddescripcion", et_update.getText().toString().trim());
                        dataUtil.putString("novedadnombrefoto", context.getString(R.string.no_available));
                        dataUtil.savePreferences();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        askFirst();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error saving custom newness", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else{
                    Toast.makeText(context,context.getString(R.string.msg_nothing_entered),Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogC.show();


    }
}
