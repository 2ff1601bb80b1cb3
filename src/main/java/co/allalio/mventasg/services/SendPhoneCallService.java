/*
 * Sends stored phone call records from PhoneCallDAO to the API's "phonecall" endpoint, one per
 * request. sendNovedad fetches the next record, builds a JSON body that includes the current time
 * as end_time, and posts it on a new thread through SenderHTTP. handleResponse sets the call's
 * status to "2" when the server reports no error, then calls sendNovedad again. The chain runs
 * until no record is returned, or until a request, reply parse or status update fails, which stops
 * the service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.PhoneCall;
import co.allalio.mventasg.database.PhoneCallDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPhoneCallService extends Service implements ListenerSenderHTTP {

	private static String TAG = "ENService.java";
	private String apiKey = "0";
	private String appVersion = "";
	private PhoneCallDAO phoneCallDAO;
	private PhoneCall phoneCall;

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
		this.phoneCallDAO = new PhoneCallDAO(this);
		dataUtil = new DataUtil(this);
		try{
			apiKey = dataUtil.getString("CONFIG_ID", "0"); 
		}catch(ClassCastException e){
			e.printStackTrace();
			Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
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
		// apiKey is read only in onCreate, so a CONFIG_ID saved later is not seen by this service
		// instance.
		if(!apiKey.equalsIgnoreCase("0")){
			sendNovedad();
		}else{
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void handleResponse(String response, boolean isSuccess) {
		if (isSuccess) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				// Only an "error" value equal to "True", ignoring case, is treated as rejection.
				// Anything else goes on to the status update.
				boolean hasError = jsonObj.getString("error")
						.equalsIgnoreCase("True");
				if (!hasError) {
					// After status "2" is saved, the next sendNovedad call fetches the following
					// record. A failed update stops the service instead.
					if (!phoneCallDAO.UpdateStatus(
							phoneCall.getId(),"2")) {
						Log.e(TAG, "Error updating phonecall status in sqlite. The order has been sent");
						detenerServicio();
						return;
					}
				} else {
					Log.e(TAG, "Error sending phonecall report. response: " + response);
					detenerServicio();
					return;
				}
				sendNovedad();
			} catch (JSONException e) {
				e.printStackTrace();
				detenerServicio();
			} catch (Exception e) {
				e.printStackTrace();
				detenerServicio();
			}
		} else {
			Log.e(TAG, "No se pueden enviar llamadas... finalizando servicio"); 
			detenerServicio();
		}
	}

	private void sendNovedad() {
		// A new DAO on the application context does the fetch. It returns one PhoneCall, or null
		// when none is left.
		this.phoneCall = new PhoneCallDAO(getApplicationContext()).getPhoneCallsToSend();
		if (this.phoneCall != null) {
			System.out.println("enviando llamada ---");
			Date date = new Date();
			// The pattern gives year-month-day and 24-hour hours:minutes:seconds, formatted with
			// the device's default locale.
			SimpleDateFormat dateFormatNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String endTime =  dateFormatNow.format(date);

			JSONObject data = new JSONObject();
			String toSend = "";
			try {

				data.put("phone_number",this.phoneCall.getPhoneNumber());
				data.put("user_id",this.phoneCall.getUserId());
				data.put("customer_id",this.phoneCall.getCustomerId());
				data.put("start_time",this.phoneCall.getStartTime());
				// end_time is the moment this record is sent, while start_time comes from the
				// stored record.
				data.put("end_time",endTime);
				data.put("visit_id",this.phoneCall.getVisitId());
				toSend = data.toString();
				Log.d(TAG, "Envio Llamadas : toSend = " + toSend);
				SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "phonecall");
				senderHTTP.setApiKey(this.apiKey);
				senderHTTP.setDataToSend(toSend);
				senderHTTP.setListener(this);
				Thread thread = new Thread(senderHTTP);
				// No flag guards this post, so each start that reaches sendNovedad posts the
				// record returned at that moment.
				thread.start();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Log.d(TAG, "Envio de llamadas  : No hay llamadas en estado 0");
			// With no record left, the service ends through sendBroadCastResultAndFinish, which
			// calls stopSelf.
			this.sendBroadCastResultAndFinish(true, "");
		}
	}

	private void sendBroadCastResultAndFinish(boolean success, String data){
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
