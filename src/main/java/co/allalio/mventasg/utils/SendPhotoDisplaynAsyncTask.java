/*
 * Uploads one photo to the visits/photos endpoint behind a non-cancelable progress dialog. On the
 * background thread, uploadFile reads the CONFIG_ID user id through DataUtil, downsamples the
 * image toward 800 by 600, and rotates it 90 degrees. It then overwrites the source file as PNG
 * and streams it through HttpFileUploader. onPostExecute passes the uploader's response, or "1111"
 * when it was never built, to the callback with code 104, and the local file is kept.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendPhotoDisplaynAsyncTask extends AsyncTask<String, String, String> {

    /**
     * Sentinel handed to the callback when the upload never reached the uploader.
     */
    private String resultado = "1111";
    private ProgressDialog pDialog;
    private String fileUriPathString;
    private Context context;
    private AsyncTaskCompleteListener<String> callback;
    /**
     * Set on the background thread and read in onPostExecute; stays null when uploadFile fails
     * before creating it.
     */
    private HttpFileUploader htfu;
    private String takenPhotoName;

    public SendPhotoDisplaynAsyncTask(Context context, String fileUriPathString, String takenPhotoName, AsyncTaskCompleteListener<String> callback) {
        this.context = context;
        this.fileUriPathString = fileUriPathString;
        this.callback = callback;
        this.takenPhotoName = takenPhotoName;
    }

    protected void onPreExecute() {
        super.onPreExecute();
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
        // onPostExecute ignores the return value and reads htfu.
        uploadFile(fileUriPathString);
        return null;
    }

    protected void onPostExecute(String result) {
        if (pDialog != null) {
            try {
                pDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (htfu != null)
            resultado = htfu.getResponse();
        else
            resultado = "1111";

        // Code 104 is also passed by SendPhotoCollectionAsyncTask, so a listener shared by both
        // cannot tell them apart by code alone.
        callback.onTaskComplete(resultado, 104);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload a file to the file server
     *
     * @param selectedImagePath file path of the image to be loaded into server
     */
    public void uploadFile(String selectedImagePath) {
        try {
            DataUtil dataUtil = new DataUtil(context);
            String userId = dataUtil.getString("CONFIG_ID", "");
            Bitmap decodedSampleBitmap = PhotoUtil.decodeSampledBitmapFromFile(selectedImagePath, 800, 600);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(decodedSampleBitmap, 0, 0, decodedSampleBitmap.getWidth(), decodedSampleBitmap.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(selectedImagePath);
            // The finally closes the stream even if compress throws; PNG is lossless, so the
            // quality value 60 has no effect.
            try {
                rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
            } finally {
                out.close();
            }
            FileInputStream fstrmOriginalPhotoReduced = new FileInputStream(selectedImagePath);
            String url = AllaLioSystem.Constants.API_URL + "visits/photos";
            htfu = new HttpFileUploader(url, takenPhotoName, context, userId);
            htfu.doStart(fstrmOriginalPhotoReduced);
        } catch (FileNotFoundException e) {
            // Failures are printed and leave htfu null when they happen before the uploader is
            // built.
            e.printStackTrace();
            Log.e("ERROR", e.getMessage());
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
