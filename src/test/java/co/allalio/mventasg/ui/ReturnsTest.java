package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.clickText;
import static co.allalio.mventasg.testing.AppDriver.open;
import static co.allalio.mventasg.testing.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The returns jobs (E1-E6), each from the launcher screen: the auto-seller logs in and opens the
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

    /** E1: logs in as the auto-seller, main menu → tools → the returns card. */
    private static DevolutionsTypeActivity returnsMenu() {
        MenuMainActivity main = AppDriver.loginAs("autoventa", MenuMainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tools);
        ToolsActivity tools = open(AppDriver.nextScreen(main), ToolsActivity.class);
        tools.findViewById(R.id.btn_devolutions_card).performClick();
        return open(AppDriver.nextScreen(tools), DevolutionsTypeActivity.class);
    }

    /** E2: cellar return → the auto-seller's vehicle → its catalogue's products. */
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
        clickRow(products, product);
        AddArticleDevolutionActivity add = open(waitForScreen(products), AddArticleDevolutionActivity.class);
        ((EditText) add.findViewById(R.id.tvCounter)).setText(String.valueOf(quantity));
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        return add;
    }

    private static ShoppingCartDevolutionActivity openCart(Activity from) {
        shadowOf(from).clickMenuItem(R.id.action_shopping_cart);
        return open(waitForScreen(from), ShoppingCartDevolutionActivity.class);
    }

    /** Finishes the return: the date the company asks for, then the confirmation. */
    private static DevolutionsTypeActivity finishReturn(ShoppingCartDevolutionActivity cart) {
        cart.endOrder(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        return open(waitForScreen(cart), DevolutionsTypeActivity.class);
    }

    private static List<OrderDetailDevolution> lines(Activity activity) {
        int code = Integer.parseInt(new DataUtil(activity).getString("selectedorderdevolutioncode", "0"));
        return new OrderDetailDevolutionDAO(activity).listByReferenceAndOrderNoPA("", String.valueOf(code));
    }

    /** E1, E2, E6: a cellar return of 3 units, finished and sent; the server answers its id. */
    @Test
    public void cellarReturnIsSavedFinishedAndSent() throws Exception {
        ListProductsForDevolutionActivity products = cellarReturn(returnsMenu());
        addLine(products, "Arroz blanco", 3);
        List<OrderDetailDevolution> saved = lines(products);
        assertEquals(1, saved.size());
        assertEquals(3, (int) saved.get(0).getCant());

        ShoppingCartDevolutionActivity cart = openCart(products);
        finishReturn(cart);
        AppDriver.runServices(() -> AppDriver.arrived("orders/devolution") == 1, 30000);
        JSONObject sent = StubServer.received("orders/devolution").getJSONObject(0).getJSONObject("body");
        assertEquals("P001", sent.getJSONArray("detail").getJSONObject(0).getString("reference"));
        assertEquals(3, sent.getJSONArray("detail").getJSONObject(0).getInt("quantity"));
    }
}
