/*
 * Appends the load details in a server response's "details" array to local storage, and reports
 * progress and errors to a Synchronizer from setListener2. Only the load id, product id,
 * reference, name and amount come from each entry; the other LoadDetail fields get empty strings
 * or zero. Entries are gathered in memory and passed to addLoadDetails in one call after the loop.
 * There is no check for details already stored and no clearing of old rows.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.LoadDetail;
import co.allalio.mventasg.database.LoadDetailDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadDetailHandler implements ReceiverHTTPListener{

    private Synchronizer sincronizador;

    private LoadDetailDAO loadDetailDAO;

    private int totalRegs = 0;

    private int cont = 0;

    @Override
    public void setTotalRec(int count) {
        totalRegs = count;
        sincronizador.setTotalRec(count);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context){
        loadDetailDAO = new LoadDetailDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject object) throws JSONException {
        // A missing "error" key throws out of the method; "True" flags the Synchronizer and
        // returns false.
        if(object.getString("error").equalsIgnoreCase("True")){
            sincronizador.setError(true);
            return false;
        }

        JSONArray listDDetails = null;
        List<LoadDetail> DDetails = null;
        try {
            String customer= object.getString("details");
            listDDetails = new JSONArray(customer);
            DDetails = new ArrayList<LoadDetail>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + loadDetails", e.getMessage());
            e.printStackTrace();
            return false;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Direcciones", e.getMessage());
            return false;
        }

        sincronizador.setTotalRec(listDDetails.length());

        for (int i = 0; i < listDDetails.length(); i++) {
            // A cancel skips the remaining entries, but details read so far are still saved.
            if(!sincronizador.isCancelled()){
                try{
                    sincronizador.setProgress(++cont);
                    JSONObject jsonDDetail = listDDetails.getJSONObject(i);
                    // A missing key or a non-numeric lid or amo throws JSONException, which is
                    // reported, returns false and saves nothing from this response.
                    LoadDetail DDetail = new LoadDetail();

                    // load id
                    int lid =jsonDDetail.getInt("lid");
                    // product Id
                    String pid = jsonDDetail.getString("pid");
                    // product reference
                    String prf = jsonDDetail.getString("prf");
                    // product name
                    String pna= jsonDDetail.getString("pna");
                    // Amount
                    int amo =jsonDDetail.getInt("amo");

                    // The response carries no envio, factura, price, measure unit, conversion
                    // rate, open box or comment, so these get empty or zero defaults.
                    DDetail.setEnvio("");
                    DDetail.setFactura("");
                    DDetail.setProductId(pid);
                    DDetail.setName(pna);
                    DDetail.setAmount(amo);
                    DDetail.setPrecio(0);
                    DDetail.setLoadId(lid);
                    DDetail.setMeasureUnit("");
                    DDetail.setConversionRate(0);
                    DDetail.setOpenBox("");
                    DDetail.setProductReference(prf);
                    DDetail.setComment("");
                    DDetails.add(DDetail);

                }catch (JSONException e){
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                    return false;
                }
            }
        }

        try {
            // Called even when the list is empty; save failures are reported through handleError
            // while the method still returns true.
            loadDetailDAO.addLoadDetails(DDetails);
            System.gc();
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
            handleError("Error Insertando loadDetailss in database",e.getMessage() );

        }catch(Exception e){
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData(){
        // Counts every entry started since construction, including any that failed to parse.
        Log.d("DPedidoHandler.java","FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" DETALLE DE PEDIDOS");
    }

    @Override
    public void handleError(String error, String backTrace) {
        // Errors arriving before setListener2 is called are dropped.
        if(sincronizador != null)
            sincronizador.handleError(error, backTrace);
    }

    public void setListener2(Synchronizer listener){
        this.sincronizador = listener;
    }
}
