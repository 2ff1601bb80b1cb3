/*
 * Stores cash-close records, and the product detail lines of each, from the "lists" array of a
 * server reply. processRecord checks the reply's error flag and parses the array. For each closing
 * it saves a CashCloseData row, then parses that closing's "details" array and saves each entry as
 * a CashCloseDetailsData row. Rows are written one by one as they are read, not in a batch at the
 * end, so whatever was saved before a cancel or failure stays in the database. Errors reach the
 * Synchronizer through handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CashCloseData;
import co.allalio.mventasg.data.CashCloseDetailsData;
import co.allalio.mventasg.database.CashCloseDao;
import co.allalio.mventasg.database.CashCloseDetailsDao;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashCloseHandler implements ReceiverHTTPListener {

	private int totalRegs;
	/**
	 * Counts closings only, not detail lines, and is not reset between calls on the same instance.
	 */
	private int cont = 0;//posicion
	private int active;
	/**
	 * Has to be set through setListener2 first, since setTotalRec and processRecord call it
	 * without a null check.
	 */
	private Synchronizer synchronizer;	
	
	private CashCloseDao cashCloseDao;
	private CashCloseDetailsDao cashCloseDetailsDao;
	private DataUtil dataUtil;



	@Override
	public void setTotalRec(int tR) {
		totalRegs=tR;
		synchronizer.setTotalRec(tR);
	}

	public int getTotalRec(){
		return totalRegs;		
	}
	
	/**
	 * Has to run before processRecord, which calls both DAOs directly for every record.
	 */
	public void setContext(Context con){

		cashCloseDao = new CashCloseDao(con);
		cashCloseDetailsDao = new CashCloseDetailsDao(con);
		dataUtil = new DataUtil(con);
	}
	
	@Override
	public boolean processRecord(JSONObject json) throws JSONException {		
		// "True" in any letter case returns false, and a reply without "error" throws
		// JSONException.
		if(json.getString("error").equalsIgnoreCase("True")){
			synchronizer.setError(true);
		    return false;
		}
			
			JSONArray finalResult=null;
			JSONArray details=null;
			try {
				String json_string = json.getString("lists");
				finalResult = new JSONArray(json_string);
			}catch( JSONException e){

				FirebaseCrashlytics.getInstance().recordException(e);
				handleError("Error procesando JSON + cash close", e.getMessage());
				return false;		
			} catch (OutOfMemoryError err) {
				FirebaseCrashlytics.getInstance().recordException(err);
				err.printStackTrace();
				handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + cierre", err.getMessage());
				return false;
			}

			// The total is the number of closings, so detail lines do not add to the progress
			// count.
			synchronizer.setTotalRec(finalResult.length());
			
			for( int i=0; i< finalResult.length() ; i++ ){
				// A cancel stops further closings from being saved, but the ones already written
				// stay stored.
				if(!synchronizer.isCancelled()){
					try {
						synchronizer.setProgress(++cont);
						
						JSONObject jsons = finalResult.getJSONObject(i);
						int id = jsons.getInt("id");
						int cellar_id = jsons.getInt("cellar_id");
						String name = jsons.getString("name");				
						// Read as a number and kept as text, so a non-numeric user_id throws
						// JSONException and ends the batch.
						String user_id = String.valueOf(jsons.getInt("user_id"));
						String name_user = jsons.getString("name_user");
						String date = jsons.getString("date");
						String comment = jsons.getString("comment");
						String modified = jsons.getString("modified");

						// The closing's id fills two of the constructor's arguments, and the last
						// argument is always true.
						CashCloseData cashClose = new CashCloseData(id,cellar_id, name,user_id, name_user, date, comment,modified,id,true);

						// The closing is saved before its details are parsed, so a bad detail
						// entry leaves the closing stored with only the detail rows written before
						// it.
						cashCloseDao.guardar(cashClose);
						// the details come as a JSON-encoded string
						details = new JSONArray(jsons.getString("details"));
						for (int j = 0; j < details.length(); j++) {
							JSONObject jsonDetails = details.getJSONObject(j);
							int idDet = jsonDetails.getInt("id");
							int product_id = jsonDetails.getInt("product_id");
							String name_product = jsonDetails.getString("name");
							String reference = jsonDetails.getString("reference");
							int closing_id = jsonDetails.getInt("closing_id");
							int quantity_sales = jsonDetails.getInt("quantity_sales");
							int quantity_returns = jsonDetails.getInt("quantity_returns");
							int quantity_closing = jsonDetails.getInt("quantity_closing");
							int last_quantity_closing = jsonDetails.getInt("last_quantity_closing");
							CashCloseDetailsData cashCloseDetailsData = new CashCloseDetailsData(idDet, product_id, name_product, reference, closing_id, quantity_sales, quantity_returns, quantity_closing, last_quantity_closing);
							cashCloseDetailsDao.guardar(cashCloseDetailsData);
						}
					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						e.printStackTrace();
						handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
						// Nothing is rolled back here: closings and details saved earlier in this
						// call remain in the database.
						return false;
					}				
				}
			}		
			
			try{
				System.gc();				
			}catch (SQLiteConstraintException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
	    		handleError("Error Insertando cellars in database", e.getMessage());
	    		
	    	}catch(Exception e){
				FirebaseCrashlytics.getInstance().recordException(e);
	    		e.printStackTrace();
	    		handleError("EXCEPTION saving data", e.getMessage());
	    	}
		return true;
	}
	
	@Override
	public void endReceiveData() {
		Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+ " BODEGAS");			
	}

	@Override
	public void handleError(String errorLevel, String errorMsg) {
		if(synchronizer!=null)
			synchronizer.handleError(errorLevel, errorMsg);	
	}
	
	public void setListener2(Synchronizer listener2) {
		synchronizer = listener2;
	}

}
