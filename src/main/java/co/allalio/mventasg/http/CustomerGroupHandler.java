/*
 * Replaces the stored customer groups with the "groups" array of a sync response. All entries are
 * parsed into CustomerGroup objects first, and then the table is cleared and refilled in one
 * batch. setListener2 must be called before setTotalRec or processRecord, which use the listener
 * without a null check, and setContext must be called before processRecord to create the DAO.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerGroup;
import co.allalio.mventasg.database.CustomerGroupDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerGroupHandler implements ReceiverHTTPListener 
{
	private CustomerGroupDAO customerGroupDAO;
	private Synchronizer synchronizer;
	/**
	 * cont counts parsed entries across all calls on this instance and feeds both setProgress and
	 * the end log.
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
		customerGroupDAO= new CustomerGroupDAO(context);
	}

	@Override
	public boolean processRecord(JSONObject obj) throws JSONException
	{
		if (obj.getString("error").equalsIgnoreCase("True"))
		{			
			synchronizer.setError(true);
			// When the server reports an error, the stored groups stay as they are.
			return false;
		}				
		
		JSONArray jsonArr = null;
		List<CustomerGroup> groupssCollect = null;
		String cads = null;
		int id;String name;

		try 
		{			
			cads = obj.getString("groups");
			jsonArr = new JSONArray(cads);
			groupssCollect = new ArrayList<CustomerGroup>();
		} 
		catch (JSONException e) 
		{
			handleError("Error procesando JSON + groups", e.getMessage());
			return false;
		} 
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + groups", e.getMessage());
			return false;
		}

		// Actualizar el límite superior del progreso.
		synchronizer.setTotalRec(jsonArr.length());			
		for (int i = 0; i < jsonArr.length(); i++)
		{
			// Cancellation skips the remaining entries, and nothing is inserted.
			if (!synchronizer.isCancelled())
			try
			{
				synchronizer.setProgress(++cont);
				JSONObject jsonItem = jsonArr.getJSONObject(i);				
				id = jsonItem.getInt("id");
				name = jsonItem.getString("name");
				CustomerGroup custg = new CustomerGroup();
				custg.setCodigo(id);
				custg.setNombre(name);							
				groupssCollect.add(custg);

			} catch (JSONException e) 
			{
				e.printStackTrace();
				handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
				// One malformed entry returns false before the delete, so the existing groups
				// survive.
				return false;
			}
		}
		// A cancel returns true without clearing or inserting anything.
		if (synchronizer.isCancelled())
			return true;
		try
		{
			// The table is emptied right before the insert, so the stored rows end up being
			// exactly the entries of this payload.
			MvUtil.deleteTable(CustomerGroup.TABLE_NAME, customerGroupDAO.helper);
			customerGroupDAO.add_CustomerGroups(groupssCollect);	
			System.gc();
		}
		catch(SQLiteConstraintException cex)
		{
			cex.printStackTrace();
			handleError("Error Insertando groups in database", cex.getMessage());
		} catch (Exception e) 
		{
			e.printStackTrace();
			handleError("EXCEPTION saving data", e.getMessage());
		}
		// Insert failures are reported through handleError, yet true is still returned.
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
