/*
 * Shows the line items of a previously placed order and lets the user copy them into the cart
 * order for the current visit. onCreate reads the chosen history order code from DataUtil
 * preferences, loads that OrderHistory, and starts a LoadNextPage task that queries the details
 * off the main thread and passes them to the summary fragment through fragmentListener. Typing in
 * the toolbar search field or coming back to the screen calls procesar, which uses the loading and
 * hayprocesoPendiente flags so that at most one extra load waits while one is running. "Order
 * again" updates or creates the visit's Order, inserts each detail whose reference that order
 * lacks, and then opens ShoppingCartActivity.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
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

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.data.OrderHistory;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.OrderDetailHistoryDAO;
import co.allalio.mventasg.database.OrderHistoryDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.OrderDetailHistoryFragmentListener;
import co.allalio.mventasg.fragments.OrderDetailHistorySummaryFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("all")
public class ListOrderDetailsHistoryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {
    public int currentPage;
    private Context context;
    private ProgressBar progressBar;
    private OrderHistory orderHistory;
    private Order order;
    private OrderDetail orderDetail;
    private OrderHistoryDAO orderHistoryDAO;
    private OrderDetailHistoryDAO orderDetailHistoryDAO;
    private OrderDetailHistory orderDetailHistory;
    private OrderDAO orderDAO;
    private OrderDetailDAO orderDetailDAO;
    private Product product;
    private ProductDAO productDAO;
    private String comentario = "0";
    private String email = "";
    /**
     * Size of the list from the latest getData call. onClickOrderAgain uses it as the cart badge
     * count.
     */
    public int listaSize;
    private DataUtil dataUtil;
    private double vatPercentForProduct = 0;
    private String codigoPedidoSeleccionado;
    private String selectedOrderCode = "0";
    private TextView textViewNumberItems;
    private EditText tddv;
    /**
     * True from onPreExecute until onPostExecute of a LoadNextPage task. procesar reads it so that
     * two loads never overlap.
     */
    private boolean loading = false;
    /**
     * Set when a reload is asked for during a running load. onPostExecute then runs procesar once
     * more, so any number of keystrokes during one load lead to a single follow-up load.
     */
    private boolean hayprocesoPendiente = false;
    /**
     * manDiscount and enteredBonus are copied into every detail that addDetail creates. No shown
     * code assigns them, so they keep their default of zero.
     */
    private float manDiscount;
    private float enteredDiscount;
    private int enteredBonus;
    private byte discountCheck;
    private String codigoArticuloSeleccionado;
    private Promotion promotion = null;
    private long finalExtraAmount = 0;
    private double basePrice = 0;
    private Discount discountRate = null;
    private String selectedCatalogId = "0", selectedZoneId = "0", selectedCityId = "0", selectedAddress = "0", selectedGroup = "0", selectedSubGroup = "0", selectedPaymentMethod = "";
    private int visitId, compantUseDecimal, companyVatType;
    private float lastGottenLat = 0, lastGottenLng = 0;
    private double totalWithDiscountOnlyPromo, netTotalOnlyPromo, ivaTotalOnlyPromo;
    private double totalWithDiscountAll, netTotalAll, ivaTotalAll;
    private DecimalFormat decimalFormat;
    private String dateFormatted = "";
    private String selectedCellarid;
    /**
     * Last list returned by getData. Both the background task and agregar overwrite it.
     */
    private List<OrderDetailHistory> detallePedidos;
    private boolean multiDiscounts, cambioDescuento = false;
    List<Discount> discounts;

    /**
     * The summary fragment found in onCreate. It receives each loaded list through addAllToList.
     */
    private OrderDetailHistoryFragmentListener fragmentListener;

    /**
     * Método implementado para retornar el layout resource para esta Actividad
     *
     * @return R.layout.activity_lista_resumen_detalle_pedido
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_lista_resumen_detalle_pedido;
    }

    /**
     * Method to determine item selected in bottom navigation menu
     *
     * @return R.id.navigation_history
     */
    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_history;
    }

    /**
     * The tapped detail's reference is stored under "selectedarticlecode", which the article
     * screen reads; it is opened with no extras.
     */
    public void fragmentClick(OrderDetailHistory orderDetailHistory) {
        try {
            // Any failure, including a null detail, ends in a long toast and the article screen is
            // not opened.
            dataUtil.putSaveString("selectedarticlecode", orderDetailHistory.getCod_ref());
            verInfoArticulo();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the badge and sets its count to the size of the last loaded list before the copy.
     * agregar does not read the view it is given.
     */
    public void onClickOrderAgain() {
        redCircle.setVisibility(View.VISIBLE);
        shoppingCardCount = listaSize;
        agregar(this.getCurrentFocus());
    }

    /**
     * Uses the context field, which onCreate sets to this activity, so the new screen starts from
     * an activity context.
     */
    private void verInfoArticulo() {
        Intent intent = new Intent(context, ConsultArticleHistoryActivity.class);
        context.startActivity(intent);
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Copies the shown history details into the visit's cart order and opens the cart. The view
     * argument is not used.
     */
    public void agregar(View view) {
        try {
            // One timestamp is taken per copy. The same string is written to the order and to
            // every detail it adds. If formatting fails, the method returns before any database
            // write.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            dateFormatted = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_SHORT).show();
            return;
        }

        // Looks up the cart order by SELECTED_VISIT_ID and keeps it in the order field, which
        // later steps rely on. If one exists it is written back unchanged; if not, a new one is
        // built from the history header.
        if ((order = orderDAO.getOrder(dataUtil.getInt("SELECTED_VISIT_ID", 0))) != null) {
            updateOrder();
        } else {
            createOrder();
        }
        // Reloads the details instead of reusing the fragment's list. This also refreshes
        // listaSize and detallePedidos.
        List<OrderDetailHistory> details = getData();
        for (OrderDetailHistory ordDetailHist : details) {
            // existsProductOnShopping and addDetail both read the orderDetailHistory field, so it
            // must point at the current item before they are called.
            orderDetailHistory = ordDetailHist;
            if (!existsProductOnShopping()) {
                addDetail();
            }
        }

        // After the loop the field holds the last detail in the list, so its reference is saved.
        // If the list is empty, the field keeps whatever detail it held before, such as the one
        // loaded in onCreate.
        dataUtil.putSaveString("selectedarticlecode", orderDetailHistory.getCod_ref());
        // The saved order id tells the cart screen which order to show.
        dataUtil.putSaveString("selectedordercode", String.valueOf(order.getId()));

        startActivity(new Intent(this, ShoppingCartActivity.class));
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Needs the order and orderDetailHistory fields to be set. A returned detail with id 0 counts
     * as no match, which means the reference is not yet in this order.
     */
    private boolean existsProductOnShopping() {
        OrderDetail orderDetailFound = orderDetailDAO.getDetallePedidoByIdNumRef(order.getId(), orderDetailHistory.getCod_ref());
        if (orderDetailFound.getId() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Failure is only reported by a toast. agregar goes on to add details to the order either way.
     */
    private void updateOrder() {
        boolean updated = orderDAO.update(order);
        if (!updated) {
            Toast.makeText(this, "Error updating order in db", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the header fields from the history order. The sale date is the new timestamp, the
     * order is unconfirmed and not closed, and coordinates, email, group, subgroup and visit come
     * from the values init read from preferences.
     */
    private void createOrder() {
        order = new Order();
        // This id is replaced by the value saveFromSuggested returns.
        order.setId(orderHistory.getId());

        order.setCodigoVendedor(orderHistory.getCodigoVendedor());
        order.setCodigoCliente(orderHistory.getCodigoCliente());
        order.setSucursal(orderHistory.getSucursal());
        order.setTotalUnidad(orderHistory.getTotalUnidad());

        order.setFechaVenta(dateFormatted);

        order.setFormaPago(orderHistory.getFormaPago());
        order.setTotalVenta(orderHistory.getTotalVenta());
        order.setTotalBruto(orderHistory.getTotalBruto());
        order.setTotalIva(orderHistory.getTotalIva());
        order.setConfirmation(false);
        order.setEstado(false);
        order.setComentario(orderHistory.getComentario());
        order.setCiudad(orderHistory.getCiudad());
        order.setZona(orderHistory.getZona());
        order.setCatalogo(orderHistory.getCatalogo());
        order.setDireccion(orderHistory.getDireccion());
        order.setClienteNumId(orderHistory.getClienteNumId());
        order.setClienteTipoId(orderHistory.getClienteTipoId());
        // Coordinates are stored as strings of the floats. They stay 0.0 when init returned early
        // or the stored location could not be read.
        order.setLatitude("" + lastGottenLat);
        order.setLongitude("" + lastGottenLng);
        order.setDocumentType(orderHistory.getDocumentType());
        order.setVatPercent(vatPercentForProduct);
        order.setEmail(email);
        order.setGroupName(selectedGroup);
        order.setSubgroupName(selectedSubGroup);
        order.setVisitId(visitId);

        // The returned long is narrowed to int. A result of -1 only triggers a toast, and agregar
        // keeps using that id for the details.
        int id = (int) orderDAO.saveFromSuggested(order);
        order.setId(id);
        if (order.getId() == -1) {
            Toast.makeText(this, "Error saving order to db", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one OrderDetail from the current orderDetailHistory and links it to the order field's
     * id. Any exception, including a failed number parse, ends in a toast and no row is saved.
     */
    private void addDetail() {
        try {
            orderDetail = new OrderDetail();
            // The quantity is cant when it is non-zero and qty otherwise. For example, cant 0 and
            // qty 5 gives 5, while cant 2 and qty 5 gives 2.
            orderDetail.setCant(orderDetailHistory.getCant() == 0 ? orderDetailHistory.getQty() : orderDetailHistory.getCant());
            orderDetail.setEp_id(order.getId());
            orderDetail.setCod_ref(orderDetailHistory.getCod_ref());
            // Line total is price times the same quantity, rounded to three decimals. Locale.US
            // makes the decimal separator a dot so parseDouble accepts it. For example, price 2.5
            // and quantity 4 gives "10.000", which becomes 10.0.
            String unit_price_formatted = String.format(Locale.US, "%.3f", (orderDetailHistory.getPrecio() * (orderDetailHistory.getCant() == 0 ? orderDetailHistory.getQty() : orderDetailHistory.getCant())));
            orderDetail.setT_ref(Double.parseDouble(unit_price_formatted));
            orderDetail.setEstado(orderDetailHistory.isEstado());
            orderDetail.setFecha(dateFormatted);
            orderDetail.setFactor(orderDetailHistory.getFactor());
            orderDetail.setPrecio(orderDetailHistory.getPrecio());
            orderDetail.setIva(orderDetailHistory.getIva());
            orderDetail.setEmbalaje(orderDetailHistory.getEmbalaje());
            orderDetail.setT_bruto(orderDetailHistory.getT_bruto());
            orderDetail.setDescuento(orderDetailHistory.getDescuento());
            orderDetail.setVatPercent(vatPercentForProduct);
            orderDetail.setManDiscount(manDiscount);
            orderDetail.setBonus(enteredBonus);
            // The catalog is looked up again from the product table and written back into the
            // history item. A value that is not an integer throws NumberFormatException, which the
            // catch reports.
            String catalogo = productDAO.getCatalogByProductId(orderDetailHistory.getCod_ref());
            orderDetailHistory.setCatalogId(Integer.parseInt(catalogo));
            // A catalog of 0 falls back to SELECTED_CATALOG_ID from preferences.
            orderDetail.setCatalogo(String.valueOf(orderDetailHistory.getCatalogId() == 0 ? selectedCatalogId : orderDetailHistory.getCatalogId()));
            orderDetail.setQty(orderDetailHistory.getQty());
            // A cellar of 0 falls back to SELECTED_CELLAR_ID, which is parsed as an integer.
            orderDetail.setCellarid(orderDetailHistory.getCellarId() == 0 ? Integer.parseInt(selectedCellarid) : orderDetailHistory.getCellarId());

            boolean successful = orderDetailDAO.guardar(orderDetail);

            if (!successful) {
                Toast.makeText(this, "Error adding order detail", Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception adding order detail", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateOtherDetails(int toUpdate, String id, double prevTNonVat, double previousTWithVat) {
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
        try {
            if (selectedCatalogId.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
                return;
            }

            if (companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                Toast.makeText(this, (getString(R.string.msg_article_added_ok)), Toast.LENGTH_SHORT).show();
                finish();
            }
            if (previousTWithVat == prevTNonVat) {
                Toast.makeText(this, (getString(R.string.msg_article_added_ok)), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception updating details", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the Toolbar as the app bar for this activity
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setTitle("Resumen del pedido");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fragment is declared in the layout, so it is found by id rather than added here. It
        // is kept across configuration changes and used as the listener for loaded lists.
        OrderDetailHistorySummaryFragment fragment1 =
                (OrderDetailHistorySummaryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment1.setRetainInstance(true);
        this.fragmentListener = fragment1;

        // Replaces the application context set above with the activity itself, which
        // verInfoArticulo uses to start activities.
        context = this;
        dataUtil = new DataUtil(this);
        orderDetailHistoryDAO = new OrderDetailHistoryDAO(this);
        orderHistoryDAO = new OrderHistoryDAO(this);
        productDAO = new ProductDAO(this);
        orderDAO = new OrderDAO(this);
        orderDetailDAO = new OrderDetailDAO(this);
        decimalFormat = new DecimalFormat("#,##0.00");
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        try {
            // "0" is the default for both keys. A missing history code stops onCreate below,
            // before the button is wired and before any load starts.
            codigoPedidoSeleccionado = dataUtil.getString("SELECTED_ORDER_CODE_HISTORY", "0");
            selectedOrderCode = dataUtil.getString("selectedordercode", "0");
            TextView tvTitle3 = findViewById(R.id.tv_title3);
            TextView tvTitle2 = findViewById(R.id.tv_title2);
            TextView tvTitle4 = findViewById(R.id.tv_title4);

            tvTitle2.setText(context.getString(R.string.msg_order_id_two, codigoPedidoSeleccionado));
            tvTitle3.setText(context.getString(R.string.menu_order_detail));
            tvTitle4.setText("Pedido no entregado");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }
        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }
        selectedOrderCodeBase = selectedOrderCode;

        // Loads the history header and one of its details into the fields. Then the selected code
        // is replaced by the header's id, which getData uses as its order filter.
        orderHistory = orderHistoryDAO.getPedidoById(codigoPedidoSeleccionado);
        orderDetailHistory = orderDetailHistoryDAO.getDetallePedidoByEpId(orderHistory.getId());
        codigoPedidoSeleccionado = String.valueOf(orderHistory.getId());
        Button buttonOrderAgain = (Button) findViewById(R.id.button_order_again);
        buttonOrderAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrderAgain();
            }
        });
        // init must run before the first load and before any copy, because createOrder and
        // addDetail read the values it stores.
        init();
        new LoadNextPage().execute();
    }

    /**
     * Method to get latest settings
     */
    private void init() {
        // Reads the visit's selections from preferences into fields. If the catalog, zone or city
        // is "0", or the payment method is empty, it returns early and skips reading the stored
        // location, so the coordinates stay 0.
        try {
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedAddress = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
            selectedGroup = dataUtil.getString("SELECTED_CUSTOMER_GROUP", "0");
            selectedSubGroup = dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "0");
            selectedPaymentMethod = dataUtil.getString("SELECTED_ORDER_PAYMENT_ID", "");
            comentario = dataUtil.getString("comentariospedido", "");
            email = dataUtil.getString("EMAIL_PEDIDO", "");
            visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
            selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "0");
            compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedCatalogId.equalsIgnoreCase("0") ||
                selectedZoneId.equalsIgnoreCase("0") ||
                selectedCityId.equalsIgnoreCase("0") || selectedPaymentMethod.equalsIgnoreCase("")) {
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            lastGottenLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            lastGottenLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        } catch (ClassCastException e) {
            Toast.makeText(this, "Error getting last location", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list when the user comes back from another screen, such as the cart or the
        // article view.
        procesar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the cart order code again in case another screen changed it. invalidateOptionsMenu
        // makes onCreateOptionsMenu run again, which refreshes the badge.
        selectedOrderCode = dataUtil.getString("selectedordercode", "0");
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);

        final MenuItem shoppingCartMenuItem = menu.findItem(R.id.action_shopping_cart);
        final FrameLayout rootView = (FrameLayout) shoppingCartMenuItem.getActionView();

        // Set the shopping cart icon
        ImageView iconImageView = rootView.findViewById(R.id.view_icon_toolbar_imageview);
        iconImageView.setImageResource(R.drawable.ic_shopping_cart_64x64);

        redCircle = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = (TextView) rootView.findViewById(R.id.view_alert_count_textview);
        // Shows the number only for counts from 1 to 98. A count of 120 shows the red circle with
        // no number, and 0 hides the circle.
        shoppingCardCount = updateShoppingCount();
        if ((textViewNumberItems != null) && (redCircle != null)) {
            if ((shoppingCardCount > 0) && (shoppingCardCount < 99)) {
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            } else {
                textViewNumberItems.setText("");
            }
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }

        // Clicking the cart view acts like selecting the cart menu item
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(shoppingCartMenuItem);
            }
        });

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Listens on the search view's inner text field so every keystroke reaches onTextChanged.
        tddv = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        switch (menuItem.getItemId()) {
            case R.id.action_shopping_cart:
                // Opens the cart and still passes the item on to the superclass handler.
                final Intent secondIntent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                startActivity(secondIntent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Each keystroke asks for a reload. The typed text is not passed on, because getData
        // always searches with an empty reference.
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Runs on the main thread, both from listeners and from onPostExecute, so the two flags are
     * only changed there. Either a new load starts now or one rerun is queued for the end of the
     * current load.
     */
    public void procesar() {
        if (this.loading != true) {
            this.hayprocesoPendiente = false;
            LoadNextPage task = new LoadNextPage();
            task.execute();
        } else {
            this.hayprocesoPendiente = true;
        }
    }

    /**
     * One load cycle. It shows the progress bar, queries in the background, hands the list to the
     * fragment, and then starts a queued rerun if there is one.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        List<OrderDetailHistory> newData = null;

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // execute calls onPreExecute on the calling thread right away, so loading is already
            // true when procesar returns.
            loading = true;
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            try {
                // Waits one second before every query. This adds the same delay to the first load
                // and to each reload.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            // The query runs off the main thread. It also writes listaSize and detallePedidos from
            // this thread.
            newData = getData();
            return null;
        }


        protected void onPostExecute(String result) {
            // Runs on the main thread, so the fragment can update its views directly.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente == true) {
                procesar();
            }
        }
    }

    /**
     * Hides the loading indicator.
     */
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public List<OrderDetailHistory> getData() {
        // Lists the details of the order whose id is held in codigoPedidoSeleccionado, with an
        // empty reference argument. It updates listaSize and keeps the list in detallePedidos
        // before returning it.
        detallePedidos = orderDetailHistoryDAO.listByReferenceAndOrderNoPA("", codigoPedidoSeleccionado);
        listaSize = detallePedidos.size();

        return detallePedidos;
    }


}
