/*
 * Uploads locally stored user newness reports to "newness_reports/user" one at a time, then starts
 * SendCompetitionAnalysisService. onCreate reads the api key and app version; onStartCommand
 * begins sending only when the key is not "0" and no request is pending. sendNovedad fetches a
 * report, posts a JSON body on a new thread and sets enviando. handleResponse runs under the same
 * lock as the check in onStartCommand, clears enviando, marks an accepted report with state 1 and
 * calls sendNovedad for the next. A failed or rejected response stops the service and leaves the
 * report unsent.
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
import co.allalio.mventasg.data.NewnessUserReport;
import co.allalio.mventasg.database.NewnessUserReportDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNewnessUserService extends Service implements ListenerSenderHTTP {
	private String apiKey = "0";
	private static String TAG="ENService.java";
	/**
	 * The DAO handleResponse uses to mark a sent report; sendNovedad fetches through a separate
	 * local instance.
	 */
	private NewnessUserReportDAO novedadEnvioDAO;
	private DataUtil dataUtil;
	private String appVersion = "";
	/**
	 * The report currently posted; handleResponse reads its id once the server accepts it.
	 */
	private NewnessUserReport novedadEnvio ;
	/**
	 * True while a request for novedadEnvio is awaiting its response.
	 */
	private boolean enviando = false;


	@Override
	public IBinder onBind(Intent intent) {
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
		novedadEnvioDAO = new NewnessUserReportDAO(this);
		dataUtil = new DataUtil(this);

		try {
			// On ClassCastException apiKey keeps "0", and onStartCommand then stops the service on
			// each start.
			apiKey = dataUtil.getString("CONFIG_ID", "0");

		}catch (ClassCastException ex){
			ex.printStackTrace();
			Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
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

		if(!apiKey.equalsIgnoreCase("0")) {

			// Locks the same monitor as the synchronized handleResponse, so the pending check
			// cannot interleave with a response clearing or resetting enviando.
			synchronized (this) {
				if (!enviando) {
					sendNovedad();
				}
			}
		}else{
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public synchronized void handleResponse(String response, boolean success) {
		// Cleared first so every branch below leaves it false; the accepted branch sets it again
		// only if sendNovedad finds and posts another report.
		enviando = false;
		if(success) {
			try {

				JSONObject responseEnj = new JSONObject(response);
				// Without an "error" key this throws. That case and "True" stop the service: the
				// report stays unsent and the chain halts here.
				String errorRes = responseEnj.getString("error");

				if (errorRes.equalsIgnoreCase("True")) {
					Log.e(TAG, "Error sending newness report user. response: "+response);
					detenerServicio();

				} else {

					// State 1 is written before the next fetch, so the report just sent is not
					// posted again in this chain.
					novedadEnvioDAO.updateStateByIdtbl(novedadEnvio.getId(), 1);
					sendNovedad();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				detenerServicio();
			} catch (Exception ex) {
				ex.printStackTrace();
				detenerServicio();
			}
		}
		else{
			Log.e(TAG, "No se pueden enviar novedades... finalizando servicio");
			detenerServicio();
		}

	}

	private void sendNovedad(){

		// This local DAO shadows the field of the same name; it is used only to fetch, while
		// updates go through the field.
		NewnessUserReportDAO novedadEnvioDAO = new NewnessUserReportDAO(getApplicationContext());
		novedadEnvio = novedadEnvioDAO.traerNovedad();

		if (novedadEnvio != null) {

			JSONObject jsonNovedad = new JSONObject();

			try {

				// The body has fewer keys than the plain newness report: no group, subgroup,
				// visit, city or zone.
				jsonNovedad.put("user", novedadEnvio.getId_vendedor());
				jsonNovedad.put("cus_doc", "71654987");
				jsonNovedad.put("cus_id", novedadEnvio.getId_cliente());
				jsonNovedad.put("itype", "1");
				jsonNovedad.put("desc", novedadEnvio.getDescripcion());
				jsonNovedad.put("sdate", novedadEnvio.getFecha());
				jsonNovedad.put("lat", novedadEnvio.getLatitude());
				jsonNovedad.put("lng", novedadEnvio.getLongitude());
				jsonNovedad.put("igps", "0");
				jsonNovedad.put("ver", appVersion);
				jsonNovedad.put("image", novedadEnvio.getImagen());

				String toSend = jsonNovedad.toString();

				Log.d(TAG, "Envio Newness User : toSend = " + toSend);

				SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "newness_reports/user");
				senderHTTP.setApiKey(apiKey);
				senderHTTP.setDataToSend(toSend);
				senderHTTP.setListener(this);

				// Set before the thread starts; both callers of sendNovedad hold the lock on this,
				// so a response cannot clear it first.
				enviando = true;
				new Thread(senderHTTP).start();

			} catch (JSONException e) {
				// On a JSON failure enviando stays false and the service keeps running without
				// stopping.
				e.printStackTrace();

			}
		} else {
			// No report left: the competition analysis service is started next with notify_all
			// false, and this service stops.
			try {

				Intent mIntent = new Intent(this, SendCompetitionAnalysisService.class);
				mIntent.putExtra("notify_all", false);
				startService(mIntent);
				stopSelf();
			} catch (Exception e) {
				e.printStackTrace();

				stopSelf();
			}

		}
	}



}
