/*
 * Uploads the photos of consignments that are still pending, one per round, and then starts
 * SendNewnessService. onStartCommand checks that a CONFIG_ID key is stored and calls
 * sendPhotoNewness unless an upload is already running. sendPhotoNewness takes the next pending
 * consignment from ConsignmentDAO and runs SendPhotoConsignmentAsyncTask, reporting to this
 * service. On success onTaskComplete marks the photo as sent, deletes the local copy and calls
 * sendPhotoNewness again. A failed upload or status update stops the service without starting the
 * next step.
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

import co.allalio.mventasg.data.Consignment;
import co.allalio.mventasg.database.ConsignmentDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.SendPhotoConsignmentAsyncTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendConsignmentPhotoService extends Service implements
		AsyncTaskCompleteListener<String> {

	private static String TAG = "SendPendingPhoto.java";

	/**
	 * The value "0" means no key is configured, and the service stops at once.
	 */
	private String apiKey = "0";
	private String userCode = "0";
	private String userIdRegistro = "0";
	private String appVersion = "";

	private Context mContext;
	private DataUtil dataUtil;
	private Consignment consignment;
	private ConsignmentDAO consignmentDAO;

	private boolean notifyPendingsReports;
	// True while an upload runs, so a new start does not replace the consignment.
	private boolean isSending = false;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * The one stop path: it clears isSending first so that a later start is not ignored.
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
			// The key is read on every start, so one saved after onCreate ran still counts.
			apiKey = dataUtil.getString("CONFIG_ID","0");
			// A null intent gives false instead of being dereferenced.
			notifyPendingsReports = intent != null && intent.getBooleanExtra("notify_pendingsReports", false);
		} catch (ClassCastException e) {
			notifyPendingsReports = false;
			e.printStackTrace();
			Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
		}

		if (!apiKey.equalsIgnoreCase("0")) {
			// A start that arrives during an upload is ignored. The loop queries the DAO again
			// after each success, so any consignment pending meanwhile is still reached.
			if (!isSending) {
				sendPhotoNewness();
			}
		} else {
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void sendPhotoNewness() {
		consignmentDAO = new ConsignmentDAO(getApplicationContext());
		// The result is one consignment or null. The loop stops only on null, so it relies on
		// updateConsignmentPhoto removing the sent consignment from what getPendingPhotos returns.
		consignment = consignmentDAO.getPendingPhotos();

		if(consignment != null){
			SendPhotoConsignmentAsyncTask sendConsignmentSync = new SendPhotoConsignmentAsyncTask(mContext, consignment.getPhotoLocalName(), consignment.getPhotoName(), this);
			// Set before execute, so a start during the upload sees it.
			isSending = true;
			sendConsignmentSync.execute();
		}
		else
		{
			Log.d(TAG, "Envio Foto : No hay fotos sin enviar de consignaciones");
			sendBroadCastResultAndFinish(true, "");

			// No consignment photos are left, so the chain moves on to SendNewnessService.
			Intent intent = new Intent(mContext, SendNewnessService.class);
			mContext.startService(intent);
			detenerServicio();
		}
	}

	@Override
	public void onTaskComplete(String result, int idService) {
		switch(idService){
			// Only id 103 is handled; other ids are ignored.
			case 103:
				// error starts true, so a null result or "1111" is a failure without parsing. For
				// example, {"error":"false"} yields false, and {"error":"True"} yields true.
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
					consignmentDAO = new ConsignmentDAO(this);
					// Uses the id of the consignment kept in the field since sendPhotoNewness
					// picked it.
					if(consignmentDAO.updateConsignmentPhoto(consignment.getId())){
						Log.d(TAG, "Foto Enviada con exito: ");

						try {
							// A failed delete is only logged, because the status is already
							// updated and the loop continues.
							File fdelete = new File(consignment.getPhotoLocalName());
							if (fdelete.delete()) {
								Log.d(TAG, "Exito borrando foto temporal");
							} else {
								Log.e(TAG, "Error borrando foto temporal");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Goes on to the next pending consignment, or to the handoff when none
						// remain.
						sendPhotoNewness();
					
					}else{
						Log.e(TAG, "Error actualizando status de foto");
						sendBroadCastResultAndFinish(false, "Error actualizando status de foto Consignación");
						detenerServicio();
					}
				}else{
					// The consignment stays pending, and SendNewnessService is not started.
					Log.e(TAG, "Error enviando foto: " + result); 
					MvUtil.sendUserLog(this, "warning", "app", "Error foto Consig "+result);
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
