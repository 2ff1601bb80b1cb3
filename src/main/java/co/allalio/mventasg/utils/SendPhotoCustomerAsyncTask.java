/*
 * Uploads a photo whose full path and bare file name are given separately, then deletes the local
 * file. uploadFile downsamples the image toward 800 by 600, rotates it 90 degrees, and rewrites
 * the file as JPEG at quality 60. It sends the file to the API base URL, naming it
 * localOnlyFileName and using userIdRegistro as the user id. onPostExecute deletes the file
 * whatever the outcome and reports code 200.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SendPhotoCustomerAsyncTask extends AsyncTask<String, String, String> {

    private String resultado = "1111";
    private ProgressDialog pDialog;
    /**
     * The full path is used for reading, rewriting and deleting; localOnlyFileName is the name
     * handed to the uploader.
     */
    private String localFullFileName;
    private String localOnlyFileName;
    private String codigoClienteSeleccionado;
    private String userIdRegistro;
    private Context context;
    private AsyncTaskCompleteListener<String> callback;
    private HttpFileUploader htfu;
    private String userCode;

    public SendPhotoCustomerAsyncTask(Context context, String localFullFileName, String localOnlyFileName, AsyncTaskCompleteListener<String> callback, String codigoClienteSeleccionado, String userIdRegistro, String userCode) {
        this.context = context;
        this.localFullFileName = localFullFileName;
        this.localOnlyFileName = localOnlyFileName;
        this.callback = callback;
        this.codigoClienteSeleccionado = codigoClienteSeleccionado;
        this.userIdRegistro = userIdRegistro;
        this.userCode = userCode;
    }

    /**
     * Dialog setup here has no try block, so an exception while building or showing it propagates
     * out.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.enviando_foto));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        uploadFile();
        return null;
    }

    protected void onPostExecute(String result) {
        if (pDialog != null)
            pDialog.cancel();

        if (htfu != null)
            resultado = htfu.getResponse();
        else
            resultado = "1111";

        // The delete runs after both success and failure, including when htfu is null, so the
        // local file is gone even when nothing was uploaded.
        try {
            File fileToDelete = new File(localFullFileName);
            if(fileToDelete.delete())
                Log.d("SendPhotoCustomerAsyncTask.java","Exito borrando foto temporal");
            else
                Log.e("SendPhotoCustomerAsyncTask.java","Error borrando foto temporal");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Code 200 is reported for every outcome; resultado carries either the response or "1111".
        callback.onTaskComplete(resultado, 200);
    }

    /**
     * After a cancel, onPostExecute does not run, so neither the delete nor the callback happens.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        pDialog.dismiss();
    }

    /**
     * Upload a file to the file server
     */
    public void uploadFile() {
        try {
            Log.d("SendPhotoVisitAsyncTask.java", "uploadFile" +
                    " - localFullFileName: " + localFullFileName +
                    " - localOnlyFileName: " + localOnlyFileName);


            Bitmap decodedSampleBitmap = PhotoUtil.decodeSampledBitmapFromFile(localFullFileName, 800, 600);

            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(decodedSampleBitmap, 0, 0, decodedSampleBitmap.getWidth(), decodedSampleBitmap.getHeight(), matrix, true);


            FileOutputStream out = new FileOutputStream(localFullFileName);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.close();
            FileInputStream fstrmOriginalPhotoReduced = new FileInputStream(localFullFileName);

            // Set your server page url (and the file title/description)
            String urlTarget = AllaLioSystem.Constants.API_URL;
            // Posts to API_URL itself with no endpoint path appended.
            htfu = new HttpFileUploader(urlTarget, localOnlyFileName, context, userIdRegistro);
            htfu.doStart(fstrmOriginalPhotoReduced);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            // Any other exception is printed; if it occurs before the uploader is built, the
            // callback gets "1111".
            e.printStackTrace();
        }
    }

}
