/*
 * Replaces the local customer sub-group table with the "subGroups" array of a sync response,
 * keeping each row's group code. processRecord checks the error flag, parses all rows into
 * CustomerSubGroup beans while reporting progress to the Synchronizer, and only then clears the
 * table and inserts the list. setListener2 and setContext must come first, because the listener
 * and DAO are used without null checks outside handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerSubGroup;
import co.allalio.mventasg.database.CustomerSubGroupDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSubGroupHandler implements ReceiverHTTPListener{
	private Synchronizer synchronizer;
	private CustomerSubGroupDAO customerSubGroupDAO;
	private int totalRegs;
	/**
	 * Progress counter that accumulates across calls because it is never reset.
	 */
	private int cont = 0;

	@Override
	public void setTotalRec(int totalRegs){
		this.totalRegs = totalRegs;
		synchronizer.setTotalRec(totalRegs);
	}
	
	public int getTotalRec(){
		return this.totalRegs;
	}

    public void setContext(Context context)
    {		
         customerSubGroupDAO = new CustomerSubGroupDAO(context);
    }
	
    @Override
	public boolean processRecord(JSONObject response) throws JSONException {
		String error = response.getString("error");

		if (error.equalsIgnoreCase("True")) {
			// A server error sets the flag and returns false, leaving the stored sub-groups
			// untouched.
			synchronizer.setError(true);
			return false;
		}
		JSONArray myJSONArray = null;
		String sCustomerSubGroupJson = null;
		List<CustomerSubGroup> listCustomerSG = new ArrayList<CustomerSubGroup>();
		 try
		 {
			sCustomerSubGroupJson = response.getString("subGroups");
			myJSONArray = new JSONArray(sCustomerSubGroupJson);
		 }
		 catch(JSONException e)
		 {
			handleError("Error procesando JSON + subGroups", e.getMessage());
			return false;
		 }
		 catch (OutOfMemoryError e)
		 {
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + subGroups", e.getMessage());
			return false;
		 }
		 // The array length becomes the progress total, overriding what setTotalRec set.
		 synchronizer.setTotalRec(myJSONArray.length());
		for (int i = 0; i < myJSONArray.length(); i++)
		{
			if (!synchronizer.isCancelled())
			{
				 try
				 {
					 	synchronizer.setProgress(++cont);
						JSONObject rowDataset = myJSONArray.getJSONObject(i);
						
						// "id", "name" and "group_code" are all required. A missing one stops the
						// call with false before the delete runs.
						int id = rowDataset.getInt("id");
						String name = rowDataset.getString("name");
						int group_code = rowDataset.getInt("group_code");
						CustomerSubGroup bean = new CustomerSubGroup();
						bean.setCodigo(id);
						bean.setNombre(name);
						bean.setGroupCode(group_code);
						
						listCustomerSG.add(bean);
				 }
				 catch(JSONException e)
				 {
					 e.printStackTrace();
					 handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
					 return false;
				 }
			 }
		}//Fin for
		// On cancellation nothing is deleted or inserted, and true is returned.
		if (synchronizer.isCancelled())
			return true;
		try
		 {
			// Runs even with an empty list. The table is cleared only now, after parsing.
			MvUtil.deleteTable(CustomerSubGroup.TABLE_NAME, customerSubGroupDAO.helper);
			customerSubGroupDAO.add_CustomerSubGroup(listCustomerSG);
			System.gc();
		 }
		 catch (SQLiteConstraintException e)
		 {
			e.printStackTrace();
			handleError("Error Insertando customerSubGroup in database", e.getMessage());
		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
			 handleError("EXCEPTION saving data", e.getMessage());
		 }
		return true;
	}
    
	@Override
	public void endReceiveData() 
	{
		// Logs the accumulated row count.
		Log.d("SGroupHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " +cont+ " NOVEDADES");
	}
	@Override
	public void handleError(String process, String errorMessage) {
		if (synchronizer != null)
		{
			synchronizer.handleError(process, errorMessage);
		}
	}
	
	public void setListener2(Synchronizer sincronizador)
	{
		this.synchronizer = sincronizador;
	}
}
