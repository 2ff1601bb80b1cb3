/*
 * Stores the product references recommended for the currently selected customer. Each
 * processRecord call takes one JSON object with a "products" array of strings and saves the result
 * through Recommended_productDAO. setContext creates the DAO and the DataUtil that supplies the
 * customer id, so it must run first. setListener2 attaches the Synchronizer that receives totals
 * and errors. Unlike the rotation handlers, this one checks no "error" flag and reports no
 * progress.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Recommended_product;
import co.allalio.mventasg.database.Recommended_productDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedProductHandler implements ReceiverHTTPListener {

    private Synchronizer synchronizer;

    private Recommended_productDAO recommendedProductDAO;
    private DataUtil dataUtil;

    private int cont=0;
    private int totalRegs;

    @Override
    public void setTotalRec(int rec) {
        totalRegs = rec;
        synchronizer.setTotalRec(rec);
    }

    public int getTotalRec(){return totalRegs;}

    public void setContext(Context context){
        dataUtil = new DataUtil(context);
        recommendedProductDAO = new Recommended_productDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject obj) throws JSONException{

        JSONArray array = null;
        List<Recommended_product> recommendedProducts;

        try{
            String children = obj.getString("products");
            array = new JSONArray(children);
            recommendedProducts = new ArrayList<>();
        }catch(JSONException e){
            handleError("Error procesando JSON + Recommended_products",e.getMessage());
            return false;
        }
        catch(OutOfMemoryError oome){
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Recommended_products",oome.getMessage());
            return false;
        }

        // Cancellation is tested once, before the loop. When the sync is cancelled the list stays
        // empty, and that empty list is still passed to the DAO.
        if(!synchronizer.isCancelled()){
            try {
                for (int i = 0; i < array.length(); i++) {
                    // Each row gets the id stored under "selectedcustomercode", or "0" when none
                    // is stored; the array items themselves carry only the product reference.
                    String customerID = dataUtil.getString("selectedcustomercode", "0");
                    String productReference = array.getString(i);
                    Recommended_product recommendedProduct = new Recommended_product();
                    recommendedProduct.setCustomerId(customerID);
                    recommendedProduct.setProduct_reference(productReference);
                    recommendedProducts.add(recommendedProduct);
                }
            } catch (JSONException e) {
                // Any item that cannot be read drops the whole batch before anything is saved.
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }

        // Save failures are reported, yet true is still returned, so reading continues.
        try{
            recommendedProductDAO.addRecommendedProducts(recommendedProducts);
        } catch (SQLiteConstraintException sce) {
            handleError("Error Insertando zones in database", sce.getMessage());
        }catch (Exception e) {
            handleError("EXCEPTION saving data", e.getMessage());
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" Productos Recomendados");
    }

    @Override
    public void handleError(String errorTitle, String errorDetails) {
        if(synchronizer != null){
            synchronizer.handleError(errorTitle, errorDetails);
        }
    }

    public void setListener2(Synchronizer synchronizer){
        this.synchronizer = synchronizer;
    }
}
