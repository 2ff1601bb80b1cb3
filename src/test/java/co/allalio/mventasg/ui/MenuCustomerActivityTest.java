/*
 * Drives the visit menu under Robolectric. setUp writes into preferences the customer, salesman,
 * arrival time and visit id that a visit start leaves behind, so each freshly built screen starts
 * mid-visit. Each test taps one menu button, confirms the dialog through answer, then checks the
 * visit table through VisitDAO and what the screen starts next.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.utils.DataUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The visit menu that a visit start opens: a visit with nothing done is not finished, and a
 * cancelled visit saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCustomerActivityTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private Context context;
    private DataUtil dataUtil;
    /**
     * One above the id lastid returns, so it names a visit that no row holds yet.
     */
    private int visitId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dataUtil = new DataUtil(context);
        // A table the login download creates, which the visit reads the address sequence from.
        new CustomerAddressDAO(context);
        // What ListCustomersActivity stores when the visit begins.
        visitId = new VisitDAO(context).lastid() + 1;
        dataUtil.putString("selectedcustomercode", "5001");
        dataUtil.putString("cod", "101");
        dataUtil.putString("visitahorallegada", "2024-03-05 14:07:09");
        dataUtil.putInt("SELECTED_VISIT_ID", visitId);
        dataUtil.putInt("COMPANY_TAKE_NEWNESS", 1);
        dataUtil.savePreferences();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs what the click posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVisitWithoutOrderOrNewnessIsNotFinished() {
        MenuCustomerActivity activity = Robolectric.buildActivity(MenuCustomerActivity.class).setup().get();

        activity.findViewById(R.id.btn_finish_visit).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        // A null result means no visit row was stored for this visit.
        assertNull(new VisitDAO(context).traerVisita());
        // A null result here means finishing started no service, so nothing was queued to send.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void cancellingTheVisitSavesNothingAndClosesIt() {
        MenuCustomerActivity activity = Robolectric.buildActivity(MenuCustomerActivity.class).setup().get();

        activity.findViewById(R.id.btn_cancel_visit).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        assertNull(new VisitDAO(context).traerVisita());
        // The default of -1 tells a missing key apart from the 0 that cancelling writes back.
        assertEquals(0, dataUtil.getInt("SELECTED_VISIT_ID", -1));
        // Cancelling leaves the visit and returns to the customer list screen.
        assertEquals(ListCustomersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
