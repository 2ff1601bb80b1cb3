/*
 * Lets a salesperson settle open invoices for the customer whose code is stored under
 * "selectedcustomercode". Invoices with a balance fill ListInvoiceSupportFragment, and ticking
 * them builds selectedInvoices. The payment panel then takes the consignment data and up to five
 * photos. dialogConfirmCollection checks the entry, splits the amount over the ticked invoices as
 * fully (T) or partly (P) covered, and after confirmation saveCollection takes one of two routes.
 * It either stores the collection with its detail rows and starts SendCollectionService, or, when
 * the SYNC_BEST_BUY preference is 1, first runs a token request and a payment request through
 * GetTokenService and SendDocService. Each step answers through a LocalBroadcastManager receiver
 * that unregisters itself after handling a broadcast, and the Aux_ fields carry the pending
 * collection across those steps until its details are stored.
 */
package co.allalio.mventasg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Bank;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.CollectionDetail;
import co.allalio.mventasg.data.CollectionHistory;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.data.PaymentMethod;
import co.allalio.mventasg.database.BankDAO;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CollectionDetailDAO;
import co.allalio.mventasg.database.CollectionHistoryDAO;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.database.PaymentMethodDAO;
import co.allalio.mventasg.fragments.InvoiceFragmentListener;
import co.allalio.mventasg.fragments.ListInvoiceSupportFragment;
import co.allalio.mventasg.services.BestBuy.GetTokenService;
import co.allalio.mventasg.services.BestBuy.SendDocService;
import co.allalio.mventasg.services.SendCollectionService;
import co.allalio.mventasg.services.SendPendCollectionPhotoService;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.woosim.bt.WoosimPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick; the TextWatcher callbacks below are left empty.
 */
public class InvoiceSupportActivity extends BaseBottomNavigationPrincipal implements TextWatcher, View.OnClickListener {

    /**
     * Charset name passed to every WoosimPrinter.saveSpool call in this class.
     */
    private static final String EUC = "UTF-8";
    /**
     * Status per selected invoice ("T" or "P"), index-aligned with Aux_selectedInvoices, held for
     * the remote path until the collection is stored; it is the same array the local split
     * produced, not a copy.
     */
    private String[] Aux_collectionStatus;
    /**
     * Collection built by saveCollection on the remote path. UpCollectionBestBuy draws its value
     * down while allocating, and sendDocReceiver restores value, term and observation from
     * preferences before it is stored.
     */
    private Collection Aux_recaudo;
    /**
     * Copies of the ticked invoices carrying their full balances, made in dialogConfirmCollection;
     * the remote allocation and the remote detail rows read from these.
     */
    private List<Invoice> Aux_selectedInvoices;
    CustomerDAO customerDAO;
    Button gotoPayment;
    LinearLayout payment;
    /**
     * Shared dialog: onCreate, photo and dialogConfirmCollection each replace it or set new
     * content on it, so only one of these dialogs exists at a time.
     */
    Dialog dialogC;
    /**
     * Image view of the photo slot last tapped; photo sets it and the picker or capture result
     * draws the image into it.
     */
    ImageView myImage;
    /**
     * Read from preference COMPANY_PRINTER; only the value 1, together with printerState, lets a
     * delivered local collection be printed.
     */
    private int printerChecK;
    private WoosimPrinter woosim;
    private byte[] cardData;
    private String selectedCustomerId;
    /**
     * Preference SYNC_BEST_BUY read as a byte; the value 1 sends saveCollection down the remote
     * payment path instead of the local save.
     */
    private byte bestBuySync;
    private Customer customerSeleccionado;
    private List<Invoice> invoices;
    /**
     * Refreshed from collectionHistoryDAO after a receipt is saved in createMessageToPrint.
     */
    private List<CollectionHistory> collectionHistories;
    private CollectionHistoryDAO collectionHistoryDAO;
    /**
     * Invoices ticked in the fragment, kept in tick order; the amount split in
     * dialogConfirmCollection follows this order.
     */
    private List<Invoice> selectedInvoices;
    /**
     * indexfile chooses the slot in files (local image paths) and nFiles (upload names);
     * saveCollection skips slots whose path was never set and keeps the two arrays paired by
     * position.
     */
    private int indexfile = 0;
    private String[] files = {"", "", "", "", "", ""};
    private String[] nFiles = {"", "", "", "", "", ""};
    private List<Bank> banks = null;
    private Context context;
    private Context contextm;
    private DataUtil dataUtil;
    private InvoiceDAO invoiceDAO;
    private String TAG = "LFActivity.java";
    /**
     * True while LoadNextPage is reloading the invoice list.
     */
    private boolean loading = false;
    private boolean printerState;
    /**
     * Token and session read from preferences TOKEN_BEST_NUY and SESION_BEST_NUY once the token
     * service reports success; both default to "0".
     */
    private String tokenBestBuy = "";
    private String sesionIdBestBuy = "";
    ListInvoiceSupportFragment fragment;
    private BankDAO bankDAO = null;
    private InvoiceFragmentListener fragmentListener;
    public int listSize;
    private boolean isPendingProcess = false;
    private View btn_send;
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private Spinner sp_payment_method;
    private EditText etConsignmentDate;
    private EditText etConsignmentNumber;
    private EditText et_bank_name;
    private EditText et_bank_name_account;
    private EditText et_consignment_value;
    private EditText et_observation;
    private EditText etAddTotalValue;
    private EditText etConsignmentValue;
    /**
     * Today's date, used only as the date picker's starting selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Salesperson code from preference "cod"; it goes into the collection record, the photo upload
     * names and both printed receipts.
     */
    private String userCode = "0";
    /**
     * Interest total: summed while the payment request is built, reduced for entries without a
     * receipt number when the response is parsed, then printed on the receipt.
     */
    private long intereses_pagados = 0;

    /**
     * The picked image is copied into Pictures/AllaLio under a timestamped name. The copy's
     * path fills the current photo slot, given by indexfile. A copy failure is rethrown as a
     * RuntimeException.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);

            // Obtener la ruta de la imagen seleccionada
            String[] filePathColumn = {"_data"};
            // Asks the media store for the file path column of the picked URI, since the copy
            // below works on a File rather than on a content URI.
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            String mFilePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();

            // mkdirs creates the folder on first use and does nothing when it already exists.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AllaLio");
            folder.mkdirs();

            // Obtener el archivo fuente (la imagen seleccionada)
            File originalFile = new File(mFilePath);

            // Crear un nuevo archivo destino en la carpeta de la galería
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
            String timestamp = dateFormat.format(new Date());
            // The name has one-second resolution, so two picks within the same second target the
            // same file and the second copy overwrites the first.
            File copiedFile = new File(folder, "IMG_" + timestamp + ".jpg");

            // Verificar si el archivo de destino es el mismo que el archivo fuente
            if (!originalFile.equals(copiedFile)) {
                try {
                    copyFile(originalFile, copiedFile);
                } catch (IOException e) {
                    // A copy error leaves the callback here, before the preference or any photo
                    // slot is touched.
                    throw new RuntimeException(e);
                }
                mFilePath = copiedFile.toString();
            }
            // Guardar la ruta de la imagen en las preferencias
            dataUtil.putSaveString("fileuristring", mFilePath);
            Toast.makeText(this, "Foto agregada con éxito", Toast.LENGTH_SHORT).show();
            dataUtil.savePreferences();

            // Obtener el File para trabajar con la imagen
            Intent intent = getIntent();
            File mFile = new File(mFilePath, "");

            // Guardar la imagen en los arrays
            files[indexfile] = mFilePath;
            // setPhotoName runs again for the log line, so the logged name can differ from the
            // stored one when the second changes in between.
            nFiles[indexfile] = setPhotoName();
            Log.i("prueba Image", setPhotoName());

            // Mostrar la imagen si existe
            if (mFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
                myImage.setImageBitmap(myBitmap);
            }

        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    });

    /**
     * Streams source into destination through a 1 KB buffer until read returns -1 at end of file.
     * FileOutputStream truncates an existing destination, and try-with-resources closes both
     * streams whether or not the copy fails.
     */
    public static void copyFile(File source, File destination) throws IOException {
        try (FileInputStream fis = new FileInputStream(source);
             FileOutputStream fos = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        }
    }

    /**
     * Sets up toolbar, views, DAOs and preference values, then loads the customer and the
     * customer's invoices. Every early return below leaves invoices unset, so the list stays
     * empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The screen is held in portrait and kept on while this activity is showing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(R.string.Collections);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back navigation opens ToolsActivity and finishes this activity instead
                        // of returning to the previous screen.
                        Intent intent = new Intent(getApplicationContext(), ToolsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

        // The list fragment comes from the layout; it is retained across configuration changes and
        // receives invoice lists through InvoiceFragmentListener.
        fragment = (ListInvoiceSupportFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = (InvoiceFragmentListener) fragment;

        context = this;
        contextm = this;
        dataUtil = new DataUtil(this);
        invoiceDAO = new InvoiceDAO(this);
        dialogC = new Dialog(this, R.style.BackgroundOff);

        payment = (LinearLayout) findViewById(R.id.payment);
        gotoPayment = (Button) findViewById(R.id.btn_go_to_payment);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) findViewById(R.id.tv_title2);

        etConsignmentDate = (EditText) findViewById(R.id.et_consignment_date);
        etConsignmentNumber = (EditText) findViewById(R.id.et_consignment_number);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_bank_name_account = (EditText) findViewById(R.id.et_bank_name_account);
        et_consignment_value = (EditText) findViewById(R.id.et_consignment_value);

        et_observation = (EditText) findViewById(R.id.et_observation);
        selectedInvoices = new ArrayList<>();

        sp_payment_method = (Spinner) findViewById(R.id.sp_payment_method);

        // These reads share one try: an exception only logs, leaving the defaults from the field
        // declarations, and any DAO not yet created stays null.
        try {
            printerChecK = dataUtil.getInt("COMPANY_PRINTER", 0);
            printerState = dataUtil.getBoolean("PRINTER_STATE", false);
            userCode = dataUtil.getString("cod", "0");
            collectionHistoryDAO = new CollectionHistoryDAO(getApplicationContext());
            customerDAO = new CustomerDAO(getApplicationContext());
            Log.i("paso ***", "" + selectedCustomerId);
            bestBuySync = (byte) dataUtil.getInt("SYNC_BEST_BUY", 0);
        } catch (Exception e) {
            Log.i("prueba ****", e.getMessage());
        }

        try {
            // The customer is looked up by the code saved under "selectedcustomercode", with "0"
            // as the fallback when nothing was saved.
            customerSeleccionado = customerDAO.getCustomerInformation(dataUtil.getString("selectedcustomercode", "0"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 219", Toast.LENGTH_LONG).show();
            return;
        }

        if (customerSeleccionado != null) {

            dataUtil.putSaveString("selectedcustomeridentification", customerSeleccionado.getDocumentId());

            try {
                selectedCustomerId = dataUtil.getString("selectedcustomercode", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
                return;
            }

            // With the fallback code "0" setup stops here, before payment methods and invoices are
            // loaded.
            if (selectedCustomerId.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
                return;
            }

            //set payment methods
            PaymentMethodDAO paymentMethodDAO = new PaymentMethodDAO(this);
            // Only the names reach the spinner, so a spinner position matches the same position in
            // paymentMethodList.
            List<PaymentMethod> paymentMethodList = paymentMethodDAO.list();

            if (paymentMethodList.size() > 0) {
                int i = 0;
                String[] paymentMethodNames = new String[paymentMethodList.size()];
                String[] paymentMethodCodes = new String[paymentMethodList.size()];
                for (PaymentMethod pm : paymentMethodList) {
                    paymentMethodCodes[i] = pm.getCodigo() + "";
                    paymentMethodNames[i] = pm.getNombre();
                    i++;
                }

                ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item,
                        paymentMethodNames);
                adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_payment_method.setAdapter(adp1);
            } else {
                Toast.makeText(context, "No payment methods", Toast.LENGTH_LONG).show();
                return;
            }

            // Gaining focus opens the date picker, so the date is normally entered through the
            // dialog.
            etConsignmentDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        openDialogDate();
                    }
                }
            });

            // A fresh dialog replaces the one made above, with no title bar and cancelable.
            dialogC = new Dialog(this, R.style.BackgroundOff);
            dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogC.setCancelable(true);
            payment.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Invoices are loaded on the main thread; getData returns an empty list when the DAO
            // throws.
            invoices = getData();
            fragmentListener.addAllToList(invoices);

        } else {
            Toast.makeText(this, "Error getting customer from db", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * All three receivers are unregistered here, covering any asynchronous step still pending when
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(collectionDeliveryRecevier);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getLoginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendDocReceiver);
        super.onDestroy();
    }

    /**
     * Opens a date picker preset to today and writes the chosen date as year-month-day into the
     * consignment date field.
     */
    public void openDialogDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {

                        // DatePicker months start at 0, hence month + 1, and month and day below
                        // 10 get a leading zero, so month index 8 and day 4 give -09-04 after the
                        // year.
                        etConsignmentDate.setText(year + "-"
                                + ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1)))
                                + "-" + ((dayOfMonth) > 9 ? (dayOfMonth) : ("0" + (dayOfMonth))));

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Dispatches by view id. The go-to-payment button swaps the invoice list and the payment panel
     * and relabels itself; the five image buttons set indexfile to slots 4 down to 0 before photo
     * opens its dialog.
     */
    @Override
    public void onClick(View v) {

        if (R.id.btn_go_to_payment == v.getId()) {
            Log.i("preuba", fragment.getView().getVisibility() + "");
            if (fragment.getView().getVisibility() == View.VISIBLE) {
                fragment.getView().setVisibility(View.GONE);
                payment.setVisibility(View.VISIBLE);
                gotoPayment.setText(R.string.msg_goback);
            } else {
                fragment.getView().setVisibility(View.VISIBLE);
                payment.setVisibility(View.GONE);
                gotoPayment.setText(R.string.go_to_payment);
            }
        }
        if (R.id.et_consignment_date == v.getId()) {
            openDialogDate();
        }
        if (R.id.btn_send == v.getId()) {
            dialogConfirmCollection();
        }

        if (R.id.imageDocument5 == v.getId()) {
            indexfile = 4;
            photo(v.getId());
        }

        if (R.id.imageDocument4 == v.getId()) {
            indexfile = 3;
            photo(v.getId());
        }

        if (R.id.imageDocument3 == v.getId()) {
            indexfile = 2;
            photo(v.getId());

        }
        if (R.id.imageDocument2 == v.getId()) {
            indexfile = 1;
            photo(v.getId());
        }
        if (R.id.imageDocument == v.getId()) {
            indexfile = 0;
            photo(v.getId());
        }
    }

    /**
     * Shows the add-photo dialog for the tapped image view. Its first button opens the system
     * photo picker, answered in pickMedia; its second starts CapturePhotoActivity, answered in
     * onActivityResult. Both buttons close the dialog after starting their action.
     */
    public void photo(int id) {

        // Kept so the result callbacks know which view to fill.
        myImage = (ImageView) findViewById(id);
        dialogC.setContentView(R.layout.dialog_twobutton_image_newui);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialogC.setCancelable(false);
        TextView dialogTitle = (TextView) dialogC.findViewById(R.id.title);
        dialogTitle.setText(context.getString(R.string.confirm_add_photo_send));

        TextView txtinfo = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        txtinfo.setText(context.getString(R.string.msg_write_photo));

        Button ok = (Button) dialogC.findViewById(R.id.btn_ok);
        ok.setText(context.getString(R.string.xml_select_photo));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Closed right after launching; the picked image arrives later in pickMedia.
                dialogC.cancel();

            }
        });

        //Capture photo
        Button take = (Button) dialogC.findViewById(R.id.btn_cancel);
        take.setText(context.getString(R.string.tomar_foto));
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, CapturePhotoActivity.class);

                    // onActivityResult does not look at this request code or at the result code.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                dialogC.dismiss();
            }
        });
        dialogC.show();
    }

    /**
     * Builds the upload name R__ + userCode + _ + yyMMdd_HHmmss + .jpg, so code 57 gives R__57_
     * followed by the timestamp. Names repeat within the same second. If formatting throws, a
     * toast appears and an empty name is returned.
     */
    public String setPhotoName() {
        try {
            //file name
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
            String timestamp = dateFormat.format(new Date());

            String photoName = "R__" + userCode + "_" + timestamp + ".jpg";
            Log.d("setPhotoName", "PhotoName: " + photoName);
            return photoName;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error Getting photo name", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * Handles the CapturePhotoActivity result. An "image" extra fills the current slot with that
     * path and a new upload name, while the preview is drawn from the path under "fileuristring",
     * not from the extra. A null data intent throws, and the exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String mFilePath = dataUtil.getString("fileuristring", "");
            File mFile = new File(mFilePath);

            String f = data.getStringExtra("image");

            if (f != null) {
                files[indexfile] = f;
                nFiles[indexfile] = setPhotoName();
                Log.i("prueba Image", setPhotoName());
                if (mFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
                    myImage.setImageBitmap(myBitmap);
                }
            }
            Log.i("prueba***", dataUtil.getString("fileuristring", ""));
        } catch (Exception e) {
            Log.i("prueba error", e.getMessage());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice_support1;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_planning;
    }

    /**
     * Reloads the customer's invoices off the main thread after a one-second pause, showing the
     * progress bar and setting loading meanwhile, then hands the list to the fragment on the main
     * thread.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            //get data
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("LScheduleActivity.java", e.getMessage());
            }
            // The invoices field is assigned on the worker thread; onPostExecute reads it after
            // doInBackground returns.
            invoices = getData();

            return null;
        }

        @Override
        protected void onPostExecute(final String res) {

            progressBar.setVisibility(View.GONE);
            // The new list goes to the fragment; selectedInvoices is left as it was.
            fragmentListener.addAllToList(invoices);
            loading = false;
            if (!isPendingProcess)
                Log.i("prueba", "paso aqui2");
        }
    }

    /**
     * Validates the payment panel, splits the entered amount over the ticked invoices and shows a
     * read-only summary; only its continue button calls saveCollection.
     */
    private void dialogConfirmCollection() {
        // The "idr" preference decides which fields are required: "542" and "543" need only amount
        // and date, any other value also needs consignment number, bank name and account.
        String idr = dataUtil.getString("idr", "0");

        // con idr 542 y 543 solo se exigen valor y fecha de consignación
        if (idr.equalsIgnoreCase("542")  || idr.equalsIgnoreCase("543")){
            // A value of exactly "0" counts as missing for both amount and date.
            if (et_consignment_value.getText().toString().trim().isEmpty() ||
                    et_consignment_value.getText().toString().trim().equalsIgnoreCase("") ||
                    et_consignment_value.getText().toString().trim().equalsIgnoreCase("0") ||
                    etConsignmentDate.getText().toString().trim().isEmpty() ||
                    etConsignmentDate.getText().toString().trim().equalsIgnoreCase("") ||
                    etConsignmentDate.getText().toString().trim().equalsIgnoreCase("0")) {

                Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                return;
            }
        }else{
            if (etConsignmentNumber.getText().toString().trim().isEmpty() ||
                    etConsignmentNumber.getText().toString().trim().equalsIgnoreCase("") ||

                    et_bank_name.getText().toString().trim().isEmpty() ||
                    et_bank_name.getText().toString().trim().equalsIgnoreCase("") ||

                    et_bank_name_account.getText().toString().trim().isEmpty() ||
                    et_bank_name_account.getText().toString().trim().equalsIgnoreCase("") ||

                    et_consignment_value.getText().toString().trim().isEmpty() ||
                    et_consignment_value.getText().toString().trim().equalsIgnoreCase("") ||
                    et_consignment_value.getText().toString().trim().equalsIgnoreCase("0") ||

                    etConsignmentDate.getText().toString().trim().isEmpty() ||
                    etConsignmentDate.getText().toString().trim().equalsIgnoreCase("") ||
                    etConsignmentDate.getText().toString().trim().equalsIgnoreCase("0")) {

                Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Fixed positions used from here on: 0 consignment number, 1 bank name, 2 account, 3
        // amount, 4 observation.
        String[] dataCollection = {etConsignmentNumber.getText().toString().trim(),
                et_bank_name.getText().toString().trim(),
                et_bank_name_account.getText().toString().trim(),
                et_consignment_value.getText().toString().trim(),
                et_observation.getText().toString().trim()};

        double totalToCollect = 0;
        double totalToCollectFinal = 0;
        String RecaudoObservationFinal;
        // The total owed is the sum of the ticked balances; with nothing ticked it is 0 and the
        // check below stops.
        for (Invoice invoice : selectedInvoices)
            totalToCollect += invoice.getBalance();

        if (totalToCollect <= 0) {
            Toast.makeText(context, "Invalid total balance: " + totalToCollect, Toast.LENGTH_LONG).show();
            return;
        }

        String RecaudoObservation;
        double valueToCollect;

        // Non-numeric text ends here with a toast. valueToCollect is consumed by the split below,
        // while totalToCollectFinal keeps the amount as entered.
        try {
            valueToCollect = Double.parseDouble(dataCollection[3]);
            totalToCollectFinal = Double.parseDouble(dataCollection[3]);
            RecaudoObservation = dataCollection[4];
            RecaudoObservationFinal = RecaudoObservation;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Exception parsing value: invalid value", Toast.LENGTH_LONG).show();
            return;
        }


        //validate if value to collect is higher than total
        if (valueToCollect > totalToCollect) {
            Toast.makeText(context, context.getString(R.string.msg_collection_validation_value), Toast.LENGTH_LONG).show();
            return;
        }

        //set collection status to each selected invoice
        String[] collectionStatus = new String[selectedInvoices.size()];
        for (int i = 0; i < selectedInvoices.size(); i++)
            collectionStatus[i] = "P"; // P = collected

        // Walks the invoices in tick order and marks T each one the remaining amount fully covers,
        // subtracting its balance. Balances 100, 50, 80 with 170 entered give T, T, P with 20
        // left. The walk does not stop at the first P: balances 100, 50 with 60 entered give P, T
        // with 10 left.
        int i = 0;
        for (Invoice invoice : selectedInvoices) {

            if (valueToCollect >= invoice.getBalance()) {
                collectionStatus[i] = "T"; // T = total
                valueToCollect -= invoice.getBalance();
            }
            i++;
        }

        //set status to upload value
        int indexLast = selectedInvoices.size();
        // The remote path keeps this same status array.
        Aux_collectionStatus = collectionStatus;
        // The copies carry full balances and ids; the leftover replacement below happens on
        // detailInvoices, so these copies are not affected by it.
        Aux_selectedInvoices=new ArrayList<Invoice>();
        //Clone array to be able to update value to collect from json response
        for(Invoice invoice2 : selectedInvoices) {
            Invoice dummy = new Invoice();
            dummy.setDocumentType(invoice2.getDocumentType());
            dummy.setDocumentId(invoice2.getDocumentId());
            dummy.setCustomerId(invoice2.getCustomerId());
            dummy.setValue(invoice2.getValue());
            dummy.setBalance(invoice2.getBalance());
            dummy.setExpirationDate(invoice2.getExpirationDate());
            dummy.setDocumentMvId(invoice2.getDocumentMvId());
            dummy.setGenerationDate(invoice2.getGenerationDate());
            Aux_selectedInvoices.add(dummy);
        }
        // A shallow copy: every row is the same Invoice object as in selectedInvoices except the
        // one replaced below.
        final List<Invoice> detailInvoices = new ArrayList<Invoice>(selectedInvoices);
        if (valueToCollect > 0) //at this point if it still is a value to collect, then has to be set to the partly covered invoice
        {
            // The leftover is stored against the last invoice marked P, on a copy, so the selected
            // invoices keep their balances. In the 100, 50, 80 example with 170, the third detail
            // row stores 20.
            int indexPartial = indexLast - 1;
            // A leftover above 0 means at least one invoice is P, since marking all of them T
            // would consume the whole total. The scan stops at the last P or at index 0; with
            // balances 100, 50 and 60 entered it passes the T at index 1 and row 0 stores 10.
            while (indexPartial > 0 && !"P".equals(collectionStatus[indexPartial]))
                indexPartial--;
            Invoice partialInvoice = new Invoice();
            partialInvoice.setDocumentMvId(detailInvoices.get(indexPartial).getDocumentMvId());
            partialInvoice.setBalance(valueToCollect);
            detailInvoices.set(indexPartial, partialInvoice);
        }
        // Effectively final copy for use inside the continue button's listener.
        final double finalTotalToCollect = totalToCollectFinal;
        // Grouped format with two decimals, so 170 shows as 170.00 and 1234.5 as 1,234.50 with
        // English locale symbols.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String strTotalToCollectFinal = "";
        try {
            strTotalToCollectFinal = df.format(totalToCollectFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty string here means formatting threw above.
        if (strTotalToCollectFinal.equalsIgnoreCase("")) {
            Toast.makeText(context, "Error formatting total to collect: " + totalToCollect, Toast.LENGTH_LONG).show();
            return;
        }

        // msgAccounting uses the on-screen labels; msgAccounting_2 uses the print labels and
        // becomes part of the body saved for printing.
        String msgAccounting = "\n\n" + context.getString(R.string.msg_consignment_number) + ": " + dataCollection[0]
                + "\n" + context.getString(R.string.bank_name) + ": " + dataCollection[1]
                + "\n" + context.getString(R.string.bank_number) + ": " + dataCollection[2];

        String msgAccounting_2 = "\n\n" + context.getString(R.string.msg_consignment_number_print) + ": " + dataCollection[0]
                + "\n" + context.getString(R.string.bank_name) + ": " + dataCollection[1]
                + "\n" + context.getString(R.string.bank_number_print) + ": " + dataCollection[2];


        String msg =
                context.getString(R.string.ask_finish_collection)
                        + msgAccounting
                        + "\n\n" + context.getString(R.string.msg_total_collection) + ": " + strTotalToCollectFinal
                        + "\n" + context.getString(R.string.msg_reca_obs) + ": " + RecaudoObservationFinal;

        String msg_2 = msgAccounting_2
                + "\n" + context.getString(R.string.msg_total_collection) + ": " + strTotalToCollectFinal;


        // Head and body are saved in preferences so collectionDeliveryRecevier can print them once
        // the service reports a successful delivery.
        dataUtil.putSaveString("MSG_ACCOUNTING_HEAD", "\n" + "Consignacion");
        dataUtil.putSaveString("MSG_ACCOUNTING_BODY", msg_2);
        // The summary gets its own new dialog, replacing whatever dialogC held.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(true);

        dialogC.setContentView(R.layout.dialog_4_edittext_customized_two_button_newui);

        final ImageView icVisitError = (ImageView) dialogC.findViewById(R.id.icAlert);
        icVisitError.setVisibility(View.GONE);

        TextView dialogTitle = (TextView) dialogC.findViewById(R.id.title);
        dialogTitle.setText(context.getString(R.string.msg_attention_print));

        TextView txt = (TextView) dialogC.findViewById(R.id.txtsubtitle);
        txt.setText(context.getString(R.string.ask_finish_advance1));
        txt.setVisibility(View.VISIBLE);

        TextView txt5 = (TextView) dialogC.findViewById(R.id.txtsubtitle2);
        txt5.setText(context.getString(R.string.ask_finish_advance2));
        txt5.setVisibility(View.VISIBLE);


        TextView txtVal = (TextView) dialogC.findViewById(R.id.txtinfo_val);
        txtVal.setText(context.getString(R.string.msg_total_advance));

        // Each summary field is disabled, so the values shown cannot be changed from the dialog.
        EditText etVal = (EditText) dialogC.findViewById(R.id.et_msg_write_val);
        etVal.setText("$" + strTotalToCollectFinal);
        etVal.setEnabled(false);

        TextView txtinfo1 = (TextView) dialogC.findViewById(R.id.txtinfo);
        txtinfo1.setText(context.getString(R.string.msg_consignment_number));

        EditText et1 = (EditText) dialogC.findViewById(R.id.et_msg_write);
        et1.setText(dataCollection[0]);
        et1.setEnabled(false);

        TextView txtinfo2 = (TextView) dialogC.findViewById(R.id.txtinfo_2);
        txtinfo2.setText(context.getString(R.string.bank_name));

        EditText et2 = (EditText) dialogC.findViewById(R.id.et_msg_write_2);
        et2.setText(dataCollection[1]);
        et2.setEnabled(false);

        TextView txtinfo3 = (TextView) dialogC.findViewById(R.id.txtinfo_3);
        txtinfo3.setText(context.getString(R.string.bank_number));

        EditText et3 = (EditText) dialogC.findViewById(R.id.et_msg_write_3);
        et3.setText(dataCollection[2]);
        et3.setEnabled(false);

        TextView txtinfo4 = (TextView) dialogC.findViewById(R.id.txtinfo_4);
        txtinfo4.setText(context.getString(R.string.msg_reca_obs));

        EditText et4 = (EditText) dialogC.findViewById(R.id.et_msg_write_4);
        et4.setText(RecaudoObservationFinal);
        et4.setEnabled(false);

        // btn1 carries the cancel label and only closes the dialog.
        Button yes = (Button) dialogC.findViewById(R.id.btn1);
        yes.setText(context.getString(R.string.confirm_cancel));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button no = (Button) dialogC.findViewById(R.id.btn2);
        no.setText(context.getString(R.string.confirm_continue));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                dialogC.dismiss();
                // Term "4" is the only term passed to saveCollection, so the consignment branch is
                // always taken. detailInvoices carries the leftover for the partly covered
                // invoice here.
                saveCollection(finalTotalToCollect, "4", detailInvoices, dataCollection, collectionStatus, RecaudoObservationFinal);
            }
        });

        dialogC.show();

    }

    /**
     * Builds the Collection record and queues every filled photo for upload. Then it either stores
     * the record with one detail row per invoice and starts SendCollectionService, or, when
     * bestBuySync is 1, parks it in Aux_recaudo and starts the token request. Any unexpected
     * exception ends in the "Error 490" toast.
     */
    private void saveCollection(double value, String term, List<Invoice> selectedInvoices, String[] dataCollection, String[] collectionStatus, String RecaudoObservationFinal) {

        try {
            CollectionDAO collectionDAO = new CollectionDAO(this);
            // The new id is one above the highest id the DAO reports.
            int collectionId = collectionDAO.lastId() + 1;

            String collectionDate;

            try {
                //get collection date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                collectionDate = sdf.format(new Date());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
                return;
            }


            // Unfilled slots are skipped while paths and names are collected in the same order.
            List<String> list = new ArrayList<String>();
            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i < this.files.length; i++) {

                if (!this.files[i].equalsIgnoreCase("")) {
                    list.add(this.files[i]);
                    list2.add(this.nFiles[i]);
                }
            }

            String nameFile = "";
            // One SendPendCollectionPhotoService start per photo; names are joined with commas and
            // no trailing comma, so two photos give nameA,nameB.
            for (int j = 0; j < list.size(); j++) {
                Intent msgIntent = new Intent(context, SendPendCollectionPhotoService.class);
                msgIntent.putExtra("multi", true);
                msgIntent.putExtra("file", list.get(j));
                msgIntent.putExtra("nFile", list2.get(j));
                context.startService(msgIntent);
                if (list.size() - 1 != j)
                    nameFile += list2.get(j) + ",";
                else
                    nameFile += list2.get(j);
            }

            String checkNumber = "0";
            String bankName = "0";
            String bankNumber = "0";
            String consignmentNumber = "0";

            // The term decides which fields are stored: "2" and "3" fill the check number, "4" the
            // consignment number, and any other term leaves all three at "0".
            if (term.equalsIgnoreCase("2")) //check
            {
                checkNumber = dataCollection[0];
                bankName = dataCollection[1];
                bankNumber = dataCollection[2];
            }

            if (term.equalsIgnoreCase("3")) //check
            {
                checkNumber = dataCollection[0];
                bankName = dataCollection[1];
                bankNumber = dataCollection[2];

            }

            if (term.equalsIgnoreCase("4")) //bank
            {
                consignmentNumber = dataCollection[0];
                bankName = dataCollection[1];
                bankNumber = dataCollection[2];

            }

            // The delivery receiver is registered on both branches and unregisters itself after
            // handling its result.
            if (collectionDeliveryRecevier != null){
                LocalBroadcastManager.getInstance(this).registerReceiver(collectionDeliveryRecevier, new IntentFilter("co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT"));
            }


            //SAVE DATA COLLECTIONS FOR LOCAL SAVE aund all BEST BUY
            Collection collection = new Collection();
            collection.setId(collectionId);
            collection.setSalesmanId(userCode);
            collection.setCustomerId(selectedCustomerId);
            collection.setValue(value);
            collection.setTerm(term);
            collection.setDate(collectionDate);
            collection.setStatus(false);
            collection.setConfirmation(true);
            collection.setGottenId("0");
            collection.setConsigned(false);
            collection.setCheckNumber(checkNumber);
            collection.setBankName(bankName);
            collection.setBankNumber(bankNumber);
            collection.setConsignmentNum(consignmentNumber);
            collection.setRecaudoObservation(RecaudoObservationFinal);
            // The entered date is stored with a trailing space appended.
            String consignmentDate;

            try {
                consignmentDate = etConsignmentDate.getText().toString() + " ";
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
                return;
            }

            collection.setConsignment_date(consignmentDate);
            collection.setPhotoName(nameFile);
            collection.setPhotoLocalName("sdsd");
            collection.setCollection_type("S");


            // Remote path: nothing is stored yet. Total, term and observation go to preferences
            // because UpCollectionBestBuy drains Aux_recaudo's value while allocating, and
            // sendDocReceiver restores them from there.
            if(bestBuySync == 1){
                if (App.woosim != null) {
                    woosim = App.woosim;
                }
                // A missing printer only triggers a warning toast; the payment flow still starts.
                if (woosim == null) {
                    Toast.makeText(context, "NO CONECTADO A LA IMPRESORA", Toast.LENGTH_LONG).show();
                }

                this.Aux_recaudo=collection;
                dataUtil.putSaveString("FINAL_COLLECTION_TOTAL", value+"");
                dataUtil.putSaveString("FINAL_COLLECTION_PAY_METHOD", term);
                dataUtil.putSaveString("FINAL_COLLECTION_OBSERVATIONS", RecaudoObservationFinal);
                /*CONECTING TO BEST BUY TO PAY*/
                getLoginBestBuy();
            }else {

                // Local path: the collection row is saved first; if that fails, no detail rows are
                // written and no service starts.
                if (!collectionDAO.save(collection)) {
                    Toast.makeText(this, "Error storing collection", Toast.LENGTH_LONG).show();
                    return;
                }

                // One CollectionDetail instance is refilled and saved for each invoice, taking its
                // status from collectionStatus at the same index.
                CollectionDetail collectionDetail = new CollectionDetail();
                CollectionDetailDAO collectionDetailDAO = new CollectionDetailDAO(context);

                boolean error = false;
                int i = 0;

                for (Invoice invoice : selectedInvoices) {
                    collectionDetail.setColllectionId(collection.getId());
                    collectionDetail.setInvoiceId(invoice.getDocumentMvId());
                    // For the partly covered invoice this is the leftover amount.
                    collectionDetail.setValue(invoice.getBalance());
                    collectionDetail.setStatus(collectionStatus[i]);
                    //save collection detail
                    if (!collectionDetailDAO.save(collectionDetail))
                        error = true;
                    i++;

                }

                // A failed detail save only shows a toast; the saved collection row stays and
                // SendCollectionService is not started.
                if (error) {
                    Toast.makeText(this, "Error storing collection details", Toast.LENGTH_LONG).show();
                }else{
                    //send collection on background
                    dataUtil.putSaveLong("SELECTED_COLLECTION_ID", collection.getId());
                    if (collectionDeliveryRecevier != null){
                        LocalBroadcastManager.getInstance(this).registerReceiver(collectionDeliveryRecevier, new IntentFilter("co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT"));
                    }
                    Intent msgIntent = new Intent(context, SendCollectionService.class);
                    context.startService(msgIntent);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 490", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prints the local collection receipt: a header with strCollection, then user, customer id and
     * name, current date and strRecaudo, a separator and spacing. Text is spooled in that order
     * and sent by printSpool at the end. Returns with a toast when no printer is connected.
     */
    private void printAccountig_2inch(String strCollection, String strRecaudo) {
        if (App.woosim != null) {
            woosim = App.woosim;
        }

        if (woosim == null) {
            Toast.makeText(context, "NO CONECTADO A LA IMPRESORA", Toast.LENGTH_LONG).show();
            return;
        }

        String msg;
        String strDate;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            strDate = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
            strDate = "0000-00-00 00-00-00";
        }

        // The customer is reloaded by selectedCustomerId so the receipt uses the stored name and
        // document id.
        customerSeleccionado=customerDAO.getCustomerInformation(selectedCustomerId);
        String customerId = customerSeleccionado.getDocumentId();
        String customerName = customerSeleccionado.getName();

        msg = context.getString(R.string.lb_usuario) + ": " + userCode + "\r\n"
                + context.getString(R.string.print_id_customer) + " " + customerId + "\r\n"
                + context.getString(R.string.msg_customer) + ": " + customerName
                + "\r\n" + "Fecha: " + strDate + " ";

        msg += strRecaudo;

        byte[] cmd = new byte[2];

        // Initialize printer
        cmd[0] = 0x1B;
        cmd[1] = 0x40;
        woosim.controlCommand(cmd, cmd.length);

        woosim.saveSpool(EUC, "      Collection" + "\r\n" + strCollection + "\r\n", 0x11, true);
        woosim.saveSpool(EUC, msg + "\r\n", 0x00, false);
        woosim.saveSpool(EUC, "--------------------------------" + "\r\n", 0x00, false);
        cmd = new byte[1];
        cmd[0] = 0x0A;
        woosim.controlCommand(cmd, cmd.length);
        woosim.saveSpool(EUC, "\r\n" + "\r\n", 0x00, true);
        cmd = new byte[1];
        cmd[0] = 0x0C;
        woosim.controlCommand(cmd, cmd.length);
        woosim.printSpool(true);

        cardData = null;
    }

    /**
     * First step of the remote path: registers getLoginReceiver for the token result, then starts
     * GetTokenService with notify_all set to false.
     */
    public void getLoginBestBuy(){

        if(getLoginReceiver!=null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(getLoginReceiver, new IntentFilter("co.movilentas.mvtransg.TOKEN_BEST_BUY_RESULT"));
        }

        Intent msgIntent = new Intent(this, GetTokenService.class);
        msgIntent.putExtra("notify_all",false);
        startService(msgIntent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //get list of invoices from db
    public List<Invoice> getData() {
        // Starts as an empty list so a DAO exception returns an empty list rather than null.
        List<Invoice> invoiceList = new ArrayList<Invoice>();
        try {
            invoiceList = invoiceDAO.listWithBalance(selectedCustomerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Toggles the invoice at a list position in selectedInvoices, adding it when absent and
     * removing it when present, found through indexOf and therefore Invoice.equals. The payment
     * button is enabled at full opacity only while at least one invoice is ticked. Positions index
     * the invoices field, so it must match the list shown in the fragment.
     */
    public void fragmentChecked(int position, boolean created) {
        //get selected invoice

        Invoice invoice = invoices.get(position);
        int pos = selectedInvoices.indexOf(invoices.get(position));
        if (pos == -1) {
            selectedInvoices.add(invoices.get(position));
        } else {
            selectedInvoices.remove(pos);
        }
        if (selectedInvoices.size() == 0) {
            gotoPayment.setEnabled(false);
            gotoPayment.setAlpha((float) 0.5);
        } else {
            gotoPayment.setEnabled(true);
            gotoPayment.setAlpha((float) 1.0);
        }

    }
    /**
     * Builds the PAY_DOC_WS request and starts SendDocService. It walks Aux_selectedInvoices in
     * order, reloads each invoice from the database and splits Aux_recaudo's value into interest
     * first, then document value, stopping once the money runs out. canPagos is the size of the
     * selectedInvoices parameter, while pagos can hold fewer entries when the walk stops early.
     */
    public void UpCollectionBestBuy(Collection recaudo, List<Invoice> selectedInvoices){

            JSONObject anuncioJSON = new JSONObject();
            JSONObject JSTransaccion = new JSONObject();
            InvoiceDAO this_invoice = new InvoiceDAO(this);
            tokenBestBuy = dataUtil.getString("TOKEN_BEST_NUY", "0");
            sesionIdBestBuy = dataUtil.getString("SESION_BEST_NUY", "0");

            String msgAccounting = "Procesando el pago, por favor espere";
            Toast.makeText(context, msgAccounting, Toast.LENGTH_LONG).show();

            JSONArray pagos = new JSONArray();
            // "yyy" prints the full year, because SimpleDateFormat treats any year pattern length
            // other than two as the full number.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyy");
            String today = simpleDateFormat.format(new Date());
            String telefono = dataUtil.getString("USER_PHONE", "nophone");
            String identificacion = dataUtil.getString("USER_IDENTIFICATION", "noidentification");

            try {
                anuncioJSON.put("command", "PAY_DOC_WS");
                anuncioJSON.put("fechaTx", today);
                anuncioJSON.put("mensaje", "Metodo ejecutado exitosamente.");
                anuncioJSON.put("token", tokenBestBuy);
                anuncioJSON.put("idSesion", sesionIdBestBuy);
                anuncioJSON.put("cajeroOrigen", identificacion);
                anuncioJSON.put("cajaOrigen", telefono);
                anuncioJSON.put("cliente", customerSeleccionado.getDocumentId() + "");
                anuncioJSON.put("canPagos", selectedInvoices.size());
                // auxRecuado is the same object as Aux_recaudo, so every subtraction below changes
                // the pending collection's value.
                Collection auxRecuado = Aux_recaudo;
                List<Invoice> auxSelectedInvoices = Aux_selectedInvoices;
                // Reset for each request; the walk adds every interest amount it pays.
                intereses_pagados=0;
                for (Invoice item: auxSelectedInvoices ) {

                    Invoice invoiceItem = this_invoice.getOneByMvId(item.getDocumentMvId());
                    String daysExpired = MvUtil.getDayExpired(invoiceItem.getExpirationDate());
                    // Document ids are split on '-': the first part, parsed as an int, is sent as
                    // both idcrediservice and indiceDocumento, and the second as numdoc, so 123-45
                    // gives 123 and 45. Fewer than two parts or a non-numeric first part throws an
                    // exception that the JSON catch does not handle.
                    String[] invoiceId = invoiceItem.getDocumentId().split("-");
                    JSONObject JSpago = new JSONObject();
                    JSpago.put("idcrediservice", Integer.parseInt(invoiceId[0]));
                    JSpago.put("cliente", customerSeleccionado.getDocumentId());
                    JSpago.put("detalleCliente", customerSeleccionado.getName() + "");
                    JSpago.put("detalleDocumento", "PAGO SERVICIO EJEMPLO");
                    JSpago.put("fechaVencimiento", invoiceItem.getExpirationDate());
                    JSpago.put("indiceDocumento", Integer.parseInt(invoiceId[0]));
                    JSpago.put("numdoc", invoiceId[1] + "");
                    JSpago.put("tipoDocumento",  "020");
                    // Year and period are the first two '-'-separated parts of the generation
                    // date.
                    JSpago.put("anno", invoiceItem.getGenerationDate().split("-")[0]);
                    JSpago.put("periodo",invoiceItem.getGenerationDate().split("-")[1]);
                    JSpago.put("valorOtros", 0);
                    JSpago.put("diasMora", Integer.parseInt(daysExpired));
                    // Interest is balance minus value. With 150 to pay: balance 120 and value 100
                    // give interest 20, paid first (130 left), then the value 100 (30 left); a
                    // next invoice with balance and value 80 has interest 0, takes the else
                    // branch, gets interest 0 and document 30, and the walk stops.
                    double interesesItem = invoiceItem.getBalance() - invoiceItem.getValue();
                    // When the balance is below the value there is no interest, and the whole
                    // balance is sent as document value. When the remaining amount is smaller,
                    // only the remaining amount is sent and the loop stops.
                    if (interesesItem < 0 ){
                        JSpago.put("valorInteres",0);
                        if (auxRecuado.getValue() >= invoiceItem.getBalance()) {
                            JSpago.put("valorDocumento", invoiceItem.getBalance());
                            auxRecuado.setValue(auxRecuado.getValue() - invoiceItem.getBalance());
                            pagos.put(JSpago);
                        } else {
                            JSpago.put("valorDocumento", auxRecuado.getValue());
                            auxRecuado.setValue(0);
                            pagos.put(JSpago);
                            break;
                        }
                    }else{
                        if(auxRecuado.getValue() >= interesesItem ){
                            JSpago.put("valorInteres", interesesItem);
                            auxRecuado.setValue(auxRecuado.getValue() - interesesItem);
                            intereses_pagados+=interesesItem;
                            if(auxRecuado.getValue() >= invoiceItem.getValue() ){
                                JSpago.put("valorDocumento", invoiceItem.getValue());
                                auxRecuado.setValue(auxRecuado.getValue() - invoiceItem.getValue());
                                pagos.put(JSpago);
                            }else{
                                JSpago.put("valorDocumento", auxRecuado.getValue());
                                auxRecuado.setValue(0);
                                pagos.put(JSpago);
                                break;
                            }
                        }else{
                            // When the money does not cover the interest, all of it is sent as
                            // interest, the document value is 0, and the walk stops.
                            JSpago.put("valorInteres", auxRecuado.getValue());
                            JSpago.put("valorDocumento", 0);
                            intereses_pagados+=auxRecuado.getValue();
                            auxRecuado.setValue(0);
                            pagos.put(JSpago);
                            break;

                        }
                    }
                }
                anuncioJSON.put("pagos", pagos);


                String msjPagar =anuncioJSON.toString();
                // the payload carries the session token, so it is not logged
                Log.d(TAG, "toSend");
                // The receiver is registered before the service starts and unregisters itself
                // after one result.
                if(sendDocReceiver!=null) {
                    LocalBroadcastManager.getInstance(this).registerReceiver(sendDocReceiver, new IntentFilter("co.movilentas.mvtransg.SEND_DOC_BEST_BUY_RESULT"));
                }

                Intent msgIntent = new Intent(context, SendDocService.class);
                msgIntent.putExtra("toSend",msjPagar);

                context.startService(msgIntent);


            } catch (JSONException e) {
                // A JSON error only prints the stack trace: no request is sent and the Aux_ fields
                // stay set.
                e.printStackTrace();
            }
        }


/**
 * Stores the pending remote collection after the payment request came back cancelled, then starts
 * SendCollectionService as the local path does. Detail rows take each invoice's value, not its
 * balance, with statuses paired by index. The Aux_ fields are cleared only when every detail row
 * saves.
 */
public void updateAndSendCollection(){
    CollectionDAO collectionDAO = new CollectionDAO(this);
    // By the time this runs, sendDocReceiver has restored Aux_recaudo's value from preferences.
    if (!collectionDAO.save(Aux_recaudo)) {
        Toast.makeText(this, "Error storing collection", Toast.LENGTH_LONG).show();
        return;
    }

    CollectionDetail collectionDetail = new CollectionDetail();
    CollectionDetailDAO collectionDetailDAO = new CollectionDetailDAO(context);

    boolean error = false;
    int i = 0;

    for (Invoice invoice : Aux_selectedInvoices) {
        collectionDetail.setColllectionId(Aux_recaudo.getId());
        collectionDetail.setInvoiceId(invoice.getDocumentMvId());
        collectionDetail.setValue(invoice.getValue());
        collectionDetail.setStatus(Aux_collectionStatus[i]);
        //save collection detail
        if (!collectionDetailDAO.save(collectionDetail))
            error = true;
        i++;

    }

    if (error) {
        Toast.makeText(this, "Error storing collection details", Toast.LENGTH_LONG).show();
    }else{
        //send collection on background
        dataUtil.putSaveLong("SELECTED_COLLECTION_ID", Aux_recaudo.getId());
        Aux_selectedInvoices=null;
        Aux_collectionStatus=null;
        Aux_recaudo=null;
        if (collectionDeliveryRecevier != null){
            LocalBroadcastManager.getInstance(this).registerReceiver(collectionDeliveryRecevier, new IntentFilter("co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT"));
        }
        Intent msgIntent = new Intent(context, SendCollectionService.class);
        context.startService(msgIntent);

    }
}

    /**
     * Shows the payment error response. Each entry of its novedades array becomes a line of
     * idServicio-numdoc followed by its mensaje. Text that is not JSON or has no novedades array
     * leaves "No data", and a failure part-way keeps the lines read so far.
     */
    public void processError(String msg){
        String helpError="No data";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONArray novedades = jsonObject.getJSONArray("novedades");
            helpError ="";
            for (int i = 0; i < novedades.length(); i++) {
                JSONObject novadadItem = novedades.getJSONObject(i);
                helpError += "\r\n" +novadadItem.getString("idServicio") + "-" + novadadItem.getString("numdoc")  + "\r\n"+novadadItem.getString("mensaje");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle(context.getString(R.string.bb_title_error));
        helpBuilder.setMessage(helpError);
        helpBuilder.setIcon(R.drawable.ic_check);
        helpBuilder.setCancelable(true);
        helpBuilder.setPositiveButton(
                context.getString(R.string.confirm_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        helpBuilder.show();
    }


    /**
     * Turns a successful payment response into receipt text, saves it as a CollectionHistory row
     * and offers print, share or close. Header values come from the impresion array of clave/valor
     * pairs, and each novedades entry adds one line. On a JSONException the dialog still opens
     * with the text built so far.
     */
    public void createMessageToPrint(String messageOri, List<Invoice> selectedInvoices, Collection recaudo){
        String printerMessageShare="";
        try {
            JSONObject jsonObject = new JSONObject(messageOri);
            customerSeleccionado = customerDAO.getCustomerInformation(selectedCustomerId);
            String customerId = customerSeleccionado.getDocumentId();
            String customerName = customerSeleccionado.getName();
            CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
            // Address and phone come from the customer's address with sequence "1", looked up by
            // getMysqlId.
            CustomerAddress cADetail = customerAddressDAO.getAddressbyCustomerSequence((String.valueOf(customerSeleccionado.getMysqlId())), "1");
            String customerAddrees = cADetail.getDireccion();
            String customerPhone = cADetail.getPhone();
            String datePay = "";
            String receiptNumber = "";
            String totalRecaudation = "";
            // parsing header
            JSONArray impresion = jsonObject.getJSONArray("impresion");
            // Unknown claves are ignored; a clave that never appears leaves its value empty.
            for (int i = 0; i < impresion.length(); i++) {
                JSONObject impresionItem = impresion.getJSONObject(i);
                switch (impresionItem.getString("clave")){
                    case "fechaPago":
                        datePay=impresionItem.getString("valor");
                        break;
                    case "consecutivo":
                        receiptNumber=impresionItem.getString("valor");
                        break;
                    case "totalRecaudo":
                        totalRecaudation=impresionItem.getString("valor");
                        break;
                }
            }
            //create message header; "recibocaja" is replaced by the receipt number from the body
            printerMessageShare += "RECIBO DE CAJA Nro.: recibocaja"+"\r\n"
                    + "Fecha: "+datePay+"\r\n"
                    +"\r\n"
                    + context.getString(R.string.print_id_customer) + " " + customerId + "\r\n"
                    + context.getString(R.string.msg_customer) + " " + customerName + "\r\n"
                    + "Direccion: "+customerAddrees +"\r\n"
                    + "Telefono: "+customerPhone +"\r\n"
                    + "\r\n";
            printerMessageShare += "Credito     Cuota   Valor     Vr.Pagado" + "\r\n";

            //Parsing body
            JSONArray novedades = jsonObject.getJSONArray("novedades");
            for (int i = 0; i < novedades.length(); i++) {
                JSONObject novadadItem = novedades.getJSONObject(i);
                String auxNumdoc = novadadItem.getString("numdoc");
                String auxidServicio = novadadItem.getString("idServicio");
                // Entries without numeroReciboPago get a fixed text line, and the matching
                // invoice's positive interest is taken back out of intereses_pagados, so the
                // printed interest covers only entries that carry a receipt number.
                if (!novadadItem.has("numeroReciboPago")){
                    printerMessageShare +=  auxNumdoc + "  "+auxidServicio+ "/-   Cuota pagada"+ "\r\n";
                    for (Invoice item:selectedInvoices) {
                        // An invoice matches when its documentId equals idServicio-numdoc, the
                        // same form UpCollectionBestBuy split on '-'.
                        if (item.getDocumentId().equals(auxidServicio + "-" + auxNumdoc)){
                            if((item.getBalance() - item.getValue()) >0 ){
                                intereses_pagados-=(item.getBalance() - item.getValue());
                            }

                            break;
                        }
                    }

                }else{
                    String auxMsgCuota = novadadItem.getString("msgCuota");
                    String auxNumeroReciboPago = novadadItem.getString("numeroReciboPago");
                    String auxTotalPagado = novadadItem.getString("totalPagado");
                    String valor="";
                    for (Invoice item:selectedInvoices) {
                        if (item.getDocumentId().equals(auxidServicio + "-" + auxNumdoc)){
                                   valor=item.getValue()+"";
                                   break;
                        }
                    }
                    // The placeholder is replaced by the first receipt number found; later entries
                    // no longer find it.
                    if (printerMessageShare.contains("recibocaja")) {
                        printerMessageShare = printerMessageShare.replace("recibocaja", auxNumeroReciboPago);
                    }
                    // msgCuota is split on spaces and words 1 and 3 are printed as n/m, so "a 3 b
                    // 12" prints 3/12; fewer than four words throws an exception the JSON catch
                    // does not handle.
                    printerMessageShare+=auxNumdoc+"  "+auxMsgCuota.split(" ")[1]+"/"+auxMsgCuota.split(" ")[3]+"   $"+valor+"   $"+auxTotalPagado+"\r\n";
                }
            }
            // Printed as a whole number, since intereses_pagados is a long.
            printerMessageShare += "\r\nIntereses: $"+intereses_pagados;
            printerMessageShare += "\r\nTotal Recaudado: $"+totalRecaudation+"\r\n";
            printerMessageShare += "Forma de pago: "+"Efectivo"+"\r\n";
            printerMessageShare += "\r\n";
            printerMessageShare += "Gestor: "+userCode+"\r\n";
            printerMessageShare += "Referencia de pago: "+ receiptNumber+"\r\n";

            CollectionHistory auxColHis = new CollectionHistory();
            auxColHis.setStringCollection(printerMessageShare);
            auxColHis.setCustomerId(selectedCustomerId);
            // totalRecaudo must be integer text; a value such as 150.5 throws
            // NumberFormatException, which the JSON catch does not handle, so no history row is
            // saved and the dialog does not open.
            auxColHis.setTotalPagado(Integer.parseInt(totalRecaudation));
            if (!collectionHistoryDAO.save(auxColHis)) {
                Toast.makeText(context, "Algo salío mal, pero se va a imprimir", Toast.LENGTH_SHORT).show();
            }

            // The in-memory history list is reloaded after the save attempt.
            collectionHistories = collectionHistoryDAO.listAll();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle(context.getString(R.string.msg_attention_print));
        helpBuilder.setMessage(printerMessageShare);
        helpBuilder.setIcon(R.drawable.ic_check);
        helpBuilder.setCancelable(true);
        // Effectively final copy of the text for the button listeners.
        String finalMsg= printerMessageShare;
        helpBuilder.setPositiveButton(
                context.getString(R.string.option_order_print),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if (App.woosim != null) {
                            woosim = App.woosim;
                        }
                        if (woosim == null) {
                            Toast.makeText(context, "NO CONECTADO A LA IMPRESORA", Toast.LENGTH_LONG).show();
                            return;
                        }

                        printBestBuy(finalMsg);
                    }
                });
        helpBuilder.setNegativeButton(context.getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        // Sends the same receipt text as plain text through the system share chooser.
        helpBuilder.setNeutralButton("Compartir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.confirm_reprint));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, finalMsg);
                startActivity(Intent.createChooser(intent, context.getString(R.string.confirm_share)));
                arg0.cancel();
            }
        });

        helpBuilder.show();
    }

    /**
     * Prints the remote payment receipt: a fixed header, the receipt text and a footer, spooled in
     * order and sent by printSpool. Returns with a toast when no printer is connected.
     */
    private void printBestBuy(String finalMsg){
        if (App.woosim != null) {
            woosim = App.woosim;
        }

        if (woosim == null) {
            Toast.makeText(context, "NO CONECTADO A LA IMPRESORA", Toast.LENGTH_LONG).show();
            return;
        }

        byte[] cmd2 = new byte[2];

        cmd2[0] = 0x1B; // Initialize
        cmd2[1] = 0x40;
        woosim.controlCommand(cmd2, cmd2.length);

        woosim.saveSpool(EUC, "EMPRESA EJEMPLO S.A.S" + "\r\n", 0x11, true);
        woosim.saveSpool(EUC, "NIT: 900.000.000-0" + "\r\n" + "CALLE 1 2-34 PISO 1 TEL.5550100" + "\r\n" + "\r\n", 0x00, false);
        woosim.saveSpool(EUC, finalMsg + "\r\n", 0x00, false);
        woosim.saveSpool(EUC, "--Software elaborado por proveedor.example--" + "\r\n", 0x00, false);

        byte[] cmd = new byte[1];
        cmd[0] = 0x0A;
        woosim.controlCommand(cmd, cmd.length);
        woosim.saveSpool(EUC, "\r\n" + "\r\n", 0x00, true);
        cmd = new byte[1];
        cmd[0] = 0x0C;
        woosim.controlCommand(cmd, cmd.length);
        woosim.printSpool(true);

        cardData = null;
    }


    /**
     * Stores the pending remote collection after the payment succeeded, with detail values from
     * each copy's full balance and statuses by index, then starts SendCollectionService. On
     * success it clears the Aux_ fields, so callers must read them beforehand.
     */
    public void saveAndSendCollection(){
        CollectionDAO collectionDAO = new CollectionDAO(this);

        if (!collectionDAO.save(Aux_recaudo)) {
            Toast.makeText(this, "Error storing collection", Toast.LENGTH_LONG).show();
            return;
        }

        CollectionDetail collectionDetail = new CollectionDetail();
        CollectionDetailDAO collectionDetailDAO = new CollectionDetailDAO(context);

        boolean error = false;
        int i = 0;

        for (Invoice invoice : Aux_selectedInvoices) {
            collectionDetail.setColllectionId(Aux_recaudo.getId());
            collectionDetail.setInvoiceId(invoice.getDocumentMvId());
            collectionDetail.setValue(invoice.getBalance());
            collectionDetail.setStatus(Aux_collectionStatus[i]);
            //save collection detail
            if (!collectionDetailDAO.save(collectionDetail))
                error = true;
            i++;

        }

        if (error) {
            Toast.makeText(this, "Error storing collection details", Toast.LENGTH_LONG).show();
        }else{
            //send collection on background
            dataUtil.putSaveLong("SELECTED_COLLECTION_ID", Aux_recaudo.getId());
            Aux_selectedInvoices=null;
            Aux_collectionStatus=null;
            Aux_recaudo=null;
            if (collectionDeliveryRecevier != null){
                LocalBroadcastManager.getInstance(this).registerReceiver(collectionDeliveryRecevier, new IntentFilter("co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT"));
            }
            Intent msgIntent = new Intent(context, SendCollectionService.class);
            context.startService(msgIntent);

        }
    }
    /**
     * Handles SendCollectionService's delivery result. On success it prints the saved accounting
     * head and body when COMPANY_PRINTER is 1, PRINTER_STATE is true and the sync flag, read again
     * from preferences, is not 1, then finishes the activity. On failure it shows a connection
     * alert and the screen stays open.
     */
    private BroadcastReceiver collectionDeliveryRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT")) {
                try {
                    // A missing result extra counts as failure.
                    boolean success = intent.getBooleanExtra("result", false);
                    String message = intent.getStringExtra("message");

                    if (success) {
                        if(printerChecK ==1 && printerState) {

                            String msgHead = dataUtil.getString("MSG_ACCOUNTING_HEAD", "");
                            String msgBody = dataUtil.getString("MSG_ACCOUNTING_BODY", "");
                            bestBuySync = (byte) dataUtil.getInt("SYNC_BEST_BUY", 0);
                            if (bestBuySync != 1) {
                                printAccountig_2inch(msgHead, msgBody);
                            }
                        }
                        // The activity finishes before the success toast, which uses the
                        // receiver's context.
                        finish();
                        Toast.makeText(context, context.getString(R.string.result_collection_ok), Toast.LENGTH_LONG).show();

                    } else {
                        new MvUtil(contextm).showAlert(getString(R.string.mgs_visit_send_error_connection), null, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if (collectionDeliveryRecevier != null){
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(collectionDeliveryRecevier);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Handles the token result. RESULT_FIRST_USER (1) reloads token and session from preferences
     * and sends the payment request; RESULT_CANCELED (0) logs the error and shows it. A missing
     * status defaults to 100 and matches neither case. Exceptions from UpCollectionBestBuy, which
     * runs inside this call, end in the "Error receiving response" toast.
     */
    private BroadcastReceiver getLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent != null && "co.movilentas.mvtransg.TOKEN_BEST_BUY_RESULT".equals(intent.getAction())) {

                    int SINCStatus = intent.getIntExtra("status", 100);

                    switch (SINCStatus){
                        case Activity.RESULT_FIRST_USER:
                            tokenBestBuy = dataUtil.getString("TOKEN_BEST_NUY", "0");
                            sesionIdBestBuy = dataUtil.getString("SESION_BEST_NUY", "0");
                            UpCollectionBestBuy(Aux_recaudo, Aux_selectedInvoices);
                            break;
                        case Activity.RESULT_CANCELED:
                            MvUtil.sendUserLog(context,"error","sync","Login BB Error: "+intent.getStringExtra("message"));
                            String message = intent.getStringExtra("message");
                            Toast.makeText(context,"Falla"+message,Toast.LENGTH_LONG).show();
                            Toast.makeText(context,"Falla"+message,Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }catch (Exception e){
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }finally {
                try {
                    if (getLoginReceiver != null){
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(getLoginReceiver);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Handles the payment result. Before either case it puts the total, term and observation saved
     * by saveCollection back on Aux_recaudo, undoing the drain done by UpCollectionBestBuy.
     * RESULT_CANCELED stores through updateAndSendCollection and shows the error;
     * RESULT_FIRST_USER stores through saveAndSendCollection and builds the receipt.
     */
    private BroadcastReceiver sendDocReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent != null && "co.movilentas.mvtransg.SEND_DOC_BEST_BUY_RESULT".equals(intent.getAction())) {
                    String auxCTotal = dataUtil.getString("FINAL_COLLECTION_TOTAL", "0");
                    String auxPayMethod = dataUtil.getString("FINAL_COLLECTION_PAY_METHOD", "0");
                    String auxObservations = dataUtil.getString("FINAL_COLLECTION_OBSERVATIONS", "0");
                    double auxCTotal2 =0 ;
                    try {
                        // An unparsable total is logged and the collection is stored with value 0.
                        auxCTotal2 = Double.parseDouble(auxCTotal);
                    }catch ( NumberFormatException ex){
                        MvUtil.sendUserLog(context,"error","app","BEST-BUY Coll Total 0: "+ex.getMessage());
                        ex.printStackTrace();
                    }

                    Aux_recaudo.setValue(auxCTotal2);
                    Aux_recaudo.setTerm(auxPayMethod);
                    Aux_recaudo.setRecaudoObservation(auxObservations);

                    int SINCStatus = intent.getIntExtra("status", 100);

                    switch (SINCStatus){
                        case Activity.RESULT_CANCELED:
                            updateAndSendCollection();
                            processError(intent.getStringExtra("message"));
                            MvUtil.sendUserLog(context,"error","sync","SendDoc BB Error: "+intent.getStringExtra("message"));
                            break;

                        case Activity.RESULT_FIRST_USER:
                            // Taken before saveAndSendCollection clears the Aux_ fields, so the
                            // receipt can still match the invoices.
                            List<Invoice> auxSelectedInvoices = Aux_selectedInvoices;
                            Collection auxRecaudo = Aux_recaudo;
                            saveAndSendCollection();
                            createMessageToPrint(intent.getStringExtra("message"), auxSelectedInvoices, auxRecaudo);
                            break;
                    }

                }
            }catch (Exception e){
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }finally {
                try {
                    if (sendDocReceiver != null){
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(sendDocReceiver);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    };


}
