/*
 * Replaces the local customer-potential table with the list in a sync response. processRecord
 * checks the error flag and parses the "potentials" array into CustomerPotential beans, reporting
 * progress through the Synchronizer. Only after every row has parsed does it clear the table and
 * insert the whole list. setListener2 and setContext must come before setTotalRec or
 * processRecord, which use the listener and DAO without null checks.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerPotential;
import co.allalio.mventasg.database.CustomerPotentialDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerPotentialHandler implements ReceiverHTTPListener{
	private Synchronizer synchronizer;
	private CustomerPotentialDAO customerPotentialDAO;
	private int totalRegs;
	/**
	 * Row counter used for progress; it is never reset, so repeated calls keep counting upward.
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
         customerPotentialDAO = new CustomerPotentialDAO(context);
    }
	
    @Override
	public boolean processRecord(JSONObject response) throws JSONException {
		String error = response.getString("error");

		if (error.equalsIgnoreCase("True")) {
			// The error flag is raised without storing any message, and the table is left as it
			// was.
			synchronizer.setError(true);
			return false;
		}
		JSONArray myJSONArray = null;
		String sCustomerPotentialJson = null;
		List<CustomerPotential> listCustomerPotential = new ArrayList<CustomerPotential>();
		 try
		 {
			sCustomerPotentialJson = response.getString("potentials");
			myJSONArray = new JSONArray(sCustomerPotentialJson);
		 }
		 catch(JSONException e)
		 {
			handleError("Error procesando JSON + potentials", e.getMessage());
			return false;
		 }
		 catch (OutOfMemoryError e)
		 {
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + potentials", e.getMessage());
			return false;
		 }
		 // Sets the progress total to the array length, overriding any earlier setTotalRec value.
		 synchronizer.setTotalRec(myJSONArray.length());
		for (int i = 0; i < myJSONArray.length(); i++)
		{
			if (!synchronizer.isCancelled())
			{
				 try
				 {
						// Each row needs both "id" and "name". A JSONException aborts the whole
						// call with false before the delete, so the old table contents stay
						// intact.
						synchronizer.setProgress(++cont);
						JSONObject rowDataset = myJSONArray.getJSONObject(i);
						int id = rowDataset.getInt("id");
						String name = rowDataset.getString("name");
						CustomerPotential bean = new CustomerPotential();
						bean.setCodigo(id);
						bean.setNombre(name);
						
						listCustomerPotential.add(bean);
				 }
				 catch(JSONException e)
				 {
					 e.printStackTrace();
					 handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
					 return false;
				 }
			 }
		}//Fin for
		// A cancelled sync returns true without touching the table, so a partly parsed list never
		// replaces the old one.
		if (synchronizer.isCancelled())
			return true;
		try
		 {
			// Runs even when the list is empty. The table is cleared only now, after parsing.
			MvUtil.deleteTable(CustomerPotential.TABLE_NAME, customerPotentialDAO.helper);
			customerPotentialDAO.add_CustomerPotentials(listCustomerPotential);
			System.gc();
		 }
		 catch (SQLiteConstraintException e)
		 {
			e.printStackTrace();
			handleError("Error Insertando customerPotential in database", e.getMessage());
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
		// Logs the total row count held in cont.
		Log.d("NewnessHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " +cont+ " NOVEDADES");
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
