/*
 * Runs the screen where a return order's lines are reviewed, requantified, deleted and finally
 * sent. onCreate reads company and selection settings from DataUtil preferences, closes the screen
 * when required values are missing, loads the order and its total, and starts LoadNextPage, which
 * queries the lines off the UI thread and hands them to the list fragment. The fragment calls back
 * into fragmentClick, fragmentDeleteButtonClick and fragmentAddDecreaseButtonClick; the last two
 * load the line's context through setupExisting and then write through modifyOrDelete, which share
 * many fields and must run in that order. For VAT type SV, a change to the order's VAT percent is
 * applied to every other line by updateOtherDetails. endOrder checks the delivery date rule,
 * askFinalizarPedido checks totals and asks for confirmation, and doFinalizarPedido marks the
 * order confirmed, starts SendOrderDevolutionService and leaves the screen.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.RecommendedArticleAdapter;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.MainCellarData;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.data.Recommended_product;
import co.allalio.mventasg.database.CityDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.MainCellarDao;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.fragments.OrderDetailDevolutionFragmentListener;
import co.allalio.mventasg.fragments.ShoppingCartDevolutionFragment;
import co.allalio.mventasg.services.SendOrderDevolutionService;
import co.allalio.mventasg.utils.AsyncTaskSyncStockListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * As a TextWatcher, every change in the toolbar search field reloads the list through procesar.
 * The stock-sync listener callback is implemented empty here.
 */
public class ShoppingCartDevolutionActivity extends BaseBottomNavigationPrincipal implements TextWatcher, AsyncTaskSyncStockListener<String> {

    /**
     * This activity itself, set in onCreate, used as the context for toasts, dialogs and intents
     * started from inner listeners.
     */
    private Context context;
    private ProgressBar progressBar;
    private static final int PAGESIZE = 100;

    /**
     * The list fragment found in onCreate, cast to its listener interface. Each finished
     * LoadNextPage passes its loaded lines to it.
     */
    private OrderDetailDevolutionFragmentListener fragmentListener;

    //ORDER
    private OrderDevolution orderDevolution;
    /**
     * Replaced with a new instance in AddDeliveryDate and askFinalizarPedido. modifyOrDelete and
     * setupExisting use whichever instance is current.
     */
    private OrderDevolutionDAO orderDevolutionDAO;

    //ORDERDETAILDEVOLUTION
    private OrderDetailDevolution orderDetailDevolution;
    /**
     * The line being changed or deleted. The fragment callbacks set it, and setupExisting and
     * modifyOrDelete then read it.
     */
    private OrderDetailDevolutionDAO orderDetailDevolutionDAO;
    /**
     * Result of the last getData call, also returned to LoadNextPage.
     */
    private List<OrderDetailDevolution> orderDetailDevolutions;
    /**
     * The line passed in by the most recent fragment delete or quantity callback. It is copied
     * into orderDetailDevolution before any work is done.
     */
    private OrderDetailDevolution selectedDetailDevolution;

    /**
     * Size of the last loaded list. It is refreshed on every getData call.
     */
    public int listaSize;

    //ORDERDETAILDEVOLUTIONAP
    private OrderDetailDevolution orderDetailDevolutionAP;
    /**
     * Promotion type of the selected line's companion line, as found by setupExisting; 0 means no
     * companion line. modifyOrDelete uses it, together with orderDetailDevolutionAP, to decide
     * whether to update, delete or insert that companion line.
     */
    private int oldPromotionType;

    //PRODUCT
    private Product product;
    private ProductDAO productDAO;

    //CUSTOMER
    private CustomerDAO customerDAO;

    //DISCOUNT
    private Discount discountRate;
    /**
     * VAT percent worked out by setupExisting for the selected line. modifyOrDelete writes it to
     * the order and to the line.
     */
    private double vatPercentForProduct;
    /**
     * Manual discount copied from the selected line in setupExisting, so it is written back
     * unchanged.
     */
    private float manDiscount;

    /**
     * VAT amounts. The "All" value goes to the line's iva field; the negated "OnlyPromo" value
     * goes to a companion line.
     */
    private double ivaTotalOnlyPaid,  ivaTotalOnlyPromo,  ivaTotalAll;

    /**
     * basePrice is the unit price chosen in setupExisting. The net totals include VAT and
     * consumption tax, and end up in the t_ref field of a line.
     */
    private double basePrice, netTotalOnlyPaid, netTotalOnlyPromo, netTotalAll;

    /**
     * Totals after the rate discount and before VAT. They end up in the t_bruto field of a line.
     */
    private double totalWithDiscountOnlyPaid, totalWithDiscountOnlyPromo, totalWithDiscountAll;

    private Promotion promotion;
    /**
     * Cleared at the start of setupExisting and set only on its last step.
     * fragmentAddDecreaseButtonClick uses it to decide whether to call modifyOrDelete.
     */
    private boolean setupDone = false;

    //AUX
    private long finalExtraAmount = 0;
    /**
     * Customer code from preferences. setupExisting parses it as a long for the promotion and
     * discount lookups, so a value that is not numeric ends there in the catch block, which closes
     * the screen.
     */
    private String codigoClienteSeleccionado = "0";
    /**
     * Key of the return order. Every getPedidoById call in this screen uses it, and it is read
     * again from preferences before deletes and before finishing.
     */
    private String codigoPedidoSeleccionado;
    /**
     * Article code read at startup. A newly inserted promotion companion line takes it as its
     * reference.
     */
    private String codigoArticuloSeleccionado;
    /**
     * Logged-in user code. "0" means it could not be read, and onCreate then closes the screen.
     */
    private String userCode = "0";

    /**
     * Warehouse that is stored on the order when it is finished. It stays 0 when no main cellars
     * exist, and otherwise tracks the spinner selection.
     */
    private long mainCellarId = 0;

    /**
     * Upper limit that modifyOrDelete checks the new quantity against. It is set from the loaded
     * product in setupExisting.
     */
    private double stock;
    private TextView tvTotalShoppingCart, tvVAT, tvCustomerName, tvCustomerAddress, tvCustomerPhone, tvCustomerZone;

    /**
     * Builder for the delete-confirmation dialog. A new one is made on each askDelete call.
     */
    private AlertDialog.Builder dialog;
    /**
     * One reusable dialog whose content view is swapped for the email, result, delivery-date and
     * finish prompts. It is created without a title and as not cancelable; some prompts make it
     * cancelable before showing.
     */
    Dialog dialogC = null;
    /**
     * Text field inside the toolbar SearchView. It stays null until onCreateOptionsMenu runs,
     * which is why LoadNextPage checks it for null.
     */
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    /**
     * Calendar built from the date picked in the delivery-date picker.
     */
    Calendar calendarDateDelivery;
    /**
     * This and the next three selected-customer values fall back to "0" together when any of them
     * has a stored type other than String.
     */
    private String selectedCustomerCode;
    private String selectedCustomerAddressSequence;
    private String selectedCustomerAddressName;
    private String selectedCustomerPhone;


    /**
     * 0 means whole quantities, carried in enteredAmount and the cant field. Any other value means
     * decimal quantities, carried in eAmount and the qty field.
     */
    private int  compantUseDecimal;

    /**
     * Last email entered in the email dialog. It is also saved to preferences under EMAIL_PEDIDO.
     */
    private String emailpedido = "";

    // data
    private DataUtil dataUtil;

    /**
     * COMPANY_DELIVERY_DATE setting. When it is 1, endOrder requires a delivery date before the
     * finish prompt.
     */
    private int deliveryDateCheck;

    List<Recommended_product> recommended_products;
    List<Product> articles1;
    RecommendedArticleAdapter recommendedArticleAdapter;

    /**
     * Decimal quantity, used when compantUseDecimal is non-zero; otherwise it is set to 0.
     */
    private BigDecimal eAmount;
    /**
     * Whole quantity, used when compantUseDecimal is 0; otherwise it is set to 0. When both this
     * and eAmount are 0, modifyOrDelete deletes the line.
     */
    private long enteredAmount;


    /**
     * For VAT type SV, onCreate requires this value and the next two to be positive, or it closes
     * the screen. All three are passed to MvUtil.calculateVatForSv.
     */
    private float configVatDefault;

    private float configVatSpecial;

    private float configSaleCondition;

    /**
     * Must equal COMPANY_VAT_TYPE_CO or COMPANY_VAT_TYPE_SV, or onCreate closes the screen. It
     * selects how the VAT percent is obtained.
     */
    private int companyVatType;

    private int companyNotInventory;

    /**
     * Preference ints narrowed to byte. A customer type of -1, its default, is treated as
     * unreadable.
     */
    private byte selectedCustomerType , selectedOrderType , discountLimitedCheck, discountCheck, minOrderCheck;


    ViewPager viewPager;

    /**
     * Bound by ButterKnife.bind in onCreate. endOrder also looks this view up by id to pass it to
     * the date handler.
     */
    @BindView(R.id.ivBtnAddDateDelivery)
    ImageView ivBtnAddDateDelivery;



    /**
     * Formats the totals shown in tvTotalShoppingCart with grouping separators and at most two
     * decimals.
     */
    DecimalFormat decimalFormat;




    @Override
    public int getContentViewId() {
        return R.layout.activity_shopping_cart_devolution;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_shopping2;
    }


    /**
     * Order matters here: preferences are read and validated first, and only then is the order
     * loaded and the first LoadNextPage started. Any early return leaves the list unloaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this); //binding butterknife

        /*
        This is a pattern:
        # # ,# # #
        It allows Numbers like:
        1
        11
        111
        1,111

        It's used for setting up rule/pattern when displaying numbers like money, costs, etc.

         */
        decimalFormat = new DecimalFormat("###,###.##");


        // customized design
        Toolbar my_toolbar = findViewById(R.id.my_toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used
        // below.
        setSupportActionBar(my_toolbar);
        // portrait only and keep the screen on
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Devoluciones");



        // The toolbar arrow goes through onBackPressed, so it also reopens the product list
        // screen.
        my_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ShoppingCartDevolutionFragment fragment = (ShoppingCartDevolutionFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        // The fragment is retained across configuration changes. Orientation is also locked to
        // portrait.
        fragment.setRetainInstance(true);
        // The fragment must implement OrderDetailDevolutionFragmentListener, or this cast throws.
        fragmentListener = (OrderDetailDevolutionFragmentListener) fragment;


        context = this;

        //data
        dataUtil = new DataUtil(this);

        //table combos
        productDAO = new ProductDAO(this);
        orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
        orderDetailDevolution = new OrderDetailDevolution();

        // Its visibility also serves as the loading state: the fragment delete and quantity
        // callbacks ignore clicks while it is visible.
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);

        // A ClassCastException means the stored value has another type. deliveryDateCheck then
        // stays 0, so no delivery date is required.
        try{
            deliveryDateCheck = dataUtil.getInt("COMPANY_DELIVERY_DATE",0);
        }catch(ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Exception getting company configuration", Toast.LENGTH_LONG).show();
        }

        try {
            // "0" is the fallback meaning the order code was not found. It is checked below.
            codigoPedidoSeleccionado = dataUtil.getString("selectedorderdevolutioncode", "0");
            try{
                selectedCustomerCode = dataUtil.getString("selectedcustomercode", "0");
                selectedCustomerAddressSequence = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
                selectedCustomerAddressName = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS_NAME", "0");
                selectedCustomerPhone = dataUtil.getString("SELECTED_CUSTOMER_PHONE", "0");
            }catch(ClassCastException e){
                selectedCustomerCode = "0";
                selectedCustomerAddressSequence = "0";
                selectedCustomerAddressName = "0";
                selectedCustomerPhone = "0";
                e.printStackTrace();
            }
            customerDAO = new CustomerDAO(this);


            // If any getString or getInt here throws ClassCastException, the outer catch shows a
            // toast and returns before the order is loaded.
            userCode = dataUtil.getString("cod", "0");
            codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");

            companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE",-1);
            selectedCustomerType = (byte)dataUtil.getInt("SELECTED_CUSTOMER_TYPE",-1);

            selectedOrderType = (byte)dataUtil.getInt("ORDER_DOCUMENT_TYPE", 0);
            configVatDefault = dataUtil.getFloat("CONFIG_VAT_DEFAULT",-1);
            configVatSpecial = dataUtil.getFloat("CONFIG_VAT_SPECIAL",-1);
            configSaleCondition = dataUtil.getFloat("CONFIG_SALE_CONDITION", -1);
            discountCheck = (byte)dataUtil.getInt("COMPANY_MANUAL_DISCOUNT",0);
            discountLimitedCheck = (byte)dataUtil.getInt("COMPANY_LIMITED_DISCOUNT",0);

            compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);


            // finish does not return from onCreate, so the checks after this one still run. The
            // missing article and customer codes only show a toast and do not close the screen.
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting user code", Toast.LENGTH_LONG).show();
                this.finish();
            }
            if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "No ha agregado artículos", Toast.LENGTH_LONG).show();
            }
            if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting customer code", Toast.LENGTH_LONG).show();
            }

            if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
                this.finish();
            }

            // The default is 0, so only a negative stored value stops the screen here.
            if(selectedOrderType<0){
                Toast.makeText(this, "Error getting selected order document type", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }

            // Any VAT type other than the two known ones closes the screen, because setupExisting
            // could not compute a VAT percent for it.
            if(companyVatType!=AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO
                    && companyVatType!=AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV){
                Toast.makeText(this, "Error getting company vat type", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }

            // Only SV needs the three configured percentages, because MvUtil.calculateVatForSv
            // uses them. A missing customer type only warns.
            if(companyVatType==AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                if (selectedCustomerType < 0) {
                    Toast.makeText(this, "Error getting selected customer type", Toast.LENGTH_LONG).show();
                }
                if (configVatDefault <= 0) {
                    Toast.makeText(this, "Error getting config vat default", Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
                if (configVatSpecial <= 0) {
                    Toast.makeText(this, "Error getting config vat special", Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
                if (configSaleCondition <= 0) {
                    Toast.makeText(this, "Error getting config sales condition", Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
            }
            // The cellar spinner is filled only after every setting has been read and checked.
            populateMainCellarSpinner();
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }


        // Runs only when the try block above completed, as a second guard before the order is
        // read.
        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog uses the BackgroundOff style and no title bar. Later prompts call
        // setContentView on it each time.
        this.dialogC = new Dialog(context,R.style.BackgroundOff);
        this.dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogC.setCancelable(false);


        orderDevolution = new OrderDevolution();
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        try {
            orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db1", Toast.LENGTH_LONG).show();
            return;
        }
        tvTotalShoppingCart = findViewById(R.id.tvTotalShoppingCart);
        // calculateVatForSv writes the VAT percent to a view, which this screen does not show.
        tvVAT = new TextView(this);

        // With CREDIT_NOTE at 1 or more, the header shows the total at return prices; otherwise it
        // shows the net total. modifyOrDelete repeats this choice after each change.
        int allowReturn = dataUtil.getInt("CREDIT_NOTE", 0);
        if (allowReturn >= 1){
            tvTotalShoppingCart.setText("" + decimalFormat.format(orderDetailDevolutionDAO.getOrderTotalDevPrice(orderDevolution.getId())));
        }else {
            tvTotalShoppingCart.setText("" + decimalFormat.format(orderDetailDevolutionDAO.getOrderTotalNet(orderDevolution.getId())));
        }

        // First load of the lines, using an empty search text because the menu is not created yet.
        new LoadNextPage().execute();
    }

    /**
     * Fills the main-cellar spinner with cellar names in list order, so spinner position i maps to
     * cellar.get(i). With no cellars the spinner is hidden and mainCellarId stays 0.
     */
    private void populateMainCellarSpinner() {
        MainCellarDao cellarDao = new MainCellarDao(this);
        List<MainCellarData> cellar = cellarDao.listAll();
        Spinner sp_main_cellars = findViewById(R.id.sp_main_cellars);
        if (cellar.isEmpty()) {
            sp_main_cellars.setVisibility(View.GONE);
        }
        else {
            // Preselects the first cellar before the user touches the spinner.
            mainCellarId = cellar.get(0).getCellarId();
            List<String> data = new ArrayList<>();
            for (MainCellarData cellarData: cellar) {
                data.add(cellarData.getCellarName());
            }
            sp_main_cellars.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, data));
            sp_main_cellars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    mainCellarId = cellar.get(i).getCellarId();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /*-----btnAddDateDelivery----*/
    @OnClick(R.id.ivBtnAddDateDelivery)
    public void onClickBtnAddDateDelivery(View view){

        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        int cYear = c.get(Calendar.YEAR);
        int cMonth = c.get(Calendar.MONTH);
        int cDay = c.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        new DatePickerDialog(ShoppingCartDevolutionActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    calendarDateDelivery = Calendar.getInstance();
                    calendarDateDelivery.set(year,monthOfYear,dayOfMonth);
                    String a = "", b = "", c = "";
                    if (dayOfMonth < 10) {
                        a = "0" + dayOfMonth;
                    } else {
                        a = dayOfMonth + "";
                    }
                    if ((monthOfYear + 1) < 10) {
                        b = "0" + (monthOfYear + 1);
                    } else {
                        b = (monthOfYear + 1) + "";
                    }
                    // date:2014-12-03
                    c = year + "-" + b + "-" + a;
                    // The date is saved on the order before the finish prompt, so picking a date
                    // also leads straight to the finish confirmation.
                    AddDeliveryDate(c);
                    askFinalizarPedido();
                } catch (Exception e) {
                    try{
                        e.printStackTrace();
                        Toast.makeText(context, "Error setting delivery date information", Toast.LENGTH_LONG).show();
                    }catch(Exception w){
                        w.printStackTrace();
                        Toast.makeText(context, "Error saving delivery date comment", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, cYear, cMonth, cDay).show();

    }


    /**
     * Empty until AddDeliveryDate saves a date. endOrder treats an empty value as "no delivery
     * date chosen".
     */
    private String fechaEscogida ="";
    /**
     * Reloads the order from the database before setting the date, so the update writes the
     * current stored fields plus the new date.
     */
    private void AddDeliveryDate(String deliveryDate) {
        orderDevolution = new OrderDevolution();
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        try {
            orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db2", Toast.LENGTH_LONG).show();
            return;
        }
        if (orderDevolution != null) {
            orderDevolution.setDeliveryDate(deliveryDate);

            orderDevolutionDAO.update(orderDevolution);
            // Set only after the update call, so a missing order leaves fechaEscogida empty and
            // endOrder asks again.
            fechaEscogida=deliveryDate;
        }else{
            Toast.makeText(context, "Error getting order from db3", Toast.LENGTH_LONG).show();
            return;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list when returning from another screen, such as the article edit screen
        // opened by fragmentClick.
        procesar();
    }
    //indicador de estado de carga
    private boolean loading = false;
    //Se tiene un operador que indica cuando se hizo una petición pero ya
    //estaba siendo procesada otra, se usa para procesarla al terminar
    private boolean hayprocesoPendiente = false;


    // MENU de la ventanilla con buscador

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search field reference is taken here because it exists only once the options menu is
        // inflated.
        getMenuInflater().inflate(R.menu.menu_lista_detalle_pedido, menu);

        // The EditText inside the SearchView is found by the appcompat search_src_text id, and the
        // text watcher is attached to it.
        final SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        tddv = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

        tddv.addTextChangedListener(this);

        return true;
    }
    // RETROCEDER
    @Override
    public void onBackPressed() {
        // After the default back handling, CREDIT_NOTE_PRODUCT equal to 1 opens
        // CreditNoteProducts; any other value opens ListProductsForDevolutionActivity. This screen
        // then finishes.
        super.onBackPressed();
        boolean creditNoteProduct= dataUtil.getInt("CREDIT_NOTE_PRODUCT",0)==1;
        Intent listProductsActivity;
        if (creditNoteProduct){
            listProductsActivity=new Intent(getApplicationContext(), CreditNoteProducts.class);
        }else {
             listProductsActivity = new Intent(getApplicationContext(), ListProductsForDevolutionActivity.class);
        }
        startActivity(listProductsActivity);
        this.finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every character typed triggers procesar. While a load is running, further changes
        // collapse into one pending reload.
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // CARGA DE PAGINA SIGUIENTE
    public void procesar() {
        // Only one LoadNextPage runs at a time. A request made during a load sets
        // hayprocesoPendiente, and onPostExecute then starts exactly one more load, however many
        // requests came in.
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else hayprocesoPendiente = true;
    }

    private void updateDisplayingTextView() {
        // Hiding the progress bar also re-enables the fragment delete and quantity callbacks.
        progressBar.setVisibility(View.INVISIBLE);
    }

    //CARGA DE DATOS ASIGNADOS A LA LISTA

    private class LoadNextPage extends AsyncTask<String, Void, String> {

        /**
         * Filled in doInBackground and read in onPostExecute. It stays null if getData was never
         * reached.
         */
        private List<OrderDetailDevolution> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The search text is read here, on the UI thread, because doInBackground must not
            // touch views.
            loading = true;
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each load waits one second before querying. If the sleep is interrupted, the
                // error is logged and the query still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            newData = getData();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, where the fragment may update its views with the new lines.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;

            // Starts the reload that was requested while this one was running, so the list
            // reflects the latest search text.
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    /**
     * Runs on the background thread. It queries the lines of the selected order whose reference
     * matches searchText through the DAO, and stores both the list and its size in fields.
     */
    public List<OrderDetailDevolution> getData() {
        // The reference filter is the search text read before the load, empty before the menu exists.
        orderDetailDevolutions = orderDetailDevolutionDAO.listByReferenceAndOrderNoPA(searchText, codigoPedidoSeleccionado);
        listaSize = orderDetailDevolutions.size();
        return orderDetailDevolutions;
    }

    public void fragmentClick(OrderDetailDevolution orderDetailDevolution1) {
        // The modify screen reads the article code from preferences under selectedarticlecode.
        // onRestart reloads this list when the user returns.
        dataUtil.putSaveString("selectedarticlecode", orderDetailDevolution1.getCod_ref());
        startActivity(new Intent(this, ModifyDevolutionArticleActivity.class));
    }
    /**
     * Shows the delete confirmation for a line. The actual delete happens in askDelete, through
     * setupExisting and modifyOrDelete.
     */
    public void fragmentDeleteButtonClick(OrderDetailDevolution orderDetailDevolution1) {

        try {

            //ORDER
            codigoPedidoSeleccionado = dataUtil.getString("selectedorderdevolutioncode", "0");

            System.out.println("codiopedislecgionado o o o : "+codigoPedidoSeleccionado);

            // Ignores the click while a list load is running.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            selectedDetailDevolution = orderDetailDevolution1;

            if (selectedDetailDevolution == null) {
                Toast.makeText(this, "Error getting order detail ", Toast.LENGTH_LONG).show();
                return;
            }

            // The product name is looked up only to show it in the confirmation dialog.
            String nameProduct = productDAO.getName(selectedDetailDevolution.getCod_ref());




            orderDetailDevolution = selectedDetailDevolution;

            System.out.println("orderDetailDevolution: "+orderDetailDevolution+" nameProduct: "+nameProduct+" orderDevolution.getId(): "+orderDevolution.getId());


            deleteArticle(nameProduct);
        } catch (Exception e) {
            // Unexpected errors are reported to Crashlytics as well as shown as a toast.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

        /**
         * cant is the new absolute quantity, because modifyOrDelete stores it as the line's
         * amount. With whole quantities, cant 3 gives enteredAmount 3 and eAmount 0; with decimals
         * it gives enteredAmount 0 and eAmount 3. A cant of 0 therefore deletes the line without
         * asking.
         */
        public void fragmentAddDecreaseButtonClick(OrderDetailDevolution orderDetailDevolution1, int cant){


        if(compantUseDecimal==0){
            enteredAmount = cant;
            eAmount = new BigDecimal(0);
        }else {
            enteredAmount = 0;
            eAmount = new BigDecimal(cant);
        }


        try {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            selectedDetailDevolution = orderDetailDevolution1;

            if (selectedDetailDevolution == null) {
                Toast.makeText(this, "Error getting order detail ", Toast.LENGTH_LONG).show();
                return;
            }

            orderDetailDevolution = selectedDetailDevolution;

            // Loads the product, promotion, discount and price for the line, then saves it.
            setupExisting();
            // A failed setupExisting leaves setupDone false, so nothing is written.
            if (setupDone) {
                modifyOrDelete();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Shows the email dialog, prefilled with the last saved email. Continue saves non-blank input
     * to preferences and to the order.
     */
    public void setEmail() {

        // getEmailOrder returns "" when no email was ever saved, so the field then starts empty.
        String totalValue = getEmailOrder();
        dialogC.setContentView(R.layout.dialog_edittext_customized_two_button_newui);
        ImageView ivcuent6 = dialogC.findViewById(R.id.icAlert);
        ivcuent6.setImageResource(R.drawable.ic_important);
        TextView recargas = dialogC.findViewById(R.id.title);
        recargas.setText(context.getString(R.string.order_comment));

        TextView ingreseValorTxt = dialogC.findViewById(R.id.txtinfo);
        ingreseValorTxt.setText(context.getString(R.string.msg_write_email_here));

        TextView et_update = dialogC.findViewById(R.id.et_msg_write);
        et_update.setText(totalValue);
        EditText et_update2 = (EditText) dialogC.findViewById(R.id.et_msg_write);
        // Email keyboard with no suggestions, and input limited to 500 characters.
        et_update2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(500);
        et_update2.setFilters(filters);

        Button btn1 = dialogC.findViewById(R.id.btn1);
        // Cancel closes the dialog without saving.
        btn1.setText(context.getString(R.string.confirm_cancel));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btn2 = dialogC.findViewById(R.id.btn2);
        btn2.setText(context.getString(R.string.confirm_continue));
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                // Blank input, including only spaces, is rejected with a toast instead of being
                // saved.
                if (!et_update.getText().toString().trim().isEmpty() && !et_update.getText().toString().trim().equalsIgnoreCase("")) {

                    try{
                        emailpedido = et_update.getText().toString().trim();
                        // Saving to preferences makes getEmailOrder prefill this value the next
                        // time the dialog opens.
                        dataUtil.putSaveString("EMAIL_PEDIDO", emailpedido);
                        dataUtil.savePreferences();
                        AddEmail(emailpedido);
                    }catch(Exception e){
                        try{
                            e.printStackTrace();
                            Toast.makeText(context, "Error setting email information", Toast.LENGTH_LONG).show();
                        }catch(Exception e2){
                            e2.printStackTrace();
                            Toast.makeText(context, "Error saving email", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });

        dialogC.show();

    }


    /**
     * Returns the stored email, or "" when none was saved or the stored value has another type.
     */
    private String getEmailOrder(){
        final String KEY_EMAIL_PEDIDO = "EMAIL_PEDIDO";
        String emil = "";

        try{
            // A value stored under this key with a type other than String throws
            // ClassCastException, and "" is returned.
            emil = dataUtil.getString(KEY_EMAIL_PEDIDO, "");
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        return emil;
    }


    /**
     * Uses the order object last loaded into the field, not a fresh read, and writes its email
     * through the DAO.
     */
    private void AddEmail(String email) {
        if (orderDevolution != null) {
            orderDevolution.setEmail(email);
            orderDevolutionDAO.update(orderDevolution);
        }else{
            Toast.makeText(context, "Error getting order from db4", Toast.LENGTH_LONG).show();
            return;
        }
    }


    //FOR EDITING
    //Principal switchboard
    public void modifyOrDelete() {
        /*Get current date*/
        String fecha;
        try{
            // The timestamp goes into the fecha field of every line written below.
            SimpleDateFormat MyFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date fechaAlta = new Date();
            fecha = MyFecha.format(fechaAlta);
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
            return;
        }
        //getting orderDevolution
        try {
            // Reloads the order so the id checks and VAT values below use the stored state.
            orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);

            System.out.println("codiopedislecgionado o o o : "+codigoPedidoSeleccionado+"orderDevolution "+orderDevolution.getId());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db5.5", Toast.LENGTH_LONG).show();
            return;
        }



        if(enteredAmount<0 && eAmount.doubleValue() <0){
            Toast.makeText(this, getString(R.string.msg_invalid_amount), Toast.LENGTH_LONG).show();
            return;
        }
        if(netTotalOnlyPaid <0){
            Toast.makeText(this, "Error  negative values", Toast.LENGTH_LONG).show();
            return;
        }
        // With whole quantities, for example, a stock of 5 and a new quantity of 6 stops here with
        // the no-stock message. The next check applies the same limit to decimal quantities.
        if(enteredAmount+finalExtraAmount>stock){
            Toast.makeText(this, getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }
        if(eAmount.doubleValue()+finalExtraAmount>stock){
            Toast.makeText(this, getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }
        // Both the order and the line must have positive database ids before anything is written.
        if (orderDevolution.getId() <= 0) {
            Toast.makeText(this, "Error getting order from db5", Toast.LENGTH_LONG).show();
            return;
        }

        if (orderDetailDevolution == null || orderDetailDevolution.getId() <= 0) {
            Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            return;
        }
        // The order's VAT percent before this change is kept so updateOtherDetails can tell
        // whether the other lines need repricing. The in-memory order takes the new percent.
        double originalorderVatPercent = orderDevolution.getVatPercent();
        orderDevolution.setVatPercent(vatPercentForProduct);
        //DELETE orderDetailDevolution
        boolean actSukuyatArtikulo;

        // Zero in both quantity fields means delete, whether it comes from the delete dialog or
        // from a quantity of 0.
        if (enteredAmount==0 && eAmount.doubleValue() == 0) {         //delete = 0 clicking on textview


            int opId = orderDetailDevolution.getId();
            //DLETE THE orderDetailDevolution
            actSukuyatArtikulo = orderDetailDevolutionDAO.deleteDetallePedidoById(opId);
            if (!actSukuyatArtikulo) {
                Toast.makeText(this, "Error deleting article", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }

            //DELETE orderDetailDevolutionAP (promotion)
            if ( oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                    || oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {    //there is a promotion already!!
                actSukuyatArtikulo = orderDetailDevolutionDAO.deleteDetallePedidoById(orderDetailDevolutionAP.getId());
                if (!actSukuyatArtikulo) {
                    Toast.makeText(this, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
            }


            // For VAT type SV, the order's VAT percent is computed again with 0 as this line's
            // amount. Any change in it is then applied to the remaining lines. Other VAT types
            // skip this and go straight to the reload.
            if(companyVatType==AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                //CALCULATE VAT PERCENT AND ADD IT TO OTHER DETAILS
                double allVatsTotal = MvUtil.calculateVatForSv(orderDevolution.getId(),0,product.getCodigo(),context,companyVatType, product.getIva(), tvVAT, selectedOrderType, configVatDefault,selectedCustomerType, orderDetailDevolutionDAO, configSaleCondition, configVatSpecial);

                // A negative result from calculateVatForSv means the VAT could not be computed,
                // and the screen closes.
                if(allVatsTotal<0){
                    this.finish();
                    return;
                }else {
                    updateOtherDetails(orderDevolution.getId(), orderDetailDevolution.getCod_ref(), originalorderVatPercent, allVatsTotal, getString(R.string.msg_article_deleted_ok));
                }
            }
            // Reloads the list after a delete, whatever the VAT type.
            new LoadNextPage().execute();
        }


        else {  //modifiy orderDetailDevolution, add detail modified
            // cant and qty are both written. Under each quantity mode one of enteredAmount and
            // eAmount is 0, so only the field of the active mode carries the amount.
            orderDetailDevolution.setCant(enteredAmount + finalExtraAmount);
            orderDetailDevolution.setT_ref(netTotalAll); //total neto con iva descuento y todo
            orderDetailDevolution.setFecha(fecha);
            orderDetailDevolution.setT_bruto(totalWithDiscountAll);
            orderDetailDevolution.setManDiscount(manDiscount);
            orderDetailDevolution.setIva(ivaTotalAll);
            orderDetailDevolution.setVatPercent(vatPercentForProduct);
            orderDetailDevolution.setQty(eAmount.doubleValue() + finalExtraAmount);

            //UPDATE ORDERDETAILDEVOLUTION
            boolean uOod = orderDetailDevolutionDAO.update(orderDetailDevolution);

            // The companion line is handled only after the main line has been saved.
            if (uOod) {        //orderDetailDevolution updated ok

                //UPDATE OR INSERT ORDERDETAILDEVOLUTIONAP
                if ( oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                        || oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {    //there is a promotion already, just update

                    // A remaining extra amount updates the companion line, with its totals
                    // negated. No extra amount removes the companion line.
                    if (finalExtraAmount > 0) {     //update orderDetailDevolutionAP
                        orderDetailDevolutionAP.setCant(finalExtraAmount);
                        orderDetailDevolutionAP.setT_ref(netTotalOnlyPromo * -1);
                        orderDetailDevolutionAP.setFecha(fecha);
                        orderDetailDevolutionAP.setT_bruto(totalWithDiscountOnlyPromo * -1);
                        orderDetailDevolutionAP.setIva(ivaTotalOnlyPromo * -1);
                        orderDetailDevolutionAP.setVatPercent(vatPercentForProduct);
                        orderDetailDevolutionAP.setQty(finalExtraAmount);
                        orderDetailDevolutionAP.setManDiscount(manDiscount);
                        uOod = orderDetailDevolutionDAO.update(orderDetailDevolutionAP);
                        if (!uOod) {
                            Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                            this.finish();
                            return;
                        }
                    } else {                        //delete orderDetailDevolutionAP
                        actSukuyatArtikulo = orderDetailDevolutionDAO.deleteDetallePedidoById(orderDetailDevolutionAP.getId());
                        if (!actSukuyatArtikulo) {
                            Toast.makeText(this, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                            this.finish();
                            return;
                        }
                    }
                } else {                      //there is no promotion! create one(s)
                    // With no companion line yet and a positive extra amount, a new one is
                    // inserted. Its price and totals are negated, its reference is the selected
                    // article code, and its promotion type comes from the loaded promotion.
                    if (finalExtraAmount > 0) {     //insert orderDetailDevolutionAP
                        orderDetailDevolutionAP = new OrderDetailDevolution();
                        orderDetailDevolutionAP.setCant(finalExtraAmount);
                        orderDetailDevolutionAP.setEp_id(orderDevolution.getId());
                        orderDetailDevolutionAP.setCod_ref(codigoArticuloSeleccionado);
                        orderDetailDevolutionAP.setT_ref(netTotalOnlyPromo * -1);
                        orderDetailDevolutionAP.setEstado(false);
                        orderDetailDevolutionAP.setFecha(fecha);
                        orderDetailDevolutionAP.setFactor(0);
                        orderDetailDevolutionAP.setPrecio(basePrice * -1);
                        orderDetailDevolutionAP.setIva(ivaTotalOnlyPromo * -1);
                        orderDetailDevolutionAP.setEmbalaje("0");
                        orderDetailDevolutionAP.setT_bruto(totalWithDiscountOnlyPromo * -1);
                        orderDetailDevolutionAP.setDescuento(product.getDescuento());
                        orderDetailDevolutionAP.setPromotionType(promotion.getTypeId());
                        orderDetailDevolutionAP.setVatPercent(vatPercentForProduct);
                        orderDetailDevolutionAP.setManDiscount(manDiscount);
                        if (!orderDetailDevolutionDAO.guardar(orderDetailDevolutionAP)) {
                            Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                            this.finish();
                            return;
                        }
                    }
                }

                // This is called for every VAT type. For types other than SV it only shows the
                // success dialog.
                updateOtherDetails(orderDevolution.getId(), orderDetailDevolution.getCod_ref(), originalorderVatPercent, orderDevolution.getVatPercent(),getString(R.string.msg_article_modified_ok));
            } else {
                // A failed update of the main line logs, shows a toast and closes the screen.
                Toast.makeText(this, "Error modifiying article", Toast.LENGTH_LONG).show();
                Log.e("ShoppingCartActivity", "Pedidos : Error al modificar el detalle order ");
                this.finish();
            }
        }

        // Shows the same total as onCreate, chosen by CREDIT_NOTE.
        if (dataUtil.getInt("CREDIT_NOTE", 0) >= 1) {
            tvTotalShoppingCart.setText("" + decimalFormat.format(orderDetailDevolutionDAO.getOrderTotalDevPrice(orderDevolution.getId())));
        } else {
            tvTotalShoppingCart.setText("" + decimalFormat.format(orderDetailDevolutionDAO.getOrderTotalNet(orderDevolution.getId())));
        }

    }

    /**
     * Shows the message alone when the VAT type is not SV, the VAT percent did not change, or the
     * order has no other lines. Otherwise it reprices every other line at newVat, saves each with
     * updateSome, and shows the message together with a VAT-changed note. The first failed save
     * closes the screen.
     */
    private void updateOtherDetails(int orderId, String code, double oldVat, double newVat, String msg){
        try{
            if(companyVatType!=AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV){
                showDialogAddedOk(msg, "");
                return;
            }
            if(newVat==oldVat){
                showDialogAddedOk(msg, "");
                return;
            }

            // Every line of the order except those with the given reference, so the line just
            // handled is not repriced here.
            List<OrderDetailDevolution> orderDetailDevolutions = orderDetailDevolutionDAO.listByOrderIdExceptOneDetail(orderId,code);
            if(orderDetailDevolutions==null||orderDetailDevolutions.size()<=0){
                showDialogAddedOk(msg,"");
                return;
            }

            for(OrderDetailDevolution od : orderDetailDevolutions){

                double vlrdesc, totalBruto, ivaTotal, discountTotal, totalReferencial;
                double ivaImpConsumo ;

                // Example: cant 2, precio 1000, line discount 10 and newVat 19 give totalBruto
                // 2000, discount 200, discountTotal 1800 and ivaTotal 342. A consumption tax of 50
                // adds 100, so totalReferencial is 2242.
                if(compantUseDecimal==0) {
                    // Uses the quantity field of the active mode, cant for whole quantities and
                    // qty for decimals, as in modifyOrDelete.
                    totalBruto = od.getCant() * od.getPrecio();
                }else{
                    totalBruto = od.getQty() * od.getPrecio();
                }
                // Each line keeps its own discount and its own product's consumption tax.
                Product lineProduct = productDAO.getOneWithoutCatalog(od.getCod_ref());
                vlrdesc = od.getDescuento() / 100.0 * totalBruto;
                discountTotal = totalBruto - vlrdesc;

                // newVat is cast to float first, so the percentage uses the float-rounded value,
                // as setupExisting does.
                ivaTotal = (float)newVat / 100.0 * discountTotal;
                // consumption tax is negative on detail lines with a negative price
                if (compantUseDecimal==0){
                    if (od.getPrecio() < 0) {
                        ivaImpConsumo = lineProduct.getImpuestoConsumo() * (od.getCant()) * -1;
                    }else {
                        ivaImpConsumo = lineProduct.getImpuestoConsumo() * (od.getCant());
                    }
                }else {
                    if (od.getPrecio() < 0) {
                        ivaImpConsumo = lineProduct.getImpuestoConsumo() * (od.getQty()) * -1;
                    }else {
                        ivaImpConsumo = lineProduct.getImpuestoConsumo() * (od.getQty());
                    }
                }

                // Only t_bruto, the VAT percent, iva and t_ref are written back. The discount and
                // price of the line stay as stored.
                totalReferencial = discountTotal + ivaTotal + ivaImpConsumo;

                od.setT_bruto(totalBruto);
                od.setVatPercent(newVat);
                od.setIva(ivaTotal);
                od.setT_ref(totalReferencial);

                if(!orderDetailDevolutionDAO.updateSome(od)){
                    Toast.makeText(this,"Error updating detail with id: "+od.getCod_ref(),Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
            }

            // The second line of the dialog reports the new VAT percent through a formatted string
            // resource.
            showDialogAddedOk(msg, this.getString(R.string.msg_article_vat_changed, newVat));
        }catch(Exception e){
            // Any exception, such as a product missing for a line's reference, closes the screen
            // after a toast.
            e.printStackTrace();
            Toast.makeText(this,"Exception updating details",Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    /**
     * Shows a one-button message on the shared dialog. Pressing OK closes it and reloads the list,
     * so every edit that reaches this dialog ends with a refresh.
     */
    private void showDialogAddedOk(String line1, String line2){
        dialogC.setContentView(R.layout.dialog_customized_one_button);

        ImageView cuent6 = (ImageView) dialogC.findViewById(R.id.icAlert);
        cuent6.setImageResource(R.drawable.ic_important);
        TextView cuent1 = (TextView) dialogC.findViewById(R.id.title);
        cuent1.setText(context.getString(R.string.msg_attention));

        TextView cuent2 = (TextView) dialogC.findViewById(R.id.txtinfo);

        // The two messages are separated by a blank line. An empty second line leaves only
        // trailing line breaks.
        cuent2.setText(line1+"\n\n"+line2);


        Button finalizarPedido = (Button) dialogC.findViewById(R.id.btn1);
        finalizarPedido.setText(context.getString(R.string.confirm_ok));
        finalizarPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                new LoadNextPage().execute();
            }
        });

        dialogC.show();
    }

    // DLG_DELETE
    public void deleteArticle(String articleName) {
        // The delete confirmation is shown first; nothing is removed until OK is pressed.
        askDelete(articleName);
    }

    //ASK DELETE
    private void askDelete(String articleName) {
        // The dialog is rebuilt on each call, with the article name shown below the question.
        dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_delete_item, null);

        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        TextView title = dialogView.findViewById(R.id.textViewAlertDialog);
        title.setText(R.string.ask_delete_article);

        TextView nameItem = dialogView.findViewById(R.id.name_item);
        nameItem.setText(articleName);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setView(dialogView);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero in both quantity fields makes modifyOrDelete take its delete branch.
                // setupExisting then computes the totals for quantity 0, which come out as 0.
                enteredAmount = 0;
                eAmount = new BigDecimal(0);
                netTotalOnlyPaid = 0;
                // Loads the product, promotion companion line and VAT of the line to delete.
                setupExisting();
                modifyOrDelete();
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });

        // The custom background drawable replaces the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
        alertDialog.show();
    }


    /**
     * Loads what modifyOrDelete needs for the selected line: product, promotion, discount, the
     * promotion companion line, base price, stock, the VAT percent and the line's totals for the
     * entered quantity. After an early return setupDone stays false and the quantity buttons do
     * not save the line.
     */
    private void setupExisting() {
        // Cleared first, so any return below leaves the save step disabled for the quantity
        // buttons.
        setupDone = false;
        product = new Product();
        // The order is read fresh for every edit, since other screens may have changed it.
        orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        if (orderDevolution == null ) {
            Toast.makeText(this, "Error getting order from db6", Toast.LENGTH_LONG).show();
        }
        if (orderDevolution.getId() <= 0) {
            Toast.makeText(this, "Error getting order from db7", Toast.LENGTH_LONG).show();
            return;
        }

        if (orderDetailDevolution == null ) {
            Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
        }
        if (orderDetailDevolution.getId() <= 0) {
            Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            return;
        }

        try {

            // product is still a new empty Product at this point. The stock that modifyOrDelete
            // checks is the one read from the loaded product further down.
            stock = product.getStock();



            // The product is looked up by the line's reference and catalog.
            product = productDAO.getOne(orderDetailDevolution.getCod_ref(),orderDetailDevolution.getCatalogo());
            if (product == null) {
                Toast.makeText(this, "Error getting article from db", Toast.LENGTH_LONG).show();
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            this.finish();
        }

        try {

            PromotionDAO promotionDAO = new PromotionDAO(this);
            // A customer code that is not numeric throws here. The catch below shows a toast and
            // closes the screen.
            long customerId=Long.parseLong(codigoClienteSeleccionado);
            List<Promotion> promotions = promotionDAO.listByProductAndCustomer(product.getCodigo(),customerId);
            // Exactly one matching promotion of type AMOUNT, PRICE or MIXED is used. No match,
            // several matches or an unknown type all fall back to a placeholder with type 0, which
            // means no promotion.
            if (promotions != null && promotions.size() > 0){
                if(promotions.size()>1){
                    Toast.makeText(this, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_LONG).show();
                    promotion = new Promotion();
                    promotion.setTypeId(0);
                }else {
                    promotion = promotions.get(0);
                    if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                            || promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE
                            || promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {

                    }else{
                        Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
                        promotion = new Promotion();
                        promotion.setTypeId(0);
                    }
                }
            }else {
                promotion = new Promotion();
                promotion.setTypeId(0);
            }


            DiscountDAO discountDAO = new DiscountDAO(this);
            double cantidad = 0;
            // The discount lookup uses a quantity of 0. When nothing matches, the rate is set to
            // 0.
            List<Discount> discounts = discountDAO.listByProductAndCustomer(product.getCodigo(),customerId,cantidad);
            if (discounts != null && discounts.size() > 0){
                if(discounts.size()>1){
                    Toast.makeText(this, "Error: more than one discountRate for this product/customer matching", Toast.LENGTH_LONG).show();
                    discountRate = new Discount();
                }else {
                    discountRate = discounts.get(0);
                }
            }else {
                discountRate = new Discount();
                discountRate.setDiscountRate(0);
            }

            // The companion line defaults to an empty line with type 0 and zero totals, and is
            // replaced only if a stored one is found below.
            oldPromotionType = 0;
            orderDetailDevolutionAP = new OrderDetailDevolution();
            orderDetailDevolutionAP.setPromotionType(0);
            orderDetailDevolutionAP.setCant(0);
            orderDetailDevolutionAP.setT_ref(0);
            // A PRICE-promotion line has no companion line, and it requires the current promotion
            // to still be of type PRICE. Otherwise the setup stops without setting setupDone.
            if (orderDetailDevolution.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE ) {
                if (promotion.getTypeId() != AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                    Toast.makeText(this, "Error: promotion does not match", Toast.LENGTH_LONG).show();
                    return;
                }
                oldPromotionType = 2;
            }else {
                // For other lines, the companion line is looked up by order id and product code. A
                // missing one, or one with id 0, means no companion promotion.
                orderDetailDevolutionAP = orderDetailDevolutionDAO.getOneByOrderAndReferenceWithAP(orderDevolution.getId(), product.getCodigo());
                if (orderDetailDevolutionAP == null || orderDetailDevolutionAP.getId() == 0) {
                    oldPromotionType = 0;
                }else {
                    oldPromotionType = orderDetailDevolutionAP.getPromotionType();
                }
            }


            // Only a PRICE-promotion line takes its price from the promotion; every other case
            // uses the product's list price.
            if (oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {        //exceptional case with promotionType 2
                basePrice = promotion.getPrice();
            }else {
                if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {      //promotionType 1 or 3 (paid out)
                    basePrice = product.getPrecioLista();
                }else {     //no promotion, just the article
                    basePrice = product.getPrecioLista();
                }
            }


            if(basePrice<0){
                Toast.makeText(this, "Error negative price", Toast.LENGTH_LONG).show();
                return;
            }

            // The stock is read from the loaded product. A negative value stops the setup, and
            // modifyOrDelete uses a non-negative one as the limit for the new quantity.
            stock = product.getStock();
            if (stock < 0) {
                Toast.makeText(this, "Error negative stock", Toast.LENGTH_LONG).show();
                return;
            }


            // VAT type 1 takes the product's own percent. VAT type 2 works the percent out for the
            // whole order, including this line's gross amount. A negative value closes the screen.
            if(companyVatType==AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO&&(vatPercentForProduct = product.getIva())<0){
                this.finish();
                return;
            }
            if(companyVatType==AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV&&(vatPercentForProduct = MvUtil.calculateVatForSv(orderDevolution.getId(),
                    (compantUseDecimal==0 ? enteredAmount : eAmount.doubleValue()) * basePrice, product.getCodigo(),
                    context, companyVatType, product.getIva(), tvVAT, selectedOrderType, configVatDefault,
                    selectedCustomerType, orderDetailDevolutionDAO, configSaleCondition, configVatSpecial))<0){
                this.finish();
                return;
            }
            // The line's totals for the new quantity, worked out as on the add screen. The cart
            // gives no bonus units, so "All" equals "OnlyPaid" and the promo totals stay 0. The
            // line keeps its own manual discount.
            double qty = compantUseDecimal==0 ? enteredAmount : eAmount.doubleValue();
            // Example: qty 3, basePrice 1000 and a 10 percent rate give 3000 - 300 = 2700. VAT 19
            // then gives 513, and a consumption tax of 50 gives a net of 2700 + 513 + 150 = 3363.
            totalWithDiscountAll = totalWithDiscountOnlyPaid = qty * basePrice - qty * basePrice * (discountRate.getDiscountRate() / 100);
            ivaTotalAll = ivaTotalOnlyPaid = totalWithDiscountOnlyPaid * ((float) vatPercentForProduct / 100);
            netTotalAll = netTotalOnlyPaid = totalWithDiscountOnlyPaid + ivaTotalOnlyPaid + qty * product.getImpuestoConsumo();
            manDiscount = (float) orderDetailDevolution.getManDiscount();
            setupDone = true;

        } catch (Exception e) {
            // Any exception here, such as a null product, closes the screen after a toast.
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            this.finish();

        }
    }

    @Override
    public void onTaskComplete(String result, String error, String empty) {

    }

    //FINALIZAR PEDIDO PARA ENVIARLO -->funcion para el boton finalizar pedido
    public void endOrder(View view) {

        // With the delivery-date rule on and no date chosen yet, a notice opens the date picker.
        // Picking a date then saves it and opens the finish prompt itself, so the prompt is not
        // shown here.
        if(deliveryDateCheck==1){
            if(fechaEscogida.equals("")){
                View v1 = findViewById(R.id.ivBtnAddDateDelivery);
                // The shared dialog is made cancelable for this notice, and it stays cancelable
                // for later prompts.
                this.dialogC.setCancelable(true);
                dialogC.setContentView(R.layout.dialog_customized_one_button);

                ImageView cuent6 = dialogC.findViewById(R.id.icAlert);
                cuent6.setImageResource(R.drawable.ic_important);
                TextView cuent1 = dialogC.findViewById(R.id.title);
                cuent1.setText(context.getString(R.string.msg_attention));
                TextView cuent2 = dialogC.findViewById(R.id.txtinfo);
                cuent2.setText(context.getString(R.string.lbl_date_delivery));
                Button finalizarPedido = dialogC.findViewById(R.id.btn1);
                finalizarPedido.setText(context.getString(R.string.confirm_ok));
                finalizarPedido.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         dialogC.dismiss();
                        //setear fecha
                        onClickBtnAddDateDelivery(v1);
                    }
                });

                dialogC.show();
            }else {
                askFinalizarPedido();
            }
        }else {
            askFinalizarPedido();
        }
    }
    /**
     * Reloads the order and shows a "no order" message when it has no valid id. Otherwise it
     * checks the net total, the city, the minimum order value and the customer's quota, showing a
     * toast for each problem without stopping, and then asks for confirmation to finish.
     */
    private void askFinalizarPedido() {

        //ORDER
        orderDevolution = new OrderDevolution();
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        try {
            orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db8", Toast.LENGTH_LONG).show();
            return;
        }
        if (orderDevolution == null) {
            Toast.makeText(context, "Error getting order from db9", Toast.LENGTH_LONG).show();
            return;
        }
        if (orderDevolution.getId() <= 0) {

            this.dialogC.setCancelable(true);
            dialogC.setContentView(R.layout.dialog_customized_one_button);

            ImageView cuent6 = (ImageView) dialogC.findViewById(R.id.icAlert);
            cuent6.setImageResource(R.drawable.ic_important);
            TextView cuent1 = (TextView) dialogC.findViewById(R.id.title);
            cuent1.setText(context.getString(R.string.msg_attention));
            TextView cuent2 = (TextView) dialogC.findViewById(R.id.txtinfo);
            cuent2.setText(context.getString(R.string.msg_no_order));
            Button finalizarPedido = (Button) dialogC.findViewById(R.id.btn1);
            finalizarPedido.setText(context.getString(R.string.confirm_ok));
            finalizarPedido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });
        } else {
            double netTotal = 0;
            try {
                // A local DAO shadows the field, and only the net total is read through it.
                OrderDetailDevolutionDAO orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
                netTotal = orderDetailDevolutionDAO.getOrderTotalNet(orderDevolution.getId());

            } catch (Exception e) {
                Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // A non-positive total only warns; the confirmation is still offered.
            if (netTotal <= 0) {
                Toast.makeText(context, "Invalid total sale: 0", Toast.LENGTH_LONG).show();
            }

            String cityId;
            try{
                // The selected city id is needed only for the minimum-order lookup below.
                cityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            }catch(ClassCastException e){
                e.printStackTrace();
                Toast.makeText(this, "Exception casting getting city", Toast.LENGTH_LONG).show();
                return;
            }catch(Exception e1){
                e1.printStackTrace();
                Toast.makeText(this, "Exception getting city", Toast.LENGTH_LONG).show();
                return;
            }
            if(cityId.equalsIgnoreCase("0")){
                Toast.makeText(this, "Exception getting city", Toast.LENGTH_LONG).show();
            }

            // The minimum order value per city applies only when minOrderCheck is 1. A total below
            // it shows the formatted minimum.
            if(minOrderCheck==1){

                CityDAO cityDAO = new CityDAO(this);
                Double minOrderValue = cityDAO.getMinOrderValue(cityId);
                if(minOrderValue<0){
                    Toast.makeText(this, "Error getting min value order", Toast.LENGTH_LONG).show();
                }
                if(netTotal<minOrderValue){
                    // If formatting the string resource fails, the raw minimum value is shown
                    // instead.
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    try{
                        Toast.makeText(this, this.getString(R.string.msg_order_min_value,df.format(minOrderValue)), Toast.LENGTH_LONG).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(this, "The total order sale must be greater than "+minOrderValue, Toast.LENGTH_LONG).show();
                    }
                }
            }

            // A payment form other than "0" triggers the customer quota check. A net total above
            // the available quota shows a warning.
            if(!orderDevolution.getFormaPago().equalsIgnoreCase("0")){
                CustomerDAO customerDAO = new CustomerDAO(this);
                double totalQuota;
                Customer customer = customerDAO.getCustomerInformation(orderDevolution.getCodigoCliente());
                totalQuota = customer.getAvailableQuota();
                if(totalQuota<0){
                    Toast.makeText(this, "Error getting totalQuota", Toast.LENGTH_LONG).show();
                }

                if(netTotal>totalQuota) {
                    Toast.makeText(this, this.getString(R.string.msg_order_exceed_quota), Toast.LENGTH_LONG).show();
                }

            }

            // The confirmation prompt. No cancels, and Yes dismisses the dialog before finishing.
            dialogC.setContentView(R.layout.dialog_twobutton_newui);

            TextView ask = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
            ask.setText(context.getString(R.string.ask_finish_devolution));

            Button No = (Button) dialogC.findViewById(R.id.btn_cancel);
            No.setText(context.getString(R.string.confirm_no));
            No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.cancel();
                }
            });

            Button Yes = (Button) dialogC.findViewById(R.id.btn_ok);
            Yes.setText(context.getString(R.string.confirm_finish_devolution));
            Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    doFinalizarPedido();
                }
            });
        }
        // Shows whichever content was set above, the "no order" notice or the finish confirmation.
        this.dialogC.show();
    }
    /**
     * Marks the order confirmed, stores the chosen warehouse, starts SendOrderDevolutionService
     * and updates the flags in preferences. It then opens the customer menu or the return-type
     * screen and finishes. Failed database updates are only logged; the service still starts.
     */
    private void doFinalizarPedido(){

        try{

            //Finalizar codigoPedidoSeleccionado
            codigoPedidoSeleccionado = dataUtil.getString("selectedorderdevolutioncode", "0");
            String isEntry = dataUtil.getString("ENTRY_POINT_DEVOLUTION", "");
            boolean orderSend = orderDevolutionDAO.setConfirmacionPedido(codigoPedidoSeleccionado,true);
            if(!orderSend){
                Log.e("","Error actualizando estado y responseVisit_id de devolucion");
            }
            boolean mainCellarSuccess = orderDevolutionDAO.setMainCellar(codigoPedidoSeleccionado, mainCellarId);
            if (!mainCellarSuccess) {
                Log.e("", "Error actualizando main cellar de devolucion");
            }

            Intent serviceIntent = new Intent(this, SendOrderDevolutionService.class);
            // notify_all false is passed to the sending service with the start request.
            serviceIntent.putExtra("notify_all", false);
            this.startService(serviceIntent);

            Intent intent;
            // Preferences now record that a return, not a sale order, is pending; other screens
            // can read these flags.
            dataUtil.putBoolean("hasorder",false);
            dataUtil.putBoolean("hasdevolution",true);
            dataUtil.savePreferences();
            Toast.makeText(context, context.getString(R.string.send_devolution_ok), Toast.LENGTH_LONG).show();
            // When this flow began from the customer menu, the selected sale order code is reset
            // to "0" and saved before going back there. Any other entry point returns to the
            // return-type screen.
            if(isEntry.equals("Customer_Menu")){
                dataUtil.putString("selectedordercode", "0");
                dataUtil.savePreferences();
                intent = new Intent (context, MenuCustomerActivity.class);
            }else{
                intent = new Intent (context, DevolutionsTypeActivity.class);
            }
            context.startActivity(intent);
            // This screen is finished after the next one starts, so back navigation does not
            // return to the sent return order.
            finish();
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error finishing order", Toast.LENGTH_LONG).show();
        }

    }


}
