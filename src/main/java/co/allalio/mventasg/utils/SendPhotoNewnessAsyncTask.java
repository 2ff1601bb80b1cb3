package co.allalio.mventasg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import co.allalio.mventasg.AllaLioSystem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads a newness photo, under the name the screen gave it, to API_URL +
 * "newness_reports/photos", then reports to the callback with code 300. The new-customer and
 * viatic photo tasks extend it with their own path and code.
 */
public class SendPhotoNewnessAsyncTask extends AsyncTask<String, String, String> {

    private Context context;
    private String fileUriPathString;
    private String takenPhotoName;
    private AsyncTaskCompleteListener<String> callback;
    private String path;
    private int code;
    private HttpFileUploader htfu;

    public SendPhotoNewnessAsyncTask(Context context, String fileUriPathString, String takenPhotoName, AsyncTaskCompleteListener<String> callback) {
        this(context, fileUriPathString, takenPhotoName, callback, "newness_reports/photos", 300);
    }

    protected SendPhotoNewnessAsyncTask(Context context, String fileUriPathString, String takenPhotoName,
                                        AsyncTaskCompleteListener<String> callback, String path, int code) {
        this.context = context;
        this.fileUriPathString = fileUriPathString;
        this.takenPhotoName = takenPhotoName;
        this.callback = callback;
        this.path = path;
        this.code = code;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String apiKey = new DataUtil(context).getString("CONFIG_ID", "");
            // Same shrinking as the other photo uploads: 800x600 sample, turned 90 degrees, JPEG 60
            // written over the taken photo.
            Bitmap decoded = PhotoUtil.decodeSampledBitmapFromFile(fileUriPathString, 800, 600);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(fileUriPathString);
            rotated.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.close();

            htfu = new HttpFileUploader(AllaLioSystem.Constants.API_URL + path, takenPhotoName, context, apiKey);
            htfu.doStart(new FileInputStream(fileUriPathString));
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(String unused) {
        callback.onTaskComplete(htfu != null ? htfu.getResponse() : AllaLioSystem.Constants.ALLALIO_SERVER_RESPONSE_FAILED, code);
    }
}
