/*
 * Posts one interactive route to the "routeInteractive" endpoint. The route arrives in the start
 * intent as a serialized RouteInteractive under "KEY_OBJECT_ROUTE". onStartCommand reads the
 * config id and the "notify_all" flag. It calls sendRouteInteractive when the id is not "0" and
 * the intent has extras, and otherwise stops the service. The route is turned into a JSON object
 * of user and position data with a customers array, then posted on a new thread through
 * SenderHTTP. handleResponse stops the service on any failure. On success it calls
 * sendRouteInteractive(null), whose null branch stops the service too.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.RouteInteractive;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envio de rutas interactivas al API
 */
public class SendRouteInteractiveService extends Service implements ListenerSenderHTTP{
	
	private DataUtil dataUtil;
	private String apiKey ="0";
	private String TAG = "SendRouteInteractiveService.java";
	private RouteInteractive routeInteractive;
	/**
	 * Taken from the "notify_all" extra, and false when the extra is absent or reading it throws.
	 */
	private boolean notifyAll;
	private Context context;

	@Override
    public void onCreate() {
        super.onCreate();
        context = this;
        dataUtil = new DataUtil(this);
    }

	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.d(TAG, "ONSTARTCOMMAND()");
		
		 // notifyAll
        try{
        	// A null intent throws here and is caught. The intent is checked for null again below
        	// before anything else is read from it.
        	notifyAll = intent.getBooleanExtra("notify_all", false);
        }catch (Exception e){
            e.printStackTrace();
            notifyAll = false;
        }
	
		// obtener api key
		try{
			// Read on every start command, so a config id stored after creation is used.
			apiKey = dataUtil.getString("CONFIG_ID", "0");
		}catch (ClassCastException e){
			e.printStackTrace();
			Toast.makeText(this, "Error gettting user data", Toast.LENGTH_LONG).show();
		}
		
		if(!apiKey.equalsIgnoreCase("0")){
			if(intent!=null && intent.getExtras()!=null) {
				// A missing key yields null, and sendRouteInteractive handles null by stopping the
				// service.
				routeInteractive = (RouteInteractive ) intent.getExtras().getSerializable("KEY_OBJECT_ROUTE");
				sendRouteInteractive(routeInteractive);
			}else {
                sendBroadCastResultAndFinish();
            }
		}else{
            sendBroadCastResultAndFinish();
        }
		
		return super.onStartCommand(intent, flags, startId);
	}

	private void sendRouteInteractive(RouteInteractive routeInteractive) {
		if (routeInteractive!=null){
			// A route with no customers is not sent, and the service is stopped.
			if (routeInteractive.getCustomersList().size()>0){
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				try {
					jsonObject.put("user_id", routeInteractive.getUserId());
					jsonObject.put("latitude", routeInteractive.getLatitude());
					jsonObject.put("longitude", routeInteractive.getLongitude());
					// Builds one JSON object per customer, in list order, holding the customer's
					// ids, both sequence values and coordinates.
					for (int i = 0; i < routeInteractive.getCustomersList().size(); i++){
						JSONObject jsonCustmersData = new JSONObject();
						jsonCustmersData.put("customer_id", routeInteractive.getCustomersList().get(i).getCustomerId());
						jsonCustmersData.put("customerIdentification", routeInteractive.getCustomersList().get(i).getCustomerIdentification());
						jsonCustmersData.put("sequence", routeInteractive.getCustomersList().get(i).getSequence());
						jsonCustmersData.put("address_sequence", routeInteractive.getCustomersList().get(i).getAddress_sequence());
						jsonCustmersData.put("latitude", routeInteractive.getCustomersList().get(i).getLatitude());
						jsonCustmersData.put("longitude", routeInteractive.getCustomersList().get(i).getLongitud());

						jsonArray.put(jsonCustmersData);
					}
					jsonObject.put("customers", jsonArray);
					String dataToSend = jsonObject.toString();
					Log.d(TAG, "Route Interactive : toSend = " + dataToSend);
					SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "routeInteractive");
					sender.setApiKey(apiKey);
					sender.setDataToSend(dataToSend);
					sender.setListener(this);
					// The reply arrives in handleResponse on the sender's thread.
					new Thread(sender).start();
				} catch (JSONException e) {
					// On a JSON failure nothing is posted and the service keeps running.
					e.printStackTrace();
				}
			}else{
				sendBroadCastResultAndFinish();
			}
		}else{
			// This branch is also the success path: handleResponse passes null after an accepted
			// post, which is why the log reports a sent route.
			Log.e(TAG, "Route Interactive : Ruta enviada Exitosamente se cerrara el servicio  : SendRouteInteractiveService");
			sendBroadCastResultAndFinish();
		}

	}

	/**
	 * Only stops the service, and nothing is broadcast.
	 */
	private void sendBroadCastResultAndFinish(){
		this.stopSelf();
    }

	@Override
	public void handleResponse(String response, boolean isSuccess) {

		if(isSuccess){
			JSONObject jsonObjectResult;
			try {
				jsonObjectResult = new JSONObject(response);
				// The "error" key is required. A missing key throws JSONException, which stops the
				// service below.
				if(jsonObjectResult.getString("error").equalsIgnoreCase("True")){

					Log.e(TAG, "Error sending route interactive. response: " + response);
					sendBroadCastResultAndFinish();

				}else{
					sendRouteInteractive(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sendBroadCastResultAndFinish();
			}catch (Exception e){
				e.printStackTrace();
				sendBroadCastResultAndFinish();
			}

		}else{

			// A transport failure stops the service without retrying, and the route is not kept
			// anywhere by this class.
			Log.e(TAG, "Envio Pedidos : Fallo al enviar pedido : response = " + response);
			sendBroadCastResultAndFinish();
		}
	}
}
