package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;

/**
 * The money jobs (D1-D8), each from the launcher screen: collecting invoices in a visit, the
 * payment support, the collection history, advances, consignments, the cash close, the payment
 * gateway and travel expenses.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main menu's printer item connects the paired Woosim printer (the stand-in); what it
     * prints is read from the Bluetooth socket, whose pipe is widened so a receipt never blocks.
     */
    private static PipedInputStream connectPrinter(MenuMainActivity main) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        shadowOf(main).clickMenuItem(R.id.action_printer);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        Field field = App.woosim.getClass().getDeclaredField("socket");
        field.setAccessible(true);
        PipedInputStream printed = new PipedInputStream(1 << 16);
        shadowOf((BluetoothSocket) field.get(App.woosim)).setOutputStream(new PipedOutputStream(printed));
        return printed;
    }

    private static String read(PipedInputStream printed) throws Exception {
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** From the main menu, opens the customer list and begins a visit to the customer. */
    private static MenuCustomerActivity beginVisit(MenuMainActivity main, String customer) {
        main.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity customers = open(AppDriver.nextScreen(main), ListCustomersActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(customers.getWindow().getDecorView(), TextView.class, customer) != null, 10000);
        clickRow(customers, customer);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        idle();
        return open(AppDriver.nextScreen(customers), MenuCustomerActivity.class);
    }

    /** Picks the item of the single-choice dialog on screen. */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        idle();
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The visit menu's portfolio; taps the collect button of the invoice's row. */
    private static ListInvoicesActivity collect(MenuCustomerActivity visit, String invoice) {
        visit.findViewById(R.id.btn_accounting).performClick();
        ListInvoicesActivity invoices = open(AppDriver.nextScreen(visit), ListInvoicesActivity.class);
        RecyclerView rows = invoices.findViewById(R.id.fragmentList);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (AppDriver.first(AppDriver.row(rows, i), TextView.class, invoice) != null) {
                AppDriver.row(rows, i).findViewById(R.id.rl_collection).performClick();
                idle();
                return invoices;
            }
        }
        throw new AssertionError("no row shows " + invoice);
    }

    /**
     * D1: the portfolio of Tienda Don Luis; FAC-7002 (balance 60.000) is collected in cash without
     * a photo: the collection reaches the server, the invoice's balance is 0, and the receipt is
     * printed on the printer connected in the main menu.
     */
    @Test
    public void collectingAnInvoiceInCashSendsItAndPrintsTheReceipt() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        PipedInputStream printed = connectPrinter(main);
        ListInvoicesActivity invoices = collect(beginVisit(main, "Tienda Don Luis"), "FAC-7002");
        choose("Efectivo");
        Dialog cash = ShadowDialog.getLatestDialog();
        assertEquals("60000", ((EditText) cash.findViewById(R.id.et_msg_write)).getText().toString());
        ((EditText) cash.findViewById(R.id.et_msg_rec_obs)).setText("Pago en tienda");
        tap(R.id.btn2);    // continue
        tap(R.id.btn2);    // confirm the total
        tap(R.id.btn_ok);  // send without a photo
        tap(R.id.btn1);    // no receipt by WhatsApp
        AppDriver.runServices(invoices::isFinishing, 30000);

        JSONObject sent = StubServer.received("collections").getJSONObject(0).getJSONObject("body");
        assertEquals("1001", sent.getString("cus_id"));
        assertEquals("1", sent.getString("term"));
        assertEquals(60000, sent.getDouble("value"), 0);
        assertEquals("Pago en tienda", sent.getString("reca_obs"));
        JSONArray detail = sent.getJSONArray("detail");
        assertEquals(1, detail.length());
        assertEquals("T", detail.getJSONObject(0).getString("state"));
        assertEquals(0, new InvoiceDAO(invoices).getOneByMvId(detail.getJSONObject(0).getLong("invoice_id")).getBalance(), 0);
        String receipt = read(printed);
        assertTrue(receipt, receipt.contains("Efectivo"));
        assertTrue(receipt, receipt.contains("80123001"));
        assertTrue(receipt, receipt.contains("60,000.00"));
    }
}
