/*
 * Edits or removes one article line of a stored return order. onCreate reads the user, article,
 * customer and order selections and the company settings from DataUtil, checks them, and wires the
 * quantity counter. setupExisting then loads the order, its paid detail line, the product, any
 * promotion and any discount rate, and fills the counter. Each counter change runs calculatePrice,
 * which recomputes totals into fields shared with modifyOrDelete. Confirming a change or a
 * deletion runs modifyOrDelete, which writes the order and detail rows and keeps a separate
 * negative-valued promotion line in step. For SV VAT it may also reprice the other lines, then
 * return to ShoppingCartDevolutionActivity.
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.DoneOnEditorActionListener;
import co.allalio.mventasg.utils.MvUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fields below carry state between calculatePrice, which fills them on every counter change,
 * and modifyOrDelete, which writes them to the database. A save therefore stores whatever the last
 * calculation produced.
 */
public class ModifyDevolutionArticleActivity extends AppCompatActivity {

    /**
     * The pattern uses grouping and two fixed decimals, so 1234.5 shows as 1,234.50, with
     * separators from the default locale's symbols.
     */
    private DecimalFormat decimalFormat;
    private TableRow trDiscounRate,trPricePromo, trAmountPromo;
    private EditText etCantidad, tvCounter;
    Button btnDeleteArticle;
    /**
     * Most total views are hidden in onCreate but calculatePrice still writes to them. tvTotal
     * stays visible.
     */
    private TextView tvTotal, tvSubtotal, tvTotalBruto, tvTotalDescuento, tvTotalIva,
            tvTotalImpoConsumo, tvTotalNeto, tvAmountPromo, tvDiscounRate, tvPricePromo, tvVAT;
    /**
     * Integer quantity parsed from the counter when compantUseDecimal is 0. In decimal mode it is
     * forced to 0 and eAmount holds the quantity, so each formula uses only the field for the
     * active mode.
     */
    private long enteredAmount;
    /**
     * Reset to 0 at the start of every calculatePrice, so the terms that multiply by it leave the
     * totals unchanged.
     */
    private float enteredDiscount;
    private OrderDevolution orderDevolution;
    /**
     * orderDetailDevolution is the paid line, found by getOneByOrderAndReferenceNoAP.
     * orderDetailDevolutionAP is the separate promotion line for extra units, whose money fields
     * are stored negated. It starts as a zero-quantity placeholder when no such line exists.
     */
    private OrderDetailDevolution orderDetailDevolution, orderDetailDevolutionAP;
    private ProductDAO productDAO;
    private OrderDevolutionDAO orderDevolutionDAO;
    private OrderDetailDevolutionDAO orderDetailDevolutionDAO;
    private Product product;
    /**
     * Totals come in three families: OnlyPaid covers the quantity typed in the counter, OnlyPromo
     * covers the extra promotion units, and All covers both together. basePrice is the unit price
     * all three use, either the promotion price or the product's list price.
     */
    private double basePrice = 0, totalWithDiscountAll, totalWithDiscountOnlyPaid= 0;
    private double totalWithDiscountOnlyPromo;
    private double ivaTotalAll;
    private double ivaTotalOnlyPaid = 0;
    private double ivaTotalOnlyPromo;
    private double netTotalAll;
    private double netTotalOnlyPaid = 0;
    private double netTotalOnlyPromo;
    /**
     * For CO companies this is the product's own IVA, set once in setupExisting. For SV it is
     * replaced on each calculatePrice by MvUtil.calculateVatForSv.
     */
    private double vatPercentForProduct;
    private Promotion promotion;
    /**
     * Extra units earned from an amount or mixed promotion: floor(quantity / minimum) × extra,
     * computed in calculatePrice.
     */
    private long finalExtraAmount;
    private Discount discountRate;
    private DataUtil dataUtil;
    /**
     * oldPromotionType records the promotion under which the stored line was saved. It decides
     * whether modifyOrDelete updates, deletes or creates the promotion line. compantUseDecimal
     * equal to 1 switches quantities to decimals.
     */
    private int companyVatType, oldPromotionType, compantUseDecimal;
    private byte selectedCustomerType, selectedOrderType, discountCheck,
            discountLimitedCheck;
    private float configVatDefault, configVatSpecial, configSaleCondition, manDiscount;
    /**
     * Decimal quantity used when compantUseDecimal is 1. It is set to 0 in integer mode so that
     * the stock and delete checks in modifyOrDelete still evaluate.
     */
    private BigDecimal eAmount;
    protected Context context;
    /**
     * Product stock, compared in modifyOrDelete against quantity plus extra units.
     */
    private double stock;
    /**
     * Every code defaults to "0", which onCreate treats as a missing value. claseName serves as
     * the Log tag in modifyOrDelete.
     */
    private String userCode ="0", codigoArticuloSeleccionado = "0", codigoClienteSeleccionado="0",
            codigoPedidoSeleccionado = "0", claseName= "MAActivity.java";
    /**
     * One dialog is shared by the confirm, delete and result prompts. Each use calls
     * setContentView first, which replaces the previous layout and its buttons.
     */
    Dialog dialogC = null;
    private int current;  // counter i,e quantity incremental

    private int alertCount = 0;
    /**
     * Found in onCreateOptionsMenu inside the cart action view.
     */
    private FrameLayout redCircle;
    private TextView countTextView;

    /**
     * Order matters here. The tvCounter watcher must be registered before setupExisting, because
     * setupExisting fills the counter with setText, and that fires calculatePrice once product,
     * promotion and discount are loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Toolbar toolbar;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article_devolution3);
        current = 0;


        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // Locked to portrait, so rotation cannot recreate the activity and reload the line
        // mid-edit.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keeps the display on while the screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The dialog cannot be cancelled with back or an outside tap, so only its own buttons
        // close it.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        // The application context is kept for string lookups in the dialogs and is passed to
        // MvUtil.calculateVatForSv.
        context= getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.See_my_information));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        // Back navigation leaves without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderDevolutionDAO = new OrderDevolutionDAO(ModifyDevolutionArticleActivity.this);
        decimalFormat = new DecimalFormat("#,##0.00");
        dataUtil = new DataUtil(ModifyDevolutionArticleActivity.this);
        productDAO = new ProductDAO(ModifyDevolutionArticleActivity.this);
        orderDetailDevolution = new OrderDetailDevolution();
        product = new Product();
        orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(ModifyDevolutionArticleActivity.this);

        // Missing preferences fall back to "0" or -1, which the checks below read as errors.
        try {
            userCode = dataUtil.getString("cod", "0");
            codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
            codigoClienteSeleccionado =  dataUtil.getString("selectedcustomercode","0");
            codigoPedidoSeleccionado = dataUtil.getString("selectedorderdevolutioncode","0");
            companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
            // Stored as int and narrowed to byte. The -1 default stays -1, so the "< 0" checks
            // still detect it.
            selectedCustomerType = (byte)dataUtil.getInt("SELECTED_CUSTOMER_TYPE", -1);
            selectedOrderType= (byte)dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
            configVatDefault = dataUtil.getFloat("CONFIG_VAT_DEFAULT", -1);
            configVatSpecial = dataUtil.getFloat("CONFIG_VAT_SPECIAL", -1);
            configSaleCondition = dataUtil.getFloat("CONFIG_SALE_CONDITION", -1);
            discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
            discountLimitedCheck = (byte) dataUtil.getInt("COMPANY_LIMITED_DISCOUNT", 0);
            compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);

            // finish() only asks the activity to close and does not return. Without a return,
            // onCreate keeps running the checks and view setup that follow.
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting user code", Toast.LENGTH_LONG).show();
                finish();
            }

            if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting article code", Toast.LENGTH_LONG).show();
                finish();
            }

            // A missing customer code only shows a warning. The code is parsed with Long.parseLong
            // in setupExisting.
            if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting customer code", Toast.LENGTH_LONG).show();
            }

            if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order code", Toast.LENGTH_LONG).show();
                finish();
            }

            // A missing order document type only warns. The value is passed to the SV VAT
            // calculation as it is.
            if( selectedOrderType< 0) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting selected order document type", Toast.LENGTH_LONG).show();
            }

            // Only CO and SV VAT types are accepted. Any other value ends the activity and returns
            // before any view is looked up.
            if (companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO &&
                    companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting company vat type", Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                // SV companies also need a customer type and positive default VAT, special VAT and
                // sale condition values, since the VAT calculation depends on all of them.
                if(companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                    if( selectedCustomerType < 0) {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting selected customer type", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }

                    if(configVatDefault <= 0) {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting config vat default", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }

                    if(configVatSpecial <= 0) {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting config vat special", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }

                    if(configSaleCondition <= 0) {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting config sales condition", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
            }


        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "NumberFormatException", Toast.LENGTH_LONG).show();
            finish();

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        // The delete button is shown here because an existing line is being edited.
        btnDeleteArticle = (Button) findViewById(R.id.btn_borrar_article);
        btnDeleteArticle.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps each hidden total's layout space.
        tvTotalBruto = (TextView) findViewById(R.id.et_add_article_total_gross);
        tvTotalBruto.setVisibility(View.INVISIBLE);
        tvTotalDescuento = (TextView) findViewById(R.id.et_add_article_total_discount);
        tvTotalDescuento.setVisibility(View.INVISIBLE);
        tvTotalIva = (TextView) findViewById(R.id.et_add_article_iva_price);
        tvTotalIva.setVisibility(View.INVISIBLE);
        tvTotalImpoConsumo = (TextView) findViewById(R.id.et_add_article_total_impo);
        tvTotalImpoConsumo.setVisibility(View.INVISIBLE);
        tvTotalNeto = (TextView) findViewById(R.id.et_total_add_article);
        tvTotalNeto.setVisibility(View.INVISIBLE);
        etCantidad = (EditText) findViewById(R.id.et_cantidad_add_article);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);
        tvSubtotal.setVisibility(View.INVISIBLE);

        // Decimal companies get a decimal keyboard on both the quantity field and the counter.
        if(compantUseDecimal==1) {
            etCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        tvAmountPromo = (TextView) findViewById(R.id.et_amount_add_article_promo);
        trAmountPromo = (TableRow) findViewById(R.id.tr_add_article_promo_amount);

        // Despite its name, the counter is an editable field. Its text is the quantity that
        // calculatePrice parses.
        tvCounter = (EditText)findViewById(R.id.tvCounter);
        if(compantUseDecimal==1) {
            tvCounter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        ImageView ivBtnAdd = (ImageView)findViewById(R.id.ivBtnAdd);
        ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });
        ImageView ivBtnDecrease = (ImageView)findViewById(R.id.ivBtnDecrease);
        ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });
        // The cursor stays hidden until the field is tapped, and the plus and minus handlers hide
        // it again.
        tvCounter.setCursorVisible(false);
        tvCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCounter.setCursorVisible(true);
            }
        });


        tvCounter.setOnEditorActionListener(new DoneOnEditorActionListener());

        // Every change, whether typed or set in code, recomputes totals. setupExisting relies on
        // this, and so do the plus and minus handlers through setText.
        tvCounter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs last, once every view and listener above exists, because it writes to those views
        // and triggers calculatePrice.
        setupExisting();
    }

    /**
     * Adds one unit. Text that is not an integer, such as "" or "1.5", leaves current at 0, so the
     * counter becomes 1. A valid "4" becomes "5".
     */
    private void increaseCount() {
        // hide the keyboard
        tvCounter.setCursorVisible(false);
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);

        current= 0;  // clearing counter value for emptying disturbance effect

        try {
            // In decimal mode any fractional value fails this parse, so pressing plus resets the
            // quantity to 1.
            current = Integer.parseInt(tvCounter.getText().toString());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        current++;
        tvCounter.setText(String.valueOf(current));
        calculatePrice();
    }

    /**
     * Removes one unit but stops at 0. Unparsable text such as "2.5" reads as 0, so the counter is
     * left as it is rather than decremented.
     */
    private void decreaseCount() {
        // hide the keyboard
        tvCounter.setCursorVisible(false);
        tvCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);

        current= 0;
        try {
            current = Integer.parseInt(tvCounter.getText().toString());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        if(current == 0) {// counter never goes negative
        } else {
            current--;
            tvCounter.setText(String.valueOf(current));
            calculatePrice();
        }

    }

    /**
     * Loads everything the screen edits and leaves the counter holding the paid quantity. Any
     * missing order or detail row ends the activity.
     */
    private void setupExisting() {
        // The order is looked up by the selected order code from preferences.
        orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        if(orderDevolution == null) {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // An id of 0 or less is treated the same as no row.
        if(orderDevolution.getId() <= 0)  {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Fetches the paid line for this article. The promotion line for the same article is
        // loaded separately below.
        orderDetailDevolution = orderDetailDevolutionDAO.getOneByOrderAndReferenceNoAP(orderDevolution.getId(), codigoArticuloSeleccionado);
        if(orderDetailDevolution == null)
        {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if(orderDetailDevolution.getId() <= 0)  {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        try {
            // The product is looked up by article code together with the catalog stored on the
            // detail line.
            product = productDAO.getOne(codigoArticuloSeleccionado,orderDetailDevolution.getCatalogo());
            if(product == null) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting article from db", Toast.LENGTH_LONG).show();
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        try {
            PromotionDAO promotionDAO = new PromotionDAO(ModifyDevolutionArticleActivity.this);

            // Promotions matching both this product and this customer. The customer code must
            // parse as a long, or the exception handler below closes the screen.
            List<Promotion> promotionList = promotionDAO.listByProductAndCustomer(product.getCodigo(),
                    Long.parseLong(codigoClienteSeleccionado));

            if(promotionList != null && promotionList.size() > 0) {
                // More than one match is ambiguous, so no promotion is applied: a placeholder with
                // type 0 stands in.
                if(promotionList.size() > 1) {
                    Toast.makeText(ModifyDevolutionArticleActivity.this, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_LONG).show();
                    promotion = new Promotion();
                    promotion.setTypeId(0);
                } else {
                    promotion = promotionList.get(0);
                    // For an amount promotion the label shows the threshold and the total units
                    // received. For example, minimum 10 and extra 2 gives 10 and 12.
                    if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                        TextView idPromotion = (TextView) findViewById(R.id.idPromotion);
                        idPromotion.setVisibility(View.VISIBLE);
                        idPromotion.setText(getString(R.string.product_in_promotion_amount,
                                promotion.getMinimumAmount(), promotion.getMinimumAmount() + promotion.getExtraAmount()));
                    } else if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                        TextView idPromotion = (TextView) findViewById(R.id.idPromotion);
                        idPromotion.setVisibility(View.VISIBLE);
                        idPromotion.setText(getString(R.string.product_in_promotion_price,
                                decimalFormat.format(promotion.getPrice())));
                    } else if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                        TextView idPromotion = (TextView) findViewById(R.id.idPromotion);
                        idPromotion.setVisibility(View.VISIBLE);
                        idPromotion.setText(getString(R.string.product_in_promotion_amount_price,
                                promotion.getMinimumAmount(), promotion.getMinimumAmount() + promotion.getExtraAmount(), decimalFormat.format(promotion.getPrice())));
                    } else {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
                        promotion = new Promotion();
                        promotion.setTypeId(0);
                    }
                }
            } else {
                // No promotion found: a placeholder with type 0 is used, so calculatePrice
                // computes no extra units.
                promotion = new Promotion();
                promotion.setTypeId(0);
            }

            DiscountDAO discountDAO = new DiscountDAO(
                    ModifyDevolutionArticleActivity.this);
            // Discount rates for this product and customer. When there is none, the rate is set to
            // 0 so the discount terms drop out.
            List<Discount> discountRatesList = discountDAO.listByProductAndCustomer(product.getCodigo(),
                    Long.parseLong(codigoClienteSeleccionado), 0.0);

            if(discountRatesList != null && discountRatesList.size() > 0) {
                // Several matching rates are ambiguous, so an empty Discount is used in their
                // place.
                if(discountRatesList.size() > 1) {
                    Toast.makeText(ModifyDevolutionArticleActivity.this, "Error: more than one discountRate for this product/customer matching", Toast.LENGTH_LONG).show();
                    discountRate = new Discount();
                } else {
                    discountRate = discountRatesList.get(0);
                }
            } else {
                discountRate = new Discount();
                discountRate.setDiscountRate(0.0);
            }

            // Defaults for when no promotion line exists. Its zero quantity makes the counter
            // subtraction at the end leave the paid quantity unchanged.
            oldPromotionType = 0;
            orderDetailDevolutionAP= new OrderDetailDevolution();
            orderDetailDevolutionAP.setPromotionType(0);
            orderDetailDevolutionAP.setCant(0.0);
            orderDetailDevolutionAP.setT_ref(0.0);

            // A line saved at a promotion price needs that price promotion still in effect, or its
            // stored price could not be rebuilt, so the screen closes.
            if( orderDetailDevolution.getPromotionType()==AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                if(promotion.getTypeId() ==AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                    oldPromotionType=promotion.getTypeId();
                } else {
                    Toast.makeText(ModifyDevolutionArticleActivity.this, "Error: promotion does not match", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            } else {
                // Otherwise looks for an existing promotion line for this order and product. If
                // one is found, its type decides later whether that line is updated or deleted.
                orderDetailDevolutionAP = orderDetailDevolutionDAO.getOneByOrderAndReferenceWithAP(orderDevolution.getId(),
                        product.getCodigo());

                if( orderDetailDevolutionAP!= null && orderDetailDevolutionAP.getId() != 0) {
                    oldPromotionType= orderDetailDevolutionAP.getPromotionType();
                } else {
                    oldPromotionType=0;
                }
            }

            TextView tvPrice = (TextView) findViewById(R.id.et_precio_add_article);
            tvPrice.setText(decimalFormat.format(product.getPrecioLista()));

            tvPricePromo= (TextView) findViewById(R.id.et_precio_add_article_promo);
            trPricePromo= (TableRow) findViewById(R.id.tr_add_article_promo_price);
            // Only a line saved under a price promotion starts from the promotion price. The
            // promotion price row is shown with it.
            if(oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                basePrice = promotion.getPrice();
                trPricePromo.setVisibility(View.VISIBLE);
                tvPricePromo.setText(decimalFormat.format(basePrice));
            } else {
                if(promotion.getTypeId() ==AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    basePrice = product.getPrecioLista();
                } else {
                    basePrice = product.getPrecioLista();
                }
            }

            // A negative price or stock returns from setupExisting without closing. The counter is
            // then not filled, so no totals are computed.
            if (basePrice < 0) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error negative price", Toast.LENGTH_LONG).show();
                return;
            }

            tvDiscounRate = (TextView)findViewById(R.id.et_discount_add_article2);
            trDiscounRate = (TableRow)findViewById(R.id.discount_add_article2);
            // The discount row appears only when a positive rate applies.
            if(discountRate.getDiscountRate() > 0) {
                trDiscounRate.setVisibility(View.VISIBLE);
                tvDiscounRate.setText(decimalFormat.format(discountRate.getDiscountRate()));
            }
            stock = product.getStock();
            if (stock < 0) {
                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error negative stock", Toast.LENGTH_LONG).show();
                return;
            }

            tvVAT = (TextView) findViewById(R.id.et_add_article_iva);

            // Only CO uses the product's IVA directly. SV gets its percent from calculatePrice
            // through MvUtil.
            if ( companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO) {
                vatPercentForProduct = product.getIva();
                if (vatPercentForProduct < 0) {
                    finish();
                    return;
                }
                // Locale.US formatting uses a dot as the decimal separator whatever the device
                // locale.
                tvVAT.setText(NumberFormat.getNumberInstance(Locale.US).format(vatPercentForProduct));
                tvVAT.setBackgroundColor(Color.WHITE);
            }

            TextView tvCodigo = (TextView) findViewById(R.id.et_codigo_add_article);
            tvCodigo.setText(product.getCodigo());

            TextView tvNombre = (TextView) findViewById(R.id.et_nombre_add_article);
            tvNombre.setText(product.getNombre());

            TextView tvMeasure = (TextView) findViewById(R.id.et_measure_unit_add_article);
            tvMeasure.setText(product.getMeasureUnit());

            TextView tvStock = (TextView) findViewById(R.id.et_stock_add_article1);
            tvStock.setText(NumberFormat.getNumberInstance(Locale.US).format(stock));

            TextView tvDiscount = (TextView) findViewById(R.id.et_discount_add_article);
            tvDiscount.setText(NumberFormat.getNumberInstance(Locale.US).format(
                    product.getDescuento()));

            TextView tvImpo = (TextView) findViewById(R.id.et_add_article_impoc);
            tvImpo.setText(NumberFormat.getNumberInstance(Locale.US).format(
                    product.getImpuestoConsumo()));//entered value of impo Impuesto consumo is being used here

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        // Totals are cleared before the counter is filled, since filling it triggers the first
        // real calculation.
        tvTotalBruto.setText(decimalFormat.format(0L));
        tvTotalDescuento.setText(decimalFormat.format(0L));
        tvTotalIva.setText(decimalFormat.format(0L));
        tvTotalImpoConsumo.setText(decimalFormat.format(0L));
        tvTotalNeto.setText(decimalFormat.format(0L));
        tvTotal.setText(decimalFormat.format(0L));
        tvSubtotal.setText(decimalFormat.format(0L));

        // Shows the stored line total until calculatePrice overwrites it.
        tvTotalNeto.setText(decimalFormat.format(orderDetailDevolution.getT_ref()));

        // The quantity field also triggers recalculation, although calculatePrice reads its
        // quantity only from tvCounter.
        etCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The counter shows the paid units only: the stored quantity minus the promotion line's
        // units. For example, 12 stored with 2 extra gives 10. Integer mode rounds, so 10.0
        // displays as "10". Decimal mode uses getQty, so 3.5 with no promotion line shows "3.5".
        try {
            if(compantUseDecimal == 0) {
                tvCounter.setText(String.valueOf(Math.round(orderDetailDevolution.getCant() - orderDetailDevolutionAP.getCant())));
            } else {
                tvCounter.setText(String.valueOf(orderDetailDevolution.getQty() - orderDetailDevolutionAP.getCant()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Exception 415", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Saves the calculated line or, when the quantity is zero, deletes it. It validates quantity,
     * totals and stock, updates the order's VAT percent, then writes the paid line and keeps the
     * promotion line in step. For SV companies it may reprice the rest of the order. Every failure
     * shows a message and stops.
     */
    public void modifyOrDelete() {
        String date;
        try {
            // A timestamp such as 2000-01-31 13:05:00 is stamped on every detail row written
            // below.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
            Date dateX = new Date();
            date = dateFormat.format(dateX);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error formatting date", Toast.LENGTH_LONG).show();
            return;
        }

        if (enteredAmount < 0 && eAmount.doubleValue()<0) {
            Toast.makeText(ModifyDevolutionArticleActivity.this, getString(R.string.msg_invalid_amount), Toast.LENGTH_LONG).show();
            return;
        }

        // A negative paid total is rejected before anything is written.
        if ( netTotalOnlyPaid < 0) {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error  negative values", Toast.LENGTH_LONG).show();
            return;
        }

        // Paid plus extra units may not exceed stock. For example, with stock 10, 9 paid plus 1
        // extra passes, but 9 plus 2 is refused. One check serves each quantity mode, since the
        // other mode's quantity is 0.
        if(enteredAmount + finalExtraAmount > stock) {
            Toast.makeText(ModifyDevolutionArticleActivity.this, getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }

        if(eAmount.doubleValue() + finalExtraAmount > stock) {
            Toast.makeText(ModifyDevolutionArticleActivity.this, getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }

        if(orderDevolution.getId() <= 0)
        {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        if(orderDetailDevolution == null || orderDetailDevolution.getId() <= 0) {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            return;
        }

        // The old percent is kept so updateOtherDetails can skip repricing when the VAT did not
        // change.
        double oldVatPercent = orderDevolution.getVatPercent();
        orderDevolution.setVatPercent(vatPercentForProduct);
        // The order row is written first. If that fails, no detail row is touched.
        boolean result = orderDevolutionDAO.update(orderDevolution);
        if(result)
        {
            // Both quantities at zero, whether typed or set by askDelete, means the line is
            // removed.
            if (enteredAmount == 0 && eAmount.doubleValue()==0)
            {
                int idPedido = orderDetailDevolution.getId();
                result = orderDetailDevolutionDAO.deleteDetallePedidoById(idPedido);
                if(!result){
                    Toast.makeText(ModifyDevolutionArticleActivity.this, "Error deleting article", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                // When the line carried extra units, its negative promotion line is removed with
                // it.
                if( oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT ||
                        oldPromotionType ==  AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    result= orderDetailDevolutionDAO.deleteDetallePedidoById( orderDetailDevolutionAP.getId());
                    if(!result) {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }

                double newNetTotal;
                try {
                    newNetTotal = orderDetailDevolutionDAO.getOrderTotalGrossExceptOneDetail(orderDevolution.getId(), "");
                } catch (Exception ex) {
                    Toast.makeText(ModifyDevolutionArticleActivity.this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                    finish();
                    return;
                }
                // If nothing of value remains on the order, the whole order is deleted and the
                // user is sent back through the result dialog.
                if(newNetTotal <= 0) {
                    result = orderDevolutionDAO.borrarRegistrosbyId(String.valueOf(orderDevolution.getId()));
                    if(!result){
                        Log.e(claseName, "error borrado last order");
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error deleting last order", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    showDialogAddedOk(getString(R.string.msg_article_deleted_ok), "");
                    return;
                }

                // SV VAT can depend on the order's contents, so the percent is recomputed with
                // this product at zero and the other lines are repriced.
                double newVatPercent=0;
                if(companyVatType==AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                    newVatPercent=MvUtil.calculateVatForSv(orderDevolution.getId(), 0,
                            product.getCodigo(),
                            context, companyVatType, product.getIva(), tvVAT, selectedOrderType,
                            configVatDefault, selectedCustomerType, orderDetailDevolutionDAO, configSaleCondition,
                            configVatSpecial);
                    if (newVatPercent < 0) {
                        finish();
                        return;
                    }

                    updateOtherDetails(orderDevolution.getId(), orderDetailDevolution.getCod_ref(), oldVatPercent,
                            newVatPercent, getString(R.string.msg_article_deleted_ok));
                    return;
                }

                // CO orders need no repricing after a deletion, so the screen closes without a
                // dialog.
                finish();
            }
            else
            {
                // The paid line stores the combined quantity and the All totals, so it includes
                // the extra units. The promotion line then holds those extras with negated values.
                orderDetailDevolution.setCant(enteredAmount+finalExtraAmount);
                orderDetailDevolution.setT_ref(netTotalAll);
                orderDetailDevolution.setFecha(date);
                orderDetailDevolution.setT_bruto(totalWithDiscountAll);
                orderDetailDevolution.setManDiscount(manDiscount);
                orderDetailDevolution.setIva(ivaTotalAll);
                orderDetailDevolution.setVatPercent(vatPercentForProduct);
                orderDetailDevolution.setQty(eAmount.doubleValue()+finalExtraAmount);
                result = orderDetailDevolutionDAO.update(orderDetailDevolution);

                if(result)
                {
                    // An existing promotion line is rewritten with the new extra units and negated
                    // OnlyPromo totals, or deleted when the new quantity no longer earns extras.
                    // For example, at price 100 with no discount or tax, 12 units on the paid line
                    // (1200) and 2 on the promotion line (-200) leave 1000 for the 10 paid.
                    if( oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT ||
                            oldPromotionType ==  AllaLioSystem.Constants.PROMOTION_TYPE_MIXED){
                        if(finalExtraAmount>0) {
                            orderDetailDevolutionAP.setCant(finalExtraAmount);
                            orderDetailDevolutionAP.setT_ref(-1 * netTotalOnlyPromo);
                            orderDetailDevolutionAP.setFecha(date);
                            orderDetailDevolutionAP.setT_bruto(-1 * totalWithDiscountOnlyPromo);
                            orderDetailDevolutionAP.setIva(-1 * ivaTotalOnlyPromo);
                            orderDetailDevolutionAP.setVatPercent(vatPercentForProduct);
                            orderDetailDevolutionAP.setQty(finalExtraAmount);
                            orderDetailDevolutionAP.setManDiscount(manDiscount);
                            result = orderDetailDevolutionDAO.update( orderDetailDevolutionAP);
                            if (!result) {
                                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        } else {
                            result= orderDetailDevolutionDAO.deleteDetallePedidoById( orderDetailDevolutionAP.getId());
                            if(!result) {
                                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        }
                    } else {
                        // No promotion line existed before, so one is created only when extras are
                        // now earned. Its price and totals are negated and it carries the current
                        // promotion type.
                        if(finalExtraAmount>0)
                        {
                            orderDetailDevolutionAP= new OrderDetailDevolution();
                            orderDetailDevolutionAP.setCant(finalExtraAmount);
                            orderDetailDevolutionAP.setEp_id(orderDevolution.getId());
                            orderDetailDevolutionAP.setCod_ref(codigoArticuloSeleccionado);
                            orderDetailDevolutionAP.setT_ref(-1 * netTotalOnlyPromo);
                            orderDetailDevolutionAP.setEstado(false);
                            orderDetailDevolutionAP.setFecha(date);
                            orderDetailDevolutionAP.setFactor(0);
                            orderDetailDevolutionAP.setPrecio(-1 * basePrice);
                            orderDetailDevolutionAP.setIva(-1 * ivaTotalOnlyPromo);
                            orderDetailDevolutionAP.setEmbalaje("0");
                            orderDetailDevolutionAP.setT_bruto(-1 * totalWithDiscountOnlyPromo);
                            orderDetailDevolutionAP.setDescuento(product.getDescuento());
                            orderDetailDevolutionAP.setPromotionType(promotion.getTypeId());
                            orderDetailDevolutionAP.setVatPercent(vatPercentForProduct);
                            orderDetailDevolutionAP.setManDiscount(manDiscount);

                            result = orderDetailDevolutionDAO.guardar( orderDetailDevolutionAP);
                            if (!result) {
                                Toast.makeText(ModifyDevolutionArticleActivity.this, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                        }
                    }

                    // Uses the percent just stored on the order, which equals
                    // vatPercentForProduct.
                    updateOtherDetails(orderDevolution.getId(), orderDetailDevolution.getCod_ref(), oldVatPercent,
                            orderDevolution.getVatPercent(), getString(R.string.msg_article_modified_ok));
                }
                else{
                    Toast.makeText(ModifyDevolutionArticleActivity.this, "Error modifiying article", Toast.LENGTH_LONG).show();
                    Log.e(claseName, "Pedidos : Error al modificar el detalle order ");
                    finish();
                    return;
                }
            }
        }
        else
        {
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Error updating order in db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
    }

    /**
     * Reprices every other line of the order for SV companies when the VAT percent changed, then
     * shows the result dialog. For CO companies, an unchanged percent or an order with no other
     * lines, only the dialog is shown.
     */
    private void updateOtherDetails(int orderId, String codRef, double oldVatPercent, double newVatPercent, String showText) {
        try {
            if (companyVatType!=AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                showDialogAddedOk(showText, "");
                return;
            }

            // Exact double equality: only an identical percent skips the repricing.
            if(newVatPercent==oldVatPercent) {
                showDialogAddedOk(showText, "");
                return;
            }

            // Every line of the order except the ones with this article code.
            List<OrderDetailDevolution> listByOrderExceptOne = orderDetailDevolutionDAO.listByOrderIdExceptOneDetail(orderId, codRef);
            if(listByOrderExceptOne != null && listByOrderExceptOne.size() > 0) {
                for(OrderDetailDevolution orderDetailDevolution: listByOrderExceptOne) {
                    double u_t_bruto = 0,
                            u_discount=0,
                            total_without_discount=0,
                            finalIva=0,
                            finalImpo=0,
                            u_iva=0, u_t_ref=0;
                    // The quantity used follows the company mode: getCant for integers, getQty for
                    // decimals.
                    if(compantUseDecimal==0)
                    {
                        u_t_bruto=orderDetailDevolution.getCant() * orderDetailDevolution.getPrecio();
                    }
                    else
                    {
                        u_t_bruto=orderDetailDevolution.getQty() * orderDetailDevolution.getPrecio();
                    }
                    // Each line is rebuilt as gross = quantity × price, then the line's own
                    // discount percent, then the new VAT. For example, 2 × 1000 at 5% and 13% VAT
                    // with 30 tax per unit gives 2000, 100, 1900, 247, 60 and a total of 2207.
                    Product lineProduct = productDAO.getOneWithoutCatalog(orderDetailDevolution.getCod_ref());
                    u_discount=orderDetailDevolution.getDescuento()/100.0*u_t_bruto;
                    total_without_discount=u_t_bruto - u_discount;
                    finalIva=(float) newVatPercent/100.0*total_without_discount;
                    u_iva=finalIva;
                    if(compantUseDecimal==0) {
                        // Negative-price lines are promotion lines, so their consumption tax is
                        // negated too and cancels against the paid line. For example, 2 units at
                        // 30 per unit gives -60.
                        if (orderDetailDevolution.getPrecio() < 0) {
                            finalImpo = -1 * orderDetailDevolution.getCant() * lineProduct.getImpuestoConsumo();
                        } else {
                            finalImpo = orderDetailDevolution.getCant() * lineProduct.getImpuestoConsumo();
                        }
                    }else
                    {
                        if (orderDetailDevolution.getPrecio() < 0) {
                            finalImpo = -1 * orderDetailDevolution.getQty() * lineProduct.getImpuestoConsumo();
                        } else {
                            finalImpo = orderDetailDevolution.getQty() * lineProduct.getImpuestoConsumo();
                        }
                    }

                    // Line total is the discounted amount plus VAT plus consumption tax.
                    u_t_ref =total_without_discount+u_iva+finalImpo;
                    orderDetailDevolution.setT_bruto(u_t_bruto);
                    orderDetailDevolution.setVatPercent(newVatPercent);
                    orderDetailDevolution.setIva(u_iva);
                    orderDetailDevolution.setT_ref(u_t_ref);

                    // The loop stops at the first failed write. Lines written before it keep their
                    // new values.
                    boolean result = orderDetailDevolutionDAO.updateSome( orderDetailDevolution);
                    if(!result) {
                        Toast.makeText(ModifyDevolutionArticleActivity.this, "Error updating detail with id: " + orderDetailDevolution.getCod_ref(), Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
                // The second message tells the user that other lines' VAT changed.
                showDialogAddedOk(showText, getString(R.string.msg_article_vat_changed, ""));
                return;
            } else {
                showDialogAddedOk(showText, "");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ModifyDevolutionArticleActivity.this, "Exception updating details", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
    }

    /**
     * Shows the outcome in the shared dialog, with the main text and the VAT note separated by a
     * blank line. OK returns to ShoppingCartDevolutionActivity and closes this screen.
     */
    private void showDialogAddedOk(String showText, String showTextVat) {

        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView icon = (ImageView) dialogC.findViewById(R.id.icAlert);
        icon.setImageResource(R.drawable.ic_important);
        TextView title= (TextView) dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView txtinfo = (TextView) dialogC.findViewById(R.id.txtinfo);
        txtinfo.setText(showText + "\n\n" +  showTextVat);
        final Button button=(Button) dialogC.findViewById(R.id.btn1);
        button.setText(context.getString(R.string.confirm_ok));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                Intent i = new Intent(getApplicationContext(), ShoppingCartDevolutionActivity.class);
                startActivity(i);
                finish();
            }
        });
        dialogC.show();
    }

    /**
     * Public with a single View parameter, the signature Android needs for a layout onClick
     * handler.
     */
    public void deleteArticle(View view) {
        askDelete();
    }

    /**
     * After confirmation, the quantities and paid total are zeroed so modifyOrDelete takes its
     * delete branch. The counter text is left as it is, so calculatePrice does not run again.
     */
    private void askDelete() {
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        final TextView txtalert = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        txtalert.setText(context.getString(R.string.ask_delete_article));

        Button btnAlertCancel = (Button) dialogC.findViewById(R.id.btn_cancel);
        btnAlertCancel.setText(getString(R.string.confirm_no));
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btnAlertOk = (Button) dialogC.findViewById(R.id.btn_ok);
        btnAlertOk.setText(getString(R.string.confirm_yes));
        btnAlertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                enteredAmount = 0;
                eAmount = new BigDecimal(0);
                netTotalOnlyPaid =0;
                modifyOrDelete();

            }
        });
        dialogC.show();
    }

    /**
     * Public with a View parameter so a layout onClick can call it.
     */
    public void agregar(View view)
    {
        askAdd();
    }

    /**
     * After confirmation, modifyOrDelete saves whatever calculatePrice last computed from the
     * counter.
     */
    private void askAdd() {
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        final TextView txtalert = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        txtalert.setText(context.getString(R.string.ask_modify_article));

        Button btnAlertCancel = (Button) dialogC.findViewById(R.id.btn_cancel);
        btnAlertCancel.setText(getString(R.string.confirm_no));
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btnAlertOk = (Button) dialogC.findViewById(R.id.btn_ok);
        btnAlertOk.setText(getString(R.string.confirm_yes));
        btnAlertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                modifyOrDelete();
            }
        });
        dialogC.show();
    }

    /**
     * Leaves without saving.
     */
    public void cancelar(View view) {
        finish();
    }

    /**
     * Recomputes every total from the counter. It parses the quantity, works out extra promotion
     * units and the unit price, takes SV VAT from MvUtil, and builds the paid, promotion and
     * combined families. Any parse or other error zeroes all totals instead.
     */
    private void calculatePrice() {
        try {
            enteredDiscount = 0;
            manDiscount = 0 ;

            if(compantUseDecimal == 0) {
                // "" or "1.5" throw here in integer mode, which sends control to the zeroing
                // handler below.
                enteredAmount= Long.parseLong(tvCounter.getText().toString());
                eAmount= new BigDecimal(0);
            } else {
                enteredAmount = 0;
                String value= tvCounter.getText().toString();
                // BigDecimal also rejects empty text, so a cleared counter zeroes the totals in
                // decimal mode as well.
                eAmount = new  BigDecimal(value);
            }
            finalExtraAmount = 0;
            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                    || promotion.getTypeId() ==AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                if(compantUseDecimal == 0) {
                    // With minimum 5 and extra 1, 12 units give floor(12 / 5) = 2 extra units, and
                    // 4 units give none.
                    finalExtraAmount = ((long) Math.floor((double) enteredAmount / promotion.getMinimumAmount()))* promotion.getExtraAmount();
                } else {
                    finalExtraAmount = ((long) Math.floor(eAmount.doubleValue() / promotion.getMinimumAmount()))* promotion.getExtraAmount();
                }

                // A mixed promotion applies its special price only once at least one extra unit is
                // earned. Below the threshold the list price and a hidden promotion row are
                // restored.
                if(promotion.getTypeId() ==AllaLioSystem.Constants.PROMOTION_TYPE_MIXED)
                {
                    if(finalExtraAmount>0) {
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

            double totalWithDiscount;
            if(compantUseDecimal == 0)
            {
                // Gross before discount is quantity × unit price, for example 10 × 100 = 1000.
                totalWithDiscount = (enteredAmount * basePrice);
            }
            else {
                totalWithDiscount = (eAmount.doubleValue() * basePrice);
            }

            double newVatPercent=0;
            if(companyVatType==AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                // SV VAT is computed from this order and the new gross. A negative result ends the
                // screen.
                newVatPercent=MvUtil.calculateVatForSv(orderDevolution.getId(), totalWithDiscount,
                        product.getCodigo(),
                        context, companyVatType, product.getIva(), tvVAT, selectedOrderType,
                        configVatDefault, selectedCustomerType, orderDetailDevolutionDAO, configSaleCondition,
                        configVatSpecial);
                vatPercentForProduct = newVatPercent;
                if (newVatPercent < 0) {
                    finish();
                    return;
                }
            }

            // Worked example: gross 1000 with a 5% rate gives a discount of 50 and 950 after
            // discount. At 13% VAT that adds 123.5, and a tax of 30 per unit on 10 units adds 300,
            // for a paid total of 1373.5.
            double totalDiscount= (discountRate.getDiscountRate()/100*totalWithDiscount);
            totalWithDiscountOnlyPaid = totalWithDiscount -totalDiscount;
            ivaTotalOnlyPaid= totalWithDiscountOnlyPaid *((float) vatPercentForProduct/100.0);
            double impoTotal;
            if(compantUseDecimal == 0)
            {
                impoTotal=enteredAmount * product.getImpuestoConsumo();
            }
            else {
                impoTotal=eAmount.doubleValue()* product.getImpuestoConsumo();
            }
            netTotalOnlyPaid = totalWithDiscountOnlyPaid + ivaTotalOnlyPaid+impoTotal;
            // enteredDiscount is 0 here, so this term and the multiplier further down leave the
            // totals unchanged.
            totalDiscount =  totalDiscount+  (netTotalOnlyPaid*enteredDiscount);

            tvTotalBruto.setText(decimalFormat.format(totalWithDiscount));
            tvTotalDescuento.setText(decimalFormat.format(totalDiscount));
            tvTotalIva.setText(decimalFormat.format(ivaTotalOnlyPaid));
            tvTotalImpoConsumo.setText(decimalFormat.format(impoTotal));

            netTotalOnlyPaid=netTotalOnlyPaid*(1- enteredDiscount);

            tvTotalNeto.setText(decimalFormat.format(netTotalOnlyPaid));
            tvTotal.setText(decimalFormat.format(netTotalOnlyPaid));
            tvSubtotal.setText(decimalFormat.format(netTotalOnlyPaid));

            // Extra units get their own totals at the same price, rate and taxes, and the combined
            // family covers paid plus extra. Continuing the example with 2 extras: promotion 200 -
            // 10 = 190, VAT 24.7, tax 60, total 274.7. Combined: 1200 - 60 = 1140, VAT 148.2, tax
            // 360, total 1648.2.
            if (finalExtraAmount> 0) {
                trAmountPromo.setVisibility(View.VISIBLE);
                tvAmountPromo.setText(finalExtraAmount + "");
                totalDiscount = 0 ;
                totalWithDiscountOnlyPromo = (finalExtraAmount * basePrice);
                totalDiscount = (discountRate.getDiscountRate()/100
                        *totalWithDiscountOnlyPromo);
                totalWithDiscountOnlyPromo = totalWithDiscountOnlyPromo -totalDiscount;
                ivaTotalOnlyPromo = totalWithDiscountOnlyPromo *((float) vatPercentForProduct/100.0);
                impoTotal = finalExtraAmount * product.getImpuestoConsumo();
                netTotalOnlyPromo = totalWithDiscountOnlyPromo + ivaTotalOnlyPromo + impoTotal;

                if(compantUseDecimal == 0) {
                    totalWithDiscountAll = ((enteredAmount + finalExtraAmount) * basePrice);
                }else {
                    totalWithDiscountAll = ((eAmount.doubleValue() + finalExtraAmount) * basePrice);
                }

                totalDiscount=0;
                totalDiscount =  (discountRate.getDiscountRate()/100
                        *totalWithDiscountAll);
                totalWithDiscountAll = totalWithDiscountAll -totalDiscount;
                ivaTotalAll= totalWithDiscountAll *((float) vatPercentForProduct/100.0);

                if(compantUseDecimal == 0) {
                    impoTotal = (enteredAmount + finalExtraAmount)* product.getImpuestoConsumo();
                }else {
                    impoTotal = (eAmount.doubleValue() + finalExtraAmount)* product.getImpuestoConsumo();
                }

                netTotalAll = totalWithDiscountAll + ivaTotalAll + impoTotal;
            } else {
                totalWithDiscountOnlyPromo =0;
                ivaTotalOnlyPromo = 0;
                netTotalOnlyPromo = 0;
                totalWithDiscountAll = totalWithDiscountOnlyPaid;
                ivaTotalAll= ivaTotalOnlyPaid;
                netTotalAll=netTotalOnlyPaid;
                trAmountPromo.setVisibility(View.GONE);
                tvAmountPromo.setText("");
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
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
            totalWithDiscountOnlyPromo =0;
            totalWithDiscountAll = 0;
            ivaTotalOnlyPromo = 0;
            ivaTotalAll= 0;
            finalExtraAmount = 0;
            netTotalAll=0;
            netTotalOnlyPromo = 0;
            trAmountPromo.setVisibility(View.GONE);
            tvAmountPromo.setText("");
            eAmount= new BigDecimal(0);
        } catch (Exception nfe) {
            nfe.printStackTrace();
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
            totalWithDiscountOnlyPromo =0;
            totalWithDiscountAll = 0;
            ivaTotalOnlyPromo = 0;
            ivaTotalAll= 0;
            finalExtraAmount = 0;
            netTotalAll=0;
            netTotalOnlyPromo = 0;
            trAmountPromo.setVisibility(View.GONE);
            tvAmountPromo.setText("");
            eAmount= new BigDecimal(0);
        }
    }

    /**
     * Inflates the cart menu and looks up the badge views inside its custom action view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_shopping_cart);

        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        ImageView ivIcon = (ImageView) actionView.findViewById(R.id.view_icon_toolbar_imageview);
        ivIcon.setImageResource(R.drawable.ic_shopping_cart_64x64);

        redCircle=  (FrameLayout) actionView.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) actionView.findViewById(R.id.view_alert_count_textview);

        // A custom action view receives the taps itself, so this listener forwards them to the
        // menu item handler.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The cart item closes this screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (R.id.action_shopping_cart == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
