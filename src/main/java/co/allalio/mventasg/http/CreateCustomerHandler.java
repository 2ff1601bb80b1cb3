/*
 * Saves customers sent back by the server into the local customer table, reporting progress to a
 * SynchronizerCreateCustomers. processRecord checks the error flag, reads the "customers" array,
 * builds a Customer from each entry's short keys and inserts it with CustomerDAO unless a customer
 * with the same server id already exists. Nothing here catches JSONException, so a missing or
 * mistyped key ends the call with an exception after earlier customers were already saved.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CustomerDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCustomerHandler implements ReceiverHTTPListener {


    //region Atributos
    private CustomerDAO customerDAO;
    private SynchronizerCreateCustomers sincronizador;

    /**
     * cont is incremented before each entry and logged by endReceiveData; it is not reset between
     * calls.
     */
    private int cont = 0, totalRegs;

    @Override
    public void setTotalRec(int totalRec) {
        this.totalRegs=totalRec;
        this.sincronizador.setTotalRec(totalRec);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        customerDAO = new CustomerDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject recObj) throws JSONException {

        // A case-insensitive "True" in "error" flags the synchronizer and returns false; a missing
        // "error" key throws.
        if (recObj.getString("error").equalsIgnoreCase("True")) {
            sincronizador.setError(true);
            return  false;
        }

        String cadena_JsonColor = recObj.getString("customers");
        JSONArray ListaJsonColor = new JSONArray(cadena_JsonColor);  //Convertir informacion del JSON en un array para ser recorrido

        // The entry count replaces the total given through setTotalRec.
        this.sincronizador.setTotalRec(ListaJsonColor.length());

        for (int i = 0; i < ListaJsonColor.length(); i++) {
            // Cancellation skips the remaining entries but the method still returns true.
            if(!this.sincronizador.isCancelled()){
                sincronizador.setProgress(++cont);
                JSONObject getJsonColor = ListaJsonColor.getJSONObject(i);//Convertir el RecObj del JSON en OBJECT

                long customerMysqlId = getJsonColor.getLong("id");
                String documentId = getJsonColor.getString("dc");
                int documentIdType = getJsonColor.getInt("tyi");
                String documentIdTypeShortName = getJsonColor.getString("tyc");
                String firstName = getJsonColor.getString("fn");
                String zoneName = getJsonColor.getString("zn");
                int day = getJsonColor.getInt("day");
                int visitSequence = getJsonColor.getInt("sq");
                long zoneId = getJsonColor.getLong("zi");
                double availableQuota = getJsonColor.getDouble("qt");
                // Narrowing to byte keeps only the low eight bits: 2 stays 2, while 300 would
                // become 44 (300 - 256).
                byte customerType = (byte) getJsonColor.getInt("ct");
                int cityId = getJsonColor.getInt("ci");
                double customerCredit = getJsonColor.getDouble("cr");
                String dispatchDay = getJsonColor.getString("dd");
                int customerPotential = getJsonColor.getInt("cpid");

                Customer cust = new Customer();
                cust.setMysqlId(customerMysqlId);
                cust.setDocumentId(documentId);
                cust.setDocumentIdType(documentIdType);
                cust.setDocumentIdTypeShortName(documentIdTypeShortName);
                cust.setName(firstName);
                // Address and image are not read from the payload and get fixed values, an empty
                // address and image "0".
                cust.setAddress("");
                cust.setImage("0");
                cust.setZoneName(zoneName);
                cust.setDay(day);
                cust.setVisitSequence(visitSequence);
                cust.setZoneId(zoneId);
                cust.setAvailableQuota(availableQuota);
                cust.setCustomerType(customerType);
                cust.setCityId(cityId);
                cust.setCredit(customerCredit);
                cust.setDispatchDay(dispatchDay);
                cust.setCustomerPotential(customerPotential);

                // The server id from "id" is the duplicate key; an existing customer is kept as is
                // rather than updated.
                boolean existsCustomer = this.customerDAO.getExistCustomer(customerMysqlId);
                if(!existsCustomer)
                    this.customerDAO.save(cust);
            }
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CustomerHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " CLIENTES");
    }

    @Override
    public void handleError(String message, String exceptionMsg) {
        if (this.sincronizador != null) {
            this.sincronizador.handleError(message,exceptionMsg);
        }
    }

    public void setListener2(SynchronizerCreateCustomers listener) {
        this.sincronizador = listener;
    }
}
