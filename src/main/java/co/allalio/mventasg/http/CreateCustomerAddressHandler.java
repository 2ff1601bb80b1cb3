/*
 * Stores customer addresses returned when customers are created, reporting to a
 * SynchronizerCreateCustomers. processRecord checks the error flag, reads the "addresses" array,
 * maps each entry's short keys onto a CustomerAddress and saves it through CustomerAddressDAO
 * unless an address with the same customer code and sequence already exists. Entries are written
 * one at a time, so addresses saved before a failing entry stay in the database. setListener2 and
 * setContext must be called before processing.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCustomerAddressHandler implements ReceiverHTTPListener {


    //region Atributos
    private CustomerAddressDAO customerAddressDAO;
    private SynchronizerCreateCustomers sincronizador;

    /**
     * cont is incremented before each entry is read and is what endReceiveData logs; it is never
     * reset between calls.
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
        customerAddressDAO = new CustomerAddressDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject recObj) throws JSONException {

        // A case-insensitive "True" in "error" flags the synchronizer and returns false before any
        // address is touched.
        if (recObj.getString("error").equalsIgnoreCase("True")) {
            sincronizador.setError(true);
            return  false;
        }

        // These two steps sit outside any try, so a missing "addresses" key or malformed array
        // throws JSONException out of processRecord instead of going through handleError.
        String cadena_JsonColor = recObj.getString("addresses");
        JSONArray ListaJsonColor = new JSONArray(cadena_JsonColor);  //Convertir informacion del JSON en un array para ser recorrido

        this.sincronizador.setTotalRec(ListaJsonColor.length());

        for (int i = 0; i < ListaJsonColor.length(); i++) {
            if(!this.sincronizador.isCancelled()){
                try {
                    sincronizador.setProgress(++cont);
                    JSONObject getJsonColor = ListaJsonColor.getJSONObject(i);//Convertir el RecObj del JSON en OBJECT

                    // Keys c, la, lo, s, a, ph, cina, cg and csg are required; a missing key or
                    // wrong type jumps to the catch, reports through handleError and returns
                    // false.
                    long codigoCliente = getJsonColor.getLong("c");
                    String latitud = getJsonColor.getString("la");
                    String longitud = getJsonColor.getString("lo");
                    int secuencia = getJsonColor.getInt("s");
                    String direccion = getJsonColor.getString("a");
                    String phone = getJsonColor.getString("ph");
                    String cityName = getJsonColor.getString("cina");

                    int group = getJsonColor.getInt("cg");
                    int subGroup =  getJsonColor.getInt("csg");

                    // The three contact fields are optional and stay empty strings when their key
                    // is absent.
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
                    cust.setContacto1(contacto1);
                    cust.setContacto2(contacto2);
                    cust.setContacto3(contacto3);


                    // Customer code plus sequence identify an address; an existing match is left
                    // as it is, not updated, so resent data does not overwrite it.
                    boolean existsCustomerAddress = this.customerAddressDAO.getExistAddress(codigoCliente,secuencia);
                    if(!existsCustomerAddress)
                        this.customerAddressDAO.save(cust);


                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CHInvoices.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " COORDENADAS");
    }

    @Override
    public void handleError(String message, String exceptionMsg) {
        if (this.sincronizador != null) {
            this.sincronizador.handleError(message,exceptionMsg);
        }
    }

    public void setListener2(SynchronizerCreateCustomers listener) {
        this.sincronizador = listener; }
}
