/*
 * Merges the "invoices" array of a server response into the local invoice store, and reports
 * progress and errors to a Synchronizer from setListener2. Each entry is mapped field by field
 * onto an Invoice. Invoices whose server id is already stored are updated at once; the rest are
 * gathered and inserted together after the loop. Nothing is deleted, so invoices missing from the
 * response stay stored. setContext must run first, because it creates the DAO and keeps the
 * Context used to reset the "accountings" pending count.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.database.ServicePendingDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoicesHandler implements ReceiverHTTPListener{
    private Synchronizer synchronizer;
    private InvoiceDAO invoiceDAO;
    private Context context;
    private int totalRegs = 0;
    /**
     * Pre-incremented for each entry and not reset between calls, so it holds the total seen since
     * construction, which endReceiveData logs.
     */
    private int cont = 0;

    @Override
    public void setTotalRec(int count) {
        totalRegs = count;
        synchronizer.setTotalRec(count);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context){
        this.context = context;
        invoiceDAO = new InvoiceDAO(context);
    }

    /**
     * A missing "error" key makes getString throw out of the method before any invoice is read;
     * "True" flags the Synchronizer and returns false.
     */
    @Override
    public boolean processRecord(JSONObject object) throws JSONException {
        //SACO LA INFO DEL OBJETO JSON
        if(object.getString("error").equalsIgnoreCase("True")){
            synchronizer.setError(true);
            return false;
        }

        JSONArray invoices;
        List<Invoice> listCarteras;
        try {
            String cartera = object.getString("invoices");
            invoices = new JSONArray(cartera);
            listCarteras = new ArrayList<Invoice>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + invoices", e.getMessage());
            return false;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + invoices", e.getMessage());
            return false;
        }
        synchronizer.setTotalRec(invoices.length());
        for (int i = 0; i < invoices.length(); i++) {
            // On cancel, the remaining entries are skipped, but invoices already queued are still
            // inserted and the pending count is still reset below.
            if(!synchronizer.isCancelled()){
                try{
                    synchronizer.setProgress(++cont);
                    JSONObject jsonInvoice = invoices.getJSONObject(i);
                    // Pick values
                    String dt = jsonInvoice.getString("dt");//documentType
                    String di = jsonInvoice.getString("di");//documentId
                    long ci = (jsonInvoice.getLong("ci"));//customer_Id
                    double va = jsonInvoice.getDouble("va");//value
                    double ba = jsonInvoice.getDouble("ba");//balance
                    String ex = jsonInvoice.getString("ex");//expiration date
                    long id = jsonInvoice.getLong("id");//document mvId
                    String gd = jsonInvoice.getString("gd");//generation date
                    // Missing ctd or mod keys fall back to the string "0000-00-00 00:00:00" rather
                    // than an empty value.
                    String created ="";
                    if(jsonInvoice.has("ctd")){
                        created = jsonInvoice.getString("ctd");
                    }else{
                        created = "0000-00-00 00:00:00";
                    }

                    String modified;
                    if(jsonInvoice.has("mod")){
                        modified = jsonInvoice.getString("mod"); //modified invoice
                    }else {
                        modified = "0000-00-00 00:00:00";
                    }

                    // The keys week, item_name, quantity and observation are required. A missing
                    // one throws JSONException, which reports the error and returns false,
                    // dropping every invoice queued in this call; updates already made stay.
                    String week= jsonInvoice.getString("week");// week
                    String itemName = jsonInvoice.getString("item_name");// name of product
                    String quantity = jsonInvoice.getString("quantity");// quantity
                    String observation = jsonInvoice.getString("observation"); // observation
                    // When absent, day_limit defaults to 0 and doc_entry to an empty string.
                    int dayLimit=0;
                    if(jsonInvoice.has("day_limit")){
                        dayLimit = jsonInvoice.getInt("day_limit");// day limit
                    }
                    String docEntry="";
                    if(jsonInvoice.has("doc_entry")){
                        docEntry = jsonInvoice.getString("doc_entry");
                    }
                    //Set values
                    Invoice cartera = new Invoice();
                    cartera.setDocumentType(dt);
                    cartera.setDocumentId(di);
                    cartera.setCustomerId(ci);
                    cartera.setValue(va);
                    cartera.setBalance(ba);
                    cartera.setExpirationDate(ex);
                    cartera.setDocumentMvId(id);
                    cartera.setGenerationDate(gd);
                    cartera.setCreated(created);
                    cartera.setModified(modified);
                    cartera.setWeek(week);
                    cartera.setItemName(itemName);
                    cartera.setQuantity(quantity);
                    cartera.setObservation(observation);
                    cartera.setDayLimit(dayLimit);
                    cartera.setDocEntry(docEntry);

                    // If getOneByMvId returns null, the server id is unknown locally and the
                    // invoice is queued; a found invoice is overwritten in place by updateInvoice.
                    if(invoiceDAO.getOneByMvId(id) == null)
                        listCarteras.add(cartera);
                    else
                        invoiceDAO.updateInvoice(cartera);
                }catch (JSONException e){
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                    return false;
                }
            }
        }
        try {
            // An empty queue is still passed to add_Carteras, and the "accountings" count is reset
            // only if that call does not throw. Either failure is reported, yet true is returned.
            invoiceDAO.add_Carteras(listCarteras);
            ServicePendingDAO servicePendingDAO = new ServicePendingDAO(context);
            servicePendingDAO.updateCant("accountings",0);
            System.gc();
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
            handleError("Error Insertando invoices in database",e.getMessage() );
        }catch(Exception e){
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData(){
        Log.d("InvoicesHandler.java","FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" FACTURAS");
    }

    @Override
    public void handleError(String error, String backTrace) {
        if(synchronizer != null)
            synchronizer.handleError(error, backTrace);
    }

    public void setListener2(Synchronizer listener){
        this.synchronizer = listener;
    }
}
