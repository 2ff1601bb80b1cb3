/*
 * Adds the "details" array of a server response to the local load details, and reports progress,
 * errors and cancellation to a SynchronizerLoads set through setListenerLoads. Each entry becomes
 * a LoadDetail that takes only the load id, product id, reference, name and amount from the
 * response, with empty or zero defaults elsewhere. Before queuing, getExistLoadDetail is asked
 * about the load id and product reference pair, and pairs it reports as present are skipped. The
 * queue is inserted in one call, and only when it is non-empty.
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

public class LoadDetailLoadsHandler implements ReceiverHTTPListener{

    private SynchronizerLoads synchronizerLoads;

    private LoadDetailDAO loadDetailDAO;

    private int totalRegs = 0;

    private int cont = 0;

    @Override
    public void setTotalRec(int count) {
        totalRegs = count;
        synchronizerLoads.setTotalRec(count);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context){
        loadDetailDAO = new LoadDetailDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject object) throws JSONException {
        // A missing "error" key throws out of the method; "True" sets the error flag and returns
        // false.
        if(object.getString("error").equalsIgnoreCase("True")){
            synchronizerLoads.setError(true);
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

        synchronizerLoads.setTotalRec(listDDetails.length());

        for (int i = 0; i < listDDetails.length(); i++) {
            // A cancel only skips later entries; non-repeated entries already queued are still
            // inserted.
            if(!synchronizerLoads.isCancelled()){
                try{
                    synchronizerLoads.setProgress(++cont);
                    JSONObject jsonDDetail = listDDetails.getJSONObject(i);
                    // A missing key or a non-numeric lid or amo throws JSONException, which is
                    // reported and ends the call with false, discarding the whole queue.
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

                    // Example: if getExistLoadDetail returns true for lid 5 with this prf, the
                    // detail is built but not queued; if it returns false, the detail is queued.
                    boolean repeat = loadDetailDAO.getExistLoadDetail(lid, prf);

                    if(repeat == false){
                        DDetails.add(DDetail);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                    return false;
                }
            }
        }

        // A response that is empty or made only of repeats causes no DAO write at all; failures
        // inside the insert are reported, yet true is returned.
        if(!DDetails.isEmpty()){
            try {
                loadDetailDAO.addLoadDetails(DDetails);
                System.gc();
            }catch (SQLiteConstraintException e){
                e.printStackTrace();
                handleError("Error Insertando loadDetailss in database",e.getMessage() );

            }catch(Exception e){
                e.printStackTrace();
                handleError("EXCEPTION saving data", e.getMessage());
            }
        }

        return true;
    }

    @Override
    public void endReceiveData(){
        // cont is never reset, so this logs the number of entries started since construction,
        // skipped repeats included.
        Log.d("DPedidoHandler.java","FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" DETALLE DE PEDIDOS");
    }

    @Override
    public void handleError(String error, String backTrace) {
        if(synchronizerLoads != null)
            synchronizerLoads.handleError(error, backTrace);
    }

    public void setListenerLoads(SynchronizerLoads listener){
        this.synchronizerLoads = listener;
    }
}
