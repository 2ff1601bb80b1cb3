/*
 * Runs one slot's photo upload as an AsyncTask: a progress dialog before it, a shrink, name and
 * upload pass in the background, and afterwards a callback. That callback carries the slot back,
 * so the caller knows which of its four photos finished. The protected constructor turns the slot
 * into its preference key by its offset from firstSlot. This lets SendPhotoSurveyAsyncTask reuse
 * the flow with its own path, prefix, slot range and keys. That constructor leaves callback unset,
 * so subclasses replace complete.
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
 * Uploads one of an asset's four photos (slots 201 to 204) to API_URL + "assets/photos" as
 * A_<cod>_<yyyyMMdd_HHmmss>_<slot>.jpg, keeps that name under the slot's key (NEW_ONE_PHOTO_NAME
 * ... NEW_FOUR_PHOTO_NAME) and reports the slot to the callback. SendPhotoSurveyAsyncTask does
 * the same for a survey's photos.
 */
public class SendPhotoOneAsyncTask extends AsyncTask<String, String, String> {

    private ProgressDialog pDialog;
    private Context context;
    private String fileUriPathString;
    private AsyncTaskNewPhotoAssetsListener<String> callback;
    /**
     * Request code of the photo: it picks the preference key, ends the uploaded name and is
     * returned to the callback unchanged.
     */
    private int slot;
    private String path;
    private String prefix;
    private String photoNameKey;
    private HttpFileUploader htfu;

    /**
     * @param slot      request code of the photo, 201 to 204
     * @param photoType 0 in every call
     */
    public SendPhotoOneAsyncTask(Context context, String fileUriPathString, AsyncTaskNewPhotoAssetsListener<String> callback, int slot, int photoType) {
        this(context, fileUriPathString, slot, "assets/photos", "A_", 201, new String[]{
                AllaLioSystem.Constants.NEW_ONE_PHOTO_NAME, AllaLioSystem.Constants.NEW_TWO_PHOTO_NAME,
                AllaLioSystem.Constants.NEW_THREE_PHOTO_NAME, AllaLioSystem.Constants.NEW_FOUR_PHOTO_NAME});
        this.callback = callback;
    }

    protected SendPhotoOneAsyncTask(Context context, String fileUriPathString, int slot, String path, String prefix,
                                    int firstSlot, String[] slotKeys) {
        this.context = context;
        this.fileUriPathString = fileUriPathString;
        this.slot = slot;
        this.path = path;
        this.prefix = prefix;
        // Slot 203 with firstSlot 201 gives index 2, NEW_THREE_PHOTO_NAME, and survey slot 206
        // gives index 0. A slot below firstSlot, or more than three above it, throws
        // ArrayIndexOutOfBoundsException here, before the task runs.
        this.photoNameKey = slotKeys[slot - firstSlot];
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // A failure building or showing the dialog is printed and ignored, so the upload goes on
        // without it.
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
            // An unset cod falls back to 0, giving names that start A_0_.
            String userCode = dataUtil.getString("cod", "0");
            String apiKey = dataUtil.getString("CONFIG_ID", "");
            // Same shrinking as the other photo uploads: 800x600 sample, turned 90 degrees, JPEG 60
            // written over the taken photo.
            Bitmap decoded = PhotoUtil.decodeSampledBitmapFromFile(fileUriPathString, 800, 600);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(fileUriPathString);
            rotated.compress(Bitmap.CompressFormat.JPEG, 60, out);
            // Closing before the path is reopened below makes the upload read the complete
            // recompressed JPEG.
            out.close();

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // With cod 101 and slot 202 this builds A_101_<yyyyMMdd_HHmmss>_202.jpg.
            String photoName = prefix + userCode + "_" + timeStamp + "_" + slot + ".jpg";
            htfu = new HttpFileUploader(AllaLioSystem.Constants.API_URL + path, photoName, context, apiKey);
            htfu.doStart(new FileInputStream(fileUriPathString));
            // Stored only after doStart returns without an exception, and without looking at the
            // server's answer.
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
        // A task whose uploader was never built reports the failed-response constant, and the slot
        // is passed back as given.
        complete(htfu != null ? htfu.getResponse() : AllaLioSystem.Constants.ALLALIO_SERVER_RESPONSE_FAILED, slot);
    }

    protected void complete(String result, int slot) {
        callback.onTaskNewOnePhotoComplete(result, slot);
    }
}
