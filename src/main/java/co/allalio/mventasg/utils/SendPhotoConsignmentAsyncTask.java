/*
 * Runs a single-photo upload: a progress dialog on the UI thread, then on the background thread a
 * downsample toward 800 by 600 and a 90-degree rotation. The rotated image is rewritten in place
 * as JPEG at quality 60 and streamed to accounting/photos through HttpFileUploader. The uploader's
 * response, or "1111" when it was never built, reaches the callback with code 103.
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendPhotoConsignmentAsyncTask extends AsyncTask<String, String, String> {

    /**
     * Sentinel handed to the callback when the upload never reached the uploader.
     */
    private String resultado = "1111";
    private ProgressDialog pDialog;
    private String fileUriPathString;
    private Context context;
    private AsyncTaskCompleteListener<String> callback;
    /**
     * Set on the background thread and read in onPostExecute; null means uploadFile failed before
     * creating it.
     */
    private HttpFileUploader htfu;
    private String takenPhotoName;

    public SendPhotoConsignmentAsyncTask(Context context, String fileUriPathString, String takenPhotoName, AsyncTaskCompleteListener<String> callback) {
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

        uploadFile(fileUriPathString);

        return null;
    }

    protected void onPostExecute(String result) {
        if (pDialog != null){
            try {
                pDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (htfu != null){
            resultado = htfu.getResponse();
        }

        else
            resultado = "1111";

        // Code 103 is passed whether the upload succeeded or not; the listener must read resultado
        // to tell them apart.
        callback.onTaskComplete(resultado, 103);
    }

    /**
     * When the task is cancelled, onPostExecute does not run, so the callback is not invoked.
     */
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

            dataUtil.getString("cod", "");
            String userId = dataUtil.getString("CONFIG_ID", "");

            Bitmap decodedSampleBitmap = PhotoUtil.decodeSampledBitmapFromFile(selectedImagePath, 800, 600);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(decodedSampleBitmap, 0, 0, decodedSampleBitmap.getWidth(), decodedSampleBitmap.getHeight(), matrix, true);
            // Opening the output truncates the source before compress writes, so the file on disk
            // ends up as the reduced, rotated JPEG.
            FileOutputStream out = new FileOutputStream(selectedImagePath);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.close();
            FileInputStream fstrmOriginalPhotoReduced = new FileInputStream(selectedImagePath);

            String url = AllaLioSystem.Constants.API_URL + "accounting/photos";
            htfu = new HttpFileUploader(url, takenPhotoName, context, userId);
            htfu.doStart(fstrmOriginalPhotoReduced);
        } catch (FileNotFoundException e) {
            // Catches only print; a failure before the uploader is built leaves htfu null and
            // yields "1111".
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
