/*
 * Lets the user pick a paired Bluetooth printer, saves its address through DataUtil and then
 * starts a receipt print. Control flows from connectPrinter to findBluetoothDevices, then to the
 * device dialog, and from there either to the model dialog or straight to connectDevice. The
 * selection fields are set by the dialog list callbacks and read when Conectar is pressed. The
 * print itself reads the saved preferences, so each path saves them before calling connectDevice.
 * acthandler separately stores card data that arrives in messages.
 */
package co.allalio.mventasg.util.bluetoothPrinter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import co.allalio.mventasg.utils.DataUtil;

import java.util.List;
import java.util.Set;

public class BTPrinterConection {
    private List<BluetoothDevice> mArrayBluetoothDevices;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;

    private int REQUEST_ENABLE_BT = 1;
    private ArrayAdapter<BluetoothDevice> btDevices;
    private Context context;
    private String selectedMac;
    private String selectedPrintName;
    private DataUtil dataUtil;
    private String selectedStarPrintName;
    private boolean printerState;
    private byte[] cardData;

    public BTPrinterConection(Context context) {
        this.context = context;
        this.dataUtil= new DataUtil(context);
    }

    /**
     * When Bluetooth is off, this call only asks the user to turn it on and shows no device list,
     * so connectPrinter has to be called again after that.
     */
    public void connectPrinter() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "El dispositivo no soporta Bluetooth", Toast.LENGTH_LONG).show();
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.context.startActivity(enableBT);
        } else {
            findBluetoothDevices();
        }
    }

    /**
     * Fills two parallel arrays: names holds "name\naddress" for display and macs holds the bare
     * address at the same index. An empty bonded set only shows a toast.
     */
    private void findBluetoothDevices() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            String[] names = new String[pairedDevices.size()];
            String[] macs = new String[pairedDevices.size()];
            int index=0;
            for (BluetoothDevice device : pairedDevices) {
                names[index]= device.getName() + "\n" + device.getAddress();
                macs[index]=device.getAddress();
                index++;
            }
            selectDeviceFromList(names, macs);
        } else {
            Toast.makeText(context, "No se encontraron dispositivos", Toast.LENGTH_LONG).show();
        }
    }

    private void selectDeviceFromList(String[] bNames, String[] bMacs) {
        // The defaults match the item that is preselected at index 0, so pressing Conectar without
        // touching the list picks the first device.
        selectedMac = bMacs[0];
        selectedPrintName= bNames[0];
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setSingleChoiceItems(bNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                selectedMac=bMacs[arg1];
                selectedPrintName=bNames[arg1];
            }
        });

        dialog.setTitle("Select a Device");
        dialog.setCancelable(false);
        dialog.setIcon(android.R.drawable.ic_dialog_info);

        dialog.setPositiveButton("Conectar", (arg0, arg1) -> {
            arg0.dismiss();
            try {
                Toast.makeText(context, "Seleccionado " + selectedPrintName, Toast.LENGTH_LONG).show();
                // The saved MAC and name are cleared first. The model-picker path writes both back;
                // the other path writes back only the MAC.
                dataUtil.putSaveString("btMACDevice","");
                dataUtil.putSaveString("btNameDevice","");
                dataUtil.savePreferences();
                // Only the part of the label before the newline decides the path. For example,
                // "Star Micronics\n<address>" opens the model picker, and any other name saves the
                // address and prints at once.
                if(selectedPrintName.split("\n")[0].equals("Star Micronics")){
                    selectStarPrintDevice();
                } else{
                    dataUtil.putSaveString("btMACDevice",selectedMac);
                    dataUtil.savePreferences();
                    connectDevice(selectedPrintName,selectedMac);
                }
            } catch (Exception e) {
                Toast.makeText(context, "Error MMLA451", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        });

        // Buscar and Cancelar both just close the dialog and clear selectedMac. No new search is
        // started here.
        dialog.setNeutralButton("Buscar", (arg0, arg1) -> {
            arg0.dismiss();
            selectedMac="";
        });

        dialog.setNegativeButton("Cancelar", (arg0, arg1) -> {
            arg0.cancel();
            selectedMac = "";
        });

        dialog.show();
    }

    /**
     * OrderReceiptPrinter takes the port and paper width from the saved preferences, which is why
     * both callers save before calling this.
     */
    private void connectDevice(String selectedPrintName, String selectedMac) {
        OrderReceiptPrinter orderReceiptPrinter= new OrderReceiptPrinter(context);
        orderReceiptPrinter.sendOrderPrint();
    }

    private void selectStarPrintDevice(){
        // Index 0 is preselected, so the first model is the default if the user presses Conectar
        // without choosing.
        final String[] listPrintNames = {"SM-S230i","SM-T300i/T300"};
        selectedStarPrintName=listPrintNames[0];

        AlertDialog.Builder starPrintersDialog = new AlertDialog.Builder(context);

        starPrintersDialog.setSingleChoiceItems(listPrintNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                selectedStarPrintName=listPrintNames[arg1];
            }
        });

        starPrintersDialog.setTitle("Select a Device");
        starPrintersDialog.setCancelable(false);
        starPrintersDialog.setIcon(android.R.drawable.ic_dialog_info);

        starPrintersDialog.setPositiveButton("Conectar", (arg0, arg1) -> {
            arg0.dismiss();

            try {
                Toast.makeText(context, "Seleccionado " + selectedStarPrintName, Toast.LENGTH_LONG).show();
                // selectedMac still holds the device chosen in the first dialog. Its name was
                // cleared there, and here it is replaced by the model name.
                dataUtil.putSaveString("btMACDevice",selectedMac);
                dataUtil.putSaveString("btNameDevice",selectedStarPrintName);
                // SM-S230i stores a paper width of 384 and the other model stores 576. When
                // nothing is saved, OrderReceiptPrinter also falls back to 384.
                if( selectedStarPrintName.equals("SM-S230i")) {
                    dataUtil.putSaveInt("btPaperSize",384);
                }else{
                    dataUtil.putSaveInt("btPaperSize",576);
                }
                dataUtil.savePreferences();
                connectDevice(selectedStarPrintName,selectedMac);
            } catch (Exception ex) {
                Toast.makeText(context, "Error MMLA451", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        });

        starPrintersDialog.setNeutralButton("Buscar", (arg0, arg1) -> {
            arg0.dismiss();
            selectedMac="";
        });

        starPrintersDialog.setNegativeButton("Cancelar", (arg0, arg1) -> {
            arg0.cancel();
            selectedMac = "";
        });

        starPrintersDialog.show();
    }


    /**
     * Built without an explicit Looper, so the handler runs on the looper of the thread that
     * creates this object. A message with what 1 stores its obj as a byte array in cardData, codes
     * 2 to 5 are only logged, and any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler acthandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Log.e("+++Activity+++", "******0x01");
                BTPrinterConection.this.cardData = (byte[]) message.obj;
            } else if (message.what == 2) {
                Log.e("+++Activity+++", "MSRFAIL: [" + message.arg1 + "]: ");
            } else if (message.what == 3) {
                Log.e("+++Activity+++", "******EOT");
            } else if (message.what == 4) {
                Log.e("+++Activity+++", "******ETX");
            } else if (message.what == 5) {
                Log.e("+++Activity+++", "******NACK");
            }
        }

    };


}
