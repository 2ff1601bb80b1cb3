/*
 * Reads a "cellars" JSON array from a server response and saves each entry as MainCellarData
 * through MainCellarDao.guardar as soon as it is parsed. setContext and setListener2 must be
 * called before processRecord, because the DAO and the Synchronizer are used without null checks.
 * Progress and the entry total go to the Synchronizer during the loop. Failures are recorded with
 * Firebase Crashlytics and then passed to the Synchronizer through handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.MainCellarData;
import co.allalio.mventasg.database.MainCellarDao;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCellarHandler implements ReceiverHTTPListener {
    private MainCellarDao mainCellarDao;
    private int           totalRegs;
    /**
     * Never reset, so across several calls progress counts every cellar handled while the total is
     * set to the current page's length.
     */
    private int           cont = 0;
    private Synchronizer  synchronizer;
    private DataUtil dataUtil;
    private int active;

    public MainCellarHandler() {
    }

    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        synchronizer.setTotalRec(totalRegs);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        this.mainCellarDao = new MainCellarDao(context);
        this.dataUtil      = new DataUtil(context);
    }

    @Override
    public boolean processRecord(JSONObject object) throws JSONException {
        // A missing "error" key throws JSONException to the caller; "true" in any letter case
        // flags the Synchronizer and saves nothing.
        if (object.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }
        JSONArray jsonArrayRegistries;
        try {
            String jsonsCities = object.getString("cellars");
            jsonArrayRegistries = new JSONArray(jsonsCities);
        } catch (JSONException jse) {
            FirebaseCrashlytics.getInstance().recordException(jse);
            handleError("Error procesando JSON + main cellar",
                        jse.getMessage());
            return false;
        } catch (OutOfMemoryError ome) {
            FirebaseCrashlytics.getInstance().recordException(ome);
            ome.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + main cellar",
                        ome.getMessage());
            return false;
        }
        // The total becomes this page's entry count, replacing any earlier value.
        synchronizer.setTotalRec(jsonArrayRegistries.length());
        for (int i = 0; i < jsonArrayRegistries.length(); i++) {
            // Cancellation skips the remaining entries; cellars saved in earlier iterations stay
            // stored.
            if (synchronizer.isCancelled()) {
                continue;
            }
            try {
                synchronizer.setProgress(++cont);
                JSONObject jsonObject = jsonArrayRegistries.getJSONObject(i);
                // A missing or mistyped field among cellarId, cellarName, cellarUniqueCode and
                // cellarType ends the page with false, but cellars saved by earlier iterations
                // remain.
                int cellarId             = jsonObject.getInt("cellarId");
                String cellarCellarName     = jsonObject.getString("cellarName");
                String cellarCellarUniqueCode       = jsonObject.getString("cellarUniqueCode");
                int cellarType = jsonObject.getInt("cellarType");


                MainCellarData mainCellarData = new MainCellarData(cellarId, cellarCellarName, cellarCellarUniqueCode, cellarType);
                mainCellarDao.guardar(mainCellarData);

            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }

        // Every row was already written inside the loop, so this block only requests garbage
        // collection.
        try {

            System.gc();
        } catch (SQLiteConstraintException exw) {
            FirebaseCrashlytics.getInstance().recordException(exw);
            exw.printStackTrace();
            handleError("Error Insertando main cellars in database",
                        exw.getMessage());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            handleError("EXCEPTION saving data", ex.getMessage());
        }
        // Returns true even when the loop was cancelled partway.
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java",
              "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " BODEGAS PRINCIPALES");
    }

    @Override
    public void handleError(String title, String message) {
        if (synchronizer != null) {
            synchronizer.handleError(title, message);
        }
    }

    public void setListener2(Synchronizer sync) {
        synchronizer = sync;
    }
}
