/*
 * Loads the "customers" array of a sync response into the local Customer table. First the table is
 * cleared, then each entry is mapped to a Customer, filling defaults for absent optional keys. A
 * customer with no local match is queued for one batch insert, while a matched one is updated on
 * the spot with state "0". After a successful insert, the pending counter for "customers" is reset
 * through ServicePendingDAO. The listener from setListener2 and the context from setContext must
 * both be set before processRecord.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerHandler implements ReceiverHTTPListener {

	private CustomerDAO customerDAO;
	private Synchronizer synchronizer;
	/**
	 * Kept so that a ServicePendingDAO can be built after the insert.
	 */
	private Context context;
	private int cont = 0, totalRegs;

	@Override
	public void setTotalRec(int totalRegs) {
		this.totalRegs = totalRegs;
		synchronizer.setTotalRec(totalRegs);
	}

	public int getTotalRec() {
		return totalRegs;
	}

	public void setContext(Context context) {
		this.context = context;
		customerDAO = new CustomerDAO(context);
	}

	@Override
	public boolean processRecord(JSONObject obj) throws JSONException {
		// Both this read and every read inside the loop throw JSONException to the caller, because
		// they are not wrapped in a try.
		if (obj.getString("error").equalsIgnoreCase("True")) {
			synchronizer.setError(true);
			return false;
		}
		// Customers
		String cads = null;
		long mysqlId, zoneId;
		int cityId;
		String documentId;
		int documentIdType;
		byte customerType;
		String name;
		double availableQuota;
		String zoneName;
		String documentIdTypeShortName;
		String buyContact;
		int isCustomerErp;
		String distributors;
		int day;
		int sequence;
		double credit;
		String dispatchDay;
		String fname;
		String lname;
		String unique_code;
		int taxCustomer;
		JSONArray jsonArr = null;
		List<Customer> customersList = null;
		String customFields;
		String endCustomer;

		try {
			cads = obj.getString("customers");
			jsonArr = new JSONArray(cads);
			customersList = new ArrayList<Customer>();
		} catch (JSONException e) {
			handleError("Error procesando JSON + customers", e.getMessage());
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			handleError(
					"EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Clientes",
					e.getMessage());
			return false;
		}

		// The table is cleared after "customers" is parsed. A JSON error in a customer or a cancel
		// therefore leaves the table empty.
		MvUtil.deleteTable(Customer.TABLE_NAME, customerDAO.helper);

		// Actualizar el límite superior del progreso.
		synchronizer.setTotalRec(jsonArr.length());
		// An entry lacking a required key such as "id", "dc", "tyi", "tyc", "fn", "n" or "ln"
		// throws out of processRecord with no handleError call.
		for (int i = 0; i < jsonArr.length(); i++) {
			if (!synchronizer.isCancelled()) {
				synchronizer.setProgress(++cont);

				JSONObject jsonCustomer = jsonArr.getJSONObject(i);
				mysqlId = jsonCustomer.getLong("id");
				documentId = jsonCustomer.getString("dc");

				System.out.println("documento cliente: " + documentId);

				documentIdType = jsonCustomer.getInt("tyi");
				documentIdTypeShortName = jsonCustomer.getString("tyc");
				name = jsonCustomer.getString("fn");
				fname = jsonCustomer.getString("n");
				lname = jsonCustomer.getString("ln");
				zoneName = "";
				if (jsonCustomer.has("zn"))
					zoneName = jsonCustomer.getString("zn");
				day = 0;
				if (jsonCustomer.has("day"))
					day = jsonCustomer.getInt("day");

				sequence = 0;
				if (jsonCustomer.has("sq"))
					sequence = jsonCustomer.getInt("sq");

				zoneId = 0;
				if (jsonCustomer.has("zi"))
					zoneId = jsonCustomer.getLong("zi");

				availableQuota = 0;
				// "qt" is read as a double, so any fraction is kept.
				if (jsonCustomer.has("qt"))
					availableQuota = jsonCustomer.getDouble("qt");

				customerType = 0;
				if (jsonCustomer.has("ct"))
					customerType = (byte) jsonCustomer.getInt("ct");

				cityId = 0;
				if (jsonCustomer.has("ci"))
					cityId = jsonCustomer.getInt("ci");

				credit = 0;
				if (jsonCustomer.has("cr"))
					credit = jsonCustomer.getDouble("cr");

				dispatchDay = "";
				if (jsonCustomer.has("dd"))
					dispatchDay = jsonCustomer.getString("dd");

				isCustomerErp = 0;
				if (jsonCustomer.has("cpid"))
					isCustomerErp = jsonCustomer.getInt("cpid");

				buyContact = "";
				if (jsonCustomer.has("bc"))
					buyContact = jsonCustomer.getString("bc");

				unique_code = "";
				if (jsonCustomer.has("unique_code"))
					unique_code = jsonCustomer.getString("unique_code");

				String startTimeToVisit = "";
				if (jsonCustomer.has("bstv")) {
					startTimeToVisit = jsonCustomer.optString("bstv", "");
				}
				String endTimeToVisit = "";
				if (jsonCustomer.has("betv")) {
					endTimeToVisit = jsonCustomer.optString("betv", "");
				}
				String observations = "";
				if (jsonCustomer.has("ob")) {
					observations = jsonCustomer.optString("ob", "");
				}
				String newCustomerStatus = "S";
				if (jsonCustomer.has("ncs")) {
					newCustomerStatus = jsonCustomer.getString("ncs");
				}
				distributors = "none";
				if (jsonCustomer.has("dis")) {
					distributors = jsonCustomer.getString("dis");
				}
				String prospecto = "1";
				if (jsonCustomer.has("prospecto")) {
					prospecto = jsonCustomer.getString("prospecto");
				}
				// Defaults of 4 and 1 apply only when the keys are absent.
				int DSCTOG1_C = 4;
				if (jsonCustomer.has("DSCTOG1_C")) {
					DSCTOG1_C = jsonCustomer.getInt("DSCTOG1_C");
				}
				int DSCTOG2_C = 1;
				if (jsonCustomer.has("DSCTOG2_C")) {
					DSCTOG2_C = jsonCustomer.getInt("DSCTOG2_C");
				}

				double arrears = 0;
				if(jsonCustomer.has("arrears")){
					arrears = jsonCustomer.getDouble("arrears");
				}
				
				// 01 is an octal literal equal to 1, and the isNull check makes a JSON null fall
				// back to that default too.
				taxCustomer = 01;
				if(jsonCustomer.has("tax_customer") && !jsonCustomer.isNull("tax_customer")){
					taxCustomer = jsonCustomer.getInt("tax_customer");
				}

				// Customer atributes
				customFields = "";
				if (jsonCustomer.has("custom_fields")) {
					customFields = jsonCustomer.getString("custom_fields");
				}

				JSONObject cFields;
				endCustomer = "0";

				// custom_fields holds JSON as text; an empty string or the text "null" skips
				// parsing, and anything else is parsed as an object. If that text is malformed, a
				// JSONException is thrown.
				if(!customFields.isEmpty() && !customFields.equals("null")){
					cFields = new JSONObject(customFields);
					// endCustomer stays "0" unless EndCustomer is present and not null.
					if (!cFields.isNull("EndCustomer")) {
						endCustomer = cFields.getString("EndCustomer");
					}		
				}
				Customer customer = new Customer();

				customer.setMysqlId(mysqlId);
				customer.setDocumentId(documentId);
				customer.setDocumentIdType(documentIdType);
				customer.setDocumentIdTypeShortName(documentIdTypeShortName);
				customer.setName(name);
				customer.setAddress("");
				customer.setImage("0");
				customer.setZoneName(zoneName);
				customer.setDay(day);
				customer.setVisitSequence(sequence);
				customer.setZoneId(zoneId);
				customer.setAvailableQuota(availableQuota);

				customer.setCustomerType(customerType);
				customer.setCityId(cityId);
				customer.setCredit(credit);
				customer.setDispatchDay(dispatchDay);
				customer.setCustomerPotential(isCustomerErp);
				customer.setBuyContact(buyContact);

				customer.setStartTimeToVisit(startTimeToVisit);
				customer.setEndTimeToVisit(endTimeToVisit);
				customer.setObservations(observations);
				customer.setNewCustomerStaus(newCustomerStatus);
				customer.setDistributors(distributors);

				// visit_day and visitFrequency have no default, so a customer missing either one
				// throws.
				customer.setVisitDay(jsonCustomer.getString("visit_day"));
				customer.setVisitFrequency(jsonCustomer.getInt("visitFrequency"));

				customer.setDSCTOG1_C(DSCTOG1_C);
				customer.setDSCTOG2_C(DSCTOG2_C);

				customer.setArrears(arrears);

				// The same prospecto value is written to both fields.
				customer.setIsCustomerErp(prospecto);
				customer.setProspect(prospecto);
				customer.setFname(fname);
				customer.setLname(lname);
				customer.setUnique_code(unique_code);
				customer.setCustomFields(customFields);
				customer.setEndCustomer(endCustomer);
				customer.setTaxCustomer(taxCustomer);
				
				// The lookup uses the server id as a string, and an id of 0 on the result means no
				// local row was found.
				Customer myCustomer = customerDAO.getCustomerInformation(String
						.valueOf(mysqlId));

				if (myCustomer.getId() == 0) {
					customersList.add(customer);
				} else {
					// Existing customers are written immediately, so these updates stay even if
					// the batch insert below fails or the run is cancelled.
					customer.setState("0");
					customerDAO.updateCustomerTotal(customer);
				}
			}
		}
		// A cancel returns false and skips both the batch insert and the pending counter reset.
		if (synchronizer.isCancelled())
			return false;
		try {
			customerDAO.addCustomers(customersList);
			ServicePendingDAO servicePendingDAO = new ServicePendingDAO(context);
			// This is reached only when addCustomers returns normally, so a failed insert leaves
			// the pending counter untouched.
			servicePendingDAO.updateCant("customers", 0);
			System.gc();
		} catch (SQLiteConstraintException cex) {
			cex.printStackTrace();
			handleError("Error Insertando customers in database",
					cex.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			handleError("EXCEPTION saving data", e.getMessage());
		}
		// true is returned even when saving failed, because failures are signalled through
		// handleError instead.
		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("CustomerHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "
				+ cont + " CLIENTES");
	}

	@Override
	public void handleError(String title, String body) {
		if (null != synchronizer)
			synchronizer.handleError(title, body);
	}

	/**
	 * handleError tolerates a null listener, but setTotalRec and processRecord do not.
	 */
	public void setListener2(Synchronizer listener) {
		synchronizer = listener;
	}

}
