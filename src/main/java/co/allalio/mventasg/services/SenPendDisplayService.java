/*
 * Uploads pending display photos one at a time by running SendPhotoDisplaynAsyncTask and reacting
 * to its callback. onCreate loads the stored CONFIG_ID key. Each onStartCommand reloads it, takes
 * the file arguments from the intent, and starts the first upload only when the key is not "0".
 * onTaskComplete, called with request code 104, starts another upload after each success reply and
 * stops the service on any failure, so the uploads form a chain that ends at the first error.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.SendPhotoDisplaynAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to send pending display photos
 *
 */
public class SenPendDisplayService extends Service implements AsyncTaskCompleteListener<String> {

    /**
     * "0" marks a missing configuration key; onStartCommand stops the service while the key still
     * holds that value.
     */
    private String apiKey = "0";
    private String userCode = "0";
    private String userIdRegistro = "0";
    private static String TAG = "SendPendingMenuPhoto.java";
    private DataUtil dataUtil;
    private String takenPhotoPath;
    private String takenPhotoName;
    private String appVersion = "";
    private boolean notifyPendingsReports;
    /**
     * These are only overwritten when the start intent carries the "multi" extra, so a later start
     * without it reuses the values from the previous start on this same instance.
     */
    private String files,nFiles;
    private Context mContext;
    private boolean multi = false;

    public SenPendDisplayService() {
    }


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    private void detenerServicio() {
        this.stopSelf();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.e(TAG, "ONDESTROY()");

    }

    @Override
    public void onCreate() {

        super.onCreate();
        mContext = this;

        dataUtil = new DataUtil(this);
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(SenPendDisplayService.this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pInfo.versionName;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");

        try {
            // The key is reloaded on every start, so a key saved after onCreate is seen here.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            if(intent != null && intent.hasExtra("multi")){

                multi = intent.getBooleanExtra("multi",false);
                files =  intent.getStringExtra("files");
                nFiles =  intent.getStringExtra("nFiles");

            }

        } catch (ClassCastException e) {
            notifyPendingsReports = false;
            e.printStackTrace();
            Toast.makeText(SenPendDisplayService.this, "Error getting user data", Toast.LENGTH_LONG).show();
        }


        if(!apiKey.equalsIgnoreCase("0")){

            this.sendPhotoNewness();

        }else{
            this.stopSelf();
        }

        return super.onStartCommand(intent,flags,startId);

    }
    private void sendPhotoNewness() {

        /* Send pending display photo */
        SendPhotoDisplaynAsyncTask sendPhotoTask = new SendPhotoDisplaynAsyncTask(mContext,files,nFiles,this);
        sendPhotoTask.execute();

    }


    @Override
    public void onTaskComplete(String result, int requestCode) {
        // Starts as true so that a null result or the "1111" result skips parsing and falls into
        // the error branch below.
        boolean hasError = true;
        System.out.println("ontaskcomplete fotos collection ");
        if(requestCode == 104){

            if(result != null && !result.equalsIgnoreCase("1111")){
                try {
                    JSONObject responseObject = new JSONObject(result);

                    // Any "error" value other than "True" (case ignored) counts as success; a
                    // missing "error" key throws JSONException.
                    hasError = responseObject.getString("error").equalsIgnoreCase("True");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // hasError is still true after this, so the error branch below also runs and
                    // logs the same result.
                    sendBroadCastResultAndFinish(false,e.getMessage());
                }
            }

            if(!hasError){

                Log.d(TAG,"Foto Enviada con exito: ");
                // A success continues the chain with a new task built from the same files and
                // nFiles values.
                this.sendPhotoNewness();


            }else{
                Log.e(TAG,"Error enviando foto: "+result);
                MvUtil.sendUserLog(SenPendDisplayService.this,"warning","app","Error foto Collection "+result);
                sendBroadCastResultAndFinish(false,"Error enviando foto: "+result);
                detenerServicio();

            }
        }
    }




    private void sendBroadCastResultAndFinish(boolean result,String message) {

        this.stopSelf();
    }


}
