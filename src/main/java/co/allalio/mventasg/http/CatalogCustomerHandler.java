/*
 * Replaces the local table that links catalogs to customers with the "catalogCustomers" array from
 * a server reply. processRecord checks the reply's error flag, parses the array, and builds a
 * CatalogCustomer from each entry's "cat" and "cust" values while reporting progress. Unless a
 * cancel has happened, it clears the table and inserts the new list. Parse failures go through
 * handleError and return false, while save failures are reported but return true.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CatalogCustomer;
import co.allalio.mventasg.database.CatalogCustomerDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogCustomerHandler implements ReceiverHTTPListener {

	
	
	
	private int totalRegs;
	/**
	 * Carried over between calls on the same instance, and shown in both progress and the end log.
	 */
	private int cont = 0;//posicion
		
	/**
	 * Set through setListener2 before anything else, because setTotalRec and processRecord use it
	 * without a null check.
	 */
	private Synchronizer synchronizer;	
	private CatalogCustomerDAO catalogCustomerDAO;
		
	
	@Override
	public void setTotalRec(int tR) {
		totalRegs=tR;
		synchronizer.setTotalRec(tR);
	}
	
	public int getTotalRec(){
		return totalRegs;		
	}
	
	public void setContext(Context con) {
		// Needed before the save step, which uses this DAO and its helper.
		catalogCustomerDAO = new CatalogCustomerDAO(con);	
		
	}	
	@Override
	public boolean processRecord(JSONObject json)  throws JSONException { 
		
		// "True" in any letter case returns false, and a missing "error" key throws JSONException.
		if(json.getString("error").equalsIgnoreCase("True")){
			synchronizer.setError(true);
		    return false;
		}
				
				
			
			JSONArray finalResult = null;
			
			try {
				String json_string = json.getString("catalogCustomers");
				finalResult = new JSONArray(json_string);	
			}catch( JSONException e){
			
				handleError("Error procesando JSON + catalogCustomers", e.getMessage());
				return false;		
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + catalogCustomers", err.getMessage());
				return false;
			}
			 
			List<CatalogCustomer> catalogCustomers = new ArrayList<CatalogCustomer>();
			
			// The progress total is the number of received links, replacing any earlier
			// setTotalRec value.
			synchronizer.setTotalRec(finalResult.length());
			
			for(int i=0;i < finalResult.length();i++){
				if(!synchronizer.isCancelled()){
					try {
						synchronizer.setProgress(++cont);
						
						CatalogCustomer catalogCustomer = null;
						JSONObject jsons = finalResult.getJSONObject(i);
						
						// A missing or non-numeric value here ends the whole batch, the same as
						// for the two ids below.
						long id = jsons.getLong("catalog_customer_id");
						long catalog = jsons.getLong("cat");
						long customer = jsons.getLong("cust");
						catalogCustomer = new CatalogCustomer();
						catalogCustomer.setCatalogId(catalog);
						catalogCustomer.setCustomerId(customer);
						
						
						catalogCustomers.add(catalogCustomer);	
					} catch (JSONException e) {
						e.printStackTrace();
						handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
						return false;
					}	
				}
			}
			
			// After a cancel, true is returned and the existing links are left untouched.
			if(synchronizer.isCancelled())
				return true;
			try{
				// The table is emptied before the insert, so after success it holds only this
				// reply's links.
				MvUtil.deleteTable(CatalogCustomer.TABLE_NAME, catalogCustomerDAO.helper);
				catalogCustomerDAO.add_CatalogCustomers(catalogCustomers);
				System.gc();				
			}catch (SQLiteConstraintException e) {
				e.printStackTrace();
		
	    		handleError("Error Insertando catalogCustomers in database", e.getMessage());
	    		
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		handleError("EXCEPTION saving data", e.getMessage());
	    	}

		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("CatCustrHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+ " CatalogCustomers");
	}

	@Override
	public void handleError(String errorLevel, String errorMsg) {		
		if(synchronizer!=null)
			synchronizer.handleError(errorLevel, errorMsg);
	}

	public void setListener2(Synchronizer synch) {
		this.synchronizer = synch;		
	}
	
}
