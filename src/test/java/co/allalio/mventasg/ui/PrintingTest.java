package co.allalio.mventasg.ui;

import static co.allalio.mventasg.testing.AppDriver.clickRow;
import static co.allalio.mventasg.testing.AppDriver.open;
import static co.allalio.mventasg.testing.AppDriver.waitForScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The Woosim Bluetooth printer, paired with the phone, connected from the main menu; a screen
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
        assertTrue(ShadowToast.showedToast("CONECTADO EXITOSAMENTE"));   // the zone maps may toast after it
        assertTrue(new DataUtil(main).getBoolean("PRINTER_STATE", false));

        // an order of today: a visit to Tienda Don Luis with 6 bottles of oil, finished and sent
        MenuCustomerActivity visit = MoneyTest.beginVisit(main, "Tienda Don Luis");
        ListProductsActivity products = OrderJobsTest.beginOrder(visit);
        OrderJobsTest.addLine(products, "Aceite de girasol", 6);
        MenuCustomerActivity menu = OrderJobsTest.finishCart(OrderJobsTest.openCart(products));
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
        assertTrue(ticket, ticket.contains("Total compra: 66,473.4"));
        assertTrue(ticket, ticket.contains("Valor total: 66,473.398 IVA incluido"));
        assertTrue(ticket, ticket.contains("Tienda Don Luis"));
        assertTrue(ticket, ticket.endsWith("\f"));
    }
}
