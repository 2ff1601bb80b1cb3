/*
 * Abstract base activity for screens that share a bottom navigation bar; each subclass supplies
 * its layout and the menu item to highlight. onCreate caches values from the preference store
 * through DataUtil, and onNavigationItemSelected turns each tap into one of several actions:
 * opening another screen, showing the order comment dialog, syncing order history, or filling a
 * devolution cart from inventory. Fields read from preferences by devolutionAll are then used by
 * addDevolutionProduct and addDetail, so those two must run after it. The notification and
 * end-visit popups are built here, and the end-visit popup leads to a chain of pending-report
 * checks, a logout confirmation and a teardown that removes the database, preferences, alarms and
 * location updates.
 */
package co.allalio.mventasg.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.ConsignmentDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.NewnessUserReportDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDetailHistoryDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.database.OrderHistoryDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.kotlin.AlarmReceiverJava;
import co.allalio.mventasg.receivers.LocationUpdatesBroadcastReceiver;
import co.allalio.mventasg.services.ClearGcmService;
import co.allalio.mventasg.utils.AsyncTaskSyncOrderHistory;
import co.allalio.mventasg.utils.AsyncTaskSyncOrderHistoryListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

//This activity is abstract so every subclass has to implement the abstract methods
public abstract class BaseBottomNavigationPrincipal extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, AsyncTaskSyncOrderHistoryListener<String> {
    /**
     * Found in onCreate under R.id.navigation, so every subclass layout must contain a
     * BottomNavigationView with that id.
     */
    protected BottomNavigationView navigationView;

    private byte routerFromAppModuleCheck = 0;
    /**
     * Read in onCreate from COMPANY_TAKE_ORDERS; the history menu item does nothing while it is 0.
     */
    private byte ordersModuleCheck = 0;

    /**
     * Preference wrapper created in onCreate; the planning branch and dialogEndVisitFromBase
     * replace it with a fresh instance, and later calls use whichever instance was assigned last.
     */
    private DataUtil dataUtil;

    /**
     * Holds the application context rather than the activity, so it is used for toasts, DAOs,
     * services and alarms, while dialogs are built with the activity itself.
     */
    public Context context;

    private String TAG = "BaseBotttomNavigationPrincipal";

    private OrderHistoryDAO orderHistoryDAO;
    private OrderDetailHistoryDAO detallepedido2DAO;

    private String serverDate;

    /**
     * Rebuilt on each comment menu tap just before Comment(), which inflates its content into this
     * dialog and so needs it assigned first.
     */
    Dialog dialogC = null;
    private String comentpedido = "Sin comentario";

    //Notifications Bar Icon
    FrameLayout redCircle;
    TextView countTextView;

    /**
     * Code of the order that receives a saved comment, reloaded from "selectedordercode" on each
     * comment tap; AddComment looks the order up by this value.
     */
    private String codigoPedidoSeleccionado = "0";

    /**
     * These three header values are read once in onCreate and are not refreshed before the comment
     * dialog shows them.
     */
    private String selectedCustomerName = "";
    private String selectedCustomerZoneName = "";
    private String selectedCustomerId = "";

    private String userName  = "";

    private OrderDetailDAO orderDetailDAO = null;

    int alertCount = 0;

    /**
     * Last count stored by updateShoppingCount; a failed count leaves it unchanged, so the
     * previous number is returned.
     */
    int shoppingCardCount = 0;

    private OrderDAO orderDAO;
    private Order order;

    /**
     * devolutionAll reads it with a default of "1", orderHistory overwrites it with "0", and
     * addDetail parses it as an int for the cellar id of each devolution line.
     */
    private String selectedCellarid = "";
    /**
     * Parsed as the integer id when addDevolutionProduct creates a new devolution header.
     */
    private String orderDevolutionCode = "";

    private String userCode = "0";
    private String selectedCatalogId = "";
    private String selectedZoneId = "";
    private String selectedPaymentMethod = "";
    private String comentario = "";
    private String selectedCityId = "";
    private String selectedAddress = "";
    /**
     * Neither this field nor the next is assigned anywhere in this class, so new devolution
     * headers carry "0" and 0 for the customer id number and id type.
     */
    private String numIdClienteSelecccionado = "0";
    private int tipoIdClienteSeleccionado = 0;
    /**
     * Filled by devolutionAll from the last stored GPS position and written as text into a new
     * devolution header.
     */
    private float lastGottenLat = 0;
    private float lastGottenLng = 0;

    private int visitId = 0;

    private OrderDetailDevolution orderDetailDevolution;
    /**
     * Shared between addDevolutionProduct and addDetail: addDetail takes the header id from this
     * object, so the header must be loaded or created before each detail is added.
     */
    private OrderDevolution orderDevolution;

    private OrderDetailDevolutionDAO orderDetailDevolutionDAO = null;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the background location
     * request.
     */
    private static final int REQUEST_GPS_PERMISSIONS_REQUEST_CODE = 34;


    private String codigoClienteSeleccionado;
    private String devolutionFlag;
    /**
     * When the devolution flag is "3", this sale order code identifies the lines whose quantities
     * are returned.
     */
    private String codigoPedidoDevolucion; //Para agregar una devolución basada en un pedido
    /**
     * updateShoppingCount parses it with Integer.parseInt, so it must hold a numeric order code; a
     * null or non-numeric value makes the count fall into the catch and keep the previous number.
     */
    public String selectedOrderCodeBase;

    /**
     * Devolution mode flag as text; "1" and "3" make updateShoppingCount count devolution lines
     * instead of sale lines.
     */
    private String devolutionCLick="0";

    /**
     * Reset at the start of devolutionAll and set only after addDetail saves a line; it decides
     * whether the devolution cart screen is opened.
     */
    private boolean devolutionDetailAdded = false;

    private View btn_new_messages, btn_customers_n, btn_articles;


    //This method should be called in our child classes to get the specific layout for each activity
    public abstract int getContentViewId();

    //This method should be called to set this activity-menu item as selected by default
    public abstract int getNavigationMenuItemId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass layout is set before anything else so the navigation view lookup below can
        // find the view.
        super.onCreate(savedInstanceState);

        //Getting the layout from our child classes so every one has its own layout
        setContentView(getContentViewId());

        context = getApplicationContext();

        // Everything read below comes from this preference wrapper; a key stored with another type
        // raises ClassCastException, which each try block catches so the field keeps its initial
        // default.
        dataUtil = new DataUtil(this);

        orderDetailDAO = new OrderDetailDAO(BaseBottomNavigationPrincipal.this);
        // Both DAOs are built here so updateShoppingCount and addDetail can use them;
        // updateShoppingCount also recreates them if they are null.
        orderDetailDevolutionDAO =  new OrderDetailDevolutionDAO(this);

        //initializing the bottom navigation view
        navigationView = findViewById(R.id.navigation);
        // Taps on the bar are routed to onNavigationItemSelected of this same activity.
        navigationView.setOnNavigationItemSelectedListener(this);

        try {
            serverDate = dataUtil.getString("CONFIG_SERVER_DATE", "0");
            routerFromAppModuleCheck = (byte) dataUtil.getInt("COMPANY_ROUTE_FROM_APP", 0);
            ordersModuleCheck = (byte) dataUtil.getInt("COMPANY_TAKE_ORDERS", 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        try {
            selectedCustomerName = dataUtil.getString("selectedcustomername", "");
            selectedCustomerId = dataUtil.getString("selectedcustomeridentification", "");
            selectedCustomerZoneName = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "");
            devolutionCLick = dataUtil.getString("devolutionflag","0");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        try {
            userName = dataUtil.getString("nom", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    private void updateNavigationBarState() {
        //Getting menu ID
        int actionId = getNavigationMenuItemId();
        //Selecting the active menu
        selectBottomNavigationBarItem(actionId);
    }

    /**
     * findItem returns null when the id is not in the bar's menu, so getNavigationMenuItemId must
     * return an id present in the subclass menu or setChecked throws.
     */
    void selectBottomNavigationBarItem(int itemId) {
        //This method select the corresponding item of the bottom menu in the interface
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(itemId);
        item.setChecked(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied every time the screen becomes visible, so returning to a screen highlights
        // its own item again.
        updateNavigationBarState();
    }

    /**
     * Returns the number of cart lines for the current order code, deleting orphan promotion lines
     * first when counting sale lines; the result is also kept in shoppingCardCount.
     */
    public int updateShoppingCount() {
        int content = 0;
        try {

            // Read again on each call so a flag changed in preferences since onCreate picks the
            // right table.
            devolutionCLick = dataUtil.getString("devolutionflag", "0");

            // Flags "1" and "3" count devolution lines for the order; any other value, including
            // the default "0", counts sale order lines.
            if (devolutionCLick.equals("1") || devolutionCLick.equals("3")) {
                if (orderDetailDevolutionDAO == null) {

                    orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
                }

                //get content shoppingcart devolution
                content = orderDetailDevolutionDAO.countAll(Integer.parseInt(selectedOrderCodeBase));
                Log.d("diciembre", "orderdetailscount:" + content);
                shoppingCardCount = content;
            } else {


                if (orderDetailDAO == null) {

                    orderDetailDAO = new OrderDetailDAO(this);
                }
                //remove promotions without parent before count
                orderDetailDAO.deletePromotionNoParent(Integer.parseInt(selectedOrderCodeBase));

                //get content shoppingcart
                content = orderDetailDAO.countAll(Integer.parseInt(selectedOrderCodeBase));
                Log.d("diciembre", "orderdetailscount:" + content);
                shoppingCardCount = content;
            }


        } catch (Exception e) {
            // On any failure the method still returns shoppingCardCount, which then holds the last
            // successful count.
            Log.e("Error count", e.getMessage());
        }


        return shoppingCardCount;

    }


    @Override
    protected void onPause() {
        super.onPause();

        //Removing the transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The instance is discarded; the call exists only for what MvUtil's constructor does.
        new MvUtil(BaseBottomNavigationPrincipal.this.context);

        // On Android versions above Q every navigation first requires background location; without
        // it the permission is requested and the tap is rejected, so the user must tap again after
        // granting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!checkGPSBackgroundPermissions()) {
                requestGpsBackgroudPermissions();
                return false;
            }
        }


        if (R.id.navigation_home == item.getItemId()) {
            startActivity(new Intent(BaseBottomNavigationPrincipal.this, MenuMainActivity.class));
        }

        if (R.id.navigation_customers == item.getItemId()) {
            MvUtil.context2 = this; //MvUtil constructor has not the first context2 static var filled so do again
            // Both the sync check and the version check must pass; a failure returns false so the
            // customers item is not selected.
            if (MvUtil.validSynchro(context, true)) {
                if (MvUtil.validVersion()) {
                    //Set the general route value to fill the customers
                    this.dataUtil.putSaveInt("CURRENT_ROUTE", 0);
                    //Deactivate query sequential
                    dataUtil.putSaveInt("QUERY_VISIT_ACTIVE", 0);
                    startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListCustomersActivity.class));
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // Unlike the customers branch, failed sync or version checks here return true, so the
        // planning item still shows as selected while nothing opens.
        if (R.id.navigation_planning == item.getItemId()) {
            MvUtil.context2 = this; //MvUtil constructor has not the first context2 static var filled so do again
            if (!MvUtil.validSynchro(context, true)) {
                return true;
            }

            if (!MvUtil.validVersion()) {
                return true;
            }

            // A result of -1 shows the toast but is still stored as CURRENT_ROUTE, and the
            // customer list opens with it.
            int actualDay = MvUtil.getDayNumber();
            if (actualDay == -1) {
                Toast.makeText(this, "Error getting day number", Toast.LENGTH_LONG).show();
            }
            dataUtil = new DataUtil(this);
            this.dataUtil.putSaveInt("CURRENT_ROUTE", actualDay);
            //Deactivate query sequential
            dataUtil.putSaveInt("QUERY_VISIT_ACTIVE", 0);
            startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListCustomersActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (R.id.navigation_tools == item.getItemId()) {
            startActivity(new Intent(BaseBottomNavigationPrincipal.this, ToolsActivity.class));
        }

        if (R.id.navigation_shopping == item.getItemId()) {
            // Finishing before starting the product list keeps this screen out of the back stack.
            this.finish();
            startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListProductsActivity.class));
        }

        if (R.id.navigation_suggestedorder == item.getItemId()) {
            startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListOrderSuggestedActivity.class));
        }

        if (R.id.navigation_devolution == item.getItemId()) {

            devolutionAll();

        }

        if (R.id.navigation_shopping2 == item.getItemId()) {


            this.finish();

            // CREDIT_NOTE_PRODUCT equal to 1 sends the user to the credit note product screen; any
            // other value opens the devolution product list.
            if (this.dataUtil.getInt("CREDIT_NOTE_PRODUCT",0) == 1){
                startActivity(new Intent(getApplicationContext(), CreditNoteProducts.class));

            }else {

                startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListProductsForDevolutionActivity.class));

            }
        }

        if (R.id.navigation_addcomments2 == item.getItemId()) {

            // Besides the order code, this variant refreshes the devolution flag before the shared
            // comment dialog is built.
            try {
                codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
                devolutionCLick = dataUtil.getString("devolutionflag", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            dialogC = new Dialog(BaseBottomNavigationPrincipal.this, R.style.BackgroundOff);
            dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogC.setCancelable(true);
            Comment();
        }

        if (R.id.navigation_history == item.getItemId()) {

            // Created here because orderHistory clears both tables through these DAOs before
            // syncing.
            orderHistoryDAO = new OrderHistoryDAO(getApplicationContext());
            detallepedido2DAO = new OrderDetailHistoryDAO(getApplicationContext());

            if (ordersModuleCheck != 0) {
                String itemsValues;
                try {
                    codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
                    itemsValues = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME","0");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error 207", Toast.LENGTH_LONG).show();
                    return false;
                }

                // Both the customer code and the zone name must differ from their "0" default
                // before the remote history sync starts.
                if (codigoClienteSeleccionado.equalsIgnoreCase("0") || itemsValues.equalsIgnoreCase("0")) {
                    Toast.makeText(this, "Error 211", Toast.LENGTH_LONG).show();
                } else {
                    orderHistory();
                }
            }
        }

        if (R.id.navigation_addcomments == item.getItemId()) {

            try {
                codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            dialogC = new Dialog(BaseBottomNavigationPrincipal.this, R.style.BackgroundOff);
            dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogC.setCancelable(true);
            Comment();
        }


        return true;
    }

    @Override
    public void onTaskCompleteOrderHistory(String code, String msg, boolean isHomologation) {
        // Only result code "1010" opens the history list; any other code from the sync task leaves
        // the user on this screen.
        if (code.equalsIgnoreCase("1010")) {
            startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListOrderHistoryActivity.class));
        }
    }

    private void checkZones() {
        // Each Customer returned stands for one zone. Zero zones shows a toast, one zone is stored
        // and the schedule list opens, and several zones go to a chooser.
        List<Customer> customers = new CustomerDAO(this).listZones();
        //If the number of zones is 1 so we will start the schedule list
        if (customers.size() <= 0) {
            Toast.makeText(BaseBottomNavigationPrincipal.this, "No available zones", Toast.LENGTH_LONG).show();
        } else if (customers.size() == 1) {
            DataUtil localDataUtil = new DataUtil(this);
            localDataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", "" + customers.get(0).getZoneId());
            localDataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", customers.get(0).getZoneName());
            localDataUtil.savePreferences();
            startScheduleList();
        } else {

            int i = 0;
            //The number of zones is more than 1, let choose one
            String[] items = new String[customers.size()];
            String[] itemsValues = new String[customers.size()];
            int[] itemsValues2 = new int[customers.size()];
            // Builds three parallel arrays by position; for zones (id 5, city 2) and (id 7, city
            // 3) they become ids "5","7", the two names, and cities 2,3.
            for (Customer zone : customers) {
                itemsValues[i] = "" + zone.getZoneId();
                items[i] = zone.getZoneName();
                itemsValues2[i] = zone.getCityId();
                i++;
            }

            //Calling dialog with zones and cities
            dialogSelectZone(itemsValues, items, itemsValues2);
        }
    }

    private void dialogSelectZone(final String[] zoneIds, final String[] zoneNames, final int[] cityIds) {
        // The tapped position indexes all three arrays, so they must have the same length and
        // order as built by checkZones.
        if (zoneIds.length > 0 && zoneNames.length > 0 && cityIds.length > 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.BackgroundOff);

            // Item 0 is pre-checked, yet tapping any item, including the pre-checked one,
            // dismisses the list, saves that zone's id, name and city, and opens the schedule
            // list.
            dialog.setSingleChoiceItems(zoneNames, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogIn, int position) {
                    dialogIn.dismiss();

                    DataUtil localDataUtil = new DataUtil(BaseBottomNavigationPrincipal.this.getApplicationContext());
                    localDataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", zoneIds[position]);
                    localDataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zoneNames[position]);
                    localDataUtil.putString("SELECTED_CITY_ID", "" + cityIds[position]);
                    localDataUtil.savePreferences();
                    startScheduleList();
                }
            });

            dialog.setTitle(getString(R.string.xml_select_zone));
            dialog.setCancelable(true);
            dialog.setIcon(R.drawable.ic_select_payment_method);

            dialog.show();
        } else {
            Toast.makeText(BaseBottomNavigationPrincipal.this, "No zones", Toast.LENGTH_LONG).show();
        }
    }

    private void startScheduleList() {
        startActivity(new Intent(BaseBottomNavigationPrincipal.this, ListScheduleActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Clears both local history tables, then downloads the selected customer's history; the task
     * reports back through onTaskCompleteOrderHistory. Delete failures are only logged and the
     * sync still runs.
     */
    private void orderHistory() {
        boolean respuesta2 = true;
        respuesta2 = orderHistoryDAO.deleteAll();
        if (!respuesta2)
            Log.d(TAG, "Error Borrando Pedidos");
        respuesta2 = detallepedido2DAO.deleteAll();
        if (!respuesta2)
            Log.d(TAG, "Error Borrando DetallesPedidos");

        selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "0");
        dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);

        // The cellar id is forced to "0" for the sync, replacing the value just read from
        // preferences.
        selectedCellarid = "0";
        MvUtil mvutilCustom = new MvUtil(this);
        // Without connectivity an alert is shown and the emptied history tables stay empty.
        if (mvutilCustom.isInternetAvailable()) {

            AsyncTaskSyncOrderHistory task = new AsyncTaskSyncOrderHistory(BaseBottomNavigationPrincipal.this, this, codigoClienteSeleccionado, selectedCatalogId, selectedCellarid, 0);
            task.execute();
        } else {
            mvutilCustom.showAlert(getString(R.string.internet_not_available), null, false);
        }
    }

    /**
     * dialogC must be created before this is called. The header shows the customer name, id and
     * zone cached in onCreate, the seller name is shown read-only, and the message box is
     * prefilled with the last saved comment.
     */
    public void Comment() {
        String commentOrder = getCommentOrder();
        dialogC.setContentView(R.layout.dialog_two_edittext_customized_one_button_newui);
        TextView alertTitle = dialogC.findViewById(R.id.tvCustomerName);

        TextView textvcode = dialogC.findViewById(R.id.textocodigo);

        TextView textvdir = dialogC.findViewById(R.id.textodireccion);

        alertTitle.setText(selectedCustomerName);
        textvcode.setText("CC " + selectedCustomerId);
        textvdir.setText(selectedCustomerZoneName);

        EditText myEditTextName = dialogC.findViewById(R.id.et_name_seller);
        myEditTextName.setEnabled(false);
        myEditTextName.setText(userName);

        TextView alertMsg = dialogC.findViewById(R.id.et_msg_write);
        // alertMsg and et_update are the same EditText found twice by one id; when no comment was
        // saved, the prefilled text is "0".
        alertMsg.setText(commentOrder);

        final EditText et_update = dialogC.findViewById(R.id.et_msg_write);
        // Limits the comment to 500 characters.
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        Button button2 = dialogC.findViewById(R.id.btn2);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the text is checked, so blank input closes it and shows
                // the nothing-entered toast.
                dialogC.dismiss();
                if (!et_update.getText().toString().trim().isEmpty()) {

                    if (!et_update.getText().toString().trim().equalsIgnoreCase("")) {
                        try {
                            comentpedido = et_update.getText().toString().trim();
                            // The comment goes to a single preference key shared by all orders, so
                            // the next dialog is prefilled with the last comment saved, whatever
                            // order it belonged to.
                            dataUtil.putSaveString("comentariospedido", comentpedido);
                            dataUtil.savePreferences();
                            AddComment(comentpedido);
                        }catch (Exception ex){
                            try {
                                ex.printStackTrace();
                                Toast.makeText(context, "Error setting comment information", Toast.LENGTH_LONG).show();
                            }catch (Exception ex2){
                                ex2.printStackTrace();
                                Toast.makeText(context, "Error saving comment", Toast.LENGTH_LONG).show();
                            }
                        }


                    }

                } else {
                    Toast.makeText(BaseBottomNavigationPrincipal.this.context, BaseBottomNavigationPrincipal.this.context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogC.show();
    }

    private String getCommentOrder() {
        // Returns the saved comment or "0" when none exists; a wrongly typed stored value yields
        // an empty string.
        String comment = "";
        try {
            comment = dataUtil.getString("comentariospedido", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            return "";
        }

        return comment;
    }

    /**
     * Loads the order chosen by codigoPedidoSeleccionado, sets its comment and writes it back; a
     * lookup exception or a null order only shows a toast. The parameter shadows the field of the
     * same name.
     */
    private void AddComment(String comentpedido) {
        order = new Order();
        orderDAO = new OrderDAO(this);

        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        if (order != null) {
            order.setComentario(comentpedido);
            orderDAO.update(order);
        } else {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
    }

    public void onClick(View v) {
    }

    /**
     * Builds but does not show the notifications popup; the caller must show the returned dialog.
     * It is pinned to the top of the window with a transparent background.
     */
    public AlertDialog dialogNotificationsFromBase(int from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_notifications, null);

        ImageView ivArrow = view.findViewById(R.id.ivArrow);
        // The cast requires the arrow's parent in dialog_notifications to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
        // A from value of 2 sets the arrow's right margin to 122 pixels, since setMargins takes
        // pixels; any other value keeps the layout's margins.
        if (from == 2) {
            params.setMargins(0, params.topMargin, 122, 0);
            ivArrow.setLayoutParams(params);
        }

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_transparent);

        //Fixing popup position
        Window window2 = alertDialog.getWindow();
        window2.setGravity(Gravity.TOP);

        initButton(view);

        return alertDialog;
    }

    /**
     * Each of the three buttons is an included layout with the same child ids, so the icon and
     * both labels are looked up inside each button; only the messages button gets a click action.
     */
    public void initButton(View view){
        //new messages report
        btn_new_messages = view.findViewById(R.id.btn_new_messages);
        //imagen
        ImageView imageview1 = btn_new_messages.findViewById(R.id.imvDashButton);
        imageview1.setImageResource(R.drawable.ic_notificationes_messages);
        //title
        TextView textview1 = btn_new_messages.findViewById(R.id.tvDashButton);
        textview1.setText(R.string.lb_btn_n_new_messages);
        TextView textview12 = btn_new_messages.findViewById(R.id.tvDashButton2);
        textview12.setText(R.string.lb_btn_n_new_messages);
        btn_new_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMessages();
            }
        });

        //customers report
        btn_customers_n = view.findViewById(R.id.btn_n_customers);
        //imagen
        ImageView imageview2 = btn_customers_n.findViewById(R.id.imvDashButton);
        imageview2.setImageResource(R.drawable.ic_notifications_customers);
        //title
        TextView textview2 = btn_customers_n.findViewById(R.id.tvDashButton);
        textview2.setText(R.string.lb_btn_n_customers);
        TextView textview22 = btn_customers_n.findViewById(R.id.tvDashButton2);
        textview22.setText(R.string.lb_btn_n_customers);

        //new articles report
        btn_articles = view.findViewById(R.id.btn_articles);
        //imagen
        ImageView imageview3 = btn_articles.findViewById(R.id.imvDashButton);
        imageview3.setImageResource(R.drawable.ic_notifications_shopping_cart);
        //title
        TextView textview3 = btn_articles.findViewById(R.id.tvDashButton);
        textview3.setText(R.string.lb_btn_n_articles);
        TextView textview32 = btn_articles.findViewById(R.id.tvDashButton2);
        textview32.setText(R.string.lb_btn_n_articles);


    }

    private void goMessages() {
        startActivity(new Intent(this, ListUsersActivity.class));
    }

    /**
     * Builds but does not show the end-visit popup with the user name, a profile link and two
     * controls that both start the logout checks.
     */
    public AlertDialog dialogEndVisitFromBase(int from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_logout, null);

        LinearLayout rlLogoutButton = view.findViewById(R.id.rl_logout_button);
        Button btnOk = view.findViewById(R.id.btn_ok);

        final TextView textViewCustomerInformation = view.findViewById(R.id.textViewCustomerInformation);

        ImageView ivArrow = view.findViewById(R.id.ivArrow);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
        // A from value of 1 sets the arrow's right margin to 22 pixels; other values keep the
        // layout margins.
        if (from == 1) {
            params.setMargins(0, params.topMargin, 22, 0);
            ivArrow.setLayoutParams(params);
        }

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_transparent);

        //Fixing popup position
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.TOP);

        TextView userName = view.findViewById(R.id.textViewUserName);

        // Replaces the shared dataUtil field with a new instance before reading the user name.
        dataUtil = new DataUtil(this);
        try {
            userName.setText(dataUtil.getString("nom", "0"));
            userName.setSelected(true);
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
        }

        rlLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the logout row and the OK button run the pending-report checks first and
                // then close this popup.
                validatePendingReports();
                alertDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validatePendingReports();
                alertDialog.dismiss();
            }
        });

        textViewCustomerInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent loginIntent = new Intent(getApplicationContext(), UserInformationActivity.class);
                startActivity(loginIntent);
            }
        });

        return alertDialog;
    }

    /**
     * Shows all zone names from the zone table, one per line, in a dialog that can only be closed
     * with its button.
     */
    public void dialogZones() {
        DataUtil localDataUtil = new DataUtil(this);

        final Dialog dialog = new Dialog(this, R.style.BackgroundOff);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_zones);

        TextView textViewZones = dialog.findViewById(R.id.textViewAlertDialog);

        ZoneDAO dao = new ZoneDAO(context);
        String[] zoneNames = dao.getZoneNames();

        String lista = "";

        for (String zoneName : zoneNames) {
            lista = lista + zoneName + "\n";
        }

        textViewZones.setText(lista);

        Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Checks unsent data in a fixed order; the first check that finds something shows its message
     * and stops, so with both unsent messages and unsent orders the messages warning is the one
     * shown. Only when every check passes does the logout confirmation open directly.
     */
    protected void validatePendingReports() {
        if (new AdvanceDAO(this).getConfirmed() != null) {
            dialogPendingReports(getString(R.string.msg_pending_advances));
            return;
        }

        if (new CollectionDAO(this).getConfirmed() != null) {
            dialogPendingReports(getString(R.string.msg_pending_collections));
            return;
        }

        if (new CompetitionAnalysisDAO(this).traerCompAnalysis() != null) {
            dialogPendingReports(getString(R.string.msg_pending_competition_reports));
            return;
        }

        if (new ConsignmentDAO(this).getConfirmed() != null) {
            dialogPendingReports(getString(R.string.msg_pending_consignments));
            return;
        }

        if (new NewCustomerDAO(this).getNewCustomer() != null) {
            dialogPendingReports(getString(R.string.msg_pending_new_customers));
            return;
        }

        if (new LoadDAO(this).getDistributionToSend() != null) {
            dialogPendingReports(getString(R.string.msg_pending_deliveries));
            return;
        }

        if (new MessageDAO(this).getNotSent() != null) {
            dialogPendingReports(getString(R.string.msg_pending_messages));
            return;
        }

        if (new NewnessReportDAO(this).traerNovedad() != null) {
            dialogPendingReports(getString(R.string.msg_pending_newness));
            return;
        }

        if (new NewnessUserReportDAO(this).traerNovedad() != null) {
            dialogPendingReports(getString(R.string.msg_pending_user_newness));
            return;
        }

        if (new OrderDAO(this).getPedidoConfirmed() != null) {
            dialogPendingReports(getString(R.string.msg_pending_orders));
            return;
        }

        if (new AdvanceDAO(this).getPendingPhotos() != null) {
            dialogPendingReports(getString(R.string.msg_pending_advance_photos));
            return;
        }

        if (new ConsignmentDAO(this).getPendingPhotos() != null) {
            dialogPendingReports(getString(R.string.msg_pending_consignment_photos));
            return;
        }

        //Catching schedules query error
        try {
            if (new CustomerDAO(this).getAllPendingScheduleToSend() != null) {
                dialogPendingReports(getString(R.string.msg_pending_schedule));
                return;
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        if (new VisitDAO(this).traerVisita() != null) {
            dialogPendingReports(getString(R.string.msg_pending_visits));
            return;
        }

        if (new VisitDAO(this).getOneByNotSendPhotoFinal() != null) {
            dialogPendingReports(getString(R.string.msg_pending_inventory_photos));
            return;
        }

        if (new VisitDAO(this).getOneByNotSendPhotoInitial() != null) {
            dialogPendingReports(getString(R.string.msg_pending_inventory_photos));
            return;
        }

        if (new NewCustomerDAO(this).getPendingPhotos() != null) {
            dialogPendingReports(getString(R.string.msg_pending_new_customer_photos));
            return;
        }

        // CHECK PENDING LOAD REPORTS
        if (new LoadDAO(this).getDistributionLoadsToReport("").size() > 0) {
            dialogPendingReports("Hay entregas pendientes por realizar.");
            return;
        }

        //All is ok we can show the logout
        dialogLogout();
    }

    /**
     * Warning dialog for pending data: the back button only closes it, while the accept button
     * continues to the logout confirmation and records that the warning was ignored in the user
     * log.
     */
    public void dialogPendingReports(String message) {
        final Dialog dialog = new Dialog(this, R.style.BackgroundOff);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_customized_two_button_red);

        ImageView ivAlert = dialog.findViewById(R.id.icAlert);
        ivAlert.setImageResource(R.drawable.ic_error);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(getString(R.string.msg_attention));

        TextView txtinfo = dialog.findViewById(R.id.txtinfo);
        txtinfo.setText(message);

        Button btn1 = dialog.findViewById(R.id.btn1);
        btn1.setText("Regresar");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn2 = dialog.findViewById(R.id.btn2);
        btn2.setText("Aceptar");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogLogout();
                MvUtil.sendUserLog(context, "warning", "app", "Ignore pending close sesion");
            }
        });
        dialog.show();
    }

    /**
     * Last confirmation before teardown; it cannot be dismissed by tapping outside, and only its
     * OK button calls cleanAndFinish.
     */
    public void dialogLogout() {
        DataUtil localDataUtil = new DataUtil(this);

        final Dialog dialog = new Dialog(this, R.style.BackgroundOff);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_twobutton_newui);

        TextView textViewAlertDialog = dialog.findViewById(R.id.textViewAlertDialog);
        textViewAlertDialog.setText(getString(R.string.ask_logout2));

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Button btnAccept = dialog.findViewById(R.id.btn_ok);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cleanAndFinish();
            }
        });

        dialog.show();
    }

    /**
     * Teardown on logout: logs the event, waits, unregisters the device, cancels alarms and
     * location updates, deletes the database, and only if that succeeds clears preferences and
     * closes the app's activities.
     */
    private void cleanAndFinish(){
        //Delete data and exit
        MvUtil.sendUserLog(context, "info", "sync", "FinishWork1");
        try{
            // Runs from a button click, so this blocks the UI thread for one second before
            // teardown starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        System.out.println("1!!!!!!!!!!!!!!!!!!!");
        DataUtil localDataUtil = new DataUtil(this);

        // The stored device id is handed to ClearGcmService as its "apiKey" extra for the server
        // unregistration.
        String deviceID = localDataUtil.getString("CONFIG_ID", "0");

        System.out.println("2!!!!!!!!!!!!!!!!!!!");
        //Removing server registration
        Intent intent = new Intent(this.context, ClearGcmService.class);
        intent.putExtra("apiKey", deviceID);
        this.context.startService(intent);

        System.out.println("3!!!!!!!!!!!!!!!!!!!");
        //Removing alarm
        AlarmManager alarmMgr = (AlarmManager) this.context.getSystemService(ALARM_SERVICE);

        try {

            // AlarmManager cancels only alarms whose PendingIntent matches the one used to set
            // them, so the receiver class and these request codes must equal the ones used when
            // the alarms were scheduled.
            Intent intent11 = new Intent(context, AlarmReceiverJava.class);
            alarmMgr.cancel(PendingIntent.getBroadcast(context, 192837, intent11, PendingIntent.FLAG_IMMUTABLE));

            Intent intent2 = new Intent(context, AlarmReceiverJava.class);
            alarmMgr.cancel(PendingIntent.getBroadcast(context, 192838, intent2, PendingIntent.FLAG_IMMUTABLE));

            //Removing register from location api
            Intent intent3 = new Intent(BaseBottomNavigationPrincipal.this, LocationUpdatesBroadcastReceiver.class);
            intent3.setAction("co.allalio.mventasg.action.PROCESS_UPDATES");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseBottomNavigationPrincipal.this, 0, intent3,  PendingIntent.FLAG_MUTABLE);
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(pendingIntent);

            // AlarmManager.cancelAll exists only from Android 14, so older versions rely on the
            // two explicit cancels above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                alarmMgr.cancelAll();
            }
        } catch (Exception e) {
            // Any failure while cancelling is only logged, and database removal still runs.
            Log.e("error", e.getMessage());
        }

        //Removing database
        boolean result2 = localDataUtil.eliminarBd();

        // When the database cannot be removed, preferences are kept, nothing is finished and only
        // an error toast appears.
        if (result2) {
            localDataUtil.clearSharePreferences();
            System.out.println("finish!!!!!!!!!!!!!!!!!!!");
            finish();
            Intent intent2 = new Intent(context, AlarmReceiverJava.class);

            // Besides the alarm cancelled earlier, the PendingIntent itself is cancelled so it can
            // no longer be fired.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 192837, intent2, PendingIntent.FLAG_IMMUTABLE);
            pendingIntent.cancel();
            // Finishes every activity of this task below the current one as well.
            finishAffinity();
        } else {
            Toast.makeText(BaseBottomNavigationPrincipal.this, "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the devolution cart in one step. It loads customer, order, cellar and location values
     * into fields, then either returns the lines of a sale order when the flag is "3" or, for
     * multi-cellar companies, adds every product of the catalog and cellar. Each product goes
     * through addDevolutionProduct.
     */
    public void devolutionAll(){
        System.out.println("este man quiere devolver todo");
        devolutionDetailAdded = false;

        orderDevolutionCode = dataUtil.getString("selectedorderdevolutioncode", "0");
        selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "1");
        selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        selectedZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
        userCode = dataUtil.getString("cod", "0");
        selectedPaymentMethod = dataUtil.getString("SELECTED_ORDER_PAYMENT_ID", "");
        comentario = dataUtil.getString("comentariospedido", "");
        selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
        selectedAddress = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
        visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
        codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
        devolutionFlag = dataUtil.getString("devolutionflag", "0");
        // With flag "3" this selected sale order is the source of the lines to return.
        codigoPedidoDevolucion = dataUtil.getString("selectedordercode", "0");



        try {
            lastGottenLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            lastGottenLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        } catch (ClassCastException e) {
            Toast.makeText(this, "Error getting last location", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        Product product;
        int companyListType = this.dataUtil.getInt("COMPANY_LIST_TYPE", -1);
        ProductDAO productDAO = new ProductDAO(context);
        List<Product> listproducts = null;


        try {

           int company_cellar = this.dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);

            System.out.println("devlutionflag: "+ devolutionFlag);

            // Each line's product has its stock overwritten with the line quantity and saved,
            // because addDetail uses product stock as the returned quantity in this mode; a line
            // of 4 units gives a devolution line of 4. The change is written to the product table.
            if (devolutionFlag.equals("3")){
                OrderDetailDAO orderDetailDAO = new OrderDetailDAO(context);
                List<OrderDetail> listProductsDetail;

                System.out.println("codigo del pedido a devolver : "+codigoPedidoDevolucion);

                listProductsDetail =    orderDetailDAO.listByReferenceAndOrderNoPA("",codigoPedidoDevolucion,true);
                List<Product> listProductsDevolution = new LinkedList<>();

                for (OrderDetail orderDetails : listProductsDetail){

                    product = new Product();

                    product = productDAO.getProductByRef(orderDetails.getCod_ref());

                    product.setStock((float) orderDetails.getCant());

                    System.out.println("el stock del articulo en el detalle : "+orderDetails.getCant());

                    productDAO.update(product);

                    addDevolutionProduct(product);


                }

            }else {

                // Whole-inventory devolution needs COMPANY_MULTI_CELLAR of at least 1; otherwise a
                // toast is shown and nothing is added.
                if (company_cellar >= 1) {

                    // Both list types call list2 with the same arguments, so they load the same
                    // catalog and cellar products.
                    if (companyListType == AllaLioSystem.Constants.COMPANY_LIST_TYPE_ZONES) {
                        listproducts = productDAO.list2("", selectedCatalogId, selectedCellarid, 0);
                    } else if (companyListType == AllaLioSystem.Constants.COMPANY_LIST_TYPE_CUSTOMERS) {
                        listproducts = productDAO.list2("", selectedCatalogId, selectedCellarid, 0);
                    } else {
                        System.out.println("Error getting company list type");
                    }


                    int productListSize = listproducts.size();

                    System.out.println("tamñao listaprod: " + productListSize);

                    for (int i = 0; i < productListSize; i++) {

                        product = new Product();

                        // Each listed product is reloaded by code and catalog so
                        // addDevolutionProduct gets the full record.
                        product = productDAO.getOne(listproducts.get(i).getCodigo(), selectedCatalogId);

                        addDevolutionProduct(product);


                    }


                } else {

                    Toast.makeText(this, "Solo para usuarios con bodega", Toast.LENGTH_LONG).show();
                }


            }


            } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.msg_unexpected_error_try_again) + "\n\nCode: 552d : " + e, Toast.LENGTH_LONG).show();
        }

        // The cart screen opens only if addDetail saved at least one line.
        if (devolutionDetailAdded) {
            Toast.makeText(this, "Se agregó todo el inventario a devolución", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), ShoppingCartDevolutionActivity.class));
        }


    }

    /**
     * Called once per product: the first call creates the devolution header under the code from
     * "selectedorderdevolutioncode", and later calls find that header and update it, so all lines
     * share one header.
     */
    public void addDevolutionProduct(Product product){

            String devolutionCode = dataUtil.getString("selectedorderdevolutioncode", "0");

            OrderDevolutionDAO orderDevolutionDAO = new OrderDevolutionDAO(context);
            orderDevolution = orderDevolutionDAO.getPedidoById(devolutionCode);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String inputDateAndTime = sdf.format(new Date());

            // Missing ORDER_DOCUMENT_TYPE gives -1, which the byte cast keeps as -1.
            byte documentType = (byte) dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
            String group = dataUtil.getString("SELECTED_CUSTOMER_GROUP", "0");
            String subgroup = dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "0");
            String selectedOrderRecivedCode = dataUtil.getString("SELECTED_ORDER_RECIVED_CODE", "0");

            System.out.println("selectedOrderRecivedCode base botton: "+selectedOrderRecivedCode);

            // An id of 0 or less means no header exists for this code yet, so a new one is built
            // with zero totals.
            if (orderDevolution.getId() <= 0) {

                System.out.println("Es una orden de devolucion nueva");

                orderDevolution = new OrderDevolution();
                orderDevolution.setId(Integer.parseInt(orderDevolutionCode));
                orderDevolution.setCodigoVendedor(userCode);
                orderDevolution.setCodigoCliente(codigoClienteSeleccionado);
                orderDevolution.setSucursal(selectedOrderRecivedCode);
                orderDevolution.setTotalUnidad(Long.valueOf(0));
                orderDevolution.setFechaVenta(inputDateAndTime);
                orderDevolution.setFormaPago("0");
                orderDevolution.setTotalVenta(0);
                orderDevolution.setTotalBruto(0);
                orderDevolution.setTotalIva(0);
                // New headers start unconfirmed and with estado false, so they are not marked
                // ready to send.
                orderDevolution.setConfirmation(false); //Not enabled to send
                orderDevolution.setEstado(false);
                orderDevolution.setComentario(comentario);
                orderDevolution.setCiudad(selectedCityId);
                orderDevolution.setZona(selectedZoneId);
                orderDevolution.setCatalogo(selectedCatalogId);
                orderDevolution.setDireccion(selectedAddress);
                orderDevolution.setClienteNumId(numIdClienteSelecccionado);
                orderDevolution.setClienteTipoId(tipoIdClienteSeleccionado);
                orderDevolution.setLatitude("" + lastGottenLat);
                orderDevolution.setLongitude("" + lastGottenLng);
                orderDevolution.setDocumentType(documentType);
                orderDevolution.setVatPercent(0);
                orderDevolution.setEmail("");

                // The group name records the mode: "Vendedor" for returns from a sale order (flag
                // "3"), "Bodega" for cellar returns.
                if (devolutionFlag.equals("3")) {
                    orderDevolution.setGroupName("Vendedor");
                } else {
                    orderDevolution.setGroupName("Bodega");
                }

                orderDevolution.setSubgroupName(subgroup);
                orderDevolution.setVisitId(visitId);

                boolean respuesta = orderDevolutionDAO.guardar(orderDevolution);
                // When the header cannot be saved, no detail line is added for this product.
                if (!respuesta) {
                    Toast.makeText(this, "Error saving order to db", Toast.LENGTH_LONG).show();
                    return;
                }

                addDetail(inputDateAndTime, orderDevolution.getVatPercent(), product);


            } else {

                System.out.println("es una orden de devolucion ya creada");

                // The header's stored VAT percent is kept aside, the header is saved with 0, and
                // the kept value is passed to addDetail.
                double orderPercentVat = orderDevolution.getVatPercent();

                orderDevolution.setVatPercent(0);
                boolean respuesta = orderDevolutionDAO.update(orderDevolution);

                if (!respuesta) {
                    Toast.makeText(this, "Error updating order in db", Toast.LENGTH_LONG).show();
                    return;
                }


                addDetail(inputDateAndTime, orderPercentVat, product);
            }

    }

    /**
     * Saves one devolution line for the product under the current header; the quantity is the
     * product stock in flag "3" mode, or the cellar stock otherwise. It marks
     * devolutionDetailAdded only after a successful save.
     */
    private void addDetail(String dateAndTime, double vatPercent, Product product) {
        String catalog;
        try {

            catalog = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_LONG).show();
            return;
        }


        // A missing catalog ("0") stops the line from being added.
        if (catalog.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_LONG).show();
            return;
        }

        CellarProductDAO cellarProductDAO = new CellarProductDAO(context);
        double rest;

        //stock de la cantidad en la bodega
        if (devolutionFlag.equals("3")){
            rest = product.getStock();
        }else {
            rest = cellarProductDAO.getCellarStock(product.getIdProduct(), selectedCellarid); //loading cellar stock
            System.out.println("stock a quitar : "+ rest +" product.getIdProduct(), selectedCellarid: "+product.getIdProduct()+" "+selectedCellarid);
            // Products with zero stock in the selected cellar are skipped and do not set
            // devolutionDetailAdded; with 12 units in stock the line quantity is 12.
            if (rest == 0) {
                System.out.println("si está entrando al return");

                return;
            }

        }


        //Now the order detail business logic
        try {

            orderDetailDevolution = new OrderDetailDevolution();
            orderDetailDevolution.setCant(rest);
            // Links the line to the header prepared by addDevolutionProduct just before.
            orderDetailDevolution.setEp_id(orderDevolution.getId());
            orderDetailDevolution.setCod_ref(product.getCodigo());
            orderDetailDevolution.setT_ref(0);
            orderDetailDevolution.setEstado(false);
            orderDetailDevolution.setFecha(dateAndTime);
            orderDetailDevolution.setFactor(0);
            // Only the list price is copied; VAT, discounts, bonus and totals are stored as zero.
            orderDetailDevolution.setPrecio(product.getPrecioLista());
            orderDetailDevolution.setIva(0);
            orderDetailDevolution.setEmbalaje("0");

            orderDetailDevolution.setT_bruto(0);

            orderDetailDevolution.setDescuento(0);

            orderDetailDevolution.setVatPercent(0);
            orderDetailDevolution.setManDiscount(0);
            orderDetailDevolution.setBonus(0);
            orderDetailDevolution.setCatalogo(catalog);
            orderDetailDevolution.setQty(0);
            // parseInt throws for a non-numeric cellar id, which the catch reports as an exception
            // adding the detail.
            orderDetailDevolution.setCellarid(Integer.parseInt(selectedCellarid));

            boolean result = orderDetailDevolutionDAO.guardar(orderDetailDevolution);
            if (!result) {
                Toast.makeText(this, "Error adding order detail", Toast.LENGTH_LONG).show();
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception adding order detail", Toast.LENGTH_LONG).show();
            return;
        }


        // Reached only after a successful save, which is what lets devolutionAll open the cart.
        devolutionDetailAdded = true;

    }

    //GPS Permissions
    private boolean checkGPSBackgroundPermissions() {
        // True only when ACCESS_BACKGROUND_LOCATION is granted; the navigation handler checks it
        // on versions above Q.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // If the permission is granted, returns true
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestGpsBackgroudPermissions() {
        // The system answers asynchronously in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                REQUEST_GPS_PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_GPS_PERMISSIONS_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, is ignored; only the
            // first result is read, since only one permission is requested. Granting does not
            // repeat the rejected tap.
            if (grantResults.length > 0) {

                boolean permissionDenied = grantResults[0] != PackageManager.PERMISSION_GRANTED;

                if (permissionDenied) {
                    Toast.makeText(this, "Permiso de ubicación en segundo plano denegado,Activarlo manualmente por favor", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

}
