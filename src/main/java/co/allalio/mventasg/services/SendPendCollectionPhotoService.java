/*
 * Uploads one collection photo and then stops. The photo is either the single one whose path and
 * name are stored in preferences, or a set of files passed in the start intent with the "multi"
 * extra. onStartCommand reads the key and the optional multi extras into fields, and
 * sendPhotoNewness picks the source and runs SendPhotoCollectionAsyncTask with this service as its
 * listener. onTaskComplete clears the stored photo only if it was the one sent, then resets multi
 * and stops. When nothing is stored and multi is off, sendPhotoNewness starts SendAdvancesService
 * instead.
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

import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.SendPhotoCollectionAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendCollectionPhotoService extends Service implements
		AsyncTaskCompleteListener<String> {

	private static String TAG = "SendPendingPhoto.java";

	/**
	 * The value "0" means no key is configured; onStartCommand then stops the service without
	 * uploading.
	 */
	private String apiKey = "0";
	private String userCode = "0";
	private String userIdRegistro = "0";
	private String appVersion = "";

	private Context mContext;
	private DataUtil dataUtil;
	private Collection collection;
	private CollectionDAO collectionDAO;
	/**
	 * takenPhotoPath holds what was actually sent, so that onTaskComplete can tell whether the
	 * stored photo was the one uploaded.
	 */
	private String takenPhotoName;
	private String takenPhotoPath;
	private String files;
	private String nFiles;
	private String url;

	private boolean notifyPendingsReports;
	/**
	 * multi stays true from the start that set it until an upload succeeds. A later start without
	 * the extra therefore sends the same files again.
	 */
	private boolean multi = false;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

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
		mContext = this;

		dataUtil = new DataUtil(this);

		try {
			apiKey = dataUtil.getString("CONFIG_ID","0");
		} catch (ClassCastException e) {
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
		Log.d(TAG, "ONSTARTCOMMAND()");
		
		// With a null intent the method returns without reading extras, uploading or stopping.
		if(intent==null) {
			return super.onStartCommand(intent, flags, startId);
		}

		try {
			apiKey = dataUtil.getString("CONFIG_ID","0");
			notifyPendingsReports = intent.getBooleanExtra("notify_pendingsReports", false);
			// The multi extras are read only when "multi" is present. Otherwise files, nFiles and
			// url keep their values from an earlier start, and url falls back to "" when absent.
			if(intent.hasExtra("multi")){
				multi = intent.getBooleanExtra("multi", false);
				files = intent.getStringExtra("file");
				nFiles = intent.getStringExtra("nFile");
				url = intent.hasExtra("url") ? intent.getStringExtra("url") : "";
			}
		} catch (ClassCastException e) {
			notifyPendingsReports = false;
			e.printStackTrace();
			Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
		}

		// There is no in-flight guard here: each start that passes the key check begins its own
		// upload.
		if (!apiKey.equalsIgnoreCase("0")) {
			sendPhotoNewness();
		} else {
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void sendPhotoNewness() {
		// A default of "0" for path or name means that no single photo is stored.
		takenPhotoPath = dataUtil.getString("SEND_PHOTO_PATH","0");
		takenPhotoName = dataUtil.getString("SEND_PHOTO_NAME","0");
		
		System.out.println("Se envía photos: takenPhotoPath: "+takenPhotoPath+" takenPhotoName: "+takenPhotoName);
		
		
		// multi takes precedence over a stored photo. The preference values just read are replaced
		// by files and nFiles, so onTaskComplete compares against what was sent.
		if(multi) {
			SendPhotoCollectionAsyncTask sendCollectionSync = new SendPhotoCollectionAsyncTask(mContext, files, nFiles, this, url);
			sendCollectionSync.execute();
			takenPhotoPath = files;
			takenPhotoName = nFiles;
		} else if(!takenPhotoPath.equals("0") && !takenPhotoName.equals("0")){
			
			// A single stored photo is sent with an empty url.
			SendPhotoCollectionAsyncTask sendCollectionSync = new SendPhotoCollectionAsyncTask(mContext,takenPhotoPath, takenPhotoName,this, "");
			sendCollectionSync.execute();
		}
		else
		{
			Log.d(TAG, "Envio Foto : No hay fotos sin enviar de recaudos");
			sendBroadCastResultAndFinish(true, "");
		
			// Nothing is left to send, so the chain moves on to advances.
			Intent intent = new Intent(mContext, SendAdvancesService.class);
			 mContext.startService(intent);
			detenerServicio();
		}
	}


	@Override
	public void onTaskComplete(String result, int idService) {
		

		System.out.println("ontaskcomplete fotos collection ");
		
		switch(idService){

		// Only callbacks with id 104 are handled.
		case 104:
			// error starts true, so a null result or "1111" counts as a failure without parsing;
			// {"error":"False"} counts as success.
			boolean error = true;
			if(result != null && !result.equalsIgnoreCase("1111")){
				try {
					JSONObject rootJson = new JSONObject(result);
					error = rootJson.getString("error").equalsIgnoreCase("True");

				} catch (JSONException e) {
					e.printStackTrace();
					sendBroadCastResultAndFinish(false, e.getMessage());
				}
			}
			// On success the photo is no longer pending, so the next start (the collections'
			// chain) goes on to the advances.
			if(!error){
				// Only if not error ¡!
				collectionDAO = new CollectionDAO(this);
				// For example, with "/a.jpg" stored and a multi upload of "/b.jpg", the paths
				// differ and "/a.jpg" stays pending. A single upload of "/a.jpg" resets both keys
				// to "0".
				if(dataUtil.getString("SEND_PHOTO_PATH","0").equals(takenPhotoPath)) {
					dataUtil.putSaveString("SEND_PHOTO_PATH","0");
					dataUtil.putSaveString("SEND_PHOTO_NAME","0");
				}
				// The reset lets later starts without the extra fall back to the stored photo.
				multi = false;
				detenerServicio();
			}else{
				// The stored keys and multi are left unchanged, so the next start tries the same
				// upload again.
				Log.e(TAG, "Error enviando foto: " + result);
				MvUtil.sendUserLog(this, "warning", "app", "Error foto Collection "+result);
				sendBroadCastResultAndFinish(false, "Error enviando foto: "+result);
				detenerServicio();
			}
			break;
	}
	}

	// Only stops the service; the result is not broadcast
	private void sendBroadCastResultAndFinish(boolean result, String resultDesc){
		detenerServicio();
	}

}
