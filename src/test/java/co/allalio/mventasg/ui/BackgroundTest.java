package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.RouteDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.database.TrackDAO;
import co.allalio.mventasg.fcm.MyFirebaseMessagingService;
import co.allalio.mventasg.fcm.MyHmsMessageService;
import co.allalio.mventasg.receivers.LocationUpdatesBroadcastReceiver;
import co.allalio.mventasg.services.SendUserLocationService;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The background jobs, each from the launcher screen, with the host's part played as
 * Android plays it: the alarms the main menu sets fire, the fused provider's location result
 * reaches the receiver's PendingIntent, the battery broadcast arrives, a push reaches the
 * messaging services. A large screen spares the sync its ping of a public host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class BackgroundTest {

    /** Request codes of the main menu's alarms: the upload sync and the GPS fix. */
    private static final int SYNC_ALARM = 192837;
    private static final int GPS_ALARM = 192838;

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm manager delivers the alarm the app set with this request code. */
    private static void fireAlarm(Context context, int requestCode) {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                alarms.fireAlarm(alarm);
                idle();
                return;
            }
        }
        throw new AssertionError("no alarm " + requestCode);
    }

    /**
     * The sync alarm runs the upload chain, and with pooling the pending-download check; however
     * many syncs ran, a created customer (NEW_CUSTOMER_CREATE) runs the chain once more.
     */
    @Test
    public void syncAlarmSendsTheQueueAndAsksWhatChanged() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor2", MenuMainActivity.class);

        fireAlarm(menu, SYNC_ALARM);
        AppDriver.runServices(() -> AppDriver.arrived("pooling/updating_models") > 0
                && AppDriver.arrived("user/log") > 0, 60000);

        JSONObject asked = StubServer.received("pooling/updating_models").getJSONObject(0).getJSONObject("body");
        assertTrue(asked.has("routes") && asked.has("products") && asked.has("accounting"));
        // the answer's counts are kept by module, each with the date of this check
        AppDriver.waitFor(() -> !new ServicePendingDAO(menu).getmodule("customer_zones"), 10000);
        assertTrue(StubServer.received("user/log").getJSONObject(0).getJSONObject("body").getString("m").startsWith("LoginSyncYes"));

        // the office geo-references a customer of hers; the next alarm downloads the addresses again
        serverChange("gerente", "customers/locations", "{\"cid\":\"1009\",\"seq\":\"1\",\"lat\":\"4.6601\",\"lng\":\"-74.0655\"}");
        fireAlarm(menu, SYNC_ALARM);
        AppDriver.runServices(() -> "4.6601".equals(new CustomerAddressDAO(menu).getAddressbyCustomerSequence("1009", "1").getLatitud()), 60000);
        assertEquals("-74.0655", new CustomerAddressDAO(menu).getAddressbyCustomerSequence("1009", "1").getLongitud());

        int syncs = ShadowToast.shownToastCount();     // each run of the chain shows "Sync"
        LocalBroadcastManager.getInstance(menu).sendBroadcastSync(new Intent("co.movilentas.mventasg.NEW_CUSTOMER_CREATE"));
        assertEquals(syncs + 1, ShadowToast.shownToastCount());
    }

    /** Another user of the company changes the server's data (a POST with his key). */
    private static void serverChange(String user, String path, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("https://mobile.vendorapp.example/" + path).openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Authorizations", StubServer.login(user, "1234"));
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"error\":\"False\""));
        con.disconnect();
    }

    /**
     * A location fix is kept as a track, a fix within 15 m of it is not, one farther is; the sync
     * alarm sends the tracks. The GPS alarm asks for a fix.
     */
    @Test
    public void locationFixesAreKeptAsTracksAndSent() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        PendingIntent updates = locationUpdates(menu);
        deliverFix(updates, 4.6521, -74.0601);
        assertEquals("4.6521", new TrackDAO(menu).getTrack().getLatitude());
        deliverFix(updates, 4.6522, -74.0601);      // about 11 m away
        assertEquals(4.6522f, new DataUtil(menu).getFloat("GPS_LAST_GOTTEN_SP_LAT", 0f), 0f);
        deliverFix(updates, 4.6530, -74.0601);      // about 100 m away

        fireAlarm(menu, SYNC_ALARM);
        AppDriver.runServices(() -> AppDriver.arrived("tracks") >= 2 && new TrackDAO(menu).getTrack() == null, 60000);
        JSONArray tracks = StubServer.received("tracks");
        assertEquals(2, tracks.length());
        assertEquals("101", tracks.getJSONObject(0).getJSONObject("body").getString("us"));
        assertEquals("4.6521", tracks.getJSONObject(0).getJSONObject("body").getString("la"));
        assertEquals("-74.0601", tracks.getJSONObject(0).getJSONObject("body").getString("lo"));
        assertEquals("4.653", tracks.getJSONObject(1).getJSONObject("body").getString("la"));

        fireAlarm(menu, GPS_ALARM);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().endsWith(".GetLocation"));
        assertNotNull("the GPS alarm starts GetLocation", started);
    }

    /**
     * The location upload's error path: a track the server refuses (its session ended) stays,
     * the upload ends, and the next sync after a new login sends it.
     */
    @Test
    public void refusedTrackStaysForTheNextSync() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        deliverFix(locationUpdates(menu), 4.6521, -74.0601);
        StubServer.start();     // the server forgets the session

        SendUserLocationService upload = Robolectric.buildService(SendUserLocationService.class, new Intent()).create().startCommand(0, 1).get();
        AppDriver.waitFor(() -> shadowOf(upload).isStoppedBySelf(), 30000);
        assertEquals("4.6521", new TrackDAO(menu).getTrack().getLatitude());

        new DataUtil(menu).putSaveString("CONFIG_ID", StubServer.login("vendedor", "1234"));
        fireAlarm(menu, SYNC_ALARM);
        AppDriver.runServices(() -> AppDriver.arrived("tracks") > 0 && new TrackDAO(menu).getTrack() == null, 60000);
    }

    /** The PendingIntent the main menu gave the fused provider for its location updates. */
    private static PendingIntent locationUpdates(Context menu) {
        PendingIntent updates = PendingIntent.getBroadcast(menu, 0,
                new Intent(menu, LocationUpdatesBroadcastReceiver.class).setAction("co.allalio.mventasg.action.PROCESS_UPDATES"),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_NO_CREATE);
        assertNotNull("no location updates requested", updates);
        return updates;
    }

    /** The fused provider delivers a fix to the PendingIntent the app gave it. */
    private static void deliverFix(PendingIntent updates, double latitude, double longitude) throws Exception {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(12);
        updates.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(
                "com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(fix))));
        idle();
    }

    /** The GPS status found at the menu's start and a battery change reach the server. */
    @Test
    public void gpsStatusAndBatteryLevelAreSent() throws Exception {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);

        menu.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55));
        idle();
        AppDriver.runServices(() -> AppDriver.arrived("gps/status") > 0 && AppDriver.arrived("batery/level") > 0, 60000);

        // with a network: GPS on, network location off is status 2
        assertEquals(2, StubServer.received("gps/status").getJSONObject(0).getJSONObject("body").getInt("t"));
        assertEquals(55, StubServer.received("batery/level").getJSONObject(0).getJSONObject("body").getInt("l"));
        assertEquals(55, new DataUtil(menu).getInt("LAST_BATERY_LEVEL", 0));
        // a change smaller than the company's range (20 points) is not reported
        menu.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40));
        idle();
        assertEquals(55, new DataUtil(menu).getInt("LAST_BATERY_LEVEL", 0));
    }

    /**
     * The device's push token (held by Firebase's instance id, as Play services leaves it) is
     * registered with the server at the menu's start; a message push syncs the inbox.
     */
    @Test
    public void pushTokenIsRegisteredAndAMessagePushSyncsTheInbox() throws Exception {
        Object store = hostPushToken("device-token-1700");
        try {
            MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
            AppDriver.runServices(() -> AppDriver.arrived("users/gcm") > 0, 30000);
            assertEquals("device-token-1700", StubServer.received("users/gcm").getJSONObject(0).getJSONObject("body").getString("gcm_id"));
            AppDriver.waitFor(() -> "online".equals(((TextView) menu.findViewById(R.id.tv_title2)).getText().toString()), 10000);

            Bundle data = new Bundle();
            data.putString("typeSelect", "1");
            data.putString("custom", "{\"i\":\"push-1\"}");
            data.putString("user", "Patricia Rojas");
            data.putString("message", "Nuevo mensaje");
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
            AppDriver.runServices(() -> !new MessageDAO(menu).list("301", "").isEmpty(), 30000);
            Message message = new MessageDAO(menu).list("301", "").get(0);
            assertEquals("Recuerde registrar la encuesta de exhibición esta semana.", message.getBody());
        } finally {
            Method delete = store.getClass().getMethod("deleteToken", String.class, String.class, String.class);
            delete.setAccessible(true);
            delete.invoke(store, "", "100000000000", "*");
        }
    }

    /** A loads push to the courier (OneSignal's form: the type inside "custom") re-syncs his loads. */
    @Test
    public void loadsPushSyncsTheCouriersLoads() {
        MenuMainActivity menu = AppDriver.loginAs("mensajero", MenuMainActivity.class);
        List<Intent> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(menu).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("co.movilentas.mventasg.LOADS_UPDATE_RESULT"));

        Bundle data = new Bundle();
        data.putString("custom", "{\"i\":\"push-2\",\"a\":{\"typeSelect\":\"2\"}}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppDriver.runServices(() -> !results.isEmpty(), 30000);
        assertTrue(results.get(0).getBooleanExtra("result", false));
    }

    /** A route push through the HMS service syncs the day's route the office changed. */
    @Test
    public void hmsRoutePushSyncsTheRoute() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        assertEquals(1, routeDay(menu, 1));
        serverChange("gerente", "schedule", "{\"cuz_id\":\"1\",\"cid\":\"1001\",\"day\":\"3\",\"seq\":\"1\",\"zid\":\"11\",\"sta\":\"1\"}");

        Intent push = new Intent("com.huawei.push.action.MESSAGING_EVENT")
                .putExtra("custom", "{\"a\":{\"typeSelect\":\"4\"}}").putExtra("title", "Ruta").putExtra("message", "Ruta actualizada");
        Robolectric.buildService(MyHmsMessageService.class, push).create().startCommand(0, 1);
        AppDriver.runServices(() -> routeDay(menu, 1) == 3, 30000);
    }

    /** The day of the week of a customer zone's visit in the app's route table. */
    private static int routeDay(Context context, int customerZone) {
        try (Cursor row = new RouteDAO(context).helper.customQuery("SELECT day FROM routes WHERE customer_zone_id = ?",
                new String[]{String.valueOf(customerZone)})) {
            return row.moveToFirst() ? row.getInt(0) : -1;
        }
    }

    /** The zones' KML files are fetched at the menu's start, and the zones dialog lists them. */
    @Test
    public void zoneMapsAreDownloadedAndListed() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AllaLio");
        AppDriver.waitFor(() -> "kml descargado".equals(ShadowToast.getTextOfLatestToast()), 30000);
        String kml = new String(Files.readAllBytes(new File(folder, "11.kml").toPath()), StandardCharsets.UTF_8);
        assertTrue(kml.contains("-74.07,4.64,0"));
        assertTrue(new File(folder, "12.kml").exists() && new File(folder, "21.kml").exists());

        shadowOf(menu).clickMenuItem(R.id.action_view_zones);
        TextView zones = ShadowDialog.getLatestDialog().findViewById(R.id.textViewAlertDialog);
        assertEquals("Chapinero\nSuba\nEl Poblado\n", zones.getText().toString());
    }

    /**
     * Puts a push token in Firebase's instance-id store, where the host's registration leaves it,
     * and returns the store (to take it out again).
     */
    private static Object hostPushToken(String token) throws Exception {
        FirebaseInstanceId.getInstance();
        Field field = FirebaseInstanceId.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        Method save = store.getClass().getMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", "100000000000", "*", token, "1");
        return store;
    }
}
