/*
 * Turns a server reply listing asset loans into Asset rows in the local database. Once
 * setListener2 and setContext have been called, processRecord checks the reply's error flag and
 * parses the "lends" string as a JSON array. It then builds one Asset per entry, reporting
 * progress to the Synchronizer as it goes, and passes the whole list to AssetDAO in a single call.
 * Read failures go to the Synchronizer through handleError and return false, while save failures
 * are reported but still return true.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Asset;
import co.allalio.mventasg.database.AssetDAO;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetHandler implements ReceiverHTTPListener {

	private int totalRegs;
	/**
	 * Not reset between calls, so a reused instance keeps counting from the previous total, both
	 * in progress and in the end log.
	 */
	private int cont = 0;//posicion
	
	/**
	 * Must be set through setListener2 before setTotalRec or processRecord run, because both call
	 * it without a null check; only handleError checks for null.
	 */
	private Synchronizer synchronizer;	
	private AssetDAO assetDAO;
	private Asset asset;

	
	@Override
	public void setTotalRec(int tR) {
		totalRegs=tR;
		synchronizer.setTotalRec(tR);
	}
	
	public int getTotalRegs(){
		return totalRegs;		
	}
		
	public void setContext(Context con) {
		assetDAO = new AssetDAO(con);		
	}
	
	@Override
	public boolean processRecord(JSONObject json) throws JSONException {
		// An "error" value of "True", in any letter case, stops processing, and a missing "error"
		// key throws JSONException to the caller.
		if(json.getString("error").equalsIgnoreCase("True")){
			synchronizer.setError(true);
		    return false;
		}						
				
			JSONArray finalResult = null;
			
			try{
				String json_string = json.getString("lends");
				finalResult = new JSONArray(json_string);
	
			}catch( JSONException e){
				FirebaseCrashlytics.getInstance().recordException((e));
				e.printStackTrace();
				handleError("Error procesando JSON + assets", e.getMessage());
				return false;
			}catch (OutOfMemoryError err) {
				FirebaseCrashlytics.getInstance().recordException(err);
				err.printStackTrace();
				err.printStackTrace();
				handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + assets", err.getMessage());
				return false;
			}
			
			List<Asset> Assets = new ArrayList<Asset>();
			
			// The progress total becomes the array length, replacing any value given earlier
			// through setTotalRec.
			synchronizer.setTotalRec(finalResult.length());
			for(int i=0; i < finalResult.length();i++){
				// After a cancel, the remaining entries are skipped, but no cancel check comes
				// before the save, so the entries already read are still stored.
				if(!synchronizer.isCancelled()){
					try {
						synchronizer.setProgress(++cont);
						
						JSONObject jsons = finalResult.getJSONObject(i);
						asset = new Asset();
						asset.setId(jsons.getInt("id"));
						asset.setCustomer_id(jsons.getInt("customer_id"));
						asset.setPossesion_id(jsons.getInt("posession_id"));
						asset.setInit_date(jsons.getString("init_date"));
						asset.setDue_date(jsons.getString("due_date"));			
						asset.setQuantity(jsons.getInt("quantity"));
						asset.setObservation(jsons.getString("observation"));
						asset.setRetorned(jsons.getInt("returned"));
						asset.setImages(jsons.getString("images"));
						asset.setCode(jsons.getString("code"));
						asset.setName(jsons.getString("name"));
						// Every downloaded asset is stored with status 1.
						asset.setStatus(1);
						String price = jsons.getString("price");
						// A null or non-numeric price leaves the asset's price unset.
						try {
							asset.setPrice(Double.parseDouble(price));
						} catch (NumberFormatException e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
						Assets.add(asset);
						
						
					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException((e));
						e.printStackTrace();
						handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
						// One bad entry abandons the batch, so nothing is saved, though cont keeps
						// the entries counted so far.
						return false;
					}				
				}
			}
			
			try{
				assetDAO.add_Assets(Assets);
				System.gc();
				
				
			}catch (SQLiteConstraintException e) {
	    		e.printStackTrace();
	    		handleError("Error Insertando the assets in database", e.getMessage());
	    		
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		handleError("Exception saving data ", e.getMessage());
	    	}
		return true;
	}
	
	@Override
	public void endReceiveData() {
		Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+ " ASSETS");			
	}

	@Override
	public void handleError(String errorLevel, String errorMsg) {
		if(synchronizer!=null)
			synchronizer.handleError(errorLevel, errorMsg);	
	}

	public void setListener2(Synchronizer listener3) {
		synchronizer = listener3;		
	}

	
}
