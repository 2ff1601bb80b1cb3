/*
 * Runs as an AsyncTask to ask the server whether the stored API key is still accepted and whether
 * the installed app version is allowed. doInBackground calls run. With an active network, run
 * reads the user code and the CONFIG_ID key from DataUtil, then runs two requests in turn:
 * "user/apikey" with VerifyApiKeyHandler and "user/salesversionmovil" with VerifyVersionHandler.
 * The handlers call setTotalRec, setProgress, setReceivedMessages and handleError on this task.
 * Those methods publish progress codes, and onProgressUpdate handles the codes on the UI thread,
 * where code "2" shows the error dialog built by handleError.
 */
package co.allalio.mventasg.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.ui.MyProgressDialog;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VerifyApiKey extends AsyncTask<String, String, String> {
    private String mensaje = "";
    private MyProgressDialog pDialog, initPDialog;
    private AlertDialog.Builder dialog;
    private ProgressDialog CancelDialog;
    private int receivedMessages;
    private boolean hasError = false;
    private ReceiverHTTP receiver;
    private String TAG = "VApiKey.java";
    private Context context;

    public VerifyApiKey(Context context) {
        this.context = context;
    }

    public void run() {
        receivedMessages = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        Log.d(TAG, "VApiKey run()");
        // Without a connected network no request is made. handleError only builds the dialog and
        // publishes code "2", so the alert appears through onProgressUpdate.
        if (networkInfo != null && networkInfo.isConnected()) {
            mensaje = "none";
            DataUtil dataUtil = new DataUtil(context);
            String userCode = dataUtil.getString("cod","0");
            String apiKey = dataUtil.getString("CONFIG_ID","0");
            // Both handlers get the same timestamp, formatted as year-month-day hour:minute:second
            // in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String nowDate = sdf.format(new Date());
            if (!isCancelled()) {
                Log.d(TAG, "Recibiendo Mensaje");
                VerifyApiKeyHandler handler = new VerifyApiKeyHandler();
                handler.setContext(context);
                handler.setUserId(userCode);
                handler.setNowDate(nowDate);
                handler.setListener2(this);
                // runSyncListener calls the receiver's run directly on this background thread
                // before the version handler is even set up. The key check is therefore started
                // first.
                runSyncListener(handler, "user/apikey",apiKey);

                //Comprueba para la version
                PackageInfo pinfo = null;
                try {
                    pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The installed versionName is the value VerifyVersionHandler compares with the
                // server's version string.
                String appVersion = pinfo.versionName;

                Log.d(TAG, "Recibiendo Mensaje");
                VerifyVersionHandler versionHandler = new VerifyVersionHandler();
                versionHandler.setContext(context);
                versionHandler.setUserId(userCode);
                versionHandler.setNowDate(nowDate);
                versionHandler.setAppVersion(appVersion);
                versionHandler.setListener2(this);
                runSyncListener(versionHandler, "user/salesversionmovil",apiKey);
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isCancelled()) {
            }

            if (CancelDialog != null && CancelDialog.isShowing()) {
                CancelDialog.dismiss();
            }
        } else {
            handleError("No se puede establecer conexión: ", "Por favor verifique su conexión");
            Log.e(TAG, "Error de conexión");
        }
    }

    /**
     * Builds a ReceiverHTTP for the given action against API_URL, attaches the key and the handler
     * that receives the callbacks, and runs it on the current thread.
     */
    private void runSyncListener(ReceiverHTTPListener listener, String action, String apiKey) {
        ReceiverHTTP recv = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, action);
        recv.setApiKey(apiKey);
        recv.setListener(listener);
        recv.run();
    }

    // Lo que hara el AsyncTask cuando es cancelado
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs on the UI thread after cancellation and shows the cancel dialog only if one has
        // been set.
        if (CancelDialog != null) {
            CancelDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Only code "2" acts here. Codes "0" (total) and "1" (progress), published by setTotalRec
        // and setProgress, carry a number but show nothing. The dialog is shown here because
        // onProgressUpdate runs on the UI thread, while handleError is reached from the background
        // thread.
        if (values.length > 0 && "2".equals(values[0]) && dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        run();
        return null;
    }

    public void setReceivedMessages(int cont) {
        this.receivedMessages = cont;
    }

    public void setTotalRec(int i) {
        // Sends the total as text after code "0". For example, setTotalRec(3) publishes ("0",
        // "3").
        publishProgress("0", "" + i);
    }

    public void setProgress(int i) {
        publishProgress("1", "" + i);
    }

    /**
     * Reached from the background request path, so it only records the error and prepares the
     * non-cancelable dialog. The dialog is displayed later, when onProgressUpdate receives code
     * "2".
     */
    public void handleError(String name, String message) {
        hasError = true;

        dialog = new AlertDialog.Builder(context);
        dialog.setMessage(name + " (\"" + message + "\")");
        dialog.setCancelable(false);

        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        publishProgress("2");
    }

}
