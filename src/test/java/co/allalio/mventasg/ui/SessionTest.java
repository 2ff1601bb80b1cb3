package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.NewnessUserReport;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.NewnessUserReportDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.ui.passwordRecovery.PasswordsRecoveryActivity;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The session: the login with the day's download of each role branch and its refusals, the
 * re-login after a refused key, the change and recovery of a password, the demo sign-up and the
 * log out with its pending-data check.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** Rows of a table of the app's database. */
    private static long count(Context context, String table) {
        return DatabaseUtils.queryNumEntries(new CustomerDAO(context).helper.getReadableDatabase(), table);
    }

    /** The text a dialog on screen shows, found by a piece of it (null when no dialog shows it). */
    private static TextView shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            TextView view = AppDriver.first(dialog.getWindow().getDecorView(), TextView.class, text);
            if (view != null) return view;
        }
        return null;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Auto-seller login (role 21): his customers, the catalogue and his cellars reach SQLite. */
    @Test
    public void loginDownloadsTheAutoSellersDay() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("autoventa", MenuMainActivity.class);
        DataUtil prefs = new DataUtil(menu);
        assertEquals(21, prefs.getInt("USER_ROLE", 0));
        assertEquals("102", prefs.getString("cod", ""));
        assertEquals(1, prefs.getInt("COMPANY_MULTI_CELLAR", 0));
        assertEquals(2, count(menu, "customers"));
        assertEquals(30, count(menu, "products"));   // the catalogue, paged by 10
        assertEquals(2, count(menu, "cellars"));
        assertEquals("102", StubServer.received("sync/v2").getJSONObject(0).getString("user"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_customers).getVisibility());
    }

    /** Distributor login (role 9): his loads and their customers reach SQLite; his own buttons show. */
    @Test
    public void loginDownloadsTheDistributorsLoads() {
        MenuMainActivity menu = AppDriver.loginAs("distribuidor", MenuMainActivity.class);
        assertEquals(9, new DataUtil(menu).getInt("USER_ROLE", 0));
        assertEquals(2, count(menu, "loads"));
        assertTrue(count(menu, "customers") > 0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_customers_dist).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_customers).getVisibility());
    }

    /** A wrong password and an empty field are refused with the app's messages; no menu opens. */
    @Test
    public void loginRefusals() {
        LoginActivity login = AppDriver.start();
        assertNull(AppDriver.login(login, "vendedor", "9999"));
        assertNotNull(shown("Usuario o contraseña incorrectos"));

        assertNull(AppDriver.login(login, "vendedor", ""));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast);
        assertEquals(login.getString(R.string.result_faltan_datos_usuario), toast.getText().toString());
    }

    /**
     * With no internet (the ping fails at once) a new login is refused with the app's message,
     * before it clears the stored data of the last login or starts a download.
     */
    @Test
    public void loginWithoutInternetKeepsTheStoredData() throws Exception {
        LoginActivity first = AppDriver.start();
        assertNotNull(AppDriver.login(first, "vendedor", "1234"));
        String key = new DataUtil(first).getString("CONFIG_ID", "");
        long customers = count(first, "customers");
        String host = System.getProperty("connectivity.host");
        System.setProperty("connectivity.host", "offline.invalid");
        try {
            LoginActivity login = AppDriver.start();
            assertNull(AppDriver.login(login, "vendedor", "1234"));
            assertNotNull(shown(login.getString(R.string.msg_no_active_network)));
        } finally {
            if (host == null) System.clearProperty("connectivity.host");
            else System.setProperty("connectivity.host", host);
        }
        assertEquals(0, AppDriver.arrived("sync/v2"));
        assertEquals(key, new DataUtil(first).getString("CONFIG_ID", ""));
        assertEquals(customers, count(first, "customers"));
    }

    /** The server refuses the key; the main menu offers the re-login, which gets a new key. */
    @Test
    public void reLoginAfterTheServerRefusesTheKey() {
        LoginActivity login = AppDriver.start();
        Intent next = AppDriver.login(login, "vendedor", "1234");
        String oldKey = new DataUtil(login).getString("CONFIG_ID", "");
        StubServer.start();   // the server forgets the keys it gave
        MenuMainActivity menu = AppDriver.open(next, MenuMainActivity.class);
        AppDriver.waitFor(() -> shown(menu.getString(R.string.ask_authentication_error)) != null, 20000);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);

        ReLoginActivity relogin = AppDriver.open(AppDriver.nextScreen(menu), ReLoginActivity.class);
        type(relogin, R.id.et_password, "1234");
        relogin.findViewById(R.id.btn_relogin).performClick();
        AppDriver.waitFor(() -> shown(relogin.getString(R.string.ask_authentication_confirm_error)) != null, 20000);
        String newKey = new DataUtil(relogin).getString("CONFIG_ID", "");
        assertNotEquals(oldKey, newKey);
        assertFalse(newKey.isEmpty());
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ChangePassActivity.class.getName(), AppDriver.nextScreen(relogin).getComponent().getClassName());
    }

    /**
     * The main menu's change-password button; a wrong current password is refused and the form
     * opens again, the right one changes it on the server and in the app.
     */
    @Test
    public void changePasswordFromTheMainMenu() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("distribuidor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_pass).performClick();
        ChangePassActivity form = AppDriver.open(AppDriver.nextScreen(menu), ChangePassActivity.class);
        type(form, R.id.et_pass_current, "0000");
        type(form, R.id.et_pass_new1, "clave2026");
        type(form, R.id.et_pass_new2, "clave2026");
        form.findViewById(R.id.btn_send).performClick();
        AppDriver.runServices(() -> form.findViewById(R.id.btn_send).isEnabled(), 20000);
        assertTrue(ShadowToast.showedToast(form.getString(R.string.msg_incorrect_current_password)));

        type(form, R.id.et_pass_current, "1234");
        form.findViewById(R.id.btn_send).performClick();
        AppDriver.runServices(form::isFinishing, 20000);
        assertEquals("distribuidor", StubServer.received("users/p").getJSONObject(0).getJSONObject("body").getString("current_user"));
        assertEquals("clave2026", new DataUtil(form).getString("ps", ""));
        assertNotNull(StubServer.login("distribuidor", "clave2026"));
    }

    /** The login's "forgot password" finds the user by his document and has the mail sent. */
    @Test
    public void recoverPassword() throws Exception {
        LoginActivity login = AppDriver.start();
        login.findViewById(R.id.labelForgetPassword).performClick();
        PasswordsRecoveryActivity recovery = AppDriver.open(AppDriver.nextScreen(login), PasswordsRecoveryActivity.class);
        type(recovery, R.id.editText_document, "12345");
        recovery.findViewById(R.id.sendDocument).performClick();
        AppDriver.waitFor(() -> recovery.dialog.isShowing(), 20000);
        assertEquals(recovery.getString(R.string.msg_error_response_password_change), recovery.textDialog.getText().toString());
        recovery.buttonDialog.performClick();
        // A request that gets no answer (Volley's time-out or lost connection hands no response) is told too.
        recovery.errorOnResponse(null);
        assertEquals(recovery.getString(R.string.result_msg_error_conexion), recovery.textDialog.getText().toString());
        assertTrue(recovery.dialog.isShowing());
        recovery.buttonDialog.performClick();

        type(recovery, R.id.editText_document, "80555101");
        recovery.findViewById(R.id.sendDocument).performClick();
        AppDriver.waitFor(() -> recovery.dialog.isShowing(), 20000);
        assertTrue(recovery.textDialog.getText().toString().contains("vendedor@andina.example"));
        JSONObject mail = StubServer.received("recovery/email").getJSONObject(0).getJSONObject("body");
        assertEquals("vendedor@andina.example", mail.getString("to"));
    }

    /** The demo sign-up creates the user on the server, then the login opens; a taken name is refused. */
    @Test
    public void registerDemoUser() throws Exception {
        LoginActivity login = AppDriver.start();
        login.findViewById(R.id.labelForgetRegisterDemoUser).performClick();
        RegisterUserActivity form = AppDriver.open(AppDriver.nextScreen(login), RegisterUserActivity.class);
        TextInputLayout phone = form.findViewById(R.id.activity_register_user_title_phone);
        // The phone field holds only the dial code it starts with: refused, the field marked.
        fill(form, "demo1100", phone.getEditText().getText().toString());
        assertNotNull(phone.getError());

        fill(form, "vendedor", "+573005551100");
        AppDriver.runServices(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("El usuario vendedor ya existe.", ShadowToast.getTextOfLatestToast());
        assertNull(phone.getError());   // corrected, no longer marked

        fill(form, "demo1100", "+573005551100");
        AppDriver.runServices(() -> AppDriver.nextScreen(form) != null, 20000);
        assertEquals("Laura Demo", StubServer.received("create/user/demo").getJSONObject(0).getJSONObject("body").getString("name"));
        assertNotNull(StubServer.login("demo1100", "demo12345"));
    }

    private static void fill(RegisterUserActivity form, String user, String phone) {
        ((TextInputLayout) form.findViewById(R.id.activity_register_user_title_name)).getEditText().setText("Laura Demo");
        ((TextInputLayout) form.findViewById(R.id.activity_register_user_title_user)).getEditText().setText(user);
        ((TextInputLayout) form.findViewById(R.id.activity_register_user_title_email)).getEditText().setText("laura@demo.example");
        ((TextInputLayout) form.findViewById(R.id.activity_register_user_title_phone)).getEditText().setText(phone);
        ((TextInputLayout) form.findViewById(R.id.activity_register_user_title_password)).getEditText().setText("demo12345");
        ((TextInputLayout) form.findViewById(R.id.activity_register_user_title_repeat_password)).getEditText().setText("demo12345");
        ShadowToast.reset();
        form.findViewById(R.id.activity_register_user_button_save).performClick();
    }

    /**
     * The log out warns of data not yet sent; accepted, it clears the push registration on the
     * server, deletes the database and the preferences, and closes the app.
     */
    @Test
    public void logOutWithPendingData() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        NewnessUserReport pending = new NewnessUserReport();
        pending.setId_vendedor("101");
        pending.setId_novedad(1);
        pending.setConfirmacion(true);
        pending.setDescripcion("Vía cerrada");
        new NewnessUserReportDAO(menu).guardar(pending);
        String key = new DataUtil(menu).getString("CONFIG_ID", "");

        shadowOf(menu).clickMenuItem(R.id.action_user);
        shown(new DataUtil(menu).getString("nom", "")).getRootView().findViewById(R.id.rl_logout_button).performClick();
        TextView warning = shown(menu.getString(R.string.msg_pending_user_newness));
        assertNotNull(warning);
        warning.getRootView().findViewById(R.id.btn2).performClick();
        shown(menu.getString(R.string.ask_logout2)).getRootView().findViewById(R.id.btn_ok).performClick();
        assertTrue(menu.isFinishing());
        assertFalse(menu.getDatabasePath("AllaLio").exists());
        assertEquals("", new DataUtil(menu).getString("CONFIG_ID", ""));

        AppDriver.runServices(() -> AppDriver.arrived("users/gcm/clear") > 0, 20000);
        assertEquals(key, StubServer.received("users/gcm/clear").getJSONObject(0).getString("key"));
    }
}
