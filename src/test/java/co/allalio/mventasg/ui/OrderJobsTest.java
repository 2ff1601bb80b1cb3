package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.clickText;
import static co.allalio.mventasg.testing.AppDriver.open;
import static co.allalio.mventasg.testing.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.SuggestedProductDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The order jobs, each from the launcher screen: a salesman logs in, begins a visit from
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
        return MoneyTest.beginVisit(AppDriver.loginAs(user, MenuMainActivity.class), customer);
    }

    /** Picks the item of the single-choice dialog on screen. */
    static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        idle();
    }

    /**
     * Take order → catalogue order; Tienda Don Luis has an expired invoice, whose notice lets the
     * order go on in cash; the document type is "Pedido". Returns the product list.
     */
    static ListProductsActivity beginOrder(MenuCustomerActivity menu) {
        return beginOrder(menu, null);
    }

    /**
     * Take order → catalogue order paid as payment, or in cash through the expired invoice's
     * notice when payment is null; the document type is "Pedido".
     */
    private static ListProductsActivity beginOrder(MenuCustomerActivity menu, String payment) {
        menu.findViewById(R.id.btn_take_order).performClick();
        DialogMenuTakeOrderActivity take = open(AppDriver.nextScreen(menu), DialogMenuTakeOrderActivity.class);
        clickText(take, take.getString(R.string.title_activity_dialog_menu_take_button_catalog));
        if (payment == null) ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        else choose(payment);
        choose("Pedido");
        ListCellarsActivity cellars = open(AppDriver.nextScreen(take), ListCellarsActivity.class);
        ListCatalogsActivity catalogs = open(AppDriver.nextScreen(cellars), ListCatalogsActivity.class);
        return products(AppDriver.nextScreen(catalogs));
    }

    /**
     * Take order → catalogue order paid as payment, document "Pedido", the auto-seller's vehicle
     * among his cellars. Returns the product list.
     */
    static ListProductsActivity autoSellerOrder(MenuCustomerActivity menu, String payment) {
        menu.findViewById(R.id.btn_take_order).performClick();
        DialogMenuTakeOrderActivity take = open(AppDriver.nextScreen(menu), DialogMenuTakeOrderActivity.class);
        clickText(take, take.getString(R.string.title_activity_dialog_menu_take_button_catalog));
        choose(payment);
        choose("Pedido");
        ListCellarsActivity cellars = open(AppDriver.nextScreen(take), ListCellarsActivity.class);
        clickRow(cellars, "Vehículo ABC123");
        ListCatalogsActivity catalogs = open(AppDriver.nextScreen(cellars), ListCatalogsActivity.class);
        return products(AppDriver.nextScreen(catalogs));
    }

    private static ListProductsActivity products(android.content.Intent intent) {
        ListProductsActivity products = open(intent, ListProductsActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(products.getWindow().getDecorView(), TextView.class, "Arroz") != null, 10000);
        return products;
    }

    /** Taps the product (its stock is checked online first), types the quantity and adds it. */
    static AddArticleActivity addLine(ListProductsActivity products, String product, int quantity) {
        clickRow(products, product);
        AddArticleActivity add = open(waitForScreen(products), AddArticleActivity.class);
        ((EditText) add.findViewById(R.id.tvCounter)).setText(String.valueOf(quantity));
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        return add;
    }

    static ShoppingCartActivity openCart(Activity from) {
        shadowOf(from).clickMenuItem(R.id.action_shopping_cart);
        return open(waitForScreen(from), ShoppingCartActivity.class);
    }

    /** Finishes the cart: the delivery date the company asks for, then the confirmation. */
    static MenuCustomerActivity finishCart(ShoppingCartActivity cart) {
        cart.endOrder(null);
        dateAndConfirm();
        return open(waitForScreen(cart), MenuCustomerActivity.class);
    }

    /** Answers the end of a cart: the date asked for, 15 January 2030, then the confirmation. */
    static void dateAndConfirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static List<OrderDetail> lines(Activity activity, int order) {
        return new OrderDetailDAO(activity).listAllByOrderId(order);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void navigate(Activity from, int item) {
        ((BottomNavigationView) from.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    /**
     * Leaves the order in progress for the bottom bar's tools, then home: the main menu resumes the
     * visit, whose take-order opens the order menu of the unfinished order.
     */
    private static MenuOrderActivity orderMenu(ListProductsActivity products) {
        navigate(products, R.id.navigation_tools);
        ToolsActivity tools = open(AppDriver.nextScreen(products), ToolsActivity.class);
        navigate(tools, R.id.navigation_home);
        MenuMainActivity main = open(AppDriver.nextScreen(tools), MenuMainActivity.class);
        MenuCustomerActivity visit = open(AppDriver.nextScreen(main), MenuCustomerActivity.class);
        visit.findViewById(R.id.btn_take_order).performClick();
        return open(AppDriver.nextScreen(visit), MenuOrderActivity.class);
    }

    /** Taps the row that shows the text in any list of the screen, once a list shows it. */
    private static void tapRow(Activity activity, String text) {
        rowOf(activity, text).performClick();
        idle();
    }

    /** The row that shows the text in any list of the screen, once a list shows it (to tap its buttons). */
    private static View rowOf(Activity activity, String text) {
        AppDriver.waitFor(() -> rowShowing(activity.getWindow().getDecorView(), text) != null, 10000);
        return rowShowing(activity.getWindow().getDecorView(), text);
    }

    private static View rowShowing(View root, String text) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                View row = AppDriver.row(list, i);
                if (AppDriver.first(row, TextView.class, text) != null) return row;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Take order → payment and document checks → cellar → catalogue → its products. */
    @Test
    public void beginningAnOrderLeadsThroughCellarAndCatalogueToItsProducts() {
        // The auto-seller picks among his cellars; his customers buy from "Lista Antioquia".
        ListProductsActivity products = autoSellerOrder(beginVisit("autoventa", "Tienda La Antioque"), "Crédito 30 días");

        DataUtil prefs = new DataUtil(products);
        assertEquals("30", prefs.getString("SELECTED_ORDER_PAYMENT_ID", ""));
        assertEquals(1, prefs.getInt("ORDER_DOCUMENT_TYPE", 0));
        assertEquals("2", prefs.getString("SELECTED_CELLAR_ID", ""));
        assertEquals("Lista Antioquia", prefs.getString("SELECTED_CATALOG_NAME", ""));
        assertEquals(String.valueOf(new OrderDAO(products).ultimoId() + 1), prefs.getString("selectedordercode", ""));
        assertEquals("Cat: Lista Antioquia", text(products, R.id.tvTxtCatalogo));
    }

    /**
     * A line priced by hand: 12 x 2.500 = 30.000 + VAT 5% 1.500 = 31.500, and the customer's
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
     * Minimercado La Esquina's price promotion: 24 packs of pasta at 1.700 (not the list's
     * 1.900) = 40.800 + VAT 5% 2.040 = 42.840, as the screen shows it, on the saved line.
     */
    @Test
    public void pricePromotionIsCharged() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Minimercado La Esquina"), "Contado");
        int order = Integer.parseInt(new DataUtil(products).getString("selectedordercode", ""));
        AddArticleActivity add = addLine(products, "Pasta spaghetti", 24);
        assertEquals("42.840", text(add, R.id.tvTotal));

        OrderDetail pasta = lines(products, order).get(0);
        assertEquals(1700, pasta.getPrecio(), 0);
        assertEquals(42840, pasta.getT_ref(), 0.01);
    }

    /**
     * The cart lists the lines with the order's total; the minus of a line at its product's
     * step (sugar is sold in twos) keeps the line, which only the delete button removes; finishing
     * asks for the delivery date, confirms the order (what SendOrdersService sends) and returns to
     * the visit menu.
     */
    @Test
    public void finishingTheCartConfirmsTheOrder() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        String order = new DataUtil(products).getString("selectedordercode", "");
        addLine(products, "Aceite de girasol", 6);
        addLine(products, "Az\u00facar refinada", 2);

        ShoppingCartActivity cart = openCart(products);
        // the minus of sugar's line at 2, its step
        rowOf(cart, "Az\u00facar refinada").findViewById(R.id.ivBtnDecrease).performClick();
        idle();
        assertEquals(2, lines(cart, Integer.parseInt(order)).size());
        // 6 x 9.800 = 58.800 + VAT 19% 11.172 = 69.972 less 5% = 66.473,40;
        // 2 x 4.200 = 8.400 + VAT 5% 420 = 8.820 (the city's minimum order is 50.000)
        assertEquals("$ 75.293,40", text(cart, R.id.tvTotalShoppingCart));
        // the customer's recommended products, fetched when the order began
        assertEquals(View.VISIBLE, cart.findViewById(R.id.viewPager).getVisibility());
        // the plus of sugar's line (a product with a promotion) goes to 4, its next step:
        // 4 x 4.200 = 16.800 + VAT 5% 840 = 17.640
        rowOf(cart, "Az\u00facar refinada").findViewById(R.id.ivBtnAdd).performClick();
        idle();
        OrderDetail sugar = new OrderDetailDAO(cart).getDetallePedidoByIdNumRef(Integer.parseInt(order), "P003");
        assertEquals(4, sugar.getCant(), 0);
        assertEquals(17640, sugar.getT_ref(), 0.01);
        finishCart(cart);

        Order confirmed = new OrderDAO(cart).getPedidoConfirmed();
        assertEquals(order, String.valueOf(confirmed.getId()));
        assertEquals("2030-01-15", confirmed.getDeliveryDate());
        assertTrue(new DataUtil(cart).getBoolean("hasorder", false));
    }

    /**
     * The visit with a finished order ends; the send chain checks the stock on the server,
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

    /** The cart refuses to finish an order below the city's minimum (50.000): it stays open. */
    @Test
    public void cartRefusesAnOrderBelowTheCityMinimum() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        addLine(products, "Az\u00facar refinada", 2);
        ShoppingCartActivity cart = openCart(products);
        cart.endOrder(null);
        tap(R.id.btn1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();

        // 2 x 4.200 = 8.400 + VAT 5% 420 = 8.820
        assertTrue(ShadowToast.showedToast(cart.getString(R.string.msg_order_min_value, "50,000.00")));
        assertEquals(null, new OrderDAO(cart).getPedidoConfirmed());
        assertEquals(null, AppDriver.nextScreen(cart));
    }

    /**
     * The order menu's detail lists the lines; a line opens to be changed (3 to 6 units of oil,
     * repriced: 6 x 9.800 = 58.800 + VAT 19% 11.172 = 69.972 less 5% = 66.473,40) or deleted.
     */
    @Test
    public void orderLinesAreChangedAndDeletedFromTheOrderDetail() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        int order = Integer.parseInt(new DataUtil(products).getString("selectedordercode", ""));
        addLine(products, "Aceite de girasol", 3);
        addLine(products, "Az\u00facar refinada", 2);
        MenuOrderActivity menu = orderMenu(products);
        menu.findViewById(R.id.btn_order_details).performClick();
        ListOrderDetailActivity details = open(AppDriver.nextScreen(menu), ListOrderDetailActivity.class);

        tapRow(details, "Aceite de girasol");
        ModifyArticleActivity modify = open(AppDriver.nextScreen(details), ModifyArticleActivity.class);
        ((EditText) modify.findViewById(R.id.tvCounter)).setText("6");
        clickText(modify, modify.getString(R.string.txt_button_agregar));
        tap(R.id.btn_ok);
        assertTrue(modify.isFinishing());
        OrderDetail oil = new OrderDetailDAO(menu).getDetallePedidoByIdNumRef(order, "P002");
        assertEquals(6, oil.getCant(), 0);
        assertEquals(66473.40, oil.getT_ref(), 0.01);
        // to 1 unit, still the customer's 5% (from 1 unit) and kept so, not repriced once saved:
        // 9.800 less 5% = 9.310 + VAT 19% 1.768,90 = 11.078,90
        tapRow(details, "Aceite de girasol");
        modify = open(AppDriver.nextScreen(details), ModifyArticleActivity.class);
        ((EditText) modify.findViewById(R.id.tvCounter)).setText("1");
        clickText(modify, modify.getString(R.string.txt_button_agregar));
        tap(R.id.btn_ok);
        assertEquals(11078.90, new OrderDetailDAO(menu).getDetallePedidoByIdNumRef(order, "P002").getT_ref(), 0.01);

        tapRow(details, "Az\u00facar refinada");
        modify = open(AppDriver.nextScreen(details), ModifyArticleActivity.class);
        modify.findViewById(R.id.btn_borrar_article).performClick();
        tap(R.id.btn_ok);
        List<OrderDetail> left = lines(menu, order);
        assertEquals(1, left.size());
        assertEquals("P002", left.get(0).getCod_ref());
    }

    /**
     * The order menu keeps a comment, shows it in the summary with the order's total, and
     * finishing it (delivery date, the checks, the payment type the company asks for) confirms the
     * order for sending.
     */
    @Test
    public void orderMenuKeepsTheCommentSummarizesAndFinishesTheOrder() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        String order = new DataUtil(products).getString("selectedordercode", "");
        addLine(products, "Aceite de girasol", 6);
        MenuOrderActivity menu = orderMenu(products);

        menu.findViewById(R.id.btn_add_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg_write)).setText("Entregar en la tarde");
        tap(R.id.btn2);
        menu.findViewById(R.id.btn_order_summary).performClick();
        OrderSummaryActivity summary = open(AppDriver.nextScreen(menu), OrderSummaryActivity.class);
        assertEquals("6", text(summary, R.id.tv_cantidad_art));
        assertEquals("66,473.40", text(summary, R.id.tv_total_orden));
        assertEquals("Entregar en la tarde", text(summary, R.id.tv_comment));

        menu.findViewById(R.id.btn_finish).performClick();
        tap(R.id.btn2);     // the delivery date offered (tomorrow)
        ListPaymentTypesActivity types = open(AppDriver.nextScreen(menu), ListPaymentTypesActivity.class);
        tapRow(types, "Contado");
        assertTrue(types.isFinishing());
        menu.findViewById(R.id.btn_finish).performClick();
        tap(R.id.btn2);
        tap(R.id.btn_ok);   // finish the order
        open(AppDriver.nextScreen(menu), MenuCustomerActivity.class);
        Order confirmed = new OrderDAO(menu).getPedidoConfirmed();
        assertEquals(order, String.valueOf(confirmed.getId()));
        assertEquals("Entregar en la tarde", confirmed.getComentario());
        assertEquals("Contado", confirmed.getPaymentType());
    }

    /** The suggested order lists what the customer buys most; a suggestion is added to the order. */
    @Test
    public void suggestedProductIsAddedToTheOrder() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        int order = Integer.parseInt(new DataUtil(products).getString("selectedordercode", ""));
        AppDriver.waitFor(() -> new SuggestedProductDAO(products).listBycustomerId("1001").size() > 0, 10000);
        navigate(products, R.id.navigation_suggestedorder);
        ListOrderSuggestedActivity suggested = open(AppDriver.nextScreen(products), ListOrderSuggestedActivity.class);

        tapRow(suggested, "Caf\u00e9 molido");
        AddArticleActivity add = open(AppDriver.nextScreen(suggested), AddArticleActivity.class);
        ((EditText) add.findViewById(R.id.tvCounter)).setText("2");
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        assertEquals("P004", lines(add, order).get(0).getCod_ref());
        assertEquals(2, lines(add, order).get(0).getCant(), 0);
    }

    /**
     * The history of Tienda Don Luis's orders is downloaded; an order's line opens read-only,
     * and "order again" copies its lines (10 rice, 4 oil) into the visit's order, shown in the cart.
     */
    @Test
    public void pastOrderIsConsultedAndOrderedAgain() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        navigate(products, R.id.navigation_history);
        ListOrderHistoryActivity history = open(waitForScreen(products), ListOrderHistoryActivity.class);
        tapRow(history, "64,200");
        ListOrderDetailsHistoryActivity details = open(AppDriver.nextScreen(history), ListOrderDetailsHistoryActivity.class);

        tapRow(details, "Aceite de girasol");
        ConsultArticleHistoryActivity line = open(AppDriver.nextScreen(details), ConsultArticleHistoryActivity.class);
        assertEquals("P002", text(line, R.id.et_codigo_add_article));

        details.findViewById(R.id.button_order_again).performClick();
        open(AppDriver.nextScreen(details), ShoppingCartActivity.class);
        List<OrderDetail> lines = lines(details, Integer.parseInt(new DataUtil(details).getString("selectedordercode", "")));
        assertEquals(2, lines.size());
        assertEquals("P001", lines.get(0).getCod_ref());
        assertEquals(10, lines.get(0).getCant(), 0);
        assertEquals("P002", lines.get(1).getCod_ref());
        assertEquals(4, lines.get(1).getCant(), 0);
    }

    /**
     * The day's orders (Tools, after the visit): an order's line opens read-only (its ticket
     * is reprinted in PrintingTest).
     */
    @Test
    public void daysOrderLineIsConsulted() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        addLine(products, "Aceite de girasol", 6);
        MenuCustomerActivity menu = finishCart(openCart(products));
        menu.findViewById(R.id.btn_finish_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        ListCustomersActivity customers = open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        navigate(customers, R.id.navigation_tools);
        ToolsActivity tools = open(AppDriver.nextScreen(customers), ToolsActivity.class);
        tools.findViewById(R.id.btn_list_orders).performClick();
        ListOrderSummaryActivity orders = open(waitForScreen(tools), ListOrderSummaryActivity.class);

        // The company's discount setting at 1, as vendedor2's company has it: the detail shows its totals.
        DataUtil prefs = new DataUtil(orders);
        prefs.putInt("COMPANY_DISCOUNT_JIRAFA", 1);
        prefs.savePreferences();
        tapRow(orders, "Tienda Don Luis");
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);   // consult
        ListOrderDetailSummaryActivity detail = open(AppDriver.nextScreen(orders), ListOrderDetailSummaryActivity.class);
        AppDriver.waitFor(() -> text(detail, R.id.tvCant).endsWith(" 6"), 10000);
        tapRow(detail, "Aceite de girasol");
        ConsultArticleActivity line = open(AppDriver.nextScreen(detail), ConsultArticleActivity.class);
        assertEquals("6.0", text(line, R.id.et_cantidad_add_article));
    }

    /** Back on the products of an open order asks whether to cancel it; No keeps the order and the screen. */
    @Test
    public void backOnAnOpenOrderAsksBeforeCancellingIt() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        addLine(products, "Aceite de girasol", 6);
        products.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.btn_cancel);
        assertFalse(products.isFinishing());
        int order = Integer.parseInt(new DataUtil(products).getString("selectedordercode", ""));
        assertEquals(1, lines(products, order).size());
    }

    /**
     * With the company's chained discounts (COMPANY_DISCOUNT_JIRAFA 1), Tienda Don Luis's 4% and
     * then 1% come off: 12 x 2.500 = 30.000 - 1.200 - 288 = 28.512 + VAT 5% 1.425,60 = 29.938.
     */
    @Test
    public void chainedCustomerDiscountsComeOffTheTotal() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        DataUtil prefs = new DataUtil(products);
        prefs.putInt("COMPANY_DISCOUNT_JIRAFA", 1);
        prefs.savePreferences();
        assertEquals("29.938", text(addLine(products, "Arroz blanco", 12), R.id.tvTotal));
    }

    /** The customer's active promotions; one opens with its terms (12 units take 13 at 4.000). */
    @Test
    public void activePromotionShowsItsTerms() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        products.findViewById(R.id.imageView1).performClick();
        ListActivePromotionsActivity promotions = open(AppDriver.nextScreen(products), ListActivePromotionsActivity.class);
        tapRow(promotions, "P003");
        String terms = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtinfo)).getText().toString();
        assertTrue(terms, terms.startsWith("Por 12") && terms.contains("13") && terms.contains("4,000.00"));
    }

    /** A product's picture, served by the company's image host, opens large with its name. */
    @Test
    public void productImageOpensLarge() {
        ListProductsActivity products = beginOrder(beginVisit("vendedor", "Tienda Don Luis"));
        clickRow(products, "Arroz blanco");
        AddArticleActivity add = open(waitForScreen(products), AddArticleActivity.class);
        add.findViewById(R.id.preview_product).performClick();
        PreviewProductImageActivity preview = open(AppDriver.nextScreen(add), PreviewProductImageActivity.class);
        assertEquals("Arroz blanco 500 g", text(preview, R.id.tv_product_name));
        ImageView image = preview.findViewById(R.id.im_product_image);
        // Picasso hands the picture over after a delay on its own thread: the clock runs meanwhile.
        AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        }, 10000);
    }

    /**
     * A product tapped for the order has its stock checked online first: the auto-seller's
     * vehicle holds 24 units of oil, not the 300 of the catalogue he downloaded.
     */
    @Test
    public void productStockIsCheckedOnlineBeforeAdding() {
        ListProductsActivity products = autoSellerOrder(beginVisit("autoventa", "Tienda La Antioque"), "Contado");
        assertEquals(300, new ProductDAO(products).getProductByRef("P002").getStock(), 0);

        clickRow(products, "Aceite de girasol");
        AddArticleActivity add = open(waitForScreen(products), AddArticleActivity.class);
        assertEquals("24", text(add, R.id.tvInventory));
    }
}
