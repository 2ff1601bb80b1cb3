/*
 * Uploads the photos of advances that are still pending, one at a time, and then starts
 * SendConsignmentService. onStartCommand checks that a CONFIG_ID key is stored and calls
 * sendPhotoNewness. sendPhotoNewness takes the next pending advance from AdvanceDAO and runs
 * SendPhotoAdvanceAsyncTask, with this service as its listener. onTaskComplete marks that
 * advance's photo as sent, deletes the local file and calls sendPhotoNewness again. The loop ends
 * when no pending advance remains or when an upload or status update fails. The advance field and
 * the isSending flag carry the upload in flight from the send to its callback.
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

import co.allalio.mventasg.data.Advance;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.SendPhotoAdvanceAsyncTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendAdvancePhotoService extends Service implements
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
	private Advance advance;
	private AdvanceDAO advanceDAO;

	private boolean notifyPendingsReports;
	// True while an upload runs, so a new start does not replace the advance.
	private boolean isSending = false;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * The one stop path: it clears isSending so that a later start can pick up pending photos
	 * again, then stops the service.
	 */
	private void detenerServicio() {
		isSending = false;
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

		try {
			// The key is read again on every start, so a key saved after onCreate ran is still
			// seen.
			apiKey = dataUtil.getString("CONFIG_ID","0");
			// A null intent gives false here instead of being dereferenced.
			notifyPendingsReports = intent != null && intent.getBooleanExtra("notify_pendingsReports", false);
		} catch (ClassCastException e) {
			notifyPendingsReports = false;
			e.printStackTrace();
			Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
		}

		if (!apiKey.equalsIgnoreCase("0")) {
			// A repeated start during an upload does nothing. The running loop still reaches any
			// advance that became pending meanwhile, because each success queries the DAO again.
			if (!isSending) {
				sendPhotoNewness();
			}
		} else {
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void sendPhotoNewness() {
		advanceDAO = new AdvanceDAO(getApplicationContext());
		// getPendingPhotos returns one advance or null. The loop ends only on null, so it relies
		// on updateCollectionPhoto taking the sent advance out of that result.
		advance = advanceDAO.getPendingPhotos();

		if(advance != null){
			SendPhotoAdvanceAsyncTask sendCollectionSync = new SendPhotoAdvanceAsyncTask(mContext,advance.getPhotoLocalName(), advance.getPhotoName(),this);
			// isSending is set before execute, so a start that arrives while the upload runs sees
			// it.
			isSending = true;
			sendCollectionSync.execute();
		}
		else
		{
			Log.d(TAG, "Envio Foto : No hay fotos sin enviar de avances");
			sendBroadCastResultAndFinish(true, "");

			// No advance photos are left, so the chain moves on to consignments.
			Intent intent = new Intent(mContext,  SendConsignmentService.class);
			 mContext.startService(intent);
			detenerServicio();
		}
	}

	@Override
	public void onTaskComplete(String result, int idService) {
		switch(idService){

			// Only callbacks with id 105 are handled; any other id leaves the service as it is.
			case 105:
				// error starts true, so a null result or "1111" counts as a failure without
				// parsing. For example, {"error":"False"} gives false, and {"error":"TRUE"} gives
				// true because the compare ignores case.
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
				if(!error){
					// Only if not error ¡!
					advanceDAO = new AdvanceDAO(this);
					// Marks the photo as sent by the id of the advance that sendPhotoNewness
					// stored in the field.
					if(advanceDAO.updateCollectionPhoto(advance.getId())){
						Log.d(TAG, "Foto Enviada con exito: ");

						try {
							// A failed delete is only logged: the advance is already marked sent,
							// so the loop still goes on.
							File fdelete = new File(advance.getPhotoLocalName());
							if (fdelete.delete()) {
								Log.d(TAG, "Exito borrando foto temporal");
							} else {
								Log.e(TAG, "Error borrando foto temporal");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Continues with the next pending advance, or with the handoff when none
						// remain.
						sendPhotoNewness();
					
					}else{
						Log.e(TAG, "Error actualizando status de foto");
						sendBroadCastResultAndFinish(false, "Error actualizando status de foto Consignación");
						detenerServicio();
					}
				}else{
					// The advance stays pending, and the chain stops here without starting
					// SendConsignmentService.
					Log.e(TAG, "Error enviando foto: " + result); 
					MvUtil.sendUserLog(this, "warning", "app", "Error foto Advance "+result);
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
