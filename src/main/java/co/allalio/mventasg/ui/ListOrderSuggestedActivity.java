/*
 * Shows the products suggested for the customer saved in preferences and can copy them into the
 * order for the current visit. onCreate reads session values through init, builds the list with
 * getData2 (each suggested reference resolved to a full product) and hands it to the fragment.
 * procesar and LoadNextPage reload that same list in the background, and requests made during a
 * load collapse into one follow-up reload. onClickOrderAgain finds or creates the visit's order,
 * adds a detail line for each product not already on it, saves the order id in preferences and
 * opens the shopping cart. This screen and the screens it opens share state through DataUtil keys
 * such as selectedordercode and SELECTED_CATALOG_ID, which onRestart and onResume read again to
 * refresh the order total and the cart badge.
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
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.data.SuggestedProduct;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.SuggestedProductDAO;
import co.allalio.mventasg.fragments.ProductFragmentListener;
import co.allalio.mventasg.fragments.SuggestedOrderListCustomerFragment;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListOrderSuggestedActivity extends BaseBottomNavigationPrincipal implements TextWatcher {

    /**
     * Backing field written by getData and getData2 on every call; getData2 replaces it with a new
     * list each time.
     */
    private List<Product> products;
    /**
     * Products currently listed. onClickOrderAgain iterates this list, so it must be filled before
     * that handler runs; onCreate fills it, and LoadNextPage replaces it after each reload.
     */
    private List<Product> productList;
    private List<Product> productsCat;
    /**
     * Product count set by getData and setSize; getData2 does not change it.
     */
    public int listaSize;

    private View btnCatalog;
    private Spinner spinCat;// spinner para plist
    private ProductFragmentListener fragmentListener;
    private DataUtil dataUtil;
    /**
     * String session values read from DataUtil in init. "0" (or "" for the payment method) marks a
     * missing value, and several methods refuse to continue when they see it.
     */
    private String selectedCatalogId, selectedOrderCode = "0", selectedZoneId, selectedCityId, selectedCatalogName, selectedPaymentMethod, selectedCellarid, selectedAddress, selectedGroup, selectedSubGroup;
    private byte selectedOrderType;
    private byte selectedCustomerType;
    List<Discount> discounts;
    private boolean multiDiscounts;
    private DecimalFormat decimalFormat;
    private OrderDAO orderDAO;
    private OrderDetailDAO orderDetailDAO;
    /**
     * loading is true while a LoadNextPage task runs; hayprocesoPendiente records that procesar
     * was called meanwhile, so one extra reload follows when the task finishes.
     */
    private boolean loading = false, hayprocesoPendiente = false;
    /**
     * Set by getData and getData2 when they fall back to an empty list; LoadNextPage shows it as a
     * toast when it is not empty.
     */
    private String getDataErrorMessage = "";
    private int companyNotInventory;
    private byte discountCheck;
    /**
     * Company list type from preferences. getData accepts only 1 or 2, and init treats -1 as
     * missing data.
     */
    private int listType = -1;
    /**
     * Reusable untitled, non-cancelable dialog whose content askCancelOrder replaces on each use.
     */
    Dialog dialogC = null;
    private OrderDetail orderDetail;
    private String codigoArticuloSeleccionado;
    private String codigoPedidoSeleccionado;
    private Order order;
    private ProgressBar progressBar;
    private TextView textViewDisplaying, countTextView;
    private EditText tddv, tddvNewui;
    private ProductDAO productDAO;
    public static boolean finishKey;
    private float enteredDiscount;
    private int enteredBonus = 0, visitId;
    private FrameLayout redCircle;
    private int companyVatType;
    private double vatForProduct, orderTotal;
    private Context context;
    private String comentario = "0";
    private String email = "";
    private TextView textViewNumberItems;
    private int idPedidoSeleccionado = 0;
    private String userCode = "0", codigoClienteSeleccionado = "0";
    private String numIdClienteSelecccionado = "0";
    private int tipoIdClienteSeleccionado = 0;
    private TextView textViewDiscounRate, textViewInventory, textViewTextZone,
            textViewPricePromo, textViewAmountPromo, textViewCustomerId, textViewCustomerName, textViewCustomerZone;
    private TableRow trDiscounRate, trPricePromo, trAmountPromo;
    private int compantUseDecimal;
    private float manualDescuento;
    private Discount discountRate = null;
    private Promotion promotion = null;
    private BigDecimal eAmount;
    private long enteredAmount, finalExtraAmount = 0;
    private double netTotalAll, ivaTotalOnlyPromo = 0.0, netTotalOnlyPromo = 0.0;
    private double netTotalOnlyPaid = 0.0, totalWithDiscountOnlyPaid = 0.0, ivaTotalOnlyPaid = 0.0;
    private double basePrice = 0.0;
    private double totalWithDiscountAll, totalWithDiscountOnlyPromo, ivaTotalAll;
    private float lastGottenLat = 0, lastGottenLng = 0;
    private String dateFormatted = "";
    private int alertCount = 0;
    /**
     * When true, onClickOrderAgain lets a product through even if the entered discount is below
     * that product's minimum.
     */
    private boolean cambioDescuento = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_list_order_suggested;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_suggestedorder;
    }

    /**
     * Called with the tapped product. It remembers the product's code for verInfoArticulo, which
     * opens the article screen; any exception, including one from a null product, ends in a toast
     * instead of a crash.
     */
    public void fragmentClick(Product product) {
        try {
            codigoArticuloSeleccionado = product.getCodigo();
            verInfoArticulo((int) product.getStock(), product);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    public void onTaskComplete(String data, String process) {
        data.equalsIgnoreCase("1010");
    }

    /**
     * Non-cancelable warning. Choosing continue opens the article anyway with a stock of 0, while
     * cancel only closes the dialog.
     */
    private void dialogStockError(String msg, final Product product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getString(R.string.msg_attention)).setIcon(R.drawable.ic_error);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.confirm_continue_offline), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                verInfoArticulo(0, product);
            }
        });

        builder.setNegativeButton(context.getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Hands the article to AddArticleActivity through preferences rather than intent extras: the
     * code stored by the caller, plus the product's line and catalog turned into strings by
     * concatenation.
     */
    private void verInfoArticulo(int articleStockOnline, Product product) {
        String catalogId = "" + product.getLinea();
        String catalogName = "" + product.getCatalogo();
        dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
        dataUtil.putSaveString("SELECTED_CATALOG_ID", catalogId);
        dataUtil.putSaveString("SELECTED_CATALOG_NAME", catalogName);
        Intent intent = new Intent(context, AddArticleActivity.class);
        intent.putExtra("variable_integer", 0);
        context.startActivity(intent);
        // The incoming screen slides in from the left while this one slides out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);// set as actionbar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Application context for now; it is reassigned to the activity itself once the fragment
        // is wired, so later dialogs, toasts and activity starts use the activity.
        context = getApplicationContext();
        // Created once here and reused by askCancelOrder, which swaps in its own layout each time.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        // get actionbar
        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);//enable backbutton
        bar.setDisplayShowHomeEnabled(true);//enable or disable backbutton
        bar.setTitle(getString(R.string.title_activity_list_order_suggested));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btAgain = (Button) findViewById(R.id.button_order_again);
        btAgain.setVisibility(View.GONE);
        // The list fragment is taken from the layout and cast to ProductFragmentListener. The cast
        // throws ClassCastException if the fragment does not implement it, and a missing fragment
        // causes a NullPointerException on the next line.
        SuggestedOrderListCustomerFragment fragmentDemo = (SuggestedOrderListCustomerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentList);
        fragmentDemo.setRetainInstance(true);
        fragmentListener = (ProductFragmentListener) fragmentDemo;
        context = this;
        dataUtil = new DataUtil(this);
        productDAO = new ProductDAO(this);
        // Clears the shared flag that onRestart checks, so returning to this screen does not close
        // it unless another screen sets the flag again.
        ListProductsActivity.finishKey = false;
        orderDAO = new OrderDAO(this);
        orderDetailDAO = new OrderDetailDAO(this);
        // Used by showTotalOrder; with comma grouping and dot decimal symbols it renders 12345.6
        // as 12,345.60.
        decimalFormat = new DecimalFormat("#,##0.00");
        eAmount = new BigDecimal(0);
        // init reads through dataUtil, so it must run after DataUtil is created above.
        init();
        progressBar = findViewById(R.id.progressBar1);
        textViewDisplaying = findViewById(R.id.displaying);
        progressBar.setVisibility(View.GONE);
        // getData2 runs twice here: productList, which ordering uses, and the fragment each get
        // their own separately built list with the same query results.
        productList = getData2();
        fragmentListener.addAllToList(getData2());
    }

    /**
     * Loads session values from preferences into fields. A read exception shows a toast and
     * returns early, leaving the remaining fields at their declared defaults; otherwise a missing
     * catalog, city, zone, list type or order code is only reported with a toast, and the activity
     * keeps running.
     */
    private void init() {
        try {
            userCode = dataUtil.getString("cod", "0");
            listType = dataUtil.getInt("COMPANY_LIST_TYPE", -1);
            companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            selectedOrderCode = dataUtil.getString("selectedordercode", "0");
            discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "0");
            visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedCatalogName = dataUtil.getString("SELECTED_CATALOG_NAME", "0");
            selectedAddress = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
            selectedGroup = dataUtil.getString("SELECTED_CUSTOMER_GROUP", "0");
            selectedSubGroup = dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "0");
            selectedPaymentMethod = dataUtil.getString("SELECTED_ORDER_PAYMENT_ID", "");
            comentario = dataUtil.getString("comentariospedido", "");
            email = dataUtil.getString("EMAIL_PEDIDO", "");
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
        } catch (ClassCastException e2) {
            e2.printStackTrace();
            Toast.makeText(context, "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Exception getting user data", Toast.LENGTH_LONG).show();
            return;
        }
        if (selectedCatalogId.equalsIgnoreCase("0") || selectedCatalogName.equalsIgnoreCase("0")
                || selectedCityId.equalsIgnoreCase("0")
                || selectedZoneId.equalsIgnoreCase("0") || listType == -1) {
            Toast.makeText(context, "Error getting user data", Toast.LENGTH_LONG).show();
        } else {
            if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(context, "Error getting order code", Toast.LENGTH_LONG).show();
            } else {
                // Keeps selectedOrderCodeBase in step with the order code read above.
                selectedOrderCodeBase = selectedOrderCode;
                try {
                    // Last GPS fix saved under the SP keys. It becomes the new order's latitude
                    // and longitude in createOrder and stays 0 when absent.
                    lastGottenLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
                    lastGottenLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
                } catch (ClassCastException e2) {
                    Toast.makeText(this, "Error getting last location", Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                }
            }
        }

    }

    /**
     * Copies every listed suggestion into the current visit's order. It requires catalog, zone,
     * city and payment method, stamps the time as yyyy-MM-dd HH:mm:ss, reuses the order tied to
     * SELECTED_VISIT_ID or creates one, and then adds a detail for each product not yet on that
     * order before opening the cart.
     */
    public void onClickOrderAgain(View v) {
        if (selectedCatalogId.equalsIgnoreCase("0") || selectedZoneId.equalsIgnoreCase("0")
                || selectedCityId.equalsIgnoreCase("0") || selectedPaymentMethod.equalsIgnoreCase("")) {
            Toast.makeText(context, "Exception getting user data", Toast.LENGTH_SHORT).show();
        } else {
            SimpleDateFormat sf = null;
            try {
                // Zero-padded fields make stamps in this pattern sort as strings in time order,
                // and the due-date comparison below relies on string order.
                sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                dateFormatted = sf.format(new Date());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error formatting date", Toast.LENGTH_SHORT).show();
                return;
            }

            // The order is looked up by the visit id, not by the saved order code.
            order = orderDAO.getOrder(dataUtil.getInt("SELECTED_VISIT_ID", 0));
            if (order != null) {
                // An existing order is written back as fetched before the details are added.
                updateOrder();
            } else {
                createOrder();
            }

            for (int i = 0; i < productList.size(); i++) {
                // The due date is overwritten with "0" before the check, so the comparison below
                // tests the timestamp against that string.
                productList.get(i).setSalesmanDueDateDiscount("0");
                // if the discount is valid
                if (dateFormatted.compareTo(productList.get(i).getSalesmanDueDateDiscount()) <= 0)
                {
                    System.out.println("enteredDiscount: " + enteredDiscount + "product.getSalesmanMinDiscount():" + productList.get(i).getSalesmanMinDiscount() / 100.0);
                    // The minimum is stored as a percentage and divided by 100, while
                    // enteredDiscount is a fraction: a minimum of 15 becomes 0.15, so an entered
                    // 0.10 is rejected. Unless cambioDescuento is set, the toast ends the whole
                    // loop, and details already added for earlier products stay saved.
                    if (enteredDiscount < productList.get(i).getSalesmanMinDiscount() / 100.0) {
                        if (!cambioDescuento) {
                            Toast.makeText(this, context.getText(R.string.lb_manual_discount_invalid),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Skips products already on the order, so running this handler again does not
                // duplicate lines.
                boolean alreadyExistsProduct = existsProductOnShopping(productList.get(i));

                if (!alreadyExistsProduct) {
                    addDetail(dateFormatted, productList.get(i));
                }
            }
            // Saves the order id as the selected order code, which showTotalOrder reads back; if
            // createOrder failed, the id saved is 0.
            dataUtil.putSaveString("selectedordercode", String.valueOf(order.getId()));
            dataUtil.putSaveString("selectedarticlecode", order.getCatalogo());

            Intent catalogIntent = new Intent(this, ShoppingCartActivity.class);
            startActivity(catalogIntent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Looks up a detail by order id and product code, and a returned detail with id 0 means no
     * match. order must already be set, and a null result from the DAO would throw a
     * NullPointerException on getId.
     */
    private boolean existsProductOnShopping(Product product) {
        OrderDetail orderDetail = orderDetailDAO.getDetallePedidoByIdNumRef(order.getId(), product.getCodigo());
        int id = orderDetail.getId();

        return id != 0;
    }

    /**
     * Builds a new order header with zero totals and unconfirmed status from the session fields,
     * stores it with saveFromSuggested and keeps the returned row id. An id of 0 is reported as a
     * save failure, but the caller still goes on using the order object.
     */
    private void createOrder() {
        order = new Order();
        order.setCodigoVendedor(userCode);
        order.setCodigoCliente(codigoClienteSeleccionado);
        order.setSucursal("0");
        order.setTotalUnidad(0L);
        order.setFechaVenta(dateFormatted);
        order.setFormaPago(selectedPaymentMethod);
        order.setTotalVenta(0.0);
        order.setTotalBruto(0.0);
        order.setTotalIva(0.0);
        order.setConfirmation(false);
        order.setEstado(false);


        order.setComentario(comentario);
        order.setCiudad(selectedCityId);
        order.setZona(selectedZoneId);
        order.setCatalogo(selectedCatalogId);
        order.setDireccion(selectedAddress);
        order.setClienteNumId(numIdClienteSelecccionado);
        order.setClienteTipoId(tipoIdClienteSeleccionado);
        order.setLatitude(lastGottenLat + "");
        order.setLongitude(lastGottenLng + "");
        order.setDocumentType(selectedOrderType);
        order.setVatPercent(vatForProduct);
        order.setEmail(email);
        order.setGroupName(selectedGroup);
        order.setSubgroupName(selectedSubGroup);
        order.setVisitId(visitId);

        // The DAO result is narrowed to int before it is stored as the order id.
        int id = (int) orderDAO.saveFromSuggested(order);
        order.setId(id);

        if (order.getId() == 0) {
            Toast.makeText(this, "Error saving order to db", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the current order back. A failure is only reported, and the caller continues adding
     * details.
     */
    private void updateOrder() {
        boolean updated = orderDAO.update(order);
        if (!updated) {
            Toast.makeText(this, "Error updating order in db", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one detail line for product to the current order, dated with dueDate. Quantity comes
     * from the product's stock field and the line total is list price times that quantity, for
     * example 2500.0 × 3 = 7500.0. Errors are shown as toasts and nothing is thrown to the caller.
     */
    private void addDetail(String dueDate, Product product) {
        String catalogId;
        try {
            catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(context, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }
        // A catalog id of "0" means no catalog was selected, so no detail is written.
        if (catalogId.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
        } else {
            try {
                orderDetail = new OrderDetail();
                orderDetail.setCant(product.getStock());
                orderDetail.setEp_id(order.getId());
                orderDetail.setCod_ref(product.getCodigo());
                System.out.println("netTotalAll: " + netTotalAll);
                orderDetail.setT_ref(product.getPrecioLista()*product.getStock());
                orderDetail.setEstado(false);
                orderDetail.setFecha(dueDate);
                orderDetail.setFactor(0);
                orderDetail.setPrecio(product.getPrecioLista());
                orderDetail.setIva(product.getIva());
                orderDetail.setEmbalaje("0");
                // t_bruto, VAT percent, manual discount and bonus come from activity fields rather
                // than from the product, so every detail written in one pass gets the same values
                // for them.
                orderDetail.setT_bruto(totalWithDiscountAll);
                orderDetail.setDescuento(product.getDescuento());
                orderDetail.setVatPercent(vatForProduct);
                orderDetail.setManDiscount(manualDescuento);
                orderDetail.setBonus(enteredBonus);
                // The detail's catalog is looked up from the product code, not taken from the
                // selected catalog id.
                String catalogo = productDAO.getCatalogByProductId(product.getCodigo());
                orderDetail.setCatalogo(catalogo);
                orderDetail.setQty(product.getStock());
                // selectedCellarid must be numeric. A non-numeric value throws
                // NumberFormatException, which the catch below turns into a toast, and the detail
                // is not saved.
                orderDetail.setCellarid(Integer.parseInt(selectedCellarid));

                // guardar reports success as a boolean; false leads only to a toast.
                boolean saved = orderDetailDAO.guardar(orderDetail);

                if (!saved) {
                    Toast.makeText(this, "Error adding order detail", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception adding order detail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the catalog list; any error is shown with a fixed code.
     */
    public void cambiarcatalogo(View v) {
        try {
            Intent go = new Intent(this, ListCatalogsActivity.class);
            startActivity(go);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error 481", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change triggers a reload through procesar.
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Starts a background reload unless one is already running. Calls made meanwhile collapse into
     * a single pending flag, so any number of them lead to only one extra reload after the current
     * one.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }

    private void updateDisplayingTextView() {
        // INVISIBLE hides the progress bar once a load finishes but keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setSize(int tam) {
        listaSize = tam;
    }

    public int getSize() {
        return listaSize;

    }

    /**
     * Loads the selected catalog's products filtered by the tddvNewui search text. List types 1
     * and 2 run the same query; any other type, missing preference values or a query exception
     * return an empty list and set getDataErrorMessage with a code. On success listaSize becomes
     * the product count.
     */
    public List<Product> getData() {
        getDataErrorMessage = "";
        String catalogId, zoneId, cityId;
        try {
            catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            System.out.println("selectedcatalogid: " + catalogId);
            cityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            zoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            getDataErrorMessage = "Exception casting user data";
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            getDataErrorMessage = "Exception getting user data";
            return new ArrayList<>();
        }
        if (catalogId.equalsIgnoreCase("0") || cityId.equalsIgnoreCase("0") || zoneId.equalsIgnoreCase("0")) {
            getDataErrorMessage = getString(R.string.msg_unexpected_error_try_again) + "\n\nCode: 533";
            return new ArrayList<>();
        } else {
            try {
                if (listType == 1) {
                    products = productDAO.list(
                            tddvNewui.getText().toString(),
                            catalogId,
                            0);
                    Log.d("Prueba1", "catId:  " + catalogId + "   ZoneId:   " + zoneId);
                } else if (listType == 2) {
                    products = productDAO.list(
                            tddvNewui.getText().toString(),
                            catalogId,
                            0);
                    Log.d("Prueba2", "catId:  " + catalogId);
                } else {
                    getDataErrorMessage = "Error getting company list type";
                    return new ArrayList<>();
                }
                listaSize = products.size();
            } catch (Exception e) {
                e.printStackTrace();
                getDataErrorMessage = getString(R.string.msg_unexpected_error_try_again) + "\n\nCode: 552";
                return new ArrayList<>();
            }
            if (!products.isEmpty()) {
                System.out.println("products return form getdata: "+products.get(0).getNombre());
            }
            return products;
        }
    }

    /**
     * Builds the suggested-product list for the customer code in preferences, or "CC" if none is
     * saved. Each suggestion's reference is resolved to a full product and products without a code
     * are dropped, so 5 suggestions, one of which resolves to a product with no code, yield 4
     * products. Any exception returns an empty list and sets the error message with code 552.
     */
    public List<Product> getData2() {
        getDataErrorMessage = "";
        products = new ArrayList<>();
        List<SuggestedProduct> productsSuggested = new ArrayList<>();
        String customerId = dataUtil.getString("selectedcustomercode", "CC");
        try {
            SuggestedProductDAO suggestedProductDAO = new SuggestedProductDAO(context);
            productsSuggested = suggestedProductDAO.listBycustomerId(customerId);
            int cantidad = productsSuggested.size();
            System.out.println("cantidad de sugeridos = " + cantidad);
            for (int i = 0; i < cantidad; i++) {
                Product product = new Product();
                // The new Product is replaced at once by the DAO result; a null result would throw
                // on the next line and end in the catch below.
                product = productDAO.getProductByRef(productsSuggested.get(i).getProductReference());
                if (product.getCodigo()!= null)
                {
                    products.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            getDataErrorMessage = getString(R.string.msg_unexpected_error_try_again) + "\n\nCode: 552";
            return new ArrayList<>();
        }
        return products;
    }

    /**
     * Reloads the suggested list off the UI thread and, when done, swaps it into the fragment and
     * productList. onPreExecute and onPostExecute keep the loading flag in step with procesar.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<Product> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
            System.out.println("entra onpreexcute");
        }

        @Override
        protected String doInBackground(String... args) {
            System.out.println("entra Backgorund");
            // simulate busy task
            try {
                // Fixed one-second pause before the load starts.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                Log.e("ListProductsActivity", e1.getMessage());
            }
            // getData2 runs on the worker thread and writes the shared products and
            // getDataErrorMessage fields, which onPostExecute then reads on the UI thread.
            newData = getData2();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("entra postexecute");
            // An empty message means the load succeeded; on failure the empty list is still pushed
            // to the fragment.
            if (!getDataErrorMessage.equals("")) {
                Toast.makeText(ListOrderSuggestedActivity.this, getDataErrorMessage,
                        Toast.LENGTH_LONG).show();
            }
            fragmentListener.addAllToList(newData);
            productList = newData;
            updateDisplayingTextView();
            loading = false;

            // Runs the reload that was requested while this one was in progress.
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When another screen has set ListProductsActivity.finishKey, this screen closes on
        // return; the total is refreshed in either case.
        try {
            if (ListProductsActivity.finishKey)
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTotalOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads again the order code that other screens may have changed, and rebuilds the menu so
        // onCreateOptionsMenu recounts the cart badge.
        selectedOrderCode = dataUtil.getString("selectedordercode", "0");
        invalidateOptionsMenu();
    }

    /**
     * Shows the net total of the saved order, rounded by MvUtil.rounded and formatted with
     * decimalFormat, or 0.00 when no order matches the code. A missing code or any display failure
     * closes the screen after a toast.
     */
    public void showTotalOrder() {
        String orderCode = "0";
        try {

            orderCode = dataUtil.getString("selectedordercode", "0");
            if (orderCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
                // finish() does not leave this method, so the lookup below still runs with the
                // code "0".
                finish();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        order = orderDAO.getPedidoById(orderCode);
        if (order != null) {
            try {
                double orderTotalNet;
                try {
                    OrderDetailDAO daodetped = new OrderDetailDAO(this);
                    // A failing total query falls back to 0, so the label still shows a value.
                    orderTotalNet = daodetped.getOrderTotalNet(order.getId());
                } catch (Exception e) {
                    orderTotalNet = 0;
                    Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                double rounded = MvUtil.rounded(orderTotalNet);
                ((TextView) findViewById(R.id.tv_total_order))
                        .setText("Total order: $" + decimalFormat.format(rounded));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            try {
                ((TextView) findViewById(R.id.tv_total_order)).setText("0.00");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Inflates the toolbar menu and sets up the custom cart view. The badge shows counts from 1 to
     * 98, a count of 99 or more shows the red circle with no number, and 0 hides the circle. Taps
     * on the custom action view are forwarded to onOptionsItemSelected because an action view does
     * not trigger it by itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);
        final MenuItem alertMenuItem = menu.findItem(R.id.action_shopping_cart);

        FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();
        ImageView imageView = (ImageView) rootView.findViewById(R.id.view_icon_toolbar_imageview);
        imageView.setImageResource(R.drawable.ic_shopping_cart_64x64);
        redCircle = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = (TextView) rootView.findViewById(R.id.view_alert_count_textview);

        // updateShoppingCount supplies the count shown in the badge.
        shoppingCardCount = updateShoppingCount();

        if (textViewNumberItems != null && redCircle != null) {
            if (shoppingCardCount > 0 && shoppingCardCount < 99)
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            else
                textViewNumberItems.setText("");
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The cart item opens ShoppingCartActivity; every item, the cart included, is also passed on
     * to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_shopping_cart == item.getItemId()) {
            Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads the order for codigoPedidoSeleccionado. When its id is positive, the user must confirm
     * before cancelarPedido deletes it; an id of 0 or less returns to the customer menu, and
     * lookup errors or a null order stop with a toast.
     */
    private void askCancelOrder() {
        order = new Order();
        orderDAO = new OrderDAO(this);
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order.getId() > 0) {
            dialogC.setContentView(R.layout.dialog_twobutton_newui);
            TextView textView = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
            textView.setText(context.getString(R.string.ask_cancel_order));
            // The button with id btn_cancel is labelled no and only closes the dialog, while
            // btn_ok is labelled yes and runs the cancellation.
            Button ok = (Button) dialogC.findViewById(R.id.btn_cancel);
            ok.setText(context.getString(R.string.confirm_no));
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View OK) {
                    dialogC.dismiss();
                }
            });
            Button cancel = (Button) dialogC.findViewById(R.id.btn_ok);
            cancel.setText(context.getString(R.string.confirm_yes));
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View cancel) {
                    dialogC.dismiss();
                    cancelarPedido();
                }
            });
            dialogC.show();
        } else {
            Intent intent = new Intent(context, MenuCustomerActivity.class);
            context.startActivity(intent);

            finish();
        }
    }


    /**
     * Deletes the current order, header first and then its details by ep_id, clears the saved
     * comment, email and purchase-order values, and returns to the customer menu. order must
     * already be loaded, as askCancelOrder does.
     */
    private void cancelarPedido() {
        OrderDetailDAO order_detail_dao = new OrderDetailDAO(this);
        if (order.getId() > 0) {// SI EL PEDIDO SE PUEDE ELIMINAR
            // If the header is deleted but the detail delete reports failure, the header stays
            // deleted and the screen stays open with an error toast.
            boolean delteOrder = orderDAO.borrarRegistrosbyId(String.valueOf(order.getId()));
            if (delteOrder) {// SI SE BORRO EL ENCABEZADO DEL PEDIDO
                Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO ENCABEZADO DE PEDIDO");
                boolean deleteOrderDetail = order_detail_dao.borrarRegistrosbyEpId(String.valueOf(order.getId()));
                if (deleteOrderDetail) {// SI SE BORRO EL DETALLE DEL PEDIDO
                    Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO DETALLE DE PEDIDO");
                    Toast.makeText(context, context.getString(R.string.msg_order_canceled), Toast.LENGTH_LONG).show();
                    dataUtil.putSaveString("comentariospedido", "");
                    dataUtil.putSaveString("EMAIL_PEDIDO", "");
                    dataUtil.putSaveString("ORDEN_COMPRA", "");
                    // Persists the cleared values before leaving the screen.
                    dataUtil.savePreferences();
                    Intent intent = new Intent(context, MenuCustomerActivity.class);
                    context.startActivity(intent);
                    finish();
                } else {// SI NO SE BORRO EL DETALLE DEL PEDIDO O NO HABIAN DETALLES DE PEDIDO PARA
                    // ELIMINAR
                    Log.e("MenuOrderActivity.java", "ERROR AL ELIMINAR DETALLE DE PEDIDO O NO HABIAN DETALLES DE PEDIDO PARA ELIMINAR");
                    Toast.makeText(context, "ERROR AL ELIMINAR EL DETALLE PEDIDO O NO HABIA DETALLE DE PEDIDO", Toast.LENGTH_LONG).show();

                }
            } else {// NO SE BORO EL ENCABEZADO DEL PEDIDO O NO HABIAN PEDIDOS PARA ELIMINAR
                Log.e("MenuOrderActivity.java", "ERROR AL ELIMINAR ENCABEZADO DE PEDIDO O NO HABIAN PEDIDOS PARA ELIMINAR");
                Toast.makeText(context, "ERROR AL ELIMINAR EL ENCABEZADO PEDIDO O NO HABIA ENCABEZADO DE PEDIDO", Toast.LENGTH_LONG).show();

            }
        } else {// EL PEDIDO SIMPLEMENTE NO PUEDE SER ELIMINADO PORQUE NO HABIANS DATOS DEL PEDIDO Y
            // SE IRA AL PRINCIPAL
            Intent intent = new Intent(context, MenuCustomerActivity.class);
            // An order without a positive id has nothing to delete, so the user is sent to the
            // customer menu.
            context.startActivity(intent);
            finish();
        }
    }
}
