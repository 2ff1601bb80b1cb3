/*
 * Uploads a pending photo the way the other upload tasks do, but writes it back as PNG, lets the
 * caller choose the endpoint path, and handles having no connection. When offline, uploadFile
 * hands the rewritten file and its name to MvUtil.savePicture instead of sending it. After an
 * upload, onPostExecute reads the "error" field of the JSON reply to decide whether PictureDAO
 * marks the photo as sent and whether the local file is removed. It then reports code 104.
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
import co.allalio.mventasg.database.PictureDAO;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendPhotoCollectionAsyncTask extends AsyncTask<String, String, String> {

    private static String TAG = "SendPendingPhoto.java";
    private String resultado = "1111";
    private ProgressDialog pDialog;
    private String fileUriPathString;
    private Context context;
    private AsyncTaskCompleteListener<String> callback;
    private HttpFileUploader htfu;
    private String takenPhotoName;
    /**
     * Endpoint path appended to API_URL; an empty string selects accounting/photos.
     */
    private String url;

    public SendPhotoCollectionAsyncTask(Context context, String fileUriPathString, String takenPhotoName, AsyncTaskCompleteListener<String> callback, String url) {
        this.context = context;
        this.fileUriPathString = fileUriPathString;
        this.callback = callback;
        this.takenPhotoName = takenPhotoName;
        this.url = url;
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
        if (pDialog != null) {
            try {
                pDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // htfu is set only on the online branch. An offline save or an exception therefore skips
        // the state update and the delete, and the callback receives "1111". So does a reply whose
        // "error" is "true" or that is not JSON: the photo stays pending with its file.
        if (htfu != null) {
            resultado = htfu.getResponse();
            boolean sent = false;
            try {
                // A reply of {"error":"false"} gives sent = true. "True" in any letter case gives
                // false, and a missing "error" key throws and leaves it false.
                sent = !new JSONObject(resultado).getString("error").equalsIgnoreCase("True");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PictureDAO pictureDAO = new PictureDAO(context);
            // updateState receives the photo name and runs only for a confirmed send.
            if (sent) pictureDAO.updateState(takenPhotoName);

            try {
                File fileToDelete = new File(fileUriPathString);
                // Only paths containing "AllaLio" are deleted after upload; any other path is
                // left on disk.
                if(sent && fileUriPathString.indexOf("AllaLio") != -1){
                    if(fileToDelete.delete()){
                        Log.d(TAG,"Exito borrando foto temporal");
                    }else{
                        Log.e(TAG,"Error borrando foto temporal");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else
            resultado = "1111";

        // Code 104 reaches the listener on every path, including offline saves and failures.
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

            dataUtil.getString("cod", "");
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

            MvUtil mvUtil = new MvUtil(context);

            // Online, the reduced file is uploaded; offline, it is passed to savePicture and htfu
            // stays null.
            if (mvUtil.isInternetAvailable()) {
                // Set your server page url (and the file title/description)
                String urlTarget = AllaLioSystem.Constants.API_URL + (url.equalsIgnoreCase("") ? "accounting/photos" : url);
                htfu = new HttpFileUploader(urlTarget, takenPhotoName, context, userId);
                htfu.doStart(fstrmOriginalPhotoReduced);
            } else {
                // Closed here because nothing reads this stream on the offline branch.
                fstrmOriginalPhotoReduced.close();
                mvUtil.savePicture(selectedImagePath, takenPhotoName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

}
