/*
 * Shrinks, rotates and re-saves a photo on disk, then uploads it, all in the background.
 * doInBackground hands the stored path and name to uploadFile. That method decodes the file with
 * 800 by 600 targets and turns it 90 degrees. It overwrites the same path as a JPEG at quality 60
 * and passes a stream of it to HttpFileUploader for API_URL + "/visits/photos". onPostExecute then
 * reports the uploader's response to the callback with code 1. It reports "1111" when no uploader
 * was ever created.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import co.allalio.mventasg.AllaLioSystem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AsyncTaskPendingExhibitionPhoto extends AsyncTask<String, String, String> {

    private String resultado = "1111";
    private Context context;
    private AsyncTaskCompleteListener<String> callback;
    private DataUtil dataUtil;
    private String photoPath;
    private String photoName;
    /**
     * Set only once the photo was rewritten; it stays null on a null path or any earlier
     * exception, which onPostExecute turns into "1111".
     */
    private HttpFileUploader htfu;

    public AsyncTaskPendingExhibitionPhoto(Context context, String photoPath, String photoName, AsyncTaskCompleteListener<String> callback) {
        this.photoPath = photoPath;
        this.photoName = photoName;
        this.context = context;
        this.callback = callback;
        this.dataUtil = new DataUtil(context);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... args) {

        uploadFile(photoPath, photoName);
        return null;
    }

    protected void onPostExecute(String unused) {

        if(htfu != null) {
            resultado = htfu.getResponse();
        } else {
            resultado = "1111";
        }

        callback.onTaskComplete(resultado, 1);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    public void uploadFile(String photoPath, String photoName) {
        try {
            // A null path skips all work, but the callback still fires with "1111".
            if (photoPath != null) {

                DataUtil dataUtil = new DataUtil(context);
                dataUtil.getString("cod", "");
                String apiKey = dataUtil.getString("CONFIG_ID", "");
                int destW = 800;
                int destH = 600;
                Bitmap resizedBitmap = PhotoUtil.decodeSampledBitmapFromFile(photoPath, destW, destH);
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // The 90 degree rotation swaps the dimensions, so an 800x600 bitmap comes out
                // 600x800; true enables filtering.
                Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                // Writes over the original file, so the full-size photo is replaced by the
                // rotated, recompressed one.
                FileOutputStream out = new FileOutputStream(photoPath);
                try {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                } finally {
                    // Closing in finally releases the file even if compress throws.
                    out.close();
                }
                FileInputStream fs = new FileInputStream(photoPath);
                htfu = new HttpFileUploader(AllaLioSystem.Constants.API_URL + "/visits/photos", photoName, context, apiKey);
                htfu.doStart(fs);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
