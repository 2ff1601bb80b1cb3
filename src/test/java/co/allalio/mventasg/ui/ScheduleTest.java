/*
 * Drives the weekly-schedule flow in Robolectric from the seller's login to the server. It picks
 * the first zone and adds a second visit day to that zone's first customer. It then gives that
 * customer a sequence number on the chosen day's screen, sends the schedule and checks the single
 * request body the stub server recorded. Each step waits on a list count or a server arrival
 * before it goes on.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;

/**
 * The weekly schedule of a zone: the visit days of its customers and the sequence of a day,
 * sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * JUnit calls this after every test, whether it passed or failed, so each test starts clear of
     * what the one before it left running.
     */
    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** A customer also visited on Tuesday, fourth of that day; the schedule is sent. */
    @Test
    public void weeklySchedule() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_schedule).performClick();
        // The zone dialog is shown by the menu button and answered at index 0, so the zone depends
        // on the order of the downloaded data.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);   // Chapinero
        ListScheduleActivity schedule = AppDriver.open(AppDriver.nextScreen(menu), ListScheduleActivity.class);
        RecyclerView rows = schedule.findViewById(R.id.fragmentList);
        // The rows load after the screen opens; waiting for all four keeps the check on row 0 from
        // running against a partly filled list.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 4, 10000);

        assertEquals("Cafetería Camila", ((TextView) AppDriver.row(rows, 0).findViewById(R.id.tvName)).getText().toString());
        AppDriver.clickRow(rows, 0);
        AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Index 1 is ticked on the customer's day list, next to the day he already has, and the
        // positive button then confirms the choice.
        shadowOf(days).clickOnItem(1);                                                  // and Tuesday
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);

        AppDriver.clickText(schedule, R.string.assign_sequence);
        // The day picker uses the same position 1 as the day list, so the detail screen holds only
        // the customer just added to that day.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);     // Tuesday
        ListScheduleDetailActivity tuesday = AppDriver.open(AppDriver.nextScreen(schedule), ListScheduleDetailActivity.class);
        RecyclerView day = tuesday.findViewById(R.id.fragmentList);
        assertEquals(1, day.getAdapter().getItemCount());
        AppDriver.clickRow(day, 0);
        AlertDialog sequence = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(sequence).getView()).setText("4");
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);

        schedule.findViewById(R.id.send_schedule).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The send only queues work; runServices drives the app's services until exactly one
        // schedule request has reached the stub.
        AppDriver.runServices(() -> AppDriver.arrived("schedule") == 1, 30000);

        JSONObject sent = StubServer.received("schedule").getJSONObject(0).getJSONObject("body");
        assertEquals(1008, sent.getInt("cid"));
        // Position 1 in both dialogs arrives on the server as day 2, and the typed "4" arrives as
        // seq.
        assertEquals(2, sent.getInt("day"));
        assertEquals(4, sent.getInt("seq"));
        assertEquals(11, sent.getInt("zid"));
        assertEquals("1", sent.getString("sta"));
    }
}
