/*
 * Runs the agronomist's screens end to end against a stub server and checks what the app sends.
 * Each test starts with beginVisit, which logs in, picks a farm from the customer list and returns
 * the visit menu. From there a test opens one screen, types or ticks its data, and lets the
 * background services run until the expected endpoint has a request. It then reads the first
 * recorded request's JSON body. AppDriver.settle runs after every test.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;

/**
 * The agronomist's screens (company 187) in a visit to a farm: recommendations, harvest
 * projections and the rotation of insecticides and fungicides.
 */
@RunWith(RobolectricTestRunner.class)
public class AgronomyTest {

    @After
    public void tearDown() {
        // JUnit calls @After methods after each test whether it passes or fails, so settle runs
        // even after a failed assertion.
        AppDriver.settle();
    }

    /** Logs in as the agronomist and begins the visit to one of his farms. */
    static MenuCustomerActivity beginVisit(String farm) {
        MenuMainActivity menu = AppDriver.loginAs("agronomo", MenuMainActivity.class);
        menu.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        // The list is polled for up to 5000 ms, because clicking the farm by name before any row
        // exists would find nothing.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        AppDriver.clickRow(list, farm);
        // The row click shows a dialog; pressing its btn1 is what makes the list start the visit
        // screen read on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        // nextScreen reads the intent the list started, and open builds that activity so the test
        // can work with it.
        return AppDriver.open(AppDriver.nextScreen(list), MenuCustomerActivity.class);
    }

    /** A recommendation of the farm is opened, its application form filled and sent. */
    @Test
    public void recommendationFormIsSent() throws Exception {
        MenuCustomerActivity visit = beginVisit("Finca La Esperanza");
        visit.findViewById(R.id.btn_recommendation).performClick();
        RecommendationActivity screen = AppDriver.open(AppDriver.nextScreen(visit), RecommendationActivity.class);
        // The screen's list is found by its type anywhere in the window rather than by an id.
        RecyclerView list = AppDriver.first(screen.getWindow().getDecorView(), RecyclerView.class, null);
        // The adapter may still be null right after the screen opens, so it is checked before its
        // count, for up to 10 s.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        // Clicking the first recommendation shows the application form as a dialog, taken as the
        // latest one.
        AppDriver.clickRow(list, 0);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.capacity)).setText("200");
        ((EditText) form.findViewById(R.id.numberCa)).setText("4");
        ((EditText) form.findViewById(R.id.addPlant)).setText("120");
        ((EditText) form.findViewById(R.id.day)).setText("2");
        ((EditText) form.findViewById(R.id.methodApli)).setText("Aspersión");
        ((EditText) form.findViewById(R.id.et_consignment_date)).setText("2026-12-20");
        // Saving must show the success toast and dismiss the form; both are checked before any
        // upload is awaited.
        form.findViewById(R.id.btn_recommendation_save).performClick();
        assertTrue(ShadowToast.showedToast("GUARDADA CORRECTAMENTE"));
        assertTrue(!form.isShowing());

        // The services are run until at least one request has reached the endpoint, giving up
        // after 30 s.
        AppDriver.runServices(() -> AppDriver.arrived("rotation_recommendation") > 0, 30000);
        // The body is turned into text so a substring check can find the typed values wherever
        // they sit in the JSON.
        String sent = StubServer.received("rotation_recommendation").getJSONObject(0).getJSONObject("body").toString();
        // The body itself is the failure message, so a failed run shows what was actually sent.
        assertTrue(sent, sent.contains("Aspersión") && sent.contains("2026-12-20"));
    }

    /**
     * The chart of the farm's projections (its P52 row); a P9 projection is added and sent
     * with the P52 row's organisation.
     */
    @Test
    public void projectionIsAddedAndSent() throws Exception {
        MenuCustomerActivity visit = beginVisit("Finca La Esperanza");
        visit.findViewById(R.id.btn_projections).performClick();
        ProyectionsChartActivity chart = AppDriver.open(AppDriver.nextScreen(visit), ProyectionsChartActivity.class);
        // The chart already shows the farm's P52 value before anything is typed.
        assertEquals("P52= 1", ((TextView) chart.findViewById(R.id.txv_p52)).getText().toString());
        ((EditText) chart.findViewById(R.id.etWeek)).setText("30");
        ((EditText) chart.findViewById(R.id.etKilos)).setText("2100");
        chart.findViewById(R.id.btnSave).performClick();
        // A successful save closes the chart screen.
        assertTrue(chart.isFinishing());

        AppDriver.runServices(() -> AppDriver.arrived("projections") > 0, 30000);
        String sent = StubServer.received("projections").getJSONObject(0).getJSONObject("body").toString();
        // Besides the typed 2100 kilos, the body must carry 1871 and ORG-1600, neither of which
        // was typed on this screen.
        assertTrue(sent, sent.contains("2100") && sent.contains("1871") && sent.contains("ORG-1600"));
    }

    /**
     * The rotation's insecticide tab lists its applications; the one ticked is sent with the
     * visit when it ends.
     */
    @Test
    public void rotationTickedIsSentWithTheVisit() throws Exception {
        MenuCustomerActivity visit = beginVisit("Finca Aguacate");
        visit.findViewById(R.id.btn_rotation).performClick();
        RotationActivity rotation = AppDriver.open(AppDriver.nextScreen(visit), RotationActivity.class);
        RecyclerView insecticides = rotation.findViewById(R.id.recyclerInsecticide);
        AppDriver.waitFor(() -> insecticides.getAdapter() != null && insecticides.getAdapter().getItemCount() > 0, 10000);
        // Only the first insecticide row is ticked, which is why rotation_order later holds
        // exactly one entry.
        AppDriver.first(AppDriver.row(insecticides, 0), CheckBox.class, null).performClick();
        ViewPager tabs = rotation.findViewById(R.id.viewPagerProjection);
        tabs.setCurrentItem(3);     // annex 2: the farm's PDF sheet, downloaded and shown
        PDFView sheet = AppDriver.first(tabs, PDFView.class, null);
        // Either kind of child inside the PDF view counts as the sheet being shown; the wait lasts
        // up to 20 s.
        AppDriver.waitFor(() -> AppDriver.first(sheet, ImageView.class, null) != null
                || AppDriver.first(sheet, TextView.class, "PDF: 1") != null, 20000);
        // The rotation screen is closed so the visit menu's buttons can be clicked next.
        rotation.finish();

        visit.findViewById(R.id.btn_report_newness).performClick();     // a visit ends with a report
        ListNewnessActivity newness = AppDriver.open(AppDriver.nextScreen(visit), ListNewnessActivity.class);
        ((ListView) newness.findViewById(R.id.fragmentList)).performItemClick(null, 0, 0);
        // The item click opens a dialog that is cancelled, and then the dialog on top is confirmed
        // with btn1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        visit.findViewById(R.id.btn_finish_visit).performClick();
        // Finishing the visit asks for confirmation, and the positive button accepts it.
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        AppDriver.runServices(() -> AppDriver.arrived("rotations") > 0, 30000);
        JSONObject sent = StubServer.received("rotations").getJSONObject(0).getJSONObject("body");
        // The rotation's visit_id must equal the answer the server gave to the visit upload, so
        // both records belong to the same visit.
        assertEquals(StubServer.received("visits").getJSONObject(0).getString("answer"), sent.getString("visit_id"));
        assertEquals("1600", sent.getString("customer_id"));
        assertEquals(1, sent.getJSONArray("rotation_order").length());
    }

    /** The rotation screen made again, as after a turn of the device: its five tabs come back with the farm's lists. */
    @Test
    public void rotationScreenComesBackWhenRecreated() {
        MenuCustomerActivity visit = beginVisit("Finca Aguacate");
        visit.findViewById(R.id.btn_rotation).performClick();
        // The activity is built straight from the intent the visit started, keeping the controller
        // so the screen can be recreated later.
        ActivityController<RotationActivity> screen =
                Robolectric.buildActivity(RotationActivity.class, AppDriver.nextScreen(visit)).setup();
        ViewPager tabs = screen.get().findViewById(R.id.viewPagerProjection);
        // Each of tabs 1 to 4 is selected without animation, so every page exists before the
        // screen is rebuilt.
        for (int tab = 1; tab < 5; tab++) tabs.setCurrentItem(tab, false);
        screen.recreate();
        ((ViewPager) screen.get().findViewById(R.id.viewPagerProjection)).setCurrentItem(0, false);
        // After recreate the old instance is gone, so views are looked up again through
        // screen.get().
        RecyclerView insecticides = screen.get().findViewById(R.id.recyclerInsecticide);
        AppDriver.waitFor(() -> insecticides.getAdapter() != null && insecticides.getAdapter().getItemCount() > 0, 10000);
    }
}
