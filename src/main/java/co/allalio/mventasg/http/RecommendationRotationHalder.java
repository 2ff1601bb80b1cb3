/*
 * Turns rotation recommendation records received over HTTP into RotationRecommendation objects and
 * saves each record's batch through RotationRecommendationDao, reporting totals, progress and
 * errors to a Synchronizer. setContext must run before processRecord because it creates the DAO.
 * setListener must come before any other call because setTotalRec and processRecord use the
 * synchronizer. Each processRecord call handles one JSON object holding an "error" flag and a
 * "rotation_recommendations" array.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.RotationRecommendation;
import co.allalio.mventasg.database.RotationRecommendationDao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationRotationHalder implements ReceiverHTTPListener{

    private Synchronizer synchronizer;

    private RotationRecommendationDao rotationRecommendationDao;
    private RotationRecommendation rotationRecommendation;
    /**
     * Items processed across all processRecord calls, used for progress and for the count logged
     * at the end; nothing here resets it.
     */
    private int cont=0;
    private int totalRegs;

    @Override
    public void setTotalRec(int rec) {
        totalRegs = rec;
        synchronizer.setTotalRec(rec);
    }

    public int getTotalRegs() {
        return totalRegs;
    }

    public void setContext(Context context){
        rotationRecommendationDao = new RotationRecommendationDao(context);
    }

    @Override
    public boolean processRecord(JSONObject obj) throws JSONException {

        // A missing "error" key throws JSONException out of this method, and a value of "True" in
        // any letter case marks the sync as failed so that nothing from the record is saved.
        String err = obj.getString("error");
        if(err.equalsIgnoreCase("True")){
            synchronizer.setError(true);
            return false;
        }
        JSONArray array = null;

        List<RotationRecommendation> rotation_recommendationList;

        try{
            // A missing key or text that is not a JSON array is reported through handleError and
            // returns false, so nothing from this record is saved.
            String children = obj.getString("rotation_recommendations");
            array = new JSONArray(children);
            rotation_recommendationList = new ArrayList<>();
        }catch(JSONException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            handleError("Error procesando JSON + assets",e.getMessage());
            return false;
        } catch (OutOfMemoryError oome) {
            // Running out of memory while building the array is handled the same way: it is logged
            // to Crashlytics, reported, and the record is dropped.
            FirebaseCrashlytics.getInstance().recordException(oome);
            oome.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + assets",oome.getMessage());
            return false;
        }

        // Replaces the header total with the items counted so far plus this record's item count.
        synchronizer.setTotalRec(cont + array.length());
        // Worked example: a first record of 3 items takes cont to 3; a second record of 2 items
        // sets the total to 5 and the progress to 4 and then 5.
        for(int i = 0; i < array.length(); i++ ){
            // After cancellation the remaining items are skipped and not counted, yet the items
            // already collected are still saved below.
            if(synchronizer.isCancelled()) continue;
            try {
                synchronizer.setProgress(++cont);

                // Any missing or mistyped field aborts the whole record: the items gathered so far
                // are discarded and nothing is saved.
                JSONObject json_data = array.getJSONObject(i);
                rotationRecommendation = new RotationRecommendation();

                rotationRecommendation.setRecommendation_id(json_data.getInt("recommendation_id"));
                rotationRecommendation.setRecommendation_detail_id(json_data.getInt("recommendation_detail_id"));
                rotationRecommendation.setRecommendation_date(json_data.getString("recomendation_date"));
                rotationRecommendation.setType(json_data.getString("type"));
                rotationRecommendation.setCurtomer_id(json_data.getInt("customer_id"));
                rotationRecommendation.setRotation_order(json_data.getString("rotation_order"));
                rotationRecommendation.setRotation_sequence(json_data.getInt("rotation_sequence"));
                rotationRecommendation.setActive_ingredient(json_data.getString("active_ingredient"));
                rotationRecommendation.setDose(json_data.getString("dose"));
                rotationRecommendation.setGrade_period(json_data.getInt("grace_period"));
                rotationRecommendation.setLmr(json_data.getString("lmr"));
                rotationRecommendation.setMoa(json_data.getString("moa"));
                rotationRecommendation.setCatton(json_data.getString("cattox"));
                rotation_recommendationList.add(rotationRecommendation);

            }catch(JSONException e){
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                return false;
            }
        }

        try {
            // Database failures are reported, but the method still returns true, so the caller
            // keeps going with the next records.
            rotationRecommendationDao.add_rotationsRecommendation(rotation_recommendationList);
            System.gc();
        } catch (SQLiteConstraintException sce) {
            sce.printStackTrace();
            handleError("Error Insertando the recommendation in database", sce.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("Exception saving data ", e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("recomendation.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" RECOMMENDATION_ROTATION");
    }

    @Override
    public void handleError(String errorTitle, String errorDetails) {
        if (synchronizer != null) {
            synchronizer.handleError(errorTitle, errorDetails);
        }
    }

    public void setListener(Synchronizer synchronizer){
        this.synchronizer = synchronizer;
    }
}
