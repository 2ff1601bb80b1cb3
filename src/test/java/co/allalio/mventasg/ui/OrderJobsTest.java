package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.clickText;
import static co.allalio.mventasg.testing.AppDriver.open;
import static co.allalio.mventasg.testing.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The order jobs (C1-C12), each from the launcher screen: a salesman logs in, begins a visit from
 * the customer list and takes the order through the screens the app joins. A large screen spares
 * the product list its ping of a public host before the online stock check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class OrderJobsTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens the customer list from the main menu and begins a visit to the customer. */
    private static MenuCustomerActivity beginVisit(String user, String customer) {
        MenuMainActivity main = AppDriver.loginAs(user, MenuMainActivity.class);
        main.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity customers = open(AppDriver.nextScreen(main), ListCustomersActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(customers.getWindow().getDecorView(), TextView.class, customer) != null, 10000);
        clickRow(customers, customer);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        idle();
        return open(AppDriver.nextScreen(customers), MenuCustomerActivity.class);
    }

    /** Picks the item of the single-choice dialog on screen. */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        idle();
    }

    /**
     * Take order → catalogue order; Tienda Don Luis has an expired invoice, whose notice lets the
     * order go on in cash; the document type is "Pedido". Returns the product list.
     */
    private static ListProductsActivity beginOrder(MenuCustomerActivity menu) {
        menu.findViewById(R.id.btn_take_order).performClick();
        DialogMenuTakeOrderActivity take = open(AppDriver.nextScreen(menu), DialogMenuTakeOrderActivity.class);
        clickText(take, take.getString(R.string.title_activity_dialog_menu_take_button_catalog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        choose("Pedido");
        ListCellarsActivity cellars = open(AppDriver.nextScreen(take), ListCellarsActivity.class);
        ListCatalogsActivity catalogs = open(AppDriver.nextScreen(cellars), ListCatalogsActivity.class);
        return products(AppDriver.nextScreen(catalogs));
    }

    private static ListProductsActivity products(android.content.Intent intent) {
        ListProductsActivity products = open(intent, ListProductsActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(products.getWindow().getDecorView(), TextView.class, "Arroz") != null, 10000);
        return products;
    }

    /** Taps the product (its stock is checked online first), types the quantity and adds it. */
    private static AddArticleActivity addLine(ListProductsActivity products, String product, int quantity) {
        clickRow(products, product);
        AddArticleActivity add = open(waitForScreen(products), AddArticleActivity.class);
        ((EditText) add.findViewById(R.id.tvCounter)).setText(String.valueOf(quantity));
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        return add;
    }

    private static ShoppingCartActivity openCart(Activity from) {
        shadowOf(from).clickMenuItem(R.id.action_shopping_cart);
        return open(waitForScreen(from), ShoppingCartActivity.class);
    }

    /** Finishes the cart: the delivery date the company asks for, then the confirmation. */
    private static MenuCustomerActivity finishCart(ShoppingCartActivity cart) {
        cart.endOrder(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        return open(waitForScreen(cart), MenuCustomerActivity.class);
    }

    private static List<OrderDetail> lines(Activity activity, int order) {
        return new OrderDetailDAO(activity).listAllByOrderId(order);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** C1: take order → payment and document checks → cellar → catalogue → its products. */
    @Test
    public void beginningAnOrderLeadsThroughCellarAndCatalogueToItsProducts() {
        // The auto-seller picks among his cellars; his customers buy from "Lista Antioquia".
        MenuCustomerActivity menu = beginVisit("autoventa", "Tienda La Antioque");
        menu.findViewById(R.id.btn_take_order).performClick();
        DialogMenuTakeOrderActivity take = open(AppDriver.nextScreen(menu), DialogMenuTakeOrderActivity.class);
        clickText(take, take.getString(R.string.title_activity_dialog_menu_take_button_catalog));
        choose("Crédito 30 días");
        choose("Pedido");
        ListCellarsActivity cellars = open(AppDriver.nextScreen(take), ListCellarsActivity.class);
        clickRow(cellars, "Vehículo ABC123");
        ListCatalogsActivity catalogs = open(AppDriver.nextScreen(cellars), ListCatalogsActivity.class);
        ListProductsActivity products = products(AppDriver.nextScreen(catalogs));

        DataUtil prefs = new DataUtil(products);
        assertEquals("30", prefs.getString("SELECTED_ORDER_PAYMENT_ID", ""));
        assertEquals(1, prefs.getInt("ORDER_DOCUMENT_TYPE", 0));
        assertEquals("2", prefs.getString("SELECTED_CELLAR_ID", ""));
        assertEquals("Lista Antioquia", prefs.getString("SELECTED_CATALOG_NAME", ""));
        assertEquals(String.valueOf(new OrderDAO(products).ultimoId() + 1), prefs.getString("selectedordercode", ""));
        assertEquals("Cat: Lista Antioquia", text(products, R.id.tvTxtCatalogo));
    }

    /**
     * C2: a line priced by hand: 12 x 2.500 = 30.000 + VAT 5% 1.500 = 31.500, and the customer's
     * promotion (10 take 11) adds 1 free unit; 3 x 9.800 = 29.400 + VAT 19% 5.586 = 34.986 less
     * the customer's 5% discount (taken from the total, DISCOUNT_TBRUTO 0) = 33.236,70.
     */
    @Test
    public void addingLinesPricesThemWithVatPromotionAndDiscount() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        int order = Integer.parseInt(new DataUtil(products).getString("selectedordercode", ""));

        AddArticleActivity add = addLine(products, "Arroz blanco", 12);
        assertEquals("31.500", text(add, R.id.tvTotal));
        assertTrue(add.isFinishing());
        add = addLine(products, "Aceite de girasol", 3);
        assertEquals("5", text(add, R.id.et_manual_discount_add_article2));

        List<OrderDetail> lines = lines(products, order);
        assertEquals(3, lines.size());
        OrderDetail rice = lines.get(0), gift = lines.get(1), oil = lines.get(2);
        assertEquals(12, rice.getCant(), 0);
        assertEquals(30000, rice.getT_bruto(), 0.001);
        assertEquals(1500, rice.getIva(), 0.001);
        assertEquals(31500, rice.getT_ref(), 0.001);
        assertEquals("P001", gift.getCod_ref());
        assertEquals(1, gift.getCant(), 0);
        assertEquals(1, gift.getPromotionType());
        assertEquals(0, gift.getT_ref(), 0);
        assertEquals(5586, oil.getIva(), 0.001);
        assertEquals(5, oil.getDescuento(), 0);
        assertEquals(33236.70, oil.getT_ref(), 0.01);
        Order header = new OrderDAO(products).getPedidoById(String.valueOf(order));
        assertEquals("1001", header.getCodigoCliente());
        assertEquals("0", header.getFormaPago());
    }

    /**
     * C3: the cart lists the lines with the order's total; finishing asks for the delivery date,
     * confirms the order (what SendOrdersService sends) and returns to the visit menu.
     */
    @Test
    public void finishingTheCartConfirmsTheOrder() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        String order = new DataUtil(products).getString("selectedordercode", "");
        addLine(products, "Aceite de girasol", 6);
        addLine(products, "Az\u00facar refinada", 2);

        ShoppingCartActivity cart = openCart(products);
        // 6 x 9.800 = 58.800 + VAT 19% 11.172 = 69.972 less 5% = 66.473,40;
        // 2 x 4.200 = 8.400 + VAT 5% 420 = 8.820 (the city's minimum order is 50.000)
        assertEquals("$ 75.293,40", text(cart, R.id.tvTotalShoppingCart));
        finishCart(cart);

        Order confirmed = new OrderDAO(cart).getPedidoConfirmed();
        assertEquals(order, String.valueOf(confirmed.getId()));
        assertEquals("2030-01-15", confirmed.getDeliveryDate());
        assertTrue(new DataUtil(cart).getBoolean("hasorder", false));
    }

    /**
     * C12: the visit with a finished order ends; the send chain checks the stock on the server,
     * posts the order with its lines and the totals the app computed, and marks it sent.
     */
    @Test
    public void finishedOrderReachesTheServerAfterTheStockCheck() throws Exception {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        String order = new DataUtil(products).getString("selectedordercode", "");
        addLine(products, "Aceite de girasol", 6);
        MenuCustomerActivity menu = finishCart(openCart(products));

        menu.findViewById(R.id.btn_finish_visit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.runServices(() -> new OrderDAO(menu).getPedidoConfirmed() == null, 60000);

        JSONObject stockCheck = StubServer.received("verifyStockOrder").getJSONObject(0).getJSONObject("body");
        assertEquals("P002", stockCheck.getJSONArray("detail").getJSONObject(0).getString("reference"));
        JSONObject sent = StubServer.received("orders").getJSONObject(0);
        JSONObject body = sent.getJSONObject("body");
        assertEquals("1001", body.getString("cus_id"));
        // 6 x 9.800 = 58.800 + VAT 19% 11.172 = 69.972 less the customer's 5% = 66.473,40
        assertEquals(66473.40, body.getDouble("tsale"), 0.01);
        assertEquals(6, body.getDouble("tunits"), 0);
        JSONArray detail = body.getJSONArray("detail");
        assertEquals(1, detail.length());
        assertEquals(9800, detail.getJSONObject(0).getDouble("uprice"), 0);
        assertEquals(11172, detail.getJSONObject(0).getDouble("tvat"), 0.001);
        assertEquals("2030-01-15", body.getString("ddate"));
        // the server's id is kept on the order, which is no longer pending
        assertEquals(sent.getString("answer"), new OrderDAO(menu).getPedidoById(order).getIdRecibido());

        // Tools → order list: the ERP status of today's sent orders (orders/current) is stored first.
        ListCustomersActivity customers = open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        ((BottomNavigationView) customers.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tools);
        ToolsActivity tools = open(AppDriver.nextScreen(customers), ToolsActivity.class);
        tools.findViewById(R.id.btn_list_orders).performClick();
        open(waitForScreen(tools), ListOrderSummaryActivity.class);
        assertEquals("Recibido", new OrderDAO(menu).getPedidoById(order).getErpSync());
    }
}
