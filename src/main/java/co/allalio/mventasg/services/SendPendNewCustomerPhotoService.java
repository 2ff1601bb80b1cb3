/*
 * Uploads the photos of new customers that are still pending, one per round, and then starts
 * SendMessageService with the notify_pendingsReports flag passed on. sendPhotoNewness takes the
 * next pending customer from NewCustomerDAO, saves its id and local image path to preferences, and
 * runs SendPhotoNewCustomerAsyncTask with this service as its listener. onTaskComplete reads those
 * saved values back rather than the newCustomer field. It then marks the photo as sent, deletes
 * the local file and loops. A failed upload or status update stops the chain.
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

import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.SendPhotoNewCustomerAsyncTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendNewCustomerPhotoService extends Service implements
		AsyncTaskCompleteListener<String> {

	private static String TAG = "SendPendingPhotoNcusto.java";

	/**
	 * The value "0" means no key is configured; onStartCommand then stops without uploading.
	 */
	private String apiKey = "0";
	private String userCode = "0";
	private String userIdRegistro = "0";
	private String appVersion = "";

	private Context mContext;
	private DataUtil dataUtil;
	private NewCustomer newCustomer;
	private NewCustomerDAO newCustomerDAO;

	/**
	 * Set on each start, and passed on to SendMessageService once no photos remain.
	 */
	private boolean notifyPendingsReports;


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
			apiKey =  dataUtil.getString("CONFIG_ID","0");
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
			apiKey =  dataUtil.getString("CONFIG_ID","0");
			// A null intent gives false instead of being dereferenced.
			notifyPendingsReports = intent != null && intent.getBooleanExtra("notify_pendingsReports", false);
		} catch (ClassCastException e) {
			notifyPendingsReports = false;
			e.printStackTrace();
			Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
		}

		// Each start with a key begins a round; no flag skips this while an upload runs.
		if (!apiKey.equalsIgnoreCase("0")) {
			sendPhotoNewness();
		} else {
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void sendPhotoNewness() {

		newCustomerDAO = new NewCustomerDAO(getApplicationContext());
		// Returns one pending customer or null; the loop ends only on null.
		newCustomer = newCustomerDAO.getPendingPhotos();

		if(newCustomer != null){
			// Keep the pending photo's id and path for onTaskComplete
			dataUtil.putInt("TEMP_PHOTO_ID", newCustomer.getId());
			dataUtil.putString("TEMP_PHOTO_PATH",newCustomer.getLocalCustomerImage());

			// Runs after both puts and before the upload starts, so the callback reads this
			// customer's values.
			dataUtil.savePreferences();

			SendPhotoNewCustomerAsyncTask sendPhotoImage = new SendPhotoNewCustomerAsyncTask(mContext, newCustomer.getLocalCustomerImage(), newCustomer.getImage(), this);
			sendPhotoImage.execute();
		}
		else
		{
			Log.d(TAG, "Envio FotoCreateCustomer : No hay fotos sin enviar de clientes");
			sendBroadCastResultAndFinish(true, "");

			// No customer photos are left, so the chain moves on with the same notify flag.
			Intent intent = new Intent(mContext, SendMessageService.class);
			intent.putExtra("notify_pendingsReports", notifyPendingsReports);
			mContext.startService(intent);

			detenerServicio();
		}
	}


	@Override
	public void onTaskComplete(String result, int idService) {

		// Only callbacks with id 601 are handled.
		if(idService == 601) {
			// error starts true, so a null result or "1111" means failure without parsing. For
			// example, {"error":"False"} gives false and goes to the success branch.
			boolean error = true;
			if (result != null && !result.equalsIgnoreCase("1111")) {
				try {
					JSONObject rootJson = new JSONObject(result);
					error = rootJson.getString("error").equalsIgnoreCase("True");

				} catch (JSONException e) {
					e.printStackTrace();
					sendBroadCastResultAndFinish(false, e.getMessage());
				}
			}

			String tempPhotoPath = "";
			if (!error) {
				// Only if not error ¡!
				newCustomerDAO = new NewCustomerDAO(this);

				// If the preferences hold another type, the id stays 0 and the path "", and
				// updateStatusPhoto is called with 0.
				int tempPhotoId = 0;

				try {
					tempPhotoId =  dataUtil.getInt("TEMP_PHOTO_ID", 0);
					tempPhotoPath =  dataUtil.getString("TEMP_PHOTO_PATH", "");
				} catch (ClassCastException e) {
					e.printStackTrace();
				}

				// Marks the photo as sent by the saved id, not by the newCustomer field.
				if (newCustomerDAO.updateStatusPhoto(tempPhotoId)) {
					Log.d(TAG, "Foto new customer Enviada con exito: ");

					try {
						File fdelete = new File(tempPhotoPath);
						if (fdelete.delete()) {
							Log.d("NCPhotoAsyncTask.java", "Exito borrando foto newcustomer temporal");
						} else {
							Log.e("NCPhotosyncTask.java", "Error borrando foto newcustomer temporal");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				// Fetches the next pending customer, or ends the round and hands off.
				sendPhotoNewness();

				} else {
					Log.e(TAG, "Error actualizando status de foto");
					sendBroadCastResultAndFinish(false, "Error actualizando status de foto NewCustomer");
					detenerServicio();
				}
			} else {
				Log.e(TAG, "Error enviando foto: " + result);
				MvUtil.sendUserLog(this, "warning", "app", "Error foto NewC " + result);
				// A "1111" result gets a "try later" text, while other failures carry the raw
				// result.
				if ("1111".equals(result))
					sendBroadCastResultAndFinish(false, "Inconvenientes al enviar la foto, intente más tarde");
				else
					sendBroadCastResultAndFinish(false, "Error enviando foto: " + result);
				detenerServicio();
			}
		}
	}
	
	
	// Only stops the service; the result is not broadcast
	private void sendBroadCastResultAndFinish(boolean result, String resultDesc){
		detenerServicio();
	}

}
