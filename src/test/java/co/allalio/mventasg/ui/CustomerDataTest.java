/*
 * Tests the customer-data screens against a stub server and the app's local tables. A test logs
 * in, or starts a visit through VisitTest or AgronomyTest, opens a form, fills or ticks it, and
 * saves. It then waits for the services to finish. Each test checks the recorded request body and
 * what the DAOs hold afterwards, such as nothing left pending. type fills an EditText by id, and
 * checked reduces the distributor rows to their tick marks.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CustomerDistributor;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.CustomerDistributorDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;

/**
 * The customer's data: new customers and prospects (with their document photos), the edit of a
 * prospect, the customer's card and photo.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDataTest {

    @After
    public void tearDown() {
        // Called after every test, passed or failed, as JUnit does for @After methods.
        AppDriver.settle();
    }

    /**
     * Works only with EditText ids; any other kind of view makes the cast throw.
     */
    private static void type(AddCustomerActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** A prospect with its identity document photo is saved, then created on the server. */
    @Test
    public void newProspectWithDocumentPhoto() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_new_customers).performClick();
        AddCustomerActivity form = AppDriver.open(AppDriver.nextScreen(menu), AddCustomerActivity.class);
        type(form, R.id.et_customer_id, "1020304050");
        type(form, R.id.et_customer_first, "Rosa");
        type(form, R.id.et_customer_last, "Pérez");
        type(form, R.id.et_customer_address, "Carrera 7 # 45-10");
        type(form, R.id.et_customer_city, "Chapinero");
        type(form, R.id.et_customer_phone, "3005550000");
        ((CheckBox) form.findViewById(R.id.cb_prospect)).setChecked(true);
        // The document photo is taken before the form is sent, and its upload must have arrived
        // exactly once.
        form.findViewById(R.id.Add_photo_customer_c_c).performClick();
        AppDriver.takePhoto(form);
        AppDriver.waitFor(() -> AppDriver.arrived("newcustomer/photos") == 1, 10000);

        // The send button is found by its label text rather than by an id.
        AppDriver.clickText(form, R.string.lb_btn_customer_send);
        // The services are run until the form closes itself, giving up after 20 s.
        AppDriver.runServices(() -> form.isFinishing(), 20000);

        JSONObject sent = StubServer.received("newcustomer").getJSONObject(0).getJSONObject("body");
        // The key is spelled firts_name as the body carries it; the assertion must use that exact
        // spelling.
        assertEquals("Rosa", sent.getString("firts_name"));
        assertEquals("1020304050", sent.getString("customer_id"));
        // A ticked prospect box is sent as the number 1.
        assertEquals(1, sent.getInt("prospecto"));
        // cc_image must equal the name sent with the photo upload, which links the customer record
        // to its photo.
        assertEquals(StubServer.received("newcustomer/photos").getJSONObject(0).getJSONObject("body").getString("name"),
                sent.getString("cc_image"));
        // Once the customer is created on the server, no new customer is left pending locally.
        assertNull(new NewCustomerDAO(form).getNewCustomer());
    }

    /** A prospect of the list is edited, saved in SQLite and sent; the list opens again. */
    @Test
    public void editProspect() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        // The row's edit_prospect button is clicked, not the row itself, to open the edit screen.
        AppDriver.row(rows, 0).findViewById(R.id.edit_prospect).performClick();
        EditPropectActivity edit = AppDriver.open(AppDriver.nextScreen(list), EditPropectActivity.class);
        // The form starts filled with the stored first name.
        assertEquals("Luis", ((EditText) edit.findViewById(R.id.et_customer_first)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_customer_first)).setText("Luis Alberto");
        ((EditText) edit.findViewById(R.id.et_customer_phone)).setText("3105550123");
        edit.findViewById(R.id.btn_guardar).performClick();
        AppDriver.runServices(edit::isFinishing, 20000);

        JSONObject sent = StubServer.received("customers/prospect").getJSONObject(0).getJSONObject("body");
        assertEquals(1001, sent.getInt("cid"));
        // The sent name joins the edited first name with the stored last name: "Luis Alberto" plus
        // "Gómez".
        assertEquals("Luis Alberto Gómez", sent.getString("name"));
        assertEquals("3105550123", sent.getString("phone"));
        assertEquals("Luis Alberto Gómez", new CustomerDAO(edit).getCustomerInformation("1001").getName());
        // After the send, no prospect edit is left pending.
        assertNull(new CustomerDAO(edit).getCustomerProspectEdit());
        // After saving, the edit screen starts the customer list again.
        assertEquals(ListCustomersActivity.class.getName(), AppDriver.nextScreen(edit).getComponent().getClassName());
    }

    /** In a visit, the customer's data (and the distributors ticked), then the customer's photo. */
    @Test
    public void customerDataAndPhoto() throws Exception {
        // Starts a visit to the first customer of the list.
        MenuCustomerActivity visit = VisitTest.beginVisit(0);
        visit.findViewById(R.id.btn_customer_info).performClick();
        EditCustomerActivity data = AppDriver.open(AppDriver.nextScreen(visit), EditCustomerActivity.class);
        assertEquals("Tienda Don Luis", ((TextView) data.findViewById(R.id.tv_lb_customer_personal_data)).getText().toString());
        assertEquals("Calle 57 # 9-20", ((EditText) data.findViewById(R.id.et_customer_address)).getText().toString());
        assertEquals("6015550100", ((EditText) data.findViewById(R.id.et_customer_phone)).getText().toString());
        AppDriver.clickText(data, R.string.lb_btn_customer_distributor);
        AlertDialog distributors = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 is the second distributor; after confirming, only it is ticked, so the marks read
        // false, true.
        shadowOf(distributors).clickOnItem(1);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(false, true), checked(new CustomerDistributorDAO(data).list()));

        visit.findViewById(R.id.btn_photo_customer).performClick();
        CustomerInfoActivity card = AppDriver.open(AppDriver.nextScreen(visit), CustomerInfoActivity.class);
        assertEquals("Tienda Don Luis", ((TextView) card.findViewById(R.id.tv_nom_cliente)).getText().toString());
        card.findViewById(R.id.button2).performClick();
        // The photo button asks first; the positive answer lets the camera step follow.
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        AppDriver.takePhoto(card);
        // the upload's answer marks the customer's photo taken
        AppDriver.waitFor(() -> "1".equals(new CustomerDAO(card).getCustomerInformation("1001").getImage()), 10000);
        assertEquals(1, AppDriver.arrived(""));
        // Once the photo is taken, the button's text changes to the photo-taken string.
        assertEquals(card.getString(R.string.xml_take_photo_ok), ((TextView) card.findViewById(R.id.button2)).getText().toString());
    }

    /** The customer's data also show for a company without customer groups (Agrofrutas). */
    @Test
    public void customerDataWithoutGroups() {
        // Reuses the agronomist's visit to a farm, whose company has no customer groups.
        MenuCustomerActivity visit = AgronomyTest.beginVisit("Finca La Esperanza");
        visit.findViewById(R.id.btn_customer_info).performClick();
        EditCustomerActivity data = AppDriver.open(AppDriver.nextScreen(visit), EditCustomerActivity.class);
        assertEquals("Finca La Esperanza", ((TextView) data.findViewById(R.id.tv_lb_customer_personal_data)).getText().toString());
        assertEquals("Vereda La Buitrera", ((EditText) data.findViewById(R.id.et_customer_address)).getText().toString());
        assertEquals("3155550871", ((EditText) data.findViewById(R.id.et_customer_phone)).getText().toString());
    }

    /**
     * Keeps the rows' order, so each mark lines up with its dialog item; an empty list gives an
     * empty result.
     */
    private static List<Boolean> checked(List<CustomerDistributor> distributors) {
        List<Boolean> marks = new ArrayList<>();
        for (CustomerDistributor distributor : distributors) marks.add(distributor.isChecked());
        return marks;
    }
}
