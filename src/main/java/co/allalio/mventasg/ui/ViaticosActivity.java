/*
 * Collects one Viaticos record from a form, stores it through ViaticosDAO and starts
 * SendViaticosService before closing. Watchers on the quantity and unit-value fields call
 * calcular, which keeps the total field and the displayed sale total in step. saveViaticos later
 * stores that total as it stands. The identification-type spinner is filled from
 * IdentificationTypeDAO, and its selected position indexes typeList. A camera capture writes to a
 * file whose path is saved in preferences, read back in onActivityResult and followed by setImg
 * generating the photo name. Without a capture, the record keeps the default name.
 */
package co.allalio.mventasg.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.IdentificationType;
import co.allalio.mventasg.data.Viaticos;
import co.allalio.mventasg.database.IdentificationTypeDAO;
import co.allalio.mventasg.database.ViaticosDAO;
import co.allalio.mventasg.services.SendViaticosService;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViaticosActivity extends AppCompatActivity {

    private String TAG = "ViaticosActivity";

    private DecimalFormat decimalFormat;
    private EditText txtCC_Nit, ediTxtQuantity, editTxtUnique, editTxtDate, editTxtCostCentre, editTxtConcept,benefits;
    /**
     * Holds the product of quantity and unit value from the last calcular run; saveViaticos stores
     * it as the record's total.
     */
    double total = 0;
    /**
     * Today's date as yyyy-MM-dd, set when the date picker opens; null until then.
     */
    private String dateGet;
    private TextView totalSale;
    private Spinner spinner;
    private Dialog dialogC;
    private Uri fileUri;
    private String fileUriString, fileUriPathString;
    /**
     * Photo name stored on the record; it stays at this default unless setImg runs after a
     * successful capture.
     */
    private String nombreFoto = "nodisponible.jpg";
    /* Datepicker*/
    private int mYear, mMonth, mDay;
    private PhotoUtil photoUtil;
    private DataUtil dataUtil;
    /**
     * Spinner position, used as an index into typeList when saving.
     */
    int item;
    private ViaticosDAO viaticosDAO;
    private Viaticos viaticos;
    private Toolbar toolbar;
    private IdentificationTypeDAO identificationTypeDAO;
    private List<IdentificationType> typeList;
    private ArrayList<String> type;
    private String takenPhotoName = null;
    private String takenPhotoOriginalName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viaticos);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.viaticos));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dataUtil = new DataUtil(this);
        photoUtil= new PhotoUtil(this);
        viaticosDAO = new ViaticosDAO(this);
        identificationTypeDAO = new IdentificationTypeDAO(this);
        initConfigView();
    }

    public void initConfigView() {
        dialogC = new Dialog(ViaticosActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(true);


        decimalFormat = new DecimalFormat("#,##0.00");
        totalSale = (TextView) findViewById(R.id.txtSale);
        benefits = (EditText) findViewById(R.id.benefits);
        txtCC_Nit = (EditText) findViewById(R.id.txtCC_NIT);
        ediTxtQuantity = (EditText) findViewById(R.id.txtQuantity);
        // calcular runs both before and after each edit; the before call sees the old text, so the
        // after call decides what is shown.
        ediTxtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                calcular();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcular();
            }
        });

        editTxtUnique = (EditText) findViewById(R.id.txtUnique);
        // Numeric input with a decimal point allowed, so a unit value like 12.5 can be typed.
        editTxtUnique.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTxtUnique.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                calcular();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calcular();
            }
        });

        editTxtDate = (EditText) findViewById(R.id.txtDate);
        editTxtCostCentre = (EditText) findViewById(R.id.txtCost_centre);
        editTxtConcept = (EditText) findViewById(R.id.txtConcept);
        spinner = (Spinner) findViewById(R.id.selectID);
        // setSelectSpinner also fills typeList in the same order as the adapter, so spinner
        // positions index it directly.
        ArrayList<String> set= setSelectSpinner();
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, set));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                item = i;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                item = 0;
            }
        });
    }

    /**
     * Parses quantity and unit value and shows their product with two decimals. Any parse failure
     * gives a total of 0, because the catch resets quantity to 0 and the unit stays 0.0 when its
     * own parse is the one that failed.
     */
    private void calcular() {
        int quantitiInt=0;
        double unitDouble=0.0;
        try {
            quantitiInt = Integer.parseInt(ediTxtQuantity.getText().toString());
            String unitString = editTxtUnique.getText().toString();
            String idr = dataUtil.getString("idr", "0");

            // When the stored idr is "187", dots are removed before parsing, so "1.500" reads as
            // 1500; otherwise "1.500" reads as 1.5. With quantity 3, the totals are 4500 and 4.5.
            if (idr.equalsIgnoreCase("187")) {
                unitDouble = Double.parseDouble(unitString.replace(".",""));
            }else {
                unitDouble = Double.parseDouble(unitString);
            }

        } catch (Exception e) {
            quantitiInt=0;
        }
        Log.e("UNICO",editTxtUnique.getText().toString());
        Log.e("FORMAT",unitDouble +" ");
        total = quantitiInt * unitDouble;
        // The #,##0.00 pattern uses the default locale's separators; in an English locale, 4500
        // shows as 4,500.00.
        String totalF = decimalFormat.format((total));
        totalSale.setText(getResources().getText(R.string.sale) + " : " + totalF);
    }

    /**
     * Shared click handler chosen by view id: the camera icon and button both take a photo, and
     * the date icon and date field both open the picker.
     */
    public void onClick(View view){
        if (R.id.takecamera == view.getId()) {
            takePhoto();
        }
        if (R.id.imgCamera == view.getId()) {
            takePhoto();
        }
        if(R.id.save==view.getId()){
            saveViaticos();
        }
        if(R.id.imgDate== view.getId()){
            openDialogDate();
        }
        if(R.id.txtDate== view.getId()){
            openDialogDate();
        }
    }

    private void saveViaticos() {
            viaticos = new Viaticos();
            // Checks that a type exists at the spinner position before typeList is used, so an
            // empty type table shows the missing-data toast instead of throwing.
            if (typeList == null || item < 0 || item >= typeList.size()) {
                Toast.makeText(this, getResources().getText(R.string.nullEditext), Toast.LENGTH_LONG).show();
                return;
            }
            Log.e(TAG, typeList.get(item).getName()+" "+typeList.get(item).getMysqlId());
            // All seven text fields must be non-blank after trimming; otherwise nothing is stored.
            if (!benefits.getText().toString().trim().isEmpty() && !txtCC_Nit.getText().toString().trim().isEmpty() && !ediTxtQuantity.getText().toString().trim().isEmpty() &&
                    !editTxtUnique.getText().toString().trim().isEmpty() && !editTxtDate.getText().toString().trim().isEmpty() && !editTxtCostCentre.getText().toString().trim().isEmpty()&&
                    !editTxtConcept.getText().toString().trim().isEmpty()) {
                viaticos.setBeneficiary(benefits.getText().toString());
                viaticos.setIdentification(txtCC_Nit.getText().toString());
                int amount;
                try {
                    // Quantity must be a whole number; "2.5" fails here and aborts the save with
                    // the same toast.
                    amount = Integer.parseInt(ediTxtQuantity.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, getResources().getText(R.string.nullEditext), Toast.LENGTH_LONG).show();
                    return;
                }
                viaticos.setAmount(amount);
                // The unit value is stored as typed, while the total comes from the last calcular
                // run and is not recomputed.
                viaticos.setUnit_value(editTxtUnique.getText().toString());
                viaticos.setDate(editTxtDate.getText().toString());
                // dateGet holds the day the picker was opened, while the picked day goes into
                // setDate above; dateGet is null if the picker was never opened.
                viaticos.setViatic_date(dateGet);
                viaticos.setCost_center(editTxtCostCentre.getText().toString());
                viaticos.setConcept(editTxtConcept.getText().toString());
                viaticos.setValor_total(String.valueOf(total));
                viaticos.setName_photo(nombreFoto);
                // Path of the last capture file, taken from takePhoto or re-read from preferences
                // in onActivityResult; null if neither ran.
                viaticos.setPhoto_local_name(fileUriPathString);
                viaticos.setType_ID(typeList.get(item).getMysqlId());
                viaticos.setStatus(0);
                viaticos.setStatus_photo(0);

                viaticosDAO.insert_viaticos(viaticos);

                // The send intent carries no extras, so nothing about this row is passed to the
                // service from here.
                sendViaticos();
                finish();
            }else {
                Toast.makeText(this, getResources().getText(R.string.nullEditext), Toast.LENGTH_LONG).show();
            }
    }

    public ArrayList<String> setSelectSpinner(){
        // Types are read from the DAO on each call, replacing typeList, and their names are added
        // in the same order.
        typeList = identificationTypeDAO.list();
        type=new ArrayList<>();
        for (IdentificationType prov : typeList) {
            type.add(prov.getName());
        }
        return type;
    }

    public void takePhoto() {

        int permissionFlag = photoUtil.checkMediaAvailability();

        // Only a result of -1 from checkMediaAvailability lets the capture go ahead; any other
        // value returns without a message.
        if (permissionFlag != -1) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            fileUri = PhotoUtil.getOutputMediaFileUri(1);
            // Continue only if the File was successfully created

            if (fileUri != null) {
                // The camera app writes the full picture to this URI, and its path is kept so the
                // file can be found later.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                fileUriString = fileUri.toString();
                fileUriPathString = fileUri.getPath();
                String prueba = fileUri.getLastPathSegment();
                Toast.makeText(getApplicationContext(), prueba, Toast.LENGTH_LONG).show();
                //SAVE IN PREFERENCES THE PHOTO PATH
                try {
                    // The path goes into preferences because the activity may be recreated while
                    // the camera app is in front, which would lose fileUriPathString;
                    // onActivityResult reads it back from there.
                    dataUtil.putSaveString("fileuristring", fileUriPathString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                    return;
                }

                // Request code 300 is the one onActivityResult checks.
                startActivityForResult(intent, 300);
            } else {
                Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
        }
    }

    public void openDialogDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 2 becomes 3 and is padded to "03"; a day
                        // of 7 becomes "07", giving yyyy-MM-dd.
                        editTxtDate.setText(year + "-"
                                + ((monthOfYear + 1) > 9 ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "-"
                                + (dayOfMonth > 9 ? dayOfMonth : ("0"+dayOfMonth)));
                    }

                }, mYear, mMonth, mDay);
        // Called with the calendar used for the dialog's initial date, so dateGet is today
        // whatever the user picks.
        getDate(c);
        datePickerDialog.show();
    }

    private void getDate(Calendar c) {
        Date date = c.getTime();
        // No locale is passed, so the digits follow the default locale.
        SimpleDateFormat formo = new SimpleDateFormat("yyyy-MM-dd");
        dateGet = formo.format(date);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 300) {

            String photoPath;
            try {
                // Reads the path saved by takePhoto with null as the default; a null path stops in
                // getPathPhotoStringAsync.
                photoPath = fileUriPathString = dataUtil.getString("fileuristring", null);
            } catch (ClassCastException e) {
                fileUriPathString = null;
                e.printStackTrace();
                Toast.makeText(this, "Error gettin photoThreeUripathstring", Toast.LENGTH_LONG).show();
                return;
            }
            getPathPhotoStringAsync(photoPath, resultCode, 300);
        }

    }

    /**
     * Runs on the calling thread: a null path stops with a toast, and otherwise the result code
     * picks the branch.
     */
    public void getPathPhotoStringAsync(String photoPathString, int resultCode, int idr) {

        if (photoPathString == null ) {
            Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
            Log.e(TAG, "onActivityResult - error fileUriPathString null");
            return;
        }
        Log.e(TAG, "onActivityResult - request code newness");

        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; only a successful capture gets a
        // generated photo name.
        if (resultCode == -1) {
            setImg("V");

        } else if (resultCode == 0) {
            Toast.makeText(this, getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onActivityResult - canceled");
        } else {
            Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
            Log.e(TAG, "onActivityResult - request error takin phto");
        }

    }

    /**
     * Builds the photo name from the prefix, the stored user code and the current time. Prefix V
     * and code 123 give V__123_, followed by the yyMMdd_HHmmss timestamp and .jpg. An empty code
     * leaves V___ before the timestamp.
     */
    private void setImg(String prefix) {

        String code = dataUtil.getString("cod", "");

        try {
            String uuid = prefix + "__" + code + "_" + new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            nombreFoto = uuid + ".jpg";
            // takenPhotoOriginalName keeps the capture path from preferences, while nombreFoto,
            // which saveViaticos stores, and takenPhotoName hold the generated name.
            takenPhotoOriginalName = dataUtil.getString("fileuristring", "0");
            takenPhotoName = nombreFoto;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error Getting photo name", Toast.LENGTH_LONG).show();
            return;
        }

    }

    private void sendViaticos() {
        Intent serviceIntent = new Intent(this, SendViaticosService.class);
        startService(serviceIntent);
    }

}
