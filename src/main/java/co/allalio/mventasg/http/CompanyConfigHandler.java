/*
 * Receives the company-configuration record from a sync download and copies its fields into app
 * preferences through DataUtil. A caller wires it with setListener2 and setContext, then the HTTP
 * layer calls setTotalRec, processRecord for each record and endReceiveData, while processRecord
 * reports progress, errors and cancellation to the shared Synchronizer. Optional JSON text in
 * custom_fields supplies company contact data, the decimal suffix, the maps key, the history limit
 * and a new-customer mandatory-field flag. Those values are saved in their own batch before the
 * main flags are written and saved.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyConfigHandler implements ReceiverHTTPListener{
	
	private int totalRegs;
	private Context context;
	/**
	 * Incremented once per record handled while the sync is not cancelled, before the error check,
	 * so error records count too; feeds progress and the end log.
	 */
	private int cont = 0;
	private Synchronizer synchronizer;
	/**
	 * Built in setContext, so setContext must run before processRecord or every put hits a null
	 * reference.
	 */
	private DataUtil dataUtil;
	/**
	 * Compared with the auto-seller role constant in processRecord to force the multi-cellar flag
	 * on; must be set before records arrive.
	 */
	private int userRole;
	
	public CompanyConfigHandler(){
		
	}

	@Override
	public void setTotalRec(int totalRec) {
		this.totalRegs = totalRec;
		this.synchronizer.setTotalRec(totalRec);
	}

	public int getTotalRec() {
		return this.totalRegs;
	}
	
	public void setContext(Context context) {
		this.context = context;
		dataUtil = new DataUtil(this.context);
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	@Override
	public boolean processRecord(JSONObject jsonobject) throws JSONException {
		
		if(!synchronizer.isCancelled()){
			synchronizer.setProgress(++cont);
			
			// The error value is matched case-insensitively, so "true" or "TRUE" also stop
			// processing before any preference is written.
			if(jsonobject.getString("error").equalsIgnoreCase("True")){
				synchronizer.setError(true);
				return false;
			}
			// Fixes the synchronizer's total at one record, since this payload carries a single
			// company configuration.
			synchronizer.setTotalRec(1);
			String idr 					= jsonobject.getString("idr");
			String nombre 				= jsonobject.getString("nm");
			String logo 				= jsonobject.getString("logo");
			// The byte cast keeps only the low 8 bits, so a server value of 200 would be stored as
			// -56; printer is kept as an int and is not truncated.
			byte accounting 			= (byte) jsonobject.getInt("ac");
			byte collection 			= (byte) jsonobject.getInt("cl");
			byte consignments 			= (byte) jsonobject.getInt("cs");
			byte listType 				= (byte) jsonobject.getInt("listType");
			byte messages 				= (byte) jsonobject.getInt("ms");
			byte vat 					= (byte) jsonobject.getInt("vt");
			byte newClient 				= (byte) jsonobject.getInt("newClient");
			byte advances 				= (byte) jsonobject.getInt("advances");
			byte pendingOrder 			= (byte) jsonobject.getInt("penOrd");
			int printer 				= jsonobject.getInt("printerS");
			byte customerGroup 			= (byte) jsonobject.getInt("cgroup");
			byte potential 				= (byte) jsonobject.getInt("potential");
			byte email					= (byte) jsonobject.getInt("email");
			byte deliveryDate			= (byte) jsonobject.getInt("ddate");
			byte newnessUser			= (byte) jsonobject.getInt("newnessUser");
			byte distributors 			= (byte) jsonobject.getInt("distr");
			byte takeSales				= (byte) jsonobject.getInt("sales");
			byte takePhoto 				= (byte) jsonobject.getInt("ncp");//take photo of the new customer
			// Keys read behind has() are optional and fall back to 0 when the server omits them.
			byte customerType 			= jsonobject.has("cty")?(byte) jsonobject.getInt("cty"):(byte)0;
			byte surveys 				= jsonobject.has("surveys")?(byte) jsonobject.getInt("surveys"):(byte)0;
			byte multi_cellars 			= jsonobject.has("mc") ? (byte) jsonobject.getInt("mc") : (byte) 0;
			int max_pending 			= 150;
			// custom_fields arrives as JSON text inside a string; the literal text "null" is
			// treated like an absent key by the check below.
			String custom_fields 		= jsonobject.has("custom_fields") ? jsonobject.getString("custom_fields") : null;
			// Falls back to 10 when global_amount is absent; the double is narrowed to float.
			float general_amount		= jsonobject.has("global_amount") ? (float) jsonobject.getDouble("global_amount") : 10;
			if(custom_fields != null && !custom_fields.equalsIgnoreCase("null")){
				JSONObject json_custom_fields		= new JSONObject(custom_fields);
				String api							= json_custom_fields.has("api") ? json_custom_fields.getString("api") : "";
				int limit_orders 					= json_custom_fields.has("app_history_limit_orders")? json_custom_fields.getInt("app_history_limit_orders") : 10;
				// Without custom_fields, or without this key inside it, the limit stays at 150.
				max_pending							= json_custom_fields.has("max_pending_info")? json_custom_fields.getInt("max_pending_info") : 150; 
				
				if(json_custom_fields.has("company")){
					// The company entry is itself a string holding JSON, so it is parsed a second
					// time; a missing address, email or phone is saved as an empty string.
					JSONObject json_company			= new JSONObject(json_custom_fields.getString("company"));
					String address 					= json_company.has("address") ?  json_company.getString("address") : "";
					String email1 					= json_company.has("email") ?  json_company.getString("email") : "";
					String phone 					= json_company.has("phone") ?  json_company.getString("phone") : "";
					
					dataUtil.putSaveString("companyAddress", address );
					dataUtil.putSaveString("companyEmail", email1 );
					dataUtil.putSaveString("companyPhone", phone );
				}
				
				// Two places is the default; a decimal key overwrites it. For decimal 3 the
				// builder yields ".000", and for 0 or a negative count it yields "", so no dot is
				// kept.
				dataUtil.putSaveString("decimal_zeros", ".00");
				
				if(json_custom_fields.has("decimal")){
					int number_decimals = json_custom_fields.getInt("decimal");
					if(number_decimals == 0)
						dataUtil.putSaveString("decimal_zeros", "" );;
					StringBuilder zeros = new StringBuilder();
					if(number_decimals>0){
						zeros.append(".");
					for(int i = 0; i< number_decimals; i++)
						zeros.append("0");
					}
					String mZeros = zeros.toString();
					dataUtil.putSaveString("decimal_zeros", mZeros );
				}	

				
				// Every entry of mandatory_fields is compared with "barrio".
				if(json_custom_fields.has("modules") && json_custom_fields.getJSONObject("modules").has("new_customer") 
						&& json_custom_fields.getJSONObject("modules").getJSONObject("new_customer").has("mandatory_fields")
						&& containsValue(json_custom_fields.getJSONObject("modules").getJSONObject("new_customer").getJSONArray("mandatory_fields"), "barrio")){
					// Written only when the flag applies; otherwise whatever value was saved
					// earlier is left as it is.
					dataUtil.putSaveBoolean(AllaLioSystem.Constants.BARRIO_CUSTOMER, true);
				}				
				
				dataUtil.putInt("LIMIT_ORDERS", limit_orders);
				dataUtil.putString("API_KEY_MAPS", api);
				
				// Saves the custom-field values before the main batch below, which is saved
				// separately at the end.
				dataUtil.savePreferences();
			}
			
			
			// The auto-seller role always gets multi-cellar enabled, whatever the server's mc
			// value says.
			byte multi_cellar = userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER ? (byte)1 : multi_cellars;
			
			
			dataUtil.putString("idr",idr);
			dataUtil.putString("COMPANY_NAME", nombre);
			dataUtil.putString("COMPANY_LOGO", logo);
			dataUtil.putInt("COMPANY_ACCOUNTING", accounting);
			dataUtil.putInt("COMPANY_COLLECTION", collection);
			dataUtil.putInt("COMPANY_CONSIGNMENTS", consignments);
			dataUtil.putInt("COMPANY_LIST_TYPE", listType);
			dataUtil.putInt("COMPANY_MESSAGES", messages);
			dataUtil.putInt("COMPANY_VAT_TYPE", vat);
			dataUtil.putInt("COMPANY_NEW_CLIENT", newClient);
			dataUtil.putInt("COMPANY_PHOTO_NEW_CUSTOMER", takePhoto);
			dataUtil.putInt("COMPANY_ADVANCES", advances);
			dataUtil.putInt("COMPANY_PENDING_ORDER", pendingOrder);
			dataUtil.putInt("COMPANY_PRINTER", printer);
			dataUtil.putInt("COMPANY_CUSTOMER_GROUP", customerGroup);
			dataUtil.putInt("COMPANY_CUSTOMER_POTENTIAL", potential);
			dataUtil.putInt("COMPANY_CUSTOMER_EMAIL", email);
			dataUtil.putInt("COMPANY_DELIVERY_DATE", deliveryDate);
			dataUtil.putInt("COMPANY_NEWNESS_USER", newnessUser);
			dataUtil.putInt("COMPANY_CUSTOMER_DISTRIBUTORS", distributors);
			dataUtil.putInt("COMPANY_TAKE_ORDERS", takeSales);
			dataUtil.putInt("COMPANY_TAKE_NEWNESS", takeSales);
			dataUtil.putInt("COMPANY_CUSTOMER_TYPE",customerType);
			dataUtil.putInt("COMPANY_TAKE_SURVEYS", surveys);
			dataUtil.putInt("COMPANY_MULTI_CELLAR",multi_cellar);
			dataUtil.putFloat("GLOBAL_AMOUNT", general_amount);
			dataUtil.putInt("MAX_PENDIND", max_pending);
			
			dataUtil.savePreferences();
		}
		
		return true;
	}

	@Override
	public void endReceiveData() {
		// Logs how many records were counted in cont.
		Log.d("UserHandler.java","FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " USUARIOS");
	}

	@Override
	public void handleError(String tmpTitle, String tmpMsj) {
		// The null check means errors raised before setListener2 are dropped instead of throwing.
		if(synchronizer!=null)
			synchronizer.handleError(tmpTitle, tmpMsj);
	}

	public void setListener2(Synchronizer sincronizador) {
		this.synchronizer = sincronizador;
	}

	/**
	 * Matches only elements for which String.equals holds, so numbers or differently cased text
	 * never match; an empty array gives false.
	 */
	private static boolean containsValue(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.opt(i)))
				return true;
		}
		return false;
	}

}
