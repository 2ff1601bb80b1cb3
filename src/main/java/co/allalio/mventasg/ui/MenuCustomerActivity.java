/*
 * Builds the menu of a customer visit. onCreate reads the customer, the user and the company
 * settings from DataUtil preferences and shows or hides each button by a company flag. onClick
 * then routes a tap to a screen, a background download, a camera capture, or the finish and cancel
 * dialogs. Preferences carry the state between steps: takePhoto stores the photo file path and
 * name before the camera opens, and onActivityResult reads them back. The has* flags decide
 * whether the visit may finish, and closeVisit resets them. Download and upload results come back
 * through the three listener callbacks.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.Visit;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailHistoryDAO;
import co.allalio.mventasg.database.OrderHistoryDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.services.SendVisitService;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.AsyncTaskSyncNewnessHistory;
import co.allalio.mventasg.utils.AsyncTaskSyncOrderHistoryListener;
import co.allalio.mventasg.utils.AsyncTaskSyncPendingOrder;
import co.allalio.mventasg.utils.AsyncTaskSyncPendingOrderListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.PhotoUtil;
import co.allalio.mventasg.utils.SendPhotoVisitAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu of a customer visit. ListCustomersActivity and TakeLocationActivity open it when a visit
 * begins (they store the customer, SELECTED_VISIT_ID and the arrival time), the order, survey and
 * return screens come back to it, and MenuMainActivity reopens it while the visit is open. From
 * here the visit's screens are reached, the visit and exhibition photos are taken, and the visit
 * is finished (saved and sent by SendVisitService) or cancelled.
 */
public class MenuCustomerActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener<String>, AsyncTaskSyncOrderHistoryListener<String>,
        AsyncTaskSyncPendingOrderListener<String> {

    /**
     * Request codes for the camera intent, so that onActivityResult can tell the visit photo from
     * the initial and final exhibition photos; the three values must stay distinct.
     */
    private static final int REQUEST_VISIT_PHOTO = 100;
    private static final int REQUEST_INITIAL_PHOTO = 101;
    private static final int REQUEST_FINAL_PHOTO = 102;
    /**
     * Default name when no photo exists. The exhibition button compares against it to choose
     * initial or final, and finishVisit stores it when a photo is missing.
     */
    private static final String NO_PHOTO = "nodisponible.jpg";

    private DataUtil dataUtil;
    private PhotoUtil photoUtil;
    /**
     * Read once in onCreate, each defaulting to "0". They name the photo files, select the
     * customer for the downloads and fill the saved visit.
     */
    private String customerCode;
    private String userCode;
    private String idRegistro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_customer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_menu_cliente);

        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);
        customerCode = dataUtil.getString("selectedcustomercode", "0");
        userCode = dataUtil.getString("cod", "0");
        idRegistro = dataUtil.getString("idr", "0");
        ((TextView) findViewById(R.id.tvCustomerName)).setText(dataUtil.getString("selectedcustomername", ""));

        // A missing company flag reads as 0 and hides its button; any non-zero value shows it.
        initButton(R.id.btn_take_order, dataUtil.getInt("COMPANY_TAKE_ORDERS", 0) != 0);
        initButton(R.id.btn_pending_orders, dataUtil.getInt("COMPANY_PENDING_ORDER", 0) != 0);
        initButton(R.id.btn_report_newness, dataUtil.getInt("COMPANY_TAKE_NEWNESS", 0) != 0);
        initButton(R.id.btn_newness_history, dataUtil.getInt("COMPANY_NEWNESS_HISTORY", 0) != 0);
        initButton(R.id.btn_competition, dataUtil.getInt("COMPANY_COMPETENCE_STUDY", 0) != 0);
        initButton(R.id.btn_survey, dataUtil.getInt("COMPANY_TAKE_SURVEYS", 0) != 0);
        initButton(R.id.btn_photo_visit, true);
        initButton(R.id.btn_exhibition, dataUtil.getInt("COMPANY_EXHIBITION", 0) != 0);
        initButton(R.id.btn_accounting, dataUtil.getInt("COMPANY_ACCOUNTING", 0) != 0);
        initButton(R.id.btn_assets, dataUtil.getInt("COMPANY_ASSETS", 0) != 0);
        initButton(R.id.btn_attachments, true);
        initButton(R.id.btn_customer_info, true);
        initButton(R.id.btn_photo_customer, true);
        initButton(R.id.btn_map, true);
        // The agronomy screens belong to company idr "187".
        boolean agronomy = idRegistro.equals("187");
        initButton(R.id.btn_recommendation, agronomy);
        initButton(R.id.btn_rotation, agronomy);
        initButton(R.id.btn_projections, agronomy);
        initButton(R.id.btn_finish_visit, true);
        initButton(R.id.btn_cancel_visit, true);
    }

    /**
     * Each button gets this activity as its listener even when hidden, so onClick is the single
     * dispatcher. Each id must exist in the layout, or setOnClickListener throws a
     * NullPointerException.
     */
    private void initButton(int id, boolean visible) {
        View button = findViewById(id);
        button.setOnClickListener(this);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id in an if/else chain; an id not listed is ignored.
        int id = v.getId();
        if (id == R.id.btn_take_order) {
            takeOrder();
        } else if (id == R.id.btn_pending_orders) {
            // As for the order history, the history tables hold only what this download stores.
            new OrderHistoryDAO(this).deleteAll();
            new OrderDetailHistoryDAO(this).deleteAll();
            // Runs in the background with this activity as listener; the result arrives in one of
            // the callbacks below.
            new AsyncTaskSyncPendingOrder(this, this, customerCode).execute();
        } else if (id == R.id.btn_report_newness) {
            startActivity(new Intent(this, ListNewnessActivity.class));
        } else if (id == R.id.btn_newness_history) {
            new AsyncTaskSyncNewnessHistory(this, this, customerCode).execute();
        } else if (id == R.id.btn_competition) {
            startActivity(new Intent(this, CompetitionAnalysisActivity.class));
        } else if (id == R.id.btn_survey) {
            // The survey list comes back through a new menu, so this one closes.
            startActivity(new Intent(this, SurveyListActivity.class));
            finish();
        } else if (id == R.id.btn_photo_visit) {
            // hasphoto turns true only after a successful upload in onTaskComplete(String, int),
            // which allows one visit photo per visit until closeVisit clears the flag.
            if (dataUtil.getBoolean("hasphoto", false)) {
                Toast.makeText(this, getString(R.string.msg_areadly_visit_photo), Toast.LENGTH_LONG).show();
            } else {
                // An empty prefix names the file with idr, customer code and time only.
                takePhoto(REQUEST_VISIT_PHOTO, "");
            }
        } else if (id == R.id.btn_exhibition) {
            // The first exhibition photo of the visit is the initial one, the next the final one.
            if (dataUtil.getString("INITIAL_NOMBRE_FOTO", NO_PHOTO).equals(NO_PHOTO)) {
                // With prefix "I", idr "12" and customer "C7", the file name starts "I12_C7_" and
                // ends with the timestamp.
                takePhoto(REQUEST_INITIAL_PHOTO, "I");
            } else {
                takePhoto(REQUEST_FINAL_PHOTO, "F");
            }
        } else if (id == R.id.btn_accounting) {
            startActivity(new Intent(this, ListInvoicesActivity.class));
        } else if (id == R.id.btn_assets) {
            startActivity(new Intent(this, AssetsActivity.class));
        } else if (id == R.id.btn_attachments) {
            startActivity(new Intent(this, AttachmentsFilesListActivity.class));
        } else if (id == R.id.btn_customer_info) {
            startActivity(new Intent(this, EditCustomerActivity.class));
        } else if (id == R.id.btn_photo_customer) {
            startActivity(new Intent(this, CustomerInfoActivity.class));
        } else if (id == R.id.btn_map) {
            startActivity(new Intent(this, MapCustomerActivity.class));
        } else if (id == R.id.btn_recommendation) {
            startActivity(new Intent(this, RecommendationActivity.class));
        } else if (id == R.id.btn_rotation) {
            startActivity(new Intent(this, RotationActivity.class));
        } else if (id == R.id.btn_projections) {
            startActivity(new Intent(this, ProyectionsChartActivity.class));
        } else if (id == R.id.btn_finish_visit) {
            askFinishVisit();
        } else if (id == R.id.btn_cancel_visit) {
            askCancelVisit();
        }
    }

    /**
     * An order of this visit that is not confirmed yet reopens in the order menu; otherwise a new
     * order begins. Both flows come back through a new menu, so this one closes.
     */
    private void takeOrder() {
        // An empty or "0" code means no order is selected, and the DAO is not queried.
        String orderCode = dataUtil.getString("selectedordercode", "");
        Order order = null;
        if (!orderCode.isEmpty() && !orderCode.equals("0")) {
            order = new OrderDAO(this).getPedidoById(orderCode);
        }
        // A missing order, an id of 0 or less, or an order already confirmed all start a new
        // order.
        if (order != null && order.getId() > 0 && !order.isConfirmation()) {
            startActivity(new Intent(this, MenuOrderActivity.class));
        } else {
            startActivity(new Intent(this, DialogMenuTakeOrderActivity.class));
        }
        finish();
    }

    /**
     * Pending orders are downloaded into the order history, which opens on success.
     */
    @Override
    public void onTaskComplete(String result, String resultMsg) {
        // Any other result code shows the task's message instead of opening the list.
        if (result.equals("1010")) {
            startActivity(new Intent(this, ListOrderHistoryActivity.class));
        } else {
            Toast.makeText(this, resultMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The customer's newness history is downloaded, then shown.
     */
    @Override
    public void onTaskCompleteOrderHistory(String result, String resultMsg, boolean hasError) {
        if (result.equals("1011")) {
            startActivity(new Intent(this, ListNewnessHistoryActivity.class));
        } else {
            Toast.makeText(this, resultMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the camera on a new file named after the company, customer and time; prefix tells the
     * exhibition photos apart. The file's path and name are kept in preferences for
     * onActivityResult.
     */
    private void takePhoto(int requestCode, String prefix) {
        // Any value other than -1 from checkMediaAvailability stops here without a message.
        if (photoUtil.checkMediaAvailability() != -1) return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can handle image capture, so no file is created.
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
            return;
        }
        // The timestamp is to the second, so two photos taken a second apart get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        Uri fileUri = PhotoUtil.getOutputMediaFileUri2(1, prefix + idRegistro + "_" + customerCode + "_" + timeStamp);
        // A null Uri means no output file could be made, and the camera is not opened.
        if (fileUri == null) {
            Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
            return;
        }
        // Kept in preferences rather than fields, so onActivityResult can still read them if the
        // activity is recreated while the camera app is in front.
        dataUtil.putSaveString("fileuristring", fileUri.getPath());
        dataUtil.putSaveString("fileonlyname", fileUri.getLastPathSegment());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture stores nothing. hasphoto and the exhibition keys stay as
        // they were, so the same button takes the photo again.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
            return;
        }
        String path = dataUtil.getString("fileuristring", "");
        String name = dataUtil.getString("fileonlyname", "");
        if (requestCode == REQUEST_VISIT_PHOTO) {
            // Uploaded at once with this activity as listener; success is judged in
            // onTaskComplete(String, int).
            new SendPhotoVisitAsyncTask(this, path, name, this).execute();
        } else if (requestCode == REQUEST_INITIAL_PHOTO || requestCode == REQUEST_FINAL_PHOTO) {
            // Exhibition photos go with the visit; the photo services upload them after it.
            String which = requestCode == REQUEST_INITIAL_PHOTO ? "INITIAL" : "FINAL";
            dataUtil.putSaveString("FILE_URI_" + which + "_STRING", path);
            dataUtil.putSaveString(which + "_NOMBRE_FOTO", name);
            Toast.makeText(this, getString(requestCode == REQUEST_INITIAL_PHOTO
                    ? R.string.exhibition_photo_initial : R.string.exhibition_photo_final), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Result of the visit photo upload: the server's answer to visits/photos, whose "error" is
     * not "True" on success (as the pending photo services read it), or "1111" when it failed.
     */
    @Override
    public void onTaskComplete(String result, int tipo) {
        // Stays false for a null result, for text that is not JSON such as "1111", and for JSON
        // without "error", because getString throws JSONException and the catch leaves it false.
        boolean sent = false;
        try {
            sent = result != null && !new JSONObject(result).getString("error").equalsIgnoreCase("True");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sent) {
            // Saved at once, so the one-photo check holds even if the menu is reopened before the
            // visit ends.
            dataUtil.putBoolean("hasphoto", true);
            dataUtil.savePreferences();
            Toast.makeText(this, getString(R.string.result_photo_send_ok), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.msg_error_sending_photo), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A visit ends with an order, a return or a newness report, when the company takes orders or
     * newness.
     */
    private void askFinishVisit() {
        // For example, with orders enabled and none of hasorder, hasnewness or hasdevolution set,
        // the attention dialog shows and the visit stays open. With neither orders nor newness
        // enabled, the visit may finish with no report.
        boolean needsReport = dataUtil.getInt("COMPANY_TAKE_ORDERS", 0) != 0
                || dataUtil.getInt("COMPANY_TAKE_NEWNESS", 0) != 0;
        boolean hasReport = dataUtil.getBoolean("hasorder", false) || dataUtil.getBoolean("hasnewness", false)
                || dataUtil.getBoolean("hasdevolution", false);
        if (needsReport && !hasReport) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.msg_attention)
                    .setMessage(R.string.msg_noorder_nonewness)
                    .setPositiveButton(R.string.confirm_ok, null)
                    .show();
            return;
        }
        // The finish still needs an explicit yes; no leaves the visit open.
        new AlertDialog.Builder(this)
                .setMessage(R.string.ask_finish_visit)
                .setNegativeButton(R.string.confirm_no, null)
                .setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishVisit();
                    }
                })
                .show();
    }

    /**
     * Saves the visit under SELECTED_VISIT_ID, confirmed and not yet sent, and starts
     * SendVisitService. Once saved, the id is no longer one past the last visit, so the visit is
     * no longer resumed at start.
     */
    private void finishVisit() {
        VisitDAO visitDAO = new VisitDAO(this);
        Customer customer = new CustomerDAO(this).getCustomerInformation(customerCode);
        // 0 when no GPS position was stored; a latitude of 0 also makes the distance 0 below.
        float gpsLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
        float gpsLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        String customerLat = dataUtil.getString("latclienteseleccionado", "0");
        String customerLng = dataUtil.getString("lngclienteseleccionado", "0");
        // No coordinates are stored as "", "0", or "200" by the load list.
        boolean isGeo = !customerLat.equals("") && !customerLat.equals("0") && !customerLat.equals("200");

        Visit visit = new Visit();
        // Falls back to one past the DAO's last id when SELECTED_VISIT_ID is not stored.
        visit.setId(dataUtil.getInt("SELECTED_VISIT_ID", visitDAO.lastid() + 1));
        visit.setCliente(customerCode);
        visit.setVendedor(userCode);
        visit.setHora_llegada(dataUtil.getString("visitahorallegada", ""));
        // The departure time is taken at the moment of saving, in the same pattern as a database
        // timestamp.
        visit.setHora_salida(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        visit.setEstado(false);
        visit.setConfirmation(true);
        visit.setNombreFoto(dataUtil.getString("visitanombrefoto", NO_PHOTO));
        visit.setValidacionGuarda(dataUtil.getString("validacionguarda", "0"));
        visit.setCodigoGuarda(dataUtil.getString("codigoguarda", "0"));
        visit.setIsGeo(isGeo ? "1" : "0");
        // Photo names default to nodisponible.jpg and paths to "" when the exhibition photo was
        // not taken; both statuses start at "0".
        visit.setInitialImage(dataUtil.getString("INITIAL_NOMBRE_FOTO", NO_PHOTO));
        visit.setInitialImagePath(dataUtil.getString("FILE_URI_INITIAL_STRING", ""));
        visit.setInitialImageStatus("0");
        visit.setFinalImage(dataUtil.getString("FINAL_NOMBRE_FOTO", NO_PHOTO));
        visit.setFinalImagePath(dataUtil.getString("FILE_URI_FINAL_STRING", ""));
        visit.setFinalImageStatus("0");
        // The visit's sequence is one above the value the DAO reports.
        visit.setSequence(visitDAO.getSequence() + 1);
        visit.setLatitude(String.valueOf(gpsLat));
        visit.setLongitude(String.valueOf(gpsLng));
        visit.setZone(dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0"));
        visit.setCity(dataUtil.getString("SELECTED_CITY_ID", "0"));
        visit.setVisitDay(dataUtil.getString("SELECTED_CUSTOMER_VISIT_DAY", ""));
        visit.setFrequency(dataUtil.getInt("SELECTED_CUSTOMER_FREQUENCY", 0));
        visit.setSignature(dataUtil.getString("FirmaFoto", ""));
        visit.setWaitTime(customer != null && customer.getWaitTime() != null ? customer.getWaitTime() : "");
        // Computed only when the customer has stored coordinates and the device latitude is
        // non-zero; otherwise the distance is 0.
        visit.setDistance(isGeo && gpsLat != 0 ? new MvUtil(this).distancia(gpsLat, gpsLng,
                Double.parseDouble(customerLat), Double.parseDouble(customerLng)) : 0);
        visit.setCustomer_seq(new CustomerDAO(this).getCustomerSecuence(customerCode));
        // The user code joined to the id, e.g. user "V12" and id 45 give "V12-45".
        visit.setLocalId(userCode + "-" + visit.getId());

        // When saving fails, the flags stay set and the menu stays open, so finishing can be tried
        // again.
        if (!visitDAO.guardar(visit)) {
            Toast.makeText(this, getString(R.string.result_visit_error1), Toast.LENGTH_LONG).show();
            return;
        }
        // The service starts only after the visit row is saved, so it has a row to send.
        startService(new Intent(this, SendVisitService.class));
        Toast.makeText(this, getString(R.string.msg_success_end_visit), Toast.LENGTH_LONG).show();
        // closeVisit also ends this activity, so Back does not return to the finished visit.
        closeVisit();
    }

    private void askCancelVisit() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.ask_cancel_visit)
                .setNegativeButton(R.string.confirm_no, null)
                .setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A cancelled visit is not saved; the id is released so it is not resumed.
                        dataUtil.putSaveInt("SELECTED_VISIT_ID", 0);
                        closeVisit();
                    }
                })
                .show();
    }

    /**
     * Clears the visit flags and returns to the customer list.
     */
    private void closeVisit() {
        // These flags are set by other screens during the visit. Clearing them here means the next
        // visit starts with no order, newness, photo or return recorded.
        dataUtil.putBoolean("hasorder", false);
        dataUtil.putBoolean("hasnewness", false);
        dataUtil.putBoolean("hasphoto", false);
        dataUtil.putBoolean("hasdevolution", false);
        dataUtil.putBoolean("IN_VISIT", false);
        dataUtil.putString("selectedordercode", "");
        // A single save commits all the cleared values before the customer list opens.
        dataUtil.savePreferences();
        startActivity(new Intent(this, ListCustomersActivity.class));
        finish();
    }
}
