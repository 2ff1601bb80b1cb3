/*
 * Lists the assets of the selected customer, lets the user edit one asset in a dialog, attach up
 * to four uploaded photos, and save the change. onCreate reads the customer code from DataUtil and
 * starts LoadNextPage, which loads the assets on a background thread and hands them to the list
 * fragment. fragmentClick opens the edit dialog, and each photo runs through takePhoto, camera,
 * onActivityResult, getPathPhotoStringAsync and callAsyncTask, whose SendPhotoOneAsyncTask reports
 * back to onTaskNewOnePhotoComplete. Photo state is shared through DataUtil keys: the
 * assets_*_photo keys hold camera file paths, and the NEW_*_PHOTO_NAME keys are reset per dialog
 * and read back by upDateAsset. upDateAsset writes the asset through AssetDAO, starts
 * SendAssetsService and closes the activity.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Asset;
import co.allalio.mventasg.database.AssetDAO;
import co.allalio.mventasg.fragments.AssetsFragmentListener;
import co.allalio.mventasg.fragments.Assets_Clients_Fragment;
import co.allalio.mventasg.services.SendAssetsService;
import co.allalio.mventasg.utils.AsyncTaskNewPhotoAssetsListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;
import co.allalio.mventasg.utils.SendPhotoOneAsyncTask;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsActivity extends AppCompatActivity implements AsyncTaskNewPhotoAssetsListener<String> {
    private Toolbar toolbar;
    private DataUtil dataUtil;
    private PhotoUtil photoUtil;
    private AssetsFragmentListener fragmentListener;
    /**
     * Set true in LoadNextPage.onPreExecute and back to false in onPostExecute.
     */
    private boolean loading = false;
    private String customerId;
    private Context context;
    private ProgressBar progressBar;

    private ImageView closeWindows;

    private Dialog dialog, dialogC;
    private Button btnCancel, btnSave, takePhoto;
    private RadioButton btnRadioYes, btnRadioNo;
    /**
     * Becomes true after the first successful upload and is never reset here; from then on the
     * dialog's close and cancel buttons show an alert instead of dismissing the dialog.
     */
    private Boolean block = false;
    private ImageView imgCalendar;

    /**
     * Uri of the file the camera app is asked to write; its path is also stored under the slot's
     * preference key.
     */
    private Uri fileUri;

    private String fileUriString;
    private String fileUriPathString;

    private TextView txtCode, txtName, txtDateInit, txtQuantity, txtPrice;
    private EditText txtDateDue, txtObservacion;

    /**
     * mYear, mMonth and mDay hold today's date for the picker. amount counts successful uploads in
     * the open dialog, is reset to 0 by fragmentClick, and picks the next photo slot (0 to 3).
     */
    private int mYear, mMonth, mDay, amount;

    private AssetDAO assetDAO;

    private boolean hasPhoto = false;
    /**
     * The dialog with the add-photo button; it is dismissed once the fourth upload succeeds.
     */
    private Dialog getPhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);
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

        // The fragment is cast and kept as the AssetsFragmentListener that LoadNextPage fills, and
        // is retained across configuration changes.
        FragmentManager fm = getSupportFragmentManager();
        Assets_Clients_Fragment fragment = (Assets_Clients_Fragment) fm.findFragmentById(R.id.myFragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        progressBar = (ProgressBar) findViewById(R.id.miProgressBar);

        // The application context is kept for string lookups and for the AssetDAO in LoadNextPage;
        // the second DataUtil, built on the activity, is the one kept.
        context = getApplicationContext();
        dataUtil = new DataUtil(context);
        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);
        // "0" is the code used when no customer has been selected.
        customerId = dataUtil.getString("selectedcustomercode", "0");

        new LoadNextPage().execute();  // uses customerId
    }

    /**
     * onPreExecute shows the progress bar, doInBackground waits one second and then queries
     * AssetDAO.list(customerId) off the UI thread, and onPostExecute passes the list to the
     * fragment and hides the bar. The list travels in newData because doInBackground returns null.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<Asset> newData = null;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                final long oneSecond = 1000L;
                // An interrupted pause is only logged; loading still goes ahead.
                Thread.sleep(oneSecond);
            } catch (InterruptedException e) {
                Log.e("Assets_clientsActivity", e.getMessage());
            }
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
        }

        private void updateDisplayingTextView() {
            progressBar.setVisibility(View.GONE);
        }

        private List<Asset> getData() {
            AssetDAO assetDAO = new AssetDAO(context);
            return assetDAO.list(customerId);
        }
    }


    /**
     * Opens the edit dialog for one asset. The count and the four photo names are reset first so
     * that photos from an earlier asset never reach this save.
     */
    public void fragmentClick(final Asset asset) {
        amount = 0;
        // "nodisponible.png" marks an empty slot; upDateAsset leaves out every name equal to it.
        dataUtil.putSaveString("NEW_ONE_PHOTO_NAME", "nodisponible.png");
        dataUtil.putSaveString("NEW_TWO_PHOTO_NAME", "nodisponible.png");
        dataUtil.putSaveString("NEW_THREE_PHOTO_NAME", "nodisponible.png");
        dataUtil.putSaveString("NEW_FOUR_PHOTO_NAME", "nodisponible.png");

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_assets);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeWindows = dialog.findViewById(R.id.imgClose);
        imgCalendar = dialog.findViewById(R.id.calendar);
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogDate();
            }
        });

        dialog.show();
        takePhoto = (Button) dialog.findViewById(R.id.imgPhoto);
        // Not cancelable, so the dialog closes only through the close image, the cancel button or
        // a successful save.
        dialog.setCancelable(false);

        btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSave = dialog.findViewById(R.id.btnSave);
        btnSave = dialog.findViewById(R.id.btnSave);

        txtCode = dialog.findViewById(R.id.txtCode);
        txtCode.setText(asset.getCode());

        txtName = dialog.findViewById(R.id.txtName);
        txtName.setText(asset.getName());

        txtDateInit = dialog.findViewById(R.id.txtDateInit);
        txtDateInit.setText(asset.getInit_date());

        txtDateDue = dialog.findViewById(R.id.txtDateDue);
        txtDateDue.setText(asset.getDue_date());

        txtObservacion = dialog.findViewById(R.id.txtObservation);
        txtObservacion.setText(asset.getObservation());

        txtQuantity = dialog.findViewById(R.id.txtQuantity);
        txtQuantity.setText(String.valueOf(asset.getQuantity()));

        txtPrice = dialog.findViewById(R.id.txtPrice);
        // The default DecimalFormat uses the locale's pattern with grouping, so in an English
        // locale 1234567.5 is shown as "1,234,567.5".
        DecimalFormat formatter = new DecimalFormat();
        txtPrice.setText(formatter.format(asset.getPrice()));

        btnRadioYes = dialog.findViewById(R.id.idRadioYes);
        btnRadioNo = dialog.findViewById(R.id.idRadioNo);

        // Only retorned == 1 checks Yes; any other value checks No.
        if (asset.getRetorned() == 1) {
            btnRadioYes.setChecked(true);
        } else {
            btnRadioNo.setChecked(true);
        }

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        closeWindows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (block) {
                    getDialogAlert(R.string.msg_attention, R.string.confirm_ok, R.string.alert, R.drawable.ic_cancel);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Save copies the widget values into this same Asset object.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upDateAsset(asset);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (block) {
                    getDialogAlert(R.string.msg_attention, R.string.confirm_ok, R.string.alert, R.drawable.ic_cancel);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The picker opens on today's date, not on the asset's current due date.
     */
    public void openDialogDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added, and values below 10 get a
                        // leading zero: monthOfYear 2 with dayOfMonth 5 gives "-03-05".
                        txtDateDue.setText(year + "-" + (monthOfYear + 1 > 9 ? monthOfYear + 1 : "0" + (monthOfYear + 1)) + "-" + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth));
                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Shows a caution dialog first; its OK button opens a second dialog whose add button launches
     * the camera for the slot picked by amount. The btnCancel and takePhoto fields are reassigned
     * to that second dialog's buttons, while the listeners already set on the edit dialog's
     * buttons stay in place.
     */
    private void takePhoto() {
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.setContentView(R.layout.dialog_customized_one_button);

        ImageView alert = dialogC.findViewById(R.id.icAlert);
        alert.setImageResource(R.drawable.ic_important);

        final TextView txtTitle = dialogC.findViewById(R.id.title);
        txtTitle.setText(context.getString(R.string.msg_attention));

        TextView txtInfo = dialogC.findViewById(R.id.txtinfo);
        txtInfo.setText(getResources().getString(R.string.msg_photo_caution));

        Button btn = dialogC.findViewById(R.id.btn1);
        btn.setText(context.getString(R.string.confirm_ok));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogC.dismiss();

                getPhotoDialog = new Dialog(AssetsActivity.this);
                getPhotoDialog.setContentView(R.layout.dialog_twobutton_image_newui);

                btnCancel = getPhotoDialog.findViewById(R.id.btn_cancel);
                btnCancel.setText(R.string.txt_button_cancelar);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getPhotoDialog.dismiss();
                    }
                });

                takePhoto = getPhotoDialog.findViewById(R.id.btn_ok);
                takePhoto.setText(R.string.confirm_add_photo);
                takePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // the number of photos already sent picks the slot for the next one
                        switch (amount) {
                            case 0:

                                Log.i("ERROR1", "0");
                                camera("assets_one_photo", 201);

                                break;
                            case 1:

                                Log.i("ERROR2", "1");
                                camera("assets_two_photo", 202);

                                break;
                            case 2:
                                Log.i("ERROR3", "2");
                                camera("assets_three_photo", 203);
                                break;

                            case 3:
                                Log.i("ERROR4", "3");
                                camera("assets_four_photo", 204);
                                break;
                        }
                    }
                });

                getPhotoDialog.show();
            }
        });

        dialogC.show();
    }

    /**
     * Launches the camera only when checkMediaAvailability returns -1 and a camera app is found;
     * any other value does nothing. The target path is saved under nameKey before the camera
     * starts so that onActivityResult can read it back by request code.
     */
    public void camera(String nameKey, int requestCode){
        if (photoUtil.checkMediaAvailability() == -1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                fileUri = PhotoUtil.getOutputMediaFileUri(1);
                if (fileUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    fileUriString = fileUri.toString();

                    fileUriPathString = fileUri.getPath();
                    String fileName = fileUri.getLastPathSegment();

                    Toast.makeText(getApplicationContext(), fileName, Toast.LENGTH_LONG).show();
                    try {
                        // If the path cannot be saved the camera is not started, because
                        // onActivityResult would have no path to upload.
                        dataUtil.putSaveString(nameKey, fileUriPathString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Turns the request code back into the slot's preference key and reads the saved path. A
     * ClassCastException, raised when the stored value is not a string, shows a toast and ends the
     * method in every case, since nothing follows the switch. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 201:
                try {
                    fileUriPathString = dataUtil.getString("assets_one_photo", null);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    fileUriPathString = null;
                    Toast.makeText(this, "Error gettin photOneuripathstring", Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                getPathPhotoStringAsync(fileUriPathString, resultCode, 201);
                break;

            case 202:
                try {
                    fileUriPathString = dataUtil.getString("assets_two_photo", null);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    fileUriPathString = null;
                    Toast.makeText(this, "Error gettin photoTwoUripathstring", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                getPathPhotoStringAsync(fileUriPathString, resultCode, 202);
                break;

            case 203:
                try {
                    fileUriPathString = dataUtil.getString("assets_three_photo", null);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    fileUriPathString = null;
                    Toast.makeText(this, "Error gettin photoThreeUripathstring", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                getPathPhotoStringAsync(fileUriPathString, resultCode, 203);
                break;

            case 204:
                try {
                    fileUriPathString = dataUtil.getString("assets_four_photo", null);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    fileUriPathString = null;
                    Toast.makeText(this, "Error gettin photoFourUripathstring", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                Log.e("LLAMADO 4", "FOUR");
                getPathPhotoStringAsync(fileUriPathString, resultCode, 204);
                break;

            default:
                break;
        }
    }

    /**
     * A null path gives an error toast. RESULT_OK starts the upload, RESULT_CANCELED shows the
     * cancel message, and any other result code shows a generic error.
     */
    public void getPathPhotoStringAsync(String fileUriPathString, int resultCode, int numbPhoto ) {
        if (fileUriPathString != null) {
            Log.e("ASSETS_CLIENTS", "onActivityResult - request code newness");
            if(resultCode == RESULT_OK) {
                callAsyncTask(numbPhoto,fileUriPathString);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, context.getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
                Log.e("ASSETS_CLIENTS", "onActivityResult - canceled");
            }else {
                Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG) .show();
                Log.e("ASSETS_CLIENTS", "onActivityResult - request error takin phto");
            }
        }else {
            Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
            Log.e("ASSETS_CLIENTS", "onActivityResult - error fileUriPathString null");
        }
    }


    /**
     * The activity is passed both as context and as the listener that receives the result, and the
     * request code is passed along as the photo number so the callback knows its slot. Codes
     * outside 201 to 204 start nothing.
     */
    private void callAsyncTask(final int numberPhoto, String fileUri){
        switch (numberPhoto){
            case 201:
                new SendPhotoOneAsyncTask(this,fileUri, this, 201,0).execute();
                break;
            case 202:
                new SendPhotoOneAsyncTask(this,fileUri, this,202,0).execute();
                break;
            case 203:
                new SendPhotoOneAsyncTask(this,fileUri, this, 203,0).execute();
                break;
            case 204:
                new SendPhotoOneAsyncTask(this,fileUri, this, 204,0).execute();
                break;
            default: break;
        }
    }

    /**
     * Maps the photo number to its NEW_*_PHOTO_NAME key, then decides success. A null result or
     * the literal "1111" counts as failure; otherwise the result must parse as JSON with an
     * "error" field, and only a value equal to "True", ignoring case, counts as failure.
     * Unparseable JSON or a missing field also counts as failure.
     */
    @Override
    public void onTaskNewOnePhotoComplete(String result,final int numPhoto) {
        boolean error = true;
        String valueKey = "";
        switch (numPhoto){
            case  201:
                valueKey ="NEW_ONE_PHOTO_NAME";
                break;
            case  202:
                valueKey = "NEW_TWO_PHOTO_NAME";
                break;
            case  203:
                valueKey = "NEW_THREE_PHOTO_NAME";
                break;
            case  204:
                valueKey = "NEW_FOUR_PHOTO_NAME";
                break;
        }
        JSONObject json;
        if (result == null || result.equalsIgnoreCase("1111")) {
            error = true;
        } else {
            try {
                json = new JSONObject(result);
                error = json.getString("error").equalsIgnoreCase("True") ? true : false;
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }
        }
        if(!error){
            // amount grows only on success, so after a failure the next add retries the same slot.
            int total = ++amount;

            Log.e("TOTALPHOTO", String.valueOf(total));
            // The fourth success shows the final information alert and closes the add-photo
            // dialog.
            if (total == 4 ){
                getDialogAlert(R.string.msg_attention, R.string.confirm_ok, R.string.information, R.drawable.ic_mv_finish_customer);
                getPhotoDialog.dismiss();
            }
            block = true;

            Toast.makeText(this,"foto enviada ",Toast.LENGTH_SHORT).show();

        }else{
            Log.e("ERROR ENVIADO", "Error enviando foto: " + result);
            // The failed slot's key is set to the no_available resource string.
            dataUtil.putSaveString(valueKey, context.getString(R.string.no_available));
            getDialogAlert(R.string.msg_attention, R.string.confirm_ok, R.string.msg_error_sending_photo, R.drawable.ic_error);
        }
    }

    /**
     * Builds a non-cancelable alert from string and drawable resource ids; its single button only
     * dismisses the alert.
     */
    public void getDialogAlert(final int titulo, final int okButton, final int msg, final int icIcon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(context.getString(titulo));
        builder.setPositiveButton(context.getString(okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setMessage(context.getString(msg));
        builder.setIcon(icIcon);
        builder.show();
    }

    /**
     * Copies the returned flag, observation and due date from the dialog into the asset,
     * normalises the date, joins the photo names and writes the asset through AssetDAO.
     */
    public void upDateAsset(Asset asset) {

        if (btnRadioYes.isChecked()) {
            asset.setRetorned(1);
        } else {
            asset.setRetorned(0);
        }
        asset.setObservation(txtObservacion.getText().toString());

        String fecha = txtDateDue.getText().toString();
        asset.setDue_date(fecha);

        final String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        // The text is parsed as yyyy-MM-dd and rewritten without zero padding, so a value ending
        // "-03-05" is stored ending "-3-5". The default SimpleDateFormat is lenient, so a month of
        // 13 rolls into January of the next year.
        try {
            Date d = sdf.parse(fecha);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int dd = cal.get(Calendar.DAY_OF_MONTH);
            int mm = cal.get(Calendar.MONTH) + 1;
            asset.setDue_date(cal.get(Calendar.YEAR) + "-" + mm + "-" + dd);

        } catch (Exception e) {
            // Unparseable text, an empty field for example, shows an alert and returns before
            // anything is written, though the asset object has already been changed in memory.
            getDialogAlert(R.string.msg_attention, R.string.confirm_ok, R.string.mgs_error_date, R.drawable.ic_error);
            return;
        }

        assetDAO = new AssetDAO(this);

        String one = dataUtil.getString("NEW_ONE_PHOTO_NAME", "nodisponible.png");
        String two = dataUtil.getString("NEW_TWO_PHOTO_NAME", "nodisponible.png");
        String three = dataUtil.getString("NEW_THREE_PHOTO_NAME", "nodisponible.png");
        String four = dataUtil.getString("NEW_FOUR_PHOTO_NAME", "nodisponible.png");


        List<String> listPhoto = new ArrayList<>();
        listPhoto.add(one);
        listPhoto.add(two);
        listPhoto.add(three);
        listPhoto.add(four);
        String imagenString = "";

        // Names are joined with commas, with no comma after the last entry.
        for (int i = 0; i < listPhoto.size(); i++){
            if(!listPhoto.get(i).equals("nodisponible.png")){

                Log.e("NUMERO", String.valueOf(i));

                if(i ==3){
                    imagenString = imagenString + listPhoto.get(i) ;
                }else{
                    imagenString = imagenString + listPhoto.get(i) + ",";
                }
            }
        }

        if (imagenString.endsWith(",")) {
            imagenString = imagenString.substring(0, imagenString.length() - 1);
        }
        asset.setImages(imagenString);

        // The asset id is stored under NEW_UPDATE_ASSETS before the database write.
        dataUtil.putSaveString("NEW_UPDATE_ASSETS", String.valueOf(asset.getId()));

        // Only a successful update closes the dialog, starts SendAssetsService with notify_all set
        // to false and finishes the activity; on failure the dialog stays open with no message.
        if(assetDAO.upDateAssets(asset)){
            dialog.dismiss();

            Toast.makeText(this, "GUARDADO CORRECTAMENTE",Toast.LENGTH_LONG).show();

            Intent sendAssetsIntentService= new Intent(this, SendAssetsService.class);
            sendAssetsIntentService.putExtra("notify_all", false);
            startService(sendAssetsIntentService);

            this.finish();
        }
    }

}
