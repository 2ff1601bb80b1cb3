/*
 * Replaces the locally stored bank list with the "banks" array from a server reply. processRecord
 * checks the reply's error flag, parses the array and builds one Bank per entry with its name and
 * account trimmed. Unless a cancel has happened, it then clears the bank table and inserts the new
 * list through BankDAO. Parse and read failures go to the Synchronizer through handleError and
 * return false, while save failures are reported but return true.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Bank;
import co.allalio.mventasg.database.BankDAO;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankHandler implements ReceiverHTTPListener {

	private int totalRegs;
	/**
	 * Carried across calls on the same instance, and used both for setProgress and for the count
	 * in the end log.
	 */
	private int cont = 0;//posicion
	
	/**
	 * Has to be set through setListener2 before setTotalRec or processRecord, which use it without
	 * a null check.
	 */
	private Synchronizer synchronizer;
	
	private BankDAO bankDAO;


	@Override
	public void setTotalRec(int tR) {
		totalRegs=tR;
		synchronizer.setTotalRec(tR);
	}

	public int getTotalRec(){
		return totalRegs;		
	}
	
	public void setContext(Context con){
		// Required before processRecord saves, since the save step uses bankDAO and its helper.
		bankDAO = new BankDAO(con);
	}
	
	@Override
	public boolean processRecord(JSONObject json) throws JSONException {		
		// "True" in any letter case ends the call with false, and a missing key throws
		// JSONException.
		if(json.getString("error").equalsIgnoreCase("True")){
			synchronizer.setError(true);
		    return false;
		}
		
			
			JSONArray finalResult=null;
			
			try {
				String json_string = json.getString("banks");
				finalResult = new JSONArray(json_string);
				
			}catch( JSONException e){
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				handleError("Error procesando JSON + banks", e.getMessage());
				return false;		
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + banks", err.getMessage());
				return false;
			}
			
			List<Bank> banks = new ArrayList<Bank>();
			// The progress total is set to the number of banks received, replacing any earlier
			// setTotalRec value.
			synchronizer.setTotalRec(finalResult.length());
			
			for( int i=0; i< finalResult.length() ; i++ ){
				// A cancel skips the remaining entries, and nothing is saved.
				if(!synchronizer.isCancelled()){
					try {
						synchronizer.setProgress(++cont);
						
						JSONObject jsons = finalResult.getJSONObject(i);				
						int banks_id = jsons.getInt("id");				
						// Surrounding spaces sent by the server are removed from both name and
						// account before storing.
						String banks_name = jsons.getString("name").trim();				
						String banks_account_num = jsons.getString("account").trim();							
						
						Bank bank = new Bank();
						bank.setMvId(banks_id);
						bank.setName(banks_name);
						bank.setAccountNumber(banks_account_num);				
						banks.add(bank);					
			
					} catch (JSONException e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);
						handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
						return false;
					} catch (Exception e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);
						handleError("EXCEPTION", e.getMessage());
						return false;
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);
						handleError("EXCEPTION OutOfMemoryError", e.getMessage());
						return false;
					}				
				}
			}		
			
			// A cancel returns true without touching the table, so the previous bank rows remain.
			if(synchronizer.isCancelled())
				return true;
			try{				
				// The table is emptied first, so after a successful insert it holds only the banks
				// from this reply.
				MvUtil.deleteTable(Bank.TABLE_NAME, bankDAO.helper);
				bankDAO.add_Banks(banks);				
				System.gc();				
			}catch (SQLiteConstraintException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
	    		handleError("Error Insertando banks in database", e.getMessage());	    	
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		FirebaseCrashlytics.getInstance().recordException(e);
	    		handleError("EXCEPTION saving data", e.getMessage());
	    	}
		return true;
	}
	
	@Override
	public void endReceiveData() {
		Log.d("BankHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+ " bancos");		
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
