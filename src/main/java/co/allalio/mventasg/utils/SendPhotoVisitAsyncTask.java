/*
 * Uploads a visit photo in the background and reports the server's reply. The photo is decoded at
 * a reduced size toward 800x600, rotated 90 degrees, written back over the same file as JPEG at
 * quality 60, then streamed to HttpFileUploader together with the stored CONFIG_ID. While this
 * runs, a non-cancelable progress dialog is shown. Afterwards, on the UI thread, the task reads
 * the uploader's response, deletes the local file and passes the result to the callback.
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

public class SendPhotoVisitAsyncTask extends AsyncTask<String, String, String> {

    private ProgressDialog pDialog;
    /**
     * Fallback result: it is kept when no uploader was ever created.
     */
    private String resultado = "1111";
    /**
     * Set by uploadFile on the worker thread and read later in onPostExecute; it stays null if any
     * step before its construction throws.
     */
    private HttpFileUploader htfu;
    private Context context;
    private String localOnlyFileName, localFullFileName;
    private DataUtil dataUtil;
    private AsyncTaskCompleteListener<String> callback;

    public SendPhotoVisitAsyncTask(Context context, String localFullFileName, String localOnlyFileName, AsyncTaskCompleteListener<String> _callback) {
        this.context = context;
        this.localFullFileName = localFullFileName;
        this.localOnlyFileName = localOnlyFileName;
        this.callback = _callback;

        dataUtil = new DataUtil(this.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.enviando_foto));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * The args are ignored, and the returned value is unused; the outcome travels through htfu
     * instead.
     */
    @Override
    protected String doInBackground(String... args) {

        // making a request to url and getting response
        uploadFile();

        return null;
    }

    protected void onPostExecute(String s) {

        if (pDialog != null) {
            pDialog.cancel();
        }

        // A null uploader means decoding, rewriting or opening the file failed, so the callback
        // receives "1111".
        if(htfu != null){
            resultado = htfu.getResponse();
        }else{
            resultado = "1111";
        }

        try {

            // deleting temp photo
            File file = new File(localFullFileName);
            // The photo is deleted whatever the upload outcome, so a retry needs the caller to
            // supply the file again.
            if(file.delete()){
                Log.d("EFVAsyncTask.java","Exito borrando foto temporal");
            }else{
                Log.e("EFVAsyncTask.java","Error borrando foto temporal");
            }
        }catch (Exception e){e.printStackTrace();}

        // The progress value is always 100, whether the upload succeeded or not.
        callback.onTaskComplete(resultado,100);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        pDialog.dismiss();
    }

    public void uploadFile() {

        try {

            String id_config = dataUtil.getString("CONFIG_ID","");

            // compress photo
            Bitmap bitmapOriginal = PhotoUtil.decodeSampledBitmapFromFile(localFullFileName,800,600);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapOriginal, 0, 0, bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), matrix, true);

            // The file is overwritten so that the uploader reads the compressed, rotated version.
            FileOutputStream myOutPut = new FileOutputStream(localFullFileName);

            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, myOutPut);
            myOutPut.close();

            FileInputStream fis = new FileInputStream(localFullFileName);

            htfu = new HttpFileUploader( AllaLioSystem.Constants.API_URL + "/visits/photos", localOnlyFileName,
                    context, id_config
            );

            htfu.doStart(fis);

            // guardar variable nombre archivo
            try{
                // The name is saved only if doStart returned without throwing.
                dataUtil.putSaveString("visitanombrefoto",localOnlyFileName);
            }catch (Exception e){ e.printStackTrace(); }
        } catch (FileNotFoundException e) { e.printStackTrace(); } catch (Exception e){ e.printStackTrace(); }
    }
}
