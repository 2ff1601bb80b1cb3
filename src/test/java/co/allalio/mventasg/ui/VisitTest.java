package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * A visit: begun from the customer list into the visit menu, resumed by the main menu while it is
 * open, finished (sent with what it links) or cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** Logs in as the salesman, opens his customer list and begins the visit of the row's customer. */
    static MenuCustomerActivity beginVisit(int row) {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_customers).performClick();
        return beginVisit(AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class), row);
    }

    /** Taps the customer of the row of the customer list and begins the visit. */
    static MenuCustomerActivity beginVisit(ListCustomersActivity list, int row) {
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        AppDriver.clickRow(rows, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        return AppDriver.open(AppDriver.nextScreen(list), MenuCustomerActivity.class);
    }

    /** The visit begins in the visit menu of the customer, and the main menu resumes it. */
    @Test
    public void beginAndResumeVisit() {
        MenuCustomerActivity visit = beginVisit(0);

        assertEquals("Tienda Don Luis", ((TextView) visit.findViewById(R.id.tvCustomerName)).getText().toString());
        DataUtil prefs = new DataUtil(visit);
        assertEquals("1001", prefs.getString("selectedcustomercode", ""));
        assertEquals("11", prefs.getString("SELECTED_CUSTOMER_ZONE_ID", ""));
        assertEquals(new VisitDAO(visit).lastid() + 1, prefs.getInt("SELECTED_VISIT_ID", 0));

        MenuMainActivity menu = AppDriver.open(new Intent(visit, MenuMainActivity.class), MenuMainActivity.class);
        assertEquals(MenuCustomerActivity.class.getName(), AppDriver.nextScreen(menu).getComponent().getClassName());
    }

    /** A newness reported in the visit, then the visit finished: both reach the server, linked. */
    @Test
    public void finishVisitSendsItWithItsNewness() throws Exception {
        MenuCustomerActivity visit = beginVisit(1);
        visit.findViewById(R.id.btn_report_newness).performClick();
        ListNewnessActivity newness = AppDriver.open(AppDriver.nextScreen(visit), ListNewnessActivity.class);
        ListView reasons = newness.findViewById(R.id.fragmentList);
        reasons.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();   // without a photo
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertTrue(newness.isFinishing());

        visit.findViewById(R.id.btn_finish_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        AppDriver.runServices(() -> AppDriver.arrived("newness_reports") > 0, 30000);

        JSONObject sent = StubServer.received("visits").getJSONObject(0).getJSONObject("body");
        assertEquals("1002", sent.getString("cus_id"));
        assertEquals("101", sent.getString("user_id"));
        JSONObject report = StubServer.received("newness_reports").getJSONObject(0);
        assertEquals("No estaba el encargado", report.getJSONObject("body").getString("desc"));
        assertEquals(StubServer.received("visits").getJSONObject(0).getString("answer"),
                report.getJSONObject("body").getString("mysql_visit_id"));
        // the finished visit is no longer the open one the main menu resumes
        assertNotEquals(new VisitDAO(visit).lastid() + 1, new DataUtil(visit).getInt("SELECTED_VISIT_ID", 0));
    }
}
