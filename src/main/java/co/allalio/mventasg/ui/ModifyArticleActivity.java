/*
 * Edits or removes one article line of a stored order. onCreate reads company settings and the
 * selected user, article, customer and order codes through DataUtil and checks them. setupExisting
 * then loads the order, the line, its product, bonus line, single matching promotion and discount,
 * and preloads the quantity, which runs calculatePrice. calculatePrice is the one place that turns
 * the typed quantity into free units and totals held in fields; the counters, +/- buttons and
 * discount fields all call it, and modifyOrDelete saves those fields after a confirmation dialog.
 * A nonzero quantity updates the line with its free-units and bonus lines, then updateOtherDetails
 * reprices the rest for a VAT change; zero deletes it.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.DoneOnEditorActionListener;
import co.allalio.mventasg.utils.MvUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Needs the selection codes stored through DataUtil with values other than "0", and the idDetalle
 * intent extra when discount_jirafa is 1; each missing setting shows a toast and closes the
 * screen.
 */
public class ModifyArticleActivity extends AppCompatActivity {



//region Declaración de los atributos de la clase MA

    protected Context context;

    /**
     * Must equal COMPANY_VAT_TYPE_CO or COMPANY_VAT_TYPE_SV or onCreate closes. CO takes the VAT
     * percent from the product once in setupExisting, while SV recomputes it through MvUtil on
     * every calculatePrice call.
     */
    private int companyVatType;
    /**
     * 0 means stock is enforced: setupExisting stops on negative stock and modifyOrDelete refuses
     * paid plus free units above it. Any other value skips both checks.
     */
    private int companyNotInventory;
    private byte discountCheck = 0;
    private byte discountLimitedCheck = 0;
    private float enteredDiscount = (float) 0.0;
    /**
     * When 1, turns on the chained manual discount fields, loads the line by idDetalle instead of
     * by article code, and adds the por1/por2 limit checks before saving.
     */
    private byte discount_jirafa = 0;

    /**
     * Last value parsed from tvCounter by the +/- buttons; reset to 0 before each parse, so
     * unreadable text counts as 0.
     */
    private double current;
    /**
     * Built in onCreate as "#,##0" followed by the decimal_zeros setting, and used for every money
     * value on screen.
     */
    private DecimalFormat decimalFormat;

    private byte selectedCustomerType;
    private byte selectedOrderType;


    /**
     * These three are checked only for SV companies, where each must be above 0 or onCreate
     * closes; they are handed to MvUtil.calculateVatForSv.
     */
    private float configVatDefault;
    private float configVatSpecial;
    private float configSaleCondition;
    /**
     * Read in setupExisting; a value of 1 or more replaces the product stock with the stock of the
     * cellar the line was stored under.
     */
    int multiCellarCheck;

    /**
     * Units available for this line, from the product or its cellar; modifyOrDelete compares paid
     * plus free units against it.
     */
    private double stock;

    /**
     * Unit price used by calculatePrice: the promotion price for a line already priced by a PRICE
     * promotion, or for a MIXED promotion while free units are earned, and the list price
     * otherwise.
     */
    private double basePrice = 0.0;

    /**
     * Totals written by calculatePrice. OnlyPaid covers the units typed in tvCounter, OnlyPromo
     * the free units, and All holds the figures modifyOrDelete stores on the line.
     */
    private double totalWithDiscountOnlyPaid = 0.0;
    private double totalWithDiscountOnlyPromo;
    private double totalWithDiscountAll;
    private double netTotalOnlyPromo;
    private double netTotalOnlyPaid = 0.0;
    private double ivaTotalOnlyPromo;
    private double ivaTotalOnlyPaid = 0.0;
    private double netTotalAll;
    private double ivaTotalAll;
    /**
     * Money taken off by the two chained manual discounts; set only in discount_jirafa mode and 0
     * otherwise. It is saved on the line and on any free-units or bonus line.
     */
    private double manDiscount;

    /**
     * Selection codes start at "0", the default each lookup falls back to; onCreate closes the
     * screen if any is still "0" after reading.
     */
    private String userCode= "0";
    private String codigoArticuloSeleccionado = "0";
    private String codigoClienteSeleccionado = "0";
    private String codigoPedidoSeleccionado = "0";
    private String claseName = "MAActivity.java";

    /**
     * When 1, the quantity fields accept decimals and the counter is written as a double; in
     * updateOtherDetails it also makes a line's gross and impoconsumo come from qty instead of
     * cant.
     */
    private int compantUseDecimal;

    /**
     * Last value parsed from tvCounterBonus by its +/- buttons; always a whole number, unlike
     * current.
     */
    private int currentBonus;
    /**
     * Promotion type already stored for this article in the order, chosen in setupExisting. AMOUNT
     * or MIXED means a free-units line exists in orderDetailAP that modifyOrDelete must update or
     * delete; any other value makes it create a new one when free units are earned.
     */
    private int oldPromotionType;

    /**
     * One dialog shared by the delete, modify and done prompts, each of which swaps in its own
     * content view before showing it.
     */
    Dialog dialogC = null;
    /**
     * Bonus line already stored for this product and order, or null. When set, modifyOrDelete
     * updates its quantity instead of adding a new line, and keeps the free-units line when free
     * units drop to 0.
     */
    OrderDetail bonus = null;


    private BigDecimal eAmount;
    /**
     * Paid units parsed from tvCounter by calculatePrice; 0 after a parse failure, and a value of
     * 0 sends modifyOrDelete down its delete branch.
     */
    private double enteredAmount;
    /**
     * VAT percent for the line: the product's value for CO, MvUtil's result for SV. It is also
     * written to the order and to every line saved here.
     */
    private double vatPercentForProduct;

    /**
     * Line id from the intent extras, 0 when absent; used to load the line only in discount_jirafa
     * mode.
     */
    private int idDetalle;


    /**
     * Mirrors whether the bonus counter panel is shown; the checkbox listener toggles on this
     * flag, not on the isChecked argument.
     */
    private boolean bonusVisible = false;
    /**
     * When true, calculatePrice charges only the VAT amount as the net and modifyOrDelete marks
     * the saved line with bonus 1.
     */
    private boolean bonus_jirafa = false;

    private ProductDAO productDAO;
    private OrderDAO orderDAO;
    private CheckBox checkBonus;

    private Product product;
    private Order order;
    private Promotion promotion = null;

    /**
     * Free units earned by an AMOUNT or MIXED promotion, recomputed on each calculatePrice call;
     * stored as a long and added to the paid units in the line's qty.
     */
    private long finalExtraAmount = 0;

    /**
     * Customer and product discount whose percent comes off every gross total here; a rate of 0.0
     * is set when nothing matches.
     */
    private Discount discountRate = null;
    private OrderDetail orderDetail;
    /**
     * Free-units line paired with this article's line; otherwise a blank holder from setupExisting
     * or a new line built in modifyOrDelete.
     */
    private OrderDetail orderDetailAP;
    private OrderDetailDAO orderDetailDAO;
    private DataUtil dataUtil;

    private TextView tvTotalBruto;
    private TextView tvTotalDescuento;
    private TextView tvTotalIva;
    private TextView tvTotalImpoConsumo;
    private TextView tvTotalNeto;
    private TextView tvInventory;
    private TextView tvDiscounRate;
    private TableRow trDiscounRate;
    private TextView tvPricePromo;
    private TableRow trPricePromo;
    private TextView tvAmountPromo;
    private TableRow trAmountPromo;
    private TextView tvVAT;
    private TextView tvTotal;
    private TextView tvSubtotal;


    /**
     * Paid quantity; its watcher runs calculatePrice on every change, including text set by code
     * such as the +/- buttons and the preload in setupExisting.
     */
    private EditText tvCounter;
    /**
     * Bonus quantity; it has no watcher and only matters when modifyOrDelete or addDetailBonus
     * reads it.
     */
    private EditText tvCounterBonus;

    /**
     * Second quantity field; its watcher, added in setupExisting, runs calculatePrice, which reads
     * only tvCounter.
     */
    private EditText etCantidad;

    private int alertCount = 0;
    private FrameLayout redCircle;
    private TextView countTextView;


    Button btnDeleteArticle;


    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the toolbar and shared dialog, reads and checks the stored settings, wires the
        // quantity and bonus controls and the discount layout, then calls setupExisting; the
        // discount watchers are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article3);

        this.current = 0;

        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Built once and reused; not cancelable, so the user has to answer through one of its
        // buttons.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        // Application context kept for CellarProductDAO, MvUtil and the dialog strings.
        context = getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.msg_orders));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // A missing extras bundle throws here and is only logged, which leaves idDetalle at 0.
        try{
            Bundle b = getIntent().getExtras();
            idDetalle = b.getInt("idDetalle", 0);

        } catch (Exception ex){
            ex.printStackTrace();
        }

        orderDAO = new OrderDAO(this);
        dataUtil = new DataUtil(this);

        // The money pattern is the integer part plus the stored decimal suffix; for example a
        // suffix of ".00" gives "#,##0.00", so 1234.5 shows as 1,234.50 under an English locale.
        String decimalZeros = dataUtil.getString("decimal_zeros", "");

        String decimal = "#,##0" + decimalZeros;
        decimalFormat = new DecimalFormat(decimal);
        productDAO = new ProductDAO(this);
        orderDetail = new OrderDetail();
        product = new Product();
        orderDetailDAO = new OrderDetailDAO(this);
        // The customer discount labels are looked up before the settings are read, because the try
        // block below fills them.
        et_discount1_pl = (TextView)findViewById(R.id.et_discount1_pl);
        et_discount2_pl = (TextView)findViewById(R.id.et_discount2_pl);


        et_discount1 = (EditText) findViewById(R.id.et_discount1);
        et_discount2 = (EditText) findViewById(R.id.et_discount2);


        // Every value is read with a sentinel default so the checks below can tell a missing
        // setting from a set one.
        try {
            discount_jirafa = (byte)dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA",0);

            userCode = dataUtil.getString("cod", "0");
            codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");

            // The customer's two discount percentages, which calculatePrice parses as por3 and
            // por4; in discount_jirafa mode setupExisting replaces them with the values stored on
            // the line.
            et_discount1_pl.setText(String.valueOf(dataUtil.getInt("SELECTED_CUSTOMER_DSCTOG1_C",0)));
            et_discount2_pl.setText(String.valueOf(dataUtil.getInt("SELECTED_CUSTOMER_DSCTOG2_C",0)));

            companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
            selectedCustomerType = (byte) dataUtil.getInt("SELECTED_CUSTOMER_TYPE", -1);
            selectedOrderType = (byte) dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
            configVatDefault = dataUtil.getFloat("CONFIG_VAT_DEFAULT", (float) -1.0);
            configVatSpecial = dataUtil.getFloat("CONFIG_VAT_SPECIAL", (float) -1.0);
            configSaleCondition = dataUtil.getFloat("CONFIG_SALE_CONDITION", (float) -1.0);
            discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
            discountLimitedCheck = (byte) dataUtil.getInt(
                    "COMPANY_LIMITED_DISCOUNT", 0);
            compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);

            // Each selection code still at its "0" default shows a toast and closes the screen.
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting user code", Toast.LENGTH_LONG).show();
                finish();
            }

            if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting article code", Toast.LENGTH_LONG).show();
                finish();
            }

            if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting customer code", Toast.LENGTH_LONG).show();
                finish();
            }

            if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
                finish();
            }

            // Missing order type or an unknown VAT type returns from onCreate at once, so no view
            // setup below runs.
            if (selectedOrderType < 0) {
                Toast.makeText(this,
                        "Error getting selected order document type", Toast.LENGTH_LONG)
                        .show();
                finish();
                return;
            }

            if (companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO
                    && companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                Toast.makeText(this, "Error getting company vat type", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // SV companies need a customer type and positive VAT and sale-condition settings, all
            // of which MvUtil.calculateVatForSv consumes.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                if (selectedCustomerType < 0) {
                    Toast.makeText(this,
                            "Error getting selected customer type", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                if (configVatDefault <= (float) 0.0) {
                    Toast.makeText(this, "Error getting config vat default", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                if (configVatSpecial <= (float) 0.0) {
                    Toast.makeText(this, "Error getting config vat special", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                if (configSaleCondition <= (float) 0.0) {
                    Toast.makeText(this, "Error getting config sales condition", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }

        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "NumberFormatException", Toast.LENGTH_LONG).show();
            Toast.makeText(this, "NumberFormatException", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }



        // The delete button is shown because this screen always works on an existing line; its
        // handler is deleteArticle.
        btnDeleteArticle = findViewById(R.id.btn_borrar_article);
        btnDeleteArticle.setVisibility(View.VISIBLE);


        tvTotalBruto = (TextView) findViewById(R.id.et_add_article_total_gross);
        tvTotalDescuento = (TextView) findViewById(R.id.et_add_article_total_discount);
        tvTotalIva = (TextView) findViewById(R.id.et_add_article_iva_price);
        tvTotalImpoConsumo = (TextView) findViewById(R.id.et_add_article_total_impo);
        tvTotalNeto = (TextView) findViewById(R.id.et_total_add_article);
        etCantidad = (EditText)findViewById(R.id.et_cantidad_add_article);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);

        // With COMPANY_USE_DECIMAL set to 1 both quantity fields accept decimals; otherwise they
        // keep the layout's input type.
        if(compantUseDecimal == 1){
            etCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        tvAmountPromo = (TextView) findViewById(R.id.et_amount_add_article_promo);
        trAmountPromo = (TableRow) findViewById(R.id.tr_add_article_promo_amount);

        tvInventory = (TextView) findViewById(R.id.tvInventory);
        tvCounter = (EditText) findViewById(R.id.tvCounter);

        if(compantUseDecimal == 1){
            tvCounter.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Starts with the stock saved with the article selection; setupExisting replaces it with
        // the cellar stock or, when stock is enforced, with the product stock.
        tvInventory.setText(dataUtil.getString("SELECTED_ARTICLE_STOCK", ""));



        // The +/- buttons step the paid counter and the bonus counter by one.
        ImageView ivBtnAdd = (ImageView) findViewById(R.id.ivBtnAdd);
        ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });

        ImageView ivBtnDecrease = (ImageView) findViewById(R.id.ivBtnDecrease);
        ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });

        ImageView ivBtnAddBonus = (ImageView) findViewById(R.id.ivBtnAddBonus);
        ivBtnAddBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCountBonus();
            }
        });

        ImageView ivBtnDecreaseBonus = (ImageView) findViewById(R.id.ivBtnDecreaseBonus);
        ivBtnDecreaseBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCountBonus();
            }
        });


        // The cursor stays hidden until the field is tapped and is hidden again by the +/-
        // buttons.
        tvCounter.setCursorVisible(false);
        tvCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvCounter.setCursorVisible(true);
            }
        });
        tvCounter.setOnEditorActionListener(new DoneOnEditorActionListener());

        // Reprices on every keystroke; an entry that cannot be parsed, such as a cleared field,
        // makes calculatePrice zero every total.
        tvCounter.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }
        });


        // The bonus counter panel starts hidden and then follows bonusVisible.
        final RelativeLayout bonusbtns=(RelativeLayout) findViewById(R.id.rlCountButtonsBonus);
        bonusbtns.setVisibility(View.GONE);

        tvCounterBonus = (EditText) findViewById(R.id.tvCounterBonus);
        checkBonus = (CheckBox)findViewById(R.id.checkBonus);
        // Toggles on bonusVisible rather than isChecked, so each change of the box flips the
        // panel. setChecked(true) in setupExisting, when it changes the box, shows the panel;
        // hiding it resets the bonus count to "0", which makes modifyOrDelete skip bonus saving.
        checkBonus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(bonusVisible == false) {
                    bonusbtns.setVisibility(View.VISIBLE);
                    bonusVisible = true;
                }else{
                    bonusbtns.setVisibility(View.GONE);
                    bonusVisible = false;
                    tvCounterBonus.setText("0");
                }

            }
        });

        // Without discount_jirafa the whole discount block is hidden. With it, only the manual and
        // total-discount blocks are hidden and the count buttons are set to 110 dp, converted to
        // pixels for the screen density.
        if(discount_jirafa == 0){
            content_discount = (RelativeLayout) findViewById(R.id.content_discount);
            content_discount.setVisibility(View.GONE);
        }else{
            content_discountManual = (LinearLayout) findViewById(R.id.content_discountManual);
            content_porcdiscount = (RelativeLayout) findViewById(R.id.content_porcdiscount);
            content_totaldiscount = (RelativeLayout) findViewById(R.id.content_totaldiscount);
            View button = findViewById(R.id.rlCountButtons);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110,
                    getResources().getDisplayMetrics());
            button.getLayoutParams().width = px;

            content_discountManual.setVisibility(View.GONE);
            content_porcdiscount.setVisibility(View.GONE);
            content_totaldiscount.setVisibility(View.GONE);

        }


        // Runs before the discount watchers are attached, so setupExisting's own setText calls on
        // the discount fields do not fire them and it calls calculatePrice itself.
        setupExisting();


        // Both manual discount fields reprice once their text has changed.
        et_discount1.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                calculatePrice();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        et_discount2.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {

                calculatePrice();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


    }



    /**
     * Reads the counter, adds one and writes it back as a whole number, or as a double in decimal
     * mode; for example "3" becomes "4", and "2.5" becomes "3.5" in decimal mode. Unreadable text
     * counts as 0 and gives 1. The setText fires the counter watcher, so calculatePrice runs once
     * from it and once more at the end.
     */
    private void increaseCount() {
        tvCounter.setCursorVisible(false);
        // Sends the Done action to the counter's editor listener before the text is read.
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);


        this.current = 0;
        try {
            this.current = Double.parseDouble(tvCounter.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.current = this.current + 1;
        if(compantUseDecimal == 1){
            tvCounter.setText(String.valueOf(current));
        }else{
            tvCounter.setText(String.valueOf((long) current));
        }

        calculatePrice();
    }

    /**
     * Mirrors increaseCount but leaves an exact 0 untouched and skips repricing then. Stepping "1"
     * down to "0" gives calculatePrice a quantity of 0, which modifyOrDelete treats as a delete.
     */
    private void decreaseCount() {

        tvCounter.setCursorVisible(false);
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);

        this.current = 0;
        try {
            this.current = Double.parseDouble(tvCounter.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (this.current != 0.0) {
            this.current = this.current - 1;
            if(compantUseDecimal == 1){
                tvCounter.setText(String.valueOf(current));
            }else{
                tvCounter.setText(String.valueOf((long) current));
            }

            calculatePrice();
        }
    }


   /**
    * Loads the order, this article's line, its product, bonus line, promotion and discount into
    * fields, picks the base price, stock and VAT, fills the fixed labels, and finally preloads the
    * counters so calculatePrice fills the totals. A missing or invalid record shows a toast and
    * closes the screen. Must run after onCreate has read the settings and looked up the views,
    * since it uses both.
    */
   private void setupExisting() {
        order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        if (order == null) {
            Toast.makeText(this,
                    "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (order.getId() <= 0) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // In discount_jirafa mode the line is loaded by the id from the intent; otherwise by order
        // id and article code.
        if(discount_jirafa != 1){
            orderDetail = orderDetailDAO.getDetallePedidoByIdNumRef(order.getId(), codigoArticuloSeleccionado);

        }else{
            orderDetail = orderDetailDAO.getDetallePedidoByIdJ(idDetalle);
        }
        if (orderDetail == null) {
            Toast.makeText(this,
                    "Error getting order detail from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (orderDetail.getId() <= 0) {
            Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Log.i("prueba info", codigoArticuloSeleccionado + " y" + orderDetail.getCatalogo());

        try {
            // The product is looked up in the line's own catalog, not in the catalog currently
            // selected.
            product = productDAO.getOne(codigoArticuloSeleccionado, orderDetail.getCatalogo());
            if (product == null) {
                Toast.makeText(this, "Error getting article from db", Toast.LENGTH_LONG).show();
                finish();
            }

            // A stored bonus line checks the box, which through its listener shows the bonus
            // panel, and preloads its count as a whole number; for example 3.0 shows as 3.
            bonus = orderDetailDAO.getBonus(product.getCodigo(), codigoPedidoSeleccionado);

            if (bonus!=null)
            {
                checkBonus.setChecked(true);
                tvCounterBonus.setText("" + (long) bonus.getCant());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        try {
            PromotionDAO promotionDAO = new PromotionDAO(this);
            // Exactly one matching promotion is used; several or none leave an empty Promotion
            // with type 0, so calculatePrice adds no free units.
            List<Promotion> promotionList =
                    promotionDAO.listByProductAndCustomer(product.getCodigo(),
                            Long.parseLong(codigoClienteSeleccionado));
            if (promotionList != null && promotionList.size() > 0) {
                if (promotionList.size() > 1) {
                    Toast.makeText(this,
                            "Error: more than one promotion for this product/customer matching",
                            Toast.LENGTH_LONG).show();
                    promotion = new Promotion();
                    promotion.setTypeId(0);
                } else {
                    promotion = promotionList.get(0);

                    // Each known promotion type gets its label. For AMOUNT the two numbers are the
                    // minimum and the minimum plus the extra, so minimum 10 with extra 2 shows 10
                    // and 12. An unknown type falls back to type 0.
                    if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                        TextView idPromotion = (TextView) findViewById(R.id.idPromotion);
                        idPromotion.setVisibility(View.VISIBLE);
                        idPromotion.setText(getString(R.string.product_in_promotion_amount, promotion.getMinimumAmount(), promotion.getMinimumAmount() + promotion.getExtraAmount()));
                    } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                        TextView idPromotion = (TextView) findViewById(R.id.idPromotion);
                        idPromotion.setVisibility(View.VISIBLE);
                        idPromotion.setText(getString(R.string.product_in_promotion_price, decimalFormat.format((promotion.getPrice())) ));
                    } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                        TextView idPromotion = (TextView) findViewById(R.id.idPromotion);
                        idPromotion.setVisibility(View.VISIBLE);
                        idPromotion.setText(getString(R.string.product_in_promotion_amount_price, promotion.getMinimumAmount(), promotion.getMinimumAmount() + promotion.getExtraAmount(), decimalFormat.format((promotion.getPrice()))));
                    } else {
                        Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
                        promotion = new Promotion();
                        promotion.setTypeId(0);
                    }
                }
            } else {
                promotion = new Promotion();
                promotion.setTypeId(0);
            }

            // The discount is looked up with a quantity of 0.0. One match is used, no match gives
            // rate 0.0, and several give a fresh Discount whose rate is not set here.
            DiscountDAO discountDAO = new DiscountDAO(this);
            List<Discount> discountList =
                    discountDAO.listByProductAndCustomer(product.getCodigo(),
                            Long.parseLong(codigoClienteSeleccionado), 0.0);
            if (discountList != null && discountList.size() > 0) {
                if (discountList.size() > 1) {
                    Toast.makeText(this,
                            "Error: more than one discountRate for this product/customer matching",
                            Toast.LENGTH_LONG).show();
                    discountRate = new Discount();
                } else {
                    discountRate = discountList.get(0);
                }
            } else {
                discountRate = new Discount();
                discountRate.setDiscountRate(0.0);
            }

            // orderDetailAP starts as a blank holder with type 0, quantity 0 and total 0, and is
            // replaced below when a stored free-units line exists.
            oldPromotionType = 0;
            orderDetailAP = new OrderDetail();
            orderDetailAP.setPromotionType(0);
            orderDetailAP.setCant(0.0);
            orderDetailAP.setT_ref(0);

            // A line already priced by a PRICE promotion needs that promotion to still match,
            // otherwise the screen closes; oldPromotionType is then set to the literal 2.
            if(orderDetail.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {

                if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                    oldPromotionType = 2;
                } else {
                    Toast.makeText(this, "Error: promotion does not match", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

            }else {
                // Otherwise the stored free-units line for this order and product decides
                // oldPromotionType, which is 0 when the lookup gives null or an id of 0.
                orderDetailAP = orderDetailDAO.getOneByOrderAndReferenceWithAP(order.getId(),
                        product.getCodigo());

                if (orderDetailAP == null || orderDetailAP.getId() == 0) {
                    oldPromotionType = 0;
                } else {
                    oldPromotionType = orderDetailAP.getPromotionType();
                }
            }

            TextView tvPrice = (TextView) findViewById(R.id.et_precio_add_article);
            tvPrice.setText(decimalFormat.format(product.getPrecioLista()));

            tvPricePromo = (TextView) findViewById(R.id.et_precio_add_article_promo);
            trPricePromo = (TableRow) findViewById(R.id.tr_add_article_promo_price);

            // A PRICE-type line keeps the promotion price as basePrice and shows it; every other
            // case starts from the list price, and calculatePrice may switch to the promotion
            // price for MIXED.
            if(oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                basePrice = promotion.getPrice();

                trPricePromo.setVisibility(View.VISIBLE);
                tvPricePromo.setText(decimalFormat.format(basePrice));

            }else {
                if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    basePrice = product.getPrecioLista();
                } else {
                    basePrice = product.getPrecioLista();
                }
            }

            // A negative price, like a negative stock below, returns from setupExisting early, so
            // the totals are not reset and the counters are not preloaded.
            if (basePrice < 0.0) {
                Toast.makeText(this, "Error negative price", Toast.LENGTH_LONG).show();
                return;
            }

            tvDiscounRate = (TextView) findViewById(R.id.et_discount_add_article2);
            trDiscounRate = (TableRow) findViewById(R.id.discount_add_article2);

            // The discount row is shown only for a positive rate.
            if (discountRate.getDiscountRate() > 0.0) {
                trDiscounRate.setVisibility(View.VISIBLE);
                tvDiscounRate.setText(decimalFormat.format(discountRate.getDiscountRate()));
            }


            stock = product.getStock();

            // With multi-cellar on, stock comes from the cellar stored on the line, passed to the
            // DAO as a string.
            this.multiCellarCheck = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);

            if(multiCellarCheck >= 1){

                CellarProductDAO cellarDAO = new CellarProductDAO(context);
                stock = cellarDAO.getCellarStock(product.getIdProduct(), orderDetail.getCellarid()+"");

                tvInventory = (TextView) findViewById(R.id.tvInventory);
                tvInventory.setText(String.valueOf(stock));
            }

            // Stock is checked and shown here only when COMPANY_NOT_INVENTORY is 0.
            if (companyNotInventory == 0) {
                if (stock < 0.0) {
                    Toast.makeText(this, "Error negative stock", Toast.LENGTH_SHORT).show();
                    return;
                }

                tvInventory = (TextView) findViewById(R.id.tvInventory);
                tvInventory.setText(String.valueOf(stock));
            }

            tvVAT = (TextView) findViewById(R.id.et_add_article_iva);
            // CO companies take VAT straight from the product and close on a negative value; SV
            // companies get their percent in calculatePrice.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO) {

                vatPercentForProduct = product.getIva();
                if (vatPercentForProduct < 0.0) {
                    finish();
                    return;
                }

                // Percent and stock labels use US number formatting, unlike money fields, which
                // use decimalFormat.
                tvVAT.setText(NumberFormat.getNumberInstance(Locale.US)
                        .format(vatPercentForProduct));

                tvVAT.setBackgroundColor(Color.WHITE);
            }



            TextView tvCodigo = (TextView) findViewById(R.id.et_codigo_add_article);
            tvCodigo.setText(product.getCodigo());

            TextView tvNombreProd = (TextView) findViewById(R.id.et_nombre_add_article);
            tvNombreProd.setText(product.getNombre());

            TextView tvMeasureUnit = (TextView) findViewById(R.id.et_measure_unit_add_article);
            tvMeasureUnit.setText(product.getMeasureUnit());

            TextView tvStock = (TextView) findViewById(R.id.et_stock_add_article1);
            tvStock.setText(NumberFormat.getNumberInstance(Locale.US).format(stock));


            TextView tvDiscount = (TextView)findViewById(R.id.et_discount_add_article);
            tvDiscount.setText(NumberFormat.getNumberInstance(Locale.US)
                    .format(product.getDescuento()));

            TextView tvImpoConsumo = (TextView) findViewById(R.id.et_add_article_impoc);
            tvImpoConsumo.setText(NumberFormat.getNumberInstance(Locale.US)
                    .format(product.getImpuestoConsumo()));

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }


        // Totals are zeroed and the net shows the line's stored total until the counter preload
        // below runs calculatePrice and replaces it.
        this.tvTotalBruto.setText(decimalFormat.format(0L));
        this.tvTotalDescuento.setText(decimalFormat.format(0L));
        this.tvTotalIva.setText(decimalFormat.format(0L));
        this.tvTotalImpoConsumo.setText(decimalFormat.format(0L));
        this.tvTotalNeto.setText(decimalFormat.format(0L));
        this.tvTotal.setText(decimalFormat.format(0L));
        this.tvSubtotal.setText(decimalFormat.format(0L));

        this.tvTotalNeto.setText(decimalFormat.format(orderDetail.getT_ref()));

        // etCantidad gets its repricing watcher only here, once all records are loaded.
        etCantidad.addTextChangedListener(new TextWatcher(){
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

       try{

           // Setting this text fires the counter watcher and so runs calculatePrice. In decimal
           // mode the preload is getCant, the paid units only, without the free units in qty.
           if (compantUseDecimal == 0) {
               this.tvCounter.setText(String.valueOf((int) orderDetail.getCant()));
           }else{
               this.tvCounter.setText(String.valueOf(orderDetail.getCant()));
           }

           // The stored manual and customer percentages replace the field values; the discount
           // watchers are not attached yet, so calculatePrice is called explicitly below.
           if(discount_jirafa == 1){
               et_discount1.setText(""+orderDetail.getdsct1_jirafa());
               et_discount2.setText(""+orderDetail.getdsct2_jirafa());
               et_discount1_pl.setText(""+orderDetail.getDSCTOG1_C());
               et_discount2_pl.setText(""+orderDetail.getDSCTOG2_C());

               Log.i("prueba check", ""+orderDetail.getBonus());
               // setChecked notifies the listener only when the state changes, so a box already
               // matching the stored flag is left as is; unchecking a box that a stored bonus line
               // had checked hides the panel and resets the bonus count to "0".
               if (orderDetail.getBonus() == 0){
                   checkBonus.setChecked(false);
               }else{
                   checkBonus.setChecked(true);
               }

               calculatePrice();
           }

       }catch(Exception ex){
            Log.i("prueba", ex.getMessage());
            ex.printStackTrace();
            Toast.makeText(this, "Exception 415", Toast.LENGTH_LONG).show();
            return;
        }

    }


    /**
     * Saves the state left by calculatePrice once the user confirms. It checks the limits, sets
     * the order's VAT, then either updates this line and its free-units and bonus lines when
     * enteredAmount is not 0, or deletes the line, its free-units line and, when nothing else
     * remains, the order. Most branches end in updateOtherDetails or finish.
     */
    public void modifyOrDelete(){
        if (discount_jirafa==1){
            // In discount_jirafa mode each manual percent may be at most 10 and their sum,
            // truncated to int, at most 20; for example 10 and 10.5 is refused by the first check.
            int sum = (int)(por1+por2);
            if(por1 > 10 || por2 >10){
                Toast toastErrorValidateData;
                toastErrorValidateData = Toast.makeText(this,
                        R.string.discount_validation, Toast.LENGTH_LONG);
                toastErrorValidateData.show();
                return;
            }
            if(sum>20){
                Toast toastErrorValidateData;
                toastErrorValidateData = Toast.makeText(this,
                        R.string.discount_validation2, Toast.LENGTH_LONG);
                toastErrorValidateData.show();
                return;
            }
        }
        String fecha;
        try{
            // Timestamp in the device's default locale, stored on every line saved here.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            fecha = dateFormat.format(new Date());
        }catch(Exception ex){
            ex.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
            return;
        }

        if(this.enteredAmount < 0){
            Toast.makeText(this,
                    getString(R.string.msg_invalid_amount),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (this.netTotalOnlyPaid < 0.0) {
            Toast.makeText(this,
                    "Error  negative values",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Paid plus free units must fit the stock; for example stock 10 with 9 typed and 2 free
        // gives 11, which is refused.
        if(companyNotInventory == 0){
            if ((this.enteredAmount + this.finalExtraAmount) > stock) {
                Toast.makeText(this,
                        getString(R.string.msg_no_stock),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (this.order.getId() <= 0) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        if (this.orderDetail == null || this.orderDetail.getId() <= 0) {
            Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            return;
        }

        // The previous order VAT is kept so updateOtherDetails can skip repricing when the percent
        // has not changed.
        double oldVatPercent = this.order.getVatPercent();
        this.order.setVatPercent(this.vatPercentForProduct);
        // The order is saved before any line; if that save fails, no line is touched.
        if (orderDAO.update(this.order)) {

            // A quantity of 0, from the delete prompt or a typed 0, takes the delete branch
            // further down.
            if (this.enteredAmount != 0) {
                // cant keeps only the paid units while qty below adds the free units; T_ref and
                // T_bruto take the All totals.
                this.orderDetail.setCant(this.enteredAmount);
                this.orderDetail.setT_ref(netTotalAll);
                this.orderDetail.setFecha(fecha);
                this.orderDetail.setT_bruto(totalWithDiscountAll);
                this.orderDetail.setManDiscount(manDiscount);
                this.orderDetail.setIva(ivaTotalAll);
                if (discount_jirafa==1) {


                    if (bonus_jirafa) {
                        this.orderDetail.setBonus(1);
                    } else{
                        this.orderDetail.setBonus(0);
                    }

                    this.orderDetail.setdiscount_jirafa(1);
                }
                // The manual percentages are written in both modes; outside discount_jirafa they
                // stay 0, because only that mode of calculatePrice sets them.
                this.orderDetail.setdsct1_jirafa(por1);
                this.orderDetail.setdsct2_jirafa(por2);
                this.orderDetail.setVatPercent(this.vatPercentForProduct);

                this.orderDetail.setQty((this.enteredAmount + this.finalExtraAmount));

                if (this.orderDetailDAO.update(this.orderDetail)) {

                    // A free-units line already exists: it is updated with zero money while free
                    // units are still earned, and deleted when they drop to 0 unless a bonus line
                    // exists.
                    if (this.oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                            || this.oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                        if (this.finalExtraAmount > 0) {
                            this.orderDetailAP.setCant(this.finalExtraAmount);
                            this.orderDetailAP.setT_ref(0);
                            this.orderDetailAP.setFecha(fecha);
                            this.orderDetailAP.setT_bruto(0);
                            this.orderDetailAP.setIva(0);
                            this.orderDetailAP.setVatPercent(this.vatPercentForProduct);
                            this.orderDetailAP.setQty(this.finalExtraAmount);
                            this.orderDetailAP.setManDiscount(this.manDiscount);

                            if (!this.orderDetailDAO.update(orderDetailAP)) {

                                Toast.makeText(this, "Error adding order detail (promotion negative)",
                                        Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }

                        } else{
                            if(bonus == null) {
                                if (!orderDetailDAO.deleteDetallePedidoById(this.orderDetailAP.getId())) {

                                    Toast.makeText(this, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                    finish();
                                    return;
                                }
                            }
                        }
                    } else {
                        // No free-units line yet: one is created with price, totals and VAT amount
                        // at 0 and the current promotion's type, but only when free units are
                        // earned.
                        if (this.finalExtraAmount > 0) {
                            this.orderDetailAP = new OrderDetail();
                            this.orderDetailAP.setCant(this.finalExtraAmount);
                            this.orderDetailAP.setEp_id(order.getId());
                            this.orderDetailAP.setCod_ref(codigoArticuloSeleccionado);
                            this.orderDetailAP.setT_ref(0);
                            this.orderDetailAP.setEstado(false);
                            this.orderDetailAP.setFecha(fecha);
                            this.orderDetailAP.setFactor(0);
                            this.orderDetailAP.setPrecio(0);
                            this.orderDetailAP.setIva(0);
                            this.orderDetailAP.setEmbalaje("0");
                            this.orderDetailAP.setT_bruto(0);
                            this.orderDetailAP.setDescuento(product.getDescuento());
                            this.orderDetailAP.setPromotionType(promotion.getTypeId());
                            this.orderDetailAP.setVatPercent(this.vatPercentForProduct);
                            this.orderDetailAP.setManDiscount(this.manDiscount);
                            this.orderDetailAP.setCatalogo(order.getCatalogo());

                            if (!orderDetailDAO.guardar(this.orderDetailAP)) {

                                Toast.makeText(this, "Error adding order detail (promotion negative)",
                                        Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        }
                    }


                    // A bonus count other than "0" adds a bonus line or updates the stored one;
                    // the count must parse as a whole number.
                    if(!tvCounterBonus.getText().toString().equals("0")) {

                        if (bonus == null) {
                            addDetailBonus(fecha, oldVatPercent);
                        }else{
                            try {
                                bonus.setCant(Long.parseLong(tvCounterBonus.getText().toString()));
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                                Toast.makeText(this, getString(R.string.msg_invalid_amount),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            orderDetailDAO.update(bonus);
                        }
                        updateOtherDetails(order.getId(), orderDetail.getCod_ref(),
                                oldVatPercent, this.order.getVatPercent());
                    }

                    updateOtherDetails(order.getId(), orderDetail.getCod_ref(),
                            oldVatPercent, this.order.getVatPercent());

                } else {

                    Toast.makeText(this, "Error modifiying article", Toast.LENGTH_LONG).show();
                    Log.e(this.claseName, "Pedidos : Error al modificar el detalle order ");
                    finish();
                }

            } else {
                // Delete branch: the line is removed first and, for AMOUNT or MIXED, its
                // free-units line as well.
                int detalleId = this.orderDetail.getId();
                // The count is taken before the deletion and drops a deleted free-units line, so a
                // count of 1 means the deleted line was the only one in the order.
                int count = orderDetailDAO.countAll(orderDetail.getEp_id());
                if (!orderDetailDAO.deleteDetallePedidoById(detalleId)) {
                    Toast.makeText(this, "Error deleting article",
                            Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                if (this.oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                        || this.oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    if (!orderDetailDAO.deleteDetallePedidoById(this.orderDetailAP.getId())) {

                        Toast.makeText(this, "Error deleting order detail (promotion negative)",
                                Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    count--;
                }

                // The order's remaining gross total, read from the DAO after the deletions.
                double netTotal = 0.0;
                try {
                    netTotal = orderDetailDAO.getOrderTotalGrossExceptOneDetail(
                            this.order.getId(), "");
                } catch (Exception ex) {
                    Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG)
                            .show();
                    ex.printStackTrace();
                    finish();
                    return;
                }

                // The order itself is removed only when no value remains and the deleted line was
                // its last. For example a paid line plus its free-units line counts 2, reduced to
                // 1 above, so the order goes; the done dialog then leads to the cart.
                if (netTotal <= 0.0 && count == 1) {
                    if (!orderDAO.borrarRegistrosbyId(String.valueOf(this.order.getId()))) {
                        Log.e(this.claseName, "error borrado last order");
                        Toast.makeText(this, "Error deleting last order", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }

                    showDialogAddedOk(getString(R.string.msg_article_deleted_ok), "");
                } else {
                    // For SV companies the VAT percent is recomputed with a gross of 0 and the
                    // other lines are repriced with it; other VAT types just close.
                    if (this.companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                        double pctVAT = MvUtil.calculateVatForSv(order.getId(), 0,
                                        product.getCodigo(), context,
                                        companyVatType, this.product.getIva(), tvVAT,
                                        selectedOrderType, configVatDefault,
                                        selectedCustomerType, orderDetailDAO,
                                        configSaleCondition, configVatSpecial);

                        if (pctVAT < 0.0) {
                            finish();
                            return;
                        }

                       updateOtherDetails(order.getId(), orderDetail.getCod_ref(), oldVatPercent, pctVAT);


                    }
                    finish();
                }

            }

        } else {
            Toast.makeText(this, "Error updating order in db", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Reprices every other line of the order for a new VAT percent and closes the screen. Needs a
     * selected catalog other than "0", which it also writes onto each repriced line; without one
     * it shows a toast and leaves the screen open.
     */
    private void updateOtherDetails(int orderId, String code, double oldVatPercent, double newVatPercent){
        String catalogCode;
        try {
            catalogCode = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (!catalogCode.equalsIgnoreCase("0")) {
                // Created ok
                Toast.makeText(this, getString(R.string.msg_article_added_ok), Toast.LENGTH_SHORT).show();

                    // For VAT types other than 2 this returns result code 2 with "result" true.
                    // It then stops without repricing the other lines.
                    if(companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                        dataUtil.putString("TOP_ARTICLE_SELECTED", "");
                        dataUtil.savePreferences();
                        Toast.makeText(this, getString(R.string.msg_article_added_ok) + dataUtil.getString("TOP_ARTICLE_SELECTED", " Hola "), Toast.LENGTH_SHORT).show();

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result",true);
                        setResult(2,returnIntent);
                        finish();
                        return;
                    }


                    // An unchanged percent needs no repricing, so the screen closes here.
                    if(newVatPercent == oldVatPercent) {
                        Toast.makeText(this, getString(R.string.msg_article_added_ok), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    // The order's other lines, selected by the DAO with the order id and this
                    // article code.
                    List<OrderDetail> detailList =
                            orderDetailDAO.listByOrderIdExceptOneDetail(orderId, code);
                    if (detailList != null && detailList.size() > 0) {

                        // Recalculate the remaining details with the new VAT percent
                        for (OrderDetail detail : detailList) {
                            // Each line is repriced with its own product and its own discount
                            Product lineProduct = productDAO.getOne(detail.getCod_ref(), detail.getCatalogo());
                            // A discount applies only when the lookup, made with the line's cant,
                            // returns exactly one match; a missing product counts as an
                            // impoconsumo of 0.
                            List<Discount> lineDiscounts = new DiscountDAO(this).listByProductAndCustomer(detail.getCod_ref(),
                                    Long.parseLong(codigoClienteSeleccionado), detail.getCant());
                            Discount lineDiscount = lineDiscounts.size() == 1 ? lineDiscounts.get(0) : new Discount();
                            double lineImpoConsumo = lineProduct != null ? lineProduct.getImpuestoConsumo() : 0.0;
                            double t_bruto;
                            // Gross uses cant, the paid units, for whole-number companies and qty,
                            // paid plus free, in decimal mode.
                            if(compantUseDecimal == 0){
                                t_bruto = detail.getCant() * detail.getPrecio();
                            }else{
                                t_bruto = detail.getQty() * detail.getPrecio();
                            }

                            // The line's own discount rate applies only when the line's quantity
                            // lies strictly between the minimum and maximum. For example, with
                            // minimum 5, maximum 20 and cant 10, a 10 percent rate turns a gross
                            // of 1000 into 900.
                            double tOnlyPaid = t_bruto - (lineDiscount.getMin_discount()
                                    < detail.getCant() &&
                                    lineDiscount.getMax_discount() > detail.getCant() ?
                                    t_bruto * (lineDiscount.getDiscountRate() / 100) : 0);

                            // The VAT percent goes through float, as in calculatePrice; for
                            // example 900 at 13 percent adds 117.
                            double ivaAmount = (tOnlyPaid * ((float) newVatPercent / 100));
                            double impoConsumo = 0.0;

                            // Impoconsumo applies only to lines with a non-negative price, per
                            // unit of cant or qty; 10 units at 5 add 50, so the example line nets
                            // 900 + 117 + 50 = 1067.
                            if(compantUseDecimal == 0){
                                if (detail.getPrecio() >= 0.0) {
                                    // Impoconsumo for each line uses the product of that line.
                                    impoConsumo = detail.getCant() * lineImpoConsumo;
                                }
                            }else{
                                if (detail.getPrecio() >= 0.0) {
                                    impoConsumo = detail.getQty() * lineImpoConsumo;
                                }
                            }

                            double newNet = tOnlyPaid + ivaAmount + impoConsumo;
                            // Only lines without a promotion get new money values; lines of any
                            // other promotion type keep theirs but still take the new VAT percent
                            // and the current catalog.
                            if (detail.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_NONE) {
                                detail.setT_bruto(t_bruto);
                                detail.setIva(ivaAmount);
                                detail.setT_ref(newNet);
                            }
                            detail.setVatPercent(newVatPercent);
                            System.out.println("update some: "+ newNet);
                            detail.setCatalogo(catalogCode);
                            // A failed update stops the loop and closes the screen, leaving the
                            // lines already processed updated.
                            if (!orderDetailDAO.updateSome(detail)) {
                                Toast.makeText(this, "Error updating detail with id: " +
                                                detail.getCod_ref(), Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                                return;
                            }

                        }
                        finish();
                    } else {
                        Toast.makeText(this, getString(R.string.msg_article_added_ok), Toast.LENGTH_SHORT).show();
                        finish();
                    }
            } else {
                Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception updating details", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Shows the shared dialog with one button. The title is always the attention string; titulo
     * and mensaje go into the body, separated by a blank line. OK opens the shopping cart and
     * closes this screen.
     */
    private void showDialogAddedOk(String titulo, String mensaje) {
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView icAlert = (ImageView) dialogC.findViewById(R.id.icAlert);
        icAlert.setImageResource(R.drawable.ic_important);
        TextView title = (TextView) dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView txtInfo = (TextView) dialogC.findViewById(R.id.txtinfo);
        txtInfo.setText(titulo + "\n\n" + mensaje);

        Button okBtn = (Button) dialogC.findViewById(R.id.btn1);
        okBtn.setText(context.getString(R.string.confirm_ok));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
                startActivity(new Intent(getApplicationContext(), ShoppingCartActivity.class));
                finish();
            }
        });


        dialogC.show();
    }

    /**
     * Click handler for the delete button; asks for confirmation first.
     */
    public void deleteArticle(View view){
        askDelete();
    }

    /**
     * okBtn holds the btn_cancel view, labelled No, and only cancels; cancelBtn holds btn_ok,
     * labelled Yes, and deletes.
     */
    private void askDelete() {
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView title = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        title.setText(context.getString(R.string.ask_delete_article));
        Button okBtn = (Button) dialogC.findViewById(R.id.btn_cancel);
        okBtn.setText(getString(R.string.confirm_no));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.cancel();
            }
        });

        Button cancelBtn = (Button) dialogC.findViewById(R.id.btn_ok);
        cancelBtn.setText(getString(R.string.confirm_yes));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
                // Zeroing the paid quantity and net makes modifyOrDelete take its delete branch
                // and pass its negative-value checks.
                enteredAmount = 0.0;
                eAmount = new BigDecimal(0);
                netTotalOnlyPaid = 0.0;
                modifyOrDelete();
            }
        });
        dialogC.show();
    }

    /**
     * Click handler for saving; after confirmation it saves whatever calculatePrice last computed.
     */
    public void agregar(View view) {
        askAdd();
    }

    private void askAdd() {
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView title = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        title.setText(context.getString(R.string.ask_modify_article));
        Button okBtn = (Button) dialogC.findViewById(R.id.btn_cancel);
        okBtn.setText(getString(R.string.confirm_no));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.cancel();
            }
        });

        Button cancelBtn = (Button) dialogC.findViewById(R.id.btn_ok);
        cancelBtn.setText(getString(R.string.confirm_yes));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogC.dismiss();
                modifyOrDelete();
            }
        });
        dialogC.show();
    }

    /**
     * Leaves without saving anything.
     */
    public void cancelar(View view) {
        finish();
    }

    /**
     * Manual discount percentages typed by the user, read by calculatePrice as por1 and por2.
     */
    private EditText et_discount1;
    private EditText et_discount2;
    private RelativeLayout content_discount;
    private RelativeLayout content_totaldiscount;
    private RelativeLayout content_porcdiscount;
    private LinearLayout content_discountManual;
    /**
     * Customer discount percentages shown as labels, read by calculatePrice as por3 and por4.
     */
    private TextView et_discount1_pl;
    private TextView et_discount2_pl;
    /**
     * Last percentages parsed by calculatePrice in discount_jirafa mode. modifyOrDelete checks and
     * saves por1 and por2, and addDetailBonus saves all four on the bonus line.
     */
    private double por1 = 0;
    private double por2 = 0;
    private double por3 = 0;
    private double por4 = 0;

    /**
     * Derives every quantity and total from tvCounter, basePrice, the discount rate, VAT and
     * impoconsumo, stores them in fields for modifyOrDelete and shows them. Any parse or other
     * failure zeroes every amount and display, so a blank counter reads as a quantity of 0.
     */
    private void calculatePrice() {
        double totalDiscount = 0.0;
        try {
            // enteredDiscount is zeroed on each call, so totalMin below is 0, the shown discount
            // is the rate discount alone, and the net is not scaled.
            enteredDiscount = 0.0f;
            manDiscount = 0.0;
            this.enteredAmount = Double.parseDouble(tvCounter.getText().toString());
            this.finalExtraAmount = 0;
            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                    || promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                // Free units are whole multiples of the minimum times the extra; 25 typed with
                // minimum 10 and extra 2 gives floor(2.5) = 2, so 4 free.
                this.finalExtraAmount = (long) Math.floor(this.enteredAmount / promotion.getMinimumAmount()) * promotion.getExtraAmount();

                // MIXED uses the promotion price only while free units are earned and goes back to
                // the list price otherwise.
                if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    if (finalExtraAmount > 0) {
                        basePrice = promotion.getPrice();
                        trPricePromo.setVisibility(View.VISIBLE);
                        tvPricePromo.setText(decimalFormat.format(basePrice));
                    } else {
                        basePrice = product.getPrecioLista();
                        trPricePromo.setVisibility(View.GONE);
                        tvPricePromo.setText("0");
                    }
                }
            }

            double totalGross = this.enteredAmount * basePrice;
            // SV VAT depends on the order and on this gross, so it is recomputed on each change; a
            // negative result closes the screen.
            if (this.companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                vatPercentForProduct = MvUtil.calculateVatForSv(order.getId(), totalGross, product.getCodigo(),
                        context, companyVatType, product.getIva(), tvVAT, selectedOrderType,
                        configVatDefault, selectedCustomerType, orderDetailDAO, configSaleCondition, configVatSpecial);
                if (vatPercentForProduct < 0.0) {
                    finish();
                    return;
                }
            }


            // Worked example with rate 10, VAT 19 and impoconsumo 5: 10 units at 100 give gross
            // 1000, a discount of 100, 900 after it, VAT 171, impoconsumo 50 and a net of 1121.
            double rateDiscount = totalGross * (discountRate.getDiscountRate() / 100);
            totalWithDiscountOnlyPaid = totalGross - rateDiscount;

            ivaTotalOnlyPaid = totalWithDiscountOnlyPaid * ((float) vatPercentForProduct / 100);


            double impoConsumo1 = this.enteredAmount * product.getImpuestoConsumo();
            netTotalOnlyPaid = totalWithDiscountOnlyPaid + ivaTotalOnlyPaid + impoConsumo1;

            double totalMin = (netTotalOnlyPaid * enteredDiscount);
            totalDiscount = rateDiscount + totalMin;

            this.tvTotalBruto.setText(decimalFormat.format(totalGross));
            this.tvTotalDescuento.setText(decimalFormat.format(totalDiscount));
            this.tvTotalIva.setText(decimalFormat.format(ivaTotalOnlyPaid));
            this.tvTotalImpoConsumo.setText(decimalFormat.format(impoConsumo1));

            netTotalOnlyPaid = netTotalOnlyPaid * (1.0f - enteredDiscount);

            if (discount_jirafa==1) {
                // Two chained manual discounts, then the customer discount
                por3 = (!et_discount1_pl.getText().toString().matches("") ? Double.parseDouble(et_discount1_pl.getText().toString()) : 0);
                por4 = (!et_discount2_pl.getText().toString().matches("") ? Double.parseDouble(et_discount2_pl.getText().toString()) : 0);
                por1 = (!et_discount1.getText().toString().matches("") ? Double.parseDouble(et_discount1.getText().toString()) : 0);
                por2 = (!et_discount2.getText().toString().matches("") ? Double.parseDouble(et_discount2.getText().toString()) : 0);
                // Each manual percent applies to the result of the previous one, then the first
                // customer percent comes off. For example 900 with 10 and 5 gives 810 and then
                // 769.5, and a customer 2 percent removes 15.39, leaving a subtotal of 754.11.
                Double c1 = totalWithDiscountOnlyPaid * (1.0-por1/100);
                Double c2 = c1 * (1.0 - por2/100.0);
                Double d1 = c2 * por3 / 100;
                Double d2 = d1 * por4 / 100;
                Double mad1 = totalWithDiscountOnlyPaid - c1;
                Double mad2 = c1 - c2;
                Double  totalManualDiscount = mad1 + mad2;
                Double subtotal = (c2 - d1);
                // VAT is recomputed on that subtotal and the net is subtotal plus VAT, without
                // impoconsumo; manDiscount keeps the two manual cuts, 90 + 40.5 = 130.5 in the
                // example.
                Double ivaTotal = subtotal  * vatPercentForProduct / 100;
                Log.i("prueba descL", totalManualDiscount.toString());
                tvTotalIva.setText(decimalFormat.format(ivaTotal));
                ivaTotalOnlyPaid = ivaTotal;
                Log.i("prueba", totalWithDiscountAll+ " - "+subtotal+" = "+(totalWithDiscountAll - subtotal));
                manDiscount = totalManualDiscount;
                netTotalOnlyPaid = subtotal + ivaTotal;
            }

            // With bonus_jirafa the net becomes the VAT amount alone, and gross and subtotal show
            // a fixed "0,00".
            if (bonus_jirafa == false) {
                tvTotalNeto.setText(decimalFormat.format(netTotalOnlyPaid));
                tvTotal.setText(decimalFormat.format(netTotalOnlyPaid));
                tvSubtotal.setText(decimalFormat.format(netTotalOnlyPaid));
            } else {

                tvTotalNeto.setText(decimalFormat.format(ivaTotalOnlyPaid));
                tvTotal.setText(decimalFormat.format(ivaTotalOnlyPaid));
                tvSubtotal.setText("0,00");
                tvTotalBruto.setText("0,00");

                netTotalOnlyPaid = ivaTotalOnlyPaid;
            }

            // With free units, the All totals charge the paid units only but add impoconsumo on
            // paid plus free units; 25 paid and 4 free at 100, no discount, VAT 19 and impoconsumo
            // 5 give 2500 + 475 + 145 = 3120. They are rebuilt from enteredAmount and basePrice,
            // so the discount_jirafa cuts do not enter them.
            if (this.finalExtraAmount > 0) {

                this.trAmountPromo.setVisibility(View.VISIBLE);
                this.tvAmountPromo.setText("" + this.finalExtraAmount);

                // The OnlyPromo totals value the free units with the same price, rate discount and
                // VAT as the paid units.
                totalWithDiscountOnlyPromo = finalExtraAmount * basePrice;
                totalWithDiscountOnlyPromo = totalWithDiscountOnlyPromo - (totalWithDiscountOnlyPromo * (discountRate.getDiscountRate() / 100));

                ivaTotalOnlyPromo = totalWithDiscountOnlyPromo * ((float)vatPercentForProduct / 100);
                double impoConsumo2 = ((double)this.finalExtraAmount * product.getImpuestoConsumo());

                netTotalOnlyPromo = totalWithDiscountOnlyPromo + ivaTotalOnlyPromo + impoConsumo2;

                totalWithDiscountAll = (this.enteredAmount * basePrice);
                totalWithDiscountAll = totalWithDiscountAll - (totalWithDiscountAll * (discountRate.getDiscountRate() / 100));


                ivaTotalAll = totalWithDiscountAll * ((float)vatPercentForProduct / 100);

                double impoConsumo3 = ((this.enteredAmount + (double)this.finalExtraAmount) * product.getImpuestoConsumo());

                netTotalAll = totalWithDiscountAll + ivaTotalAll + impoConsumo3;

            } else {
                // Without free units, the All totals are the paid totals, including any
                // discount_jirafa cuts.
                totalWithDiscountOnlyPromo = 0;
                ivaTotalOnlyPromo = 0;
                netTotalOnlyPromo = 0;

                totalWithDiscountAll = totalWithDiscountOnlyPaid;
                ivaTotalAll = ivaTotalOnlyPaid;
                netTotalAll = netTotalOnlyPaid;

                this.trAmountPromo.setVisibility(View.GONE);
                this.tvAmountPromo.setText("");

            }
        } catch (NumberFormatException ex) {
            // Resets every amount, including the free units, and hides the promotion row, so
            // modifyOrDelete never saves totals left from an earlier entry.
            ex.printStackTrace();

            this.enteredAmount =  0.0;
            this.totalWithDiscountOnlyPaid = 0;
            this.ivaTotalOnlyPaid = 0;
            this.netTotalOnlyPaid = 0;
            this.tvTotalBruto.setText("0.00");
            this.tvTotalDescuento.setText("0.00");
            this.tvTotalIva.setText("0.00");
            this.tvTotalImpoConsumo.setText("0.00");
            this.tvTotalNeto.setText("0.00");
            this.tvTotal.setText("0");
            this.tvSubtotal.setText("0");

            this.totalWithDiscountOnlyPromo = 0;
            this.totalWithDiscountAll = 0;
            this.ivaTotalOnlyPromo = 0;
            this.ivaTotalAll = 0;
            this.finalExtraAmount = 0;
            this.netTotalAll = 0;
            this.netTotalOnlyPromo = 0;

            this.trAmountPromo.setVisibility(View.GONE);
            this.tvAmountPromo.setText("");
            eAmount = new BigDecimal(0);

        } catch (Exception ex) {
            // Same reset for any other exception raised while pricing.
            ex.printStackTrace();

            this.enteredAmount =  0.0;
            this.totalWithDiscountOnlyPaid = 0;
            this.ivaTotalOnlyPaid = 0;
            this.netTotalOnlyPaid = 0;
            this.tvTotalBruto.setText("0.00");
            this.tvTotalDescuento.setText("0.00");
            this.tvTotalIva.setText("0.00");
            this.tvTotalImpoConsumo.setText("0.00");
            this.tvTotalNeto.setText("0.00");
            this.tvTotal.setText("0");
            this.tvSubtotal.setText("0");

            this.totalWithDiscountOnlyPromo = 0;
            this.totalWithDiscountAll = 0;
            this.ivaTotalOnlyPromo = 0;
            this.ivaTotalAll = 0;
            this.finalExtraAmount = 0;
            this.netTotalAll = 0;
            this.netTotalOnlyPromo = 0;

            this.trAmountPromo.setVisibility(View.GONE);
            this.tvAmountPromo.setText("");
            eAmount = new BigDecimal(0);
        }
    }

//region Shopping cart menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu with a cart item whose action view carries the icon and a
        // count badge.
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);

        final MenuItem alertMenuItem = menu.findItem(R.id.action_shopping_cart);
        FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();

        final ImageView iconView = (ImageView) rootView.findViewById(R.id.view_icon_toolbar_imageview);
        iconView.setImageResource(R.drawable.ic_shopping_cart_64x64);

        redCircle = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) rootView.findViewById(R.id.view_alert_count_textview);

        // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, so the
        // root view forwards them.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart action just closes this screen.
        if(R.id.action_shopping_cart == item.getItemId()){
            finish();
        }



        return super.onOptionsItemSelected(item);
    }
//endregion

    private void increaseCountBonus() {
        // Steps the bonus count up by one as a whole number; unreadable text counts as 0.
        // calculatePrice does not read this count, so the call below recomputes the same totals.
        tvCounterBonus.setCursorVisible(false);
        tvCounterBonus.onEditorAction(EditorInfo.IME_ACTION_DONE);


        this.currentBonus = 0;
        try {
            this.currentBonus = Integer.parseInt(tvCounterBonus.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.currentBonus = currentBonus + 1;
        tvCounterBonus.setText(String.valueOf(currentBonus));
        calculatePrice();
    }

    private void decreaseCountBonus() {

        // Steps the bonus count down, stopping at 0, without repricing.
        tvCounterBonus.setCursorVisible(false);
        tvCounterBonus.onEditorAction(EditorInfo.IME_ACTION_DONE);

        this.currentBonus = 0;
        try {
            this.currentBonus = Integer.parseInt(tvCounterBonus.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (this.currentBonus != 0) {
            this.currentBonus = this.currentBonus - 1;
            tvCounterBonus.setText(String.valueOf(currentBonus));
        }
    }

    /**
     * Stores a new bonus line for this article with zero price and totals, promotion type 3, the
     * bonus count as its cant, and the current discounts, VAT and cellar, then reprices the other
     * lines through updateOtherDetails. Needs a selected catalog other than "0", and the cellar id
     * must parse as an int.
     */
    private void addDetailBonus(String fecha, double oldVatPercent){

        String cellarCode = dataUtil.getString("SELECTED_CELLAR_ID", "0");
        String code;
        try {
            code = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        }catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }
        if (code.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            System.out.println("otra order");
            // Reassigns the orderDetail field to the new line; later reads of
            // orderDetail.getCod_ref() still give this article's code.
            orderDetail = new OrderDetail();
            // The bonus count must be a whole number; a decimal or blank count ends in the
            // exception toast with nothing saved.
            orderDetail.setCant(Integer.parseInt(tvCounterBonus.getText().toString()));
            orderDetail.setEp_id(order.getId());
            orderDetail.setCod_ref(codigoArticuloSeleccionado);
            System.out.println("netTotalOnlyPromo: " + netTotalOnlyPromo*-1);
            orderDetail.setT_ref(0);
            orderDetail.setEstado(false);
            orderDetail.setFecha(fecha);
            orderDetail.setFactor(0);
            orderDetail.setPrecio(0);
            orderDetail.setIva(0);
            orderDetail.setEmbalaje("0");
            orderDetail.setT_bruto(0);
            orderDetail.setDescuento(discountRate.getDiscountRate());
            orderDetail.setPromotionType(3);
            orderDetail.setVatPercent(vatPercentForProduct);
            orderDetail.setManDiscount(manDiscount);
            orderDetail.setCatalogo(code);
            orderDetail.setCellarid(Integer.parseInt(cellarCode));
            orderDetail.setDSCTOG1_C(por3);
            orderDetail.setDSCTOG2_C(por4);
            orderDetail.setdsct1_jirafa(por1);
            orderDetail.setdsct2_jirafa(por2);
            orderDetail.setdiscount_jirafa(discount_jirafa);

            // A failed save returns before repricing and leaves the screen open.
            if (!orderDetailDAO.guardar(orderDetail)) {
                Toast.makeText(this, "Error adding order detail (promotion negative)",
                        Toast.LENGTH_SHORT).show();
                return;
            }

        }catch (Exception ex) {
            ex.printStackTrace();
            Log.i("prueba order", ex.getMessage());
            Toast.makeText(this, "Exception adding order detail",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        System.out.println("update 2");
        updateOtherDetails(order.getId(), orderDetail.getCod_ref(),
                oldVatPercent, this.order.getVatPercent());

    }
}
