package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.utils.DataUtil;

/** The main menu (dashboard, role buttons, toolbar menu, bottom bar), the profile and the tools hub. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private static String opened(android.app.Activity from) {
        return AppDriver.nextScreen(from).getComponent().getClassName();
    }

    /**
     * The salesman's dashboard shows his receivables and lists his best sellers (a tap asks for a customer), his buttons
     * show and not the distributor's, the toolbar opens the frequent questions and the bottom bar
     * the tools; "Terminar jornada", with nothing pending, logs him out.
     */
    @Test
    public void mainMenu() {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the dashboard's lists fill
        RecyclerView top = menu.findViewById(R.id.fragmentList);   // the fragment's list, under the fragment's id
        assertTrue(top.getAdapter().getItemCount() > 0);
        assertEquals("$ 1,570,000", ((TextView) menu.findViewById(R.id.totalAccounting)).getText().toString());   // his receivables
        AppDriver.clickRow(top, 0);
        assertEquals(ListCustomersActivity.class.getName(), opened(menu));
        assertTrue(!new DataUtil(menu).getString("TOP_ARTICLE_SELECTED", "").isEmpty());

        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_customers).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_customers_dist).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.fragmentList3).getVisibility());   // his company has figures

        shadowOf(menu).clickMenuItem(R.id.action_frequent_questions);
        Intent questions = AppDriver.nextScreen(menu);
        assertEquals(StatisticsActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("q", questions.getStringExtra("type"));

        menu.findViewById(R.id.navigation_tools).performClick();
        assertEquals(ToolsActivity.class.getName(), opened(menu));

        menu.findViewById(R.id.btn_finish).performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.textViewAlertDialog);
        assertEquals(menu.getString(R.string.ask_logout2), ask.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(menu.isFinishing());
    }

    /** The dashboard's day's sales list the order confirmed in today's visit; a tap opens its lines. */
    @Test
    @Config(qualifiers = "large")   // spares the product list its ping of a public host
    public void daySalesListTodaysOrder() {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        ListProductsActivity products = OrderJobsTest.beginOrder(MoneyTest.beginVisit(menu, "Tienda Don Luis"));
        OrderJobsTest.addLine(products, "Aceite de girasol", 6);
        MenuCustomerActivity visit = OrderJobsTest.finishCart(OrderJobsTest.openCart(products));

        MenuMainActivity home = AppDriver.open(new Intent(visit, MenuMainActivity.class), MenuMainActivity.class);
        AppDriver.nextScreen(home);     // the open visit resumes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the dashboard's lists fill
        RecyclerView sales = home.findViewById(R.id.fragmentList2);
        assertEquals(1, sales.getAdapter().getItemCount());
        assertTrue(AppDriver.first(AppDriver.row(sales, 0), TextView.class, "Tienda Don Luis") != null);
        AppDriver.clickRow(sales, 0);
        assertEquals(ListOrderDetailSummaryActivity.class.getName(), opened(home));
    }

    /**
     * A company without the figures (Agrofrutas) shows the panel that says so; its settings,
     * whose new customers need only two fields, are saved at the login (new customers allowed).
     */
    @Test
    public void dashboardWithoutFigures() {
        MenuMainActivity menu = AppDriver.loginAs("agronomo", MenuMainActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_new_customers).getVisibility());
        TextView panel = menu.findViewById(R.id.fragmentList3);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(menu.getString(R.string.title_no_information), panel.getText().toString());
    }

    /** The user's popup opens his profile, which shows him and leads to the password change. */
    @Test
    public void profile() {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        shadowOf(menu).clickMenuItem(R.id.action_user);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.textViewCustomerInformation).performClick();
        UserInformationActivity profile = AppDriver.open(AppDriver.nextScreen(menu), UserInformationActivity.class);
        assertEquals("Carlos Pérez", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("101", ((TextView) profile.findViewById(R.id.tv_user)).getText().toString());
        profile.findViewById(R.id.change_password).performClick();
        assertEquals(ChangePassActivity.class.getName(), opened(profile));
    }

    /**
     * The tools open the statistics; their full download brings back
     * the day's data; the menu's version item backs the database up and shows the app's data.
     */
    @Test
    public void toolsHub() {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.navigation_tools).performClick();
        ToolsActivity tools = AppDriver.open(AppDriver.nextScreen(menu), ToolsActivity.class);
        tools.findViewById(R.id.btn_statistics).performClick();
        Intent statistics = AppDriver.nextScreen(tools);
        assertEquals(StatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        assertEquals("s", statistics.getStringExtra("type"));

        CustomerDAO customers = new CustomerDAO(tools);
        customers.helper.getWritableDatabase().delete("customers", null, null);
        tools.findViewById(R.id.btn_sincronice_all).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        DataUtil prefs = new DataUtil(tools);
        AppDriver.waitFor(() -> today.equals(prefs.getString("CONFIG_SERVER_DATE", "")), 60000);
        assertEquals(6, DatabaseUtils.queryNumEntries(new CustomerDAO(tools).helper.getReadableDatabase(), "customers"));

        shadowOf(menu).clickMenuItem(R.id.action_version);
        File backup = new File(Environment.getExternalStorageDirectory(), "MVentasg-Bd-Backup");
        assertTrue(backup.length() > 0);
        View info = AppDriver.first(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "MV Ventas 14.0");
        assertTrue(info != null);
    }
}
