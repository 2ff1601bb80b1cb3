package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import co.allalio.mventasg.R;
import co.allalio.mventasg.receivers.LocationUpdatesBroadcastReceiver;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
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

    /** A customer without coordinates is geo-referenced from his card. */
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

    /**
     * The device's position reaches the app as the fused location provider delivers it; the
     * interactive route of the day is worked out from it and sent to the server.
     */
    @Test
    public void interactiveRouteSent() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        Location here = new Location("fused");
        here.setLatitude(4.65);
        here.setLongitude(-74.055);
        here.setAccuracy(10);
        menu.sendBroadcast(new Intent("co.allalio.mventasg.action.PROCESS_UPDATES")
                .setClass(menu, LocationUpdatesBroadcastReceiver.class)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(here))));
        shadowOf(Looper.getMainLooper()).idle();

        menu.findViewById(R.id.btn_route).performClick();
        ListCustomersActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        list.findViewById(R.id.activity_lista_clientes_button_geo_interactive).performClick();
        AppDriver.open(AppDriver.nextScreen(list), MapRouteInteractiveActivity.class);
        AppDriver.runServices(() -> AppDriver.arrived("routeInteractive") == 1, 20000);

        JSONObject sent = StubServer.received("routeInteractive").getJSONObject(0).getJSONObject("body");
        assertEquals("101", sent.getString("user_id"));
        assertEquals(4.65, Double.parseDouble(sent.getString("latitude")), 0.0001);
        JSONArray customers = sent.getJSONArray("customers");
        assertEquals(1001, customers.getJSONObject(0).getLong("customer_id"));
        assertEquals("4.6520", customers.getJSONObject(0).getString("latitude"));
    }
}
