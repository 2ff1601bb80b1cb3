/*
 * Lets the user set the quantity and discounts for one product of the selected order, and shows
 * its gross, discount, VAT, consumption tax and net totals as they change. onCreate reads the
 * selected user, customer, article, order and company settings from DataUtil preferences and
 * closes the screen when a required one is missing. It then loads the customer, product, promotion
 * and quantity discounts, wires the listeners, and calls setupExisting to load the saved order and
 * restore a line being edited. Quantity and discount edits trigger calculatePrice, which stores a
 * CalculatePrices result in orderDetail1 and recomputes the totals into fields such as basePrice,
 * enteredDiscount and netTotalOnlyPaid. agregar passes orderDetail1 to CreateOrModifyOrder.
 * addDetail, addDetailBonus and updateOtherDetails write OrderDetail rows through OrderDetailDAO
 * and re-price the other lines when the VAT changes.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.util.CalculatePrices;
import co.allalio.mventasg.util.CreateOrModifyOrder;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.DoneOnEditorActionListener;
import co.allalio.mventasg.utils.MvUtil;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Hands BaseBottomNavigationPrincipal this screen's layout id and navigation item id through the
 * two overrides below. Most state lives in fields so that calculatePrice, setupExisting and the
 * save methods can read what the listeners and earlier steps left behind.
 */
public class AddArticleActivity extends BaseBottomNavigationPrincipal {

    /**
     * etCantidad triggers calculatePrice on edits, but the quantity that calculatePrice and
     * hasDiscountByCant read comes from tvCounter. etManualDiscount also recalculates on change,
     * although calculatePrice reads etManualDiscount2 rather than this field.
     */
    private EditText etBonus, etCantidad, etManualDiscount;
    /**
     * Percentage field that drives the line discount. calculatePrice parses it when discountCheck
     * or discountLimitedCheck is 1, and also writes the automatic quantity discount into it. The
     * discount_order spinner writes its chosen step here as well.
     */
    private EditText etManualDiscount2;
    private TextView tvBonus, tvManualDiscount;
    private LinearLayout content_discountManual;

    /**
     * Set in onCreate when today is past the product's salesman discount due date. It disables
     * etManualDiscount2 there, keeps the field disabled in calculatePrice's limited-discount
     * branch, and is passed to CalculatePrices.
     */
    private boolean dueDesc;
    private RelativeLayout content_discount, content_porcdiscount, content_totaldiscount;
    private TextView et_discount1_pl, et_discount2_pl;
    private EditText et_discount1, et_discount2;
    private final boolean bonus_jirafa = false;

    /**
     * Read from COMPANY_DISCOUNT_JIRAFA. At 1 the screen shows content_discount with two editable
     * and two customer percentages, and calculatePrice replaces its totals with the chained
     * result. setupExisting then also matches the saved line by cellar, and addDetail stores bonus
     * 0.
     */
    private byte discount_jirafa;

    private TextView dividerBottom;
    private LinearLayout lnPromotions;

    /**
     * Total labels, reset to zero in onCreate and setupExisting and refreshed by calculatePrice.
     * The catch in calculatePrice writes "0.00" or "0" into them.
     */
    private TextView tvTotalBruto,tvTotalDescuento,tvTotalIva,tvTotalImpoConsumo,tvTotalNeto,tvTotal,tvSubtotal;
    /**
     * basePrice is the unit price that calculatePrice multiplies by the quantity: the list price,
     * the promotion price, a price accepted in changePrice, or the value of a "P" type discount
     * set by getDiscount. The OnlyPaid totals hold the computed line; calculatePrice copies them
     * into the All totals, which addDetail saves, and zeroes the OnlyPromo ones.
     */
    private double basePrice = 0, manDiscount, totalWithDiscountOnlyPaid = 0, ivaTotalOnlyPaid= 0, netTotalOnlyPaid = 0, totalWithDiscountAll, ivaTotalAll, netTotalAll, stock, enteredAmount, totalWithDiscountOnlyPromo, ivaTotalOnlyPromo, netTotalOnlyPromo;
    /**
     * After calculatePrice, enteredDiscount holds the discount as a fraction (10 % becomes 0.1).
     * manDiscount keeps the typed percentage, or the chained discount amount when discount_jirafa
     * is 1. The three config values must be above zero for the SV VAT type, and their -1 defaults
     * stop onCreate.
     */
    private float enteredDiscount, configVatSpecial, configSaleCondition;
    private float configVatDefault;
    private TextView tvPricePromo, tvAmountPromo, tvVAT, tvDiscounRate, tvManualDiscount2,tvInventory;
    private TableRow trAmountPromo, trDiscounRate, trPricePromo;
    /**
     * Percentages for the chained discount used when discount_jirafa is 1. por1 and por2 come from
     * et_discount1 and et_discount2; por3 and por4 come from the customer values shown in
     * et_discount1_pl and et_discount2_pl. addDetail and addDetailBonus copy the four onto the
     * saved rows.
     */
    private double por1 = 0, por2 = 0, por3 = 0, por4 = 0;
    /**
     * VAT percent used in the totals. For the CO type it is the product's iva, zeroed for
     * customers with getTaxCustomer 0. For the SV type MvUtil.calculateVatForSv supplies it, and a
     * negative result closes the screen.
     */
    private double vatPercentForProduct;
    /**
     * current is the quantity as stepped by the plus and minus buttons, and currentBonus is the
     * bonus counter. oldPromotionType, filled by setupExisting, records which promotion the saved
     * line used.
     */
    private int current, enteredBonus, currentBonus, oldPromotionType, visitId;
    private BigDecimal eAmount;

    /**
     * COMPANY_USE_DECIMAL. At 1 the quantity fields accept decimals and setupExisting restores
     * getQty. At 0 stock is shown truncated to a whole number and the restored quantity is getCant
     * cast to int.
     */
    private int compantUseDecimal;
    private int companyVatType;
    /**
     * At 0, stock is displayed and a negative stock value stops setup.
     */
    private int companyNotInventory;
    /**
     * At 1 the change-price link is shown.
     */
    private int companyPaymentType;
    private EditText tvCounter, tvCounterBonus;
    private TextView countTextView, textViewNumberItems;
    /**
     * The codes read from preferences default to "0", which onCreate treats as missing and answers
     * by closing the screen.
     */
    private String userCode = "0", companyIdr = "0", codigoArticuloSeleccionado = "0", selectedCellarid;
    private String codigoClienteSeleccionado = "0", numIdClienteSelecccionado = "0", comentario = "0";
    private int tipoIdClienteSeleccionado = 0;
    private String email = "", codigoPedidoSeleccionado = "0";

    private String selectedOrderCode = "0";

    /**
     * True while the current calculatePrice pass found a quantity discount. It lets that automatic
     * value exceed the salesman maximum without the invalid-discount warning.
     */
    private boolean cambioDescuento;
    /**
     * Tracks whether the bonus buttons are showing. The checkbox listener flips it rather than
     * reading isChecked, so visibility follows the number of toggles.
     */
    private boolean flat = false;

    private DataUtil dataUtil;
    private OrderDAO orderDAO;
    private Order order;
    /**
     * orderDetail is reused: setupExisting loads the saved line into it, and addDetail overwrites
     * it with each row it saves. orderDetailAP holds the line from getOneByOrderAndReferenceWithAP
     * when setupExisting checks the previous promotion.
     */
    private OrderDetail orderDetail, orderDetailAP;
    private Product product;
    /**
     * selectedOrderType must be non-negative, and selectedCustomerType is required for the SV VAT
     * type. discountCheck (COMPANY_MANUAL_DISCOUNT) and discountLimitedCheck
     * (COMPANY_LIMITED_DISCOUNT) decide how calculatePrice reads etManualDiscount2.
     */
    private byte selectedOrderType, selectedCustomerType, discountCheck, discountLimitedCheck;
    private ProductDAO productDAO;
    private OrderDetailDAO orderDetailDAO;
    private int idPedidoSeleccionado = 0;
    /**
     * One Dialog shared by changePrice and dialogArticleAdded; each sets its own content view
     * before showing it. It starts non-cancelable, and changePrice switches it to cancelable.
     */
    Dialog dialogC = null;
    /**
     * After the customer and product block of onCreate, a missing, ambiguous or unknown promotion
     * is replaced by a new Promotion with type 0. calculatePrice and addDetail then call getTypeId
     * on it without a null check.
     */
    private Promotion promotion = null;
    /**
     * Quantity discount chosen by getDiscount. It starts as an empty Discount, and its rate
     * appears in trDiscounRate when above zero.
     */
    private Discount discountRate = new Discount();
    /**
     * Uses a comma as the decimal separator and a dot as the grouping separator. If decimal_zeros
     * held ".00", 1234.5 would print as 1.234,50. addDetail reverses this format when it parses
     * tvTotal.
     */
    private DecimalFormat decimalFormat;
    /**
     * Free units from an amount or mixed promotion: floor(quantity / minimum) times the extra
     * amount. addDetail adds it to the saved qty and also saves it as a separate zero-price row.
     */
    private long finalExtraAmount;
    protected Context context;
    private FrameLayout redCircle;
    /**
     * Discounts returned by DiscountDAO for the product, customer and current quantity.
     * getDiscount replaces the list on each call and compares the previous size to notice a
     * discount that no longer applies.
     */
    List<Discount> discounts = new ArrayList<>();

    /**
     * At 1 or more, stock comes from CellarProductDAO for the selected cellar instead of from the
     * product.
     */
    int multiCellarCheck;
    /**
     * DISCOUNT_ORDER. At 1 a spinner of global discount steps replaces the manual discount field.
     */
    private int discount_order;

    /**
     * Upper bound for the global discount spinner, read from GLOBAL_AMOUNT with a default of 10.
     * It also becomes the product's salesman maximum, so etManualDiscount2's range check accepts
     * spinner values.
     */
    public float global_amount = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_article3;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Starting quantity from the "variable_integer" extra. tvCounter receives it before its
     * watcher is attached, so onCreate calls calculatePrice itself at the end when the value is
     * non-zero.
     */
    private int cantidadSuggested = 0;
    private final int alertCount = 0;

    /**
     * Setup runs in this order: read and validate preferences and extras; load customer, product,
     * promotion and discounts; fill the product views; configure the discount controls; attach
     * listeners; then call setupExisting. The individual checks return right after finish().
     * finish only schedules closing, so without the return the rest of onCreate would keep running
     * on missing data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        current = 0;
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created once here and reused with different layouts. FEATURE_NO_TITLE has to be
        // requested before a content view is set, which happens later in changePrice or
        // dialogArticleAdded.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        context = getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.msg_orders));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // Back goes to ListProductsActivity. The intent is started from the application context,
        // which requires FLAG_ACTIVITY_NEW_TASK.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ListProductsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        int i = 0;
        String zeros = "";
        dataUtil = new DataUtil(AddArticleActivity.this);
        // Suffix appended to the number pattern, so this preference sets how many decimal places
        // the totals show.
        zeros = dataUtil.getString("decimal_zeros", "");


        orderDAO = new OrderDAO(this);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');

        this.decimalFormat = new DecimalFormat("#,##0"+zeros, otherSymbols);
        productDAO = new ProductDAO(this);
        this.orderDetail = new OrderDetail();
        this.product = new Product();
        orderDetailDAO = new OrderDetailDAO(this);

        et_discount1_pl = (TextView) findViewById(R.id.et_discount1_pl);
        et_discount2_pl = (TextView) findViewById(R.id.et_discount2_pl);

        try {
            discount_jirafa = (byte) dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);

            // The customer's two general discount percentages. calculatePrice reads them back from
            // these views as por3 and por4.
            et_discount1_pl.setText(String.valueOf(dataUtil.getInt("SELECTED_CUSTOMER_DSCTOG1_C", 0)));
            et_discount2_pl.setText(String.valueOf(dataUtil.getInt("SELECTED_CUSTOMER_DSCTOG2_C", 0)));

            /** => Retrieve data from shared preferences */
            userCode = dataUtil.getString("cod", "0");
            companyIdr = dataUtil.getString("idr", "0");
            codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
            selectedOrderCode = dataUtil.getString("selectedordercode", "0");
            // A non-numeric order code throws NumberFormatException here, and the catch below
            // turns it into a toast and finish.
            idPedidoSeleccionado = Integer.parseInt(codigoPedidoSeleccionado);

            companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
            selectedCustomerType = (byte) dataUtil.getInt("SELECTED_CUSTOMER_TYPE", -1);
            selectedOrderType = (byte) dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
            configVatDefault = dataUtil.getFloat("CONFIG_VAT_DEFAULT", -1);
            // With company id "10" the default VAT is forced to 13, whatever the stored value.
            if(companyIdr.equals("10")){
                configVatDefault = 13;
            }
            configVatSpecial = dataUtil.getFloat("CONFIG_VAT_SPECIAL", -1);
            configSaleCondition = dataUtil.getFloat("CONFIG_SALE_CONDITION", -1);

            companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            companyPaymentType = dataUtil.getInt("COMPANY_SELECT_TYPE", 0);
            discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
            discountLimitedCheck = (byte) dataUtil.getInt("COMPANY_LIMITED_DISCOUNT", 0);
            compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);

            visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
            selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "0");
            discount_order = dataUtil.getInt("DISCOUNT_ORDER", 0); //primero verificamos si tiene el check activo
            global_amount = dataUtil.getFloat("GLOBAL_AMOUNT",10);


            // Extras override preferences. idDetalle selects an existing line to edit
            // (orderDetailId stays 0 for a new one), and cellarId replaces the stored cellar.
            if (bundle != null) {
                if (bundle.containsKey("variable_integer")){
                    cantidadSuggested = bundle.getInt("variable_integer");
                }
                if (bundle.containsKey("idDetalle")){
                    orderDetailId = bundle.getInt("idDetalle");
                }
                if (bundle.containsKey("cellarId")) {
                    selectedCellarid = String.valueOf(bundle.getInt("cellarId", 0));
                }
            }

            // Each check below shows a toast and leaves. A "0" means no value was found or it was
            // stored as "0".
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting user code", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            /** Check IF Article Selected is null */
            if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting article code", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            /** Check IF Customer Selected is null */
            if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting customer code", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            /** Check IF Order Selected is null */
            if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (selectedOrderType < 0) {
                Toast.makeText(this, "Error getting selected order document type", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The CO and SV VAT types are the supported ones; the -1 default fails this test.
            if (!(companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO
                    || companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV)) {
                Toast.makeText(this, "Error getting company vat type", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The SV type passes customer type, default and special rates and sale condition to
            // MvUtil.calculateVatForSv, so each must be present. Their -1 defaults fail these
            // checks.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                if (selectedCustomerType < 0) {
                    Toast.makeText(this, "Error getting selected customer type", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                if (configVatDefault <= 0) {
                    Toast.makeText(this, "Error getting config vat default", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                if (configVatSpecial <= 0) {
                    Toast.makeText(this, "Error getting config vat special", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                if (configSaleCondition <= 0) {
                    Toast.makeText(this, "Error getting config sales condition", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        } catch (ClassCastException cce) {
            cce.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_SHORT).show();
            finish();
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            Toast.makeText(this, "NumberFormatException", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception1 " + e, Toast.LENGTH_SHORT).show();
            finish();
        }

        String selectedCatalogId;
        String selectedCatalogName;
        String selectedCityId;
        // The catalog id chooses which product row getOne returns below. If it, the catalog name
        // or the city is "0", setup stops here.
        try {
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedCatalogName = dataUtil.getString("SELECTED_CATALOG_NAME", "0");
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");

            if (selectedCatalogId.equalsIgnoreCase("0") || selectedCatalogName.equalsIgnoreCase("0") ||
                    selectedCityId.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Exception getting user data", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_SHORT).show();
            return;
        }

        LinearLayout contentLongDetail = findViewById(R.id.content_check);

        // The bonus buttons start hidden; the checkbox listener shows them on the first toggle.
        RelativeLayout bonusbtns = (RelativeLayout) findViewById(R.id.rlCountButtonsBonus);
        bonusbtns.setVisibility(View.GONE);
        CheckBox cBb = (CheckBox) findViewById(R.id.checkBonus);
        // Hiding the buttons resets the bonus counter to "0", which is the value addDetail checks
        // to skip the bonus row.
        cBb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!flat){
                    bonusbtns.setVisibility(View.VISIBLE);
                    flat = true;
                } else {
                    bonusbtns.setVisibility(View.GONE);
                    flat = false;
                    tvCounterBonus.setText("0");
                }
            }
        });

        ImageView ivBtnAddBonus = findViewById(R.id.ivBtnAddBonus);
        ivBtnAddBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCountBonus();
            }
        });
        ImageView ivBtnDecreaseBonus = findViewById(R.id.ivBtnDecreaseBonus);
        ivBtnDecreaseBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCountBonus();
            }
        });


        // Bound after the listeners that use it. Those listeners run on user action, by which time
        // the field is set.
        tvCounterBonus = (EditText) findViewById(R.id.tvCounterBonus);
        lnPromotions = (LinearLayout) findViewById(R.id.lnPromotions);
        dividerBottom = (TextView) findViewById(R.id.divider4);
        //Get article from database
        Customer customer;
        try {
            // The customer is found by code. The product is found by article code within the
            // selected catalog, and is null when the product is not in that catalog.
            customer = new CustomerDAO(context).getCustomerInformation(codigoClienteSeleccionado);
            this.product = productDAO.getOne(codigoArticuloSeleccionado, selectedCatalogId);

            // Customers with getTaxCustomer 0 pay no VAT, so the product's iva is zeroed before it
            // feeds vatPercentForProduct.
            if (customer.getTaxCustomer() == 0 && this.product != null) {
                product.setIva(0);
            }

            if (this.product == null) {
                Toast.makeText(this, "Este producto no es del catálogo " +
                        "seleccionado", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                // add_bonus 0 hides the bonus section. Even when enabled, the product's custom
                // fields below can hide it again.
                if(dataUtil.getInt("add_bonus", 0) == 0){
                    contentLongDetail.setVisibility(View.GONE);
                } else {
                    contentLongDetail.setVisibility(View.VISIBLE);
                    eAmount = new BigDecimal(0);
                }
                // The custom fields hold JSON. "bonus":"false" hides the bonus section,
                // "product_promotion" shows the promotions link, and "mult" sets the quantity step
                // used by the plus and minus buttons.
                if(!product.getCustomFields().equals("") && !product.getCustomFields().equals("null")){
                    JSONObject customFields = new JSONObject(product.getCustomFields());
                    if(customFields.has("bonus")){
                        if(customFields.getString("bonus").equals("false")){
                            contentLongDetail.setVisibility(View.GONE);
                        }
                    }
                    if(customFields.has("product_promotion")){
                        lnPromotions.setVisibility(View.VISIBLE);
                        dividerBottom.setVisibility(View.VISIBLE);
                        lnPromotions.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Saves or updates the order header through createOrder before
                                // opening the promotions list. order is set by setupExisting,
                                // which has run before any click arrives.
                                createOrder();
                                EditText tv = (EditText) findViewById(R.id.tvCounter);
                                int quanity = 0;
                                if(!(tv.getText().toString().equals("") ) && tv.getText().toString() != null) {
                                    // The quantity is truncated to a whole number, so "2.7" is
                                    // sent as 2. Empty text sends 0.
                                    quanity = (int) Double.parseDouble(tv.getText().toString());
                                }
                                Intent intent = new Intent(context, ListaPromotionPerProductActivity.class);
                                intent.putExtra("promotions_products", product.getCustomFields());
                                intent.putExtra("catalogo", product.getCatalogo());
                                intent.putExtra("quantity", quanity);
                                intent.putExtra("product_name", product.getNombre());
                                intent.putExtra("product_ref", product.getCodigo());
                                intent.putExtra("codigoPedidoSeleccionado", codigoPedidoSeleccionado);
                                startActivity(intent);
                            }
                        });
                    }

                    if(customFields.has("mult")){
                        mult = customFields.getInt("mult");
                    }
                }
                // Reset so et_discount_add_article shows 0.
                this.product.setDescuento(0);
                if (customer.getId() <= 0) {
                    Toast.makeText(this, "Error getting customer from db", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                numIdClienteSelecccionado = customer.getDocumentId();
                tipoIdClienteSeleccionado = customer.getDocumentIdType();

                Log.i("prueba bonus", product.getBonus()+"");

                PromotionDAO promotionDao = new PromotionDAO(this);
                // Promotions are looked up here with the customer's getMysqlId value, while
                // setupExisting parses codigoClienteSeleccionado instead.
                List<Promotion> foundPromotion =
                        promotionDao.listByProductAndCustomer(product.getCodigo(), customer.getMysqlId());

                // Exactly one match is used. No match, several matches, or an unknown type all
                // leave a Promotion with type 0, and the last two also show an error toast.
                if (foundPromotion != null && foundPromotion.size() > 0) {
                    if (foundPromotion.size() > 1) {
                        Toast.makeText(this, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_SHORT).show();
                        this.promotion = new Promotion();
                        this.promotion.setTypeId(0);
                    } else {
                        this.promotion = foundPromotion.get(0);
                        TextView idPromotionTxt;
                        if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                            idPromotionTxt = findViewById(R.id.idPromotion);
                            idPromotionTxt.setVisibility(View.VISIBLE);
                            // For an amount promotion the banner gets the minimum and the minimum
                            // plus extra: minimum 10 and extra 2 give 10 and 12.
                            idPromotionTxt.setText(getString(R.string.product_in_promotion_amount, this.promotion.getMinimumAmount(),
                                    this.promotion.getMinimumAmount() + this.promotion.getExtraAmount()));
                        } else if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                            idPromotionTxt = findViewById(R.id.idPromotion);
                            idPromotionTxt.setVisibility(View.VISIBLE);
                            idPromotionTxt.setText(getString(R.string.product_in_promotion_price, decimalFormat.format(this.promotion.getPrice())));
                        } else if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                            idPromotionTxt = findViewById(R.id.idPromotion);
                            idPromotionTxt.setVisibility(View.VISIBLE);
                            idPromotionTxt.setText(getString(R.string.product_in_promotion_amount_price,  this.promotion.getMinimumAmount(),
                                    this.promotion.getMinimumAmount() + this.promotion.getExtraAmount(), decimalFormat.format(this.promotion.getPrice())));
                        } else {
                            Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_SHORT).show();
                            this.promotion = new Promotion();
                            this.promotion.setTypeId(0);
                        }
                    }
                } else {
                    this.promotion = new Promotion();
                    this.promotion.setTypeId(0);
                }

                // Cleared so etManualDiscount2's watcher validates the values the user types.
                // calculatePrice sets it while it writes an automatic discount.
                multiDiscounts = false;

                // At this point discounts is still the initial empty list and enteredAmount is 0,
                // so getDiscount queries for quantity 0. It cannot take its last branch, which
                // writes to etManualDiscount2 before that view is bound.
                getDiscount(); //aplicar descuento si existe


            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception" + e, Toast.LENGTH_SHORT).show();
            finish();
        }

        try {

            TextView tvPrecio = (TextView) findViewById(R.id.et_precio_add_article);
            tvPrecio.setText("$" + decimalFormat.format(this.product.getPrecioLista()));

            System.out.println("AllaLioSystem.Constants.COMPANY_SELECT_TYPE: " + companyPaymentType);

            if (companyPaymentType == 1) {
                TextView tvCambio = (TextView) findViewById(R.id.et_cambiar_precio);
                tvCambio.setVisibility(View.VISIBLE);

                // The link reacts only when the product has a price due date. Dates are compared
                // as strings with the time fixed at 00:00:00. If getPriceDueDate uses the same
                // yyyy-MM-dd layout, a due date equal to today still allows the change.
                if (this.product.getPriceDueDate() != null) {
                    tvCambio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
                            String currentTime = sdf.format(new Date());
                            if (currentTime.compareTo(product.getPriceDueDate()) <= 0) {
                                changePrice(product);
                            } else {
                                cambioCaducado();
                            }
                        }
                    });
                }
            }

            tvInventory = (TextView) findViewById(R.id.tvInventory);

            tvPricePromo = (TextView) findViewById(R.id.et_precio_add_article_promo);

            trPricePromo = (TableRow) findViewById(R.id.tr_add_article_promo_price);

            // Must follow the binding of tvPricePromo and trPricePromo above, because a price
            // promotion writes to them. It also sets basePrice from the promotion price or the
            // list price.
            getpromotions();

            tvDiscounRate = (TextView) findViewById(R.id.et_discount_add_article2);
            trDiscounRate = (TableRow) findViewById(R.id.discount_add_article2);
            if (discountRate.getDiscountRate() > 0) {
                trDiscounRate.setVisibility(View.VISIBLE);
                tvDiscounRate.setText(decimalFormat.format(discountRate.getDiscountRate()));
            }
            // Stock starts as the product's own value; with multi-cellar it is replaced by the
            // selected cellar's stock.
            stock = this.product.getStock();

            multiCellarCheck = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);

            if(multiCellarCheck >= 1){
                stock = new CellarProductDAO(context).getCellarStock(this.product.getIdProduct(), selectedCellarid);
                tvInventory = (TextView) findViewById(R.id.tvInventory);
                tvInventory.setText(String.valueOf(stock));
            }

            // A negative stock leaves onCreate here, before the discount controls, listeners and
            // setupExisting are set up.
            if (companyNotInventory == 0) {
                if (stock >= 0) {
                    tvInventory = (TextView) findViewById(R.id.tvInventory);
                    tvInventory.setText(String.valueOf(stock));
                } else {
                    Toast.makeText(this, "Error negative stock", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Without decimals the stock is shown truncated, so 12.75 appears as 12.
            if (compantUseDecimal == 0) {
                i = (int)stock;
                tvInventory.setText(String.valueOf(i));
            }

            tvVAT = (TextView) findViewById(R.id.et_add_article_iva);
            // For CO the product's own iva is the VAT percent. A negative value closes the screen.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO) {
                vatPercentForProduct = this.product.getIva();
                if (vatPercentForProduct >= 0) {
                    tvVAT.setText(NumberFormat.getNumberInstance(Locale.US).format(vatPercentForProduct));
                    tvVAT.setBackgroundColor(Color.WHITE);
                } else {
                    finish();
                    return;
                }
            }

            TextView tvCodigo = (TextView) findViewById(R.id.et_codigo_add_article);
            tvCodigo.setText(getResources().getString(R.string.lb_codigo) + this.product.getCodigo());
            ((TextView) findViewById(R.id.et_nombre_add_article)).setText(this.product.getNombre());
            ((TextView) findViewById(R.id.et_measure_article)).setText(this.product.getMeasureUnit());
            ((TextView) findViewById(R.id.et_measure_unit_add_article)).setText(this.product.getMeasureUnit());
            ((TextView) findViewById(R.id.et_stock_add_article1)).setText(NumberFormat.getNumberInstance(Locale.US).format(stock));
            ((TextView) findViewById(R.id.et_discount_add_article)).setText(NumberFormat.getNumberInstance(Locale.US).format(this.product.getDescuento()));
            ((TextView) findViewById(R.id.et_add_article_impoc)).setText(NumberFormat.getNumberInstance(Locale.US).format(this.product.getImpuestoConsumo()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_SHORT).show();
            finish();
        }

        tvManualDiscount2 = (TextView) findViewById(R.id.tv_manual_discount_add_article2);
        etManualDiscount2 = (EditText) findViewById(R.id.et_manual_discount_add_article2);

        tvManualDiscount2.setVisibility(View.GONE);
        etManualDiscount2.setVisibility(View.GONE);

        // With discountCheck 0 the second manual field appears. While the salesman discount is
        // still valid, its hint shows min and max, and it is hidden again unless
        // discountLimitedCheck is non-zero. Past the due date it stays visible but disabled, and
        // dueDesc is set.
        if(discountCheck == 0) { //descuento por cantidades sin descuento automatico
            tvManualDiscount2.setVisibility(View.VISIBLE);
            etManualDiscount2.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
            String currentTime = sdf.format(new Date());
            if (currentTime.compareTo(product.getSalesmanDueDateDiscount()) <= 0) {
                tvManualDiscount2.setText(context.getString(R.string.lb_manual_discount_max));
                etManualDiscount2.setHint(" Min: " + product.getSalesmanMinDiscount() + " % Max: " + product.getSalesmanDiscount() + " %");
                etManualDiscount2.setHintTextColor(Color.RED);

                if (discountLimitedCheck == 0) {
                    tvManualDiscount2.setVisibility(View.GONE);
                    etManualDiscount2.setVisibility(View.GONE);
                }
            } else {
                etManualDiscount2.setHint("Descuento caducado");
                etManualDiscount2.setEnabled(false);
                dueDesc = true;
            }
        }

        tvManualDiscount = (TextView) findViewById(R.id.tv_manual_discount_add_article);
        etManualDiscount = (EditText) findViewById(R.id.et_manual_discount_add_article);

        tvBonus = (TextView) findViewById(R.id.tv_bonus_add_article);
        etBonus = (EditText) findViewById(R.id.et_bonus_add_article);

        // Same min and max hint on the other manual field. The bonus field is hidden in this mode.
        if( discountCheck == 0) {

            tvManualDiscount.setText(context.getString(R.string.lb_manual_discount_max));
            etManualDiscount.setHint(" Min: " + product.getSalesmanMinDiscount() + " % Max: " + product.getSalesmanDiscount() + " %");
            etManualDiscount.setHintTextColor(Color.RED);

            if (discountLimitedCheck == 0) {
                tvManualDiscount.setVisibility(View.GONE);
                etManualDiscount.setVisibility(View.GONE);
            }

            tvBonus.setVisibility(View.GONE);
            etBonus.setVisibility(View.GONE);
        }

        // The spinner lists steps from 0 to global_amount in 0.5 increments, and picking one
        // writes it to etManualDiscount2. Setting the salesman maximum to global_amount keeps
        // those values inside the watcher's range check.
        if(discount_order == 1){ //descuento manual global por pedido
            etManualDiscount2.setVisibility(View.GONE);
            Spinner discount2 = (Spinner) findViewById(R.id.spinner2);
            discount2.setVisibility(View.VISIBLE);
            product.setSalesmanDiscount(global_amount);


            double d = 0.0;
            // With global_amount 10 the list holds 21 entries, "0.0" to "10.0"; with 2.3 it stops
            // at "2.0". setupExisting later looks entries up by this exact text.
            while (d <= global_amount) {
                items.add("" + d);
                d += 0.5;
            }
            ArrayAdapter<String> adaptador2 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,(items));
            // A stored order-wide discount locks the spinner and shows its value. calculatePrice
            // then uses it in place of the line discount.
            final String dis = dataUtil.getString("VALUER_DISCOUNT_ORDER", "0");

            discount2.setAdapter(adaptador2);

            if(!dis.equalsIgnoreCase("0")) {
                LinearLayout content = (LinearLayout) findViewById(R.id.content_dorder);
                content.setVisibility(View.VISIBLE);
                EditText manualDescount = (EditText) findViewById(R.id.et_manual_discount_add_article3);
                manualDescount.setText(dis);
                discount2.setEnabled(false);
            }

            // Touches are consumed while the order discount is locked, so the dropdown does not
            // open.
            discount2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(!dis.equalsIgnoreCase("0")) {
                        Toast.makeText(context, "prueba", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            discount2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String highscoreStr = "0";
                    // Position 0 writes "0" rather than "0.0". Other positions write their own
                    // text, e.g. "2.5", which triggers etManualDiscount2's watcher and a
                    // recalculation.
                    if(position != 0){
                        highscoreStr = items.get(position);
                    }
                    etManualDiscount2.setText(highscoreStr);
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        } else {
            Spinner discount2 = (Spinner) findViewById(R.id.spinner2);
            discount2.setVisibility(View.GONE);
        }


        tvTotalBruto = (TextView)findViewById(R.id.et_add_article_total_gross);
        tvTotalDescuento = (TextView)findViewById(R.id.et_add_article_total_discount);
        tvTotalIva = (TextView)findViewById(R.id.et_add_article_iva_price);
        tvTotalImpoConsumo = (TextView)findViewById(R.id.et_add_article_total_impo);
        tvTotalNeto = (TextView)findViewById(R.id.et_total_add_article);

        tvTotal = (TextView)findViewById(R.id.tvTotal);
        tvSubtotal = (TextView)findViewById(R.id.tvSubtotal);

        content_discount = (RelativeLayout) findViewById(R.id.content_discount);
        content_discountManual = (LinearLayout) findViewById(R.id.content_discountManual);
        content_porcdiscount = (RelativeLayout) findViewById(R.id.content_porcdiscount);
        content_totaldiscount = (RelativeLayout) findViewById(R.id.content_totaldiscount);
        // With discount_jirafa non-zero, the count-button width is set to 110 dp converted to
        // pixels for this screen, and the manual, percentage and total discount rows are hidden.
        if(discount_jirafa == 0){ //descuento manual
            content_discount.setVisibility(View.GONE);
        } else { // otro descuento
            View rlCountButtons = findViewById(R.id.rlCountButtons);
            int dimensionInDp = 110;
            int dimensionInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionInDp, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParams = rlCountButtons.getLayoutParams();
            layoutParams.width = dimensionInPixel;
            content_discountManual.setVisibility(View.GONE);
            content_porcdiscount.setVisibility(View.GONE);
            content_totaldiscount.setVisibility(View.GONE);
        }

        et_discount1_pl = (TextView) findViewById(R.id.et_discount1_pl);
        et_discount2_pl = (TextView) findViewById(R.id.et_discount2_pl);
        et_discount1 = (EditText) findViewById(R.id.et_discount1);
        et_discount2 = (EditText) findViewById(R.id.et_discount2);

        // A change to either chained percentage recomputes the totals; they affect the result only
        // when discount_jirafa is 1.
        et_discount1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                calculatePrice();
            }
        });

        et_discount2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                calculatePrice();
            }
        });

        etCantidad = (EditText) findViewById(R.id.et_cantidad_add_article);
        // Decimal quantities are accepted only with COMPANY_USE_DECIMAL 1.
        if(compantUseDecimal == 1){ ///use decimals
            etCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }


        // Totals start at zero until the first calculatePrice.
        tvTotalBruto.setText(decimalFormat.format(0));
        tvTotalDescuento.setText(decimalFormat.format(0));
        tvTotalIva.setText(decimalFormat.format(0));
        tvTotalImpoConsumo.setText(decimalFormat.format(0));
        tvTotalNeto.setText(decimalFormat.format(0));
        tvTotal.setText(decimalFormat.format(0));
        tvSubtotal.setText(decimalFormat.format(0));

        tvAmountPromo = (TextView) findViewById(R.id.et_amount_add_article_promo);
        trAmountPromo = (TableRow) findViewById(R.id.tr_add_article_promo_amount);

        etManualDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Validates typed discounts against the product's salesman min and max. The check is
        // skipped while the field is disabled or while calculatePrice writes an automatic value
        // (multiDiscounts true). With min 0 and max 15, typing 20 shows a toast and does not
        // recalculate, while 10 recomputes.
        etManualDiscount2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etManualDiscount2.isEnabled() && !multiDiscounts) { // procedimiento diferente si se autocalcula
                    double aux = 0;
                    try {
                        if (!s.toString().equalsIgnoreCase("")) {
                            aux = Double.parseDouble(s.toString());
                        } else if (s.toString().equalsIgnoreCase("")) {
                            calculatePrice();
                        }
                    } catch (Exception e) {
                        // Unparseable text is cleared. Clearing re-enters this watcher with empty
                        // text, which recalculates.
                        Toast.makeText(context, "descuento invalido", Toast.LENGTH_SHORT).show();
                        etManualDiscount2.setText("");
                        calculatePrice();
                    }

                    if (product.getSalesmanMinDiscount() <= aux && aux <= product.getSalesmanDiscount()) {
                        calculatePrice();
                    } else {
                        Toast.makeText(context, "descuento invalido", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        etCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The quantity field that calculatePrice, hasDiscountByCant and the plus and minus buttons
        // read.
        tvCounter = (EditText) findViewById(R.id.tvCounter);
        if(compantUseDecimal == 1){ ///use decimals
            tvCounter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        ImageView ivBtnAdd = findViewById(R.id.ivBtnAdd);
        ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });

        ImageView ivBtnDecrease = findViewById(R.id.ivBtnDecrease);
        ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });

        // Shows the product image when visible_image_products is 1 and the URL is set and differs
        // from the fixed no-image address. Picasso loads it resized to 500 by 300, and a tap opens
        // PreviewProductImageActivity with name, code and price.
        int visible_image_products  = dataUtil.getInt("visible_image_products",0);
        ImageView imgProduct = findViewById(R.id.preview_product);

        if ( visible_image_products==1){
            if(product.getImageUrl()!=null && !product.getImageUrl().equalsIgnoreCase("https://assets.example/companies/without_img.jpeg")){
                imgProduct.setVisibility(View.VISIBLE);
                Picasso.get().load(product.getImageUrl()).resize(500, 300).into(imgProduct);
                imgProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, PreviewProductImageActivity.class);
                        i.putExtra("product_image", product.getImageUrl());
                        i.putExtra("product_name", product.getNombre());
                        i.putExtra("product_code", product.getCodigo());
                        i.putExtra("product_price", product.getPrecioLista());
                        startActivity(i);
                    }
                });
            }else{
                imgProduct.setVisibility(View.GONE);
            }
        }else{
            imgProduct.setVisibility(View.GONE);
        }

        // The cursor stays hidden until the field is tapped; the plus and minus buttons hide it
        // again.
        tvCounter.setCursorVisible(false);

        tvCounter.setText(Integer.toString(cantidadSuggested));

        tvCounter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCounter.setCursorVisible(true);
            }
        });

        tvCounter.setOnEditorActionListener(new DoneOnEditorActionListener());

        // Each quantity change recalculates the totals and the quantity discount.
        tvCounter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvCounter.setFocusable(true);
        tvCounter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    Toast.makeText(context, "paso", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Runs last because it writes into the views and fields bound above, and may call
        // calculatePrice for an existing line.
        setupExisting();
        selectedOrderCodeBase = selectedOrderCode;


        if (cantidadSuggested != 0) {
            calculatePrice();
        }
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        Toast.makeText(context, "paso", Toast.LENGTH_LONG).show();
        return super.onKeyShortcut(keyCode, event);

    }

    /**
     * Detail id from "idDetalle". At 0, setupExisting shows the already-added dialog when the
     * product is already in the order and discount_jirafa is 0, and addDetail inserts a new row. A
     * non-zero id restores that line and makes addDetail update it.
     */
    private int orderDetailId = 0;
    /**
     * Spinner entries built in onCreate. setupExisting finds a saved discount with indexOf on
     * String.valueOf, so 2.5 matches "2.5".
     */
    List<String> items = new ArrayList<String>();

    /**
     * Sets basePrice. A price promotion uses its promotion price and shows it in the promo row.
     * Otherwise the list price is used, including for mixed promotions, whose promotion price
     * calculatePrice applies once the minimum quantity is reached. A negative price only raises a
     * toast.
     */
    public void getpromotions(){

        if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
            this.basePrice = this.promotion.getPrice();
            trPricePromo.setVisibility(View.VISIBLE);
            tvPricePromo.setText(decimalFormat.format(this.basePrice));

        } else if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
            this.basePrice = this.product.getPrecioLista();

        } else {
            this.basePrice = this.product.getPrecioLista();
        }
        if (this.basePrice < 0) {
            Toast.makeText(AddArticleActivity.this, "Error negative price", Toast.LENGTH_SHORT).show();
        }

    }


    private void cambioCaducado() {
        Toast.makeText(this, "Cambio de precio vencido para este producto", Toast.LENGTH_SHORT).show();
    }

    /**
     * Quantity step from the "mult" custom field; 0 means no step.
     */
    private int mult = 0;

    /**
     * Shows the allowed range and due date, and accepts a new unit price inside [min, max]. With
     * min 900 and max 1100, 1000 is stored as priceChange and applied, and 1200 is rejected.
     * "1.000" parses as 1.0 and fails the range, while "$1000" throws and shows the saving error.
     */
    private void changePrice(final Product product) {

        dialogC.setContentView(R.layout.dialog_two_edittext_customized_one_button_newui_prices);
        dialogC.setCancelable(true);

        TextView about = (TextView) dialogC.findViewById(R.id.textocodigo);
        TextView direccion = (TextView) dialogC.findViewById(R.id.textodireccion);
        TextView tvTValido = (TextView) dialogC.findViewById(R.id.tvTValido);

        about.setText("Mínimo: $" + decimalFormat.format(product.getPriceMin()));
        direccion.setText(" $" + decimalFormat.format(product.getPriceMax()));
        tvTValido.setText("Válido hasta: " + product.getPriceDueDate());

        final EditText et_price = (EditText) dialogC.findViewById(R.id.et_name_seller);
        // The current list price is shown read-only.
        et_price.setEnabled(false);
        et_price.setText("$" + decimalFormat.format(product.getPrecioLista()));

        final EditText et_update = (EditText) dialogC.findViewById(R.id.et_msg_write);
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        Button cancel = (Button) dialogC.findViewById(R.id.btn2);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Blank input leaves the price unchanged.
                if (et_update.getText().toString().trim().isEmpty() || et_update.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "No hubo cámbio en el precio", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (Double.parseDouble(String.valueOf(et_update.getText())) >= product.getPriceMin() &&
                                Double.parseDouble(String.valueOf(et_update.getText())) <= product.getPriceMax()) {
                            product.setPriceChange(Double.parseDouble(String.valueOf(et_update.getText())));
                            validChange(product);
                            dialogC.dismiss();
                        } else {
                            Toast.makeText(context, "El valor ingresado no es válido", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error saving new price", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialogC.show();
    }

    /**
     * Displays the changed price and recomputes with it. calculatePrice can still replace
     * basePrice through getDiscount for a "P" discount, or through a mixed promotion.
     */
    public void validChange(Product product) {

        TextView tvPrecio = (TextView) findViewById(R.id.et_precio_add_article);
        tvPrecio.setText("$" + decimalFormat.format(product.getPriceChange()));
        this.basePrice = product.getPriceChange();
        calculatePrice();


    }

    /**
     * Adds one to the whole part of the quantity, then rounds up to the next multiple of mult.
     * With mult 6, 4 becomes 6 and 6 becomes 12; with no mult, 2.5 becomes 3. The new text
     * triggers tvCounter's watcher, which recalculates.
     */
    private void increaseCount() {
        tvCounter.setCursorVisible(false);
        // Ends editing the same way DoneOnEditorActionListener does before the value is read.
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Unreadable text counts as 0, so the next value is 1, or mult when a step is set.
        current = 0;
        try {
            current = (int) Double.parseDouble(tvCounter.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        current += 1;

        if(mult != 0){  // multiplo diferente de 0
            if(current % mult != 0){ // no es divisible entre mult
                current = mult * (int) Math.ceil(current / (double) mult);
            }
        }
        tvCounter.setText(String.valueOf(current));
    }

    /**
     * Lowers the quantity by one, then down to a multiple of mult: with mult 6, 12 becomes 6 and 7
     * becomes 6. A quantity of 0 is left alone, so the count does not go negative.
     */
    private void decreaseCount() {
        tvCounter.setCursorVisible(false);
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        current = 0;
        try {
            // A decimal quantity steps down from the whole number above it, so 2.5 gives 2.
            current = (int) Math.ceil(Double.parseDouble(tvCounter.getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (current != 0) {
            current -= 1;
            if(mult != 0){  // multiplo diferente de 0
                if(current % mult != 0){ // no es divisible entre mult
                    // Integer division floors: 11 / 6 is 1, giving 6.
                    current = mult * (current / mult);
                }
            }
            tvCounter.setText(String.valueOf(current));
        }
    }


    /**
     * Bonus counter plus one, then a recalculation. Integer.parseInt rejects text like "2.5", so
     * the count restarts at 1.
     */
    private void increaseCountBonus() {
        tvCounterBonus.setCursorVisible(false);
        tvCounterBonus.onEditorAction(EditorInfo.IME_ACTION_DONE);
        currentBonus = 0;
        try {
            currentBonus = Integer.parseInt(tvCounterBonus.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        currentBonus += 1;
        tvCounterBonus.setText(String.valueOf(currentBonus));
        calculatePrice();
    }

    /**
     * Bonus counter minus one, stopping at 0.
     */
    private void decreaseCountBonus() {
        tvCounterBonus.setCursorVisible(false);
        tvCounterBonus.onEditorAction(EditorInfo.IME_ACTION_DONE);
        currentBonus = 0;
        try {
            currentBonus = Integer.parseInt(tvCounterBonus.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (currentBonus != 0) {
            currentBonus -= 1;
            tvCounterBonus.setText(String.valueOf(currentBonus));
        }
    }

    /**
     * True only while calculatePrice writes an automatic quantity discount into etManualDiscount2,
     * so that write skips the watcher's range check.
     */
    private boolean multiDiscounts;

    /**
     * Recomputes the line from the quantity in tvCounter. It gets a CalculatePrices result for
     * agregar, refreshes quantity discounts, settles the discount fraction and adds promotion
     * units. It then computes VAT and totals and writes them to the labels and to the fields
     * addDetail saves. An exception zeroes the totals.
     */
    private void calculatePrice() {
        try {
            // An empty or invalid quantity counts as 0.
            enteredAmount = Double.parseDouble(tvCounter.getText().toString());
        } catch (Exception e) {
            enteredAmount = 0;
        }

        //new format calculate prices
        orderDetail1 = new CalculatePrices().calculateProduct(context, enteredAmount,this.product, dueDesc, order, this);

        // Seeds the fields from the CalculatePrices result. If the block below completes, it
        // overwrites them all except vatPercentForProduct, which only the SV branch replaces.
        enteredDiscount = (float) orderDetail1.getDescuento();

        vatPercentForProduct = orderDetail1.getVatPercent();

        manDiscount = orderDetail1.getManDiscount();

        netTotalOnlyPaid = orderDetail1.getT_ref();

        ivaTotalAll = orderDetail1.getIva();

        finalExtraAmount = (long)orderDetail1.getQty();

        try{

            enteredAmount = Double.parseDouble(tvCounter.getText().toString());
			// Refreshes discounts for the current quantity before hasDiscountByCant picks a range.
			getDiscount();
			// tvCounter text that Float.parseFloat cannot read, empty text included, throws here
			// and lands in the catch.
			double descuento = hasDiscountByCant();

			cambioDescuento = false;

			if(descuento > 0) //procesamos le descuento que se ingresa por text
            {
                cambioDescuento = true;
                multiDiscounts = true; //activamos una bandera para diferenciar si el cambio es por descuento automatico o manual
                // Trailing zeros are dropped, so 5.0 shows as 5 and 2.50 as 2.5.
                etManualDiscount2.setText(BigDecimal.valueOf(descuento).stripTrailingZeros().toPlainString());
                etManualDiscount2.setEnabled(false);
                // The label follows the type of the first discount in the list: "P" marks an
                // amount, anything else a percentage.
                if(discounts.get(0).getType().equalsIgnoreCase("P")){
                    tvManualDiscount2.setText("Descuento por cantidad($):");

                } else {
                    tvManualDiscount2.setText("Descuento por cantidad(%):");
                }
                etManualDiscount2.setVisibility(View.VISIBLE);

                Spinner spinner = (Spinner) findViewById(R.id.spinner2);
                spinner.setVisibility(View.GONE);
                multiDiscounts = false;
            } else if (discountLimitedCheck == 1){
                // Without a quantity discount the field is editable again, unless the salesman
                // discount has expired.
                etManualDiscount2.setEnabled(!dueDesc);
                tvManualDiscount2.setText("Descuento manual(%):");
                multiDiscounts = false;
            }



            // discountCheck 1: the field's percentage becomes a fraction, e.g. 10 gives 0.1.
            // Values of 0 or over 100 count as no discount.
            if (this.discountCheck == 1) { //descuento ya cargado
                if(etManualDiscount2.getText().toString().isEmpty() && etManualDiscount2.getText().toString().equalsIgnoreCase("")){
                    this.enteredDiscount = 0;
                    this.manDiscount = 0.0D;
                }else{
                    this.manDiscount = 0.0D;
                    float dDiscount = Float.parseFloat(etManualDiscount2.getText().toString());
                    this.enteredDiscount = dDiscount;
                    this.manDiscount = dDiscount;
                    if ((dDiscount > 0.0F) && (dDiscount <= 100.0F)) {
                        this.enteredDiscount = dDiscount / 100.0F;
                    } else {
                        this.enteredDiscount = 0.0F;
                        this.manDiscount = 0.0D;
                    }
                }

            }else if (discountLimitedCheck == 1) { //descuento para escribir manualmente
                // discountLimitedCheck 1: the same conversion applies. First, while the salesman
                // discount is still valid, a typed value above the maximum brings a warning and
                // clears the field.
                float dDiscount;
                if(etManualDiscount2.getText().toString().isEmpty() && etManualDiscount2.getText().toString().equalsIgnoreCase("")){
                    this.enteredDiscount = 0;
                    this.manDiscount = 0.0D;
                }else{
                    this.manDiscount = 0.0D;
                    this.enteredDiscount = Float.parseFloat(etManualDiscount2.getText().toString());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
                    String currentTime = sdf.format(new Date());
                    if (currentTime.compareTo(product.getSalesmanDueDateDiscount()) <= 0) {
                        if(this.enteredDiscount > product.getSalesmanDiscount() && !cambioDescuento){
                            Toast.makeText(this, context.getText(R.string.lb_manual_discount_invalid), Toast.LENGTH_SHORT).show();
                            etManualDiscount2.setText("");
                        }
                    }

                    dDiscount = this.enteredDiscount;
                    this.manDiscount = dDiscount;
                    if ((dDiscount > 0.0F) && (dDiscount <= 100.0F)) {
                        this.enteredDiscount = dDiscount / 100.0F;
                    } else {
                        this.enteredDiscount = 0.0F;
                        this.manDiscount = 0.0D;
                    }
                }
            } else {
                this.enteredDiscount = 0;
                this.manDiscount = 0.0D;
            }
            //descuento global por pedido
            String discountM = dataUtil.getString("VALUER_DISCOUNT_ORDER", "0");
            // A stored order-wide discount overrides the branches above: "2.5" gives manDiscount
            // 2.5 and enteredDiscount 0.025.
            if(!discountM.equalsIgnoreCase("0")){
                this.manDiscount = Float.parseFloat(discountM);
                this.enteredDiscount = (float) (manDiscount / 100.0D);
            }


            // Reset so that no promotion, or a quantity below the minimum, leaves no free units.
            finalExtraAmount = (long) 0;



            if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT ||
                    this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                // Whole multiples of the minimum earn the extra. Minimum 10, extra 2 and quantity
                // 25 give floor(2.5) = 2, so 4 free units.
                finalExtraAmount = ((long) Math.floor(enteredAmount / this.promotion.getMinimumAmount())) * this.promotion.getExtraAmount();

                if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    // A mixed promotion uses its price once at least one block of free units is
                    // earned. Below that, the list price or a price accepted in changePrice is
                    // used and the promo row is hidden.
                    if (finalExtraAmount > 0) {
                        this.basePrice = this.promotion.getPrice();
                        trPricePromo.setVisibility(View.VISIBLE);
                        tvPricePromo.setText(decimalFormat.format(this.basePrice));
                    } else {
                        this.basePrice = this.product.getPrecioLista();
                        if(this.product.getPriceChange()> 0.0){
                            this.basePrice = this.product.getPriceChange();
                        }
                        trPricePromo.setVisibility(View.GONE);
                        tvPricePromo.setText("0");
                    }
                }

            }

            // Gross before discounts.
            double total = enteredAmount * this.basePrice;
            double aux;

            // For SV the VAT percent depends on the order and this total. The result is also saved
            // as LAST_VAT_VALUE.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) { // verificar si la compania es de tipo impuestos por sucursal
                aux = vatPercentForProduct = MvUtil.calculateVatForSv(order.getId(), total , product.getCodigo(), context, companyVatType, product.getIva(), tvVAT, selectedOrderType, configVatDefault, selectedCustomerType, orderDetailDAO, configSaleCondition, configVatSpecial);
                dataUtil.putString("LAST_VAT_VALUE", String.valueOf(aux));
                dataUtil.savePreferences();
                if (vatPercentForProduct < 0) {
                    Toast.makeText(context, "Ivalid calculated vat", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            // DISCOUNT_TBRUTO chooses where the discount applies. The default 1 takes it off the
            // gross before VAT; 0 takes it off the final amount after VAT.
            int discount_tbruto = dataUtil.getInt("DISCOUNT_TBRUTO", 1);


            if(discount_tbruto == 0){ //descontar al total
                // Multiplying by (1 - 0) leaves total unchanged, so totalWithDiscountOnlyPaid is
                // the gross.
                totalWithDiscountOnlyPaid = total * (1 - (0));
                ivaTotalOnlyPaid = this.totalWithDiscountOnlyPaid * ((float) vatPercentForProduct / 100.0);
                double auxIC = enteredAmount * product.getImpuestoConsumo();
                netTotalOnlyPaid = this.totalWithDiscountOnlyPaid + this.ivaTotalOnlyPaid + auxIC;


                tvTotalIva.setText(decimalFormat.format(this.ivaTotalOnlyPaid));
                tvTotalImpoConsumo.setText(decimalFormat.format(auxIC));

                // Here the discount is a share of the taxed amount. Gross 10000 with VAT 19 %,
                // consumption tax 200 and a 10 % discount gives 12100 before and 10890 after, with
                // 1210 shown as the discount.
                double descuentoTotal = (0) * total + ((netTotalOnlyPaid) * this.enteredDiscount);

                tvTotalBruto.setText(decimalFormat.format(total));
                tvTotalDescuento.setText(decimalFormat.format(descuentoTotal));

                netTotalOnlyPaid *= (1 - this.enteredDiscount);
            } else {

                // Here the discount comes off the gross first, and VAT is charged on the rest,
                // consumption tax included. Quantity 2 at 5000 with 100 tax per unit and a 10 %
                // discount gives 10000 + 200 - 1000 = 9200, VAT 19 % of 1748, and net 10948.
                totalWithDiscountOnlyPaid = total * (1 - (0));
                double auxIC = enteredAmount * product.getImpuestoConsumo();
                netTotalOnlyPaid = this.totalWithDiscountOnlyPaid  + auxIC;

                double descuentoTotal = (0) * total + ((total) * this.enteredDiscount);
                tvTotalBruto.setText(decimalFormat.format(total));
                tvTotalDescuento.setText(decimalFormat.format(descuentoTotal));

                netTotalOnlyPaid = ((netTotalOnlyPaid - descuentoTotal));
                this.ivaTotalOnlyPaid = (netTotalOnlyPaid) * ((float) vatPercentForProduct / 100.0);
                tvTotalIva.setText(decimalFormat.format(this.ivaTotalOnlyPaid));

                netTotalOnlyPaid += this.ivaTotalOnlyPaid;

            }

            // Chained line discounts applied to the gross. For example, gross 10000 with por1 10
            // gives dct1 9000. por2 5 then gives dct2 8550. por3 2 takes 171 off, and por4 1
            // takes 83.79 off what is left, leaving net 8295.21. VAT 19 % on that is 1576.09.
            // manDiscount becomes the first two cuts, 1000 + 450 = 1450.
            if(discount_jirafa == 1) {

                // Empty fields count as 0, and non-numeric text throws into the catch, which
                // zeroes the totals. In this mode the net ignores enteredDiscount and the
                // consumption tax computed above.
                por3 = (!et_discount1_pl.getText().toString().matches("")) ? Double.parseDouble(et_discount1_pl.getText().toString()) : 0.0D;
                por4 = (!et_discount2_pl.getText().toString().matches("")) ? Double.parseDouble(et_discount2_pl.getText().toString()) : 0.0D;
                por1 = (!et_discount1.getText().toString().matches("")) ? Double.parseDouble(et_discount1.getText().toString()) : 0.0D;
                por2 = (!et_discount2.getText().toString().matches("")) ? Double.parseDouble(et_discount2.getText().toString()) : 0.0D;

                Double aplicar = totalWithDiscountOnlyPaid;
                Double dct1 = aplicar * (1-(por1/100D));
                Double dct2 = dct1 * (1-(por2/100D));
                Double dctogen1 = ((dct2)*por3/100D);
                Double dctogen2 = ((dct2 - dctogen1)*por4/100D);
                Double neto1_gen = (aplicar - dct1) + (dct1 - dct2);
                Double net = dct2 - dctogen1 - dctogen2; //net
                Double iva = net * vatPercentForProduct / 100D;
                tvTotalIva.setText(decimalFormat.format(iva));
                ivaTotalOnlyPaid = iva;
                manDiscount = neto1_gen.doubleValue();
                netTotalOnlyPaid = net + iva;
            }

            tvTotalNeto.setText(decimalFormat.format(netTotalOnlyPaid));

            tvTotal.setText(decimalFormat.format(netTotalOnlyPaid));

            // The subtotal shows the discounted final amount when the discount is taken after VAT,
            // and the gross otherwise.
            if(discount_tbruto == 0) {
                tvSubtotal.setText(decimalFormat.format(netTotalOnlyPaid));
            }else {
                tvSubtotal.setText(decimalFormat.format(total));
            }

            Log.e("data", finalExtraAmount+"");


            // Promotion totals are zeroed and the All totals copy the paid ones. addDetail saves
            // the All values as the line's iva and gross.
            totalWithDiscountOnlyPromo = 0;
            ivaTotalOnlyPromo = 0;
            netTotalOnlyPromo = 0;
            totalWithDiscountAll = totalWithDiscountOnlyPaid;
            ivaTotalAll = ivaTotalOnlyPaid;
            netTotalAll = netTotalOnlyPaid;
            trAmountPromo.setVisibility(View.GONE);
            tvAmountPromo.setText("");


        } catch (Exception e) {
            // On failure the totals, labels and free units return to zero, so tvTotal parses as 0
            // in addDetail.
            e.printStackTrace();
            enteredAmount = 0;
            totalWithDiscountOnlyPaid = 0;
            ivaTotalOnlyPaid = 0;
            netTotalOnlyPaid = 0;
            tvTotalBruto.setText("0.00");
            tvTotalDescuento.setText("0.00");
            tvTotalIva.setText("0.00");
            tvTotalImpoConsumo.setText("0.00");
            tvTotalNeto.setText("0.00");
            tvTotal.setText("0");
            tvSubtotal.setText("0");
            totalWithDiscountOnlyPromo = 0;
            totalWithDiscountAll = 0;
            ivaTotalOnlyPromo = 0;
            ivaTotalAll = 0;
            finalExtraAmount = 0;
            netTotalAll = 0;
            netTotalOnlyPromo = 0;
            trAmountPromo.setVisibility(View.GONE);
            tvAmountPromo.setText("");
            eAmount = new BigDecimal(0);
        }
    }

    /**
     * Returns the rate of the range that contains the quantity and has the highest minimum; bounds
     * are inclusive and ranges with minimum 0 are skipped. With [10, 49] at 5 and [50, 99] at 8,
     * quantity 60 gives 8 and 5 gives 0. Overlapping [10, 100] at 5 and [50, 100] at 8 also give 8
     * for 60. It rewrites enteredAmount from tvCounter as well.
     */
    public double hasDiscountByCant() {

        double descuento = 0;
        double maxDiscountAux = 0;
        boolean descontar = false;
        this.enteredAmount = Float.parseFloat(tvCounter.getText().toString());
        if (discounts != null) {
            double reference, upper_reference;
            for (int i = 0; i < discounts.size(); i++) {
                reference = discounts.get(i).getMin_discount(); //cantidad de referencia
                upper_reference = discounts.get(i).getMax_discount();
                if (reference > 0) {
                    if (enteredAmount >= reference && enteredAmount <= upper_reference) {
                        if (maxDiscountAux < reference) {
                            maxDiscountAux = reference;
                            descuento = discounts.get(i).getDiscountRate();
                            descontar = true;
                            Toast.makeText(this, "Hay descuento por esta cantidad", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
            if (descontar) {
                return descuento;
            }
        }

        return 0;
    }

    /**
     * Writes the order header. When order has no id yet, a new Order is saved with id
     * idPedidoSeleccionado, zero totals, and customer, address, location and visit data from
     * preferences. Otherwise the existing order is updated with the current VAT percent. order
     * must already have been set by setupExisting.
     */
    public void createOrder(){


        String catalog_id = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        String zone_id = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
        String city_id = dataUtil.getString("SELECTED_CITY_ID", "0");
        String address = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
        String group_name = dataUtil.getString("SELECTED_CUSTOMER_GROUP", "0");
        String subgroup_name = dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "0");
        String order_payment_id = dataUtil.getString("SELECTED_ORDER_PAYMENT_ID", "");


        float oLatitude = 0.0F;
        float oLongitude = 0.0F;

        // Missing or wrongly typed coordinates are stored as 0.
        try {
            oLatitude = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            oLongitude = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        } catch (ClassCastException e) {
            Toast.makeText(this, "Error getting last location", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        String sCurrentDateTime;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sCurrentDateTime = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_SHORT).show();
            return;
        }

        if (order.getId() <= 0) {

            this.order = new Order();
            this.order.setId(this.idPedidoSeleccionado);
            this.order.setCodigoVendedor(userCode);
            this.order.setCodigoCliente(codigoClienteSeleccionado);
            this.order.setSucursal("0");
            this.order.setTotalUnidad(0);
            this.order.setFechaVenta(sCurrentDateTime);
            this.order.setFormaPago(order_payment_id);
            this.order.setTotalVenta(0.0D);
            this.order.setTotalBruto(0.0D);
            this.order.setTotalIva(0.0D);
            this.order.setConfirmation(false);
            this.order.setEstado(false);
            this.order.setComentario(this.comentario);
            this.order.setCiudad(city_id);
            this.order.setZona(zone_id);
            this.order.setCatalogo(catalog_id);
            this.order.setDireccion(address);
            this.order.setClienteNumId(numIdClienteSelecccionado);
            this.order.setClienteTipoId(tipoIdClienteSeleccionado);
            this.order.setLatitude("" + oLatitude);
            this.order.setLongitude("" + oLongitude);
            this.order.setDocumentType(selectedOrderType);
            this.order.setVatPercent(vatPercentForProduct);
            this.order.setEmail(email);
            this.order.setGroupName(group_name);
            this.order.setSubgroupName(subgroup_name);
            this.order.setVisitId(this.visitId);
            this.order.setCreditNotes("");

            if (!this.orderDAO.guardar(order)) {
                Toast.makeText(this, "Error saving order to db", Toast.LENGTH_SHORT).show();
            }
        } else {
            this.order.setVatPercent(vatPercentForProduct);

            if (!this.orderDAO.update(order)) {
                Toast.makeText(this, "Error updating order in db", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Latest CalculatePrices result. It stays null until calculatePrice runs, and agregar refuses
     * to save while it is null.
     */
    OrderDetail orderDetail1;

    /**
     * Loads the saved order into order and works out the SV VAT. For an existing line it reloads
     * the product, promotion, discount, stock and quantity, then recalculates. A product already
     * in the order with no detail id opens dialogArticleAdded, which closes the screen.
     */
    private void setupExisting() {

        Order savedOrder = this.orderDAO.getPedidoById(this.codigoPedidoSeleccionado);

        if (savedOrder == null) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.order = savedOrder;

        // SV VAT is computed with a total of 0, before any quantity is known. A negative result
        // closes the screen.
        if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) { //obtener vat especial
            vatPercentForProduct = MvUtil.calculateVatForSv(order.getId(), 0 , product.getCodigo(), this, companyVatType, product.getIva(), tvVAT, selectedOrderType, configVatDefault, selectedCustomerType, orderDetailDAO, configSaleCondition, configVatSpecial);
            if (vatPercentForProduct < 0) {
                finish();
                return;
            }
        }

        // With discount_jirafa 1 the lookup also matches the cellar, so lines are found per
        // cellar.
        if (order.getId() > 0) {
            if (discount_jirafa != 1){
                this.orderDetail = this.orderDetailDAO.getDetallePedidoByIdNumRef(this.order.getId(), this.codigoArticuloSeleccionado);
            } else {
                //obtener order detail con cellar id
                this.orderDetail = this.orderDetailDAO.getDetallePedidoByIdNumRefAndCellar(this.order.getId(), this.codigoArticuloSeleccionado, selectedCellarid);
            }
            // A null detail ends setup.
            if (orderDetail == null) {
                Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if(orderDetail.getId() > 0 && discount_jirafa == 0 && orderDetailId == 0){
                dialogArticleAdded();
            } else {
                // Loads the line named by orderDetailId; this is the line that gets restored.
                this.orderDetail = this.orderDetailDAO.getDetallePedidoByIdJ(orderDetailId);

                if (this.orderDetail != null) {
                    try {
                        // The product is reloaded in the line's own catalog, which can differ from
                        // the selected one.
                        this.product = this.productDAO.getOne(this.codigoArticuloSeleccionado, this.orderDetail.getCatalogo());
                        if (this.product == null) {
                            Toast.makeText(this, "Error getting article from db", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        if (discount_order == 1) {
                            this.product.setSalesmanDiscount(global_amount);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    try {
                        PromotionDAO promotionDao = new PromotionDAO(this);
                        List<Promotion> foundPromotion =
                                promotionDao.listByProductAndCustomer(this.product.getCodigo(),
                                        Long.parseLong(codigoClienteSeleccionado));
                        if (foundPromotion != null && foundPromotion.size() > 0) {
                            if (foundPromotion.size() > 1) {
                                Toast.makeText(this, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_LONG).show();
                                this.promotion = new Promotion();
                                this.promotion.setTypeId(0);
                            } else {
                                this.promotion = foundPromotion.get(0);
                                TextView idPromotionTxt;
                                if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                                    idPromotionTxt = findViewById(R.id.idPromotion);
                                    idPromotionTxt.setVisibility(View.VISIBLE);
                                    idPromotionTxt.setText(getString(R.string.product_in_promotion_amount, this.promotion.getMinimumAmount(),
                                            this.promotion.getMinimumAmount() + this.promotion.getExtraAmount()));
                                } else if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                                    idPromotionTxt = findViewById(R.id.idPromotion);
                                    idPromotionTxt.setVisibility(View.VISIBLE);
                                    idPromotionTxt.setText(getString(R.string.product_in_promotion_price, decimalFormat.format(this.promotion.getPrice())));
                                } else if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                                    idPromotionTxt = findViewById(R.id.idPromotion);
                                    idPromotionTxt.setVisibility(View.VISIBLE);
                                    idPromotionTxt.setText(getString(R.string.product_in_promotion_amount_price,  this.promotion.getMinimumAmount(),
                                            this.promotion.getMinimumAmount() + this.promotion.getExtraAmount(), decimalFormat.format(this.promotion.getPrice())));
                                } else {
                                    Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
                                    this.promotion = new Promotion();
                                    this.promotion.setTypeId(0);
                                }
                            }
                        } else {
                            this.promotion = new Promotion();
                            this.promotion.setTypeId(0);
                        }

                        // A saved manual discount is restored into etManualDiscount2, and into the
                        // spinner by matching its text in items.
                        if (this.orderDetail.getManDiscount() != 0.0) {
                            if(discount_order == 1){
                                int index = items.indexOf(String.valueOf(this.orderDetail.getManDiscount()));
                                Spinner discount2 = (Spinner) findViewById(R.id.spinner2);
                                discount2.setSelection(index);
                            }
                            etManualDiscount2.setText(""+this.orderDetail.getManDiscount());
                        }

                        // oldPromotionType becomes 2, the code addDetail writes for
                        // price-promotion lines, when the saved line and the current promotion are
                        // both price type. A saved price line without a current price promotion
                        // closes the screen. Otherwise the type comes from the line found by
                        // getOneByOrderAndReferenceWithAP, or 0 when there is none.
                        this.oldPromotionType = 0;
                        this.orderDetailAP = new OrderDetail();
                        this.orderDetailAP.setPromotionType(0);
                        this.orderDetailAP.setCant(0.0d);
                        this.orderDetailAP.setT_ref(0.0d);
                        if (this.orderDetail.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                            if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                                this.oldPromotionType = 2;
                            } else {
                                Toast.makeText(this, "Error: promotion does not match", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        } else {
                            this.orderDetailAP = this.orderDetailDAO.getOneByOrderAndReferenceWithAP(this.order.getId(),
                                    this.product.getCodigo());
                            if (this.orderDetailAP == null || this.orderDetailAP.getId() == 0) {
                                this.oldPromotionType = 0;
                            } else {
                                this.oldPromotionType = this.orderDetailAP.getPromotionType();
                            }
                        }

                        TextView tvPrecio = (TextView) findViewById(R.id.et_precio_add_article);
                        tvPrecio.setText(decimalFormat.format(this.product.getPrecioLista()));

                        this.tvPricePromo = (TextView) findViewById(R.id.et_precio_add_article_promo);
                        this.trPricePromo = (TableRow) findViewById(R.id.tr_add_article_promo_price);

                        if (this.oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                            this.basePrice = this.promotion.getPrice();
                            trPricePromo.setVisibility(View.VISIBLE);
                            tvPricePromo.setText(decimalFormat.format(this.basePrice));

                        } else if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                            this.basePrice = this.product.getPrecioLista();

                        } else {
                            this.basePrice = this.product.getPrecioLista();
                        }
                        if (this.basePrice < 0) {
                            Toast.makeText(this, "Error negative price", Toast.LENGTH_LONG).show();
                            return;
                        }

                        this.tvDiscounRate = (TextView) findViewById(R.id.et_discount_add_article2);
                        this.trDiscounRate = (TableRow) findViewById(R.id.discount_add_article2);
                        if (this.discountRate.getDiscountRate() > 0) {
                            this.trDiscounRate.setVisibility(View.VISIBLE);
                            this.tvDiscounRate.setText(decimalFormat.format(this.discountRate.getDiscountRate()));
                        }

                        stock = this.product.getStock();

                        multiCellarCheck = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);

                        if(multiCellarCheck >= 1){
                            // Stock of the cellar stored on the line, not the selected one.
                            stock = new CellarProductDAO(context).getCellarStock(this.product.getIdProduct(), this.orderDetail.getCellarid()+"");
                            tvInventory = (TextView) findViewById(R.id.tvInventory);
                            tvInventory.setText(String.valueOf(stock));
                        }

                        if (companyNotInventory == 0) {
                            if (stock >= 0) {
                                tvInventory = (TextView) findViewById(R.id.tvInventory);
                                tvInventory.setText(String.valueOf(stock));
                            } else {
                                Toast.makeText(this, "Error negative stock", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        this.tvVAT = (TextView) findViewById(R.id.et_add_article_iva);
                        if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO) {
                            vatPercentForProduct = this.product.getIva();
                            if (vatPercentForProduct >= 0) {
                                tvVAT.setText(NumberFormat.getNumberInstance(Locale.US).format(vatPercentForProduct));
                                tvVAT.setBackgroundColor(Color.WHITE);
                            } else {
                                finish();
                                return;
                            }
                        }

                        TextView tvCodigo = (TextView) findViewById(R.id.et_codigo_add_article);
                        tvCodigo.setText(this.product.getCodigo());
                        ((TextView) findViewById(R.id.et_nombre_add_article)).setText(this.product.getNombre());

                        ((TextView) findViewById(R.id.et_measure_unit_add_article)).setText(this.product.getMeasureUnit());
                        ((TextView) findViewById(R.id.et_stock_add_article1)).setText(NumberFormat.getNumberInstance(Locale.US).format(stock));
                        ((TextView) findViewById(R.id.et_discount_add_article)).setText(NumberFormat.getNumberInstance(Locale.US).format(this.product.getDescuento()));
                        ((TextView) findViewById(R.id.et_add_article_impoc)).setText(NumberFormat.getNumberInstance(Locale.US).format(this.product.getImpuestoConsumo()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    tvTotalBruto.setText(decimalFormat.format(0));
                    tvTotalDescuento.setText(decimalFormat.format(0));
                    tvTotalIva.setText(decimalFormat.format(0));
                    tvTotalImpoConsumo.setText(decimalFormat.format(0));
                    tvTotalNeto.setText(decimalFormat.format(0));
                    tvTotal.setText(decimalFormat.format(0));
                    tvSubtotal.setText(decimalFormat.format(0));

                    // Shows the stored line total until calculatePrice below replaces it.
                    tvTotalNeto.setText(decimalFormat.format(this.orderDetail.getT_ref()));

                    etCantidad.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            calculatePrice();
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    try {
                        // Without decimals the saved cant is restored as a whole number. With
                        // decimals getQty is used, which addDetail stores as quantity plus free
                        // promotion units.
                        if (compantUseDecimal == 0) {
                            tvCounter.setText(String.valueOf((int) this.orderDetail.getCant()));
                        } else {
                            tvCounter.setText(String.valueOf(this.orderDetail.getQty()));
                        }
                    } catch (Exception e) {
                        Log.i("prueba", e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(this, "Exception 415", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Recomputes with the restored quantity and discount.
                    calculatePrice();
                }
            }
        }
    }

    /**
     * Tells the user the article is already in the order. OK closes both the dialog and the
     * screen.
     */
    private void dialogArticleAdded() {
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ((ImageView)dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
        ((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.msg_attention));
        ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(getString(R.string.msg_article_added));
        Button cancel = (Button) dialogC.findViewById(R.id.btn1);
        cancel.setText(context.getString(R.string.confirm_ok));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
                finish();
            }
        });
        dialogC.show();
    }
    /**
     * Click handler. If the order has no line for this product, orderDetail1 from the last
     * calculatePrice goes to CreateOrModifyOrder.agregar. If it has one, modifyOrDelete receives
     * the new values and the first found line.
     */
    public void agregar(View v){


        List<OrderDetail> foundDetail = this.orderDetailDAO.listByReferenceAndOrderNoPA(this.product.getCodigo(),
                this.codigoPedidoSeleccionado, true);

        if (foundDetail.size() == 0) {

            if (orderDetail1 != null){
                new CreateOrModifyOrder().agregar(context, orderDetail1,this.product,this);
            } else {
                Toast.makeText(context, context.getString(R.string.msg_invalid_amount), Toast.LENGTH_LONG).show();
            }

        } else {
            new CreateOrModifyOrder().modifyOrDelete(context, this, orderDetail1, this.product, foundDetail.get(0));
        }
    }


    /**
     * Saves the line directly: the main row from the displayed total, an optional bonus row and an
     * optional free-units row. It then closes the screen, either through updateOtherDetails or
     * right after the free-units row.
     */
    private void addDetail(String sCurrentDateTime, double vatPercentForOrder) {

        String selectedCatalogId;
        try {
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedCatalogId.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Parses tvTotal back from the display format. "10.948,50" loses its grouping dots and
            // its comma becomes a point, giving 10948.5.
            double auxPrice = Double.parseDouble(tvTotal.getText().toString().replace(".", "").replace(",", "."));

            double auxDiscount = !etManualDiscount2.getText().toString().isEmpty()?
                    Double.parseDouble(etManualDiscount2.getText().toString()):0;

            // A "P" discount was applied as a unit price through basePrice rather than as a
            // percentage, so no manual discount is recorded.
            if(discounts.size() > 0){
                if(discounts.get(0).getType().equalsIgnoreCase("P")){  ///el descuento es por precio
                    auxDiscount = 0;

                }
            }

            double auxCant = this.enteredAmount;
            this.orderDetail = new OrderDetail();
            this.orderDetail.setCant(auxCant);
            this.orderDetail.setEp_id(this.order.getId());
            this.orderDetail.setCod_ref(this.codigoArticuloSeleccionado);
            this.orderDetail.setT_ref(auxPrice);
            this.orderDetail.setEstado(false);
            this.orderDetail.setFecha(sCurrentDateTime);
            this.orderDetail.setFactor(0);
            this.orderDetail.setPrecio(
                    this.basePrice
            );
            this.orderDetail.setIva(ivaTotalAll);
            this.orderDetail.setEmbalaje("0");
            this.orderDetail.setT_bruto(totalWithDiscountAll);
            // enteredDiscount is a fraction, so 0.1 is stored as 10.
            this.orderDetail.setDescuento(enteredDiscount * 100);
            this.orderDetail.setVatPercent(vatPercentForProduct);
            this.orderDetail.setManDiscount(auxDiscount);
            if(discount_jirafa == 1){
                this.orderDetail.setBonus(0);
            } else {
                this.orderDetail.setBonus(enteredBonus);
            }
            this.orderDetail.setCatalogo(selectedCatalogId);
            // qty includes the free promotion units: 25 ordered with 4 free is saved as 29.
            this.orderDetail.setQty(auxCant + finalExtraAmount);
            // A non-numeric cellar id throws into the catch.
            this.orderDetail.setCellarid(Integer.parseInt(selectedCellarid)); //agregar cellar id
            this.orderDetail.setDSCTOG1_C(por3);
            this.orderDetail.setDSCTOG2_C(por4);
            this.orderDetail.setdsct1_jirafa(por1);
            this.orderDetail.setdsct2_jirafa(por2);
            this.orderDetail.setdiscount_jirafa(discount_jirafa);

            // Price-promotion lines are tagged 2, which setupExisting reads back.
            if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                this.orderDetail.setPromotionType(2);
            } else {
                this.orderDetail.setPromotionType(0);
            }

            // A new line is inserted. A line opened with a detail id is updated under that id, and
            // result code 2 with "result" true goes back to the caller.
            if(orderDetailId == 0){ //cuando todo se va por default
                if (!this.orderDetailDAO.guardar(this.orderDetail)) {
                    Toast.makeText(this, "Error adding order detail", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else { //cuando viene de shopping cart
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", true);
                setResult(2,resultIntent);
                this.orderDetail.setId(orderDetailId);
                if (!this.orderDetailDAO.update(this.orderDetail)) {
                    Toast.makeText(this, "Error adding order detail", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A bonus counter other than "0" adds a bonus row and re-prices the other lines.
            if(!tvCounterBonus.getText().toString().equals("0")){
                addDetailBonus(sCurrentDateTime, vatPercentForOrder);
                updateOtherDetails(this.order.getId(), orderDetail.getCod_ref(), vatPercentForOrder, order.getVatPercent());
            }


            // With no free units, the other lines are re-priced and the method ends.
            if (finalExtraAmount <= 0) {
                System.out.println("other details");
                updateOtherDetails(this.order.getId(), this.orderDetail.getCod_ref(), vatPercentForOrder, this.order.getVatPercent());
                return;
            }

            // The free units go on a separate row with zero price, totals and VAT, tagged with the
            // promotion type.
            if (this.promotion.getTypeId() != AllaLioSystem.Constants.PROMOTION_TYPE_NONE) {

                this.orderDetail = new OrderDetail();
                this.orderDetail.setCant(finalExtraAmount);
                this.orderDetail.setEp_id(this.order.getId());
                this.orderDetail.setCod_ref(this.codigoArticuloSeleccionado);
                this.orderDetail.setT_ref(0);
                this.orderDetail.setEstado(false);
                this.orderDetail.setFecha(sCurrentDateTime);
                this.orderDetail.setFactor(0);
                this.orderDetail.setPrecio(0);
                this.orderDetail.setIva(0);
                this.orderDetail.setEmbalaje("0");
                this.orderDetail.setT_bruto(0);
                this.orderDetail.setDescuento(this.discountRate.getDiscountRate());

                this.orderDetail.setPromotionType(this.promotion.getTypeId());
                this.orderDetail.setVatPercent(vatPercentForProduct);
                this.orderDetail.setManDiscount(manDiscount);
                this.orderDetail.setBonus(enteredBonus);
                this.orderDetail.setCatalogo(selectedCatalogId);
                this.orderDetail.setCellarid(Integer.parseInt(selectedCellarid)); //agregar cellar id
                this.orderDetail.setDSCTOG1_C(por3);
                this.orderDetail.setDSCTOG2_C(por4);
                this.orderDetail.setdsct1_jirafa(por1);
                this.orderDetail.setdsct2_jirafa(por2);
                this.orderDetail.setdiscount_jirafa(discount_jirafa);
            }


            if (!this.orderDetailDAO.guardar(this.orderDetail)) {
                Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, getString(R.string.msg_article_added_ok), Toast.LENGTH_SHORT).show();

            finish();


        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Error order", e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Saves the bonus units from tvCounterBonus as a zero-price row tagged with promotion type 3,
     * then re-prices the other lines. Integer.parseInt rejects decimal text, which lands in the
     * catch.
     */
    private void addDetailBonus(String sCurrentDateTime, double vatPercentForOrder) {

        String selectedCatalogId;
        try {
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedCatalogId.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        try {

                System.out.println("otra order");
                this.orderDetail = new OrderDetail();
                this.orderDetail.setCant(Integer.parseInt(tvCounterBonus.getText().toString()));
                this.orderDetail.setEp_id(this.order.getId());
                this.orderDetail.setCod_ref(this.codigoArticuloSeleccionado);

                System.out.println("netTotalOnlyPromo: "+(netTotalOnlyPromo*-1));
                this.orderDetail.setT_ref(0);
                this.orderDetail.setEstado(false);
                this.orderDetail.setFecha(sCurrentDateTime);
                this.orderDetail.setFactor(0);
                this.orderDetail.setPrecio(0);
                this.orderDetail.setIva(0);
                this.orderDetail.setEmbalaje("0");
                this.orderDetail.setT_bruto(0);
                this.orderDetail.setDescuento(this.discountRate.getDiscountRate());

                this.orderDetail.setPromotionType(3);
                this.orderDetail.setVatPercent(vatPercentForProduct);
                this.orderDetail.setManDiscount(manDiscount);
                this.orderDetail.setBonus(enteredBonus);
                this.orderDetail.setCatalogo(selectedCatalogId);
                this.orderDetail.setCellarid(Integer.parseInt(selectedCellarid)); //agregar cellar id

                this.orderDetail.setDSCTOG1_C(por3);
                this.orderDetail.setDSCTOG2_C(por4);
                this.orderDetail.setdsct1_jirafa(por1);
                this.orderDetail.setdsct2_jirafa(por2);
                this.orderDetail.setdiscount_jirafa(discount_jirafa);
                if (!this.orderDetailDAO.guardar(this.orderDetail)) {
                    Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_SHORT).show();
                    return;
                }


        } catch (Exception e) {
            e.printStackTrace();
            Log.i("prueba order", e.getMessage());
            Toast.makeText(this, "1."+e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        System.out.println("update 2");
        updateOtherDetails(this.order.getId(), this.orderDetail.getCod_ref(), vatPercentForOrder, this.order.getVatPercent());
    }
    /**
     * Re-prices the order's other lines when the order VAT changes. Non-SV companies clear
     * TOP_ARTICLE_SELECTED and close. Equal vatForAddedDetail and vatPercentForOrder close without
     * changes. Otherwise each listed line gets vatPercentForOrder and, when it has no promotion, a
     * new gross and VAT.
     */
    private void updateOtherDetails(int orderId, String articleReference, double vatForAddedDetail, double vatPercentForOrder) {
        String selectedCatalogId;
        try {
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedCatalogId.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            if (this.companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                dataUtil.putString("TOP_ARTICLE_SELECTED", "");
                dataUtil.savePreferences();
                Toast.makeText(this, getString(R.string.msg_article_added_ok)+dataUtil.getString("TOP_ARTICLE_SELECTED", " Hola "), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (vatPercentForOrder == vatForAddedDetail) {

                finish();
                return;
            }

            List<OrderDetail> detailsListToUpdateVat =
                    this.orderDetailDAO.listByOrderIdExceptOneDetail(orderId, articleReference);

            if (detailsListToUpdateVat == null || detailsListToUpdateVat.size() <= 0) {
                finish();
            }
            for (OrderDetail detailIterator : detailsListToUpdateVat) {
                // Each line is repriced with its own product and its own discount, chosen as
                // getDiscount chooses one.
                Product lineProduct = productDAO.getOne(detailIterator.getCod_ref(), detailIterator.getCatalogo());
                // Mirrors getDiscount: a single non-"P" discount is used, otherwise an empty one.
                // A discount with no customer and no maximum gets the same 100000000 cap.
                List<Discount> lineDiscounts = new DiscountDAO(this).listByProductAndCustomer(detailIterator.getCod_ref(), Long.parseLong(codigoClienteSeleccionado), detailIterator.getCant());
                Discount lineDiscount = (lineDiscounts.size() == 1 && !lineDiscounts.get(0).getType().equalsIgnoreCase("P")) ? lineDiscounts.get(0) : new Discount();
                if (lineDiscount.getCustomerId() == 0 && lineDiscount.getMax_discount() == 0) {
                    lineDiscount.setMax_discount(100000000);
                }
                double lineImpoConsumo = (lineProduct != null) ? lineProduct.getImpuestoConsumo() : 0;
                double cant, precio;
                // Without decimals the saved cant is the quantity; with decimals qty is used,
                // which includes any free units.
                if (compantUseDecimal == 0) {
                    cant = detailIterator.getCant();
                    precio = detailIterator.getPrecio();
                } else {
                    cant = detailIterator.getQty();
                    precio = detailIterator.getPrecio();
                }
                double subtotal = cant * precio;
                // descuento por rango de cantidad
                double discountValue = (lineDiscount.getMin_discount() < detailIterator.getCant()
                        && lineDiscount.getMax_discount() > detailIterator.getCant())
                        ? lineDiscount.getDiscountRate() / 100.0 * subtotal : 0.0;
                double subtotalWithDiscount = subtotal - discountValue;
                // The order's VAT percent is applied to the discounted subtotal.
                double vatValue = (float) vatPercentForOrder / 100.0 * subtotalWithDiscount;
                double impoConsumo = 0;
                if (compantUseDecimal == 0) {
                        // Lines with a negative price get no consumption tax.
                        impoConsumo = (detailIterator.getPrecio() < 0)?0:(detailIterator.getCant() * lineImpoConsumo);
                } else {
                        impoConsumo = (detailIterator.getPrecio() < 0)?0:(detailIterator.getQty() * lineImpoConsumo);
                }
                double totalVal = subtotalWithDiscount + vatValue + impoConsumo;
                // Promotion lines keep their gross and VAT. Every listed line gets the new percent
                // and the selected catalog.
                if(detailIterator.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_NONE) {
                    detailIterator.setT_bruto(subtotal);
                    detailIterator.setIva(vatValue);
                }
                detailIterator.setVatPercent(vatPercentForOrder);
                System.out.println("update some: "+totalVal);

                detailIterator.setCatalogo(selectedCatalogId);
                // Changes are written only when DISCOUNT_TBRUTO is 0; otherwise the recomputed
                // values stay in memory.
                int discount_tbruto = dataUtil.getInt("DISCOUNT_TBRUTO", 1);
                if(discount_tbruto == 0) { //solo cuando descuenta al total
                    if (!this.orderDetailDAO.updateSome(detailIterator)) {
                        Toast.makeText(this, "Error updating detail with id: " + detailIterator.getCod_ref(), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
            }
            finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception updating details", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    /**
     * Takes a View, as click handlers do, and closes the screen without saving.
     */
    public void cancelar(View v) {
        finish();
    }

    /**
     * Re-queries discounts for the product, customer and enteredAmount. Several matches give a
     * toast and no rate. One non-"P" match becomes discountRate, while a "P" match puts its rate
     * into basePrice as the unit price. When a previously found discount disappears, the rate, the
     * manual field and the list price are reset and the promotions re-applied.
     */
    public void getDiscount(){
        int aux = discounts.size();
        DiscountDAO discountDao = new DiscountDAO(this);
        List<Discount> foundDiscount =
                discountDao.listByProductAndCustomer(product.getCodigo(), Long.parseLong(codigoClienteSeleccionado), enteredAmount);

        this.discounts = foundDiscount;
        if (foundDiscount != null && foundDiscount.size() > 0) {
            if (foundDiscount.size() > 1) {
                Toast.makeText(this, "Error: more than one discountRate for this product/customer matching", Toast.LENGTH_LONG).show();
                this.discountRate = new Discount();

            } else if(!foundDiscount.get(0).getType().equalsIgnoreCase("P")){
                if(foundDiscount.get(0).getCustomerId() == 0 && foundDiscount.get(0).getMax_discount() == 0) { //sin cliente ni tope: se usa un tope muy alto
                    foundDiscount.get(0).setMax_discount(100000000);
                }
                this.discountRate = foundDiscount.get(0);
            } else {
                this.basePrice = foundDiscount.get(0).getDiscountRate();
                this.discountRate = new Discount();
                this.discountRate.setDiscountRate(0);
            }
        } else if(aux > 0) {
            this.discountRate = new Discount();
            this.discountRate.setDiscountRate(0);
            etManualDiscount2.setText("0");
            this.basePrice = this.product.getPrecioLista();
            getpromotions();
        }
    }

    /**
     * Builds the cart action view. Counts 1 to 98 appear in the red circle; 99 and above show the
     * circle with empty text; 0 hides it. Clicks on a custom action view do not reach
     * onOptionsItemSelected on their own, so the listener forwards them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_toolbar_orders, menu);

        MenuItem item = menu.findItem(R.id.action_shopping_cart);

        FrameLayout shoppingCartActionmenu = (FrameLayout) item.getActionView();

        ImageView imageView = shoppingCartActionmenu.findViewById(R.id.view_icon_toolbar_imageview);
        imageView.setImageResource(R.drawable.ic_shopping_cart_64x64);

        redCircle = (FrameLayout) shoppingCartActionmenu.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = (TextView) shoppingCartActionmenu.findViewById(R.id.view_alert_count_textview);

        shoppingCardCount = updateShoppingCount();

        if (textViewNumberItems != null && redCircle != null) {
            if (shoppingCardCount > 0 && shoppingCardCount < 99) {
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            } else {
                textViewNumberItems.setText("");
            }
            redCircle.setVisibility(shoppingCardCount > 0 ? View.VISIBLE : View.GONE);
        }

        shoppingCartActionmenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart item opens ShoppingCartActivity, and the base class still receives the item.
        if (R.id.action_shopping_cart == item.getItemId()){
            startActivity(new Intent(getApplicationContext(), ShoppingCartActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

}
