/*
 * Lists the planned customers of the zone saved in preferences, filtered by the toolbar search
 * text. It lets the user tick customers and assign weekdays to them, edit one customer's weekdays,
 * pick a day to open for sequencing, and send pending schedule changes to the server. Every reload
 * goes through procesar, which starts a LoadNextPage task, or queues exactly one follow-up if a
 * load is already running. Weekday editing shares three seven-slot arrays, which getSelectedDays
 * or onClickAssignDay must fill before dialogSelectDays shows them. Leaving the screen sends
 * pending changes when online, and stays put when offline with changes still pending.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Route;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.RouteDAO;
import co.allalio.mventasg.fragments.CustomerFragmentListener;
import co.allalio.mventasg.fragments.ListScheduleFragment;
import co.allalio.mventasg.services.SendPendingScheduleService;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.util.List;

/**
 * Implements TextWatcher so that typing in the toolbar search field triggers a reload of the
 * customer list.
 */
public class ListScheduleActivity extends BaseBottomNavigationPrincipal implements TextWatcher {

    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    /**
     * True from LoadNextPage.onPreExecute until its onPostExecute; procesar reads it to avoid
     * starting overlapping loads.
     */
    private boolean loading = false;
    /**
     * Set when a reload is requested while one is running; onPostExecute checks it to run one more
     * load.
     */
    private boolean isPendingProcess = false;
    private DataUtil dataUtil;
    private CustomerDAO customerDAO;
    private Context context;
    private CustomerFragmentListener fragmentListener;
    /**
     * Replaced by every load, from the worker thread in doInBackground;
     * createMultipleCustomersSchedule walks it to find ticked customers.
     */
    private List<Customer> customers;
    /**
     * Read from preferences with "0" as default; the id is parsed as a long when new routes are
     * created.
     */
    private String selectedZoneId, selectedZoneName;
    private Customer selectedCustomer;
    /**
     * Index i stands for weekday number i+1, so day 1 sits at index 0; true where the customer has
     * an active row for that day.
     */
    private boolean[] savedSelectedCustomerDaysState;
    /**
     * Sqlite id of the active row for each weekday index, 0 where none exists; used to deactivate
     * days the user unchecks.
     */
    private int[] savedSelectedCustomerDaySqliteIds;
    /**
     * Passed to the multi-choice dialog as its initial ticks and rewritten by its listener;
     * compared with the saved state on confirm.
     */
    private boolean[] newSelectedCustomerDaysState;
    /**
     * Action codes: 0 and 2 go through dialogSelectDays, 1 through dialogSelectDay.
     */
    private static final int ACTION_ASSIGN_DAY = 0;
    private static final int ACTION_ASSIGN_SEQUENCE = 1;
    private static final int ACTION_MODIFY_DAYS = 2;
    public int listSize;
    /**
     * Text field inside the toolbar SearchView; it stays null until the options menu is created,
     * so earlier loads search with an empty string.
     */
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private Menu menu;
    Dialog dialogC = null;
    boolean exit = false;

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_planning;
    }

    /**
     * Offline with pending changes shows an alert and stays. Offline with none finishes. Online
     * calls sendSchedule and then finishes whether or not anything was pending. The toolbar back
     * icon in onCreate repeats this logic.
     */
    @Override
    public void onBackPressed() {
        // MvUtil is built from the context field, which onCreate sets.
        final MvUtil util = new MvUtil(context);
        if (!util.isInternetAvailable()) {
            if (customerDAO.getAllPendingScheduleToSend() != null) {
                util.showAlert(getString(R.string.mgs_visit_send_error_connection), null, true);
            } else
                finish();
        } else {
            sendSchedule();
            finish();
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_list_schedule;
    }

    /**
     * Order matters here: context, dataUtil and customerDAO must exist before getData runs, and
     * fragmentListener before addAllToList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_main_schedule));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // Back icon behaves like onBackPressed: send when online, block when offline with pending
        // changes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MvUtil util = new MvUtil(context);
                if (!util.isInternetAvailable()) {
                    if (customerDAO.getAllPendingScheduleToSend() != null) {
                        util.showAlert(getString(R.string.mgs_visit_send_error_connection), null, true);
                    } else
                        finish();
                } else {
                    sendSchedule();
                    finish();
                }
            }
        });

        // The fragment comes from the layout; retaining its instance keeps it across configuration
        // changes, and it receives every loaded list.
        ListScheduleFragment listScheduleFragment = (ListScheduleFragment)
                this.getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        listScheduleFragment.setRetainInstance(true);
        fragmentListener = listScheduleFragment;

        // Listeners and helpers read this field later at click time, so it must be set during
        // onCreate.
        context = this;
        dataUtil = new DataUtil(this);
        customerDAO = new CustomerDAO(this);


        progressBar = findViewById(R.id.progressBar1);
        textViewDisplaying = findViewById(R.id.tv_title2);
        // Zone chosen on another screen; both values fall back to "0" when nothing is stored.
        selectedZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID","0");
        selectedZoneName = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME","0");

        final TextView textView = findViewById(R.id.tv_title);
        textView.setText(getString(R.string.xml_address)+": "+selectedZoneName);
        dialogC = new Dialog(ListScheduleActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(true);


        // Resets every checked flag in the database before the first listing, so ticks from an
        // earlier visit do not feed ACTION_ASSIGN_DAY; if it fails the screen closes and the load
        // is skipped.
        final boolean res = customerDAO.clearAllChecks();
        if(!res){
            finish();
            return;
        }

        // First load runs synchronously with an empty keyword; onResume then starts an
        // asynchronous reload as well.
        customers = getData("");
        fragmentListener.addAllToList(customers);
    }

    /**
     * Refreshes the unread-message count and reloads the list each time the screen returns to the
     * foreground, for example after the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MessageDAO messageDAO = new MessageDAO(this);
        alertCount = messageDAO.listNoRead().size();
        procesar();
    }

    /**
     * Only counts from 1 to 9 are written as text; 0 or 10 and above leave it blank. The red
     * circle shows whenever the count is above zero, so 12 unread gives a circle with no number.
     */
    private void updateAlertIcon() {
        if (alertCount <= 0 || alertCount >= 10) {
            countTextView.setText("");
        } else {
            countTextView.setText(String.valueOf(alertCount));
        }

        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the menu and wires the badge views that updateAlertIcon needs, which stay null until
     * this runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);
        // Menu items with custom action views do not reach onOptionsItemSelected by themselves, so
        // their root views forward clicks manually below.
        final MenuItem alertMenuItem = menu.findItem(R.id.action_notifications);
        final FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();
        ImageView icon = rootView.findViewById(R.id.view_icon_toolbar_imageview);
        icon.setImageResource(R.drawable.ic_notification);

        redCircle = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) rootView.findViewById(R.id.view_alert_count_textview);

        final MenuItem menuItem = menu.findItem(R.id.action_user);
        final FrameLayout rootView2 = (FrameLayout) menuItem.getActionView();
        ImageView icon2 = rootView2.findViewById(R.id.view_icon_toolbar_imageview);
        icon2.setImageResource(R.drawable.ic_user);
        icon2.setVisibility(View.GONE);
        // Both toolbar icons are hidden; their click forwarding stays attached.
        icon.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(alertMenuItem);
            }
        });
        rootView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        final MenuItem menuItem2 = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem2);

        // The inner text field of the appcompat SearchView is found by its library id so this
        // activity can watch its text.
        tddv = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        updateAlertIcon();
        return true;
    }

    /**
     * Each item id is tested separately, and the call always ends in the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(R.id.send_schedule==(item.getItemId())) {
            Log.i("ActionBar", "Send Schedule");
            dialogConfirmSend();
        }
        if(R.id.action_user==(item.getItemId())) {
            Dialog dialog = dialogEndVisitFromBase(1);
            dialog.show();
        }
        if(R.id.action_notifications==(item.getItemId())) {
            Intent intent = new Intent(this, ListUsersActivity.class);
            this.startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each keystroke asks for a reload; procesar collapses bursts into at most one queued load.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Runs one list load. The UI-thread steps show progress and snapshot the search text. The
     * worker step waits and queries. The final step hands the result to the fragment and starts a
     * queued reload if one was requested.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // Views must be read on the UI thread, so the search text is copied here for
            // doInBackground.
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // One-second pause before querying. Keystrokes during it only set
                // isPendingProcess, so typing five letters quickly yields this load plus one
                // follow-up.
                Thread.sleep(1000);
            }catch(InterruptedException e){
                Log.e("LScheduleActivity.java",e.getMessage());}

            // getData also writes listSize; both fields change off the UI thread and are read in
            // onPostExecute.
            customers = getData(searchText);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            fragmentListener.addAllToList(customers);
            updateDisplayingTextView();
            loading = false;
            // Runs the reload requested during this load so the list matches the latest search
            // text.
            if (isPendingProcess)
                procesar();
            else
                Log.i("prueba","paso aqui2");
        }
    }

    /**
     * Example: called during a load, it only sets the flag; when that load ends, one new task
     * starts and clears the flag again.
     */
    public void procesar(){
        if (!loading) {
            isPendingProcess = false;
            new LoadNextPage().execute();
        } else {
            isPendingProcess = true;
        }
    }

    /**
     * Shows the count from the latest getData call and hides the spinner that onPreExecute made
     * visible.
     */
    private void updateDisplayingTextView() {
        textViewDisplaying.setText(listSize+" "+context.getString(R.string.msg_customers));
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Lists schedule rows for the current zone matching the keyword, and stores their count in
     * listSize as a side effect.
     */
    public List<Customer> getData(String keyword){
        List<Customer> routeList = customerDAO.listSchedule(selectedZoneId,keyword);
        listSize = routeList.size();
        return routeList;
    }

    /**
     * Called by the fragment on a row tap; loads that customer's current days and opens the edit
     * dialog.
     */
    public void fragmentClick(Customer customer) {
        selectedCustomer = customer;
        getSelectedDays();
    }

    /**
     * Rebuilds all three arrays. Each day must be 1 to 7, since day-1 indexes them; for example
     * day 3 marks index 2. The new state starts as a copy of the saved state, so the dialog opens
     * with the current days ticked.
     */
    private void getSelectedDays() {
        List<Customer> customerDays = customerDAO.getActiveCurrentCustomerDays(selectedCustomer.getMysqlId(),selectedZoneId);
        savedSelectedCustomerDaysState = new boolean[]{false, false, false, false, false, false, false};
        savedSelectedCustomerDaySqliteIds = new int[]{0, 0, 0, 0, 0, 0, 0};
        newSelectedCustomerDaysState = new boolean[]{false, false, false, false, false, false, false};

        for (Customer customer: customerDays) {
            savedSelectedCustomerDaysState[customer.getDay()-1] = true;
            savedSelectedCustomerDaySqliteIds[customer.getDay()-1] = customer.getId();
            newSelectedCustomerDaysState[customer.getDay()-1] = true;
        }

        dialogSelectDays(ACTION_MODIFY_DAYS);
    }

    /**
     * Day names come from a resource array whose order must match weekday numbers 1 to 7, because
     * the checked array and daysAndNumbers are indexed by list position. Cancelling writes
     * nothing.
     */
    private void dialogSelectDays(int action) {
        String[] setDays = context.getResources().getStringArray(R.array.schedule_days);
        final int[] daysAndNumbers = new int[]{1, 2, 3, 4, 5, 6, 7};

        // An empty day-name array shows a toast instead of the dialog.
        if (setDays.length > 0) {
            AlertDialog.Builder bulder = new AlertDialog.Builder(context, R.style.BackgroundOff);
            bulder.setMultiChoiceItems(setDays, newSelectedCustomerDaysState, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    newSelectedCustomerDaysState[which] = isChecked;
                }
            });

            bulder.setPositiveButton(context.getString(R.string.confirm_continue), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Chooses what happens next according to which screen action opened the
                    // dialog.
                    if (action == ACTION_MODIFY_DAYS) {
                        updateOneCustomerSchedule(daysAndNumbers);
                    } else if (action == ACTION_ASSIGN_DAY) {
                        createMultipleCustomersSchedule(daysAndNumbers);
                    } else {
                        Toast.makeText(context, "Wrong action", Toast.LENGTH_LONG).show();
                    }

                }
            });
            bulder.setTitle(context.getString(R.string.xml_select_days));
            bulder.setCancelable(true);
            bulder.setIcon(R.drawable.ic_select_payment_method);
            bulder.show();
        } else {
            Toast.makeText(context, "No elements", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Per weekday, a newly checked day is saved through saveNewCustomerDay and a newly unchecked
     * one gets state "2" on its saved row. count counts successful changes; countNewActiveDays
     * counts ticked days. Example: saved Mon and Wed, new Wed and Fri gives Mon set to "2", Fri
     * saved, count 2, active 2.
     */
    private void updateOneCustomerSchedule(int[] daysAndNumbers) {
        int count = 0;
        int countNewActiveDays = 0;
        for (int i=0;i<newSelectedCustomerDaysState.length;i++) {
            boolean checked = newSelectedCustomerDaysState[i];
            if (checked) {
                countNewActiveDays++;
            }
            if (checked != savedSelectedCustomerDaysState[i]) {
                if (checked) {
                    // A result of 0 means the day was already active, so it is not counted as a
                    // change.
                    long newSqliteId = saveNewCustomerDay(selectedCustomer.getMysqlId(), daysAndNumbers[i]);
                    if (newSqliteId > 0) {
                        count++;
                    }
                } else {
                    boolean result = customerDAO.updateStateBySqliteId(savedSelectedCustomerDaySqliteIds[i], "2",0);
                    if (!result) {
                        Toast.makeText(this, "Error updating info for customer: " + selectedCustomer.getMysqlId(), Toast.LENGTH_LONG).show();
                    } else {
                        count++;
                    }
                }
            }
        }

        if (count > 0) {
            // With every day unchecked, a day-0 row is saved for the customer; with some days
            // left, the day-0 row gets state "2".
            if (countNewActiveDays <= 0) {
                long newSqliteIdAllDays = saveNewCustomerDay(selectedCustomer.getMysqlId(), 0);
                // Only a negative result is an error; 0, meaning day 0 was already active,
                // continues normally.
                if (newSqliteIdAllDays < 0) {
                    Toast.makeText(this, "Error creating zone id (all) for customer: " + selectedCustomer.getMysqlId(), Toast.LENGTH_LONG).show();
                    procesar();
                    return;
                }
            } else if (countNewActiveDays > 0) {
                customerDAO.updateState(selectedCustomer.getMysqlId(),selectedZoneId, 0,"2");
            }
            procesar();
        } else {
            // Nothing changed, but with days still active the day-0 row is still set to "2"; a
            // false result stops without reloading.
            if (countNewActiveDays > 0) {
                boolean result = customerDAO.updateState(selectedCustomer.getMysqlId(),selectedZoneId, 0,"2");
                if (!result) {
                    Toast.makeText(this, getString(R.string.nothing_to_update), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                Toast.makeText(this, getString(R.string.nothing_to_update), Toast.LENGTH_LONG).show();
            }
            procesar();
        }
    }

    /**
     * The tick is written to the database first, and the in-memory flag changes only on success;
     * createMultipleCustomersSchedule reads the in-memory flag.
     */
    public void fragmentChecked(Customer customer, boolean isChecked) {
        boolean result = customerDAO.updateCheckedByMysqlId(customer.getMysqlId(),selectedZoneId, isChecked);
        if (!result) {
            Toast.makeText(this, "Error updating checked item", Toast.LENGTH_LONG).show();
            return;
        }
        customer.setChecked(isChecked);
    }

    /**
     * Starts from all-false arrays, so the dialog opens with no days ticked and every ticked day
     * counts as new.
     */
    public void onClickAssignDay(View view) {
        savedSelectedCustomerDaysState = new boolean[]{false, false, false, false, false, false, false};
        savedSelectedCustomerDaySqliteIds = new int[]{0, 0, 0, 0, 0, 0, 0};
        newSelectedCustomerDaysState = new boolean[]{false, false, false, false, false, false, false};

        dialogSelectDays(ACTION_ASSIGN_DAY);
    }

    /**
     * For each ticked customer in the current, possibly filtered, list, every chosen day is saved,
     * and the day-0 row gets state "2" when at least one day was chosen. Example: 3 ticked
     * customers and 2 days give 6 save attempts. Checks are then cleared, and the list reloads
     * only when some save returned 1.
     */
    private void createMultipleCustomersSchedule(int[] daysAndNumbers) {
        int count = 0;
        for (Customer customer: customers) {
            if (!customer.isChecked())
                continue;

            byte countNewDays = 0;
            for (int i = 0; i < newSelectedCustomerDaysState.length; i++) {
                if (newSelectedCustomerDaysState[i]) {
                    countNewDays ++;
                    long newSqliteId = saveNewCustomerDay(customer.getMysqlId(), daysAndNumbers[i]);
                    if (newSqliteId > 0) {
                        count++;
                    }
                }
            }

            if (countNewDays > 0) {
                customerDAO.updateState(customer.getMysqlId(),selectedZoneId, 0,"2");
            }

        }

        boolean result = customerDAO.clearAllChecks();
        if (!result) {
            Toast.makeText(this, "Error cleaning checks ", Toast.LENGTH_LONG).show();
        }

        if (count > 0) {
            procesar();
        }
    }

    // Returns 1 when the day was reactivated or created, 0 if it was already active, -1 on error.
    private long saveNewCustomerDay(long mysqllId, int day) {

        // An already active day writes nothing and returns 0.
        if (customerDAO.hasActiveDay(mysqllId,selectedZoneId, day)) {
            return 0;
        }

        // A positive result is the sqlite id of an inactive row for this customer, zone and day;
        // it is reactivated with state "1" instead of inserting a second row.
        long deactivatedId = customerDAO.hasDeactivatedDay(mysqllId,selectedZoneId, day);
        if (deactivatedId > 0) {
            boolean result = customerDAO.updateStateBySqliteId(deactivatedId, "1",0);
            if (!result) {
                Toast.makeText(this, "Error updating info for customer: " + mysqllId, Toast.LENGTH_LONG).show();
                return -1;
            }
            return 1;
        } else {
            // Otherwise a fresh route row is built: sequence 0, frequency 1, state "1", and visit
            // day set to the text "null".
            Route route = new Route();
            try {
                route.setMysqlId(mysqllId);
                // A non-numeric zone id gives a toast and -1 before anything is inserted.
                route.setZoneId(Long.parseLong(selectedZoneId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error assigning zone id to customer: " + mysqllId, Toast.LENGTH_LONG).show();
                return -1;
            }
            route.setZoneName(selectedZoneName);
            route.setDay(day);
            route.setSequence(0);
            route.setEndTimeToVisit(null);
            route.setStartTimeToVisit(null);
            route.setVisitDay("null");
            route.setState("1");
            route.setVisitFrequency(1);

            // Any exception from the insert shows a toast and returns -1.
            try {
                RouteDAO routeDAO = new RouteDAO(context);
                routeDAO.addRoute(route);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception assigning zone id to customer: " + mysqllId, Toast.LENGTH_LONG).show();
                return -1;
            }
            return 1;
        }
    }

    /**
     * Opens a single-day picker whose choice leads to the sequencing screen.
     */
    public void onClickAssignSequence(View view) {

        dialogSelectDay(ACTION_ASSIGN_SEQUENCE);
    }

    /**
     * Item 0 is preselected, but nothing happens until an item is tapped; the tap dismisses the
     * dialog and position which maps to day which+1, so the third item gives day 3.
     */
    private void dialogSelectDay(final int action) {
        String[] setDays = context.getResources().getStringArray(R.array.schedule_days);
        final int[] daysAndNumbers = new int[]{1, 2, 3, 4, 5, 6, 7};

        if (setDays.length > 0) {
            AlertDialog.Builder bulder = new AlertDialog.Builder(context, R.style.BackgroundOff);
            bulder.setSingleChoiceItems(setDays, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (action == ACTION_ASSIGN_SEQUENCE) {
                        startListScheduleDetailActivity(daysAndNumbers[which]);
                    } else {
                        Toast.makeText(context, "Wrong action", Toast.LENGTH_LONG).show();
                    }
                }
            });
            bulder.setTitle(context.getString(R.string.xml_select_day));
            bulder.setCancelable(true);
            bulder.setIcon(R.drawable.ic_select_payment_method);
            bulder.show();
        } else {
            Toast.makeText(context, "No elements", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The chosen day is stored in preferences under SELECTED_CUSTOMER_ZONE_DAY before the detail
     * screen starts.
     */
    private void startListScheduleDetailActivity(int day) {
        dataUtil.putSaveInt("SELECTED_CUSTOMER_ZONE_DAY", day);
        Intent intent = new Intent(this, ListScheduleDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void onClickSendSchedule(View view) {
        dialogConfirmSend();
    }

    /**
     * Builds a new two-button dialog on each call; only the confirm button calls sendSchedule, and
     * cancel just dismisses.
     */
    public void dialogConfirmSend() {
        new DataUtil(this);
        final Dialog dialogC = new Dialog(ListScheduleActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(true);
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        Button btnCancel;
        Button btnContinue;
        btnCancel = (Button) dialogC.findViewById(R.id.btn_cancel);
        TextView title = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        title.setText(getString(R.string.ask_send_schedule));
        btnCancel.setText(R.string.confirm_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }


        });

        btnContinue = (Button) dialogC.findViewById(R.id.btn_ok);
        btnContinue.setText(R.string.confirm_yes);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                Log.i("prueba", "paso aqui");
                sendSchedule();

            }


        });
        dialogC.show();
    }

    /**
     * A null result for this zone's pending schedule shows "nothing to update" and starts no
     * upload. Otherwise SendPendingScheduleService is started and a sending toast is shown.
     */
    private void sendSchedule() {

        Log.i("prueba respuesta","paso**** "+exit);
        System.out.print(customerDAO.getPendingScheduleToSend(selectedZoneId));
        if (customerDAO.getPendingScheduleToSend(selectedZoneId) == null) {
            exit=true;
            Toast.makeText(this, getString(R.string.nothing_to_update), Toast.LENGTH_LONG).show();
            return;
        }

        // send to server
        Intent intent = new Intent(context, SendPendingScheduleService.class);
        // The upload runs in the service, so callers such as the back handlers may finish the
        // activity right after this returns.
        context.startService(intent);
        Toast.makeText(this, getString(R.string.sending_schedule), Toast.LENGTH_LONG).show();
        if (exit==false){
            exit=true;}
    }




}
