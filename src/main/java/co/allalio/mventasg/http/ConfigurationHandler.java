/*
 * Receives the general configuration record from a sync and saves its GPS, alarm, photo, VAT,
 * battery and paging settings into preferences through a DataUtil built for each record.
 * setListener2 must supply the Synchronizer before processRecord runs, and setContext must supply
 * the Context. An error record stores the server message instead of the settings.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que maneja la sincronizacion de la configuracion 
 */
public class ConfigurationHandler implements ReceiverHTTPListener{
	
	private int totalRegs;
	private Context context;
	/**
	 * Counts records handled while not cancelled, for progress reporting.
	 */
	private int contador=0;
	private Synchronizer synchronizer;
	
	public ConfigurationHandler(){
	}
	
	@Override
	public void setTotalRec(int totalRec) {
		this.totalRegs = totalRec;
		if(this.synchronizer!=null)
			this.synchronizer.setTotalRec(totalRec);
	}

	public int getTotalRec() {
		return this.totalRegs;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean processRecord(JSONObject jObject) throws JSONException {
		// A fresh DataUtil is created on every call from the stored context.
		DataUtil q = new DataUtil(this.context);
		// isCancelled is called directly, so setListener2 must already have run.
		if(!this.synchronizer.isCancelled()){
			if(this.synchronizer!=null)
				this.synchronizer.setProgress(++contador);
			
			if(jObject.getString("error").equalsIgnoreCase("True")){
				this.synchronizer.setError(true);
				// Keeps the server message in preferences so it can be read after the sync; a
				// missing message key throws JSONException.
				q.putSaveString("SYNC_ERROR_MSJ", jObject.getString("message"));
				return false;
			}
			String id 							= jObject.getString("apiKey");
			double vd 							= jObject.getDouble("vd");
			double vs 							= jObject.getDouble("vs");
			double sc 							= jObject.getDouble("sc");
			String serverDate 					= jObject.getString("serverDate");
			String gpsInterval 					= jObject.getString("gpsInterval");
			String fotoQuality 					= jObject.getString("photoQuality");
			String gpsPrecision 				= jObject.getString("gpsPrecision");
			String salesAllowedVersion 			= jObject.getString("salesAllowedVersion");
			String alarmInterval 				= jObject.getString("ai");
			String gpsMinDistance 				= jObject.getString("gdnr");
			String gpsFastestInterval			= jObject.getString("gfi");
			// Optional battery-range value, 0 when absent.
			int rbl			= jObject.has("rbl") ? jObject.getInt("rbl") : 0;
			
			// These defaults apply when the keys are absent or unreadable; the empty catch keeps
			// them. If pag_limit parses and max_limit fails, pagLimit keeps the server value.
			long pagLimit=10000;
			long maxLimit=100000;
			
			try{
				if(jObject.has("pag_limit"))
					pagLimit= jObject.getInt("pag_limit");
				if(jObject.has("max_limit"))
					maxLimit= jObject.getInt("max_limit");
			}catch(Exception e){
				
			}
			
			
			q.putString("CONFIG_ID",id);
			q.putString("CONFIG_ALARM_INTERVAL",alarmInterval );
			q.putString("CONFIG_ALLOWED_VERSION",salesAllowedVersion );
			q.putString("CONFIG_GPS_INTERVAL", gpsInterval);
			q.putString("CONFIG_GPS_PRECISION", gpsPrecision);
			q.putString("CONFIG_GPS_FASTEST_INTERVAL", gpsFastestInterval);
			q.putString("CONFIG_GPS_MIN_DISTANCE_TO_REPORT",gpsMinDistance );
			q.putString("CONFIG_PHOTO_QUALITY",fotoQuality );
			q.putFloat("CONFIG_VAT_DEFAULT",(float) vd);
			q.putFloat("CONFIG_VAT_SPECIAL",(float) vs);
			q.putFloat("CONFIG_SALE_CONDITION",(float) sc);
			// Availability is reset to 0 on every accepted record, regardless of input.
			q.putInt("USER_AVAILABILITY",0);
			q.putInt("CONFIG_RANGE_BATERY_LEVEL", rbl);
			q.putString("CONFIG_SERVER_DATE",serverDate);
			q.putLong("PAG_LIMIT", pagLimit);
			q.putLong("MAX_LIMIT", maxLimit);
			
			// Commits every put above in one call.
			q.savePreferences();
		}
		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("ConfigurationHandler","FIN DE CONEXION: SE TERMINA DE RECIBIR CONFIGURACION");
	}

	@Override
	public void handleError(String tmpTitle,String tmpMsj) {
		if(this.synchronizer!=null)
			this.synchronizer.handleError(tmpTitle, tmpMsj);
	}

	public void setListener2(Synchronizer sincronizador) {
		this.synchronizer = sincronizador;
	}

}
