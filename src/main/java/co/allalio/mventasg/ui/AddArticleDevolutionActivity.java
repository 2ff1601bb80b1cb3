/*
 * Adds one product to a devolution order. It uses the user, article, order and company settings
 * saved in DataUtil, and closes itself when a required value is missing or invalid. onCreate loads
 * the product, its promotion, discount and stock, and setupExisting loads the order, closing the
 * screen if the article is already in it. Each edit of the counter or discount fields runs
 * calculatePrice, which rewrites the shared totals that agregar checks and addDetail stores as a
 * detail row plus a negative promotion row. updateOtherDetails then reprices the order's other
 * rows when the VAT rate changed.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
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
 * Runs inside the bottom navigation base screen; getContentViewId and getNavigationMenuItemId give
 * it the layout to inflate and the navigation item it reports.
 */
public class AddArticleDevolutionActivity extends BaseBottomNavigationPrincipal {

    /**
     * Application context, set in onCreate and used for strings, DAOs and the credit note intent;
     * toasts and the dialog use the activity itself.
     */
    protected Context context;

    /**
     * Unit price behind every total: the promotion price for price promotions, the list price
     * otherwise, and for mixed promotions calculatePrice switches it between the two.
     */
    private double basePrice = 0;

    /**
     * Quantity in integer mode; it stays 0 in decimal mode, where eAmount carries the quantity
     * instead.
     */
    private long enteredAmount;
    /**
     * Decimal quantity; calculatePrice sets it to zero in integer mode, so agregar's second stock
     * check only sees the promotional units there.
     */
    private BigDecimal eAmount;
    /**
     * Bonus units, read from the field in agregar only when the free manual discount switch is on,
     * otherwise forced to 0.
     */
    private int enteredBonus;
    /**
     * Manual discount as a fraction, so 12.5 typed becomes 0.125; manDiscount keeps the typed
     * percentage for storage.
     */
    private float enteredDiscount;

    /**
     * Header values copied into a newly created order; comentario and email are reloaded from
     * preferences in agregar, while numIdClienteSelecccionado keeps its default.
     */
    private String comentario = "0";
    private String email = "";
    private String numIdClienteSelecccionado = "0";

    /**
     * Order code from preferences; its parsed int becomes the id of a new order header, so a
     * non-numeric code ends onCreate through the NumberFormatException handler.
     */
    private String codigoDevolucionSeleccionado = "0";
    private int idPedidoSeleccionado = 0;

    private ProductDAO productDAO;
    private Product product;
    /**
     * Branch code from preferences, stored as the sucursal of a new header.
     */
    String selectedOrderRecivedCode = "";

    /**
     * Untitled dialog that back and outside taps cannot cancel, filled and shown by
     * dialogArticleAdded.
     */
    Dialog dialogC = null;
    /**
     * Badge views of the cart icon, bound in onCreateOptionsMenu.
     */
    private FrameLayout redCircle;
    private TextView textViewNumberItems;

    //Check related stuff
    private byte discountCheck;
    /**
     * Company switches: discountCheck 1 allows any manual discount up to 100% plus bonus units;
     * discountLimitedCheck 1 caps the discount at the product's salesman discount and is consulted
     * only when discountCheck is not 1.
     */
    private byte discountLimitedCheck;
    /**
     * Scratch value for the plus and minus buttons, parsed again from the counter text on every
     * press.
     */
    private int current;
    /**
     * Single promotion for the product; a placeholder with type 0 stands for no promotion or for
     * an ambiguous or unknown match.
     */
    private Promotion promotion = null;
    /**
     * Free units earned from the promotion, recomputed by calculatePrice and 0 when the promotion
     * type gives none.
     */
    private long finalExtraAmount = 0;
    /**
     * Product discount percentage applied to paid and free units alike; a placeholder stands in
     * when zero or several rows match.
     */
    private Discount discountRate = null;
    /**
     * Editable refund price, shown with a leading $ that agregar strips before parsing.
     */
    private EditText etDevolutionPrice;

    //Labels
    private TextView tvTotal;
    /**
     * Second quantity field: its edits only trigger recalculation, and the quantity itself is
     * always read from tvCounter.
     */
    private EditText etCantidad;
    /**
     * Promotion rows, shown only while free units or a promotion price apply.
     */
    private TextView tvAmountPromo;
    private TableRow trAmountPromo;
    private TextView tvPricePromo;
    private TableRow trPricePromo;
    /**
     * Manual discount and bonus inputs, hidden in onCreate according to the company switches.
     */
    private TextView tvManualDiscount;
    private EditText etManualDiscount;
    private TextView tvBonus;
    private EditText etBonus;

    //Order Related
    private byte selectedCustomerType;
    /**
     * VAT mode: CO takes the product's own rate once, SV asks MvUtil.calculateVatForSv for a rate
     * per calculation using the customer type, document type and the three config values, which
     * must all be positive there.
     */
    private int companyVatType;
    private byte selectedOrderType;
    private float configVatDefault;
    private float configVatSpecial;
    private float configSaleCondition;
    /**
     * When 0 the stock is enforced, and a negative stock closes the screen in onCreate.
     */
    private int companyNotInventory;
    private OrderDevolutionDAO orderDevolutionDAO;
    private OrderDetailDevolutionDAO orderDetailDevolutionDAO;
    private DataUtil dataUtil;
    /**
     * Order header loaded by setupExisting; agregar creates it in the database when its id is not
     * positive and updates it otherwise.
     */
    private OrderDevolution orderDevolution;

    /**
     * Detail row, first used to look for an existing line for this article and then rebuilt for
     * each row addDetail writes.
     */
    private OrderDetailDevolution orderDetailDevolution;

    //Calculations related stuff
    private double stock;
    /**
     * Typed manual discount percentage, copied onto each stored detail.
     */
    private float manDiscount;
    /**
     * VAT percent for this product: set once in onCreate under CO, and on every setupExisting and
     * calculatePrice run under SV.
     */
    private double vatPercentForProduct;
    /**
     * All-units totals, covering paid plus free units; they become the first detail row.
     */
    private double totalWithDiscountAll;
    private double ivaTotalAll;
    private double netTotalAll;
    /**
     * Split totals: OnlyPaid covers the entered units and must be positive for agregar to save,
     * OnlyPromo covers the free units and is stored negated in the second row.
     */
    private double totalWithDiscountOnlyPromo;
    private double totalWithDiscountOnlyPaid = 0.0;
    private double ivaTotalOnlyPromo;
    private double ivaTotalOnlyPaid = 0.0;
    private double netTotalOnlyPaid = 0.0;
    private double netTotalOnlyPromo;
    private TextView tvVAT;
    /**
     * Editable quantity counter and the single source of the quantity for every calculation.
     */
    private EditText tvCounter;
    /**
     * Formats prices with two decimals and grouping, so 1234.5 shows as 1,234.50 with the default
     * locale's symbols.
     */
    private DecimalFormat decimalFormat;
    /**
     * When 1, quantities may be decimal: the counter accepts a decimal point and eAmount replaces
     * enteredAmount throughout the math.
     */
    private int compantUseDecimal;
    /**
     * Visit id stored on a newly created header.
     */
    private int visitId;
    /**
     * Cellar id from preferences, default "1", used for the cellar stock lookup and parsed to int
     * for every saved detail.
     */
    private String selectedCellarid;

    /**
     * Selections read from preferences in onCreate; a "0" user, article or order code closes the
     * screen.
     */
    private String userCode = "0";
    private String codigoArticuloSeleccionado = "0";
    private String codigoClienteSeleccionado = "0";
    private int tipoIdClienteSeleccionado = 0;
    /**
     * Intent extra choosing the stock source: "3" uses the product stock or the "cant" extra,
     * anything else the cellar stock.
     */
    private String devolutionCustomerFlag = "0";
    /**
     * Preference choosing a new header's group name: "1" gives "Bodega", "3" gives "Vendedor",
     * other values set none.
     */
    private String devolutionFlag = "0";
    private String selectedOrderDevolutionCode = "0";
    /**
     * Initial counter value from the "variable_integer" extra, 0 when the extras are absent.
     */
    private int cantidadSuggested = 0;
    /**
     * Refund price, prefilled from the list price and replaced in agregar by the checked value of
     * the price field.
     */
    private double devolutionPrice = 0.0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_article_devolution;
    }

    /**
     * Navigation item reported to the base screen for this activity.
     */
    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Checks every stored selection before wiring any view logic; each failure shows a toast,
     * finishes and returns, because the code further down dereferences these values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extras bundle throws here and is ignored, leaving the suggested quantity at 0.
        Bundle extras = getIntent().getExtras();
        try {
            cantidadSuggested = extras.getInt("variable_integer");
        } catch (Exception e) {
        }
        current = 0;
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Locked to portrait, with the screen kept on while the line is entered.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        context = getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Devoluciones");
        // The back arrow just closes the screen, saving nothing.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        decimalFormat = new DecimalFormat("#,##0.00");
        dataUtil = new DataUtil(this);
        productDAO = new ProductDAO(this);
        orderDetailDevolution = new OrderDetailDevolution();
        product = new Product();
        orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
        // All preferences are read before any check: a value stored with another type throws
        // ClassCastException and a non-numeric order code throws NumberFormatException, each
        // closing the screen in the handlers below.
        try {
            userCode = dataUtil.getString("cod", "0");
            codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            codigoDevolucionSeleccionado = dataUtil.getString("selectedorderdevolutioncode", "0");
            selectedOrderDevolutionCode = dataUtil.getString("selectedorderdevolutioncode", "0");
            idPedidoSeleccionado = Integer.parseInt(codigoDevolucionSeleccionado);
            companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
            // Narrowed to byte; the -1 default stays -1.
            selectedCustomerType = (byte) dataUtil.getInt("SELECTED_CUSTOMER_TYPE", -1);
            selectedOrderType = (byte) dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
            configVatDefault = dataUtil.getFloat("CONFIG_VAT_DEFAULT", -1);
            configVatSpecial = dataUtil.getFloat("CONFIG_VAT_SPECIAL", -1);
            configSaleCondition = dataUtil.getFloat("CONFIG_SALE_CONDITION", -1);
            companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
            discountLimitedCheck = (byte) dataUtil.getInt("COMPANY_LIMITED_DISCOUNT", 0);
            compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
            visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error getting user code", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error getting article code", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            codigoClienteSeleccionado.equalsIgnoreCase("0");
            if (codigoDevolucionSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error getting order code", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Only the CO and SV VAT types are supported; any other value stops here.
            if (companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO
                    && companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error getting company vat type", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // SV pricing needs all three configuration values positive, because each later SV rate
            // calculation receives them.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                if (configVatDefault <= 0) {
                    Toast.makeText(AddArticleDevolutionActivity.this,
                            "Error getting config vat default", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                if (configVatSpecial <= 0) {
                    Toast.makeText(AddArticleDevolutionActivity.this,
                            "Error getting config vat special", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                if (configSaleCondition <= 0) {
                    Toast.makeText(AddArticleDevolutionActivity.this,
                            "Error getting config sales condition", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
        } catch (ClassCastException c) {
            c.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
            return;
        } catch (NumberFormatException n) {
            n.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "NumberFormatException", Toast.LENGTH_LONG).show();
            finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception1 " + e, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String catalogId;
        String catalogName;
        String cityId;
        // Catalog values are only compared; a read failure returns without finishing, so the
        // screen stays open and none of the setup below runs.
        try {
            catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            catalogName = dataUtil.getString("SELECTED_CATALOG_NAME", "0");
            cityId = dataUtil.getString("SELECTED_CITY_ID", "0");
        } catch (ClassCastException c) {
            c.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception getting user data", Toast.LENGTH_LONG).show();
            return;
        }
        if (!catalogId.equalsIgnoreCase("0") && !catalogName.equalsIgnoreCase("0")) {
            cityId.equalsIgnoreCase("0");
        }
        // Looks the product up across all catalogs; null means the article code matched no
        // product.
        try {
            new CustomerDAO(context);
            product = productDAO.getOneWithoutCatalog(codigoArticuloSeleccionado);
            if (product == null) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Este producto no es del catálogo seleccionado", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Clears the product's own discount; the totals use discountRate instead.
            product.setDescuento(0.0);
            // Promotions and discounts are looked up with customer 0L, not the selected customer
            // code.
            List<Promotion> promotions = new PromotionDAO(this).listByProductAndCustomer(product.getCodigo(), 0L);
            if (promotions != null && promotions.size() > 0) {
                // Several matches count as none: a type-0 placeholder switches promotion pricing
                // off.
                if (promotions.size() > 1) {
                    Toast.makeText(AddArticleDevolutionActivity.this,
                            "Error: more than one promotion for this product/customer matching",
                            Toast.LENGTH_LONG).show();
                    promotion = new Promotion();
                    promotion.setTypeId(0);
                } else {
                    promotion = promotions.get(0);
                    // The label shows the threshold and the total units received, so minimum 10
                    // with extra 2 shows 10 and 12.
                    if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                        TextView tvPromotion = findViewById(R.id.idPromotion);
                        tvPromotion.setVisibility(View.VISIBLE);
                        tvPromotion.setText(getString(R.string.product_in_promotion_amount,
                                promotion.getMinimumAmount(),
                                promotion.getMinimumAmount() + promotion.getExtraAmount()));
                    } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                        TextView tvPromotion = findViewById(R.id.idPromotion);
                        tvPromotion.setVisibility(View.VISIBLE);
                        tvPromotion.setText(getString(R.string.product_in_promotion_price,
                                decimalFormat.format(promotion.getPrice())));
                    } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                        // Mixed promotions show both the unit threshold and the promotion price.
                        TextView tvPromotion = findViewById(R.id.idPromotion);
                        tvPromotion.setVisibility(View.VISIBLE);
                        tvPromotion.setText(getString(R.string.product_in_promotion_amount_price,
                                promotion.getMinimumAmount(),
                                promotion.getMinimumAmount() + promotion.getExtraAmount(),
                                decimalFormat.format(promotion.getPrice())));
                    } else {
                        // An unknown promotion type is also replaced by the type-0 placeholder.
                        Toast.makeText(AddArticleDevolutionActivity.this,
                                "Error: no promotion type match", Toast.LENGTH_LONG).show();
                        promotion = new Promotion();
                        promotion.setTypeId(0);
                    }
                }
            } else {
                promotion = new Promotion();
                promotion.setTypeId(0);
            }
            // Exactly one match is used as is; otherwise a new Discount stands in, and only when
            // nothing matched is its rate set to 0 here.
            List<Discount> discounts = new DiscountDAO(this).listByProductAndCustomer(product.getCodigo(), 0L, 0.0);
            if (discounts != null && discounts.size() > 0) {
                if (discounts.size() > 1) {
                    Toast.makeText(AddArticleDevolutionActivity.this,
                            "Error: more than one discountRate for this product/customer matching",
                            Toast.LENGTH_LONG).show();
                    discountRate = new Discount();
                } else {
                    discountRate = discounts.get(0);
                }
            } else {
                discountRate = new Discount();
                discountRate.setDiscountRate(0.0);
            }
        } catch (Exception e) {
            // finish() does not stop this method, so the display block below still runs under its
            // own try.
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }
        try {
            // The refund price starts equal to the list price, and agregar refuses any refund
            // price above the list price.
            TextView tvPrice = findViewById(R.id.et_precio_add_article);
            tvPrice.setText("$" + decimalFormat.format(product.getPrecioLista()));
            devolutionPrice = product.getPrecioLista();
            tvPricePromo = findViewById(R.id.et_precio_add_article_promo);
            trPricePromo = findViewById(R.id.tr_add_article_promo_price);
            // Price promotions price every unit at the promotion price from the start; mixed
            // promotions start at the list price until calculatePrice finds free units.
            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                basePrice = promotion.getPrice();
                trPricePromo.setVisibility(View.VISIBLE);
            } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                basePrice = product.getPrecioLista();
            } else {
                basePrice = product.getPrecioLista();
            }
            if (basePrice < 0) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error negative price", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            CellarProductDAO cellarProductDAO = new CellarProductDAO(context);
            selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "1");
            devolutionCustomerFlag = getIntent().getStringExtra("customerdevolution");
            devolutionFlag = dataUtil.getString("devolutionflag", "0");
            // Stock caps the counter buttons and the agregar checks; with flag "3" it comes from
            // the product, otherwise from the selected cellar.
            if (devolutionCustomerFlag.equals("3")) {
                stock = product.getStock();
                // A non-zero "cant" extra overrides the product stock, so 4.0 lets at most 4 units
                // be returned.
                double amountExtra = getIntent().getDoubleExtra("cant", 0.0);
                if (amountExtra != 0.0) {
                    stock = amountExtra;
                }
            } else {
                stock = cellarProductDAO.getCellarStock(product.getIdProduct(), selectedCellarid);
            }
            // Negative stock is only an error when inventory is enforced.
            if (companyNotInventory == 0 && stock < 0) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error negative stock", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Under CO the product's own rate is used unchanged, and a negative rate closes the
            // screen.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO) {
                vatPercentForProduct = product.getIva();
                if (vatPercentForProduct < 0) {
                    finish();
                    return;
                }
            }
            TextView tvCode = findViewById(R.id.et_codigo_add_article);
            tvCode.setText(getResources().getString(R.string.lb_codigo) + product.getCodigo());
            TextView tvName = findViewById(R.id.et_nombre_add_article);
            tvName.setText(product.getNombre());
            TextView tvMeasureUnit = findViewById(R.id.et_measure_unit_add_article);
            tvMeasureUnit.setText(product.getMeasureUnit());
            TextView tvStock = findViewById(R.id.et_stock_add_article1);
            // US grouping, so a stock of 1234.5 shows as 1,234.5.
            tvStock.setText(NumberFormat.getNumberInstance(Locale.US).format(stock));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }
        tvManualDiscount = findViewById(R.id.tv_manual_discount_add_article);
        etManualDiscount = findViewById(R.id.et_manual_discount_add_article);
        tvBonus = findViewById(R.id.tv_bonus_add_article);
        etBonus = findViewById(R.id.et_bonus_add_article);
        // With the free discount switch off the field shows the salesman maximum as a red hint, is
        // hidden unless the limited switch is on, and the bonus is always hidden.
        if (discountCheck == 0) {
            tvManualDiscount.setText(context.getString(R.string.lb_manual_discount_max));
            etManualDiscount.setHint(" Max: " + product.getSalesmanDiscount() + " %");
            etManualDiscount.setHintTextColor(Color.RED);
            if (discountLimitedCheck == 0) {
                tvManualDiscount.setVisibility(View.GONE);
                etManualDiscount.setVisibility(View.GONE);
            }
            tvBonus.setVisibility(View.GONE);
            etBonus.setVisibility(View.GONE);
        }
        tvTotal = findViewById(R.id.tvTotal);
        etCantidad = findViewById(R.id.et_cantidad_add_article);
        // Decimal mode lets the quantity field accept a decimal point.
        if (compantUseDecimal == 1) {
            etCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // tvTotal shows the available stock, here and after each recalculation, not a money total.
        tvTotal.setText("" + stock);
        tvAmountPromo = findViewById(R.id.et_amount_add_article_promo);
        trAmountPromo = findViewById(R.id.tr_add_article_promo_amount);
        etDevolutionPrice = findViewById(R.id.et_devolution_price);
        etDevolutionPrice.setText("$" + devolutionPrice);
        // Without the CREDIT_NOTE setting the refund price row is hidden, so the prefilled list
        // price is saved unchanged.
        if (dataUtil.getInt("CREDIT_NOTE", 0) == 0) {
            RelativeLayout rlAddNewPrice = findViewById(R.id.rl_add_new_price);
            rlAddNewPrice.setVisibility(View.GONE);
        }
        // Each keystroke runs calculatePrice, so the totals agregar reads track the latest
        // discount text.
        etManualDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // etCantidad only triggers recalculation; the quantity still comes from tvCounter.
        etCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        tvCounter = findViewById(R.id.tvCounter);
        ImageView ivBtnAdd = findViewById(R.id.ivBtnAdd);
        ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount(v);
            }
        });
        ImageView ivBtnDecrease = findViewById(R.id.ivBtnDecrease);
        ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });
        // The cursor appears only after the counter is tapped, and the plus and minus buttons hide
        // it again.
        tvCounter.setCursorVisible(false);
        // Set before its watcher is attached, so the suggested quantity is not priced until some
        // field changes.
        tvCounter.setText(Integer.toString(cantidadSuggested));
        tvCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCounter.setCursorVisible(true);
            }
        });
        // Done key presses on the counter go to DoneOnEditorActionListener.
        tvCounter.setOnEditorActionListener(new DoneOnEditorActionListener());
        tvCounter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // Runs after the product and VAT settings are loaded, because it needs product.getCodigo()
        // and may close the screen right away.
        setupExisting();
        // Copies the order code into selectedOrderCodeBase.
        selectedOrderCodeBase = selectedOrderDevolutionCode;
    }

    /**
     * Adds one unit and disables the add button when the result equals the stock; going past the
     * stock is refused later, in agregar, not here.
     */
    private void increaseCount(View view) {
        tvCounter.setCursorVisible(false); //Hide cursor
        // Fires the done action on the counter, handled by the listener set in onCreate.
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        current = 0;
        // Empty or non-integer text leaves current at 0, so in integer mode the press gives 1.
        try {
            current = Integer.parseInt(tvCounter.getText().toString());
        } catch (NumberFormatException n) {
            // In decimal mode "2.5" becomes "3.5" and the return skips the integer path; text
            // BigDecimal cannot parse falls through to it.
            if (compantUseDecimal == 1) {
                try {
                    BigDecimal decimalCurrent = new BigDecimal(tvCounter.getText().toString()).add(BigDecimal.ONE);
                    if (decimalCurrent.doubleValue() == stock) {
                        view.setEnabled(false);
                    }
                    tvCounter.setText(decimalCurrent.toPlainString());
                    calculatePrice();
                    return;
                } catch (NumberFormatException ignored) {
                }
            }
            n.printStackTrace();
        }
        // Pre-increment: with stock 5, going from 4 to 5 disables the button.
        if (++current == stock) {
            view.setEnabled(false);
        }
        tvCounter.setText(String.valueOf(current));
        calculatePrice();
    }

    /**
     * Subtracts one unit down to 0 and re-enables the add button. Only integer text is parsed, so
     * a decimal such as 2.5 leaves current at 0 and the counter unchanged.
     */
    private void decreaseCount() {
        tvCounter.setCursorVisible(false); //Hide cursor
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        current = 0;
        try {
            current = Integer.parseInt(tvCounter.getText().toString());
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        findViewById(R.id.ivBtnAdd).setEnabled(true);
        // At 0 nothing changes and no recalculation runs.
        if (current != 0) {
            tvCounter.setText(String.valueOf(--current));
            calculatePrice();
        }
    }

    /**
     * Recomputes every total from the counter, discount fields, promotion and discount rate into
     * the shared fields agregar reads. Any parse or runtime failure zeroes the totals instead,
     * which makes agregar refuse the line.
     */
    private void calculatePrice() {

        try {
            // Free manual discount: a value above 0 and up to 100 is kept, so 12.5 gives
            // manDiscount 12.5 and enteredDiscount 0.125, while 0, negatives and 150 give 0.
            if (discountCheck == 1) {
                if (etManualDiscount.getText().toString().isEmpty() && etManualDiscount.getText().toString().equalsIgnoreCase("")) {
                    enteredDiscount = 0;
                    manDiscount = 0;
                } else {
                    manDiscount = 0;
                    enteredDiscount = Float.parseFloat(etManualDiscount.getText().toString());
                    manDiscount = enteredDiscount;
                    if (enteredDiscount > 0.0f && enteredDiscount <= 100.0f) {
                        enteredDiscount = enteredDiscount / 100.0f;
                    } else {
                        enteredDiscount = 0f;
                        manDiscount = 0;
                    }
                }
            } else if (discountLimitedCheck == 1) {
                // Limited discount: a value above the product's salesman discount gets a toast and
                // the field is cleared, which re-enters calculatePrice through the watcher with an
                // empty field.
                if (etManualDiscount.getText().toString().isEmpty() && etManualDiscount.getText().toString().equalsIgnoreCase("")) {
                    enteredDiscount = 0;
                    manDiscount = 0;
                } else {
                    manDiscount = 0;
                    enteredDiscount = Float.parseFloat(etManualDiscount.getText().toString());
                    if (enteredDiscount > product.getSalesmanDiscount()) {
                        Toast.makeText(this,
                                context.getText(R.string.lb_manual_discount_invalid),
                                Toast.LENGTH_LONG).show();
                        etManualDiscount.setText("");
                    }
                    manDiscount = enteredDiscount;
                    if (enteredDiscount > 0.0f && enteredDiscount <= 100.0f) {
                        enteredDiscount = enteredDiscount / 100.0f;
                    } else {
                        enteredDiscount = 0f;
                        manDiscount = 0;
                    }
                }
            } else {
                // With neither switch on no manual discount applies.
                enteredDiscount = 0f;
                manDiscount = 0;
            }
            // Integer mode parses a long, so "2.5" or an empty counter throws
            // NumberFormatException and zeroes every total; decimal mode accepts "2.5" through
            // BigDecimal.
            if (compantUseDecimal == 0) {
                 enteredAmount = Long.parseLong(tvCounter.getText().toString());
                eAmount = new BigDecimal(0);
            }else{
                enteredAmount =0;
                String s = tvCounter.getText().toString();
                 eAmount = new BigDecimal(s);
            }
            // Reset first, so dropping below the threshold clears free units from an earlier run.
            finalExtraAmount = 0;
            // Amount and mixed promotions give extraAmount free units per full block of
            // minimumAmount: 25 units with minimum 10 and extra 2 make floor(2.5) = 2 blocks, so 4
            // free units.
            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                    || promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                if(compantUseDecimal == 0) {
                    finalExtraAmount = (long) Math.floor((double) enteredAmount / promotion.getMinimumAmount()) *
                            promotion.getExtraAmount();
                }else{
                    finalExtraAmount = (long) Math.floor(eAmount.doubleValue()/ promotion.getMinimumAmount()) *
                            promotion.getExtraAmount();
                }
                // Mixed promotions use the promotion price only while free units are earned and
                // the list price otherwise, so 9 units against minimum 10 are priced at list.
                if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    if (finalExtraAmount > 0) {
                        basePrice = promotion.getPrice();
                        trPricePromo.setVisibility(View.VISIBLE);
                    } else {
                        basePrice = product.getPrecioLista();
                        trPricePromo.setVisibility(View.GONE);
                    }
                }
            }
            // Gross value of the paid units only, before any discount.
            double totalBase=0.0;
            if(compantUseDecimal == 0) {
                 totalBase= enteredAmount * basePrice;
            }else{
                 totalBase= eAmount.doubleValue() * basePrice;
            }
            // Under SV the rate is recomputed on each call from the order and this line's gross
            // value; a negative result closes the screen.
            if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                vatPercentForProduct = MvUtil.calculateVatForSv(orderDevolution.getId(),
                        totalBase, product.getCodigo(), context, companyVatType, product.getIva(),
                        tvVAT, selectedOrderType, configVatDefault,
                        selectedCustomerType, orderDetailDevolutionDAO, configSaleCondition,
                        configVatSpecial);
                if (vatPercentForProduct < 0) {
                    finish();
                    return;
                }
            }
            // Worked example: 10 units at 1000 with a 5% rate give 10000 less 500, so 9500; 19%
            // VAT adds 1805 and a consumption tax of 50 per unit adds 500, so netTotalOnlyPaid is
            // 11805.
            double discountPaid = totalBase * (discountRate.getDiscountRate() / 100);
            totalWithDiscountOnlyPaid = totalBase - discountPaid;
            ivaTotalOnlyPaid = totalWithDiscountOnlyPaid * ((float) vatPercentForProduct / 100);
            double consumoPaid=0.0;
            if(compantUseDecimal == 0){
                consumoPaid=enteredAmount * product.getImpuestoConsumo();
            }else{
                consumoPaid=eAmount.doubleValue() * product.getImpuestoConsumo();
            }
            netTotalOnlyPaid = totalWithDiscountOnlyPaid + ivaTotalOnlyPaid + consumoPaid ;
            // Refreshes the stock label, which holds no money total.
            tvTotal.setText("" + stock);
            // Free units are priced like paid ones so the same value can be stored negated: 2 free
            // at 1000 with 5% off give 1900 before VAT.
            if (finalExtraAmount > 0) {
                trAmountPromo.setVisibility(View.VISIBLE);
                double totalPromo = finalExtraAmount * basePrice;
                double discountPromo = totalPromo * (discountRate.getDiscountRate() / 100);
                totalWithDiscountOnlyPromo = totalPromo - discountPromo;
                ivaTotalOnlyPromo = totalWithDiscountOnlyPromo * ((float) vatPercentForProduct / 100);
                double consumoPromo =0.0;
                if(compantUseDecimal == 0){
                    consumoPromo =finalExtraAmount * product.getImpuestoConsumo();
                }else{
                    consumoPromo =finalExtraAmount * product.getImpuestoConsumo();
                }
                netTotalOnlyPromo = totalWithDiscountOnlyPromo + ivaTotalOnlyPromo + consumoPromo;

                //-- Checkout total with discount for all the units ====================================================
                double totalAll=0.0;
                // All-units totals: 12 units at 1000 give 12000, 11400 after 5%; subtracting the
                // 1900 of the negated promotion row leaves the paid 9500.
                if(compantUseDecimal == 0){
                    totalAll =(enteredAmount + finalExtraAmount) * basePrice;
                }else{
                    totalAll =(eAmount.doubleValue() + finalExtraAmount) * basePrice;
                }
                double discountAll = totalAll * (discountRate.getDiscountRate() / 100);
                totalWithDiscountAll = totalAll - discountAll;
                ivaTotalAll = totalWithDiscountAll * ((float) vatPercentForProduct / 100);
                double consumoAll=0.0;
                if(compantUseDecimal == 0){
                    consumoAll=(enteredAmount + finalExtraAmount) * product.getImpuestoConsumo();
                }else{
                    consumoAll=(eAmount.doubleValue() + finalExtraAmount) * product.getImpuestoConsumo();
                }

                 netTotalAll = totalWithDiscountAll + ivaTotalAll + consumoAll;
            } else {
                totalWithDiscountOnlyPromo = 0;
                ivaTotalOnlyPromo = 0;
                netTotalOnlyPromo = 0;
                totalWithDiscountAll = totalWithDiscountOnlyPaid;
                ivaTotalAll = ivaTotalOnlyPaid;
                netTotalAll = netTotalOnlyPaid;
                trAmountPromo.setVisibility(View.GONE);
            }
        } catch (NumberFormatException n) {
            // Bad numeric input zeroes every total and shows 0 in the stock label, so agregar's
            // positive total check fails.
            n.printStackTrace();
            enteredAmount = 0;
            totalWithDiscountOnlyPaid = 0;
            ivaTotalOnlyPaid = 0;
            netTotalOnlyPaid = 0;
            tvTotal.setText("0");
            totalWithDiscountOnlyPromo = 0;
            totalWithDiscountAll = 0;
            ivaTotalOnlyPromo = 0;
            ivaTotalAll = 0;
            finalExtraAmount = 0;
            netTotalAll = 0;
            netTotalOnlyPromo = 0;
            trAmountPromo.setVisibility(View.GONE);
            eAmount = new BigDecimal(0);
        } catch (Exception e) {
            // Any other failure zeroes the same totals but leaves the stock label as it was.
            e.printStackTrace();
            enteredAmount = 0;
            totalWithDiscountOnlyPaid = 0;
            ivaTotalOnlyPaid = 0;
            netTotalOnlyPaid = 0;
            totalWithDiscountOnlyPromo = 0;
            totalWithDiscountAll = 0;
            ivaTotalOnlyPromo = 0;
            ivaTotalAll = 0;
            finalExtraAmount = 0;
            netTotalAll = 0;
            netTotalOnlyPromo = 0;
            trAmountPromo.setVisibility(View.GONE);
            eAmount = new BigDecimal(0);
        }
    }

    //For existing orders
    private void setupExisting() {
        // Loads the order header by its code; agregar dereferences it, so a missing order closes
        // the screen.
        orderDevolution = orderDevolutionDAO.getPedidoById(codigoDevolucionSeleccionado);
        if (orderDevolution == null) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Under SV a first rate is computed with a gross value of 0, before any quantity is
        // entered; a negative result closes the screen.
        if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
            vatPercentForProduct = MvUtil.calculateVatForSv(orderDevolution.getId(),
                    0.0, product.getCodigo(), AddArticleDevolutionActivity.this,
                    companyVatType, product.getIva(), tvVAT, selectedOrderType,
                    configVatDefault, selectedCustomerType,
                    orderDetailDevolutionDAO, configSaleCondition,
                    configVatSpecial);
            if (vatPercentForProduct < 0) {
                finish();
                return;
            }
        }
        // An id of 0 or less marks a header not yet saved, which agregar will create; only saved
        // orders are searched for this article.
        if (orderDevolution.getId() > 0) {
            orderDetailDevolution = orderDetailDevolutionDAO
                    .getDetallePedidoByIdNumRef(orderDevolution.getId(), codigoArticuloSeleccionado);
            if (orderDetailDevolution == null) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error getting order detail from db", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // A detail with a positive id means the article is already in the devolution, so the
            // dialog blocks a second line for it.
            if (orderDetailDevolution.getId() > 0) {
                dialogArticleAdded();
            }
        }
    }

    /**
     * Shows an attention dialog whose only button dismisses it and closes the screen.
     */
    private void dialogArticleAdded(){
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView ivIcon = dialogC.findViewById(R.id.icAlert);
        ivIcon.setImageResource(R.drawable.ic_important);
        TextView title = dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView txtInfo = dialogC.findViewById(R.id.txtinfo);
        txtInfo.setText(getString(R.string.msg_article_added));
        Button btn_accept = dialogC.findViewById(R.id.btn1);
        btn_accept.setText(context.getString(R.string.confirm_ok));
        btn_accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                finish();
            }
        });
        dialogC.show();
    }

    /**
     * Saves the line: reads the bonus, checks quantity, totals, stock and refund price against the
     * values calculatePrice left, then creates or updates the header before adding the detail
     * rows. Each failed check shows a toast and returns, keeping the screen open.
     */
    public void agregar(View v) {
        String fecha;
        try {
            // Timestamp stored on a new header and on every detail row written by this call.
            fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Error formatting date", Toast.LENGTH_LONG).show();
            return;
        }
        // Bonus units count only with the free discount switch on; empty text keeps the previous
        // value.
        if (discountCheck == 1) {
            if (!etBonus.getText().toString().isEmpty() || !etBonus.getText().toString().equalsIgnoreCase("")) {
                enteredBonus = Integer.parseInt(etBonus.getText().toString());
            }
        } else if (discountLimitedCheck == 0) {
            // With neither switch on, any manual discount and bonus are cleared; with only the
            // limited switch, just the bonus.
            enteredDiscount = 0;
            manDiscount =0;
            enteredBonus = 0;
        } else if (discountLimitedCheck == 1) {
            enteredBonus = 0;
        } else {
            enteredBonus = 0;
        }
        // A zero quantity passes this check but yields a zero paid total, which the next check
        // refuses.
        if ((enteredAmount <= 0) && (eAmount==null ||eAmount.longValue()<0)) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    getString(R.string.msg_invalid_amount), Toast.LENGTH_LONG).show();
            return;
        }
        if (netTotalOnlyPaid <= 0) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Error zero or negative values", Toast.LENGTH_LONG).show();
            return;
        }
        // Paid plus free units may not exceed stock, so 9 paid and 2 free against stock 10 are
        // refused.
        if ((enteredAmount + finalExtraAmount) > stock) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }

        // eAmount is zero in integer mode, so there only the free units are checked; in decimal
        // mode 8.5 plus 2 free against stock 10 are refused.
        if(eAmount.doubleValue() + finalExtraAmount > stock){
            Toast.makeText(AddArticleDevolutionActivity.this,
                    getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }

        double devolutionPriceAux;
        // The $ prefix shown in the field is removed first, so "$1500.0" parses to 1500.0.
        try {
            devolutionPriceAux = Double.parseDouble(etDevolutionPrice.getText().toString().replace("$", ""));
        } catch (NumberFormatException n) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    getString(R.string.msg_valid_price), Toast.LENGTH_LONG).show();
            return;
        }
        devolutionPrice = devolutionPriceAux;
        // The refund price may lie anywhere from 0 up to the list price, both ends included.
        if (devolutionPrice < 0 || devolutionPrice > product.getPrecioLista()) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    getString(R.string.msg_valid_price), Toast.LENGTH_LONG).show();
            return;
        }

        String catalogo = "0";
        String zoneCode = "0";
        String cityCode = "0";
        String addres = "0";
        String subGroup = "0";
        String paidFormCode = "";
        // Header values for a new order; a wrongly typed preference stops the save before anything
        // is written.
        try {
            catalogo = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            zoneCode = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            cityCode = dataUtil.getString("SELECTED_CITY_ID", "0");
            addres = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
            dataUtil.getString("SELECTED_CUSTOMER_GROUP", "0");
            subGroup = dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "0");
            paidFormCode = dataUtil.getString("SELECTED_ORDER_PAYMENT_ID", "");
            comentario = dataUtil.getString("comentariospedido", "");
            email = dataUtil.getString("EMAIL_PEDIDO", "");
            selectedOrderRecivedCode = dataUtil.getString("SELECTED_ORDER_RECIVED_CODE", "0");
        } catch (ClassCastException c) {
            c.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception getting user data3", Toast.LENGTH_LONG).show();
            return;
        }
        if (!catalogo.equalsIgnoreCase("0") && !zoneCode.equalsIgnoreCase("0") &&
                !cityCode.equalsIgnoreCase("0")) {
            paidFormCode.equalsIgnoreCase("");
        }
        float currentLat = 0;
        float currentLng = 0;

        // Last saved location, 0 when absent; a type mismatch only warns and keeps 0.
        try {
            currentLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            currentLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        } catch (ClassCastException e) {
            Toast.makeText(AddArticleDevolutionActivity.this, "Error getting last location",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // No saved header yet: one is created with zero totals and the id parsed from the order
        // code.
        if (orderDevolution.getId() <= 0) {
            orderDevolution = new OrderDevolution();
            orderDevolution.setId(idPedidoSeleccionado);
            orderDevolution.setCodigoVendedor(userCode);
            orderDevolution.setCodigoCliente(codigoClienteSeleccionado);
            orderDevolution.setSucursal(selectedOrderRecivedCode);
            orderDevolution.setTotalUnidad(0);
            orderDevolution.setFechaVenta(fecha);
            orderDevolution.setFormaPago("0");
            orderDevolution.setTotalVenta(0.0);
            orderDevolution.setTotalBruto(0.0);
            orderDevolution.setTotalIva(0.0);
            orderDevolution.setConfirmation(false);
            orderDevolution.setEstado(false);
            orderDevolution.setComentario(comentario);
            orderDevolution.setCiudad(cityCode);
            orderDevolution.setZona(zoneCode);
            orderDevolution.setCatalogo(catalogo);
            orderDevolution.setDireccion(addres);
            orderDevolution.setClienteNumId(numIdClienteSelecccionado);
            orderDevolution.setClienteTipoId(tipoIdClienteSeleccionado);
            orderDevolution.setLatitude("" + currentLat);
            orderDevolution.setLongitude("" + currentLng);
            orderDevolution.setDocumentType(selectedOrderType);
            orderDevolution.setVatPercent(vatPercentForProduct);
            orderDevolution.setEmail(email);
            // Group name depends on devolutionFlag; other values set none.
            if(devolutionFlag.equals("1")){
                orderDevolution.setGroupName("Bodega");
            }
            if(devolutionFlag.equals("3")){
                orderDevolution.setGroupName("Vendedor");
            }
            orderDevolution.setSubgroupName(subGroup);
            orderDevolution.setVisitId(visitId);

            // A failed header save stops here, before any detail row exists.
            if (!orderDevolutionDAO.guardar(orderDevolution)) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error saving order to db", Toast.LENGTH_LONG).show();
                return;
            }
            // The new header's own rate is passed as the previous rate, so updateOtherDetails sees
            // no change and reprices nothing.
            addDetail(fecha, orderDevolution.getVatPercent());
        } else {
            // Existing header: the stored rate is kept as vatLast before the header takes the rate
            // just computed, letting updateOtherDetails detect an SV rate change.
            double vatLast = orderDevolution.getVatPercent();
            orderDevolution.setVatPercent(vatPercentForProduct);
            if (!orderDevolutionDAO.update(orderDevolution)) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error updating order in db", Toast.LENGTH_LONG).show();
                return;
            }
            addDetail(fecha, vatLast);
        }

    }

    /**
     * Writes the line as one or two rows: one for paid plus free units at full value and, when
     * free units exist, one with the promotion amounts negated so the order's sums charge only the
     * paid units. Repricing follows through updateOtherDetails.
     */
    private void addDetail(String fecha, double vatLast) {
        // Order id kept in preferences, stored on both rows.
        int orderIdAux = dataUtil.getInt("SELECTED_ORDER_ARTICULE_DEVOLUTION", 0);
        String catalogo="0";
        try {
             catalogo = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException c) {
            c.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception casting getting user data catalogs", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception getting user data catalogs", Toast.LENGTH_LONG).show();
        }
        // A missing catalog only warns; the rows are still saved with catalog "0".
        if (catalogo.equalsIgnoreCase("0")) {
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception getting user data catalogs", Toast.LENGTH_LONG).show();
            }
        try {
            orderDetailDevolution = new OrderDetailDevolution();
            // cant is a whole count: in decimal mode enteredAmount is 0, so cant holds just the
            // free units while qty below holds the full decimal quantity.
            orderDetailDevolution.setCant(enteredAmount + finalExtraAmount);
            orderDetailDevolution.setEp_id(orderDevolution.getId());
            orderDetailDevolution.setCod_ref(codigoArticuloSeleccionado);
            orderDetailDevolution.setT_ref(netTotalAll);
            orderDetailDevolution.setEstado(false);
            orderDetailDevolution.setFecha(fecha);
            orderDetailDevolution.setFactor(0);
            // Stores the unit price actually used, promotion price included, with the all-units
            // totals.
            orderDetailDevolution.setPrecio(basePrice);
            orderDetailDevolution.setIva(ivaTotalAll);
            orderDetailDevolution.setEmbalaje("0");
            orderDetailDevolution.setT_bruto(totalWithDiscountAll);
            orderDetailDevolution.setDescuento(discountRate.getDiscountRate());
            orderDetailDevolution.setVatPercent(vatPercentForProduct);
            orderDetailDevolution.setManDiscount(manDiscount);
            orderDetailDevolution.setBonus(enteredBonus);
            orderDetailDevolution.setCatalogo(catalogo);
            if(compantUseDecimal == 0) {
                orderDetailDevolution.setQty(enteredAmount + finalExtraAmount);
            }else{
                orderDetailDevolution.setQty(eAmount.doubleValue() + finalExtraAmount);
            }
            // A non-numeric cellar id throws here and is reported by the catch below.
            orderDetailDevolution.setCellarid(Integer.parseInt(selectedCellarid));
            orderDetailDevolution.setDevolutionPrice(devolutionPrice);
            orderDetailDevolution.setIdOrder(orderIdAux);

            // Price promotions mark this row with the value 2; amount and mixed lines get 0 here,
            // and their own type goes on the negative row.
            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                orderDetailDevolution.setPromotionType(2);
            } else {
                orderDetailDevolution.setPromotionType(0);
            }
            if (!orderDetailDevolutionDAO.guardar(orderDetailDevolution)) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error adding order detail", Toast.LENGTH_LONG).show();
                return;
            }
            // Without free units no negative row is written and repricing follows directly.
            if (finalExtraAmount <= 0) {
                updateOtherDetails(orderDevolution.getId(), orderDetailDevolution.getCod_ref(),
                        vatLast, orderDevolution.getVatPercent());
                return;
            }
            // Negative row example: 2 free units at 1000 with 5% off give t_bruto -1900 and, at
            // 19%, VAT -361, offsetting the free share of the first row.
            orderDetailDevolution = new OrderDetailDevolution();
            orderDetailDevolution.setCant(finalExtraAmount);
            orderDetailDevolution.setEp_id(orderDevolution.getId());
            orderDetailDevolution.setCod_ref(codigoArticuloSeleccionado);
            orderDetailDevolution.setT_ref(netTotalOnlyPromo * -1);
            orderDetailDevolution.setEstado(false);
            orderDetailDevolution.setFecha(fecha);
            orderDetailDevolution.setFactor(0);
            orderDetailDevolution.setPrecio(basePrice * -1);
            orderDetailDevolution.setIva(ivaTotalOnlyPromo * -1);
            orderDetailDevolution.setEmbalaje("0");
            orderDetailDevolution.setT_bruto(totalWithDiscountOnlyPromo * -1);
            orderDetailDevolution.setDescuento(discountRate.getDiscountRate());
            orderDetailDevolution.setPromotionType(promotion.getTypeId());
            orderDetailDevolution.setVatPercent(vatPercentForProduct);
            orderDetailDevolution.setManDiscount(manDiscount);
            orderDetailDevolution.setBonus(enteredBonus);
            orderDetailDevolution.setCatalogo(catalogo);
            orderDetailDevolution.setCellarid(Integer.parseInt(selectedCellarid));
            orderDetailDevolution.setDevolutionPrice(devolutionPrice);
            orderDetailDevolution.setIdOrder(orderIdAux);
            if (!orderDetailDevolutionDAO.guardar(orderDetailDevolution)) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            // A failure after the first row was saved leaves that row in place and skips
            // repricing; the screen stays open.
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception adding order detail", Toast.LENGTH_LONG).show();
            return;
        }
        updateOtherDetails(orderDevolution.getId(), orderDetailDevolution.getCod_ref(),
                vatLast, orderDevolution.getVatPercent());

    }



    /**
     * Recomputes the order's other rows with the new VAT rate and saves each through updateSome,
     * then opens the credit note product list or closes the screen.
     */
    private void updateOtherDetails(int orderId, String productCode, double vatLast,
                                    double vatPercent) {
        String catalogo="0";

        try {
            catalogo = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException c) {
            c.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception casting getting user data catalogs", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception getting user data catalogs", Toast.LENGTH_LONG).show();
        }
        try {
            if (catalogo.equalsIgnoreCase("0")) {
                Toast.makeText(AddArticleDevolutionActivity.this,
                        "Exception getting user data catalogs", Toast.LENGTH_LONG).show();
            }
            // Other details are repriced only under VAT type 2 when the rate changed. Otherwise none
            // is touched, and the screen closes or goes on to the credit note products below.
            List<OrderDetailDevolution> list = orderDetailDevolutionDAO.listByOrderIdExceptOneDetail(orderId, productCode);
            if (companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV || vatPercent == vatLast) {
                list.clear();
            }
            if (list == null || list.size() <= 0) {
                finish();
            }
            Toast.makeText(AddArticleDevolutionActivity.this, "Artículo agregado a la devolución", Toast.LENGTH_SHORT).show();
            // Worked example: 4 units at 2500 with a 10% discount give gross 10000 and 9000 after
            // discount; 13% VAT adds 1170 and a consumption tax of 50 adds 200, so t_ref is 10370.
            for (OrderDetailDevolution detail : list) {
                double totalGross=0.0;
                if(compantUseDecimal == 0) {
                    totalGross =
                            detail.getCant() * detail.getPrecio();
                }else{
                    totalGross = detail.getQty() * detail.getPrecio();
                }
                // The consumption tax comes from each row's own product, looked up by its code.
                Product detailProduct = productDAO.getOneWithoutCatalog(detail.getCod_ref());
                double currentDiscount = totalGross * (detail.getDescuento() / 100);
                double totalPrice = totalGross - currentDiscount;
                double iva = totalPrice * ((float) vatPercent / 100);
                double consumo=0.0;
                if(compantUseDecimal == 0) {
                    consumo = detail.getCant() * detailProduct.getImpuestoConsumo();
                }else{
                    consumo = detail.getQty() * detailProduct.getImpuestoConsumo();
                }
                // Promotion details carry a negative price, so their consumption tax is negative too
                if(compantUseDecimal == 0) {
                    if (detail.getPrecio() < 0.0) {
                        consumo = detail.getCant() * detailProduct.getImpuestoConsumo() * -1;
                    }
                }else{
                    if (detail.getPrecio() < 0.0) {
                        consumo = detail.getQty() * detailProduct.getImpuestoConsumo() * -1;
                    }
                }
                // t_bruto is stored before the row's discount here, while the VAT and t_ref use
                // the discounted value.
                detail.setT_bruto(totalGross);
                detail.setVatPercent(vatPercent);
                detail.setIva(iva);
                detail.setT_ref(totalPrice + iva + consumo);
                detail.setCatalogo(catalogo);
                // A failed update closes the screen and leaves the remaining rows unrepriced.
                if (!orderDetailDevolutionDAO.updateSome(detail)) {
                    Toast.makeText(AddArticleDevolutionActivity.this,
                            "Error updating detail with id: " + detail.getCod_ref(), Toast.LENGTH_LONG)
                            .show();
                    finish();
                    return;
                }
            }
            // With CREDIT_NOTE_PRODUCT set to 1 the credit note products screen opens without this
            // method finishing; otherwise the screen closes.
            if (dataUtil.getInt("CREDIT_NOTE_PRODUCT",0)==1) {
                startActivity(new Intent(context, CreditNoteProducts.class));
            } else finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddArticleDevolutionActivity.this,
                    "Exception updating details", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Closes without saving anything.
     */
    public void cancelar(View v) {
        finish();
    }

    /**
     * Builds the cart icon with a red badge holding the devolution cart count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);

        final MenuItem alertMenuItem = menu.findItem(R.id.action_shopping_cart);

        FrameLayout rootView =(FrameLayout)alertMenuItem.getActionView();
        ImageView icon = rootView.findViewById(R.id.view_icon_toolbar_imageview);
        icon.setImageResource(R.drawable.ic_shopping_cart_64x64);
        redCircle = rootView.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = rootView.findViewById(R.id.view_alert_count_textview);

        // Counts from 1 to 98 show their number; larger counts show only the red circle.
        shoppingCardCount = updateShoppingCount();

        if (textViewNumberItems != null && redCircle != null) {
            if (shoppingCardCount > 0 && shoppingCardCount < 99)
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            else
                textViewNumberItems.setText("");
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }

        // The click on the custom action view is passed to onOptionsItemSelected by hand, since
        // such a view takes the click itself.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(alertMenuItem);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the devolution cart; every item still goes on to the base handler.
        if (R.id.action_shopping_cart == item.getItemId()) {
            startActivity(new Intent(getApplicationContext(), ShoppingCartDevolutionActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
