/*
 * Uploads a set of collection photos named by the starting intent. onCreate reads the account's
 * CONFIG_ID from DataUtil, and each start reads it again. onStartCommand copies the intent extras
 * into fields. When the id is not "0", sendPhotoNewness passes files, nFiles and url to a
 * SendPhotoCollectionAsyncTask, with this service as the listener, and then asks for the service
 * to stop. The task reports back through onTaskComplete with code 104, where the "error" field of
 * the JSON reply decides between the success branch and logging the failure remotely and stopping.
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

import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.SendPhotoCollectionAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendPicturesService extends Service implements AsyncTaskCompleteListener<String> {
	
	private static String TAG = "SendPendingPhoto.java";
	
	private String takenPhotoPath;
	private String takenPhotoName;
	/**
	 * "0" works as the no-configuration sentinel: a start that still sees this value stops the
	 * service without sending anything.
	 */
	private String apiKey = "0";
	private String appVersion = "";
    private String files;
    private String url;
    private String nFiles;
    private boolean notifyPendingsReports,multi = false;
    private Context mContext;
    
    

    private DataUtil dataUtil;
	
	
	private void detenerServicio() {
		stopSelf();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "ONDESTROY()");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;
		dataUtil = new DataUtil(this);
        try{
            // A stored CONFIG_ID of another type throws ClassCastException. apiKey then keeps its
            // previous value, and a toast reports it.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch(ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        this.appVersion = pinfo.versionName;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "ONSTARTCOMMAND()");
        // A null intent, as when the system restarts the service, reads no extras and starts no
        // upload. The method returns the base class start mode at once.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            try {
                apiKey = dataUtil.getString("CONFIG_ID", "0");
                notifyPendingsReports = intent.getBooleanExtra("notify_pendingsReports", false);
                multi = intent.getBooleanExtra("multi", false);
                files = intent.getStringExtra("file");
                nFiles = intent.getStringExtra("nFile");
                // Without the extra, url becomes an empty string, so a value left from a previous
                // start is not reused.
                if (intent.hasExtra("url")) {
                    url = intent.getStringExtra("url");
                } else {
                    url = "";
                }
            } catch (ClassCastException e) {
                notifyPendingsReports = false;
                e.printStackTrace();
                Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
            }
        }
        if(!apiKey.equalsIgnoreCase("0")){
        	sendPhotoNewness();
        }else{
        	// An apiKey still equal to "0", ignoring case, stops the service before any photo is
        	// sent.
        	stopSelf();
        }
		
    	return super.onStartCommand(intent, flags, startId);
	}
	
	
	private void sendPhotoNewness(){
        // These two stored values are only printed. After the task starts they are overwritten
        // with files and nFiles.
        this.takenPhotoPath = dataUtil.getString("SEND_PHOTO_PATH", "0");
        this.takenPhotoName = dataUtil.getString("SEND_PHOTO_NAME", "0");
        System.out.println("Se envían photos: takenPhotoPath: " + takenPhotoPath + " takenPhotoName: "+takenPhotoName);



        SendPhotoCollectionAsyncTask newnessAsycTask = new SendPhotoCollectionAsyncTask(mContext, files, nFiles, this, url);
        // detenerServicio below asks for the stop right after the task is started, without waiting
        // for onTaskComplete.
        newnessAsycTask.execute();
        this.takenPhotoPath = files;
        this.takenPhotoName = nFiles;
        detenerServicio();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	
	
	@Override
	public void onTaskComplete(String result, int byTASK) {
		System.out.println("ontaskcomplete fotos collection ");
		JSONObject json;
		// isError starts true. A null result, the literal "1111" or JSON whose error field cannot
		// be read all reach the failure branch.
		boolean isError = true;
		// 104: result of the collection photo upload task
		if(byTASK == 104){
			if(result != null){
				if(!result.equalsIgnoreCase("1111")){
					try {
						json = new JSONObject(result);
						// Only an "error" value equal to "True", ignoring case, counts as failure.
						// For example, {"error":"false"} sets isError to false.
						isError = json.getString("error").equalsIgnoreCase("True");
					} catch (JSONException e) {
						e.printStackTrace();
						sendBroadCastResultAndFinish(false, e.getMessage());
					}				
				}
			}
			if(!isError)	{ // if error == "false"
				
				new CollectionDAO(this);

			}else{
				Log.e(TAG, "Error enviando foto: " + result);
				// The failure text is also posted through MvUtil.sendUserLog with level "warning"
				// and source "app".
				MvUtil.sendUserLog(this, "warning", "app", "Error foto Collection "+result);
				sendBroadCastResultAndFinish(false, "Error enviando foto: " + result);
				detenerServicio();
			}
		}
	}
	
	private void sendBroadCastResultAndFinish(boolean success, String data){

		stopSelf();		
	}
}
