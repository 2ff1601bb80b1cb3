/*
 * Stand-in for the Woosim Bluetooth receipt printer SDK (a vendor jar that no registry serves).
 * It is not the vendor's code: a plain device stand-in written from the app's calls. It connects
 * to a paired device over an RFCOMM BluetoothSocket (Robolectric shadows the Bluetooth classes),
 * buffers what saveSpool/controlCommand are given and writes it to the socket on printSpool, so a
 * run can read the printed receipt from the socket's output stream (ShadowBluetoothSocket).
 * Font size and emphasis arguments are accepted; the text is sent as plain bytes.
 */
package com.woosim.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class WoosimPrinter {

    /** Serial Port Profile, the service printers of this kind offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final ByteArrayOutputStream spool = new ByteArrayOutputStream();
    private BluetoothSocket socket;
    private Handler handler;

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns 1 connected, -2 not connected, -5 device not paired, -6 already connected,
     * -8 Bluetooth off.
     */
    public int BTConnection(String address, boolean secure) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return -8;
        }
        if (socket != null && socket.isConnected()) {
            return -6;
        }
        BluetoothDevice device = null;
        for (BluetoothDevice bonded : adapter.getBondedDevices()) {
            if (bonded.getAddress().equalsIgnoreCase(address)) {
                device = bonded;
            }
        }
        if (device == null) {
            return -5;
        }
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            return 1;
        } catch (IOException e) {
            socket = null;
            return -2;
        }
    }

    public void controlCommand(byte[] command, int length) {
        spool.write(command, 0, length);
    }

    public void saveSpool(String encoding, String text, int fontSize, boolean emphasis) {
        try {
            byte[] bytes = text.getBytes(encoding);
            spool.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(encoding, e);
        }
    }

    /** Sends the spool; with deleteSpool the spool is emptied afterwards. -2 when not connected. */
    public int printSpool(boolean deleteSpool) {
        if (socket == null || !socket.isConnected()) {
            return -2;
        }
        try {
            socket.getOutputStream().write(spool.toByteArray());
            socket.getOutputStream().flush();
        } catch (IOException e) {
            return -2;
        }
        if (deleteSpool) {
            spool.reset();
        }
        return 1;
    }

    public void closeConnection() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }
}
