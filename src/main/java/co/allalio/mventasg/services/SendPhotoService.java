/*
 * Uploads stored expense photos one record at a time, starting each upload from the previous
 * upload's result. Each start command rereads the config id and, unless it is "0", calls
 * sendPhotoViaticos. That method takes the record returned by getConfirmedPhoto and hands its file
 * to SendPhotoViaticosAsyncTask, with this service as listener. onTaskComplete then marks the
 * record and calls sendPhotoViaticos again. The viaticos field carries the record being uploaded
 * from the send to its result callback.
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

import co.allalio.mventasg.data.Viaticos;
import co.allalio.mventasg.database.ViaticosDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.SendPhotoViaticosAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio para envio de fotos de viaticos.
 */

public class SendPhotoService extends Service implements AsyncTaskCompleteListener<String> {

    /**
     * Stays "0" when no config id is stored, and "0" is the value that makes onStartCommand stop
     * instead of uploading.
     */
    private String apiKey ="0";
    private DataUtil dataUtil ;
    private ViaticosDAO viaticosDAO;
    private Context context;
    /**
     * Taken from the "notify_pendingsReports" extra on each start, and false when the extra is
     * absent or reading it throws.
     */
    private boolean notifyPendingsReports;
    private String TAG ="SendPhotoService.java";
    private String appVersion ="";
    /**
     * The record whose upload is in flight. onTaskComplete marks this object, so it must be set
     * before the task starts, and it is cleared once a result is handled.
     */
    private Viaticos viaticos;

    private void stopService(){
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"ONDESTROY()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the async task and the Toast in onTaskComplete have a Context to use.
        context = this;
        dataUtil = new DataUtil(this);
        viaticosDAO = new ViaticosDAO(this);

        // obtener api key
        try{
            // Read here and again on every start command, so a config id saved after creation is
            // used by the next start.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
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
        Log.d(TAG,"onStartCommand");

        // obtener api key
        try{
            apiKey = dataUtil.getString("CONFIG_ID", "0");
            // A null intent throws here after apiKey has already been read, so the catch only
            // resets the flag and the upload decision below still uses the fresh id.
            notifyPendingsReports = intent.getBooleanExtra("notify_pendingsReports", false);
        }catch (Exception e){
            notifyPendingsReports = false;
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }

        if(!apiKey.equalsIgnoreCase("0")){
            sendPhotoViaticos();
        }else{
            stopService();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * envio  de viaticos por sqlite
     */
    private void sendPhotoViaticos(){
        Viaticos viaticos = viaticosDAO.getConfirmedPhoto();
        this.viaticos=viaticos;
        try {
            if(viaticos != null){
                // A record named "nodisponible.jpg" has no file to upload. It is marked without
                // uploading, and the method recurses to the next record, adding one stack frame
                // for each such record in a row.
                if(viaticos.getName_photo() != null && viaticos.getName_photo().equalsIgnoreCase("nodisponible.jpg")){
                    viaticosDAO.updateStatusPhoto(viaticos);
                    sendPhotoViaticos();
                    return;
                }
                Log.e("DATA", viaticos.getName_photo() + " : "+viaticos.getPhoto_local_name());
                // Runs asynchronously, so control returns at once and the chain continues only
                // from onTaskComplete.
                new SendPhotoViaticosAsyncTask(context,viaticos.getPhoto_local_name(),viaticos.getName_photo(),this).execute();
            } else {
                Log.d(TAG,"Envio Foto : No hay fotos sin enviar de viaticos");
                stopService();
            }
        } catch(Exception e){
            e.printStackTrace();
            stopService();
        }
    }


    /**
     * Null or "1111" results leave the record unmarked, start no further upload and do not stop
     * the service. A JSON result whose "error" is not "True" marks the record as sent and then
     * moves on to the next photo; any other result leaves the record unmarked and stops the service.
     */
    @Override
    public void onTaskComplete(String result, int requestCode) {
        Log.e(TAG, requestCode+" ");
         Log.e(TAG, result+" RESPUESTAS");
        if(result != null && !result.equalsIgnoreCase("1111")){
            JSONObject jsonObjectResult;
            try {
                jsonObjectResult = new JSONObject(result);
                if(jsonObjectResult.getString("error").equalsIgnoreCase("True")){
                    this.viaticos=null;
                    stopService();
                    return;
                }
                Log.e("DATA",viaticos.getId()+"");
                // The record is marked before the next fetch, so that fetch sees its updated
                // status.
                viaticosDAO.updateStatusPhoto(viaticos);
                String data = jsonObjectResult.toString();
                Log.e("RESPUESTA", data);
                this.viaticos=null;
                sendPhotoViaticos();
                // Shown after the next upload has already been started, because sendPhotoViaticos
                // returns without waiting for it.
                Toast.makeText(context,"Foto envianda correctamente", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage()+" ERROR");
                stopService();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
