/*
 * Replaces the stored distributor list with the "distributors" array of a sync response. Every
 * entry is parsed into a CustomerDistributor first, and only then is the table cleared and
 * refilled in one batch. The Synchronizer listener, set via setListener2, must be in place before
 * setTotalRec or processRecord, and setContext must be called before processRecord to create the
 * DAO.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerDistributor;
import co.allalio.mventasg.database.CustomerDistributorDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDistributorHandler implements ReceiverHTTPListener 
{
	private CustomerDistributorDAO customerDistributorDAO;
	private Synchronizer synchronizer;
	/**
	 * cont accumulates across calls and is what endReceiveData logs.
	 */
	private int cont = 0, totalRegs;

	@Override
	public void setTotalRec(int totalRegs) 
	{
		this.totalRegs = totalRegs;
		synchronizer.setTotalRec(totalRegs);
	}

	public int getTotalRec() 
	{		
		return totalRegs;
	}

	public void setContext(Context context) 
	{		
		customerDistributorDAO= new CustomerDistributorDAO(context);
	}

	@Override
	public boolean processRecord(JSONObject obj) throws JSONException
	{
		// A server-side error flag stops processing before anything is parsed or deleted.
		if (obj.getString("error").equalsIgnoreCase("True"))
		{			
			synchronizer.setError(true);
			return false;
		}				
		
		// The table is cleared only after the whole payload has been parsed, so a missing or
		// malformed "distributors" entry returns false with the stored table untouched.
		
		JSONArray jsonArr = null;
		List<CustomerDistributor> customerDistributors = null;
		String cads = null;
		int id;String name;

		try 
		{			
			cads = obj.getString("distributors");
			jsonArr = new JSONArray(cads);
			customerDistributors = new ArrayList<CustomerDistributor>();
		} 
		catch (JSONException e) 
		{
			handleError("Error procesando JSON + distributors", e.getMessage());
			// Unlike the other failure paths, this one reports the error without printing a stack
			// trace.
			return false;
		} 
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + distributors", e.getMessage());
			return false;
		}

		// Actualizar el límite superior del progreso.
		synchronizer.setTotalRec(jsonArr.length());			
		for (int i = 0; i < jsonArr.length(); i++)
		{
			// After cancellation the remaining entries are skipped, and the stored table is kept
			// as it was.
			if (!synchronizer.isCancelled())
			try
			{
				synchronizer.setProgress(++cont);																
				JSONObject jsonCustomerDis = jsonArr.getJSONObject(i);
				
				id = jsonCustomerDis.getInt("id");
				name = jsonCustomerDis.getString("name");				
				
				CustomerDistributor custdis = new CustomerDistributor();
				custdis.setCodigo(id);
				custdis.setNombre(name);							
				customerDistributors.add(custdis);

			} catch (JSONException e) 
			{
				e.printStackTrace();
				handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
				// Returning here leaves the stored distributors unchanged, since the delete
				// happens only after the loop.
				return false;
			}
		}		
		try
		{				
			// A cancelled run reports success without touching the table.
			if (synchronizer.isCancelled())
				return true;
			// The delete and the insert share one try, so an insert exception after the delete is
			// only passed to handleError and the method still returns true.
			MvUtil.deleteTable(CustomerDistributor.TABLE_NAME, customerDistributorDAO.helper);
			customerDistributorDAO.add_CustomerDistributor(customerDistributors);	
			System.gc();
		}
		catch(SQLiteConstraintException cex)
		{
			cex.printStackTrace();
			handleError("Error Insertando customerDistributor in database", cex.getMessage());
		} catch (Exception e) 
		{
			e.printStackTrace();
			handleError("EXCEPTION saving data", e.getMessage());
		}
		return true;
	}
	
	
	@Override
	public void endReceiveData() 
	{
		Log.d("NewnessHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" NOVEDADES");			
	}

	@Override
	public void handleError(String title, String body) 
	{		
		if (null != synchronizer)
			synchronizer.handleError(title, body);
	}

	public void setListener2(Synchronizer listener) 
	{
		synchronizer = listener;
	}
}
