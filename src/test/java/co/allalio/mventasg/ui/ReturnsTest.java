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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.fcm.MyFirebaseMessagingService;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The returns jobs, each from the launcher screen: the auto-seller logs in and opens the
 * returns menu from the tools screen. A large screen spares the product lists their ping of a
 * public host before the online stock check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class ReturnsTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen of the expected kind that the app started (after a line is added it also
     * opens the credit-note products).
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent;
        do intent = waitForScreen(from); while (!intent.getComponent().getClassName().equals(expected.getName()));
        return open(intent, expected);
    }

    /** Logs in as the auto-seller, main menu → tools → the returns card. */
    private static DevolutionsTypeActivity returnsMenu() {
        return returnsMenu(AppDriver.loginAs("autoventa", MenuMainActivity.class));
    }

    private static String soldOrder;

    /**
     * The auto-seller visits Tienda La Antioqueña, sells her 35 bags of rice from his vehicle (the
     * city's minimum order is 80.000) and ends the visit, which sends the order; returns the
     * customer list the visit ends on; soldOrder keeps the order's code.
     */
    private static ListCustomersActivity soldOrder() {
        MenuMainActivity main = AppDriver.loginAs("autoventa", MenuMainActivity.class);
        ListProductsActivity products = OrderJobsTest.autoSellerOrder(MoneyTest.beginVisit(main, "Tienda La Antioque"), "Crédito 30 días");
        OrderJobsTest.addLine(products, "Arroz blanco", 35);
        ShoppingCartActivity cart = OrderJobsTest.openCart(products);
        MenuCustomerActivity menu = OrderJobsTest.finishCart(cart);
        soldOrder = new DataUtil(cart).getString("selectedordercode", "");
        menu.findViewById(R.id.btn_finish_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        MenuCustomerActivity visit = menu;
        AppDriver.runServices(() -> new OrderDAO(visit).getPedidoConfirmed() == null, 60000);
        return next(menu, ListCustomersActivity.class);
    }

    /** The returns menu from a screen with the bottom bar: tools → the returns card. */
    private static DevolutionsTypeActivity returnsMenu(Activity from) {
        ((BottomNavigationView) from.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tools);
        ToolsActivity tools = next(from, ToolsActivity.class);
        // the card shows for the auto-seller of a company with auto-sales
        assertTrue(tools.findViewById(R.id.btn_devolutions_card).isShown());
        tools.findViewById(R.id.btn_devolutions_card).performClick();
        return next(tools, DevolutionsTypeActivity.class);
    }

    /** Cellar return → the auto-seller's vehicle → its catalogue's products. */
    private static ListProductsForDevolutionActivity cellarReturn(DevolutionsTypeActivity menu) {
        menu.findViewById(R.id.cv_Cellar).performClick();
        ListCellarsActivity cellars = open(AppDriver.nextScreen(menu), ListCellarsActivity.class);
        clickRow(cellars, "Vehículo ABC123");
        ListCatalogsActivity catalogs = open(AppDriver.nextScreen(cellars), ListCatalogsActivity.class);
        Intent next = AppDriver.nextScreen(catalogs);
        if (next == null) {
            clickRow(catalogs, "Lista Antioquia");
            next = AppDriver.nextScreen(catalogs);
        }
        ListProductsForDevolutionActivity products = open(next, ListProductsForDevolutionActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(products.getWindow().getDecorView(), TextView.class, "Arroz") != null, 10000);
        return products;
    }

    /** Taps the product (its stock is checked online first), types the quantity and adds it. */
    private static AddArticleDevolutionActivity addLine(Activity products, String product, int quantity) {
        return addLine(products, product, String.valueOf(quantity));
    }

    /** The same with the quantity as typed (e.g. "1.5" for a company with decimal quantities). */
    private static AddArticleDevolutionActivity addLine(Activity products, String product, String quantity) {
        clickRow(products, product);
        AddArticleDevolutionActivity add = open(waitForScreen(products), AddArticleDevolutionActivity.class);
        ((EditText) add.findViewById(R.id.tvCounter)).setText(quantity);
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        return add;
    }

    private static ShoppingCartDevolutionActivity openCart(Activity from) {
        shadowOf(from).clickMenuItem(R.id.action_shopping_cart);
        return next(from, ShoppingCartDevolutionActivity.class);
    }

    /** Finishes the return: the date the company asks for, then the confirmation. */
    private static DevolutionsTypeActivity finishReturn(ShoppingCartDevolutionActivity cart) {
        cart.endOrder(null);
        OrderJobsTest.dateAndConfirm();
        return next(cart, DevolutionsTypeActivity.class);
    }

    private static List<OrderDetailDevolution> lines(Activity activity) {
        int code = Integer.parseInt(new DataUtil(activity).getString("selectedorderdevolutioncode", "0"));
        return new OrderDetailDevolutionDAO(activity).listAllByOrderId(code);
    }

    /** The cart's list, once its lines are loaded. */
    private static RecyclerView cartLines(ShoppingCartDevolutionActivity cart) {
        RecyclerView list = AppDriver.first(cart.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0
                && cart.findViewById(R.id.progressBar1).getVisibility() != android.view.View.VISIBLE, 10000);
        return list;
    }

    /**
     * A cellar return of 3 units, finished and sent; the server answers its id,
     * and the confirmed returns list it with its line, priced.
     */
    @Test
    public void cellarReturnIsSavedSentAndListed() throws Exception {
        ListProductsForDevolutionActivity products = cellarReturn(returnsMenu());
        addLine(products, "Arroz blanco", 3);
        List<OrderDetailDevolution> saved = lines(products);
        assertEquals(1, saved.size());
        assertEquals(3, (int) saved.get(0).getCant());

        DevolutionsTypeActivity menu = finishReturn(openCart(products));
        AppDriver.runServices(() -> AppDriver.arrived("orders/devolution") == 1, 30000);
        JSONObject sent = StubServer.received("orders/devolution").getJSONObject(0).getJSONObject("body");
        assertEquals("Bodega", sent.getString("devolutionType"));
        assertEquals("P001", sent.getJSONArray("detail").getJSONObject(0).getString("reference"));
        assertEquals(3, sent.getJSONArray("detail").getJSONObject(0).getInt("quantity"));

        menu.findViewById(R.id.cv_Devolutions).performClick();
        ListOrderDevolutionSummaryActivity returns = next(menu, ListOrderDevolutionSummaryActivity.class);
        RecyclerView list = AppDriver.first(returns.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        AppDriver.clickRow(list, 0);
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
        ListOrderDetailDevolutionSummaryActivity detail = next(returns, ListOrderDetailDevolutionSummaryActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(detail.getWindow().getDecorView(), TextView.class, "Arroz blanco") != null, 10000);
        assertTrue(AppDriver.first(detail.getWindow().getDecorView(), TextView.class, "$7,500.00") != null);
    }

    /** The cart's + saves the line's new quantity; tapping the line edits it on its own screen. */
    @Test
    public void editingAReturnLineChangesItsQuantity() {
        ListProductsForDevolutionActivity products = cellarReturn(returnsMenu());
        addLine(products, "Arroz blanco", 3);
        ShoppingCartDevolutionActivity cart = openCart(products);

        AppDriver.row(cartLines(cart), 0).findViewById(R.id.ivBtnAdd).performClick();
        idle();
        assertEquals(4, (int) lines(cart).get(0).getCant());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        idle();

        AppDriver.clickRow(cartLines(cart), 0);
        ModifyDevolutionArticleActivity modify = next(cart, ModifyDevolutionArticleActivity.class);
        ((EditText) modify.findViewById(R.id.tvCounter)).setText("2");
        idle();
        modify.agregar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(2, (int) lines(cart).get(0).getCant());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        idle();
        cart = next(modify, ShoppingCartDevolutionActivity.class);

        // opened again and confirmed without an edit, the line keeps its 2 units
        AppDriver.clickRow(cartLines(cart), 0);
        modify = next(cart, ModifyDevolutionArticleActivity.class);
        modify.agregar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        List<OrderDetailDevolution> kept = lines(cart);
        assertEquals(1, kept.size());
        assertEquals(2, (int) kept.get(0).getCant());
    }

    /**
     * The cart's + prices the return line for its new quantity: 4 bags of rice at the 2.625 of the
     * line's catalogue (Lista Antioquia) with 5 % VAT. The line keeps the 5 % manual discount it
     * was added with.
     */
    @Test
    public void cartPlusRepricesTheReturnLine() {
        ListProductsForDevolutionActivity products = cellarReturn(returnsMenu());
        clickRow(products, "Arroz blanco");
        AddArticleDevolutionActivity add = open(waitForScreen(products), AddArticleDevolutionActivity.class);
        ((EditText) add.findViewById(R.id.et_manual_discount_add_article)).setText("5");
        ((EditText) add.findViewById(R.id.tvCounter)).setText("3");
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        ShoppingCartDevolutionActivity cart = openCart(products);

        AppDriver.row(cartLines(cart), 0).findViewById(R.id.ivBtnAdd).performClick();
        idle();
        OrderDetailDevolution line = lines(cart).get(0);
        assertEquals(10500, line.getT_bruto(), 0.01);
        assertEquals(525, line.getIva(), 0.01);
        assertEquals(11025, line.getT_ref(), 0.01);
        assertEquals(5, line.getManDiscount(), 0);
    }

    /**
     * For a company with decimal quantities, the cart shows a line's 1.5 units, and its + goes on
     * from them to 2.
     */
    @Test
    public void decimalReturnLineShowsItsQuantityInTheCart() {
        MenuMainActivity main = AppDriver.loginAs("autoventa", MenuMainActivity.class);
        DataUtil prefs = new DataUtil(main);
        prefs.putInt("COMPANY_USE_DECIMAL", 1);
        prefs.savePreferences();
        ListProductsForDevolutionActivity products = cellarReturn(returnsMenu(main));
        addLine(products, "Arroz blanco", "1.5");
        View row = AppDriver.row(cartLines(openCart(products)), 0);
        assertEquals("1.5", ((TextView) row.findViewById(R.id.tvCounter)).getText().toString());

        row.findViewById(R.id.ivBtnAdd).performClick();
        idle();
        assertEquals(2, lines(products).get(0).getQty(), 0);
    }

    /**
     * A company that lists the customer's catalogues (COMPANY_LIST_TYPE 2, as vendedor2 has it)
     * still lists the catalogues by zone for a cellar return, which has no customer.
     */
    @Test
    public void cellarReturnListsTheCatalogsOfACustomerCatalogCompany() {
        MenuMainActivity main = AppDriver.loginAs("autoventa", MenuMainActivity.class);
        DataUtil prefs = new DataUtil(main);
        prefs.putInt("COMPANY_LIST_TYPE", 2);
        prefs.savePreferences();
        cellarReturn(returnsMenu(main));
        assertEquals("Lista Antioquia", new DataUtil(main).getString("SELECTED_CATALOG_NAME", ""));
    }

    /**
     * The bottom bar's "return everything" puts the vehicle's whole stock in the return and
     * opens its cart once.
     */
    @Test
    public void returningEverythingAddsTheCellarStock() {
        ListProductsForDevolutionActivity products = cellarReturn(returnsMenu());
        ((BottomNavigationView) products.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_devolution);
        idle();
        List<OrderDetailDevolution> saved = lines(products);
        assertEquals(5, saved.size());
        double units = 0;
        for (OrderDetailDevolution line : saved) units += line.getCant();
        assertEquals(40 + 24 + 30 + 12 + 48, (int) units);
        next(products, ShoppingCartDevolutionActivity.class);
        assertEquals(null, AppDriver.nextScreen(products));
    }

    /**
     * A customer return against the order she was sold: customer return → her orders →
     * the order's return button → 2 of its 35 bags. It is sent with the order's server id; when the
     * server approves it (push type 3), the state sync takes the order out of the confirmed ones.
     */
    @Test
    public void customerReturnAgainstAnOrderIsSentAndApproved() throws Exception {
        ListCustomersActivity customers = soldOrder();
        Order order = new OrderDAO(customers).getPedidoById(soldOrder);
        DevolutionsTypeActivity menu = returnsMenu(customers);
        menu.findViewById(R.id.cv_Customer).performClick();
        ListOrderSummaryActivity orders = next(menu, ListOrderSummaryActivity.class);
        RecyclerView list = AppDriver.first(orders.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        AppDriver.clickRow(list, 0);
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
        ListOrderDetailSummaryActivity detail = next(orders, ListOrderDetailSummaryActivity.class);
        detail.findViewById(R.id.btnDev).performClick();
        ListProductsForDevolutionActivity products = next(detail, ListProductsForDevolutionActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(products.getWindow().getDecorView(), TextView.class, "Arroz") != null, 10000);
        addLine(products, "Arroz blanco", 2);
        finishReturn(openCart(products));
        AppDriver.runServices(() -> AppDriver.arrived("orders/devolution") == 1, 30000);
        JSONObject sent = StubServer.received("orders/devolution").getJSONObject(0).getJSONObject("body");
        assertEquals("Vendedor", sent.getString("devolutionType"));
        assertEquals(order.getIdRecibido(), sent.getString("orderid"));
        assertEquals("1006", sent.getString("cus_id"));
        assertEquals(2, sent.getJSONArray("detail").getJSONObject(0).getInt("quantity"));
        // an order with a return is no longer offered for another
        assertTrue(new OrderDAO(customers).listAllConfirmed("", "1006").isEmpty());

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("server").addData("custom", "{}").addData("typeSelect", "3").build());
        AppDriver.runServices(() -> !new OrderDAO(customers).getPedidoById(soldOrder).isConfirmation(), 30000);
    }

    /**
     * The credit-note return: the products bar of a return offers what the customer bought;
     * a product → the order it came in → 2 of its 35 bags, kept against that order.
     */
    @Test
    public void creditNoteReturnTakesTheLineFromTheCustomersOrder() {
        ListCustomersActivity customers = soldOrder();
        Order order = new OrderDAO(customers).getPedidoById(soldOrder);
        ListProductsForDevolutionActivity cellar = cellarReturn(returnsMenu(customers));
        ((BottomNavigationView) cellar.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_shopping2);
        CreditNoteProducts credit = next(cellar, CreditNoteProducts.class);
        assertEquals(2500, credit.getData("Arroz").get(0).getPrecioLista(), 0);   // the list price of its first product row
        clickRow(credit, "Arroz blanco");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        AddArticleDevolutionActivity add = next(credit, AddArticleDevolutionActivity.class);
        assertEquals("35", ((TextView) add.findViewById(R.id.et_stock_add_article1)).getText().toString());
        ((EditText) add.findViewById(R.id.tvCounter)).setText("2");
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        List<OrderDetailDevolution> saved = lines(add);
        assertEquals(1, saved.size());
        assertEquals(2, (int) saved.get(0).getCant());
        assertEquals(order.getIdRecibido(), String.valueOf(saved.get(0).getIdOrder()));
        next(add, CreditNoteProducts.class);
    }
}
