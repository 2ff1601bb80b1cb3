/*
 * Uploads locally stored newness reports to the "newness_reports" endpoint one at a time, then
 * hands off to SendNewnessUserService. onCreate reads the api key and the app version name.
 * onStartCommand starts a send chain only when the key is not "0" and no chain is already running.
 * sendNovedad fetches a report from the DAO, builds its JSON body and posts it on a new thread
 * with this service as listener. handleResponse marks an accepted report with state 1 and calls
 * sendNovedad again, so reports go out in sequence; any failure clears the sending flag and stops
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
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements ListenerSenderHTTP so each post started in sendNovedad reports its outcome back to
 * handleResponse.
 */
public class SendNewnessService extends Service implements ListenerSenderHTTP  {
	/**
	 * "0" stands for no key; onStartCommand stops the service without sending while it holds this
	 * value.
	 */
	private String apiKey = "0";
	private static String TAG="ENService.java";
	private NewnessReportDAO newnessReportDAO;
	private DataUtil dataUtil;
	private String appVersion = "";
	/**
	 * The report whose post is in flight; handleResponse uses its id to mark it sent, and
	 * sendNovedad replaces it only when the next fetch runs.
	 */
	private NewnessReport newnessReport;
	/**
	 * True while a send chain is running, so a new start does not send the same report again.
	 */
	private final AtomicBoolean sending = new AtomicBoolean(false);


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
		newnessReportDAO = new NewnessReportDAO(this);
		dataUtil = new DataUtil(this);

		try {
			// A stored value of another type surfaces as ClassCastException; apiKey then stays "0"
			// and every later start stops at once.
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

			// compareAndSet turns the flag from false to true in one step, so a start that arrives
			// while a chain runs leaves that chain alone instead of posting the same report twice.
			if (sending.compareAndSet(false, true)) {
				sendNovedad();
			}
		}else{
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void handleResponse(String response, boolean success) {
		// On a transport failure the report keeps its state, so a later start of the service sends
		// it again.
		if(success) {
			try {

				JSONObject responseEnj = new JSONObject(response);
				// A missing "error" key throws JSONException. That case and a "True" value stop the
				// service: the report keeps its state and no next send starts.
				String errorRes = responseEnj.getString("error");

				if (errorRes.equalsIgnoreCase("True")) {
					Log.e(TAG, "Error sending newness report. response: "+response);
					sending.set(false);
					detenerServicio();
				} else {
					// The flag stays true across this call, so the chain moves straight on to the
					// next report without letting a new start interleave.
					newnessReportDAO.updateStateByIdtbl(newnessReport.getId(), 1);
					sendNovedad();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				sending.set(false);
				detenerServicio();
			} catch (Exception ex) {
				ex.printStackTrace();
				sending.set(false);
				detenerServicio();
			}
		}
		else{
			Log.e(TAG, "No se pueden enviar novedades... finalizando servicio");
			sending.set(false);
			detenerServicio();
		}

	}

	private void sendNovedad(){

		NewnessReportDAO newNvd = new NewnessReportDAO(getApplicationContext());
		newnessReport = newNvd.traerNovedad();

		if (newnessReport != null) {

			JSONObject jsonNovedad = new JSONObject();

			try {

				String customerZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
				String cityCode = dataUtil.getString("SELECTED_CITY_ID", "0");

				jsonNovedad.put("user", newnessReport.getId_vendedor());
				// cus_doc is a fixed literal here, not a value taken from the report.
				jsonNovedad.put("cus_doc", "71654987");
				jsonNovedad.put("cus_id", newnessReport.getId_cliente());
				jsonNovedad.put("itype", "1");
				jsonNovedad.put("desc", newnessReport.getDescripcion());
				jsonNovedad.put("sdate", newnessReport.getFecha());
				jsonNovedad.put("lat", newnessReport.getLatitude());
				jsonNovedad.put("lng", newnessReport.getLongitude());
				jsonNovedad.put("igps", "0");
				jsonNovedad.put("ver", appVersion);
				jsonNovedad.put("image", newnessReport.getImagen());
				jsonNovedad.put("gname", newnessReport.getGroupName());
				jsonNovedad.put("sgname", newnessReport.getSubgroupName());

				// sin visita asociada se envía el texto "1"
				jsonNovedad.put("mysql_visit_id", newnessReport.getMySqlVisitId() != 0 ? (Object) Integer.valueOf(newnessReport.getMySqlVisitId()) : "1");
				jsonNovedad.put("city", cityCode);
				jsonNovedad.put("zone", customerZoneId);

				String toSend = jsonNovedad.toString();

				Log.d(TAG, "Envio Newness : toSend = " + toSend);

				SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "newness_reports");
				senderHTTP.setApiKey(apiKey);
				senderHTTP.setDataToSend(toSend);
				senderHTTP.setListener(this);

				// The post runs off this thread, so this method returns at once; the flag stays
				// true until handleResponse or the empty case clears it.
				new Thread(senderHTTP).start();

			} catch (JSONException e) {
				e.printStackTrace();
				sending.set(false);

			}
		} else {

			// Nothing left to send: the flag is cleared and the next service in the chain is
			// started before this one stops.
			Log.d(TAG, "Envio de Novedades  : No hay Novedades en estado 0");
			sending.set(false);
			try {

				Intent mIntent = new Intent(this, SendNewnessUserService.class);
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
