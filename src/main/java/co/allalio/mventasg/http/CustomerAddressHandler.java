/*
 * Replaces the local customer addresses with the server's list during a sync. processRecord checks
 * the error flag, parses the "addresses" array, clears the address table, then maps each entry to
 * a CustomerAddress; addresses already present by customer code and sequence are updated at once,
 * the rest are collected and inserted together with addCustomerAddressses. After that insert it
 * calls ServicePendingDAO.updateCant for "customer_addresses" with 0. setListener2 and setContext
 * must be called first, and the context is kept for that final step.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAddressHandler implements ReceiverHTTPListener {

    //region Atributos
    private CustomerAddressDAO customerAddressDAO;
    private Synchronizer synchronizer;
    /**
     * cont is incremented before each entry and logged by endReceiveData; it is not reset between
     * calls.
     */
    private int cont = 0, totalRegs;

    /**
     * Kept so processRecord can create a ServicePendingDAO after the batch insert.
     */
    private Context context;
    //endregion

    @Override
    public void setTotalRec(int totalRec) {
        this.totalRegs =totalRec;
        this.synchronizer.setTotalRec(totalRec);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        this.context =context;
        customerAddressDAO = new CustomerAddressDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject recObj) throws JSONException {

        // A case-insensitive "True" in "error" flags the synchronizer and returns false before the
        // table is cleared.
        if (recObj.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return  false;
        }

        String cadena_JsonColor = null;
        JSONArray ListaJsonColor = null;
        List<CustomerAddress> customerAddressesList = null;
        try {
            String string_json_colors = "addresses";
            cadena_JsonColor = recObj.getString(string_json_colors);
            ListaJsonColor = new JSONArray(cadena_JsonColor); //Convertir informacion del JSON en un array para ser recorrido
            customerAddressesList = new ArrayList<>();

        } catch (JSONException e) {

            // This return happens before the table is cleared below, so a payload whose
            // "addresses" value cannot be parsed keeps the existing rows.
            handleError("Error procesando JSON + addresses",e.getMessage());
            e.printStackTrace();
            return false;
        }catch(OutOfMemoryError e) {

            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Direcciones",e.getMessage());
            return false;
        }

        //se borran todas las direcciones antes de recargarlas
        MvUtil.deleteTable(CustomerAddress.TABLE_NAME,this.customerAddressDAO.helper);

        // The entry count replaces the total given through setTotalRec.
        this.synchronizer.setTotalRec(ListaJsonColor.length());

        for (int i = 0; i < ListaJsonColor.length(); i++) {
            if(!this.synchronizer.isCancelled()){
                try {
                    synchronizer.setProgress(++cont);

                    JSONObject getJsonColor = ListaJsonColor.getJSONObject(i);//Convertir el RecObj del JSON en OBJECT

                    // Keys c, customer_address_id, la, lo, s, a, ph, cina, cg, csg, ph1 and fax
                    // are required; any missing one reports through handleError and returns false
                    // without inserting the collected list.
                    long codigoCliente = getJsonColor.getLong("c");
                    long customerAddressId = getJsonColor.getLong("customer_address_id");

                    System.out.println("cliente cogido: " + codigoCliente);

                    String latitud = getJsonColor.getString("la");
                    String longitud = getJsonColor.getString("lo");
                    int secuencia = getJsonColor.getInt("s");
                    String direccion = getJsonColor.getString("a");
                    String phone = getJsonColor.getString("ph");
                    String cityName = getJsonColor.getString("cina");

                    int group = getJsonColor.getInt("cg");
                    int subGroup =  getJsonColor.getInt("csg");
                    // Missing "mail" and "ct" fall back to the literal texts "mail" and "contact",
                    // not empty strings, while the contacto fields below default to empty.
                    String email = "mail";

                    if(getJsonColor.has("mail")) {
                        email = getJsonColor.getString("mail");
                    }

                    String contact = "contact";

                    if(getJsonColor.has("ct")) {
                        contact = getJsonColor.getString("ct");
                    }

                    String phone1 = getJsonColor.getString("ph1");
                    String fax = getJsonColor.getString("fax");

                    String contacto1 = "";
                    String contacto2 = "";
                    String contacto3 = "";

                    if(getJsonColor.has("contacto1")) {
                        contacto1 = getJsonColor.getString("contacto1");
                    }

                    if(getJsonColor.has("contacto2")) {
                        contacto2 = getJsonColor.getString("contacto2");
                    }

                    if(getJsonColor.has("contacto3")) {
                        contacto3 = getJsonColor.getString("contacto3");
                    }

                    // A missing zone_id leaves the zone as 0.
                    long zoneId = 0L;

                    if(getJsonColor.has("zone_id")) {
                        zoneId = getJsonColor.getLong("zone_id");
                    }

                    CustomerAddress cust = new CustomerAddress();
                    cust.setCodigo(codigoCliente);
                    cust.setLatitud(latitud);
                    cust.setLongitud(longitud);
                    cust.setSecuencia(secuencia);
                    cust.setDireccion(direccion);
                    cust.setPhone(phone);
                    cust.setCityName(cityName);
                    cust.setGroup(group);
                    cust.setSubGroup(subGroup);
                    cust.setEmail(email);
                    cust.setContact(contact);
                    cust.setPhone2(phone1);
                    cust.setFax(fax);
                    cust.setContacto1(contacto1);
                    cust.setContacto2(contacto2);
                    cust.setContacto3(contacto3);
                    // The server's address id from customer_address_id is stored with the record.
                    cust.setMsqlId(customerAddressId);
                    cust.setZoneId(zoneId);

                    // Matches are updated one by one inside the loop, while new addresses wait for
                    // the single batch insert after it, so new ones are not written if the loop
                    // returns early.
                    boolean exists = this.customerAddressDAO.getExistAddress(codigoCliente,secuencia);
                    if(!exists){
                        customerAddressesList.add(cust);
                    }else{
                        this.customerAddressDAO.update(cust);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                    return false;
                }

            }
        }

        // Updates already made inside the loop before cancellation remain in the database.
        if(this.synchronizer.isCancelled()){
            return false;
        }

        try {

            this.customerAddressDAO.addCustomerAddressses(customerAddressesList);

            // Runs only if the batch insert did not throw; a failed insert skips this call and is
            // reported below.
            new ServicePendingDAO(context).updateCant("customer_addresses", 0);

            System.gc();
        } catch (SQLiteConstraintException e) {

            e.printStackTrace();
            handleError("Error Insertando customerAddresses in database",e.getMessage());
        } catch(Exception e) {

            e.printStackTrace();
            handleError("EXCEPTION saving data",e.getMessage());
        }

        // Returns true even if saving failed. A cancelled run inserts nothing and keeps the
        // counter.
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CustomerAddressHandler", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " COORDENADAS");
    }

    @Override
    public void handleError(String message, String exceptionMsg) {
        if (this.synchronizer != null) {
            this.synchronizer.handleError(message,exceptionMsg);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
