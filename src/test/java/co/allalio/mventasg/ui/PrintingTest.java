package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.clickText;
import static co.allalio.mventasg.testing.AppDriver.open;
import static co.allalio.mventasg.testing.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.utils.DataUtil;

/**
 * H5: the Woosim Bluetooth printer, paired with the phone, connected from the main menu; a screen
 * that prints (the day's orders) sends its ticket to it. What the printer is sent is read from
 * the Bluetooth socket. A large screen spares the product list its ping of a public host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class PrintingTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A paired printer, Bluetooth on; returns what is written to its socket. */
    private static ByteArrayOutputStream pairPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:15:0E:AA:17:00");
        shadowOf(printer).setName("WOOSIM");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                printed.write(b, off, len);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return printed;
    }

    @Test
    public void orderTicketIsPrintedOnThePrinterConnectedFromTheMenu() throws Exception {
        ByteArrayOutputStream printed = pairPrinter();
        MenuMainActivity main = AppDriver.loginAs("vendedor", MenuMainActivity.class);

        shadowOf(main).clickMenuItem(R.id.action_printer);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);      // "Conectar" the paired printer
        assertEquals("CONECTADO EXITOSAMENTE", ShadowToast.getTextOfLatestToast());
        assertTrue(new DataUtil(main).getBoolean("PRINTER_STATE", false));

        // an order of today: a visit to Tienda Don Luis with 6 bottles of oil, finished and sent
        main.findViewById(R.id.btn_customers).performClick();
        ListCustomersActivity customers = open(AppDriver.nextScreen(main), ListCustomersActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(customers.getWindow().getDecorView(), TextView.class, "Tienda Don Luis") != null, 10000);
        clickRow(customers, "Tienda Don Luis");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        idle();
        MenuCustomerActivity visit = open(AppDriver.nextScreen(customers), MenuCustomerActivity.class);
        visit.findViewById(R.id.btn_take_order).performClick();
        DialogMenuTakeOrderActivity take = open(AppDriver.nextScreen(visit), DialogMenuTakeOrderActivity.class);
        clickText(take, take.getString(R.string.title_activity_dialog_menu_take_button_catalog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(types).getItems());
        shadowOf(types).clickOnItem(items.indexOf("Pedido"));
        idle();
        ListCellarsActivity cellars = open(AppDriver.nextScreen(take), ListCellarsActivity.class);
        ListCatalogsActivity catalogs = open(AppDriver.nextScreen(cellars), ListCatalogsActivity.class);
        ListProductsActivity products = open(AppDriver.nextScreen(catalogs), ListProductsActivity.class);
        AppDriver.waitFor(() -> AppDriver.first(products.getWindow().getDecorView(), TextView.class, "Aceite") != null, 10000);
        clickRow(products, "Aceite de girasol");
        AddArticleActivity add = open(waitForScreen(products), AddArticleActivity.class);
        ((EditText) add.findViewById(R.id.tvCounter)).setText("6");
        idle();
        clickText(add, add.getString(R.string.txt_button_agregar));
        shadowOf(products).clickMenuItem(R.id.action_shopping_cart);
        ShoppingCartActivity cart = open(waitForScreen(products), ShoppingCartActivity.class);
        cart.endOrder(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        MenuCustomerActivity menu = open(waitForScreen(cart), MenuCustomerActivity.class);
        menu.findViewById(R.id.btn_finish_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        AppDriver.runServices(() -> new OrderDAO(menu).getPedidoConfirmed() == null, 60000);

        // Tools → the day's orders → the order → print → print
        ListCustomersActivity list = open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        ((BottomNavigationView) list.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tools);
        ToolsActivity tools = open(AppDriver.nextScreen(list), ToolsActivity.class);
        tools.findViewById(R.id.btn_list_orders).performClick();
        ListOrderSummaryActivity orders = open(waitForScreen(tools), ListOrderSummaryActivity.class);
        RecyclerView rows = orders.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 10000);
        clickRow(rows, 0);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);      // print (not only view)
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);      // print the ticket shown

        String ticket = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(ticket, ticket.contains("Recibo de venta"));
        assertTrue(ticket, ticket.contains("Aceite de girasol 1 L\r\nCantidad: 6"));
        assertTrue(ticket, ticket.contains("Tienda Don Luis"));
        assertTrue(ticket, ticket.endsWith("\f"));
    }
}
