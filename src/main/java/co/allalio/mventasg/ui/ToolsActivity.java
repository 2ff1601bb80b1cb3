/*
 * Builds the tools dashboard of the sales app: a portrait, always-on screen of card buttons, each
 * opening another screen or starting a sync. initButton fills every card from one shared child
 * layout, shows a count badge from a DAO query where one exists, and hides cards according to
 * integer flags read through DataUtil. onClick sends each button id to its own branch, and several
 * branches first pass the MvUtil sync and version checks. Choices made in zone and customer
 * pickers are saved through DataUtil before the next screen opens. The two onTaskComplete
 * callbacks end the background ERP sync and the full sync started here.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Advance;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.Track;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.ConsignmentDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.TrackDAO;
import co.allalio.mventasg.http.Synchronizer;
import co.allalio.mventasg.utils.AsyncTaskSyncErpSync;
import co.allalio.mventasg.utils.AsyncTaskSyncErpSyncListener;
import co.allalio.mventasg.utils.AsyncTaskSyncronizadorListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Acts as its own click listener for every dashboard card and as the listener for both background
 * sync tasks. It relies on inherited members (alertCount, redCircle, countTextView,
 * dialogEndVisitFromBase) that the toolbar badge and the end-visit menu action use.
 */
public class ToolsActivity extends BaseBottomNavigationPrincipal implements View.OnClickListener, AsyncTaskSyncronizadorListener<String>,AsyncTaskSyncErpSyncListener<String> {

    Dialog dialogC = null;
    ProgressDialog dialogSend;
    /**
     * Each of these views is an included dashboard card with the same child ids (imvDashButton,
     * notificationBackground, tvDashButton, amount_ordenrs_dashbutton, imvDashButtonBudget), so
     * the same lookups work on every card.
     */
    private View btn_newness_user, btn_devolutions_card, btn_competition, btn_cash_receipts, btn_list_orders, btn_close_collections_and_advances, btn_messenger_service, btn_send_pending_reports,btn_suggested_orders,btn_sincronice_all,btn_invoice_support,btn_collection_history,btn_statistics,btn_viatico;
    private CardView cv_collection_history,cv_statistics,cv_viatico;
    private AlertDialog.Builder dialog;
    /**
     * Company feature flags read once in initButton; a value of 0 hides the matching card and its
     * container, and any other value leaves it as laid out.
     */
    private int collectionHistoryCheck,viaticCheck;
    /**
     * Set to this activity in onCreate before initButton runs, because the count helpers it calls
     * use it for their error toasts.
     */
    private Context context;
    private DataUtil dataUtil;
    private Order order, pendingOrder, orderph;
    private OrderDAO orderDAO;
    private CollectionDAO collectionDAO;
    private List<Advance> advances;
    private AdvanceDAO advanceDAO;
    private Advance advance;
    private CardView devolutionsCard;
    private Synchronizer sinc;
    private Track track;
    private TrackDAO trackDAO;
    private boolean loading = false;
    private CardView sincroniceAll;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tools;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Refreshes the unread-message count on every resume. In this class the number reaches the
     * toolbar only through updateAlertIcon, which runs from onCreateOptionsMenu.
     */
    @Override
    protected void onResume() {
        super.onResume();
        alertCount = new MessageDAO(this).listNoRead().size();
    }

    /**
     * Fixes the screen to portrait and keeps it on, builds the DAOs and DataUtil, fills the cards,
     * then sets up the toolbar with a back arrow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be assigned before initButton, since the count helpers show their error toast
        // through this field.
        context = this;

        orderDAO = new OrderDAO(this);
        trackDAO = new TrackDAO(this);
        advanceDAO = new AdvanceDAO(this);
        collectionDAO = new CollectionDAO(this);
        // initButton reads COMPANY_AUTOVENTA, USER_ROLE and the feature flags through dataUtil, so
        // it has to exist before that call.
        dataUtil = new DataUtil(this);


        initButton();

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_bottom_navigation_tools));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The toolbar arrow goes through onBackPressed, so it also reopens the main menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * After the default back handling, explicitly starts MenuMainActivity and finishes this
     * screen, so back always lands on the main menu rather than on whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MenuMainActivity.class));
        finish();
    }

    /**
     * Sets the icon, background and label of every card, writes badge counts, and applies the
     * visibility rules. Each count helper runs a DAO query on the calling thread, so this runs
     * once per onCreate and the badges do not update while the activity stays alive.
     */
    public void initButton() {

        btn_close_collections_and_advances = findViewById(R.id.btn_close_collections_and_advances);
        btn_close_collections_and_advances.setOnClickListener(this);
        ((ImageView) btn_close_collections_and_advances.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_close_collections_advances);
        ((ImageView) btn_close_collections_and_advances.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_close_collections_advances);
        ((TextView) btn_close_collections_and_advances.findViewById(R.id.tvDashButton)).setText(R.string.menu_main_consignment);
        final TextView consign_count = (TextView) btn_close_collections_and_advances.findViewById(R.id.amount_ordenrs_dashbutton);
        // The helpers return text rather than a number, so the badge rule below compares against
        // the string "0".
        final String consignmentCount = updateConsignmentTool();
        consign_count.setText(consignmentCount);
        FrameLayout collections_advances_budge = (FrameLayout) btn_close_collections_and_advances.findViewById(R.id.imvDashButtonBudget);

        // A "0" result hides the badge. That result also comes back when the query fails or the
        // count is 99 or more.
        if (consignmentCount.equals("0")) {
            collections_advances_budge.setVisibility(View.GONE);
        } else {
            collections_advances_budge.setVisibility(View.VISIBLE);
        }

        btn_list_orders = findViewById(R.id.btn_list_orders);
        btn_list_orders.setOnClickListener(this);
        ((ImageView) btn_list_orders.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_list_orders);
        ((ImageView) btn_list_orders.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_list_orders);
        ((TextView) btn_list_orders.findViewById(R.id.tvDashButton)).setText(R.string.menu_main_order_history);
        final TextView shop_street = (TextView) btn_list_orders.findViewById(R.id.amount_ordenrs_dashbutton);
        final String shoppingCount = updateShoppingCountTools();
        shop_street.setText(shoppingCount);
        FrameLayout shopping_street_budge = (FrameLayout) btn_list_orders.findViewById(R.id.imvDashButtonBudget);

        if (shoppingCount.equals("0")) {
            shopping_street_budge.setVisibility(View.GONE);
        } else {
            shopping_street_budge.setVisibility(View.VISIBLE);
        }

            // The cash-receipts card shows the newness report count taken from NewnessReportDAO.
            btn_cash_receipts = findViewById(R.id.btn_cash_receipts);
            btn_cash_receipts.setOnClickListener(this);
            ((ImageView) btn_cash_receipts.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_cash_receipts);
            ((ImageView) btn_cash_receipts.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_cash_receipts);
            ((TextView) btn_cash_receipts.findViewById(R.id.tvDashButton)).setText(R.string.menu_main_newness_history);
            final TextView newness_count = (TextView) btn_cash_receipts.findViewById(R.id.amount_ordenrs_dashbutton);
            final String newnessCount = updateNewnessUserTools();
            newness_count.setText(newnessCount);
            FrameLayout newness_count_budge = (FrameLayout) btn_cash_receipts.findViewById(R.id.imvDashButtonBudget);

            if (newnessCount.equals("0")) {
                newness_count_budge.setVisibility(View.GONE);
            } else {
                newness_count_budge.setVisibility(View.VISIBLE);
            }

            btn_send_pending_reports = findViewById(R.id.btn_send_pending_reports);
            btn_send_pending_reports.setOnClickListener(this);
            ((ImageView) btn_send_pending_reports.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_send_pending_reports);
            ((ImageView) btn_send_pending_reports.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_send_pending_reports);
            ((TextView) btn_send_pending_reports.findViewById(R.id.tvDashButton)).setText(R.string.lb_btn_send_pending_reports);
            ((TextView) btn_send_pending_reports.findViewById(R.id.amount_ordenrs_dashbutton)).setText(updateShoppingCountTools());
            FrameLayout send_pending_reports_budge = (FrameLayout) btn_send_pending_reports.findViewById(R.id.imvDashButtonBudget);

            if (newnessCount.equals("0")) {
                send_pending_reports_budge.setVisibility(View.GONE);
            } else {
                send_pending_reports_budge.setVisibility(View.GONE);
            }

            //Mensajeria
            btn_messenger_service = findViewById(R.id.btn_messenger_service);
            btn_messenger_service.setOnClickListener(this);
            ((ImageView) btn_messenger_service.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_messenger_service);
            ((ImageView) btn_messenger_service.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_messenger_service);
            ((TextView) btn_messenger_service.findViewById(R.id.tvDashButton)).setText(R.string.lb_btn_messenger_service);
            // The messenger card never shows a count badge.
            FrameLayout messenger_service_budge = (FrameLayout) btn_messenger_service.findViewById(R.id.imvDashButtonBudget);
            messenger_service_budge.setVisibility(View.GONE);


        btn_newness_user = findViewById(R.id.btn_newness_user);
        btn_newness_user.setOnClickListener(this);
        ((ImageView) btn_newness_user.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_newness_user);
        ((ImageView) btn_newness_user.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.background_newness_user);
        ((TextView) btn_newness_user.findViewById(R.id.tvDashButton)).setText(R.string.menu_main_newness_user);
        FrameLayout messenger_service_budge2 = (FrameLayout) btn_newness_user.findViewById(R.id.imvDashButtonBudget);
        messenger_service_budge2.setVisibility(View.GONE);

        //Competition
        btn_competition = findViewById(R.id.btn_competition);
        btn_competition.setOnClickListener(this);
        ((ImageView) btn_competition.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_competition);
        ((ImageView) btn_competition.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.background_competition);
        ((TextView) btn_competition.findViewById(R.id.tvDashButton)).setText(R.string.menu_main_competition);
        final TextView competition_count = (TextView) btn_competition.findViewById(R.id.amount_ordenrs_dashbutton);
        final String competitionCount = updateCompetition();
        competition_count.setText(competitionCount);
        FrameLayout Competition_count_budge = (FrameLayout) btn_competition.findViewById(R.id.imvDashButtonBudget);

        if (competitionCount.equals("0")) {
            Competition_count_budge.setVisibility(View.GONE);
        } else {
            Competition_count_budge.setVisibility(View.VISIBLE);
        }

        //devoluciones

        devolutionsCard = (CardView) findViewById(R.id.devolutionsCard);
        // The returns card reuses the confirmed-order count already computed for the orders card
        // instead of querying again.
        btn_devolutions_card = findViewById(R.id.btn_devolutions_card);
        btn_devolutions_card.setOnClickListener(this);
        ((ImageView) btn_devolutions_card.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_devoluciones);
        ((ImageView) btn_devolutions_card.findViewById(R.id.imvDashButton)).setPadding(15,0,0,0);
        ((ImageView) btn_devolutions_card.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_cash_receipts);
        ((TextView) btn_devolutions_card.findViewById(R.id.tvDashButton)).setText(R.string.Devolutions);
        ((TextView) btn_devolutions_card.findViewById(R.id.amount_ordenrs_dashbutton)).setText(shoppingCount);
        FrameLayout devolutions_budge = (FrameLayout) btn_devolutions_card.findViewById(R.id.imvDashButtonBudget);

        // Both values default to 0 when unset, which keeps the returns card hidden.
        int companyAutoventa = dataUtil.getInt("COMPANY_AUTOVENTA",0);
        int user_role = dataUtil.getInt("USER_ROLE",0);

        devolutionsCard.setVisibility(View.GONE);
        // Example: COMPANY_AUTOVENTA 1 with USER_ROLE equal to USER_ROLE_AUTO_SELLER shows the
        // card; COMPANY_AUTOVENTA 1 with any other role, or flag 0, leaves it GONE.
        if (companyAutoventa==1 && user_role==AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER){
            devolutionsCard.setVisibility(View.VISIBLE);
        }

        if (shoppingCount.equals("0")) {
            devolutions_budge.setVisibility(View.GONE);
        } else {
            devolutions_budge.setVisibility(View.GONE);
        }

        // The suggested-orders card shows the schedule label and the confirmed-order count as
        // text, with its badge always hidden.
        btn_suggested_orders = findViewById(R.id.btn_suggested_orders);
        btn_suggested_orders.setOnClickListener(this);
        ((ImageView) btn_suggested_orders.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_cash_receipts);
        ((ImageView) btn_suggested_orders.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_suggested_orders);
        ((TextView) btn_suggested_orders.findViewById(R.id.tvDashButton)).setText(R.string.menu_main_schedule);
        final TextView TV_shopping_street = (TextView) btn_suggested_orders.findViewById(R.id.amount_ordenrs_dashbutton);
        updateShoppingCountTools();
        TV_shopping_street.setText(shoppingCount);
        FrameLayout FL_shopping_street_budge = (FrameLayout) btn_suggested_orders.findViewById(R.id.imvDashButtonBudget);
        FL_shopping_street_budge.setVisibility(View.GONE);

        // The sync card gets no count text or badge handling.
        sincroniceAll = (CardView) findViewById(R.id.sincroniceAll);
        btn_sincronice_all = findViewById(R.id.btn_sincronice_all);
        btn_sincronice_all.setOnClickListener(this);
        ((ImageView) btn_sincronice_all.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_stat_cloud_upload);
        ((ImageView) btn_sincronice_all.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_suggested_orders);
        ((TextView) btn_sincronice_all.findViewById(R.id.tvDashButton)).setText(R.string.sincronice);

        btn_invoice_support = findViewById(R.id.btn_invoice_support);
        btn_invoice_support.setOnClickListener(this);
        ((ImageView) btn_invoice_support.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_close_collections_advances);
        ((ImageView) btn_invoice_support.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_close_collections_advances);
        ((TextView) btn_invoice_support.findViewById(R.id.tvDashButton)).setText(R.string.Collections);
        //historial de recaudos
        btn_collection_history = findViewById(R.id.btn_collection_history);
        btn_collection_history.setOnClickListener(this);
        cv_collection_history = findViewById(R.id.collection_history);
        ((ImageView) btn_collection_history.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_close_collections_advances);
        ((ImageView) btn_collection_history.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_close_collections_advances);
        ((TextView) btn_collection_history.findViewById(R.id.tvDashButton)).setText(R.string.collection_history);

        // Unset defaults to 0, so history stays hidden unless the company flag is stored as
        // non-zero; the value is also written to the error log.
        collectionHistoryCheck = dataUtil.getInt("COMPANY_COLLETION_HISTORY",0);
        Log.e("DATA",""+collectionHistoryCheck);
        if (collectionHistoryCheck == 0){
            btn_collection_history.setVisibility(View.GONE);
            cv_collection_history.setVisibility(View.GONE);
        }

        //Estadística
        btn_statistics = findViewById(R.id.btn_statistics);
        btn_statistics.setOnClickListener(this);
        cv_statistics = findViewById(R.id.cv_statistics);
        ((ImageView) btn_statistics.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_send_pending_reports);
        ((ImageView) btn_statistics.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_suggested_orders);
        ((TextView) btn_statistics.findViewById(R.id.tvDashButton)).setText(R.string.statistics);

        //Viaticos
        btn_viatico = findViewById(R.id.btn_viaticos);
        btn_viatico.setOnClickListener(this);
        cv_viatico = findViewById(R.id.cv_viaticos);
        ((ImageView) btn_viatico.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_send_pending_reports);
        ((ImageView) btn_viatico.findViewById(R.id.notificationBackground)).setImageResource(R.drawable.ic_background_close_collections_advances);
        ((TextView) btn_viatico.findViewById(R.id.tvDashButton)).setText(R.string.viaticos);

        // Same rule as collection history: a stored 0, or no stored value, hides both the button
        // and its card.
        viaticCheck = dataUtil.getInt("COMPANY_VIATIC",0);
        if (viaticCheck == 0){
            btn_viatico.setVisibility(View.GONE);
            cv_viatico.setVisibility(View.GONE);
        }

    }


    /**
     * Counts confirmed orders from listAllConfirmed2 and turns the number into badge text. Only
     * counts from 1 to 98 come back as digits; 0, 99 or more, and any exception give "0". Example:
     * 5 orders give "5", 120 give "0".
     */
    public String updateShoppingCountTools() {
        String txt_count = "0";
        OrderDAO orderDAO = new OrderDAO(this);
        List<Order> orderList;

        try {
            orderList = orderDAO.listAllConfirmed2();
            int count = orderList.size();
            if (count > 0 && count < 99) {
                txt_count = ""+count;
                return txt_count;
            } else {
                return txt_count;
            }
        } catch (Exception e) {
            // On failure the exception goes to Crashlytics and a short toast appears, and the
            // method still returns "0" so the card renders without a badge.
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, "Error.", Toast.LENGTH_SHORT).show();
        }
        return "0";
    }

    /**
     * Same 1-98 rule as updateShoppingCountTools, applied to countNewness from NewnessReportDAO.
     */
    public String updateNewnessUserTools() {
        String txt_count = "0";
        NewnessReportDAO newnessreportDAO = new NewnessReportDAO(this);

        int count;

        try {
            count = newnessreportDAO.countNewness();

            if (count > 0 && count < 99) {
                txt_count = ""+count;
                return txt_count;
            } else {
                return txt_count;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, "Error.", Toast.LENGTH_SHORT).show();
        }
        return "0";
    }

    /**
     * Same 1-98 rule, applied to the consignment count; example: 42 gives "42", 0 gives "0".
     */
    public String updateConsignmentTool() {
        String txt_count = "0";
        ConsignmentDAO consignmentDAO = new ConsignmentDAO(this);

        int count;

        try {
            count = consignmentDAO.countConsignment();

            if (count > 0 && count < 99) {
                txt_count = ""+count;
                return txt_count;
            } else {
                return txt_count;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, "Error.", Toast.LENGTH_SHORT).show();
        }
        return "0";
    }


    /**
     * Same 1-98 rule, applied to the competition analysis count.
     */
    public String updateCompetition() {
        String txt_count = "0";
        CompetitionAnalysisDAO competitionAnalysisDAO = new CompetitionAnalysisDAO(this);

        int count;

        try {
            count = competitionAnalysisDAO.countCompetition();

            if (count > 0 && count < 99) {
                txt_count = ""+count;
                return txt_count;
            } else {
                return txt_count;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, "Error.", Toast.LENGTH_SHORT).show();
        }
        return "0";
    }
    /**
     * Tests the clicked id against every card in turn with separate ifs. Each id matches one
     * branch, and a failed check returns before any later branch runs.
     */
    @Override
    public void onClick(View v) {

        MvUtil mvutil = new MvUtil(context);
        Intent intent = null;

        if (R.id.btn_newness_user == v.getId()) {
            intent = new Intent(this, ListUserNewnessActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (R.id.btn_competition == v.getId()) {
            intent = new Intent(this, ListCompetitionSummaryActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        // Consignment needs both the sync check and the version check before it opens.
        if (R.id.btn_close_collections_and_advances == v.getId()) {

            // Declining here shows a "please synchronize" toast and keeps the user on this screen.
            if (!MvUtil.validSynchro(context, true)) {
                Toast.makeText(context, "sincronize por favor", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The static context2 is pointed at this activity just before validVersion is
                // called; the three gated branches all use this same order.
                MvUtil.context2 = this;
                if (!MvUtil.validVersion()) {
                    return;
                }
            }
            // Resets the three consignment message keys to "0" before ConsignmentActivity opens.
            // These go through putSaveString with no separate savePreferences call.
            dataUtil.putSaveString("MSG_CONSIGMENT_BNAME", "0");
            dataUtil.putSaveString("MSG_CONSIGMENT_BACCO", "0");
            dataUtil.putSaveString("MSG_CONSIGMENT_BODY", "0");


            intent = new Intent(this, ConsignmentActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (R.id.btn_list_orders == v.getId()) {

            // With ERP_SYNC equal to 1 the order list can first be refreshed from the ERP; any
            // other value, including unset, opens the list at once.
            if (dataUtil.getInt("ERP_SYNC", 0) == 1) {
                mvutil = new MvUtil(context);


                // Example: ERP_SYNC 1 but no connection within the check's argument of 2 falls
                // back to opening the list without syncing.
                if (mvutil.isInternetAvailableTime(2)) {

                    // The task receives this activity as both context and listener; onTaskComplete
                    // with three strings then opens the order list through verPedidos.
                    new AsyncTaskSyncErpSync(this, this, "codigoArticuloSeleccionado", "cellarid").execute();

                } else {
                    verPedidos(intent);
                }

            } else {
                verPedidos(intent);
            }

        }
        if (R.id.btn_cash_receipts == v.getId()) {
            startActivity(new Intent(this, ListNewnessSummaryActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        // This button has no action.
        if (R.id.btn_send_pending_reports == v.getId()) {

        }

        if (R.id.btn_messenger_service == v.getId()) {
            startActivity(new Intent(this, ListUsersActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }


        if (R.id.btn_suggested_orders == v.getId()) {

            if (!MvUtil.validSynchro(context, true)) {
                Toast.makeText(context, "sincronize por favor", Toast.LENGTH_LONG).show();
                return;
            } else {
                MvUtil.context2 = this;
                if (!MvUtil.validVersion()) {
                    return;
                }
            }

            // Picks the zone for the schedule list, or skips the picker when only one zone exists.
            checkZones();
        }

        if (R.id.btn_devolutions_card == v.getId()) {
            startActivity(new Intent(this, DevolutionsTypeActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (R.id.btn_sincronice_all == v.getId()) {
            NetworkInfo activeNetwork;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which selects the
            // no-network alert below.
            activeNetwork = connectivityManager.getActiveNetworkInfo();

            // A present network passes to the sync check; unlike the other gated buttons, this
            // path does not call validVersion.
            if (activeNetwork != null) {

                if (!MvUtil.validSynchro(context, true)) {
                    Toast.makeText(context, "sincronize por favor", Toast.LENGTH_LONG).show();
                    return;
                }
                syncronizeAll();
            } else {
                mvutil.showAlert(context.getString(R.string.msg_no_active_network),null,false);
            }
        }


        // Invoice support runs both checks, then asks the user to choose a customer.
        if (R.id.btn_invoice_support == v.getId()) {

            if (!MvUtil.validSynchro(context, true)) {
                Toast.makeText(context, "sincronize por favor", Toast.LENGTH_LONG).show();
                return;
            } else {
                MvUtil.context2 = this;
                if (!MvUtil.validVersion()) {
                    return;
                }
            }
            check_customers();
        }

        if (R.id.btn_collection_history == v.getId()) {

            startActivity(new Intent(this, ListCollectionHistoryActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        }

        // Passes extra "type" set to "s" to the statistics screen.
        if (R.id.btn_statistics == v.getId()) {
            intent = new Intent(this, StatisticsActivity.class);
            intent.putExtra("type","s");
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            startActivity(intent);

        }

        if (R.id.btn_viaticos == v.getId()) {

            intent = new Intent(this, ViaticosActivity.class);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            startActivity(intent);

        }
    }

    /**
     * Clears the selected customer code to "0" and saves it, then opens the order summary list.
     * check_customers writes the same key, so this overwrites any customer chosen for invoice
     * support.
     */
    private void verPedidos(Intent intent) {
        dataUtil.putString("selectedcustomercode", "" + "0");
        dataUtil.savePreferences();


        intent = new Intent(this, ListOrderSummaryActivity.class);

        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Shows title and message joined with a space in a non-cancelable dialog; OK only closes it.
     */
    public void handleError(String title, String message) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.LEFT);
        text.setTextSize(20);
        text.setPadding(20, 20, 20, 20);
        dialog = new AlertDialog.Builder(context);
        dialog.setView(text);
        text.setText(title + " " + message);
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.confirm_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Like handleError, but OK finishes this activity instead of just closing the dialog.
     */
    public void handleMessage(String title, String message) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.LEFT);
        text.setTextSize(20);
        text.setPadding(20, 20, 20, 20);
        dialog = new AlertDialog.Builder(context);
        dialog.setView(text);
        text.setText(title + " " + message);
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.confirm_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Puts the title in the dialog header and only the response in the body; OK closes the dialog.
     */
    public void handleMessageTwoButtonNoSend(String title, String response) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.LEFT);
        text.setTextSize(20);
        text.setPadding(20, 20, 20, 20);
        dialog = new AlertDialog.Builder(context);
        dialog.setView(text);
        text.setText(response);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.confirm_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Same layout as handleMessageTwoButtonNoSend: header title, body message, non-cancelable, OK
     * closes.
     */
    public void handleMesssageOneButton(String title, String message) {
        TextView text = new TextView(context);

        text.setGravity(Gravity.LEFT);
        text.setTextSize(20);
        text.setPadding(20, 20, 20, 20);

        dialog = new AlertDialog.Builder(context);
        dialog.setView(text);
        text.setText(message);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.confirm_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Inflates the customer menu and wires the notification and user items, whose action views are
     * custom layouts.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_menucustomer, menu);


        final MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        FrameLayout notificationsFrameLayout = (FrameLayout) notificationsMenuItem.getActionView();
        ((ImageView) notificationsFrameLayout.findViewById(R.id.view_icon_toolbar_imageview)).setImageResource(R.drawable.ic_notification);
        // These inherited fields must be set before updateAlertIcon, which dereferences both.
        redCircle = (FrameLayout) notificationsFrameLayout.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) notificationsFrameLayout.findViewById(R.id.view_alert_count_textview);


        final MenuItem userMenuItem = menu.findItem(R.id.action_user);
        FrameLayout shoppingFrameLayout = (FrameLayout) userMenuItem.getActionView();
        ((ImageView) shoppingFrameLayout.findViewById(R.id.view_icon_toolbar_imageview)).setImageResource(R.drawable.ic_user);

        // A custom action view takes the tap itself instead of the menu item, so each view
        // forwards its clicks to onOptionsItemSelected by hand.
        notificationsFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });

        shoppingFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(userMenuItem);
            }
        });
        // Draws the badge with the alertCount read in onResume.
        updateAlertIcon();
        return true;
    }

    /**
     * Handles both real menu clicks and the clicks forwarded from the action views.
     */
    public boolean onOptionsItemSelected(MenuItem item) {


        final MenuItem userMenuItem = item;

        if (R.id.action_user == userMenuItem.getItemId()) {

            // The user item opens the inherited end-visit dialog, called with argument 1.
            dialogEndVisitFromBase(1).show();

        }

        if (R.id.action_notifications == userMenuItem.getItemId()) {
            // Notifications open the same user list as the messenger card.
            startActivity(new Intent(this, ListUsersActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads zones from the customer table. None shows a toast; exactly one is saved and the
     * schedule opens with no dialog; two or more go to the picker.
     */
    private void checkZones() {

        int index = 0;

        CustomerDAO customerDAO = new CustomerDAO(this);
        List<Customer> customers = customerDAO.listZones();

        if (customers.size()>0){

            if (customers.size()==1){

                DataUtil dataUtil = new DataUtil(this);

                // This path writes zone id and name but not SELECTED_CITY_ID, so any city id saved
                // by an earlier pick stays as it was.
                dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", ""+customers.get(0).getZoneId());
                dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", customers.get(0).getZoneName());
                dataUtil.savePreferences();

                startScheduleList();



            }else{

                // Three parallel arrays indexed in the same order as the list, so one dialog index
                // picks the matching id, name and city.
                final String[]zoneNames = new String[customers.size()];
                final String[]zoneIds = new String[customers.size()];
                final int[]cityIds = new int[customers.size()];

                for (Customer customer: customers){

                    zoneIds[index] = ""+customer.getZoneId();
                    zoneNames[index] = customer.getZoneName();
                    cityIds[index] = customer.getCityId();
                    index++;
                }

                dialogSelectZone(zoneIds,zoneNames,cityIds);
            }
        }else{
            Toast.makeText(this, "No available zones", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Lists all customers into parallel code and name arrays, using the MySQL id as the code, and
     * hands them to the picker, which handles an empty list.
     */
    private void check_customers() {

        CustomerDAO customerDAO = new CustomerDAO(this);
        List <Customer> customerList = customerDAO.ListCustomers();

        int index=0;

        final String[] customerName, customerCode;

        customerName = new String[customerList.size()];
        customerCode = new String[customerList.size()];

        for (Customer customer: customerList){
            customerCode[index] = String.valueOf(customer.getMysqlId());
            customerName[index] = customer.getName();
            index++;
        }

        dialogSelectCustomer(customerCode,customerName);
    }

    /**
     * Shows a single-choice list of customer names. Tapping a name dismisses the dialog, saves its
     * code as selectedcustomercode, and opens invoice support.
     */
    private void dialogSelectCustomer(final String[] customerCode, final String[]customerName) {

        // An empty customer list shows the no-invoices toast instead of a dialog.
        if (customerCode.length>0 && customerName.length>0) {



            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BackgroundOff);
            // Index 0 is only preselected, and nothing is saved until the user taps an entry;
            // cancelling with back saves nothing and stays here.
            builder.setSingleChoiceItems(customerName, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DataUtil dataUtil = new DataUtil(getApplicationContext());
                    dataUtil.putString("selectedcustomercode", customerCode[which]);
                    dataUtil.savePreferences();
                    startInvoiceList();
                }
            });
            builder.setTitle(getString(R.string.msg_select_client));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_select_payment_method);
            builder.show();
        }else{
            Toast.makeText(this, R.string.xml_no_invoices_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a single-choice list of zone names; tapping one saves its zone id, name and city id
     * under the selected keys, then opens the schedule list.
     */
    private void dialogSelectZone(final String[] zoneIds, final String[] zoneNames,final int[]cityIds) {

        // checkZones calls this only with two or more zones, so the "No zones" toast is not
        // reached from there.
        if (zoneNames.length>0 && zoneIds.length>0 && cityIds.length>0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BackgroundOff);
            builder.setSingleChoiceItems(zoneNames, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DataUtil dataUtil = new DataUtil(getApplicationContext());
                    dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", zoneIds[which]);
                    dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zoneNames[which]);

                    // The city id is stored as text, matching the string values saved under the
                    // zone keys.
                    dataUtil.putString("SELECTED_CITY_ID",""+cityIds[which]);

                    dataUtil.savePreferences();
                    startScheduleList();
                }
            });
            builder.setTitle(getString(R.string.xml_select_zone));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_select_payment_method);

            builder.show();
        }else{
            Toast.makeText(this, "No zones", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens invoice support with the slide-in transition used across this screen.
     */
    private void startInvoiceList() {
        Intent intent = new Intent(this, InvoiceSupportActivity.class);

        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Opens the schedule list; both zone paths end here after saving their choice.
     */
    private void startScheduleList() {
        Intent intent = new Intent(this, ListScheduleActivity.class);

        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Shows the unread count from 1 to 9 as digits; 10 or more keeps the red circle but with blank
     * text, and 0 hides the circle. Example: 12 messages show an empty red circle.
     */
    private void updateAlertIcon() {

        if (alertCount > 0 && alertCount < 10) {
            countTextView.setText(String.valueOf(alertCount));
        } else {
            countTextView.setText("");
        }

        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the full Synchronizer task with command "sincro"; the task runs separately and
     * completion comes back through onTaskComplete.
     */
    private void syncronizeAll() {

        System.out.println("empieza a sincronizar");

        // This activity is passed twice, once as context and once as the result listener.
        sinc = new Synchronizer("", "", this, this);
        sinc.execute("sincro");

    }

    /**
     * Ignores the boolean it receives and vibrates the device for 2000 ms whenever it is called.
     */
    @Override
    public void onTaskComplete(boolean loginOK) {
        Log.i("LoginActivity.java", "Exito en sincronizaci\u00f3n");
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(2000);


    }

    /**
     * Ignores all three strings and opens the order list through verPedidos, the same screen the
     * orders card reaches without syncing.
     */
    @Override
    public void onTaskComplete(String distance, String duration, String travelMode) {

        verPedidos(new Intent(this, ListOrderSummaryActivity.class));

    }
}
