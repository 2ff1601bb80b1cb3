/*
 * Turns one sync response into stored top-article rows. processRecord reads the "tarticles" field
 * as a string, parses it into a JSON array and saves one TopArticles entry (reference and
 * quantity) per element through TopArticlesDao, reporting the total and progress to the
 * Synchronizer. setContext and setListener2 must be called before processRecord, because it builds
 * the DAO from the context and calls the synchronizer inside the loop.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.TopArticles;
import co.allalio.mventasg.database.TopArticlesDao;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopArticlesHandler implements ReceiverHTTPListener{
    /**
     * Count of processed elements. It is never reset, so progress keeps rising if the same
     * instance handles several records.
     */
    private int cont = 0;
    private Synchronizer synchronizer;
    private Context context;
    private DataUtil dataUtil;
    private int totalRegs;

    public TopArticlesHandler() {
    }

    public void setContext(Context context){
        this.context = context;
    }
    @Override
    public void setTotalRec(int i) {
        this.totalRegs = i;
        synchronizer.setTotalRec(i);
    }

    @Override
    public boolean processRecord(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray;
        try{
            // The array arrives as a string inside the record and is parsed separately. A parse
            // failure or an OutOfMemoryError ends the record with false.
            String tArticles = jsonObject.getString("tarticles");
            System.out.println("Json ordersumary : "+tArticles);
            jsonArray = new JSONArray(tArticles);
        } catch (JSONException o){
            handleError("Error procesando JSON + " + "suggested_products", o.getMessage());
            return false;
        }catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + " + "suggested_products", oom.getMessage());
            return false;
        }
        System.out.println("josonlenght : "+jsonArray.length());
        if (synchronizer != null) {
            // The total is the array length. For example, 25 elements give a total of 25 and
            // progress values 1 to 25.
            synchronizer.setTotalRec(jsonArray.length());
        }
        TopArticlesDao TopArticlesDao = new TopArticlesDao(context);
        for(int i = 0; i < jsonArray.length(); i++){
            // After cancellation the remaining elements are skipped and the method still returns
            // true. Rows already saved stay saved.
            if(!synchronizer.isCancelled()) {
                TopArticles articles = new TopArticles();
                try {
                    synchronizer.setProgress(++cont);
                    JSONObject json = jsonArray.getJSONObject(i);
                    String artcode = json.getString("ref");
                    System.out.println("referecnia: " + artcode);
                    articles.setRefArticle(artcode);
                    String qty = json.getString("qty");
                    System.out.println("cantidad: "+qty);
                    articles.setCantidad(qty);
                    // Each element is saved as soon as it is read, so a malformed element partway
                    // through leaves the earlier rows stored and returns false.
                    TopArticlesDao.guardar(articles);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR DASHBOARD topartivcles");
    }

    @Override
    public void handleError(String s, String s1) {

    }
    public void setListener2(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }
}
