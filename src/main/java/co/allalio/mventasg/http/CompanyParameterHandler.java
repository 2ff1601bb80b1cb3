/*
 * Receives the company-parameters record from a sync download and stores each feature switch as an
 * integer preference through DataUtil. The Synchronizer set with setListener2 and the DataUtil
 * built in setContext must both exist before setTotalRec or processRecord runs. processRecord
 * counts progress and stops on a server-flagged error. It then reads eight required flags and many
 * optional ones, writes them under fixed preference keys and saves them in one batch. The maps API
 * key is filled in only when none is stored yet, so a non-empty key already saved, such as one
 * written by CompanyConfigHandler, is kept.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyParameterHandler implements ReceiverHTTPListener{
	
	/**
	 * Holds the last total passed to setTotalRec; processRecord later tells the synchronizer the
	 * total is 1 without changing this field.
	 */
	private int totalRegs;
	private Context context;
	/**
	 * Incremented once per record seen while the sync is not cancelled, before the error check,
	 * and reported by endReceiveData.
	 */
	private int cont = 0;
	private Synchronizer synchronizer;
	/**
	 * Stays null until setContext runs, and processRecord uses it without a check.
	 */
	private DataUtil dataUtil;
	
	
	public CompanyParameterHandler(){
		
	}

	@Override
	public void setTotalRec(int totalRec) {
		this.totalRegs = totalRec;
		// No null check here, so setListener2 must be called before the HTTP layer reports a
		// total.
		this.synchronizer.setTotalRec(totalRec);
	}

	public int getTotalRec() {
		return this.totalRegs;
	}
	
	public void setContext(Context context) {
		this.context = context;
		dataUtil = new DataUtil(this.context);
	}
	

	@Override
	public boolean processRecord(JSONObject jsonobject) throws JSONException {

		if(!synchronizer.isCancelled()){
			synchronizer.setProgress(++cont);
			
			// Checked before any value is read, so an error record writes nothing at all.
			if(jsonobject.getString("error").equalsIgnoreCase("True")){
				synchronizer.setError(true);
				return false;
			}
			
			// Logs the whole record as received.
			Log.i("prueba parameters",jsonobject.toString());
			// This payload is a single record, so the total shown to the synchronizer is fixed at
			// 1.
			synchronizer.setTotalRec(1);
			// The eight keys from here through rouDet are required; getInt throws JSONException if
			// one is absent or not numeric.
			byte cellarOffline 		 	= (byte) jsonobject.getInt("ninv");
			byte exhibition 		 	= (byte) jsonobject.getInt("exhi");
			byte competence 	 		= (byte) jsonobject.getInt("comp");
			byte manualDiscounts 	 	= (byte) jsonobject.getInt("disc");
			// The byte cast wraps values outside -128..127, so a server value of 300 would be kept
			// as 44.
			byte minOrder  		 		= (byte) jsonobject.getInt("minOrd");
			byte passChange 		 	= (byte) jsonobject.getInt("passCha");
			byte newnessHistory 	 	= (byte) jsonobject.getInt("newHis");
			byte routeDetails 	 		= (byte) jsonobject.getInt("rouDet");
			// From here the flags are optional: has() guards each read and an absent key yields 0.
			// A key that is present but holds a non-numeric value still throws.
			byte column_bb_sinchronizer		= jsonobject.has("bbSync") ? (byte) jsonobject.getInt("bbSync") : (byte)0;
			byte column_route_from_app		= jsonobject.has("rouApp") ? (byte) jsonobject.getInt("rouApp") : (byte)0;
			byte column_distribution_turns	= jsonobject.has("distTr") ? (byte) jsonobject.getInt("distTr"): (byte) 0;
			byte column_ranking_delivery	= jsonobject.has("ranDel") ? (byte) jsonobject.getInt("ranDel"): (byte) 0;
			byte no_validate_balance		= jsonobject.has("noVBala") ? (byte) jsonobject.getInt("noVBala"): (byte) 0;
			byte gps_block_customers		= jsonobject.has("gpsBlockC") ? (byte) jsonobject.getInt("gpsBlockC"): (byte) 0;
			byte column_use_decimal			= jsonobject.has("qtyDecimal") ? (byte) jsonobject.getInt("qtyDecimal"): (byte) 0;
			byte column_transporter_distribution			= jsonobject.has("trDist") ? (byte) jsonobject.getInt("trDist"): (byte) 0;
			byte column_limited_discount			= jsonobject.has("limtDisc") ? (byte) jsonobject.getInt("limtDisc"): (byte) 0;
			byte column_gps_status			= jsonobject.has("gpsStatus") ? (byte) jsonobject.getInt("gpsStatus"): (byte) 0;
			byte column_bat_level			= jsonobject.has("batLvl") ? (byte) jsonobject.getInt("batLvl"): (byte) 0;
			byte column_query_visit			= jsonobject.has("queryVisit") ? (byte) jsonobject.getInt("queryVisit"): (byte) 0;
			byte column_phone_call			= jsonobject.has("phoneCall") ? (byte) jsonobject.getInt("phoneCall"): (byte) 0;
			byte column_route_interactive			= jsonobject.has("routeInteractive") ? (byte) jsonobject.getInt("routeInteractive"): (byte) 0;
			byte column_visit_frequency			= jsonobject.has("visitFrequency") ? (byte) jsonobject.getInt("visitFrequency"): (byte) 0;
			byte column_intervalo_precio			= jsonobject.has("intervaloPrecio") ? (byte) jsonobject.getInt("intervaloPrecio"): (byte) 0;
			byte column_select_type			= jsonobject.has("paymentTypeCheck") ? (byte) jsonobject.getInt("paymentTypeCheck"): (byte) 0;
			byte column_prospect			= jsonobject.has("prospecto") ? (byte) jsonobject.getInt("prospecto"): (byte) 0;
			byte column_autoventa			= jsonobject.has("autoventas") ? (byte) jsonobject.getInt("autoventas"): (byte) 0;
			byte column_gps_blovk_visits	= jsonobject.has("georeference_block_customers") ? (byte) jsonobject.getInt("georeference_block_customers"): (byte) 0;
			byte column_discount_jirafa		= jsonobject.has("discount_jirafa") ? (byte) jsonobject.getInt("discount_jirafa") : (byte) 0;
			byte column_assets			= jsonobject.has("assets") ? (byte) jsonobject.getInt("assets"): (byte) 0;
			byte column_collection_history			= jsonobject.has("record_purses") ? (byte) jsonobject.getInt("record_purses"): (byte) 0;
			byte column_viatic				= jsonobject.has("viatics") ? (byte) jsonobject.getInt("viatics"): (byte) 0;
			byte column_billing_type		= jsonobject.has("billing_type") ? (byte) jsonobject.getInt("billing_type"): (byte) 0;
			// When the server omits them, version falls back to "0.0" and api_key to "?".
			String version					= jsonobject.has("version") ? jsonobject.getString("version") : "0.0";
			String api_key					= jsonobject.has("api_key") ? jsonobject.getString("api_key") : "?";
			byte column_subtract_credit_quota					= jsonobject.has("subtract_credit_quota") ? (byte) jsonobject.getInt("subtract_credit_quota"): (byte) 0;
			byte validate_arrears_customers					= jsonobject.has("validate_arrears_customers") ? (byte) jsonobject.getInt("validate_arrears_customers"): (byte) 0;
			byte extended_competition_analysis 	= jsonobject.has("extended_competition_analysis") ? (byte) jsonobject.getInt("extended_competition_analysis"): (byte) 0;
			byte no_visit_newcustomer			= jsonobject.has("no_visit_newcustomer") ? (byte) jsonobject.getInt("no_visit_newcustomer") : (byte)0;
			byte only_prospect					= jsonobject.has("only_prospect") ? (byte) jsonobject.getInt("only_prospect") : (byte)0;
			byte edit_prospect					= jsonobject.has("edit_prospect") ? (byte) jsonobject.getInt("edit_prospect") : (byte)0;
			byte validate_quota_customer		= jsonobject.has("validate_quota_customers") ? (byte) jsonobject.getInt("validate_quota_customers") : (byte)0;
			byte order_to_end_customer			= jsonobject.has("order_to_end_customer") ? (byte) jsonobject.getInt("order_to_end_customer") : (byte)0;
			byte column_churn_probability		= jsonobject.has("churn_probability")? (byte) jsonobject.getInt("churn_probability") : (byte) 0;
			byte add_bonus						= jsonobject.has("add_bonus") ? (byte) jsonobject.getInt("add_bonus") : (byte) 0;
			byte accounting_no_collect			= jsonobject.has("accounting_no_collect") ? (byte) jsonobject.getInt("accounting_no_collect") : (byte) 0;
			byte visible_image_products			= jsonobject.has("visible_image_products") ? (byte) jsonobject.getInt("visible_image_products") : (byte) 0;
			byte customer_wiout_indentification	= jsonobject.has("customers_without_identication") ? (byte) jsonobject.getInt("customers_without_identication") : (byte) 0;
			byte pdf_usa						= jsonobject.has("pdf_usa") ? (byte) jsonobject.getInt("pdf_usa") : (byte) 0;
			byte epson_usb_connection			= jsonobject.has("epson_usb_connection") ? (byte) jsonobject.getInt("epson_usb_connection") : (byte) 0;
			byte enable_resolutions_customers	= jsonobject.has("resolutions_users") ? (byte) jsonobject.getInt("resolutions_users") : (byte) 0;
			byte enable_credit_note				= jsonobject.has("credit_note") ? (byte) jsonobject.getInt("credit_note") : (byte) 0;
			byte change_cellar_order 			= jsonobject.has("change_cellar_order") ? (byte) jsonobject.getInt("change_cellar_order") : (byte) 0;
			byte discount_order		 			= jsonobject.has("discount_order") ? (byte) jsonobject.getInt("discount_order") : (byte) 0;
			byte discount_tbruto	 			= jsonobject.has("discount_tbruto") ? (byte) jsonobject.getInt("discount_tbruto") : (byte) 0;
			byte erp_sync_mobile	 			= jsonobject.has("erp_sync_mobile") ? (byte) jsonobject.getInt("erp_sync_mobile") : (byte) 0;
			// Unlike the other optional flags, this one falls back to 1, so credit notes by
			// product stay enabled when the key is missing.
			byte credit_note_product 			= jsonobject.has("credit_note_product") ? (byte) jsonobject.getInt("credit_note_product") : (byte) 1;
			byte cellars_by_product 			= jsonobject.has("cellar_by_product") ? (byte) jsonobject.getInt("cellar_by_product") : (byte) 0;
			byte activate_pooling				= jsonobject.has("activate_pooling") ? (byte) jsonobject.getInt("activate_pooling") : (byte) 0;
			
			
			// Logs the collection-history flag read from record_purses.
			Log.e("PARA", ""+column_collection_history);
			
			// putInt widens each byte back to int and keeps the wrapped value, so a flag that
			// overflowed the cast is stored as the negative number.
			dataUtil.putInt("COMPANY_NOT_INVENTORY",cellarOffline);
			dataUtil.putInt("COMPANY_EXHIBITION",exhibition);
			dataUtil.putInt("COMPANY_COMPETENCE_STUDY", competence);
			dataUtil.putInt("COMPANY_MANUAL_DISCOUNT", manualDiscounts);
			dataUtil.putInt("COMPANY_MIN_ORDER", minOrder);
			dataUtil.putInt("COMPANY_PASS_CHANGE", passChange);
			dataUtil.putInt("COMPANY_NEWNESS_HISTORY", newnessHistory );
			dataUtil.putInt("COMPANY_ROUTE_DETAILS",routeDetails);
			dataUtil.putInt("SYNC_BEST_BUY",column_bb_sinchronizer);
			dataUtil.putInt("COMPANY_ROUTE_FROM_APP",column_route_from_app);
			dataUtil.putInt("COMPANY_RANKING_DELIVERY",column_ranking_delivery);
			dataUtil.putInt("COMPANY_DISTRIBUTION_TURNS",column_distribution_turns);
			dataUtil.putInt("COMPANY_NO_VALIDATE_BALANCE",no_validate_balance);
			dataUtil.putInt("COMPANY_GPS_BLOCK_CUSTOMERS",gps_block_customers);
			dataUtil.putInt("COMPANY_USE_DECIMAL",column_use_decimal);
			dataUtil.putInt("COMPANY_TRANSPORTER_DISTTRIBUTION", column_transporter_distribution);
			dataUtil.putInt("COMPANY_LIMITED_DISCOUNT",column_limited_discount);
			dataUtil.putInt("COMPANY_GPS_STATUS",column_gps_status);
			dataUtil.putInt("COMPANY_BATERY_LEVEL",column_bat_level);
			dataUtil.putInt("COMPANY_QUERY_VISIT",column_query_visit);
			dataUtil.putInt("COMPANY_PHONE_CALL",column_phone_call);
			dataUtil.putInt("COMPANY_ROUTE_INTERACTIVE",column_route_interactive);
			dataUtil.putInt("COMPANY_ROUTE_VISIT_FREQUENCE",column_visit_frequency);
			dataUtil.putInt("COMPANY_INTERVALO_PRICE",column_intervalo_precio);
			dataUtil.putInt("COMPANY_SELECT_TYPE",column_select_type);
			dataUtil.putInt("COMPANY_PROSPECT",column_prospect);
			dataUtil.putInt("COMPANY_AUTOVENTA",column_autoventa);
			dataUtil.putInt("COMPANY_GPS_BLOCK_VISITS",column_gps_blovk_visits);
			dataUtil.putInt("COMPANY_DISCOUNT_JIRAFA",column_discount_jirafa);
			dataUtil.putInt("COMPANY_ASSETS",column_assets);
			dataUtil.putInt("COMPANY_COLLETION_HISTORY",column_collection_history);
			dataUtil.putInt("COMPANY_VIATIC",column_viatic);
			dataUtil.putInt("company_billingtype",column_billing_type);
			// Stored as text exactly as received; nothing here compares it with the installed
			// version.
			dataUtil.putString("VERSION_APP_PS",version);
			
			
			// Reads the key already in preferences; only an empty stored value lets this record's
			// api_key replace it. When api_key was omitted this writes "?", which is non-empty and
			// so blocks later fills by this handler.
			if(dataUtil.getString("API_KEY_MAPS", "").equalsIgnoreCase("")) 
				dataUtil.putString("API_KEY_MAPS", api_key);
			
			// Keys from here on mix naming styles; code that reads them must use these exact
			// strings.
			dataUtil.putInt("COMPANY_SUBTRACT_CREDIT_QUOTA", column_subtract_credit_quota);
			dataUtil.putInt("COMPANY_VALIDATE_ARREARS_CUSTOMERS", validate_arrears_customers);
			dataUtil.putInt("novisitnewcustomer", no_visit_newcustomer);
			dataUtil.putInt("onlyProspect", only_prospect);
			dataUtil.putInt("COMPANY_EXTENDED_COMPETITION_ANALYSIS", extended_competition_analysis);
			dataUtil.putInt("editProspect", edit_prospect);
			dataUtil.putInt("validateQuotaCustomer", validate_quota_customer);
			dataUtil.putInt("orderToEndCustomer", order_to_end_customer);
			dataUtil.putInt("churn_probability", column_churn_probability);
			dataUtil.putInt("add_bonus", add_bonus);
			dataUtil.putInt("accounting_no_collect", accounting_no_collect);
			dataUtil.putInt("visible_image_products", visible_image_products);
			dataUtil.putInt("customers_without_identication", customer_wiout_indentification);
			dataUtil.putInt("pdf_usa", pdf_usa);
			dataUtil.putInt("epson_usb_connection", epson_usb_connection);
			dataUtil.putInt("resolutions", enable_resolutions_customers);
			dataUtil.putInt("CREDIT_NOTE", enable_credit_note);
			dataUtil.putInt("CHANGE_CELLAR_ORDER",change_cellar_order);
			dataUtil.putInt("DISCOUNT_ORDER",discount_order);
			dataUtil.putInt("DISCOUNT_TBRUTO",discount_tbruto);
			dataUtil.putInt("ERP_SYNC",erp_sync_mobile);
			// Receives 1 unless the server sent credit_note_product, as set where the flag is
			// read.
			dataUtil.putInt("CREDIT_NOTE_PRODUCT", credit_note_product);
			dataUtil.putInt("COMPANY_CELLARS_BY_PRODUCT", cellars_by_product);
			dataUtil.putInt("ACTIVATE_POOLING", activate_pooling);
			// Commits the whole batch in one call, after every value above has been read and put.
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
		// Must be called before setTotalRec or processRecord, which use the synchronizer without
		// checks.
		this.synchronizer = sincronizador;		
	}

}
