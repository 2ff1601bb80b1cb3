/*
 * Downloads the app's working data from the sales server on a background AsyncTask, either as a
 * full sync after login or as a lighter incremental refresh, picked by the first execute argument.
 * Each step builds a response handler, passes it this task as its listener, and calls an HTTP
 * receiver's run synchronously against one endpoint, using the company id kept in preferences as
 * API key. Steps keep a fixed order because later ones read preference values that earlier ones
 * leave, such as the role and the company flags. Each guarded step is skipped once the task is
 * cancelled or hasError is set, so the first failure stops the guarded steps after it and the
 * callback gets false. The public setters publish coded progress values that onProgressUpdate
 * turns into dialogs and a progress bar on the main thread.
 */
package co.allalio.mventasg.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.ServicePending;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.ui.MyProgressDialog;
import co.allalio.mventasg.utils.AsyncTaskSyncronizadorListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The three String type parameters carry the execute argument ("login" or anything else), progress
 * values whose first element is a code from 0 to 3, and a result that doInBackground returns as
 * null.
 */
public class Synchronizer extends AsyncTask<String, String, String> {

    /**
     * The update prompts cast this to Activity to finish it, so it must be an Activity whenever
     * those prompts can appear.
     */
    private Context context;
    /**
     * Filled by handleError or handleErrorVersionApp on the worker thread and only shown when code
     * 2 reaches onProgressUpdate on the main thread.
     */
    private AlertDialog.Builder dialog;
    private DataUtil dataUtil;
    /**
     * Indeterminate "connecting" dialog shown in onPreExecute; the first progress update of any
     * code dismisses it.
     */
    private MyProgressDialog initPDialog;
    /**
     * Horizontal bar dialog prepared in onPreExecute; code 0 puts the progress layout into it and
     * the first code 1 shows it.
     */
    private MyProgressDialog pDialog;
    private Dialog dialogC;
    /**
     * Read from the USER_ROLE preference; 0 is the default for a missing key and stops run, while
     * other values choose which set of endpoints is downloaded.
     */
    private int userRole;
    /**
     * "Canceling" dialog built in onPreExecute; it is dismissed at the end of run and runSync, on
     * the VAT check failure and in onCancelled.
     */
    private ProgressDialog CancelDialog;
    /**
     * Company list type copied from COMPANY_LIST_TYPE; the value 2 adds the catalogs/customers
     * step.
     */
    private int listType;
    /**
     * Company feature flags copied from COMPANY_* preferences after the config step; most of them
     * enable a step only when exactly 1, while multiCellarCheck also enables the cellar block for
     * any value of 1 or more.
     */
    private int accountingCheck;
    private int paymentTypeCheck;
    private int consignmentCheck;
    private int collectionCheck;
    private int messagesCheck;
    private int newnessUserCheck;
    private int customerPotentialCheck;
    private int customerDistributorCheck;
    private int multiCellarCheck;
    /**
     * Read from CREDIT_NOTE just before the credit-note step, not with the company flags; any
     * value of 1 or more enables that step.
     */
    private int creditNote;
    /**
     * Label of the current step; onProgressUpdate copies it into the bar dialog only on code 0, so
     * each step sets it before its handler reports a total.
     */
    private String mensaje = "";
    /**
     * Shared stop flag, set by handleError, handleErrorVersionApp, setError or a type error while
     * reading the company flags, and checked before each guarded step and before the final
     * callback.
     */
    private boolean hasError = false;
    /**
     * Last record count passed to setTotalRec; getHandlerlimit compares it with the page size to
     * decide whether another page follows.
     */
    private int totalR = 0;
    /**
     * Login name, sent on the login POST and written to the USERNAME preference after the user
     * request in run.
     */
    private String user;
    private String passwd;
    /**
     * Receives onTaskComplete only at the end of run or runSync or on an IOException; the early
     * returns on failed checks show a dialog and do not call it.
     */
    private AsyncTaskSyncronizadorListener<String> callback;
    /**
     * Installed versionName, compared numerically and textually with the allowed version and sent
     * with the sync/v2 request.
     */
    private String appVersion = "";
    private static String TAG = "Synchronizer.java";

    /**
     * Leaves context, dataUtil and callback null, so run and runSync need the four-argument
     * constructor instead.
     */
    public Synchronizer(){
    }

    /**
     * DataUtil is built from the same context, so every preference and table touched during the
     * sync belongs to that context.
     */
    public Synchronizer(String user, String passwd, Context context, AsyncTaskSyncronizadorListener<String> callback) {
        this.user = user;
        this.passwd = passwd;
        this.context = context;
        this.dataUtil = new DataUtil(context);
        this.callback = callback;
    }

    /**
     * Lets a handler stop the remaining steps without queueing a dialog; passing false clears the
     * flag again.
     */
    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean hasError() {
        return hasError;
    }

    /**
     * Full sync after login. It checks the connection, posts the credentials to "login", and then
     * validates what that step leaves in preferences: CONFIG_ID, which becomes the API key of
     * every later request, the allowed version and three VAT and sale-condition numbers. Any
     * failed check queues a dialog and returns. After that it loads the user, company config and
     * parameters, runs the download list for the user's role, and ends with the sync/v2
     * registration.
     */
    public void run() {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();

        try {

            // Checked before any request; without a connection the connection-error dialog is
            // queued and run returns before posting anything.
            if (!Connectivity.isInternetAvailable()) {
                Log.e(TAG, "No está conectado a internet");
                handleError(context.getString(R.string.result_tipo_error_conexion),
                        context.getString(R.string.result_msg_error_conexion));
                return;
            }

            // mensaje is set before each step so the bar dialog can label it as soon as the step's
            // handler reports its total.
            mensaje = context.getString(R.string.msg_getting_config);
            if (!isCancelled()) {
                // The checks that follow read CONFIG_ID, CONFIG_ALLOWED_VERSION and the VAT keys
                // from preferences, so this config step has to run first.
                ConfigurationHandler configHandler = new ConfigurationHandler();
                configHandler.setContext(context);
                configHandler.setListener2(this);

                // Login is a POST carrying the user name and password instead of an API key,
                // because the company id is not known before this step.
                this.runSyncListenerConfig(configHandler, "login");
            }
            PackageInfo pInfo = null;
            try {
                // The lookup is for this app's own package name, so the NameNotFoundException
                // branch is only recorded and logged.
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            appVersion = pInfo.versionName;

            // Null defaults let the checks below tell a missing key apart from a stored value.
            String allowed_version = dataUtil.getString("CONFIG_ALLOWED_VERSION", null);
            Log.d(TAG, "allowed_version = " + allowed_version);
            String id = dataUtil.getString("CONFIG_ID", null);
            Log.d(TAG, "id = " + id);

            // Without CONFIG_ID no later request can carry an API key; the dialog shows the
            // server-provided SYNC_ERROR_MSJ text instead of a local string.
            if (id == null) {
                Log.e(TAG, "Error id1");
                handleError("Error: ", dataUtil.getString("SYNC_ERROR_MSJ", null));
                return;
            }

            if (allowed_version == null) {
                Log.e(TAG, "Error obteniendo la version permitida");
                handleError("Error: ", context.getString(R.string.result_not_found_allowed_version));
                return;
            } else {
                // Versions are compared as doubles: an installed 2.3 against an allowed 2.4 fails
                // here and queues code 3, which onProgressUpdate routes to handleErrorVersion on
                // the main thread.
                if (Double.parseDouble(appVersion) < Double.parseDouble(allowed_version)) {
                    Log.e(TAG, "Version està desactualizada");
                    // Code 3 only shows the update prompt; hasError stays false and run returns
                    // without calling the callback.
                    publishProgress("3");
                    return;
                }
                // Unless the server sends "1", only an exact text match passes: with allowed 2.4,
                // an installed 2.5 passes the numeric test above but is stopped here, while an
                // allowed "1" accepts any version not lower than 1.
                if (!allowed_version.equalsIgnoreCase(appVersion) && !allowed_version.equalsIgnoreCase("1")
                ) {
                    Log.e(TAG, "Version està desactualizada");
                    publishProgress("3");
                    return;
                }

                // Each value defaults to -1, so a missing key and a stored negative number both
                // fail the check.
                if (dataUtil.getFloat("CONFIG_VAT_DEFAULT", -1) < 0 ||
                        dataUtil.getFloat("CONFIG_VAT_SPECIAL", -1) < 0 ||
                        dataUtil.getFloat("CONFIG_SALE_CONDITION", -1) < 0) {
                    Log.e(TAG, "Incorrect configuration data: vat_default...");
                    handleError("Error: ", "Incorrect configuration data: vat_default...");
                    if (CancelDialog != null && CancelDialog.isShowing()) {
                        CancelDialog.dismiss();
                    }
                    return;
                }
            }

            if (!isCancelled() && !hasError) {

                mensaje = context.getString(R.string.msg_getting_user);
                UserHandler userHandler = new UserHandler();
                userHandler.setContext(context);
                userHandler.setListener2(this);

                // users/current is called with CONFIG_ID as API key; the role read below comes
                // from the USER_ROLE preference after this request.
                this.runSyncListenerUser(userHandler, "users/current", id);
                try {
                    // Credentials are saved right after the request and before the role check, so
                    // they stay stored even when the role check then stops the run.
                    dataUtil.putString("USERNAME", user);
                    dataUtil.putString("ps", passwd);
                    dataUtil.savePreferences();
                    this.userRole = dataUtil.getInt("USER_ROLE", 0);
                    // A role of 0 is what getInt returns for a missing key, so the run stops with
                    // the server's SYNC_ERROR_MSJ text.
                    if (this.userRole == 0) {
                        Log.e(TAG, "Error id");
                        handleError("Error: ", dataUtil.getString("SYNC_ERROR_MSJ", null));
                        return;
                    }
                } catch (ClassCastException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            if (!isCancelled() && !hasError) {
                mensaje = context.getString(R.string.msg_getting_configuration);
                CompanyConfigHandler compConfHandler = new CompanyConfigHandler();
                compConfHandler.setContext(context);
                compConfHandler.setListener2(this);
                // The handler receives the user's role before the request; the COMPANY_* values
                // read afterwards are copied into fields so the later steps do not hit preferences
                // each time.
                compConfHandler.setUserRole(userRole);
                this.runSyncListenerUser(compConfHandler, "config", id);
                try {
                    listType = dataUtil.getInt("COMPANY_LIST_TYPE", 0);
                    accountingCheck = dataUtil.getInt("COMPANY_ACCOUNTING", 0);
                    consignmentCheck = dataUtil.getInt("COMPANY_CONSIGNMENTS", 0);
                    collectionCheck = dataUtil.getInt("COMPANY_COLLECTION", 0);
                    messagesCheck = dataUtil.getInt("COMPANY_MESSAGES", 0);
                    newnessUserCheck = dataUtil.getInt("COMPANY_NEWNESS_USER", 0);
                    customerPotentialCheck = dataUtil.getInt("COMPANY_CUSTOMER_POTENTIAL", 0);
                    customerDistributorCheck = dataUtil.getInt("COMPANY_CUSTOMER_DISTRIBUTORS", 0);
                    paymentTypeCheck = dataUtil.getInt("COMPANY_SELECT_TYPE", 0);
                    multiCellarCheck = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);
                    // idrcustom keeps the idr preference, "0" when the key is missing.
                    idrcustom = dataUtil.getString("idr", "0");

                } catch (ClassCastException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    hasError = true;
                }
            }

            if (!isCancelled() && !hasError) {

                mensaje = context.getString(R.string.msg_getting_configuration);
                CompanyParameterHandler compParamHandler = new CompanyParameterHandler();
                compParamHandler.setContext(context);
                compParamHandler.setListener2(this);

                this.runSyncListenerUser(compParamHandler, "parameters", id);
            }

            // Salesman and auto-seller roles get the customer, catalog and accounting downloads;
            // distributor and courier roles get the delivery list further down, and any other role
            // goes straight to the sync/v2 step.
            if (userRole == AllaLioSystem.Constants.USER_ROLE_SALESMAN
                    || userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER) {

                // When this check returns true the store update dialog is queued through code 2
                // and run returns without calling the callback.
                if (MvUtil.validCurrentVersion()) {
                    handleErrorVersionApp();
                    return;
                }

                // Each step in this block repeats the cancel and error guard and hands the handler
                // this task through setListener2, so a handler that calls setError or handleError
                // stops the steps after it.
                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customers_id_types);
                    IdentificationTypeHandler idTypeHandler = new IdentificationTypeHandler();
                    idTypeHandler.setContext(context);
                    idTypeHandler.setListener2(this);

                    // Identification types are fetched before customers in this order; the same
                    // order is kept in runSync.
                    this.runSyncListener(idTypeHandler, "identification/types", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_types);
                    CustomerTypeHandler customerTypeHandler = new CustomerTypeHandler();
                    customerTypeHandler.setContext(context);
                    customerTypeHandler.setListener2(this);

                    this.runSyncListener(customerTypeHandler, "customers/types", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customers);
                    CustomerHandler customerHandler = new CustomerHandler();
                    customerHandler.setContext(context);
                    customerHandler.setListener2(this);

                    this.runSyncListener(customerHandler, "customers", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_coordinates);
                    CustomerAddressHandler customerAddressesHandler = new CustomerAddressHandler();
                    customerAddressesHandler.setContext(context);
                    customerAddressesHandler.setListener2(this);

                    // Customer addresses are requested right after the customer list, with the
                    // coordinates label on the bar.
                    this.runSyncListener(customerAddressesHandler, "customers/addresses", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.collection_history);
                    CollectionHandler collectionHandler = new CollectionHandler();
                    collectionHandler.setContext(context);
                    collectionHandler.setListener2(this);

                    // users/collections is shown under the collection history label.
                    this.runSyncListener(collectionHandler, "users/collections", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_coordinates);
                    RoutesHandler routesHandler = new RoutesHandler();
                    routesHandler.setContext(context);
                    routesHandler.setListener2(this);

                    this.runSyncListener(routesHandler, "routes", id);
                }

                if (!isCancelled() && !hasError) {
                    // The survey labels in these blocks are literal text, not string resources, so
                    // they appear the same in every language.
                    mensaje = "Receiving_surveys";
                    SurveysHandler surveys = new SurveysHandler();
                    surveys.setContext(context);
                    surveys.setListener2(this);

                    this.runSyncListener(surveys, "surveys", id);
                }

                //SURVEY QUESTIONS
                if (!isCancelled() && !hasError) {
                    mensaje = "Surveys questions";
                    SurveyQuestionsHandler surveyQuestions = new SurveyQuestionsHandler();
                    surveyQuestions.setContext(context);
                    surveyQuestions.setListener2(this);

                    this.runSyncListener(surveyQuestions, "surveys/questions", id);
                }

                //SURVEY QUESTIONS ANSWERS
                if (!isCancelled() && !hasError) {
                    mensaje = "Surveys questions answers";
                    SurveyQuestionsAnswersHandler surveyQuestionsAnswers = new SurveyQuestionsAnswersHandler();
                    surveyQuestionsAnswers.setContext(context);
                    surveyQuestionsAnswers.setListener2(this);

                    this.runSyncListener(surveyQuestionsAnswers, "surveys/questions/answers", id);
                }

                // The name surveys is reused in a new block scope, this time for the survey list
                // handler.
                if (!isCancelled() && !hasError) {
                    mensaje = "Receiving_surveys";
                    SurveysListHandler surveys = new SurveysListHandler();
                    surveys.setContext(context);
                    surveys.setListener2(this);

                    this.runSyncListener(surveys, "surveysList", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = "dashboard";
                    DashboardHandler dashboardHandler = new DashboardHandler();
                    dashboardHandler.setContext(context);
                    dashboardHandler.setListener2(this);

                    // The order summary and top articles steps both show the literal label
                    // "dashboard".
                    this.runSyncListener(dashboardHandler, "user/ordersumary", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = "dashboard";
                    TopArticlesHandler topArticlesHandler = new TopArticlesHandler();
                    topArticlesHandler.setContext(context);
                    topArticlesHandler.setListener2(this);

                    this.runSyncListener(topArticlesHandler, "toparticles", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_groups);
                    CustomerGroupHandler customerGroupHandler = new CustomerGroupHandler();
                    customerGroupHandler.setContext(context);
                    customerGroupHandler.setListener2(this);

                    this.runSyncListener(customerGroupHandler, "groups", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_sub_groups);
                    CustomerSubGroupHandler customerSubGroupHandler = new CustomerSubGroupHandler();
                    customerSubGroupHandler.setContext(context);
                    customerSubGroupHandler.setListener2(this);

                    this.runSyncListener(customerSubGroupHandler, "sub/groups", id);
                }

                // Customer potentials and customer distributors are optional steps that run only
                // when their company flag is exactly 1.
                if (customerPotentialCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_potentials);
                    CustomerPotentialHandler customerPotentialHandler = new CustomerPotentialHandler();
                    customerPotentialHandler.setContext(context);
                    customerPotentialHandler.setListener2(this);

                    this.runSyncListener(customerPotentialHandler, "customer/potential", id);
                }

                if (customerDistributorCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_distributors);
                    CustomerDistributorHandler customerDistributorHandler = new CustomerDistributorHandler();
                    customerDistributorHandler.setContext(context);
                    customerDistributorHandler.setListener2(this);

                    this.runSyncListener(customerDistributorHandler, "customer/distributors", id);
                }

                // With multi-cellar set to 1 the local product table is wiped before the catalog
                // download, so products come only from this fetch; with any other value the table
                // is not cleared first.
                if (multiCellarCheck == 1) {
                    ProductDAO productDAO = new ProductDAO(context);
                    MvUtil.deleteTable(Product.TABLE_NAME, productDAO.helper);
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_articles1);
                        ProductHandler productHandler = new ProductHandler();
                        productHandler.setContext(context);
                        productHandler.setListener2(this);

                        // getHandlerlimit pages through catalogs and replaces mensaje with the
                        // label followed by the page number.
                        this.getHandlerlimit(productHandler, "catalogs", id, mensaje);
                    }
                } else {
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_articles1);
                        ProductHandler productHandler = new ProductHandler();
                        productHandler.setContext(context);
                        productHandler.setListener2(this);

                        this.getHandlerlimit(productHandler, "catalogs", id, mensaje);
                    }

                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_promotions);
                    PromotionHandler promotionHandler = new PromotionHandler();
                    promotionHandler.setContext(context);
                    promotionHandler.setListener2(this);

                    this.runSyncListener(promotionHandler, "promotions", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_discounts);
                    DiscountHandler discountHandler = new DiscountHandler();
                    discountHandler.setContext(context);
                    discountHandler.setListener2(this);

                    this.runSyncListener(discountHandler, "discounts", id);
                }

                // Per-customer catalogs are needed only when the company list type is 2.
                if (listType == 2 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_catalog_customers);
                    CatalogCustomerHandler catalogCustomerHandler = new CatalogCustomerHandler();
                    catalogCustomerHandler.setContext(context);
                    catalogCustomerHandler.setListener2(this);

                    this.runSyncListener(catalogCustomerHandler, "catalogs/customers", id);
                }

                // With accounting enabled, invoices arrive in four requests numbered 1 to 4, each
                // with its own label; a failure in one skips the parts after it.
                if (accountingCheck == 1) {

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_invoices1);
                        InvoicesHandler invoicesHandler = new InvoicesHandler();
                        invoicesHandler.setContext(context);
                        invoicesHandler.setListener2(this);

                        this.runSyncListener(invoicesHandler, "customers/invoices/v2/1", id);
                    }

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_invoices2);
                        InvoicesHandler invoicesHandler = new InvoicesHandler();
                        invoicesHandler.setContext(context);
                        invoicesHandler.setListener2(this);

                        this.runSyncListener(invoicesHandler, "customers/invoices/v2/2", id);
                    }

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_invoices3);
                        InvoicesHandler invoicesHandler = new InvoicesHandler();
                        invoicesHandler.setContext(context);
                        invoicesHandler.setListener2(this);

                        this.runSyncListener(invoicesHandler, "customers/invoices/v2/3", id);
                    }

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_invoices4);
                        InvoicesHandler invoicesHandler = new InvoicesHandler();
                        invoicesHandler.setContext(context);
                        invoicesHandler.setListener2(this);

                        this.runSyncListener(invoicesHandler, "customers/invoices/v2/4", id);
                    }
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_newness);
                    NewnessHandler newnessHandler = new NewnessHandler();
                    newnessHandler.setContext(context);
                    newnessHandler.setListener2(this);

                    // newness_preset runs for every salesman; the user-specific newness step below
                    // also needs the newness-user flag set to 1.
                    this.runSyncListener(newnessHandler, "newness_preset", id);
                }

                if (newnessUserCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_newness);
                    NewnessUserHandler newnessUserHandler = new NewnessUserHandler();
                    newnessUserHandler.setContext(context);
                    newnessUserHandler.setListener2(this);

                    this.runSyncListener(newnessUserHandler, "newness_preset/user", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_min_order_values);
                    CityHandler cityHandler = new CityHandler();
                    cityHandler.setContext(context);
                    cityHandler.setListener2(this);

                    // unit_bussines is read by a CityHandler and shown under the minimum order
                    // values label.
                    this.runSyncListener(cityHandler, "unit_bussines", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_zones);
                    ZoneHandler zoneHandler = new ZoneHandler();
                    zoneHandler.setContext(context);
                    zoneHandler.setListener2(this);

                    this.runSyncListener(zoneHandler, "zones", id);
                }

                // Both payment-method downloads, for orders and for collections, need the
                // collection flag set to exactly 1.
                if (collectionCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_payment_methods_orders);
                    OrderPaymentMethodHandler orderPaymentMethodHandler = new OrderPaymentMethodHandler();
                    orderPaymentMethodHandler.setContext(context);
                    orderPaymentMethodHandler.setListener2(this);

                    this.runSyncListener(orderPaymentMethodHandler, "orders/payment_methods", id);
                }

                if (collectionCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_payment_methods_collections);
                    PaymentMethodHandler paymentMethodHandler = new PaymentMethodHandler();
                    paymentMethodHandler.setContext(context);
                    paymentMethodHandler.setListener2(this);

                    this.runSyncListener(paymentMethodHandler, "payment_methods", id);
                }

                // paymentTypeCheck is only printed; the payment_types step below runs whatever its
                // value.
                System.out.println("paymentTypeCheck: " + paymentTypeCheck);
                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_payment_methods_collections);
                    PaymentTypeHandler paymentTypeHandler = new PaymentTypeHandler();
                    paymentTypeHandler.setContext(context);
                    paymentTypeHandler.setListener2(this);

                    this.runSyncListener(paymentTypeHandler, "payment_types", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_order_documents);
                    OrderDocumentTypeHandler orderDocumentTypeHandler = new OrderDocumentTypeHandler();
                    orderDocumentTypeHandler.setContext(context);
                    orderDocumentTypeHandler.setListener2(this);

                    this.runSyncListener(orderDocumentTypeHandler, "orders/documents/types", id);
                }

                // CONSIGNMENTS
                if (consignmentCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_banks);
                    BankHandler bankHandler = new BankHandler();
                    bankHandler.setContext(context);
                    bankHandler.setListener2(this);

                    this.runSyncListener(bankHandler, "banks", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.getting_attachents);
                    AttachmentFilesHandler attachmentFilesHandler = new AttachmentFilesHandler();
                    attachmentFilesHandler.setContext(context);
                    attachmentFilesHandler.setListener2(this);

                    // Attachment files run for every salesman and auto-seller, with no company
                    // flag.
                    this.runSyncListener(attachmentFilesHandler, "files", id);
                }

                // CREDIT_NOTE is read here, after the earlier steps have run, and not with the
                // company flags above.
                creditNote = dataUtil.getInt("CREDIT_NOTE", 0);
                if (creditNote >= 1) {

                    if (!isCancelled() && !hasError) {
                        mensaje = "Credit notes";
                        CreditNoteHandler crn = new CreditNoteHandler();
                        crn.setContext(context);
                        crn.setListener2(this);

                        this.runSyncListener(crn, "noteCredit", id);
                    }
                }

                // Cellar data runs for any multi-cellar value of 1 or more, while the product
                // table reset above needs exactly 1.
                if (multiCellarCheck >= 1) {
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_cellars);
                        CellarHandler cellarHandler = new CellarHandler();
                        cellarHandler.setContext(context);
                        cellarHandler.setListener2(this);

                        this.runSyncListener(cellarHandler, "cellars", id);
                    }

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_cellars_products);
                        CellarProductHandler cellarProductHandler = new CellarProductHandler();
                        cellarProductHandler.setContext(context);
                        cellarProductHandler.setListener2(this);

                        this.runSyncListener(cellarProductHandler, "cellars/products", id);
                    }

                    if (!isCancelled() && !hasError) {
                        // The locals cross over: idr holds the cod preference and user_id holds
                        // the idr preference, so the query sends the idr preference as idr and the
                        // cod preference as user_id, both "0" when missing.
                        String idr = dataUtil.getString("cod", "0");
                        String user_id = dataUtil.getString("idr", "0");
                        mensaje = context.getString(R.string.msg_getting_cellars_products);
                        CostCenterHandler costCenterHandler = new CostCenterHandler();
                        costCenterHandler.setContext(context);
                        costCenterHandler.setListener2(this);

                        // runSyncListenerParams hands the query string to the receiver through
                        // setUrlParam instead of adding it to the request path.
                        this.runSyncListenerParams(costCenterHandler, "cost_center", id, "?idr=" + user_id + "&user_id=" + idr);
                    }

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_closing_cash_reports);
                        CashCloseHandler cashCloseHandler = new CashCloseHandler();
                        cashCloseHandler.setContext(context);
                        cashCloseHandler.setListener2(this);

                        // closing_record and cellarsMain both run under the closing cash reports
                        // label.
                        this.runSyncListener(cashCloseHandler, "closing_record", id);
                    }
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_closing_cash_reports);
                        MainCellarHandler mainCellarHandler = new MainCellarHandler();
                        mainCellarHandler.setContext(context);
                        mainCellarHandler.setListener2(this);

                        this.runSyncListener(mainCellarHandler, "cellarsMain", id);
                    }
                }
                // Projections and the rotation steps below run only for the single idr value that
                // customerFrut accepts.
                if (customerFrut()) {
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.getting_projections);
                        ProjectionsHandler projectionsHandler = new ProjectionsHandler();
                        projectionsHandler.setContext(context);
                        projectionsHandler.setListener2(this);
                        this.runSyncListener(projectionsHandler, "projections", id);
                    }
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_cellars);
                    AssetHandler assetHandler = new AssetHandler();
                    assetHandler.setContext(context);
                    assetHandler.setListener2(this);
                    this.runSyncListener(assetHandler, "assets", id);
                }

                if (customerFrut()) {
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.get_rotation);
                        RotationHandler rotationHandler = new RotationHandler();
                        rotationHandler.setContext(context);
                        // The rotation handlers receive this task through setListener, not
                        // setListener2 as the other handlers do.
                        rotationHandler.setListener(this);
                        this.runSyncListener(rotationHandler, "rotations", id);
                    }
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.get_rotation);
                        RotationDetailsHandler rotationDetailsHandler = new RotationDetailsHandler();
                        rotationDetailsHandler.setContext(context);
                        rotationDetailsHandler.setListener(this);
                        this.runSyncListener(rotationDetailsHandler, "rotation_details", id);
                    }
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.get_rotation);
                        RotationOrdersHandler rotationOrdersHandler = new RotationOrdersHandler();
                        rotationOrdersHandler.setContext(context);
                        rotationOrdersHandler.setListener(this);
                        this.runSyncListener(rotationOrdersHandler, "rotation_orders", id);
                    }

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.get_recommendatios);
                        RecommendationRotationHalder recommendationRotationHalder = new RecommendationRotationHalder();
                        recommendationRotationHalder.setContext(context);
                        recommendationRotationHalder.setListener(this);
                        this.runSyncListener(recommendationRotationHalder, "rotation_recommendation", id);
                    }

                }

                // Message contacts need the messages flag set to 1; salesmen and auto-sellers
                // fetch users/managers with role 3 passed to the handler.
                if (messagesCheck == 1) {
                    if (userRole == AllaLioSystem.Constants.USER_ROLE_SALESMAN
                            || userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER) {

                        if (!isCancelled() && !hasError) {
                            mensaje = context.getString(R.string.msg_getting_msg_users);
                            MessageUserHandler msgUserHandler = new MessageUserHandler();
                            msgUserHandler.setContext(context);
                            msgUserHandler.setUserRole(3);
                            msgUserHandler.setListener2(this);

                            this.runSyncListener(msgUserHandler, "users/managers", id);
                        }

                    } else if (userRole == AllaLioSystem.Constants.USER_ROLE_MANAGER) {

                        if (!isCancelled() && !hasError) {
                            mensaje = context.getString(R.string.msg_getting_msg_users);
                            MessageUserHandler msgUserHandler = new MessageUserHandler();
                            msgUserHandler.setContext(context);
                            msgUserHandler.setUserRole(4);
                            msgUserHandler.setListener2(this);

                            this.runSyncListener(msgUserHandler, "users/salesmen", id);
                        }
                    }
                }
            } else if (userRole == AllaLioSystem.Constants.USER_ROLE_DISTRIBUTOR
                    || userRole == AllaLioSystem.Constants.USER_ROLE_COURIER) {

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_min_order_values);
                    CityHandler cityHandler = new CityHandler();
                    cityHandler.setContext(context);
                    cityHandler.setListener2(this);

                    this.runSyncListener(cityHandler, "unit_bussines", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_zones);
                    ZoneHandler zoneHandler = new ZoneHandler();
                    zoneHandler.setContext(context);
                    zoneHandler.setListener2(this);

                    // This branch uses user/zones, while the salesman branch uses zones.
                    this.runSyncListener(zoneHandler, "user/zones", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customers);
                    CustomerHandler customerHandler = new CustomerHandler();
                    customerHandler.setContext(context);
                    customerHandler.setListener2(this);

                    this.runSyncListener(customerHandler, "customers/distributions", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_coordinates);
                    CustomerAddressHandler customerAddressesHandler = new CustomerAddressHandler();
                    customerAddressesHandler.setContext(context);
                    customerAddressesHandler.setListener2(this);

                    this.runSyncListener(customerAddressesHandler, "customers/addresses/distributions", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_newness);
                    NewnessHandler newnessHandler = new NewnessHandler();
                    newnessHandler.setContext(context);
                    newnessHandler.setListener2(this);

                    this.runSyncListener(newnessHandler, "newness_preset", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_orders);
                    LoadHandler loadHandler = new LoadHandler();
                    loadHandler.setContext(context);
                    loadHandler.setListener2(this);

                    // Loads are fetched before their details, under the orders and order details
                    // labels.
                    this.runSyncListener(loadHandler, "distribution/loads", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_details_orders);
                    LoadDetailHandler loadDetailHandler = new LoadDetailHandler();
                    loadDetailHandler.setContext(context);
                    loadDetailHandler.setListener2(this);

                    this.runSyncListener(loadDetailHandler, "distribution/load/details", id);
                }
            }

            // Paso para validar la sincronización
            if (!isCancelled() && !hasError) {
                // Last step for every role, including roles that matched neither branch: registers
                // the device with sync/v2 and sends the installed version.
                mensaje = context.getString(R.string.msg_validating_synchronization);
                SyncHandler syncHandler = new SyncHandler();
                syncHandler.setContext(context);
                syncHandler.setListener2(this);
                this.runSyncListenerSync(syncHandler, "sync/v2", id, appVersion);
            }

            // A full run reaches the callback only here; a cancel or an error flag set by any step
            // turns the result into false.
            if (!isCancelled() && !hasError) {
                callback.onTaskComplete(true);
            } else {
                Log.e(TAG, "Cancelado o tiene error");
                callback.onTaskComplete(false);
            }
            // Also closes the cancelling dialog if it was shown while the steps ran.
            if (CancelDialog != null && CancelDialog.isShowing()) {
                CancelDialog.dismiss();
            }
        } catch (IOException e) {
            e.printStackTrace();
            handleError(context.getString(R.string.result_tipo_error_conexion),
                    context.getString(R.string.result_msg_error_conexion));
            callback.onTaskComplete(false);
        }
    }

    /**
     * Clears the shared preferences and deletes the local database through DataUtil.
     */
    private void cleanData() {
        Log.i(TAG, "Cleaning data");
        dataUtil.clearSharePreferences();
        dataUtil.eliminarBd();
    }

    /**
     * POST to the given request with the user name and password set on the receiver; run calls it
     * once, for the "login" step.
     */
    private void runSyncListenerConfig(ReceiverHTTPListener listener,
                                       String request) {
        ReceiverPostHTTP receiver = new ReceiverPostHTTP(AllaLioSystem.Constants.API_URL,
                request);
        receiver.setUser(user);
        receiver.setPassword(passwd);
        receiver.setListener(listener);
        receiver.run();
    }

    /**
     * GET with the company id as API key; the body matches the three-argument runSyncListener and
     * is used for the user, config and parameters steps.
     */
    private void runSyncListenerUser(ReceiverHTTPListener listener,
                                     String request, String user) {
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, request);
        receiver.setApiKey(user);
        receiver.setListener(listener);
        receiver.run();
    }

    /**
     * Plain download: GET on the base URL plus the request, with the company id as API key and the
     * given handler as listener.
     */
    private void runSyncListener(ReceiverHTTPListener listener,
                                 String request, String user) {
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, request);
        receiver.setApiKey(user);
        receiver.setListener(listener);
        receiver.run();
    }

    /**
     * Incremental download used by runSync: the URL is joined here as base plus request, and
     * setDateSync passes the stamp stored for that service in ServicePendingDAO.
     */
    private void runSyncListener(ReceiverHTTPListener listener,
                                 String request, String user, String dateSync) {
        ReceiverStockHTTP receiver = new ReceiverStockHTTP(AllaLioSystem.Constants.API_URL + request);
        receiver.setApiKey(user);
        receiver.setDateSync(dateSync);
        receiver.setListener(listener);
        receiver.run();
    }

    /**
     * Order history variant that joins the URL the same way and fixes the receiver limit at 5.
     */
    private void runSyncListenerHistoryOrders(ReceiverHTTPListener listener,
                                              String request, String user) {
        ReceiverOrderHistoryHTTP receiver = new ReceiverOrderHistoryHTTP(AllaLioSystem.Constants.API_URL + request);
        receiver.setApiKey(user);
        receiver.setLimit(5);
        receiver.setListener(listener);
        receiver.run();
    }

    /**
     * Like runSyncListener, but adds a query string through setUrlParam, as the cost_center step
     * needs.
     */
    private void runSyncListenerParams(ReceiverHTTPListener listener,
                                       String request, String user, String params) {
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, request);
        receiver.setUrlParam(params);
        receiver.setApiKey(user);
        receiver.setListener(listener);
        receiver.run();
    }

    /**
     * Builds the device registration POST: API key, app version when not null, ANDROID_ID, a
     * device description and the OneSignal user id, each falling back to "unknown" or the empty
     * string when it cannot be read.
     */
    private void runSyncListenerSync(ReceiverHTTPListener listener,
                                     String request, String user, String appVersion) {
        ReceiverPostHTTP receiver = new ReceiverPostHTTP(AllaLioSystem.Constants.API_URL,
                request);
        receiver.setApiKey(user);
        String tokenFCM = "";
        String deviceInfo = "unknown";
        String deviceID = "unknown";
        if(appVersion!=null){
            receiver.setAppVersion(appVersion);
        }
        try {
            // ANDROID_ID is read through the content resolver; any exception is recorded and the
            // id stays "unknown".
            deviceID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        receiver.setDeviceId(deviceID);

        try {
            // Joins maker, brand, model, SDK level and release with underscores, so a device on
            // SDK 33 with release 13 gives maker_brand_model_33_13.
            deviceInfo = Build.MANUFACTURER + "_" + Build.BRAND + "_"
                    + Build.MODEL + "_" + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        receiver.setDeviceInfo(deviceInfo);

        try {
            // Any exception here is only printed, so tokenFCM stays the empty string.
            tokenFCM = OneSignal.getDeviceState().getUserId();

        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver.setTokenFCM(tokenFCM);

        // Both values go to preferences, TOKEN_FCM through putString and DEVICE_ID through
        // putSaveString.
        dataUtil.putString("TOKEN_FCM", tokenFCM);
        dataUtil.putSaveString("DEVICE_ID", deviceID);

        receiver.setListener(listener);
        // The two named requests use run2 with mode 1 or 2; this class calls this method only with
        // sync/v2, which takes the plain run.
        if(request.equals("get_recommended")){
            receiver.run2(1);
        }else if(request.equals("order/suggested")){
            receiver.run2(2);
        }else
            receiver.run();
    }

    /**
     * Runs on the main thread once doInBackground returns after cancel(); it closes the bar and
     * cancelling dialogs, while the sync itself stops at its next isCancelled guard.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (CancelDialog != null && CancelDialog.isShowing()) {
            CancelDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread when doInBackground returns without a cancel; the result is always
     * null here.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pDialog.dismiss();
    }

    /**
     * Main-thread setup before the sync: shows the non-cancelable connecting dialog right away and
     * prepares, without showing, the horizontal bar dialog and the cancelling dialog.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initPDialog = new MyProgressDialog(context);
        initPDialog.setCancelable(false);
        initPDialog.setMessage(context.getString(R.string.msg_processing));
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.green_customers));
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0, 50, 0, 0);
        tv.setText(context.getString(R.string.msg_connecting));
        initPDialog.setCustomTitle(tv);
        // Resources.getFont exists from API 26, hence the version check; older devices keep the
        // default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                tv.setTypeface(context.getResources().getFont(R.font.montserrat_bold));
            } catch (Resources.NotFoundException nfe) {
                nfe.printStackTrace();
            }
        }
        initPDialog.registerAsyncTask(this);
        initPDialog.show();
        // The window background is only changed when a window exists, and any failure is just
        // logged.
        if (initPDialog.getWindow() != null) {
            try {
                initPDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Not cancelable and registered with this task; it stays hidden until the first code 1
        // update.
        pDialog = new MyProgressDialog(context);
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.registerAsyncTask(this);


        CancelDialog = new ProgressDialog(context);
        CancelDialog.setCancelable(false);
        CancelDialog.setMessage(context.getString(R.string.msg_canceling));

    }

    /**
     * Main-thread side of publishProgress. progress[0] is a code: 0 starts a step with total
     * progress[1], 1 moves the bar to progress[1], 2 shows the queued error dialog and 3 shows the
     * outdated-version prompt. Any code first closes the connecting dialog.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        try {
            super.onProgressUpdate(progress);
            if (initPDialog != null && initPDialog.isShowing()) {
                initPDialog.dismiss();
            }
            int idProgress = Integer.parseInt(progress[0]);
            switch (idProgress) {
                case 0:

                    try {


                        // The layout is set again for each new step, which resets the bar to 0 of
                        // the new total and the label to mensaje; a total of 1500 shows 0% and
                        // 0/1500.
                        pDialog.setContentView(R.layout.progress_dialog);
                        tvTitle = pDialog.findViewById(R.id.progress_text);
                        tvTitle.setText(context.getString(R.string.msg_synchronizing));
                        pbNewui = pDialog.findViewById(R.id.progress_bar);
                        pbNewui.setMax(Integer.parseInt(progress[1]));
                        pbNewui.setProgress(0);
                        tvPercent = pDialog.findViewById(R.id.tvPercent);
                        tvNumberPercent = pDialog.findViewById(R.id.tvNumberPercent);
                        tvPercent.setText(0 + "%");
                        tvNumberPercent.setText(0 +"/"+ Integer.parseInt(progress[1]));
                        tvMessage = pDialog.findViewById(R.id.progress_message);
                        tvMessage.setText(mensaje);

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // Code 1 carries an absolute count, not an increment, so the bar jumps
                        // straight to it.
                        pbNewui.setProgress(Integer.parseInt(progress[1]));

                        // The cast makes the division floating-point: 375 of 1500 gives 0.25,
                        // shown by the ##% pattern as 25%, and DecimalFormat's default half-even
                        // rounding shows 2 of 3 as 67%.
                        float percent = (float) Integer.parseInt(progress[1]) / pbNewui.getMax();
                        DecimalFormat df = new DecimalFormat("##%");
                        Log.d("inicio", "float percent: "+percent);
                        String resultsPercent = df.format(percent);
                        Log.d("inicio", "string percent: "+resultsPercent);
                        tvPercent.setText(resultsPercent);
                        tvNumberPercent.setText(Integer.parseInt(progress[1]) +"/"+ pbNewui.getMax());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The bar dialog first appears on the first code 1 update, not on code 0, and
                    // is not reopened after a cancel.
                    if (pDialog != null && !pDialog.isShowing() && !isCancelled()) {
                        pDialog.show();
                        if (pDialog.getWindow() != null) {
                            try {
                                pDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    break;
                case 2:
                    // dialog was filled in by handleError or handleErrorVersionApp just before
                    // they published code 2.
                    dialog.show();
                    break;
                case 3:
                    handleErrorVersion();
                    break;
            }
        } catch (NumberFormatException nfEx) {
            FirebaseCrashlytics.getInstance().recordException(nfEx);
            nfEx.printStackTrace();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * "login" runs the full sync and any other first argument runs the incremental runSync; both
     * run on the worker thread and call the receivers directly.
     */
    @Override
    protected String doInBackground(String... params) {

            String sync = params[0];
            System.out.println("entra por backgorund run: " + params[0]);
            if (sync.equals("login")) {
                this.run();
            } else {
                this.runSync();
            }
            return null;
    }

    /**
     * Called with a step's record count: stores it for getHandlerlimit's page test and publishes
     * code 0, which resets the bar to that total.
     */
    public void setTotalRec(int totalR) {
        this.totalR = totalR;
        String total = totalR + "";
        publishProgress("0", total);
    }

    /**
     * Publishes code 1 with the count done so far; onProgressUpdate treats the value as absolute.
     */
    public void setProgress(int totalR) {
        String total = totalR + "";
        publishProgress("1", total);
    }

    /**
     * Marks the sync as failed and builds a non-cancelable dialog reading type, a space and the
     * message, with one OK button that only closes it; the builder is made here and shown through
     * code 2.
     */
    public void handleError(String type, String message) {
        hasError = true;
        String progress[] = {"2"};
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(20);
        tv.setPadding(20, 20, 20, 20);
        dialog = new AlertDialog.Builder(context);
        dialog.setView(tv);
        tv.setText(type + " " + message);
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.confirm_ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        publishProgress(progress);
    }

    public void handleErrorVersionApp() {
        hasError = true;
        String progress[] = {"2"};

        // Inflates through pDialog's layout inflater, so it relies on onPreExecute having created
        // pDialog.
        View view = pDialog.getLayoutInflater().inflate(R.layout.dialog_update_version_playstore, null);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        Button btnUpdate = view.findViewById(R.id.btn_update);

        title.setText(R.string.update_title_msg);
        content.setText(R.string.update_content_msg);

        dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        dialog.setCancelable(false);

        // The update button opens the store page and finishes the current activity, so context
        // must be an Activity here.
        btnUpdate.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=co.allalio.mventasg"));
            context.startActivity(intent);
            ((Activity) context).finish();
        });

        // Sets hasError first, so the sync stops at the next guard once the dialog is queued.
        publishProgress(progress);
    }

    /**
     * Reached through code 3 on the main thread, so it builds and shows the dialog directly; the
     * builder stays cancelable by default and hasError is not changed.
     */
    public void handleErrorVersion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.versioUpdateError)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=co.allalio.mventasg"));
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
        builder.show();
    }

    /**
     * idr preference captured during the company-config step of run.
     */
    private String idrcustom;
    /**
     * Views of the progress_dialog layout, looked up on code 0 and reused by code 1; they stay
     * null until the first code 0.
     */
    TextView tvPercent;
    TextView tvNumberPercent;
    TextView tvMessage;
    ProgressBar pbNewui;
    TextView tvTitle;


    /**
     * Incremental refresh for a user already logged in: it reads CONFIG_ID and USER_ROLE left by
     * an earlier run instead of posting credentials, and skips the version, VAT and role checks.
     * Services kept in ServicePendingDAO are fetched with their last stamp and get a new UTC stamp
     * only when the step ends with hasError still false.
     */
    public void runSync() {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();
        try {

            if (!Connectivity.isInternetAvailable()) {
                Log.e(TAG, "No está conectado a internet");
                handleError(context.getString(R.string.result_tipo_error_conexion),
                        context.getString(R.string.result_msg_error_conexion));
                return;
            }

            mensaje = context.getString(R.string.msg_getting_config);
            String id = dataUtil.getString("CONFIG_ID", null);
            // The role is read before the user step, so the branch below uses the stored role.
            userRole = dataUtil.getInt("USER_ROLE", 0);

            ServicePendingDAO servicedao = new ServicePendingDAO(context);
            // Config comes before the user step here, the reverse of run, and the COMPANY_* flags
            // are copied the same way.
            if (!isCancelled() && !hasError) {
                mensaje = context.getString(R.string.msg_getting_configuration);
                CompanyConfigHandler compConfHandler = new CompanyConfigHandler();
                compConfHandler.setContext(context);
                compConfHandler.setListener2(this);
                compConfHandler.setUserRole(userRole);
                this.runSyncListenerUser(compConfHandler, "config", id);

                try {
                    listType = dataUtil.getInt("COMPANY_LIST_TYPE", 0);
                    accountingCheck = dataUtil.getInt("COMPANY_ACCOUNTING", 0);
                    consignmentCheck = dataUtil.getInt("COMPANY_CONSIGNMENTS", 0);
                    collectionCheck = dataUtil.getInt("COMPANY_COLLECTION", 0);
                    messagesCheck = dataUtil.getInt("COMPANY_MESSAGES", 0);
                    newnessUserCheck = dataUtil.getInt("COMPANY_NEWNESS_USER", 0);
                    customerPotentialCheck = dataUtil.getInt("COMPANY_CUSTOMER_POTENTIAL", 0);
                    customerDistributorCheck = dataUtil.getInt("COMPANY_CUSTOMER_DISTRIBUTORS", 0);
                    paymentTypeCheck = dataUtil.getInt("COMPANY_SELECT_TYPE", 0);
                    multiCellarCheck = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);
                } catch (ClassCastException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    hasError = true;
                }
            }

            if (!isCancelled() && !hasError) {
                mensaje = context.getString(R.string.msg_getting_user);
                UserHandler userHandler = new UserHandler();
                userHandler.setContext(context);
                userHandler.setListener2(this);

                // No role check follows this step; userRole keeps the value read above.
                this.runSyncListenerUser(userHandler, "users/current", id);
            }
            if (!isCancelled() && !hasError) {

                mensaje = context.getString(R.string.msg_getting_configuration);
                CompanyParameterHandler compParamHandler = new CompanyParameterHandler();
                compParamHandler.setContext(context);
                compParamHandler.setListener2(this);

                this.runSyncListenerUser(compParamHandler, "parameters", id);
            }

            if (userRole == AllaLioSystem.Constants.USER_ROLE_SALESMAN
                    || userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER) {
                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customers_id_types);
                    IdentificationTypeHandler idTypeHandler = new IdentificationTypeHandler();
                    idTypeHandler.setContext(context);
                    idTypeHandler.setListener2(this);

                    this.runSyncListener(idTypeHandler, "identification/types", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_types);
                    CustomerTypeHandler customerTypeHandler = new CustomerTypeHandler();
                    customerTypeHandler.setContext(context);
                    customerTypeHandler.setListener2(this);

                    this.runSyncListener(customerTypeHandler, "customers/types", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customers);
                    // Reads the last stamp for "customers", downloads with that date, and then
                    // stores the current UTC time as the new stamp when no error occurred; the
                    // stamp is taken after the download returns.
                    ServicePending pendingService = servicedao.getPendingService("customers");
                    CustomerHandler customerHandler = new CustomerHandler();
                    customerHandler.setContext(context);
                    customerHandler.setListener2(this);
                    this.runSyncListener(customerHandler, "customers", id, pendingService.getDate());
                    if (!hasError) {
                        servicedao.updatedate("customers", getDate());
                    }
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_coordinates);
                    ServicePending pendingService = servicedao.getPendingService("customer_addresses");
                    CustomerAddressHandler customerAddressesHandler = new CustomerAddressHandler();
                    customerAddressesHandler.setContext(context);
                    customerAddressesHandler.setListener2(this);
                    this.runSyncListener(customerAddressesHandler, "customers/addresses", id, pendingService.getDate());
                    // Customer addresses keep their own stamp under "customer_addresses", updated
                    // the same way.
                    if (!hasError) servicedao.updatedate("customer_addresses", getDate());
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.collection_history);
                    CollectionHandler collectionHandler = new CollectionHandler();
                    collectionHandler.setContext(context);
                    collectionHandler.setListener2(this);

                    this.runSyncListener(collectionHandler, "users/collections", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_coordinates);
                    ServicePending pendingService = servicedao.getPendingService("customer_zones");
                    RoutesHandler routesHandler = new RoutesHandler();
                    routesHandler.setContext(context);
                    routesHandler.setListener2(this);
                    // Routes use the "customer_zones" service key for their stamp.
                    this.runSyncListener(routesHandler, "routes", id, pendingService.getDate());
                    if (!hasError) servicedao.updatedate("customer_zones", getDate());
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_groups);
                    CustomerGroupHandler customerGroupHandler = new CustomerGroupHandler();
                    customerGroupHandler.setContext(context);
                    customerGroupHandler.setListener2(this);

                    this.runSyncListener(customerGroupHandler, "groups", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_sub_groups);
                    CustomerSubGroupHandler customerSubGroupHandler = new CustomerSubGroupHandler();
                    customerSubGroupHandler.setContext(context);
                    customerSubGroupHandler.setListener2(this);

                    this.runSyncListener(customerSubGroupHandler, "sub/groups", id);
                }

                if (customerPotentialCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_potentials);
                    CustomerPotentialHandler customerPotentialHandler = new CustomerPotentialHandler();
                    customerPotentialHandler.setContext(context);
                    customerPotentialHandler.setListener2(this);

                    this.runSyncListener(customerPotentialHandler, "customer/potential", id);
                }

                if (customerDistributorCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_customer_distributors);
                    CustomerDistributorHandler customerDistributorHandler = new CustomerDistributorHandler();
                    customerDistributorHandler.setContext(context);
                    customerDistributorHandler.setListener2(this);

                    this.runSyncListener(customerDistributorHandler, "customer/distributors", id);
                }

                // With multi-cellar set to 1 the products are reloaded in full through paging and
                // "product_prices" still gets a new stamp; with any other value the catalog is
                // downloaded incrementally from that stamp.
                if (multiCellarCheck == 1) {
                    ProductDAO productDAO = new ProductDAO(context);
                    MvUtil.deleteTable(Product.TABLE_NAME, productDAO.helper);
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_articles1);
                        ProductHandler productHandler = new ProductHandler();
                        productHandler.setContext(context);
                        productHandler.setListener2(this);
                        this.getHandlerlimit(productHandler, "catalogs", id, mensaje);
                        if (!hasError) servicedao.updatedate("product_prices", getDate());
                    }
                } else {
                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_articles1);
                        ServicePending pendingService = servicedao.getPendingService("product_prices");
                        ProductHandler productHandler = new ProductHandler();
                        productHandler.setContext(context);
                        productHandler.setListener2(this);
                        this.runSyncListener(productHandler, "catalogs", id, pendingService.getDate());
                        if (!hasError) servicedao.updatedate("product_prices", getDate());
                    }

                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_promotions);
                    ServicePending pendingService = servicedao.getPendingService("promotion_lists");
                    PromotionHandler promotionHandler = new PromotionHandler();
                    promotionHandler.setContext(context);
                    promotionHandler.setListener2(this);
                    // Promotions and discounts each keep their own stamp, "promotion_lists" and
                    // "discount_lists".
                    this.runSyncListener(promotionHandler, "promotions", id, pendingService.getDate());
                    if (!hasError) servicedao.updatedate("promotion_lists", getDate());
                }

                if (!isCancelled() && !hasError) {
                    ServicePending pendingService = servicedao.getPendingService("discount_lists");
                    mensaje = context.getString(R.string.msg_getting_discounts);
                    DiscountHandler discountHandler = new DiscountHandler();
                    discountHandler.setContext(context);
                    discountHandler.setListener2(this);
                    this.runSyncListener(discountHandler, "discounts", id, pendingService.getDate());
                    if (!hasError) servicedao.updatedate("discount_lists", getDate());
                }

                if (listType == 2 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_catalog_customers);
                    CatalogCustomerHandler catalogCustomerHandler = new CatalogCustomerHandler();
                    catalogCustomerHandler.setContext(context);
                    catalogCustomerHandler.setListener2(this);

                    this.runSyncListener(catalogCustomerHandler, "catalogs/customers", id);
                }

                // With accounting on, the invoice table is wiped and only part 1 of the invoice
                // list is requested, using the "accountings" stamp; the wipe is outside the guard,
                // so it happens even when the request is skipped.
                if (accountingCheck == 1) {

                    InvoiceDAO invoicedao = new InvoiceDAO(context);
                    MvUtil.deleteTable(Invoice.TABLE_NAME, invoicedao.helper);

                    if (!isCancelled() && !hasError) {
                        mensaje = context.getString(R.string.msg_getting_invoices1);
                        ServicePending pendingService = servicedao.getPendingService("accountings");
                        InvoicesHandler invoicesHandler = new InvoicesHandler();
                        invoicesHandler.setContext(context);
                        invoicesHandler.setListener2(this);

                        this.runSyncListener(invoicesHandler, "customers/invoices/v2/1", id, pendingService.getDate());
                        if (!hasError) servicedao.updatedate("accountings", getDate());
                    }
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_newness);
                    NewnessHandler newnessHandler = new NewnessHandler();
                    newnessHandler.setContext(context);
                    newnessHandler.setListener2(this);

                    this.runSyncListener(newnessHandler, "newness_preset", id);
                }

                if (newnessUserCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_newness);
                    NewnessUserHandler newnessUserHandler = new NewnessUserHandler();
                    newnessUserHandler.setContext(context);
                    newnessUserHandler.setListener2(this);

                    this.runSyncListener(newnessUserHandler, "newness_preset/user", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_min_order_values);
                    CityHandler cityHandler = new CityHandler();
                    cityHandler.setContext(context);
                    cityHandler.setListener2(this);

                    this.runSyncListener(cityHandler, "unit_bussines", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_zones);
                    ZoneHandler zoneHandler = new ZoneHandler();
                    zoneHandler.setContext(context);
                    zoneHandler.setListener2(this);

                    this.runSyncListener(zoneHandler, "zones", id);
                }

                if (collectionCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_payment_methods_orders);
                    OrderPaymentMethodHandler orderPaymentMethodHandler = new OrderPaymentMethodHandler();
                    orderPaymentMethodHandler.setContext(context);
                    orderPaymentMethodHandler.setListener2(this);

                    this.runSyncListener(orderPaymentMethodHandler, "orders/payment_methods", id);
                }

                if (collectionCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_payment_methods_collections);
                    PaymentMethodHandler paymentMethodHandler = new PaymentMethodHandler();
                    paymentMethodHandler.setContext(context);
                    paymentMethodHandler.setListener2(this);

                    this.runSyncListener(paymentMethodHandler, "payment_methods", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_payment_methods_collections);
                    PaymentTypeHandler paymentTypeHandler = new PaymentTypeHandler();
                    paymentTypeHandler.setContext(context);
                    paymentTypeHandler.setListener2(this);

                    this.runSyncListener(paymentTypeHandler, "payment_types", id);
                }

                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_order_documents);
                    OrderDocumentTypeHandler orderDocumentTypeHandler = new OrderDocumentTypeHandler();
                    orderDocumentTypeHandler.setContext(context);
                    orderDocumentTypeHandler.setListener2(this);

                    this.runSyncListener(orderDocumentTypeHandler, "orders/documents/types", id);
                }

                if (consignmentCheck == 1 && !isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.msg_getting_banks);
                    BankHandler bankHandler = new BankHandler();
                    bankHandler.setContext(context);
                    bankHandler.setListener2(this);

                    this.runSyncListener(bankHandler, "banks", id);
                }

                // Stock is refreshed only when ACTIVATE_POOLING is 1, using its own "stock" stamp.
                if (dataUtil.getInt("ACTIVATE_POOLING", 0) == 1) {
                    if (!isCancelled() && !hasError) {
                        ServicePending pendingService = servicedao.getPendingService("stock");
                        mensaje = context.getString(R.string.updating_stock);
                        StockHandler stockHandler = new StockHandler();
                        stockHandler.setContext(context);
                        stockHandler.setListener2(this);
                        this.runSyncListener(stockHandler, "stock", id, pendingService.getDate());
                        if (!hasError) servicedao.updatedate("stock", getDate());
                    }
                }
                if (!isCancelled() && !hasError) {
                    mensaje = context.getString(R.string.getting_attachents);
                    AttachmentFilesHandler attachmentFilesHandler = new AttachmentFilesHandler();
                    attachmentFilesHandler.setContext(context);
                    attachmentFilesHandler.setListener2(this);

                    this.runSyncListener(attachmentFilesHandler, "files", id);
                }
                // Local orders and order details are wiped on every refresh for this role, and
                // these lines sit outside the cancel and error guard.
                OrderDAO orderdao = new OrderDAO(context);
                MvUtil.deleteTable(Order.TABLE_NAME, orderdao.helper);

                OrderDetailDAO orderdetaildao = new OrderDetailDAO(context);
                MvUtil.deleteTable(OrderDetail.TABLE_NAME, orderdetaildao.helper);

                // CONFIG_SERVER_DATE gets the local date as yyyy-MM-dd, unlike the UTC stamps from
                // getDate; savePreferences is called after it.
                String updated = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                dataUtil.putString("CONFIG_SERVER_DATE", updated);

                dataUtil.savePreferences();

            }

            // Same ending as run: true only without a cancel or an error flag.
            if (!isCancelled() && !hasError) {
                callback.onTaskComplete(true);
            } else {
                Log.e(TAG, "Cancelado o tiene error");
                callback.onTaskComplete(false);
            }
            if (CancelDialog != null && CancelDialog.isShowing()) {
                CancelDialog.dismiss();
            }
        } catch (IOException e) {
            e.printStackTrace();
            handleError(context.getString(R.string.result_tipo_error_conexion),
                    context.getString(R.string.result_msg_error_conexion));
            callback.onTaskComplete(false);
        }
    }

    /**
     * UTC timestamp in the form yyyy-MM-dd HH:mm:ss, stored as each service's last sync stamp in
     * runSync; a new formatter is made on each call.
     */
    public String getDate() {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String GMTdate = sdf.format(new Date());
        return GMTdate;
    }

    /**
     * Pages through a large list: reads the page size (PAG_LIMIT, default 10000), the current
     * offset (INIT, default 0) and the offset cap (MAX_LIMIT, default 100000), requests one page,
     * and calls itself for the next page while the handler reported a full page. With page results
     * of 10000, 10000 and 4000 it makes three requests at offsets 0, 10000 and 20000.
     */
    public void getHandlerlimit(ReceiverHTTPListener listener,
                                String request, String user, String message) {
        long TOTALREGISTER = dataUtil.getLong("PAG_LIMIT", 10000L);
        long INIT = dataUtil.getLong("INIT", 0L);
        long INITFINAL = dataUtil.getLong("MAX_LIMIT", 100000L);

        // Page number for the label: INIT 20000 with a page size of 10000 gives page 3.
        int number = (int) (INIT / TOTALREGISTER) + 1;

        mensaje = message + number;

        Log.e("paso", mensaje);

        // The paging arguments are added to the request path, so the handler sees the same request
        // name with a query string.
        String params = "?limit=" + TOTALREGISTER + "&init=" + INIT;
        this.runSyncListener(listener, request + params, user);
        // Another page follows only when setTotalRec reported exactly a full page and INIT is
        // still below MAX_LIMIT; with the defaults the offsets go 0, 10000 up to 100000, so there
        // are at most 11 requests.
        if (totalR == TOTALREGISTER && INIT < INITFINAL) {

            // INIT is saved before the recursive call because that call reads it back from
            // preferences.
            dataUtil.putLong("INIT", INIT + TOTALREGISTER);
            dataUtil.savePreferences();

            getHandlerlimit(listener, request, user, message);
        }
        Log.e("paso ", "error 1");
        // Runs at each recursion level once the last page is done, so INIT ends at 0 and the next
        // paged download starts again from the first page.
        dataUtil.putLong("INIT", 0L);
        dataUtil.savePreferences();

    }

    /**
     * True only when the idr preference equals one fixed value; a missing key reads as "0" and
     * gives false.
     */
    private boolean customerFrut() {
        String idr = dataUtil.getString("idr", "0");
        return idr.equals("187") || idr.equals("187") ? true : false;
    }

}
