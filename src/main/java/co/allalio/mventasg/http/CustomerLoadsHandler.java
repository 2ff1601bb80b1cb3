/*
 * Loads the customer list from a sync response into the local database, adding only customers
 * whose server id is not stored yet. processRecord reads the error flag, parses the "customers"
 * array and maps each row to a Customer, filling absent optional keys with defaults. It reports
 * progress and checks cancellation through the SynchronizerLoads listener, then inserts all new
 * rows in one batch. setListenerLoads and setContext must be called before setTotalRec or
 * processRecord, because both dereference the listener and the DAO. endReceiveData then reports
 * how many customers were new.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerLoadsHandler implements ReceiverHTTPListener{
	/**
	 * Progress, cancellation and error sink; only handleError checks it for null, the other
	 * methods dereference it directly.
	 */
	private SynchronizerLoads synchronizerLoads;
	private CustomerDAO customerDAO;
	private int totalRegs;
	/**
	 * Counts every row processed and is never reset, so progress keeps rising across repeated
	 * processRecord calls on the same instance.
	 */
	private int cont = 0;
	/**
	 * Counts only rows queued as new customers; this, not cont, is what endReceiveData reports.
	 */
	private int realCcont = 0;
	private Context context;

	@Override
	public void setTotalRec(int totalRegs){
		this.totalRegs = totalRegs;
		synchronizerLoads.setTotalRec(totalRegs);
	}
	
	public int getTotalRec(){
		return this.totalRegs;
	}
	
	
    public void setContext(Context context)
    {	
    	 this.context = context;
         // The DAO and the stored context are both needed by processRecord, so this call must come
         // first.
         customerDAO = new CustomerDAO(this.context);
    }
	
    @Override
	public boolean processRecord(JSONObject response) throws JSONException {
    	DataUtil dataUtil = new DataUtil(context);
    	// A missing "error" key throws JSONException, which leaves the method uncaught because it
    	// is declared in the signature.
    	String error = response.getString("error");

		if (error.equalsIgnoreCase("True")) {
			synchronizerLoads.setError(true);
			String mensage = response.getString("message");
			// On a server-side error the message is stored through DataUtil under SYNC_ERROR_MSJ,
			// and nothing is parsed or inserted.
			dataUtil.putSaveString("SYNC_ERROR_MSJ",mensage);
			return false;
		}
		
		JSONArray myJSONArray = null;
		String sCustomersJson = null;
		List<Customer> listCustomer = new ArrayList<Customer>();
		 try
		 {
		    sCustomersJson = response.getString("customers");
			myJSONArray = new JSONArray(sCustomersJson);
		 }
		 catch(JSONException e)
		 {
			handleError("Error procesando JSON + customers", e.getMessage());
			return false;
		 }
		 catch (OutOfMemoryError e)
		 {
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Clientes", e.getMessage());
			return false;
		 }
		 // Replaces any total passed earlier through setTotalRec, so the progress range equals the
		 // array length.
		 synchronizerLoads.setTotalRec(myJSONArray.length());
		for (int i = 0; i < myJSONArray.length(); i++)
		{
			// Cancelled rows are skipped, but the loop runs to the end and rows queued before
			// cancellation are still inserted below.
			if (!synchronizerLoads.isCancelled())
			{
				synchronizerLoads.setProgress(++cont);
				 /**sACANDO DATOS DEL JSON**/
				 JSONObject rowDataset = myJSONArray.getJSONObject(i);
				 // These five keys are required: a missing one throws a JSONException outside any
				 // local catch, which aborts the call before any insert.
				 long id = rowDataset.getLong("id");
				 String dc = rowDataset.getString("dc");
				 int ti = rowDataset.getInt("tyi");
				 String tc = rowDataset.getString("tyc");
				 String fn = rowDataset.getString("fn");
				 long zi = 0;
				 String zn ="";
				 
				 int day = 0;
				 int sq =0;
				 
				// Each optional key keeps its default when absent, for example zn stays "" and day
				// stays 0.
				if (rowDataset.has("zn"))
				 zn = rowDataset.getString("zn");
				 
				if (rowDataset.has("day"))
				 day = rowDataset.getInt("day");
				
				if (rowDataset.has("sq"))
				 sq = rowDataset.getInt("sq");
				
				if (rowDataset.has("zi"))
				 zi = rowDataset.getLong("zi");
				
				double qt = 0.0;
				// Read as a double, so a fractional quota is kept: 150.75 stays 150.75.
				if (rowDataset.has("qt"))
				 qt = rowDataset.getDouble("qt");
				
				byte ct = 0;
				if (rowDataset.has("ct"))
				 ct = (byte)rowDataset.getInt("ct");
				
				int ci = 0;
				if (rowDataset.has("ci"))
				 ci = rowDataset.getInt("ci");
				
				double cr = 0;
				if (rowDataset.has("cr"))
				 cr = rowDataset.getDouble("cr");
				
				String dd;
				dd = "";
				if (rowDataset.has("dd"))
				 dd = rowDataset.getString("dd");
				
				int cpid = 0;
				if (rowDataset.has("cpid"))
				 cpid = rowDataset.getInt("cpid");
				
				String bc = "";
				if (rowDataset.has("bc"))
				 bc = rowDataset.getString("bc");
				
				String bstv = "";
				if (rowDataset.has("bstv"))
					bstv = rowDataset.optString("bstv", "");
				
				
				String betv = "";
				if (rowDataset.has("betv"))
					betv = rowDataset.optString("betv", "");

				String ob = "";
				if (rowDataset.has("ob"))
					ob = rowDataset.optString("ob", "");

				
				
				Customer customer = new Customer();
				customer.setMysqlId(id);
				customer.setDocumentId(dc);
				customer.setDocumentIdType(ti);
				customer.setDocumentIdTypeShortName(tc);
				customer.setName(fn);
				customer.setAddress("");
				customer.setImage("0");
				
				customer.setZoneName(zn);
				
				customer.setDay(day);
				
				customer.setVisitSequence(sq);
				
				customer.setZoneId(zi);
				
				customer.setAvailableQuota(qt);
				

				customer.setCustomerType(ct);
				
				
				customer.setCityId(ci);
				
				customer.setCredit(cr);
				
				customer.setDispatchDay(dd);
				
				customer.setCustomerPotential(cpid);
				
				customer.setBuyContact(bc);
			
				customer.setStartTimeToVisit(bstv);
				
				customer.setEndTimeToVisit(betv);
				
				customer.setObservations(ob);

				// Only customers not yet stored locally are queued for insertion
				if (customerDAO.getExistCustomer(id)==false){

					realCcont++;
					listCustomer.add(customer);
				}
			 }
		}//Fin for
		//Inserción Masiva
		if (!listCustomer.isEmpty())
		{
			try
			 {
				 // A failed batch insert is reported through handleError, but the method still
				 // returns true.
				 customerDAO.addCustomers(listCustomer);
				 System.gc();				 
			 }
			 catch (SQLiteConstraintException e)
			 {
				e.printStackTrace();
				handleError("Error Insertando customers in database", e.getMessage());
				
			 }
			 catch (Exception e)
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
		Log.d("CustomerHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " +cont+ " CLIENTES");
		// Reports new customers only: 10 rows with 4 already stored gives 6.
		synchronizerLoads.setReceivedMessages(realCcont);
	}
	@Override
	public void handleError(String process, String errorMessage) {
		if (synchronizerLoads != null)
		{
			synchronizerLoads.handleError(process, errorMessage);
		}
	}
	
	public void setListenerLoads(SynchronizerLoads sincronizador)
	{
		this.synchronizerLoads = sincronizador;
	}
}
