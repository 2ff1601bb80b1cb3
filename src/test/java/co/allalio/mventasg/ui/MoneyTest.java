package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Advance;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;

/**
 * The money jobs, each from the launcher screen: collecting invoices in a visit, the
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
     * The screen's printer item connects the paired Woosim printer (the stand-in); what it prints
     * is read from the Bluetooth socket, whose pipe is widened so a receipt never blocks.
     */
    private static PipedInputStream connectPrinter(Activity screen) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        shadowOf(screen).clickMenuItem(R.id.action_printer);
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
    static MenuCustomerActivity beginVisit(MenuMainActivity main, String customer) {
        main.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity customers = open(AppDriver.nextScreen(main), ListCustomersActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(customers.getWindow().getDecorView(), TextView.class, customer) != null, 10000);
        clickRow(customers, customer);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        idle();
        return open(AppDriver.nextScreen(customers), MenuCustomerActivity.class);
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The visit menu's portfolio; taps the collect button of the invoice's row. */
    private static ListInvoicesActivity collect(MenuCustomerActivity visit, String invoice) {
        visit.findViewById(R.id.btn_accounting).performClick();
        ListInvoicesActivity invoices = open(AppDriver.nextScreen(visit), ListInvoicesActivity.class);
        collect(invoices, invoice);
        return invoices;
    }

    /** Taps the collect button of the invoice's row in the portfolio. */
    private static void collect(ListInvoicesActivity invoices, String invoice) {
        RecyclerView rows = invoices.findViewById(R.id.fragmentList);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (AppDriver.first(AppDriver.row(rows, i), TextView.class, invoice) != null) {
                AppDriver.row(rows, i).findViewById(R.id.rl_collection).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + invoice);
    }

    /** The screen the tools item opens, from the bottom navigation of a main screen. */
    private static ToolsActivity tools(BaseBottomNavigationPrincipal from) {
        ((BottomNavigationView) from.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tools);
        return open(AppDriver.nextScreen(from), ToolsActivity.class);
    }

    /**
     * Collects FAC-7002 of Tienda Don Luis (balance 60.000) in cash in a visit, without a photo
     * nor a WhatsApp receipt, and waits until it is sent and the portfolio closes.
     */
    /**
     * Tools → payment support → Tienda Don Luis: the invoice rows are checked in the order given
     * and the bank details typed; the value is left to the caller.
     */
    private static InvoiceSupportActivity supportForDonLuis(int... checked) throws Exception {
        ToolsActivity tools = tools(AppDriver.loginAs("vendedor", MenuMainActivity.class));
        tools.findViewById(R.id.btn_invoice_support).performClick();
        OrderJobsTest.choose("Tienda Don Luis");
        InvoiceSupportActivity support = open(AppDriver.nextScreen(tools), InvoiceSupportActivity.class);
        RecyclerView rows = AppDriver.first(support.getWindow().getDecorView(), RecyclerView.class, null);
        for (int row : checked) {
            AppDriver.row(rows, row).findViewById(R.id.checkBox).performClick();
        }
        support.findViewById(R.id.btn_go_to_payment).performClick();
        type(support, R.id.et_consignment_number, "5545");
        type(support, R.id.et_bank_name, "Banco Popular");
        type(support, R.id.et_bank_name_account, "987654");
        type(support, R.id.et_consignment_date, "2030-01-10");
        return support;
    }

    private static ListInvoicesActivity collectInCash(MenuMainActivity main) {
        ListInvoicesActivity invoices = collect(beginVisit(main, "Tienda Don Luis"), "FAC-7002");
        OrderJobsTest.choose("Efectivo");
        Dialog cash = ShadowDialog.getLatestDialog();
        assertEquals("60000", ((EditText) cash.findViewById(R.id.et_msg_write)).getText().toString());
        ((EditText) cash.findViewById(R.id.et_msg_rec_obs)).setText("Pago en tienda");
        tap(R.id.btn2);    // continue
        tap(R.id.btn2);    // confirm the total
        tap(R.id.btn_ok);  // send without a photo
        tap(R.id.btn1);    // no receipt by WhatsApp
        AppDriver.runServices(invoices::isFinishing, 30000);
        return invoices;
    }

    /** Whether a photo of that name was uploaded to accounting/photos. */
    private static boolean uploaded(String name) {
        try {
            JSONArray photos = StubServer.received("accounting/photos");
            for (int i = 0; i < photos.length(); i++) {
                if (photos.getJSONObject(i).getJSONObject("body").getString("name").equals(name)) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The portfolio of Tienda Don Luis; FAC-7002 is collected in cash: the collection reaches
     * the server, the invoice's balance is 0, and the receipt is printed on the printer connected
     * in the main menu.
     */
    @Test
    public void collectingAnInvoiceInCashSendsItAndPrintsTheReceipt() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        PipedInputStream printed = connectPrinter(main);
        ListInvoicesActivity invoices = collectInCash(main);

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

    /**
     * An advance waits to be sent (no screen of the app records one);
     * part of FAC-7001 is collected by cheque with a photo. The photo is uploaded and the
     * collection sent, then the send chain goes on to the advance and its photo.
     */
    @Test
    public void aChequeWithItsPhotoIsSentAndTheChainGoesOnToTheAdvances() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        AdvanceDAO advances = new AdvanceDAO(main);
        Advance advance = new Advance();
        advance.setId(advances.lastId() + 1);
        advance.setSalesmanId("101");
        advance.setCustomerId("1001");
        advance.setValue(50000);
        advance.setTerm("1");
        advance.setDate("2030-01-10 10:00:00");
        advance.setConfirmation(true);
        advance.setGottenId("0");
        advance.setCheckNumber("");
        advance.setBankName("");
        advance.setBankNumber("");
        advance.setConsignmentNum("");
        File photo = new File(main.getExternalFilesDir(null), "anticipo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        advance.setPhotoName("A__101_300110_100000.jpg");
        advance.setPhotoLocalName(photo.getPath());
        advance.setObservation("Anticipo pedido de enero");
        assertTrue(advances.save(advance));

        ListInvoicesActivity invoices = collect(beginVisit(main, "Tienda Don Luis"), "FAC-7001");
        OrderJobsTest.choose("Cheque");
        Dialog cheque = ShadowDialog.getLatestDialog();
        type(cheque, R.id.et_msg_write_val, "100000");
        type(cheque, R.id.et_msg_write, "778899");
        type(cheque, R.id.et_msg_write_2, "Banco Popular");
        type(cheque, R.id.et_msg_write_3, "4455");
        tap(R.id.btn2);        // continue
        tap(R.id.btn2);        // confirm
        tap(R.id.btn_cancel);  // with a photo
        AppDriver.takePhoto(invoices);
        tap(R.id.btn_ok);      // send: the photo goes at once, the collection after the receipt question
        Dialog whatsapp = ShadowDialog.getLatestDialog();
        AppDriver.runServices(() -> AppDriver.arrived("accounting/photos") > 0, 30000);
        whatsapp.findViewById(R.id.btn1).performClick();  // no receipt by WhatsApp
        AppDriver.runServices(() -> uploaded("A__101_300110_100000.jpg"), 60000);

        JSONObject sent = StubServer.received("collections").getJSONObject(0).getJSONObject("body");
        assertEquals("2", sent.getString("term"));
        assertEquals("778899", sent.getString("check_num"));
        assertEquals("Banco Popular", sent.getString("bank_name"));
        assertEquals("P", sent.getJSONArray("detail").getJSONObject(0).getString("state"));
        JSONArray photos = StubServer.received("accounting/photos");
        assertEquals(sent.getString("pname"), photos.getJSONObject(0).getJSONObject("body").getString("name"));
        JSONObject sentAdvance = StubServer.received("advances").getJSONObject(0).getJSONObject("body");
        assertEquals("1001", sentAdvance.getString("cus_id"));
        assertEquals(50000, sentAdvance.getDouble("value"), 0);
        assertEquals("Anticipo pedido de enero", sentAdvance.getString("observ"));
        assertEquals("A__101_300110_100000.jpg", sentAdvance.getString("pname"));
        AppDriver.waitFor(() -> new AdvanceDAO(main).getPendingPhotos() == null, 10000);
        assertEquals(null, new AdvanceDAO(main).getConfirmed());
    }

    /**
     * A part payment cancelled at the confirmation leaves the invoice whole: collecting it again
     * proposes its full balance (FAC-7001, 350.000).
     */
    @Test
    public void aCancelledPartPaymentLeavesTheInvoiceBalanceWhole() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        ListInvoicesActivity invoices = collect(beginVisit(main, "Tienda Don Luis"), "FAC-7001");
        OrderJobsTest.choose("Efectivo");
        type(ShadowDialog.getLatestDialog(), R.id.et_msg_write, "100000");
        tap(R.id.btn2);  // continue
        tap(R.id.btn1);  // cancel at the confirmation
        collect(invoices, "FAC-7001");
        OrderJobsTest.choose("Efectivo");
        assertEquals("350000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg_write)).getText().toString());
    }

    /**
     * The support's rules: a value above the checked invoices' balances is refused; otherwise
     * invoices are paid whole in the order checked, and the last takes what is left ("P").
     */
    @Test
    public void aSupportPaysTheCheckedInvoicesInOrderAndNeverAboveTheirBalance() throws Exception {
        InvoiceSupportActivity support = supportForDonLuis(1, 0);  // FAC-7002 (60.000), then FAC-7001 (350.000)
        type(support, R.id.et_consignment_value, "410001");
        support.findViewById(R.id.btn_send).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(support.getString(R.string.msg_collection_validation_value)));
        type(support, R.id.et_consignment_value, "100000");
        support.findViewById(R.id.btn_send).performClick();
        idle();
        tap(R.id.btn2);
        AppDriver.runServices(support::isFinishing, 30000);

        JSONArray detail = StubServer.received("collections").getJSONObject(0).getJSONObject("body").getJSONArray("detail");
        assertEquals(2, detail.length());
        assertEquals("T", detail.getJSONObject(0).getString("state"));
        assertEquals(60000, detail.getJSONObject(0).getDouble("value"), 0);
        assertEquals("P", detail.getJSONObject(1).getString("state"));
        assertEquals(40000, detail.getJSONObject(1).getDouble("value"), 0);
        assertEquals(310000, new InvoiceDAO(support).getOneByMvId(1).getBalance(), 0);
    }

    /**
     * The support's leftover goes to the invoice it does not cover: FAC-7001 (350.000) checked
     * before FAC-7002 (60.000) with 100.000 paid stores and sends 40.000 against FAC-7001 and
     * 60.000 against FAC-7002, as much as was paid.
     */
    @Test
    public void aSupportStoresTheLeftoverAgainstTheInvoiceItDoesNotCover() throws Exception {
        InvoiceSupportActivity support = supportForDonLuis(0, 1);  // FAC-7001 (350.000), then FAC-7002 (60.000)
        type(support, R.id.et_consignment_value, "100000");
        support.findViewById(R.id.btn_send).performClick();
        idle();
        tap(R.id.btn2);
        AppDriver.runServices(support::isFinishing, 30000);

        JSONObject sent = StubServer.received("collections").getJSONObject(0).getJSONObject("body");
        assertEquals(100000, sent.getDouble("value"), 0);
        JSONArray detail = sent.getJSONArray("detail");
        assertEquals(2, detail.length());
        assertEquals("P", detail.getJSONObject(0).getString("state"));
        assertEquals(40000, detail.getJSONObject(0).getDouble("value"), 0);
        assertEquals("T", detail.getJSONObject(1).getString("state"));
        assertEquals(60000, detail.getJSONObject(1).getDouble("value"), 0);
    }

    /**
     * Tools → payment support → Minimercado La Esquina; FAC-7003 is checked and 400.000 paid
     * by bank transfer with a photo taken through the capture screen: the collection (type "S",
     * term 4) and its photo reach the server.
     */
    @Test
    public void aPaymentSupportIsSentWithItsPhoto() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        ToolsActivity tools = tools(main);
        tools.findViewById(R.id.btn_invoice_support).performClick();
        OrderJobsTest.choose("Minimercado La Esquina");
        InvoiceSupportActivity support = open(AppDriver.nextScreen(tools), InvoiceSupportActivity.class);
        RecyclerView rows = AppDriver.first(support.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.row(rows, 0).findViewById(R.id.checkBox).performClick();
        support.findViewById(R.id.btn_go_to_payment).performClick();
        type(support, R.id.et_consignment_number, "5544");
        type(support, R.id.et_bank_name, "Banco Popular");
        type(support, R.id.et_bank_name_account, "987654");
        type(support, R.id.et_consignment_value, "400000");
        type(support, R.id.et_consignment_date, "2030-01-10");
        type(support, R.id.et_observation, "Transferencia del lunes");
        support.findViewById(R.id.imageDocument).performClick();
        tap(R.id.btn_cancel);  // take a photo
        ShadowActivity.IntentForResult asked = shadowOf(support).getNextStartedActivityForResult();
        CapturePhotoActivity capture = open(asked.intent, CapturePhotoActivity.class);
        AppDriver.takePhoto(capture);
        shadowOf(support).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
        support.findViewById(R.id.btn_send).performClick();
        idle();
        tap(R.id.btn2);        // continue
        AppDriver.runServices(() -> support.isFinishing() && AppDriver.arrived("accounting/photos") > 0, 60000);

        JSONObject sent = StubServer.received("collections").getJSONObject(0).getJSONObject("body");
        assertEquals("1002", sent.getString("cus_id"));
        assertEquals("4", sent.getString("term"));
        assertEquals("S", sent.getString("collection_type"));
        assertEquals("5544", sent.getString("cons_num"));
        assertEquals(400000, sent.getDouble("value"), 0);
        assertEquals("2030-01-10 ", sent.getString("consignment_date"));
        assertEquals("P", sent.getJSONArray("detail").getJSONObject(0).getString("state"));
        JSONObject photo = StubServer.received("accounting/photos").getJSONObject(0).getJSONObject("body");
        assertEquals(sent.getString("pname"), photo.getString("name"));
    }

    /** Tools → collection history lists the collection made today. */
    @Test
    public void theCollectionHistoryListsTodaysCollection() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        collectInCash(main);
        String id = StubServer.received("collections").getJSONObject(0).getString("answer");
        ToolsActivity tools = tools(main);
        tools.findViewById(R.id.btn_collection_history).performClick();
        ListCollectionHistoryActivity history = open(AppDriver.nextScreen(tools), ListCollectionHistoryActivity.class);
        RecyclerView rows = AppDriver.first(history.getWindow().getDecorView(), RecyclerView.class, null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(AppDriver.first(AppDriver.row(rows, 0), TextView.class, "CC" + id) != null);
        assertTrue(AppDriver.first(AppDriver.row(rows, 0), TextView.class, "60,000.00") != null);
    }

    /**
     * The cash collected today is consigned at Banco de Bogotá from the main menu, with the
     * slip's photo: the consignment reaches the server with the collection, then its photo, and
     * its receipt is printed.
     */
    @Test
    public void collectedCashIsConsignedAtABank() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        PipedInputStream printed = connectPrinter(main);
        collectInCash(main);
        read(printed);
        String id = StubServer.received("collections").getJSONObject(0).getString("answer");
        main.findViewById(R.id.btn_consignment).performClick();
        ConsignmentActivity consignment = open(AppDriver.nextScreen(main), ConsignmentActivity.class);
        RecyclerView rows = AppDriver.first(consignment.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.row(rows, 0).findViewById(R.id.seleccionoColletion).performClick();
        type(consignment, R.id.et_msg_write, "99001");
        AppDriver.clickText(consignment, R.string.xml_send);
        OrderJobsTest.choose("Banco de Bogotá\n123-456789-01");
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        tap(R.id.btn_ok);      // with the slip's photo
        AppDriver.takePhoto(consignment);
        AppDriver.runServices(() -> consignment.isFinishing() && AppDriver.arrived("accounting/photos") > 0, 30000);

        JSONObject sent = StubServer.received("consignments").getJSONObject(0).getJSONObject("body");
        assertEquals("1", sent.getString("bank"));
        assertEquals("99001", sent.getString("cnumber"));
        assertEquals(60000, sent.getDouble("evalue"), 0);
        assertEquals(60000, sent.getDouble("total"), 0);
        assertEquals(id, sent.getJSONArray("detail").getJSONObject(0).getString("collection_id"));
        assertTrue(sent.getString("pname"), uploaded(sent.getString("pname")));
        assertTrue(new CollectionDAO(consignment).listCheckSentNotConsigned().isEmpty());  // not offered again
        String receipt = read(printed);
        assertTrue(receipt, receipt.contains("Banco de Bogot"));
        assertTrue(receipt, receipt.contains("99001"));
        assertTrue(receipt, receipt.contains("60,000.00"));
    }

    /**
     * The auto-seller closes his cash from Tools → returns → cash close, with a comment: the
     * close with a line per cellar product reaches the server, and the list of closes shows it
     * beside the one downloaded.
     */
    @Test
    public void theCashCloseIsSentAndListed() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("autoventa", MenuMainActivity.class);
        ToolsActivity tools = tools(main);
        tools.findViewById(R.id.btn_devolutions_card).performClick();
        DevolutionsTypeActivity types = open(AppDriver.nextScreen(tools), DevolutionsTypeActivity.class);
        types.findViewById(R.id.cv_cash_closing).performClick();
        CashCloseActivity close = open(AppDriver.nextScreen(types), CashCloseActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(close.getWindow().getDecorView(), TextView.class, "Arroz") != null, 10000);
        // The search keeps the products whose name holds the text: the 6 rows of rice.
        RecyclerView products = AppDriver.first(close.getWindow().getDecorView(), RecyclerView.class, null);
        MenuItem search = ((Toolbar) close.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("arroz", false);
        AppDriver.waitFor(() -> products.getAdapter().getItemCount() == 6, 10000);
        close.findViewById(R.id.cv_send_cash_close).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.et_comments, "Cierre del día");
        tap(R.id.btn_ok);
        AppDriver.runServices(() -> AppDriver.arrived("create_closing_record") > 0, 30000);

        JSONObject sent = StubServer.received("create_closing_record").getJSONObject(0).getJSONObject("body");
        assertEquals("Cierre del día", sent.getString("comment"));
        assertEquals(new CellarProductDAO(close).list().size(), sent.getJSONArray("details").length());
        assertTrue(sent.getJSONArray("details").length() > 0);

        DevolutionsTypeActivity back = open(AppDriver.nextScreen(close), DevolutionsTypeActivity.class);
        back.findViewById(R.id.cv_cash_closing).performClick();
        CashCloseActivity again = open(AppDriver.nextScreen(back), CashCloseActivity.class);
        again.findViewById(R.id.cv).performClick();
        ListCashCloseSummaryActivity list = open(AppDriver.nextScreen(again), ListCashCloseSummaryActivity.class);
        RecyclerView rows = AppDriver.first(list.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2, 10000);
    }

    /**
     * The company of vendedor2 pays through the gateway: a support against 1400-77 of Panadería
     * San Jorge gets the gateway's token and pays the document there (at the address the setting
     * gives), then the collection is stored and sent, and the gateway's receipt is printed.
     */
    @Test
    public void theGatewayGivesATokenAndTakesThePaymentDocument() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor2", MenuMainActivity.class);
        PipedInputStream printed = connectPrinter(main);
        ToolsActivity tools = tools(main);
        tools.findViewById(R.id.btn_invoice_support).performClick();
        OrderJobsTest.choose("Panadería San Jorge");
        InvoiceSupportActivity support = open(AppDriver.nextScreen(tools), InvoiceSupportActivity.class);
        RecyclerView rows = AppDriver.first(support.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.row(rows, 0).findViewById(R.id.checkBox).performClick();
        support.findViewById(R.id.btn_go_to_payment).performClick();
        type(support, R.id.et_consignment_number, "6001");
        type(support, R.id.et_bank_name, "Banco de Bogotá");
        type(support, R.id.et_bank_name_account, "123");
        type(support, R.id.et_consignment_value, "100000");
        type(support, R.id.et_consignment_date, "2030-01-10");
        support.findViewById(R.id.btn_send).performClick();
        idle();
        tap(R.id.btn2);
        AppDriver.runServices(() -> AppDriver.arrived("collections") > 0, 60000);

        JSONObject paid = StubServer.received("WSCoreCBB/api/txs/secure").getJSONObject(0).getJSONObject("body");
        assertEquals("PAY_DOC_WS", paid.getString("command"));
        assertEquals("80123009", paid.getString("cliente"));
        JSONObject pago = paid.getJSONArray("pagos").getJSONObject(0);
        assertEquals(1400, pago.getInt("idcrediservice"));
        assertEquals("77", pago.getString("numdoc"));
        assertEquals(100000, pago.getDouble("valorDocumento"), 0);
        JSONObject sent = StubServer.received("collections").getJSONObject(0).getJSONObject("body");
        assertEquals("1009", sent.getString("cus_id"));
        assertEquals(100000, sent.getDouble("value"), 0);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);  // print the gateway's receipt
        String receipt = read(printed);
        assertTrue(receipt, receipt.matches("(?s).*RECIBO DE CAJA Nro\\.: \\d+\r\n.*"));
        assertTrue(receipt, receipt.contains("80123009"));
        assertTrue(receipt, receipt.contains("77  1/1   $100000.0   $100000"));
        assertTrue(receipt, receipt.contains("Total Recaudado: $100000"));
    }

    /**
     * Tools → travel expenses: two tolls of 15.000 with the invoice's photo; the expense and
     * its photo reach the server.
     */
    @Test
    public void aTravelExpenseIsSentWithItsPhoto() throws Exception {
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        ToolsActivity tools = tools(main);
        tools.findViewById(R.id.btn_viaticos).performClick();
        ViaticosActivity expense = open(AppDriver.nextScreen(tools), ViaticosActivity.class);
        type(expense, R.id.benefits, "Peajes del Norte");
        type(expense, R.id.txtCC_NIT, "900111222");
        type(expense, R.id.txtQuantity, "2");
        type(expense, R.id.txtUnique, "15000");
        type(expense, R.id.txtCost_centre, "Ventas Bogotá");
        type(expense, R.id.txtConcept, "Peajes");
        expense.findViewById(R.id.imgDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 10);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        expense.findViewById(R.id.takecamera).performClick();
        AppDriver.takePhoto(expense);
        expense.findViewById(R.id.save).performClick();
        assertTrue(expense.isFinishing());
        AppDriver.runServices(() -> AppDriver.arrived("viatic/photos") > 0, 30000);

        JSONObject sent = StubServer.received("viatic").getJSONObject(0).getJSONObject("body");
        assertEquals("Peajes del Norte", sent.getString("beneficiary"));
        assertEquals("Peajes", sent.getString("description_expanse"));
        assertEquals(30000, sent.getDouble("total"), 0);
        assertEquals("2030-01-10", sent.getString("date_invoice"));
        JSONObject photo = StubServer.received("viatic/photos").getJSONObject(0).getJSONObject("body");
        assertEquals(sent.getString("image"), photo.getString("name"));
    }
}
