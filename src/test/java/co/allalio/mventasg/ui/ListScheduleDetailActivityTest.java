package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Route;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.RouteDAO;
import co.allalio.mventasg.utils.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The schedule day that ListScheduleActivity opens: a customer's new visit sequence is stored on
 * its route, pending for SendPendingScheduleService.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScheduleDetailActivityTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    @Test
    public void aTypedSequenceIsStoredOnTheRoute() {
        Context context = RuntimeEnvironment.getApplication();
        // The day's list looks up today's orders, a table the main menu opens.
        new OrderDAO(context);
        Customer customer = new Customer();
        customer.setMysqlId(7001);
        customer.setName("Tienda La 14");
        customer.setAddress("Calle 1");
        customer.setDocumentId("900100");
        customer.setDocumentIdTypeShortName("N");
        customer.setZoneName("Norte");
        customer.setZoneId(3);
        customer.setProspect("0");
        new CustomerDAO(context).save(customer);
        Route route = new Route();
        route.setMysqlId(7001);
        route.setZoneName("Norte");
        route.setZoneId(3);
        route.setDay(2);
        route.setVisitFrequency(1);
        route.setState("0");
        route.setVisitDay("null");
        new RouteDAO(context).addRoute(route);
        DataUtil dataUtil = new DataUtil(context);
        dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", "3");
        dataUtil.putInt("SELECTED_CUSTOMER_ZONE_DAY", 2);
        dataUtil.savePreferences();

        ListScheduleDetailActivity activity = Robolectric.buildActivity(ListScheduleDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentList).getView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("4");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CustomerDAO customerDAO = new CustomerDAO(context);
        assertEquals(4, customerDAO.getScheduleDetail("", "3", 2).get(0).getVisitSequence());
        assertNotNull(customerDAO.getPendingScheduleToSend("3"));
    }
}
