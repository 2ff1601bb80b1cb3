/*
 * Lists the newness entries stored locally in a fragment, and turns the one the user picks, or one
 * they type in, into a report stored through NewnessReportDAO. Both entry points save the
 * description in DataUtil preferences and call askFirst. From there the user either saves at once
 * through setNovedad or goes through showPhotoNovedadCaution and tomarFoto to the camera. The
 * camera result starts SendPhotoNewnessAsyncTask, and onTaskComplete calls setNovedad only when
 * the upload reported no failure. A single dialog, dialogC, is reused for each step. The
 * preference keys "novedaddescripcion" and "fileuristring" carry the state between these calls.
 */
package co.allalio.mventasg.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.core.app.ActivityCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Newness;
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.database.NewnessDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.fragments.NewnessFragment;
import co.allalio.mventasg.fragments.NewnessFragmentListener;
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

/**
 * Passes itself as the listener to the photo upload task and checks the upload result in
 * onTaskComplete.
 */
public class ListNewnessActivity extends AppCompatActivity implements AsyncTaskCompleteListener<String> {

    private List<Newness> novedades = null;
    private NewnessDAO newnessDAO = null;

    private NewnessFragmentListener fragmentListener;

    /**
     * While LoadNextPage runs, loading is true and a new procesar call only sets
     * hayprocesoPendiente. The pending load is then started once the current one finishes.
     */
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;

    private ProgressBar progressBar;
    private String TAG = "LNActivity.java";

    public int listaSize;
    public int currentPage;
    private Button btnCustomNewness;
    private ImageView closeNewness;

    private DataUtil dataUtil;
    private PhotoUtil photoUtil;
    /**
     * fileUriPathString is also saved under "fileuristring", and onActivityResult reads the path
     * back from preferences rather than from this field, so the path survives the activity being
     * recreated while the camera app is in front.
     */
    private Uri fileUri; // file url to store image/video
    private String fileUriString;
    private String fileUriPathString;
    private String userCode = "0";
    private  String codigoClienteSeleccionado;
    /**
     * Recorded as the report's image name. It keeps this default when a report is saved without a
     * photo, and onActivityResult replaces it with a generated name just before an upload.
     */
    private String nameToSend = "nodisponible.jpg"; //name used to send photo

    private Typeface montserratBold;
    private Typeface montserratRegular;
    private Context context;
    private ProgressDialog pDialog;
    /**
     * Read from preferences in onCreate, with 0 when nothing is stored, and copied into every
     * report this screen saves.
     */
    private int visitId;
    /**
     * Refreshed from preferences on every onResume, so a change to the setting made elsewhere
     * takes effect when the user returns here.
     */
    private boolean showPhotoWarning = true;

    /**
     * One dialog shared by askFirst, showPhotoNovedadCaution and showEnvioResultado. Each of them
     * calls setContentView to swap the layout before show. It is not cancelable, so only its own
     * buttons close it.
     */
    Dialog dialogC = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_novedades);

        // If the window background cannot be set, the error is only logged and the screen still
        // opens.
        try {
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        montserratBold = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Bold.ttf");
        montserratRegular = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Regular.ttf");

        Toolbar toolbar = findViewById(R.id.my_toolbar);

        setSupportActionBar(toolbar);

        // The retained list fragment is also the NewnessFragmentListener that receives every
        // loaded list, both here and from LoadNextPage.
        NewnessFragment listFragment = (NewnessFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        listFragment.setRetainInstance(true);

        fragmentListener = listFragment;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialogC = new Dialog(ListNewnessActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        // context is reassigned to the activity itself a few lines below. That activity value is
        // the one used afterwards, including by the ProgressDialog built in onActivityResult.
        context = getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        context = this;
        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);

        progressBar = findViewById(R.id.progressBar1);

        newnessDAO = new NewnessDAO(getApplicationContext());

        visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);

        userCode = dataUtil.getString("cod", "0");

        // setNovedad later runs Long.parseLong on this code. If it is missing ("0") or stored with
        // another type, onCreate returns early, so the custom button font, the close listener and
        // the first list load are never set up.
        try {
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            return;
        }
        if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            return;
        }


        btnCustomNewness = (Button) findViewById(R.id.btn_custom_newness);

        // Resources.getFont exists only from API 26 (Android O). On older devices the button keeps
        // its layout font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                btnCustomNewness.setTypeface(getResources().getFont(R.font.montserrat_regular));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        closeNewness = (ImageView) findViewById(R.id.ibtnCloseNewness);

        closeNewness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar.setVisibility(View.GONE);

        // The first load runs synchronously on the main thread. Later loads go through procesar
        // and LoadNextPage.
        fragmentListener.addAllToList(getData());

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A preference stored under this key with another type makes the screen close instead
            // of guessing a value.
            showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Calls made while a load is running collapse into one extra load. onPostExecute calls
     * procesar again only if hayprocesoPendiente was set in the meantime.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }

    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The name is passed on through preferences, not as an argument: askFirst and setNovedad read
     * "novedaddescripcion" back. The photo name is reset to the "not available" string.
     */
    public void fragmentClick(Newness newness) {
        try {
            dataUtil.putString("novedaddescripcion", newness.getNombre());
            dataUtil.putString("novedadnombrefoto", getString(R.string.no_available));
            dataUtil.savePreferences();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
            return;
        }
        askFirst();
    }

    /**
     * Builds a new DAO on each call and replaces novedades with the result of list(""). It runs
     * both on the main thread (onCreate) and on a background thread (LoadNextPage).
     */
    public List<Newness> getData() {
        newnessDAO = new NewnessDAO(this);
        novedades = newnessDAO.list("");

        return novedades;
    }

    /**
     * Asks whether to attach a photo, naming the chosen newness in the title, for example the
     * ask_add_photo_newness text followed by " Fence?". The close icon drops the flow. The "no"
     * button saves the report at once with the current nameToSend. The "yes" button continues to
     * the photo warning.
     */
    private void askFirst() {
        String descripcion ;
        try {
            descripcion = dataUtil.getString("novedaddescripcion", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting newness name", Toast.LENGTH_LONG).show();
            return;
        }

        dialogC.setContentView(R.layout.dialog_twobutton_newui);

        TextView title = dialogC.findViewById(R.id.textViewAlertDialog);
        title.setText(context.getString(R.string.ask_add_photo_newness) + " " + descripcion + "?");

        ImageView close = dialogC.findViewById(R.id.image_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });

        Button noButton = dialogC.findViewById(R.id.btn_cancel);
        noButton.setText(context.getString(R.string.confirm_enviar_sin_foto));

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                setNovedad();
            }
        });

        Button yesButton = dialogC.findViewById(R.id.btn_ok);
        yesButton.setText(context.getString(R.string.confirm_add_photo));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                showPhotoNovedadCaution();
            }
        });

        dialogC.show();
    }

    /**
     * With the warning turned off in preferences, the camera starts directly. Otherwise the user
     * must confirm first, and cancel ends the flow without saving anything.
     */
    private void showPhotoNovedadCaution() {
        //mostramos el aviso solo si está activado
        if (showPhotoWarning) {
            dialogC.setContentView(R.layout.dialog_twobutton_newui);

            TextView title = dialogC.findViewById(R.id.textViewAlertDialog);
            title.setText(context.getString(R.string.msg_photo_caution));

            Button noButton = dialogC.findViewById(R.id.btn_cancel);
            noButton.setText(context.getString(R.string.confirm_cancel));

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });

            Button yesButton = dialogC.findViewById(R.id.btn_ok);
            yesButton.setText(context.getString(R.string.confirm_continue));
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    tomarFoto();
                }
            });

            dialogC.show();
        } else {
            tomarFoto();
        }
    }

    /**
     * The camera is used only when checkMediaAvailability returns -1; any other value returns here
     * with no message. The output path is saved before the permission check. If permission must be
     * requested, onRequestPermissionsResult calls this method again, which creates a fresh output
     * URI.
     */
    public void tomarFoto() {
        int cam = photoUtil.checkMediaAvailability();
        if (cam == -1) {
            Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Are we able to start the camera activity?
            if (intentToTakePhoto.resolveActivity(getPackageManager()) != null) {
                // create a file to save the image
                fileUri = PhotoUtil.getOutputMediaFileUri(1);

                if (fileUri != null) {
                    intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
                    fileUriString = fileUri.toString();
                    fileUriPathString = fileUri.getPath();
                    Log.d(TAG, "fileUriString) = " + fileUriString);
                    try {
                        dataUtil.putSaveString("fileuristring", fileUriPathString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // requestPermissions returns at once and the user's answer comes later, so
                    // onRequestPermissionsResult calls tomarFoto again once CAMERA is granted.
                    int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // start the image capture Intent
                        startActivityForResult(intentToTakePhoto, 300);
                    } else {
                        // Request code 300 is shared by the permission request, the camera
                        // activity result and the upload result check in onTaskComplete.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 300);
                    }
                } else {
                    Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only the first grant result is checked. A denial ends the flow silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tomarFoto();
        }
    }

    /**
     * Uses the path saved in preferences. A missing path shows an error for any request code, and
     * only request code 300 is handled further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            fileUriPathString = dataUtil.getString("fileuristring", null);
        } catch(ClassCastException e) {
            fileUriPathString = null;
            e.printStackTrace();
            Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
            return;
        }

        if (fileUriPathString != null) {
            if (requestCode == 300) {
                //newness
                Log.e(TAG, "onActivityResult - request code newness");
                if (resultCode == Activity.RESULT_OK) {
                    // Not cancelable, so it stays up until onTaskComplete cancels it.
                    pDialog = new ProgressDialog(context);
                    pDialog.setMessage(context.getString(R.string.enviando_foto));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    // For user code 45 the name is N_45_ followed by the current date and time in
                    // yyyyMMdd_HHmmss form and .jpg. The same name is uploaded and then stored on
                    // the report by setNovedad.
                    nameToSend = "N_" + userCode + "_" +
                            (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())) + ".jpg";

                    SendPhotoNewnessAsyncTask sendPhotoAsyncTask = new SendPhotoNewnessAsyncTask(this, fileUriPathString, nameToSend, this);
                    sendPhotoAsyncTask.execute();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, context.getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onActivityResult - canceled");
                } else {
                    Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "onActivityResult - request error takin phto");
                }
            }

        } else {
            Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
            Log.e(TAG, "onActivityResult - error fileUriPathString null");
        }
    }


    /**
     * The progress dialog is cancelled for any request id. For 300 the outcome is decided as
     * follows: a null result or "1111" counts as failed, and so does JSON whose "error" field
     * equals "True" in any case. Text that is not JSON, or JSON with no "error" key, raises a
     * JSONException that is only logged, so the photo still counts as sent.
     */
    @Override
    public void onTaskComplete(String result, int requestId) {

        if (pDialog != null) {
            pDialog.cancel();
        }

        if (requestId == 300) {
            //Foto
            // "1111" is what the upload gives back when it failed.
            boolean fotoEnviada = result != null && !result.equalsIgnoreCase("1111");
            if (result != null) {
                if (!result.equalsIgnoreCase("1111")) {
                    try {
                        JSONObject respuesta = new JSONObject(result);
                        if (respuesta.getString("error").equalsIgnoreCase("True")) {
                            fotoEnviada = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!fotoEnviada) {
                Toast.makeText(this, context.getString(R.string.msg_error_sending_photo), Toast.LENGTH_LONG).show();
                return;
            }

            // The report is stored only when the photo upload did not fail or report an error.
            setNovedad();

        }

    }


    /**
     * Builds a report from the stored description, the current time as yyyy-MM-dd HH:mm:ss, the
     * last stored GPS point, the seller, customer and visit ids, and nameToSend. It then saves the
     * report locally. A bad customer code stops here with a toast, and nothing is saved.
     */
    private void setNovedad() {
        NewnessReportDAO mNewnessReportDAO = new NewnessReportDAO(getApplicationContext());
        String descripcion ;

        try {
            dataUtil.getString("novedadnombrefoto", "");
            descripcion = dataUtil.getString("novedaddescripcion", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 1250", Toast.LENGTH_LONG).show();
            return;
        }

        float latitud = 0;
        float longitud = 0;
        String date = "";

        try {
            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 1259", Toast.LENGTH_LONG).show();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 1263", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 1267", Toast.LENGTH_LONG).show();
            return;
        }

        // When no location is stored, or the stored value has the wrong type, latitude and
        // longitude stay 0. In the wrong-type case a toast is shown but the report is still saved.
        try {
            latitud = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            longitud = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        } catch (ClassCastException e) {
            Toast.makeText(this, "Error getting last location", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        NewnessReport mNewnessReport = new NewnessReport();
        try {
            mNewnessReport.setId_vendedor(userCode);
            mNewnessReport.setId_cliente(Long.parseLong(codigoClienteSeleccionado));
            mNewnessReport.setVisitId(visitId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error parsing int", Toast.LENGTH_LONG).show();
            return;
        }
        mNewnessReport.setId_novedad(999);
        mNewnessReport.setImagen(nameToSend);
        mNewnessReport.setDescripcion(descripcion);
        mNewnessReport.setEstado(false);
        mNewnessReport.setConfirmacion(true);
        mNewnessReport.setFecha(date);
        // The floats become text through string concatenation, so 4.6097f is stored as "4.6097"
        // and a missing fix as "0.0".
        mNewnessReport.setLatitude("" + latitud);
        mNewnessReport.setLongitude("" + longitud);
        // When the group or subgroup was never stored, the report carries these fallback names
        // instead of failing.
        mNewnessReport.setGroupName(dataUtil.getString("SELECTED_CUSTOMER_GROUP", "falloGrupo"));
        mNewnessReport.setSubgroupName(dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "falloSubGrupo"));
        mNewnessReport.setMySqlVisitId(0);

        // On success the "hasnewness" flag is persisted and the user is told the report will be
        // sent with the visit. On failure the activity closes after a toast.
        if (mNewnessReportDAO.guardar(mNewnessReport)) {
            dataUtil.putBoolean("hasnewness", true);
            dataUtil.savePreferences();
            showEnvioResultado(context.getString(R.string.msg_newness_send_when_visit));
        } else {
            Log.e(TAG, "fallo guardando novedad en sqlite");
            Toast.makeText(this, context.getString(R.string.result_newness_error2), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Shows the final message in the shared dialog. Its only button both dismisses the dialog and
     * closes the activity, ending the flow.
     */
    private void showEnvioResultado(String msg) {
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView alertsymbol = (ImageView) dialogC.findViewById(R.id.icAlert);
        alertsymbol.setImageResource(R.drawable.ic_important);
        TextView title = (TextView) dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView txtMsg = (TextView) dialogC.findViewById(R.id.txtinfo);
        txtMsg.setText(msg);
        Button dialogButton = (Button) dialogC.findViewById(R.id.btn1);
        dialogButton.setText(context.getString(R.string.confirm_ok));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                finish();
            }
        });
        dialogC.show();
    }

    /**
     * Opens a separate AlertDialog with its own layout, rather than dialogC, for typing a custom
     * newness. The text is limited by MvUtil's input filter.
     */
    public void addCustomNewness(View v) {
        MvUtil util = new MvUtil(this);

        AlertDialog.Builder alertC = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_edittext_customized_two_button_newui_newness, null);

        TextView title = dialogLayout.findViewById(R.id.title);
        title.setText(context.getString(R.string.new_update));

        TextView txtMsg = dialogLayout.findViewById(R.id.txtinfo);
        txtMsg.setText(context.getString(R.string.msg_write_newness_here));

        final EditText et_update = dialogLayout.findViewById(R.id.et_msg_write);
        et_update.setFilters(new InputFilter[]{util.filter});

        Button cancelButton = dialogLayout.findViewById(R.id.btn1);
        cancelButton.setText(context.getString(R.string.confirm_cancel));

        ImageView close = dialogLayout.findViewById(R.id.ibtnCloseNewness);

        alertC.setView(dialogLayout);

        final AlertDialog alertDialog = alertC.create();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button okButton = dialogLayout.findViewById(R.id.btn2);
        okButton.setText(context.getString(R.string.confirm_ok));
        // Trimmed empty input is rejected with a toast. Otherwise the text is stored as the
        // description and the same askFirst flow runs as for a newness picked from the list.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (!et_update.getText().toString().trim().isEmpty() && !et_update.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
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
                    }

                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });

        try {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialog.show();

    }

    /**
     * Sleeps one second off the main thread, then reloads through getData and hands the list to
     * the fragment. An interrupted sleep is only logged, and the load still happens.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<Newness> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "PagingButtons - " + e.getMessage());
            }
            newData = getData();
            return null;
        }

        /**
         * loading is cleared before the pending check, so the procesar call below can start the
         * queued load instead of queuing it again.
         */
        @Override
        protected void onPostExecute(String result) {
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

}
