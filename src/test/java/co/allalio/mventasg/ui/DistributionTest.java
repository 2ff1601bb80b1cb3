/*
 * Logs in as distributor or courier, opens the loads list from the main menu, begins a load's
 * visit and delivers or returns the load, then checks the requests StubServer captured and the
 * values saved through DataUtil. The helpers chain: loads waits for an exact row count, beginVisit
 * taps a row and begins its visit, and returnLoad reports the open load for a chosen reason. Each
 * reported load leaves the list, so a test that reports loads one after another passes a smaller
 * count each time (2, then 1). Dialog buttons are reached through the dialog Robolectric saw last,
 * so the order of taps must follow the order in which the app shows its dialogs.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * Distribution (roles 9 and 11): the loads, the distribution visit menu with the customer's card,
 * delivering or returning a load, the reported deliveries, availability and updating the loads.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** The loads list of the main menu, with its rows shown. */
    private static ListLoadsActivity loads(MenuMainActivity menu, int count) {
        menu.findViewById(R.id.btn_customers_dist).performClick();
        ListLoadsActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListLoadsActivity.class);
        // The first RecyclerView found in the window is taken as the loads list; no text filter is
        // given.
        RecyclerView rows = AppDriver.first(list.getWindow().getDecorView(), RecyclerView.class, null);
        // Waits for the exact count the caller expects, not just a non-empty list. This is how a
        // test confirms that reported loads have left the list.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == count, 20000);
        return list;
    }

    /** Taps the first load of the list and begins its visit (the customer is geo-referenced). */
    private static MenuCustomerDistributionActivity beginVisit(MenuMainActivity menu, int count) {
        ListLoadsActivity list = loads(menu, count);
        AppDriver.clickRow(list, "");
        // In the row's dialog, btn3 begins the visit, while btn2 opens the customer's map, as
        // loadVisitAndCustomerCall shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn3).performClick();
        return AppDriver.open(AppDriver.nextScreen(list), MenuCustomerDistributionActivity.class);
    }

    /** From the visit menu, the load returned for the reason tapped, without a photo; gives the reason. */
    private static String returnLoad(MenuCustomerDistributionActivity visit, int reason) {
        // The report button opens the same DeliveryListActivity as the order button; here its send
        // button shows a list of return reasons instead of the recipient dialog.
        visit.findViewById(R.id.btn_report).performClick();
        DeliveryListActivity delivery = AppDriver.open(AppDriver.nextScreen(visit), DeliveryListActivity.class);
        delivery.findViewById(R.id.btn_send).performClick();
        // The reason's text is read before the tap so the caller can compare it with the
        // observation the server receives.
        String shown = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(reason).toString();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(reason);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // The request count is taken before sending, so each call waits for its own request.
        // Example: the first return waits for 1 request, the second for 2.
        int sent = AppDriver.arrived("distribution/delivery");
        // Also waits for the delivery screen to finish, so the next beginVisit starts from the
        // loads list.
        AppDriver.runServices(() -> AppDriver.arrived("distribution/delivery") > sent && delivery.isFinishing(), 20000);
        return shown;
    }

    /** A load's visit begins from the loads list; the customer's card dials his phone. */
    @Test
    public void loadVisitAndCustomerCall() {
        MenuMainActivity menu = AppDriver.loginAs("distribuidor", MenuMainActivity.class);
        ListLoadsActivity list = loads(menu, 2);
        // The same row is tapped twice: first to open the customer's map through btn2, then to
        // begin the visit through btn3.
        AppDriver.clickRow(list, "Tienda Don Luis");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        MapCustomerActivity map = AppDriver.open(AppDriver.nextScreen(list), MapCustomerActivity.class);
        assertEquals("Tienda Don Luis", ((TextView) map.findViewById(R.id.tvCustomerName)).getText().toString());
        AppDriver.clickRow(list, "Tienda Don Luis");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn3).performClick();
        MenuCustomerDistributionActivity visit = AppDriver.open(AppDriver.nextScreen(list), MenuCustomerDistributionActivity.class);
        DataUtil prefs = new DataUtil(visit);
        // Beginning the visit stores the load's id and the customer's zone in preferences, where
        // later screens read them.
        assertEquals(1, prefs.getInt("SELECTED_LOAD_ID", 0));
        assertEquals("11", prefs.getString("SELECTED_CUSTOMER_ZONE_ID", ""));

        visit.findViewById(R.id.btn_check).performClick();
        CustomerInfoDistributorsActivity card = AppDriver.open(AppDriver.nextScreen(visit), CustomerInfoDistributorsActivity.class);
        assertEquals("Tienda Don Luis", ((TextView) card.findViewById(R.id.tv_nom_cliente)).getText().toString());
        // Tapping the phone starts an ACTION_DIAL intent, which opens the dialer with the number
        // filled in instead of placing the call.
        card.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6015550100", dial.getData().toString());
    }

    /** The distributor delivers a load to its recipient, with a photo: both reach the server. */
    @Test
    public void deliverLoadWithRecipientAndPhoto() throws Exception {
        MenuCustomerDistributionActivity visit = beginVisit(AppDriver.loginAs("distribuidor", MenuMainActivity.class), 2);
        visit.findViewById(R.id.btn_order).performClick();
        DeliveryListActivity delivery = AppDriver.open(AppDriver.nextScreen(visit), DeliveryListActivity.class);
        RecyclerView details = AppDriver.first(delivery.getWindow().getDecorView(), RecyclerView.class, null);
        // The load being delivered has two detail lines.
        AppDriver.waitFor(() -> details.getAdapter().getItemCount() == 2, 10000);

        // For the distributor, send asks for the recipient's name and phone before anything else.
        delivery.findViewById(R.id.btn_send).performClick();
        Dialog recipient = ShadowDialog.getLatestDialog();
        ((EditText) recipient.findViewById(R.id.et_msg_write)).setText("Ana Torres");
        ((EditText) recipient.findViewById(R.id.et_msg_write2)).setText("3001234567");
        recipient.findViewById(R.id.btn2).performClick();
        // The dialog after the recipient asks about a photo. btn3 picks adding one, btn_ok
        // confirms the next dialog, and takePhoto then supplies the picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn3).performClick();   // add a photo
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.takePhoto(delivery);
        AppDriver.runServices(() -> AppDriver.arrived("distribution/delivery") == 1, 20000);

        JSONObject sent = StubServer.received("distribution/delivery").getJSONObject(0).getJSONObject("body");
        assertEquals(1, sent.getInt("lid"));
        // Type E marks a delivery. A return is sent as D, as availableOnceTheLoadsAreReported
        // checks.
        assertEquals("E", sent.getString("delivery_type"));
        assertEquals("Ana Torres", sent.getString("receiver_name"));
        assertEquals("3001234567", sent.getString("receiver_phone"));
        // The photo is uploaded in its own request, and the delivery refers to it by the name that
        // upload carried.
        assertEquals(StubServer.received("distribution/delivery/photos").getJSONObject(0).getJSONObject("body").getString("name"),
                sent.getString("photo"));
        AppDriver.waitFor(delivery::isFinishing, 5000);
    }

    /**
     * The courier validates the load's ranking code and rates the delivery; the reported
     * deliveries then show it delivered.
     */
    @Test
    public void courierRatesDeliveryAndSeesItReported() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("mensajero", MenuMainActivity.class);
        MenuCustomerDistributionActivity visit = beginVisit(menu, 2);
        visit.findViewById(R.id.btn_order).performClick();
        DeliveryListActivity delivery = AppDriver.open(AppDriver.nextScreen(visit), DeliveryListActivity.class);
        delivery.findViewById(R.id.btn_send).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_msg_write)).setText("r02");
        code.findViewById(R.id.btn3).performClick();
        // Three rating dialogs follow one another, and each tap at a position is sent as that
        // position plus one. Traced: 4 gives ranking_time 5, 3 gives ranking_product 4, 2 gives
        // ranking_user 3.
        for (int rating : new int[]{4, 3, 2}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(rating);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();   // without a photo
        AppDriver.runServices(() -> AppDriver.arrived("distribution/delivery") == 1, 20000);

        JSONObject sent = StubServer.received("distribution/delivery").getJSONObject(0).getJSONObject("body");
        // The courier's first load has id 3, not the distributor's 1, so each role sees its own
        // loads.
        assertEquals(3, sent.getInt("lid"));
        assertEquals(5, sent.getInt("ranking_time"));
        assertEquals(4, sent.getInt("ranking_product"));
        assertEquals(3, sent.getInt("ranking_user"));

        menu.findViewById(R.id.btn_invoices).performClick();
        DeliveryStateActivity state = AppDriver.open(AppDriver.nextScreen(menu), DeliveryStateActivity.class);
        RecyclerView rows = AppDriver.first(state.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2, 10000);
        // The title counts both of the courier's loads, the delivered one included.
        assertEquals("2 facturas", ((TextView) state.findViewById(R.id.tv_title2)).getText().toString());
        // Each row's text begins with its sequence and ends with its state. The load still pending
        // comes first, and the one just delivered comes second.
        TextView pending = AppDriver.first(AppDriver.row(rows, 0), TextView.class, "Secuencia: 2");
        assertTrue(pending.getText().toString().endsWith("Pendiente"));
        TextView delivered = AppDriver.first(AppDriver.row(rows, 1), TextView.class, "Secuencia: 1");
        assertTrue(delivered.getText().toString().endsWith("Entregado"));
    }

    /**
     * The distributor with loads to report is not made available; once he has returned
     * them (for a reason), he is, on the server too.
     */
    @Test
    public void availableOnceTheLoadsAreReported() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("distribuidor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_available).performClick();
        // The condition is true from the start, so this waits for no request; the checks below
        // confirm that none was sent.
        AppDriver.runServices(() -> true, 5000);
        assertEquals(0, AppDriver.arrived("user/availability"));
        // With loads still to report, availability stays 0 and is not sent to the server.
        assertEquals(0, new DataUtil(menu).getInt("USER_AVAILABILITY", -1));

        // Two returns, for reasons 0 and 1: the second visit expects one load left, because the
        // first return removed its load from the list.
        returnLoad(beginVisit(menu, 2), 0);
        String reason = returnLoad(beginVisit(menu, 1), 1);
        // The second delivery request (index 1) belongs to load 2. It is a return, and its
        // observation is the text of the reason tapped.
        JSONObject second = StubServer.received("distribution/delivery").getJSONObject(1).getJSONObject("body");
        assertEquals(2, second.getInt("lid"));
        assertEquals("D", second.getString("delivery_type"));
        assertEquals(reason, second.getString("observation"));

        menu.findViewById(R.id.btn_available).performClick();
        AppDriver.runServices(() -> AppDriver.arrived("user/availability") == 1, 20000);
        // Once no loads remain, the same button sends availability 1, then stores it and shows the
        // available message.
        assertEquals(1, StubServer.received("user/availability").getJSONObject(0).getJSONObject("body").getInt("ava"));
        AppDriver.waitFor(() -> new DataUtil(menu).getInt("USER_AVAILABILITY", 0) == 1, 5000);
        assertEquals(menu.getString(R.string.msg_available), ((TextView) menu.findViewById(R.id.tv_title3)).getText().toString());
    }

    /** The courier updates his loads from the menu; with loads pending he stays unavailable. */
    @Test
    public void courierUpdatesLoads() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("mensajero", MenuMainActivity.class);
        // the loads given to him since he logged in: none of them is on the phone yet
        PersistenceHelper.getInstance(menu, "AllaLio", Load.SQL_CREATE_TABLE, Load.TABLE_NAME, 2).deleteRegistro(Load.TABLE_NAME, null);
        shadowOf(menu).clickMenuItem(R.id.action_update_invoices_distributors);
        // The availability request is the last step awaited, so the checks below run after the
        // loads are stored.
        AppDriver.runServices(() -> AppDriver.arrived("user/availability") == 1, 30000);

        assertEquals(2, new LoadDAO(menu).getDistributionLoadsToReport("").size());
        // The loads just downloaded are pending, so the availability sent is 0.
        assertEquals(0, StubServer.received("user/availability").getJSONObject(0).getJSONObject("body").getInt("ava"));
        // Runs whatever the update still has queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
