package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.CustomerDAO;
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
        AppDriver.settle();
    }

    private static void type(AddCustomerActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the button that shows a text (the form's send button has no id). */
    private static void click(AddCustomerActivity form, int text) {
        ArrayList<View> found = new ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(found, form.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** B3: a prospect with its identity document photo is saved, then created on the server. */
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
        form.findViewById(R.id.Add_photo_customer_c_c).performClick();
        AppDriver.takePhoto(form);
        AppDriver.waitFor(() -> AppDriver.arrived("newcustomer/photos") == 1, 10000);

        click(form, R.string.lb_btn_customer_send);
        AppDriver.runServices(() -> form.isFinishing(), 20000);

        JSONObject sent = StubServer.received("newcustomer").getJSONObject(0).getJSONObject("body");
        assertEquals("Rosa", sent.getString("firts_name"));
        assertEquals("1020304050", sent.getString("customer_id"));
        assertEquals(1, sent.getInt("prospecto"));
        assertEquals(StubServer.received("newcustomer/photos").getJSONObject(0).getJSONObject("body").getString("name"),
                sent.getString("cc_image"));
        assertNull(new NewCustomerDAO(form).getNewCustomer());
    }

    /** B4: a prospect of the list is edited, saved in SQLite and sent; the list opens again. */
    @Test
    public void editProspect() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        AppDriver.row(rows, 0).findViewById(R.id.edit_prospect).performClick();
        EditPropectActivity edit = AppDriver.open(AppDriver.nextScreen(list), EditPropectActivity.class);
        assertEquals("Luis", ((EditText) edit.findViewById(R.id.et_customer_first)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_customer_first)).setText("Luis Alberto");
        ((EditText) edit.findViewById(R.id.et_customer_phone)).setText("3105550123");
        edit.findViewById(R.id.btn_guardar).performClick();
        AppDriver.runServices(edit::isFinishing, 20000);

        JSONObject sent = StubServer.received("customers/prospect").getJSONObject(0).getJSONObject("body");
        assertEquals(1001, sent.getInt("cid"));
        assertEquals("Luis Alberto Gómez", sent.getString("name"));
        assertEquals("3105550123", sent.getString("phone"));
        assertEquals("Luis Alberto Gómez", new CustomerDAO(edit).getCustomerInformation("1001").getName());
        assertNull(new CustomerDAO(edit).getCustomerProspectEdit());
        assertEquals(ListCustomersActivity.class.getName(), AppDriver.nextScreen(edit).getComponent().getClassName());
    }
}
