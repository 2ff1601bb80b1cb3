/*
 * Runs one document-photo upload as an AsyncTask. onPreExecute shows a progress dialog that cannot
 * be cancelled. doInBackground shrinks the file in place, names it, posts it and stores the name.
 * onPostExecute closes the dialog and passes the server response to complete. The protected
 * constructor used by the RUT, IDC and OTS subclasses leaves callback null, so each subclass must
 * override complete.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uploads the photo of a new customer's identity document (CC) to API_URL + "newcustomer/photos"
 * as NC_CC_<USERNAME>_<yyyyMMdd_HHmmss>.jpg, keeps that name in NEWC_CC_NOMBRE_FOTO for the
 * customer's record, and reports to the callback with code 600. The RUT, IDC and OTS document
 * tasks extend it with their own kind, key, code and callback.
 */
public class SendPhotoNewCCCAsyncTask extends AsyncTask<String, String, String> {

    /**
     * Starts as the failed-response constant and is overwritten in onPostExecute before being
     * passed to complete.
     */
    private String resultado = AllaLioSystem.Constants.ALLALIO_SERVER_RESPONSE_FAILED;
    private ProgressDialog pDialog;
    private Context context;
    private String fileUriPathString;
    /**
     * kind goes into the uploaded name right after NC_, and photoNameKey is the preference key
     * that receives that name.
     */
    private String kind;
    private String photoNameKey;
    private AsyncTaskNewCustoCCListener<String> callback;
    /**
     * Stays null if doInBackground throws before creating it, and onPostExecute treats null as a
     * failed upload.
     */
    private HttpFileUploader htfu;

    public SendPhotoNewCCCAsyncTask(Context context, String fileUriPathString, AsyncTaskNewCustoCCListener<String> callback) {
        this(context, fileUriPathString, "CC", AllaLioSystem.Constants.NEWC_CC_NOMBRE_FOTO);
        this.callback = callback;
    }

    protected SendPhotoNewCCCAsyncTask(Context context, String fileUriPathString, String kind, String photoNameKey) {
        this.context = context;
        this.fileUriPathString = fileUriPathString;
        this.kind = kind;
        this.photoNameKey = photoNameKey;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // If building or showing the dialog throws, the error is printed and the upload still runs
        // without a dialog.
        try {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.enviando_foto));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            DataUtil dataUtil = new DataUtil(context);
            String username = dataUtil.getString("USERNAME", "");
            String apiKey = dataUtil.getString("CONFIG_ID", "");
            // Same shrinking as the other photo uploads: 800x600 sample, turned 90 degrees, JPEG 60
            // written over the taken photo.
            Bitmap decoded = PhotoUtil.decodeSampledBitmapFromFile(fileUriPathString, 800, 600);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Rotating by 90 degrees swaps the sides, so a bitmap W wide and H tall comes out H
            // wide and W tall.
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(fileUriPathString);
            rotated.compress(Bitmap.CompressFormat.JPEG, 60, out);
            // The stream is closed before the same path is reopened below, so the upload reads the
            // finished, recompressed JPEG.
            out.close();

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // With kind CC and USERNAME u7 this gives NC_CC_u7_<stamp>.jpg, and an unset USERNAME
            // gives NC_CC__<stamp>.jpg.
            String photoName = "NC_" + kind + "_" + username + "_" + timeStamp + ".jpg";
            htfu = new HttpFileUploader(AllaLioSystem.Constants.API_URL + "newcustomer/photos", photoName, context, apiKey);
            htfu.doStart(new FileInputStream(fileUriPathString));
            // Saved once doStart returns, whatever the server answered. An exception during the
            // upload skips this and leaves the key as it was.
            dataUtil.putSaveString(photoNameKey, photoName);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(String unused) {
        if (pDialog != null) {
            try {
                pDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The response is passed on whenever the uploader was built, even if an exception came
        // afterwards.
        resultado = htfu != null ? htfu.getResponse() : AllaLioSystem.Constants.ALLALIO_SERVER_RESPONSE_FAILED;
        complete(resultado);
    }

    protected void complete(String result) {
        callback.onTaskNewCustoCCComplete(result, 600);
    }
}
