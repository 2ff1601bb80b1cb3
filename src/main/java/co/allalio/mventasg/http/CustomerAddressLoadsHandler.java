/*
 * Converts the "addresses" array of a sync response into CustomerAddress rows and inserts them in
 * one batch, skipping any pair of customer code and sequence that is already stored.
 * setListenerLoads must be called before setTotalRec or processRecord, because both call the
 * listener without a null check. setContext must be called before processRecord, because it
 * creates the DAO. Progress, cancellation and errors all go through the SynchronizerLoads
 * listener, and endReceiveData logs the running count.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAddressLoadsHandler implements ReceiverHTTPListener 
{
	private CustomerAddressDAO customerAddressDAO;
	private SynchronizerLoads synchronizerLoads;
	/**
	 * cont is never reset, so progress keeps counting across every processRecord call on this
	 * instance.
	 */
	private int cont = 0, totalRegs;

	@Override
	public void setTotalRec(int totalRegs) 
	{
		this.totalRegs = totalRegs;
		synchronizerLoads.setTotalRec(totalRegs);
	}

	public int getTotalRec() 
	{		
		return totalRegs;
	}

	public void setContext(Context context) 
	{		
		customerAddressDAO= new CustomerAddressDAO(context);
	}

	@Override
	public boolean processRecord(JSONObject obj) throws JSONException
	{
		// The "error" key is read outside any try, so if it is missing the JSONException goes
		// straight to the caller.
		if (obj.getString("error").equalsIgnoreCase("True"))
		{			
			synchronizerLoads.setError(true);
			return false;
		}				
		JSONArray jsonCustomerArr = null;
		List<CustomerAddress> customers = null;
		String cads = null;
		String direc, phone, cina;
		int cg, csg, sq;
		long c;
		String la, lo;
		// customer Address loads
		try 
		{			
			cads = obj.getString("addresses");
			jsonCustomerArr = new JSONArray(cads);
			customers = new ArrayList<CustomerAddress>();
		} 
		catch (JSONException e) 
		{
			handleError("Error procesando JSON + addresses", e.getMessage());
			e.printStackTrace();
			return false;
		} 
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Direcciones", e.getMessage());
			return false;
		}

		// Actualizar el límite superior del progreso.
		synchronizerLoads.setTotalRec(jsonCustomerArr.length());
		for (int i = 0; i < jsonCustomerArr.length(); i++)
		{
			// A cancel skips parsing the remaining entries, but addresses already collected are
			// still inserted below.
			if (!synchronizerLoads.isCancelled())
			try
			{
				synchronizerLoads.setProgress(++cont);
				
				JSONObject jsonAddress = jsonCustomerArr.getJSONObject(i);				
				c = jsonAddress.getLong("c");// customer code
				la = jsonAddress.getString("la");
				lo = jsonAddress.getString("lo");
				sq = jsonAddress.getInt("s");
				direc = jsonAddress.getString("a");
				phone = jsonAddress.getString("ph");
				cina = jsonAddress.getString("cina");
				cg = jsonAddress.getInt("cg");
				csg = jsonAddress.getInt("csg");
				
				CustomerAddress cad = new CustomerAddress();
				cad.setCodigo(c);
				cad.setLatitud(la);
				cad.setLongitud(lo);
				cad.setSecuencia(sq);
				cad.setDireccion(direc);
				cad.setPhone(phone);
				cad.setCityName(cina);
				cad.setGroup(cg);
				cad.setSubGroup(csg);
				// Only stored rows are checked, keyed by customer code and sequence; for example,
				// code 105 with sequence 2 already in the table is left out of the batch.
				if (!customerAddressDAO.getExistAddress(c, sq))
					customers.add(cad);

			} catch (JSONException e) 
			{
				e.printStackTrace();
				handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
				// One malformed entry aborts the whole call before the insert, so nothing from
				// this payload is stored.
				return false;
			}
		}				
		if (!customers.isEmpty())
		{
			try
			{
				customerAddressDAO.addCustomerAddressses(customers);	
				System.gc();
			}
			catch(SQLiteConstraintException cex)
			{
				cex.printStackTrace();
				// Insert failures are only reported; the method still returns true.
				handleError("Error Insertando customerAddresses in database", cex.getMessage());
			} catch (Exception e) 
			{ 
				e.printStackTrace();
				handleError("EXCEPTION saving data", e.getMessage());
			}
		}				
		return true;
	}

	@Override
	public void endReceiveData() 
	{
		Log.d("CustomerAddressHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" COORDENADAS");			
	}

	@Override
	public void handleError(String title, String body) 
	{		
		if (null != synchronizerLoads)
			synchronizerLoads.handleError(title, body);
	}

	public void setListenerLoads(SynchronizerLoads listener) 
	{
		synchronizerLoads = listener;
	}
}
