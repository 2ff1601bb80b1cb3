/*
 * Builds an order receipt as bytes for the saved paper width and sends it to a Bluetooth port
 * formed from the saved MAC. The communication result is reported through a short toast from the
 * callback.
 */
package co.allalio.mventasg.util.bluetoothPrinter;

import android.content.Context;
import android.widget.Toast;

import co.allalio.mventasg.util.startPrinter.ApiFunctions;
import co.allalio.mventasg.util.startPrinter.Communication;
import co.allalio.mventasg.util.startPrinter.ModelCapability;
import co.allalio.mventasg.util.startPrinter.PrinterSettingManager;
import co.allalio.mventasg.utils.DataUtil;

public class OrderReceiptPrinter{
    private Context context;

    public OrderReceiptPrinter(Context context) {
        this.context=context;
    }

    public void sendOrderPrint() {
        new PrinterSettingManager(context);
        DataUtil dataUtil= new DataUtil(context);

        // The port name is the prefix "BT:" followed by the MAC saved by BTPrinterConection. The
        // paper width falls back to 384 when none was saved.
        String portName = "BT:" + dataUtil.getString("btMACDevice","");
        int paperSize=dataUtil.getInt("btPaperSize",384);

        byte[] receipt = ApiFunctions.createOrderReceipt(ModelCapability.getEmulation(9), paperSize , context);

        Communication.sendCommands(this,
                receipt,
                portName,
                "mini",
                10000,
                30000,
                context,
                mCallback);
    }

    /**
     * Turns each status result into a short toast showing the value of getResult.
     */
    private final Communication.SendCallback mCallback = new Communication.SendCallback() {
        @Override
        public void onStatus(Communication.CommunicationResult communicationResult) {
            Toast.makeText(context, "" + communicationResult.getResult(), Toast.LENGTH_SHORT).show();
        }
    };
}
