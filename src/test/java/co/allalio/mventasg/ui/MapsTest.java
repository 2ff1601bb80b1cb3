package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The customers on the map: geo-referencing a customer without coordinates, the customer's and
 * the user's maps, and the interactive route of the day. The map itself needs Google Play
 * services, which the host lacks: under Robolectric it does not load.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** B9: a customer without coordinates is geo-referenced from his card. */
    @Test
    public void geoReferenceCustomer() {
        MenuMainActivity menu = AppDriver.loginAs("vendedor2", MenuMainActivity.class);
        menu.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 3, 5000);
        AppDriver.clickRow(rows, 2);
        Dialog card = ShadowDialog.getLatestDialog();
        Button geo = card.findViewById(R.id.btnGeo);
        assertEquals(list.getString(R.string.confirm_georeference), geo.getText().toString());
        geo.performClick();
        TakeLocationActivity take = AppDriver.open(AppDriver.nextScreen(list), TakeLocationActivity.class);
        assertTrue(take.getIntent().getBooleanExtra("rGeo", false));
        DataUtil prefs = new DataUtil(take);
        assertEquals("1009", prefs.getString("selectedcustomercode", ""));
        assertEquals(1, prefs.getInt("secuencia_cliente_selecionado", 0));
    }
}
