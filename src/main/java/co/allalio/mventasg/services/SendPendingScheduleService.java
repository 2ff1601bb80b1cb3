/*
 * Pushes pending customer schedule changes from CustomerDAO to the API's "schedule" endpoint, one
 * record at a time. sendReport takes the next pending Route and serialises its fields to JSON. It
 * checks connectivity with a single ping, and only if that succeeds posts the JSON on a new thread
 * through SenderHTTP. handleResponse applies the server's answer locally and calls sendReport
 * again for the next record. Both methods synchronize on the service, and the sending flag keeps a
 * new start from posting while a reply is pending. An empty queue, no connectivity or any failure
 * stops the service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Route;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendingScheduleService extends Service implements ListenerSenderHTTP {

	private String apiKey = "0";
	private DataUtil dataUtil;
	private Route report;
	private CustomerDAO customerDAO;
	// True while a change is posted and its reply has not come back; guarded by this.
	private boolean sending = false;

	@Override
	public void onCreate() {
		super.onCreate();
		this.customerDAO = new CustomerDAO(this);
		dataUtil = new DataUtil(this);
		try {
			apiKey = dataUtil.getString("CONFIG_ID", "0");
		} catch (ClassCastException e) {
			e.printStackTrace();
			Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
        // apiKey is read only in onCreate, so this check uses the value from when the service
        // instance was created.
        if(!apiKey.equalsIgnoreCase("0")){
        	sendReport();
        }else{
        	Toast.makeText(this, "invalid api key", Toast.LENGTH_LONG).show();
        	stopSelf();
        }
		return super.onStartCommand(intent, flags, startId);
	}

	private synchronized void sendReport() {
		// A start that arrives while a reply is pending returns here. handleResponse clears the
		// flag and calls sendReport itself to continue.
		if (sending) {
			return;
		}
		// This returns a single Route, or null when nothing is pending, which stops the service.
		this.report = customerDAO.getAllPendingScheduleToSend();
		if (this.report != null) {
			JSONObject data = new JSONObject();
			String toSend = "";
			try {
				data.put("cid",report.getMysqlId());
				data.put("day",report.getDay());
				data.put("seq",report.getSequence());
				data.put("zid",report.getZoneId());
				data.put("sta",report.getState());
				data.put("cuz_id",report.getCustomerZoneId());
				toSend = data.toString();
				Log.d("SPSService.java", "schedule toSend = " + toSend);
				/*
				* INICIO PRUEBA PING
				* */
				boolean exitValue = false;
				try {
					// The host comes from the system property connectivity.host, with a fallback
					// written in the code. The -c 1 option sends one echo request.
					Process p2 = Runtime.getRuntime().exec("ping -c 1 " + System.getProperty("connectivity.host", "www.google.es"));
					// True only when the ping ends within 10 seconds with exit code 0.
					// exitValue stays false if exec or the wait throws.
					exitValue = p2.waitFor(10, TimeUnit.SECONDS) && p2.exitValue() == 0;
					if (!exitValue) {
						// destroy ends a ping process that is still running after the timeout.
						p2.destroy();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("prueba ping", ""+exitValue);
				if(exitValue){
					SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "schedule");
					senderHTTP.setApiKey(apiKey);
					senderHTTP.setDataToSend(toSend);
					senderHTTP.setListener(this);
					Thread thread = new Thread(senderHTTP);
					// The flag is set before the thread starts. handleResponse, which clears it,
					// cannot enter until this synchronized method returns.
					sending = true;
					thread.start();
				}else{
					// With no connectivity the record stays pending in CustomerDAO, and the user
					// is told it will upload later.
					Toast.makeText(this, "La agenda se ha modificado correctamente. Los cambios se subirán cuando tenga conexión a internet", Toast.LENGTH_LONG).show();
					stopSelf();

				}

				/*
				* FIN PRUEBA DE PING
				* */

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "json exception sending schedule", Toast.LENGTH_LONG).show();
				stopSelf();

			}

		} else {
			stopSelf();
		}
	}

	@Override
	public synchronized void handleResponse(String response, boolean isSuccess) {
		// Clearing the flag first lets the sendReport call at the end of this method pick up the
		// next record.
		sending = false;
		if (isSuccess) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				boolean hasError = jsonObj.getString("error").equalsIgnoreCase("True");
				if (!hasError) {
					// State "1" keeps the row and stores the server's newness_id with state "0".
					// For example, a reply of {"error":"false","newness_id":57} saves 57 on the
					// row. State "2" deletes the row instead.
					if(report.getState().equalsIgnoreCase("1")){
						int newnessId = jsonObj.getInt("newness_id");
						if (!customerDAO.updateStateBySqliteId(report.getId(), "0",newnessId)) {
							Toast.makeText(this, "Error updating response ", Toast.LENGTH_LONG).show();
							Log.e("SPSService.java", "Error updating response ");
							this.stopSelf();
							return;
						}
					}else if(report.getState().equalsIgnoreCase("2")){
						if (!customerDAO.deleteByMysqlId(report.getId())) {
							Toast.makeText(this, "Error updating response ", Toast.LENGTH_LONG).show();
							Log.e("SPSService.java", "Error updating response ");
							this.stopSelf();
							return;
						}
					}

				} else {
					Toast.makeText(this, "Error sending schedule. response: " + response, Toast.LENGTH_LONG).show();
					Log.e("SPSService.java", "Error sending schedule. response: " + response);
					stopSelf();
					return;
				}
				// synchronized is reentrant, so this nested call runs while the same lock is still
				// held.
				sendReport();
			} catch (JSONException e) {
				Toast.makeText(this, "Error sending schedule. json exception getting response ", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				stopSelf();
			} catch (Exception e) {
				Toast.makeText(this, "Error sending schedule. exception getting response ", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				stopSelf();
			}

		} else {
			Toast.makeText(this, "Error sending schedule. is success false ", Toast.LENGTH_LONG).show();
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
