/*
 * Uploads a delivery photo from a temporary file and reports the server's reply. uploadFile
 * decodes the image with 800 by 600 targets and gives up if decoding yields null. Otherwise it
 * rotates the image 90 degrees and overwrites the file as a JPEG at quality 60. It names the
 * upload from the stored username and the current time, starts an HttpFileUploader against the
 * delivery photos path, and saves that name under "ENTREGA_NOMBRE_FOTO". onPostExecute takes the
 * uploader's response, or "1111" when none was created. It then deletes the temporary file and
 * calls back with code 101. The htfu field is written on the background thread and read on the UI
 * thread.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AsyncTaskSendPhotoDelivery extends AsyncTask<String, String, String> {

    private String resultado = "1111";
    private ProgressDialog pDialog;
    private Context context;
    /**
     * Path of the temporary photo; it is rewritten during upload and deleted in onPostExecute.
     */
    private String fileUriPathString;
    private AsyncTaskCompleteListener<String> callback;
    /**
     * Stays null when decoding fails or an exception hits before it is built, giving the "1111"
     * result.
     */
    private HttpFileUploader htfu;

    public AsyncTaskSendPhotoDelivery(Context context, String fileUriPathString, AsyncTaskCompleteListener<String> callback) {
        this.context = context;
        this.fileUriPathString = fileUriPathString;
        this.callback = callback;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... args) {

        uploadFile(fileUriPathString);

        return null;
    }

    protected void onPostExecute(String unused) {

        if(htfu != null) {
            resultado = htfu.getResponse();
        } else {
            resultado = "1111";
        }

        //borrar foto temporal
        try {
            // Deletion runs on both the success and failure paths, before the callback.
            File file = new File(fileUriPathString);
            if (file.delete()) {
                Log.d("EFNAsyncTask.java", "Exito borrando foto temporal");
            } else {
                Log.e("EFNAsyncTask.java", "Error borrando foto temporal" );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Code 101 tells a shared listener this result came from the delivery photo upload.
        callback.onTaskComplete(resultado, 101);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    public void uploadFile(String photoPath) {
        try {

                DataUtil dataUtil = new DataUtil(context);
                String username = dataUtil.getString("USERNAME", "");
                String apiKey = dataUtil.getString("CONFIG_ID", "");
                int destW = 800;
                int destH = 600;
                Bitmap resizedBitmap = PhotoUtil.decodeSampledBitmapFromFile(photoPath, destW, destH);
                // Returning here leaves htfu null and the file untouched, so onPostExecute reports
                // "1111" and still deletes the file.
                if (resizedBitmap == null) {
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Rotating by 90 degrees swaps width and height, for example 800x600 becomes
                // 600x800.
                Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                FileOutputStream out = new FileOutputStream(photoPath);
                try {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                } finally {
                    out.close();
                }
                FileInputStream fs = new FileInputStream(photoPath);

                // The name is built from the username and the second the upload starts, as
                // USERNAME_yyyyMMdd_HHmmss.jpg.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                Date date = new Date();
                String timeStamp = timeStampFormat.format(date);

                String photoName = username + "_"+timeStamp+".jpg";

                htfu = new HttpFileUploader(AllaLioSystem.Constants.API_URL+"distribution/delivery/photos", photoName, context, apiKey);
                htfu.doStart(fs);
                try {
                    // Stored only after doStart returns; a failure here is logged and does not
                    // change resultado.
                    dataUtil.putSaveString("ENTREGA_NOMBRE_FOTO",photoName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } catch (FileNotFoundException e) {
            // Only FileNotFoundException and IOException are caught in this method.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
