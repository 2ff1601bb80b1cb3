/*
 * Static helpers that drive an Epson ePOS2 Printer. createReceiptData only queues commands in the
 * printer's buffer, and printData later connects through connectPrinter, checks status and sends
 * that buffer, so the two must run in that order. The only shared setting is App.epsonTarget,
 * which connectPrinter reads as the connection target. After a successful send the connection
 * stays open until finalizeObject disconnects it and clears the buffer. The status helpers turn a
 * PrinterStatusInfo into warning toasts, a printable yes or no, or error text built from string
 * resources.
 */
package co.allalio.mventasg.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;

public class PrinterUtil {


    /**
     * Nothing reaches the printer here: text is aligned left, fed one line, added and cut with
     * feed. With isClient true a second copy of the same text is queued after a two-line feed and
     * cut again, giving two separate cut slips. Returns false with a toast naming the failing
     * step, or true once all commands are queued.
     */
    public static boolean createReceiptData(String cadena, Printer mPrinter, Context context, boolean isClient) {
        // Updated before each call so that, if a later step throws, the toast reads like "addCut -
        // <exception>" and names the step that failed.
        String method = "";

        if (mPrinter == null) {
            Toast.makeText(context, "createReceiptData mPrinter null", Toast.LENGTH_LONG).show();
            return false;
        }

        try {
            method = "addTextAlign";
            mPrinter.addTextAlign(Printer.ALIGN_LEFT);

            method = "addFeedLine";
            mPrinter.addFeedLine(1);

            method = "addText";
            mPrinter.addText(cadena);

            method = "addCut";
            mPrinter.addCut(Printer.CUT_FEED);
            if (isClient) {
                method = "addFeedLine";
                mPrinter.addFeedLine(2);

                method = "addText";
                mPrinter.addText(cadena);

                method = "addCut";
                mPrinter.addCut(Printer.CUT_FEED);
            }

        } catch (Exception e) {
            Toast.makeText(context, method + " - " + e, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Disconnects first. If disconnect throws an Epos2Exception, it is rethrown unchecked and the
     * buffer clear and listener removal below do not run.
     */
    public static void finalizeObject(Printer mPrinter) {

        if (mPrinter == null) {
            return;
        }

        try {
            mPrinter.disconnect();
        } catch (Epos2Exception e) {

            throw new RuntimeException(e);
        }

        mPrinter.clearCommandBuffer();

        mPrinter.setReceiveEventListener(null);
    }

    /**
     * Needs commands already queued by createReceiptData. Each failure returns false: a null
     * printer or a bad status shows a toast, while a failed connect only logs inside
     * connectPrinter. After a successful connect, any failure disconnects and ignores disconnect
     * errors.
     */
    public static boolean printData(Printer mPrinter, Context context) {
        if (mPrinter == null) {
            Toast.makeText(context, "printData mPrinter null", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!connectPrinter(mPrinter, context)) {
            return false;
        }

        // Status is read only after the connection and transaction are open.
        PrinterStatusInfo status = mPrinter.getStatus();

        // Warnings such as paper near its end or low battery are only shown and never stop the
        // print.
        dispPrinterWarnings(status, context);

        // Only a lost connection or an offline printer blocks sending here.
        if (!isPrintable(status)) {
            Toast.makeText(context, "error: " + status.getErrorStatus(), Toast.LENGTH_LONG).show();
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
                // Do nothing
            }
            return false;
        }

        try {
            mPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            Toast.makeText(context, "sendData: " + e, Toast.LENGTH_LONG).show();
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
                // Do nothing
            }
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the connection to App.epsonTarget is open and a transaction has
     * begun. A null or empty target fails before any connect attempt. If beginTransaction fails,
     * the connection is closed again and false is returned whether or not that disconnect
     * succeeds.
     */
    public static boolean connectPrinter(Printer mPrinter,Context context) {
        boolean isBeginTransaction = false;

        if (mPrinter == null) {
            Log.d("PrinterUtil", "connectPrinter mPrinter null");
            return false;
        }
        if(App.epsonTarget==null || App.epsonTarget.equals("")){
            Log.d("PrinterUtil", "Impresora no conectada");
            return false;
        }

        try {
            mPrinter.connect(App.epsonTarget, Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            Log.d("PrinterUtil", "connect");
            return false;
        }

        try {
            mPrinter.beginTransaction();
            isBeginTransaction = true;
        } catch (Exception e) {
            Log.d("PrinterUtil", "beginTransaction");
        }

        if (isBeginTransaction == false) {
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception e) {
                return false;
            }
            return false;
        }

        return true;
    }

    /**
     * Messages are joined with no separator, so paper near its end plus a low battery gives one
     * toast holding both sentences. No toast appears when neither applies.
     */
    public static void dispPrinterWarnings(PrinterStatusInfo status, Context context) {
        String warningsMsg = "";

        if (status == null) {
            return;
        }

        if (status.getPaper() == Printer.PAPER_NEAR_END) {
            warningsMsg += "Rollo de papel está próximo a finalizar.";
        }

        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_1) {
            warningsMsg += "Nivel de bateria de la impresora es bajo.";
        }

        if (!warningsMsg.equalsIgnoreCase("")) {
            Toast.makeText(context, warningsMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null status counts as not printable, and so does a status that shows no connection or the
     * printer offline.
     */
    public static boolean isPrintable(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }

        if (status.getConnection() == Printer.FALSE) {
            return false;
        } else if (status.getOnline() == Printer.FALSE) {
            return false;
        }

        return true;
    }

    /**
     * Appends the text for every matching condition in a fixed order and returns an empty string
     * when none match. The status is dereferenced directly, so it must not be null. Mechanical and
     * autocutter errors add the same two messages. The overheat and wrong-paper details are
     * checked only when the error status is AUTORECOVER_ERR.
     */
    public static String makeErrorMessage(PrinterStatusInfo status, Context context) {
        String msg = "";

        if (status.getOnline() == Printer.FALSE) {
            msg += "Impresora está desconectada.\n";
        }
        if (status.getConnection() == Printer.FALSE) {
            msg += context.getString(R.string.handlingmsg_err_no_response);
        }
        if (status.getCoverOpen() == Printer.TRUE) {
            msg += context.getString(R.string.handlingmsg_err_cover_open);
        }
        if (status.getPaper() == Printer.PAPER_EMPTY) {
            msg += context.getString(R.string.handlingmsg_err_receipt_end);
        }
        if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == Printer.SWITCH_ON) {
            msg += context.getString(R.string.handlingmsg_err_paper_feed);
        }
        if (status.getErrorStatus() == Printer.MECHANICAL_ERR || status.getErrorStatus() == Printer.AUTOCUTTER_ERR) {
            msg += context.getString(R.string.handlingmsg_err_autocutter);
            msg += context.getString(R.string.handlingmsg_err_need_recover);
        }
        if (status.getErrorStatus() == Printer.UNRECOVER_ERR) {
            msg += context.getString(R.string.handlingmsg_err_unrecover);
        }
        if (status.getErrorStatus() == Printer.AUTORECOVER_ERR) {
            if (status.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {
                msg += context.getString(R.string.handlingmsg_err_overheat);
                msg += context.getString(R.string.handlingmsg_err_head);
            }
            if (status.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {
                msg += context.getString(R.string.handlingmsg_err_overheat);
                msg += context.getString(R.string.handlingmsg_err_motor);
            }
            if (status.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {
                msg += context.getString(R.string.handlingmsg_err_overheat);
                msg += context.getString(R.string.handlingmsg_err_battery);
            }
            if (status.getAutoRecoverError() == Printer.WRONG_PAPER) {
                msg += context.getString(R.string.handlingmsg_err_wrong_paper);
            }
        }
        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {
            msg += context.getString(R.string.handlingmsg_err_battery_real_end);
        }

        return msg;
    }
}
