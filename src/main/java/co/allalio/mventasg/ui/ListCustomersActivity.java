/*
 * Shows the customer list in a fragment, narrowed by the toolbar search text, a customer-type
 * filter and the current route, then guides a tapped customer through address choice, zone choice
 * and the start of a visit. getData queries CustomerDAO using the shared fields limit, prospect
 * and the search text. Startup, pull-to-refresh, the filter dialog, typing and the georeference
 * broadcast all hand its result to the fragment through CustomerFragmentListener. A tap runs
 * fragmentClick, then checkAddresses, then an address handler, and every path ends in
 * showQuickClientInfo, whose start-visit button leads to checkZones and then startMenuCliente.
 * Each step writes the selected customer's data to DataUtil preferences that later steps read
 * back, so the steps must run in this order.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.CustomerDistributorDAO;
import co.allalio.mventasg.database.CustomerGroupDAO;
import co.allalio.mventasg.database.CustomerPotentialDAO;
import co.allalio.mventasg.database.CustomerSubGroupDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.fragments.CustomerFragment;
import co.allalio.mventasg.fragments.CustomerFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.NetworkAndProvidersChecker;

import com.github.clans.fab.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the TextWatcher of the toolbar search field. Only onTextChanged does any work, and it
 * reloads the list on every keystroke.
 */
public class ListCustomersActivity extends BaseBottomNavigationPrincipal implements TextWatcher, View.OnClickListener {

    /**
     * Holds the most recent result of getData. Each call replaces it, and the fragment receives
     * this same list.
     */
    private List<Customer> customers = null;
    private CustomerDAO customerDAO = null;
    private boolean isFullMode;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while LoadNextPage is running. procesar checks it so that a search typed during a load
     * is deferred rather than run at the same time.
     */
    private boolean loading = false;
    /**
     * Records that a search arrived while loading was true. LoadNextPage.onPostExecute calls
     * procesar again when this is set, so the last typed text is still applied.
     */
    private boolean hayprocesoPendiente = false;
    /**
     * Maximum number of rows passed to the DAO list queries. It starts at 20 and is only ever
     * increased, by 20 on each pull-to-refresh.
     */
    private int limit = 20;
    /**
     * Search text field taken from the toolbar SearchView. It stays null until onCreateOptionsMenu
     * runs, so getData treats null as an empty search.
     */
    private EditText tddv;
    private CustomerFragmentListener fragmentListener;
    private TextView textViewDisplaying;
    private Context context;
    private CustomerAddressDAO customerAddressDAO = null;
    private CustomerGroupDAO customerGroupDAO = null;
    private CustomerSubGroupDAO customerSubGroupDAO = null;
    private CustomerPotentialDAO customerPotentialDAO = null;
    private CustomerDistributorDAO customerDistributorDAO;
    private DataUtil dataUtil;
    private  Button btnGeo;
    Dialog dialogC = null;
    String className = "LCActivity.java";
    /**
     * MySQL id of the tapped customer, kept as a string. fragmentClick sets it, and
     * checkAddresses, showQuickClientInfo and checkZones read it.
     */
    private String codigoClienteSeleccionado;

    /**
     * Number of rows returned by the last getData call. updateDisplayingTextView shows it in the
     * header.
     */
    public int listaSize;
    private LinearLayout llTitleName;
    private ConstraintLayout clButtonsDialogCustomerInfo;
    private Button btnStartVisit;

    byte routeDetailModuleCheck;
    private VisitDAO visitDAO;
    /**
     * COMPANY_GPS_BLOCK_VISITS setting. When it is 1, the start-visit button works only for
     * customers whose address has coordinates.
     */
    int gpsBlockCustomer;
    int routeInteractiveParameter;
    ZoneDAO zoneDAO;
    int routeVisitFrequencyParameter;

    private FloatingActionButton btnAddNewCustomer, filterByCustomerType, btnShowMapRouteInteractive;
    /**
     * Customer-type filter passed to customerDAO.list. The filter dialog sets it to 0 for
     * customers, 1 for prospects, 2 for all (the default) and 3 for end customers.
     */
    int prospect = 2;
    /**
     * Index of the option last picked in the filter dialog, used to preselect that option the next
     * time the dialog opens.
     */
    int optionChecked = 0;

    String fontMonserratBold = "FontsText/Montserrat-Bold.ttf";
    String fontMonserratRegular = "FontsText/Montserrat-Regular.ttf";
    private Typeface montserratBold, montserratRegular;

    /**
     * COMPANY_NEW_CLIENT setting. 0 hides the add button, 1 or 2 lets goToNewCustomer open
     * AddCustomerActivity, and any other value shows an error toast.
     */
    private int newClientCheck = 0;
    /**
     * COMPANY_ACCOUNTING setting, read in fragmentClick. When it is 0, showQuickClientInfo hides
     * the quota, credit and dispatch-day rows.
     */
    private int accountingCheck;

    @Override
    public int getContentViewId() {
        return R.layout.activity_lista_clientes;
    }

    @Override
    public int getNavigationMenuItemId() {
        // A positive CURRENT_ROUTE means a route is active, so the planning tab is highlighted. A
        // route of 0 or the -1 default highlights the customers tab.
        int currentRoute = dataUtil.getInt("CURRENT_ROUTE", -1);
        if (currentRoute > 0) {
            return R.id.navigation_planning;
        }
        return R.id.navigation_customers;
    }

    /**
     * Stores the tapped customer's identity, type, visit day, frequency and discount values in
     * preferences, then starts the address lookup. If any of these reads or writes throws, a toast
     * is shown and the address step never runs.
     */
    public void fragmentClick(Customer xCustomer) {
        try {
            codigoClienteSeleccionado = xCustomer.getMysqlId() + "";
            String customerName = xCustomer.getName();
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", "" + 0);
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", "" + 0);
            dataUtil.putString("selectedcustomername", customerName);
            dataUtil.putString("selectedcustomercode", codigoClienteSeleccionado);
            dataUtil.putString("selectedcustomeridentification", xCustomer.getDocumentId());
            dataUtil.putInt("SELECTED_CUSTOMER_TYPE", xCustomer.getCustomerType());
            dataUtil.putString("SELECTED_CUSTOMER_VISIT_DAY", xCustomer.getVisitDay());
            dataUtil.putInt("SELECTED_CUSTOMER_FREQUENCY", xCustomer.getVisitFrequency());
            dataUtil.putInt("SELECTED_CUSTOMER_DSCTOG1_C", xCustomer.getDSCTOG1_C());
            dataUtil.putInt("SELECTED_CUSTOMER_DSCTOG2_C", xCustomer.getDSCTOG2_C());
            // The zone id stays "0" from here until handleSelectedAddress or checkZones replaces
            // it. When a customer has a single address, checkZones looks the zone up by this
            // value.
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", "" + 0);
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", "");
            // Saved before checkAddresses so that the screens opened later can read the selected
            // customer.
            dataUtil.savePreferences();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting customer code", Toast.LENGTH_LONG).show();
            return;
        }

        // Read before checkAddresses because showQuickClientInfo uses accountingCheck to decide
        // which dialog rows to hide.
        accountingCheck = dataUtil.getInt("COMPANY_ACCOUNTING", 0);
        checkAddresses(codigoClienteSeleccionado);


    }
    /**
     * Called by the fragment. It asks for confirmation before recording the arrival time.
     */
    public void waitTimeClick(Customer xCustomer) {
        dialogWaitTime(xCustomer);
    }

    /**
     * Passes the whole Customer object as a Serializable extra so EditPropectActivity receives it
     * without a database lookup.
     */
    public void editProspect(Customer xCustomer){
        Intent intent = new Intent(ListCustomersActivity.this, EditPropectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", xCustomer);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MessageDAO messageDAO = new MessageDAO(this);
        // Counts unread messages. updateAlertIcon uses this count for the badge on the
        // notifications icon.
        alertCount = messageDAO.listNoRead().size();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        montserratBold = Typeface.createFromAsset(getAssets(), fontMonserratBold);
        montserratRegular = Typeface.createFromAsset(getAssets(), fontMonserratRegular);

        Toolbar toolbar = findViewById(co.allalio.mventasg.R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // Locks the screen to portrait and keeps it on while this activity is in front.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setTitle(getString(R.string.msg_customers));




        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), MenuMainActivity.class);
            startActivity(intent);
            finish();
        });

        // Customer fragment

        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                fragmentListener.addAllToList(getData());
            });

        }).start();


        // The list fragment is declared in the layout. It is cast to CustomerFragmentListener
        // because every reload passes data to it through that interface.
        CustomerFragment customerFragment = (CustomerFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        customerFragment.setRetainInstance(true);
        this.fragmentListener = customerFragment;

        dialogC = new Dialog(this, co.allalio.mventasg.R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);


        context = this;
        // Created here, after the first-load thread has started, which works only because that
        // thread's task waits for onCreate to finish as described above.
        dataUtil = new DataUtil(this);
        isFullMode = false;

        routeDetailModuleCheck = (byte) dataUtil.getInt("COMPANY_NEWNESS_HISTORY", 0);
        progressBar = findViewById(co.allalio.mventasg.R.id.progressBar1);
        textViewDisplaying = findViewById(co.allalio.mventasg.R.id.displaying);
        zoneDAO = new ZoneDAO(context);
        customerDAO = new CustomerDAO(getApplicationContext());
        customerAddressDAO = new CustomerAddressDAO(context.getApplicationContext());
        customerGroupDAO = new CustomerGroupDAO(getApplicationContext());
        customerSubGroupDAO = new CustomerSubGroupDAO(getApplicationContext());
        customerPotentialDAO = new CustomerPotentialDAO(getApplicationContext());
        visitDAO = new VisitDAO(this);
        routeInteractiveParameter = dataUtil.getInt("COMPANY_ROUTE_INTERACTIVE", 0);
        routeVisitFrequencyParameter = dataUtil.getInt("COMPANY_ROUTE_VISIT_FREQUENCE", 0);
        gpsBlockCustomer = dataUtil.getInt("COMPANY_GPS_BLOCK_VISITS", 0);
        // The company id from preferences. It is compared with fixed values further down to hide
        // the add button.
        String idr = dataUtil.getString("idr", "0");

        btnAddNewCustomer = findViewById(co.allalio.mventasg.R.id.btnAddNewCustomer);
        filterByCustomerType = findViewById(R.id.filter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setProgressViewOffset(true, 100, 150);
        swipeRefreshLayout.setBottom(1);
        swipeRefreshLayout.setNestedScrollingEnabled(true);
        // Each pull shows 20 more rows, for example 20 to 40 to 60. The reload runs synchronously
        // on the main thread, so the spinner can be stopped right after it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ListCustomersActivity.this.limit += 20;
            fragmentListener.addAllToList(getData());

            swipeRefreshLayout.setRefreshing(false);
        });

        btnAddNewCustomer.setOnClickListener(view -> {
            goToNewCustomer();
        });

        // Builds the options each time the button is pressed, so a change to the editProspect or
        // orderToEndCustomer settings shows up without restarting the activity.
        filterByCustomerType.setOnClickListener(v -> {

            int editProspect = dataUtil.getInt("editProspect", 0);
            int endCustomerType = dataUtil.getInt("orderToEndCustomer", 0);
            List<Integer> options = new ArrayList<>();

            // "All" is always the first option. The customer and prospect options appear only when
            // editProspect is 1, and end customer only when orderToEndCustomer is 1.
            options.add(R.string.all);
            if(editProspect == 1) {
                options.add(R.string.lb_btn_n_customers);
                options.add(R.string.Prospect);
            }
            if(endCustomerType == 1) {
                options.add(R.string.end_customer);
            }

            String[] optionsText = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                optionsText[i] = context.getString(options.get(i));
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BackgroundOff);
            // k is an index into the options actually shown, so it is mapped back through the
            // resource id. For example, with only end customers enabled the options are all and
            // end customer, and k=1 gives prospect=3.
            builder.setSingleChoiceItems(optionsText, optionChecked, (dialog, k) -> {

                int option = options.get(k);
                this.optionChecked = k;

                // Starts from 2, so an option that matches none of the checks below falls back to
                // showing all customers.
                this.prospect = 2;

                if (R.string.lb_btn_n_customers == option) {
                    prospect = 0;
                }
                if (R.string.Prospect == option) {
                    prospect = 1;
                }
                if (R.string.all == option) {
                    prospect = 2;
                }
                if (R.string.end_customer == option) {
                    prospect = 3;
                }

                // Reloads right away with the new prospect value before closing the dialog.
                fragmentListener.addAllToList(getData());

                dialog.dismiss();
            });

            builder.setTitle(context.getString(R.string.select_filter));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_select_payment_method);
            builder.show();

        });

        btnShowMapRouteInteractive = findViewById(R.id.activity_lista_clientes_button_geo_interactive);
        // Read from preferences to decide which floating buttons are shown.
        int currentRoute = dataUtil.getInt("CURRENT_ROUTE", -1);

        // only if the company is not in route mode, so it does not affect
        // route mode search...
        if (dataUtil.getInt("editProspect", 0) == 1 || dataUtil.getInt("orderToEndCustomer", 0) == 1) {
            filterByCustomerType.setVisibility(View.VISIBLE);
        } else {
            filterByCustomerType.setVisibility(View.GONE);
        }

        // The map button is hidden when CURRENT_ROUTE is 0. Any other value, including the -1
        // default, hides the type filter, because the route query ignores prospect.
        if (currentRoute == 0) {
            btnShowMapRouteInteractive.setVisibility(View.GONE);
        } else {
            filterByCustomerType.setVisibility(View.GONE);
        }

        // Hidden when the interactive route setting is off, even when a route is active.
        if (routeInteractiveParameter == 0) {
            btnShowMapRouteInteractive.setVisibility(View.GONE);
        }

        // Opens the interactive map only if the network or GPS location provider is enabled.
        // Otherwise a GPS-disabled alert is shown.
        btnShowMapRouteInteractive.setOnClickListener(v -> {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            NetworkAndProvidersChecker networkAndProvidersChecker = new NetworkAndProvidersChecker(context, locationManager);
            networkAndProvidersChecker.verify();

            if (networkAndProvidersChecker.isNetworkProviderEnabled() || networkAndProvidersChecker.isGpsProviderEnabled()) {
                goToMapRouteInteractive();
            } else {
                MvUtil mvUtil = new MvUtil(context);
                mvUtil.showAlert(getString(R.string.gps_disabled), null, false);
            }
        });


        try {
            // usertipoversion "1", compared without regard to case, means full mode. Any other
            // value, including the "0" default, leaves isFullMode false.
            isFullMode = dataUtil.getString("usertipoversion", "0").equalsIgnoreCase("1");
            newClientCheck = dataUtil.getInt("COMPANY_NEW_CLIENT", 0);

            // COMPANY_NEW_CLIENT of 0 hides the add button. In goToNewCustomer, 1 opens
            // AddCustomerActivity and 2 opens it too.
            if(newClientCheck == 0) {
                btnAddNewCustomer.hide(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting version mode", Toast.LENGTH_LONG).show();
        }
        try {
            // Resets the visit photo file names to the placeholder so a new visit does not reuse
            // an earlier visit's photos.
            dataUtil.putSaveString("visitanombrefoto", "nodisponible.jpg");
            dataUtil.putSaveString("INITIAL_NOMBRE_FOTO", "nodisponible.jpg");
            dataUtil.putSaveString("FINAL_NOMBRE_FOTO", "nodisponible.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For company id 187 the add button is hidden, whatever COMPANY_NEW_CLIENT allows.
        if("187".equals(idr)){
            btnAddNewCustomer.setVisibility(View.GONE);
        }

        System.out.println("Create!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * Requires a stored last GPS fix. If either stored coordinate is exactly 0, including when it
     * was never saved and the default is used, an alert is shown instead of the map.
     */
    private void goToMapRouteInteractive() {
        float lastGPSlon = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
        float lastGPSlat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        if (lastGPSlon == 0 || lastGPSlat == 0) {
            MvUtil mvUtil = new MvUtil(context);
            mvUtil.showAlert(getString(R.string.Interactive_router_not_available), null, false);
        } else {
            //verified gps has a gotten coord!
            Intent intent = new Intent(this, MapRouteInteractiveActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Clears the photo names, new-customer type and temporary distributor data, so
     * AddCustomerActivity starts with an empty form.
     */
    public void goToNewCustomer() {
        dataUtil.putSaveString("NEWC_CC_NOMBRE_FOTO", "nodisponible.jpg");
        dataUtil.putSaveString("NEWC_RUT_NOMBRE_FOTO", "nodisponible.jpg");
        dataUtil.putSaveString("NEWC_IDC_NOMBRE_FOTO", "nodisponible.jpg");
        dataUtil.putSaveString("NEWC_OTS_NOMBRE_FOTO", "nodisponible.jpg");

        dataUtil.putSaveInt("NEW_CUSTOMER_TYPE_ID", 0);
        dataUtil.putSaveInt("NEW_CUSTOMER_TYPE", 0);
        customerDistributorDAO = new CustomerDistributorDAO(this);
        customerDistributorDAO.clearAllTemporalData();

        // Settings 1 and 2 currently open the same screen.
        if (newClientCheck == 1) {
            Intent intent = new Intent(this, AddCustomerActivity.class);
            startActivity(intent);
        } else if (newClientCheck == 2) {
            Intent intent = new Intent(this, AddCustomerActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Error getting new customer type", Toast.LENGTH_LONG).show();
        }


        // Runs even when no activity was started, for example after the error toast.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that the georeference button may have registered.
        // LocalBroadcastManager ignores a receiver that was never registered, so this also works
        // when the button was never used.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ConfirmCoordinateRecevier);
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The notification and user items use custom action views, so their clicks are forwarded
        // below to onOptionsItemSelected, because a custom action view does not trigger that
        // callback by itself.
        getMenuInflater().inflate(co.allalio.mventasg.R.menu.menu_customer_list, menu);

        MenuItem notificationsMenuItem = menu.findItem(co.allalio.mventasg.R.id.action_notifications);
        FrameLayout notificationsRootView = (FrameLayout) notificationsMenuItem.getActionView();
        ImageView iconNotification = notificationsRootView.findViewById(co.allalio.mventasg.R.id.view_icon_toolbar_imageview);
        iconNotification.setImageResource(co.allalio.mventasg.R.drawable.ic_notification);
        // Stores the badge views so updateAlertIcon can show alertCount on them.
        redCircle = notificationsRootView.findViewById(co.allalio.mventasg.R.id.view_alert_red_circle);
        countTextView = notificationsRootView.findViewById(co.allalio.mventasg.R.id.view_alert_count_textview);
        notificationsRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });


        MenuItem userMenuItem = menu.findItem(co.allalio.mventasg.R.id.action_user);
        FrameLayout userRootView = (FrameLayout) userMenuItem.getActionView();
        ImageView iconUser = userRootView.findViewById(co.allalio.mventasg.R.id.view_icon_toolbar_imageview);
        iconUser.setImageResource(co.allalio.mventasg.R.drawable.ic_user);
        userRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(userMenuItem);
            }
        });

        // Adds this activity as the watcher of the SearchView's inner text field and keeps the
        // field in tddv, which getData reads as the search filter.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(co.allalio.mventasg.R.id.action_search));
        tddv = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);

        updateAlertIcon();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The user icon shows the dialog returned by dialogEndVisitFromBase(1).
        if (co.allalio.mventasg.R.id.action_user == item.getItemId()) {
            dialogEndVisitFromBase(1).show();
            View menuItemView = findViewById(co.allalio.mventasg.R.id.action_user);

        }

        // The notifications icon opens ListUsersActivity.
        if ( co.allalio.mventasg.R.id.action_notifications == item.getItemId()) {
            Intent intent = new Intent(this, ListUsersActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A count from 1 to 9 is shown as a number. Ten or more shows the red circle with no number,
     * and 0 hides the circle. For example, 3 shows "3" and 12 shows an empty red circle.
     */
    private void updateAlertIcon() {
        if (alertCount > 0 && alertCount < 10) {
            countTextView.setText(String.valueOf(alertCount));
        } else {
            countTextView.setText("");
        }
        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Loads right away when no LoadNextPage is running. Otherwise it only marks the search as
     * pending, and LoadNextPage runs it when it finishes.
     */
    public void procesar() {

        if (loading == false) {

            hayprocesoPendiente = false;

            System.out.println("load2!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            fragmentListener.addAllToList(getData());
        } else {
            hayprocesoPendiente = true;

        }

    }

    /**
     * Header count shown after a background load. It also hides the progress bar that LoadNextPage
     * made visible.
     */
    private void updateDisplayingTextView() {
        TextView tvHeader;
        tvHeader = findViewById(R.id.tv_title0);
        tvHeader.setText(listaSize + " " + context.getString(R.string.msg_customers));
        progressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Picks the query from CURRENT_ROUTE. When it is 0, the full list is filtered by search text,
     * limit and prospect. When it is positive, the route's customers are listed in order with the
     * search text and limit, without the type filter. Any negative value gives an empty list.
     */
    public List<Customer> getData() {
        // A new DataUtil is created on each call so the latest CURRENT_ROUTE in preferences is
        // read.
        dataUtil = new DataUtil(this);

        int currentRoute;

        try {
            currentRoute = dataUtil.getInt("CURRENT_ROUTE", -1);

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting customer mode 111", Toast.LENGTH_LONG).show();
            // Resets listaSize along with returning an empty list, so the header does not keep an
            // old count when the setting cannot be read.
            listaSize = 0;
            return  new ArrayList<>();
        }
        customerDAO = new CustomerDAO(this);

        try {
            if (currentRoute == 0) {
                customers = customerDAO.list(tddv != null ? tddv.getText().toString() : "", limit,
                        prospect);
            } else if (currentRoute > 0) {
                customers = customerDAO.listRouteSeq(tddv != null ? tddv.getText().toString() : "", currentRoute, true, limit);
            } else {
                Toast.makeText(this, "Error getting customer mode 222", Toast.LENGTH_LONG).show();
                customers = new ArrayList<>();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error fetching customer data: " + e.getMessage(), Toast.LENGTH_LONG).show();
            customers = new ArrayList<>();
        }

        // listaSize always matches what this call returns, including the empty-list cases.
        listaSize = customers.size();
        return customers;
    }



    /**
     * Chooses a path by the number of addresses: none, exactly one, or several, where the user
     * picks one. The query uses the field codigoClienteSeleccionado, which fragmentClick set to
     * the same value as the parameter.
     */
    private void checkAddresses(String codigoClienteSeleccionado) {
        dataUtil = new DataUtil(this);

        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(this);
        List<CustomerAddress> addresses = customerAddressDAO.list(this.codigoClienteSeleccionado);

        if (addresses.isEmpty()) {
            handleNoAddress(codigoClienteSeleccionado);
        } else if (addresses.size() == 1) {
            handleSingleAddress(codigoClienteSeleccionado, addresses.get(0));
        } else {
            dialogSelectAddress(codigoClienteSeleccionado, addresses);
        }
        // Saves what the no-address and single-address paths wrote. The multi-address path saves
        // later, in handleSelectedAddress, after the user picks.
        dataUtil.savePreferences();
    }

    /**
     * Stores placeholder address, group and subgroup values, then shows the dialog with requireGeo
     * and isGeo both false. In that case the map button opens MapUserActivity.
     */
    private void handleNoAddress(String codigoClienteSeleccionado) {
        dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", "0");
        dataUtil.putString("SELECTED_CUSTOMER_GROUP", "0");
        dataUtil.putString("SELECTED_CUSTOMER_SUBGROUP", "0");
        // 200 is outside the valid latitude and longitude ranges, so it cannot be confused with a
        // real coordinate.
        dataUtil.putString("latclienteseleccionado", "200");
        dataUtil.putString("lngclienteseleccionado", "200");

        // Group 0, subgroup 0 and address sequence "0" are passed. showQuickClientInfo then
        // replaces the "0" group and subgroup written above with the names it looks up.
        showQuickClientInfo(
                codigoClienteSeleccionado,
                false,
                getString(R.string.no_location_available),
                false,
                getString(R.string.no_location_available),
                getString(R.string.no_location_available),
                0, 0, "0");

    }

    /**
     * Stores zone name, address name and sequence for the only address, then routes by whether the
     * address has coordinates. The zone id is not stored here, so it stays "0" from fragmentClick.
     */
    private void handleSingleAddress(String codigoClienteSeleccionado, CustomerAddress address) {
        // A missing zone gives an empty zone name instead of stopping the flow.
        Zone customerZone = zoneDAO.getZoneByID((int) address.getZoneId());
        if (customerZone != null) {
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", customerZone.getName());
        } else {
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", "");
        }
        dataUtil.putString("SELECTED_CUSTOMER_ADDRESS_NAME", address.getDireccion());
        dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", String.valueOf(address.getSecuencia()));

        // Only the latitude is checked. A blank value or exactly "0" counts as no location, while
        // "0.0" counts as a location.
        if (isLocationUnavailable(address)) {
            handleLocationUnavailable(codigoClienteSeleccionado, address);
        } else {
            handleLocationAvailable(codigoClienteSeleccionado, address);
        }
    }

    /**
     * Uses an exact string comparison, so "0" counts as unavailable but "0.00" counts as a real
     * location.
     */
    private boolean isLocationUnavailable(CustomerAddress address) {
        return address.getLatitud().isEmpty() || address.getLatitud().equals("0");
    }

    /**
     * requireGeo true and isGeo false give a red header and a georeference button that opens
     * TakeLocationActivity.
     */
    private void handleLocationUnavailable(String codigoClienteSeleccionado, CustomerAddress address) {
        dataUtil.putString("latclienteseleccionado", "200");
        dataUtil.putString("lngclienteseleccionado", "200");
        dataUtil.putInt("secuencia_cliente_selecionado", address.getSecuencia());

        showQuickClientInfo(
                codigoClienteSeleccionado,
                true,
                address.getDireccion(),
                false,
                address.getPhone(),
                address.getCityName(),
                address.getGroup(),
                address.getSubGroup(),
                String.valueOf(address.getSecuencia()));
    }


    /**
     * requireGeo false and isGeo true give a green header and a map button that opens
     * MapCustomerActivity with the coordinates stored here.
     */
    private void handleLocationAvailable(String codigoClienteSeleccionado, CustomerAddress address) {
        dataUtil.putString("latclienteseleccionado", address.getLatitud());
        dataUtil.putString("lngclienteseleccionado", address.getLongitud());
        dataUtil.putString("GROUP_CLIENTE_SELECCIONADO", String.valueOf(address.getGroup()));
        dataUtil.putInt("secuencia_cliente_selecionado", address.getSecuencia());


        showQuickClientInfo(
                codigoClienteSeleccionado,
                false,
                address.getDireccion(),
                true,
                address.getPhone(),
                address.getCityName(),
                address.getGroup(),
                address.getSubGroup(),
                String.valueOf(address.getSecuencia()));

    }

    /**
     * Lists the addresses in the order given. The dialog is cancelable, so closing it without a
     * choice leaves no customer dialog shown.
     */
    private void dialogSelectAddress(final String codigoClienteSeleccionado, final List<CustomerAddress> customerAddressList) {
        if (customerAddressList == null || customerAddressList.isEmpty()) {
            Toast.makeText(context, "No addresses", Toast.LENGTH_LONG).show();
            return;
        }

        final String[] options = new String[customerAddressList.size()];
        int contador = 0;
        for (CustomerAddress c : customerAddressList) {
            options[contador] = c.getDireccion();
            contador++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.BackgroundOff);
        builder.setTitle(R.string.xml_select_address)
                .setCancelable(true)
                .setIcon(R.drawable.info_user)
                .setSingleChoiceItems(options, 0,
                        (dialog, which) -> {
                            dialog.dismiss();
                            CustomerAddress selectedAddress = customerAddressList.get(which);
                            handleSelectedAddress(codigoClienteSeleccionado, selectedAddress);
                        })
                .show();
    }

    /**
     * Does the same work as the single-address path for the chosen address, and additionally
     * stores its zone id and saves preferences, because checkAddresses saved before the user made
     * the choice.
     */
    private void handleSelectedAddress(String codigoClienteSeleccionado, CustomerAddress selectedAddress) {
        Zone customerZone = zoneDAO.getZoneByID((int) selectedAddress.getZoneId());

        dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", customerZone != null ? customerZone.getName() : "");
        dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", String.valueOf(selectedAddress.getSecuencia()));
        dataUtil.putString("SELECTED_CUSTOMER_ADDRESS_NAME", selectedAddress.getDireccion());


        String addressLatitude = selectedAddress.getLatitud();
        if (addressLatitude.equals("") || addressLatitude.equals("0")) {
            dataUtil.putString("latclienteseleccionado", "200");
            dataUtil.putString("lngclienteseleccionado", "200");
            dataUtil.putInt("secuencia_cliente_selecionado", selectedAddress.getSecuencia());

            showQuickClientInfo(
                    codigoClienteSeleccionado,
                    true,
                    selectedAddress.getDireccion(),
                    false,
                    selectedAddress.getPhone(),
                    selectedAddress.getCityName(),
                    selectedAddress.getGroup(),
                    selectedAddress.getSubGroup(),
                    String.valueOf(selectedAddress.getSecuencia()));


        } else {
            dataUtil.putString("latclienteseleccionado", addressLatitude);
            dataUtil.putString("lngclienteseleccionado", selectedAddress.getLongitud());
            dataUtil.putString("GROUP_CLIENTE_SELECCIONADO", String.valueOf(selectedAddress.getGroup()));
            dataUtil.putInt("secuencia_cliente_selecionado", selectedAddress.getSecuencia());


            showQuickClientInfo(
                    codigoClienteSeleccionado,
                    false,
                    selectedAddress.getDireccion(),
                    true,
                    selectedAddress.getPhone(),
                    selectedAddress.getCityName(),
                    selectedAddress.getGroup(),
                    selectedAddress.getSubGroup(),
                    String.valueOf(selectedAddress.getSecuencia()));

        }

        // The address's zone id replaces fragmentClick's "0" and is the id checkZones looks up
        // later.
        dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", String.valueOf(selectedAddress.getZoneId()));
        dataUtil.savePreferences();
    }

    /**
     * Builds the customer summary dialog. requireGeo picks the georeference button label and
     * action, isGeo picks a green or red header and which map opens, group controls whether the
     * potential row is shown, and codAddress picks the address row that supplies the contact and
     * email fields.
     */
    private void showQuickClientInfo(String cod, boolean requireGeo, String address, boolean isGeo, String phone, String cityName, int group, int subGroup, String codAddress) {

        Customer customer = customerDAO.getCustomerInformation(cod);

        // Parses the custom fields only to log the doc_electronico value. A parse error is printed
        // and ignored.
        if (customer.getCustomFields()!=null) {
            try {
                JSONObject obj = new JSONObject(customer.getCustomFields());
                if (!obj.isNull("doc_electronico")) {
                    Log.i("type", obj.getJSONObject("doc_electronico").getString("value"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Looks the address up by the field codigoClienteSeleccionado and the sequence passed in,
        // to get the contact and email fields.
        CustomerAddress custo = customerAddressDAO.getAddressbyCustomerSequence(codigoClienteSeleccionado, codAddress);

        String contact = custo.getContact();
        String email = custo.getEmail();
        String contacto1 = custo.getContacto1();
        String contacto2 = custo.getContacto2();
        String contacto3 = custo.getContacto3();

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // setContentView comes after show() so the custom layout replaces the content AlertDialog
        // installs when it is first shown.
        dialog.show();
        dialog.setContentView(R.layout.dialog_customized_customer_info);
        String idr = dataUtil.getString("idr", "0");

        TextView tvLabelContact1, tvLabelContact2, tvLabelContact3,
                tvContact1, tvContact2, tvContact3,tvDropoutRate;

        tvLabelContact1 = dialog.findViewById(R.id.tvLabelContact1);
        tvLabelContact2 = dialog.findViewById(R.id.tvLabelContact2);
        tvLabelContact3 = dialog.findViewById(R.id.tvLabelContact3);
        tvContact1 = dialog.findViewById(R.id.tvContact1);
        tvContact2 = dialog.findViewById(R.id.tvContact2);
        tvContact3 = dialog.findViewById(R.id.tvContact3);
        tvDropoutRate = dialog.findViewById(R.id.tvDropoutRate);

        tvContact1.setText(contacto1);
        tvContact2.setText(contacto2);
        tvContact3.setText(contacto3);

        // The three extra contact rows are shown only for company id 124 and hidden for all
        // others.
        if (!idr.equals("124")) {
            tvLabelContact1.setVisibility(View.GONE);
            tvLabelContact2.setVisibility(View.GONE);
            tvLabelContact3.setVisibility(View.GONE);
            tvContact1.setVisibility(View.GONE);
            tvContact2.setVisibility(View.GONE);
            tvContact3.setVisibility(View.GONE);
        }

        TextView tvAddress = dialog.findViewById(R.id.tvAddress);

        tvAddress.setText(address);
        dataUtil.putString("SELECTED_CUSTOMER_ADDRESS_NAME", address);

        TextView tvLabelAddress = dialog.findViewById(R.id.tvLabelAddress);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(customer.getName());

        TextView tvPhone = dialog.findViewById(R.id.tvPhone);
        tvPhone.setText(phone);
        dataUtil.putString("SELECTED_CUSTOMER_PHONE", phone);

        TextView tvLabelPhone = dialog.findViewById(R.id.tvLabelPhone);

        TextView tvCity = dialog.findViewById(R.id.tvCity);
        tvCity.setText(cityName);
        TextView tvLabelCity = dialog.findViewById(R.id.tvLabelCity);

        // decimal_zeros is appended to the pattern. For example, ".00" gives "#,##0.00", which
        // formats 1234.5 as 1,234.50 in a locale that uses commas for grouping and a dot for
        // decimals. With the empty default there are no decimals.
        String defaultPrice = "#,##0" + dataUtil.getString("decimal_zeros", "");


        DecimalFormat formatter = new DecimalFormat(defaultPrice);

        String groupname = customerGroupDAO.getGroupNameById(group);
        String subGroupname = customerSubGroupDAO.getSubGroupNameById(subGroup);
        String potentialName = customerPotentialDAO.getPotentialNameById(customer.getCustomerPotential());

        // Replaces the group and subgroup values written earlier with the names looked up from the
        // ids.
        dataUtil.putString("SELECTED_CUSTOMER_GROUP", groupname);
        dataUtil.putString("SELECTED_CUSTOMER_SUBGROUP", subGroupname);

        String quota = "";
        String credit = "";
        String dispatchDay = "";

        // A formatting or read error leaves these three fields empty while the dialog still opens.
        try {
            quota = formatter.format(customer.getAvailableQuota());
            credit = formatter.format(customer.getCredit());
            dispatchDay = customer.getDispatchDay();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvQuota = dialog.findViewById(R.id.tvQuota);
        tvQuota.setText(quota);

        TextView tvLabelQuota = dialog.findViewById(R.id.tvLabelQuota);

        TextView tvCredit = dialog.findViewById(R.id.tvCredit);
        tvCredit.setText(credit);
        TextView tvLabelCredit = dialog.findViewById(R.id.tvLabelCredit);

        TextView tvDispatchDay = dialog.findViewById(R.id.tvDispatchDay);
        tvDispatchDay.setText(dispatchDay);
        TextView tvLabelDispatchDay = dialog.findViewById(R.id.tvLabelDispatchDay);

        TextView tvPotential = dialog.findViewById(R.id.tvPotential);
        tvPotential.setText(potentialName);
        TextView tvLabelPotential = dialog.findViewById(R.id.tvLabelPotential);

        TextView tvEmail = dialog.findViewById(R.id.tvEmail);
        tvEmail.setText(email);
        TextView tvLabelEmail = dialog.findViewById(R.id.tvLabelEmail);

        TextView tvCompetence = dialog.findViewById(R.id.tvCompetence);
        tvCompetence.setText(customer.getDistributors());
        TextView tvLabelCompetence = dialog.findViewById(R.id.tvLabelCompetence);

        TextView tvContact = dialog.findViewById(R.id.tvContact);
        tvContact.setText(contact);

        TextView tvLabelCustomerData = dialog.findViewById(R.id.tvLabelCustomerData);

        // A prospect flag of "1" switches the section title to prospect information.
        if (customer.getProspect().equalsIgnoreCase("1")) {
            tvLabelCustomerData.setText(R.string.lbl_prospect_info);
        }

        //Methods to control the churn probability...
        TextView tvLabelDropoutRate = dialog.findViewById(R.id.tvLabelDropoutRate);

        // The churn row needs churn_probability set to 1 and a ChurnProbability value in the
        // custom fields. If the setting is off, the fields are null, the key is absent or the JSON
        // fails to parse, both churn views are hidden.
        if (dataUtil.getInt("churn_probability", 0) == 1) {

            if (customer.getCustomFields()!=null) {
                if (!customer.getCustomFields().equals("")) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(customer.getCustomFields());
                        if (!obj.isNull("ChurnProbability")) {
                            // The stored value is a fraction shown as a rounded percentage. For
                            // example, 0.237 times 100 is 23.7, which rounds to 24 and is shown as
                            // "24%".
                            long chp = Math.round(obj.getDouble("ChurnProbability") * 100);
                            tvDropoutRate.setText(chp + "%");

                        } else {

                            tvDropoutRate.setVisibility(View.GONE);
                            tvLabelDropoutRate.setVisibility(View.GONE);
                        }
                        Log.e("Json_custom_fields->", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tvDropoutRate.setVisibility(View.GONE);
                        tvLabelDropoutRate.setVisibility(View.GONE);
                    }
                }
            } else {
                tvDropoutRate.setVisibility(View.GONE);
                tvLabelDropoutRate.setVisibility(View.GONE);
            }
        } else {
            tvDropoutRate.setVisibility(View.GONE);
            tvLabelDropoutRate.setVisibility(View.GONE);
        }

        llTitleName = dialog.findViewById(R.id.llTitleName);
        clButtonsDialogCustomerInfo = dialog.findViewById(R.id.clButtonsDialogCustomerInfo);

        btnGeo = dialog.findViewById(R.id.btnGeo);
        // A green header means the address has coordinates. A red header means it has none.
        if (isGeo) {
            llTitleName.setBackgroundColor(getResources().getColor(R.color.green_customers));
            clButtonsDialogCustomerInfo.setBackgroundColor(getResources().getColor(R.color.green_customers));
        } else {
            llTitleName.setBackgroundColor(getResources().getColor(R.color.red_customers));
            clButtonsDialogCustomerInfo.setBackgroundColor(getResources().getColor(R.color.red_customers));
        }
        btnStartVisit = dialog.findViewById(R.id.btn1);

        // When no georeference is needed, the button opens a map. With accounting off, the quota,
        // credit and dispatch rows are hidden.
        if(requireGeo == false){

            btnGeo.setText(getString(R.string.confirm_see_map));
            if(accountingCheck == 0){
                tvQuota.setVisibility(View.GONE);
                tvLabelQuota.setVisibility(View.GONE);
                tvCredit.setVisibility(View.GONE);
                tvLabelCredit.setVisibility(View.GONE);
                tvDispatchDay.setVisibility(View.GONE);
                tvLabelDispatchDay.setVisibility(View.GONE);
            }

        } else {

            // In the georeference case, the potential row is shown only when the address has a
            // non-zero group, both with accounting on and with accounting off.
            btnGeo.setText(getString(R.string.confirm_georeference));
            tvPotential.setVisibility(View.GONE);
            tvLabelPotential.setVisibility(View.GONE);
            if (group != 0) {
                tvPotential.setVisibility(View.VISIBLE);
                tvLabelPotential.setVisibility(View.VISIBLE);
            }
            if(accountingCheck == 0) {
                tvQuota.setVisibility(View.GONE);
                tvLabelQuota.setVisibility(View.GONE);
                tvCredit.setVisibility(View.GONE);
                tvLabelCredit.setVisibility(View.GONE);
                tvDispatchDay.setVisibility(View.GONE);
                tvLabelDispatchDay.setVisibility(View.GONE);
                tvPotential.setVisibility(View.GONE);
                tvLabelPotential.setVisibility(View.GONE);
                if (group != 0) {
                    tvPotential.setVisibility(View.VISIBLE);
                    tvLabelPotential.setVisibility(View.VISIBLE);
                }
            }

        }


        btnGeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the same requireGeo and isGeo values used to label the button
                // and color the dialog.
                if (requireGeo == false) {

                    if (isGeo) {

                        Intent intent = new Intent(context, MapCustomerActivity.class);
                        context.startActivity(intent);

                    } else {

                        Intent intent = new Intent(context, MapUserActivity.class);
                        context.startActivity(intent);
                    }
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {

                    final MvUtil mvu = new MvUtil(context);
                    if (mvu.isInternetAvailable()) {
                        // Unregisters before registering so repeated taps do not register the
                        // receiver twice and trigger more than one reload when one confirmation
                        // arrives.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(ConfirmCoordinateRecevier);
                        LocalBroadcastManager.getInstance(context).registerReceiver(ConfirmCoordinateRecevier, new IntentFilter("co.movilentas.mventasg.CONFIRM_COORDINATE_LIST"));
                        Intent intent = new Intent(context, TakeLocationActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes requireGeo to TakeLocationActivity as "rGeo". The result comes
                        // back through the CONFIRM_COORDINATE_LIST broadcast.
                        bundle.putBoolean("rGeo", requireGeo);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    } else {
                        // Georeferencing needs internet. Without it an alert is shown and
                        // TakeLocationActivity is not opened.
                        mvu.showAlert(getString(R.string.internet_georeference), null, false);
                    }
                }
            }
        });
        btnStartVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the companies matched by isFunes, an address without coordinates blocks the
                // visit with a toast, whatever gpsBlockCustomer is set to.
                if (isFunes() && !isGeo){
                    Toast.makeText(context, getResources().getText(R.string.geo_refer), Toast.LENGTH_LONG).show();
                }else {
                    System.out.println("gpsBlockCustomer: " + gpsBlockCustomer);
                    // When gpsBlockCustomer is 1, only customers with coordinates can start a
                    // visit. Otherwise any customer goes on to zone selection.
                    if (gpsBlockCustomer == 1) {
                        if (isGeo) {
                            dialog.dismiss();
                            checkZones();
                        } else {
                            Toast.makeText(context, context.getString(R.string.georeference_alert), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        checkZones();
                    }
                }
            }
        });
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            // A failure to set the rounded background only prints the error, and the dialog stays
            // open.
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of TakeLocationActivity. A true isSuccess reloads the list so the newly
     * georeferenced customer appears with its coordinates.
     */
    private  BroadcastReceiver ConfirmCoordinateRecevier= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String actionName=intent.getAction();

            // Checks the action again because the receiver is registered with a filter for this
            // single action.
            if(actionName.equalsIgnoreCase("co.movilentas.mventasg.CONFIRM_COORDINATE_LIST"))
            {
                try{
                    boolean isSuccessCoordinate=intent.getBooleanExtra("isSuccess", false);
                    if(isSuccessCoordinate)
                    {
                        fragmentListener.addAllToList(getData());
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Looks up the zone id that the address step stored. If a zone is found, it is used. Otherwise
     * the customer's zones decide: none shows a toast, one is used directly, and several open a
     * chooser. Every path except the toast ends in startMenuCliente.
     */
    private void checkZones() {
        customerDAO = new CustomerDAO(context);

        ZoneDAO zoneDAO = new ZoneDAO(context);
        // Integer.parseInt needs the stored id to be an integer string. The "0" default is parsed
        // as zone 0.
        int zoneID = Integer.parseInt(dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0"));
        Zone zone = zoneDAO.getZoneByID(zoneID);

        if (zone != null) {
            DataUtil dataUtil = new DataUtil(context);
            // The zone's code, not its id, is stored under SELECTED_CUSTOMER_ZONE_ID from this
            // point on.
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", "" + zone.getCode());
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zone.getName());
            dataUtil.putString("SELECTED_CITY_ID", "" + zone.getCityId());
            dataUtil.savePreferences();

            startMenuCliente();

        } else {

            List<Customer> customerZones = customerDAO.listZones(codigoClienteSeleccionado);
            if (customerZones.size() <= 0) {
                Toast.makeText(context, "No zones for this customer", Toast.LENGTH_LONG).show();
            } else if (customerZones.size() == 1) {

                DataUtil dataUtil = new DataUtil(context);
                dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", "" + customerZones.get(0).getZoneId());
                dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", customerZones.get(0).getZoneName());
                dataUtil.putString("SELECTED_CITY_ID", "" + customerZones.get(0).getCityId());
                dataUtil.savePreferences();

                startMenuCliente();

            } else {

                // Three parallel arrays with the same index, so the position tapped in the dialog
                // selects the matching zone id, name and city id.
                String[] options = new String[customerZones.size()];
                String[] zonesIDs = new String[customerZones.size()];
                int[] citiesIDs = new int[customerZones.size()];

                int contador = 0;
                for (Customer c : customerZones) {
                    zonesIDs[contador] = "" + c.getZoneId();
                    options[contador] = c.getZoneName();
                    citiesIDs[contador] = c.getCityId();
                    contador++;
                }

                dialogSelectZone(zonesIDs, options, citiesIDs);

            }
        }

    }

    /**
     * Requires all three arrays to be non-empty. The chooser is cancelable, and closing it without
     * a choice starts no visit.
     */
    private void dialogSelectZone(final String[] zoneID, final String[] options, final int[] cityIDs) {

        if (options.length > 0 && zoneID.length > 0 && cityIDs.length > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setSingleChoiceItems(options, 0,
                    (dialog, which) -> {
                        dialog.dismiss();
                        DataUtil dataUtil = new DataUtil(context);
                        dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", zoneID[which]);
                        dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", options[which]);
                        dataUtil.putString("SELECTED_CITY_ID", "" + cityIDs[which]);
                        dataUtil.savePreferences();
                        startMenuCliente();
                    });
            builder.setTitle(context.getString(R.string.xml_select_zone));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.info_user);
            builder.show();

        } else {
            Toast.makeText(context, "No zones", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prepares a new visit. It stores the arrival time, clears the visit flags and order fields,
     * sets IN_VISIT, assigns the next visit id, then replaces this screen with the customer menu.
     */
    private void startMenuCliente() {

        Date now = new Date();
        // The arrival time is stored as "yyyy-MM-dd HH:mm:ss" using the device's default locale.
        SimpleDateFormat visitahorallegada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String fechaVisitaHasta = visitahorallegada.format(now);
        dataUtil.putString("visitahorallegada", fechaVisitaHasta);

        dataUtil.putBoolean("hasnewness", false);
        dataUtil.putBoolean("hasphoto", false);
        dataUtil.putBoolean("hasorder", false);
        dataUtil.putBoolean("hasdevolution", false);
        dataUtil.putLong("SELECTED_COLLECTION_ID", 0);
        dataUtil.putSaveString("comentariospedido", "");
        dataUtil.putSaveString("EMAIL_PEDIDO", "");
        dataUtil.putSaveString("ORDEN_COMPRA", "");
        dataUtil.putBoolean("IN_VISIT", true);

        dataUtil.savePreferences();

        // The new visit takes the next local id
        int lastid = visitDAO.lastid();
        dataUtil.putSaveInt("SELECTED_VISIT_ID", lastid + 1);
        dataUtil.putSaveString("selectedordercode", "");
        dataUtil.savePreferences();

        // Go to the customer menu for the next steps
        Intent intent = new Intent(context, MenuCustomerActivity.class);
        context.startActivity(intent);
        // Finishes this activity so that going back from the customer menu does not return to the
        // list during the visit.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Uses a new local dialog, not the dialogC field. Because it is not cancelable, only the two
     * buttons can close it.
     */
    public void dialogWaitTime(Customer xCustomer) {
        System.out.println("context: " + context);
        Dialog dialogC = new Dialog(context, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView tv = dialogC.findViewById(R.id.textViewAlertDialog);
        tv.setText(R.string.add_arrive_time);

        final Button btnCancel = dialogC.findViewById(R.id.btn_cancel);
        btnCancel.setText(context.getString(R.string.confirm_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        final Button btnOk = dialogC.findViewById(R.id.btn_ok);
        btnOk.setText(context.getString(R.string.confirm_yes));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                takeWaitTime(xCustomer);
            }
        });

        dialogC.show();
    }

    /**
     * Stores the current time as the arrival time in preferences and on the customer, then saves
     * it through CustomerDAO.
     */
    public void takeWaitTime(Customer xCustomer) {

        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String visitaHoraLlegada = sdf.format(now);
        dataUtil.putString("ARRIVE_TIME", visitaHoraLlegada);
        dataUtil.savePreferences();
        xCustomer.setWaitTime(visitaHoraLlegada);

        // On success the activity relaunches itself and finishes, so the list is rebuilt with the
        // new arrival time. On failure the list is left as it is.
        if(customerDAO.setWaitTime(xCustomer.getMysqlId(), visitaHoraLlegada)){

            Toast.makeText(context, "Tiempo de llegada agregado", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ListCustomersActivity.this, ListCustomersActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(context, "No se pudo guardar el tiempo de llegada", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Background reload with a progress indicator. It sets loading while it runs, and when it
     * finishes it runs any search that procesar deferred in the meantime.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<Customer> newData = null;

        @Override
        protected void onPreExecute() {

            System.out.println("preexecute!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            progressBar.setVisibility(View.VISIBLE);
            // Set before doInBackground starts, so any keystroke during the load is deferred.
            loading = true;

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {

            System.out.println("Background!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

            try {
                // Waits one second before querying, and continues to the query if interrupted.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListCustomersActivity", e.getMessage());
            }

            // getData replaces the customers field and listaSize, which updateDisplayingTextView
            // reads after the load finishes.
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            System.out.println("postexecute!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            swipeRefreshLayout.setRefreshing(false);
            // Cleared before the pending check so the deferred procesar call runs its search right
            // away.
            loading = false;

            if (hayprocesoPendiente) {
                procesar();
            }

        }
    }

    /**
     * Returns true only for company ids "120" and "171". The start-visit button uses it to require
     * coordinates for those companies.
     */
    private boolean isFunes() {
        String idr = dataUtil.getString("idr", "0");
        if (idr.equals("120") || idr.equals("171")) {
            {
                Log.e("FUNES", idr);
                return true;
            }
        }
        return false;
    }
}
