/*
 * Turns a sync response holding warehouse ("cellar") records into Cellar rows stored through
 * CellarDAO. The caller must call setListener2 and setContext before processRecord, because
 * processRecord uses the Synchronizer, DataUtil and DAO without null checks. processRecord checks
 * the response's error flag, parses the "cellars" array, and reports the total and per-entry
 * progress to the Synchronizer. It then builds one Cellar per entry and stores the whole list in
 * one call. Parse and save failures go to Crashlytics and to handleError, which forwards them to
 * the Synchronizer.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Cellar;
import co.allalio.mventasg.database.CellarDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellarHandler implements ReceiverHTTPListener {
    /**
     * Progress counter, incremented before each entry is parsed. It is never reset, so on an
     * instance that handles two responses of 3 entries each, progress runs 1..6. endReceiveData
     * logs its final value.
     */
    private int cont = 0;

    private Synchronizer synchronizer;
    private CellarDAO cellarDAO;

    private int totalRegs;
    /**
     * Reloaded from DataUtil at each processRecord call. Only the value 1 makes the unique code
     * and type be read from the JSON.
     */
    private int active;
    private DataUtil dataUtil;

    @Override
    public void setTotalRec(int value) {
        this.totalRegs = value;
        synchronizer.setTotalRec(totalRegs);

    }

    public int getTotalRec() {
        return totalRegs;
    }

    /**
     * Creates the DAO and DataUtil that processRecord depends on, so this must run first.
     */
    public void setContext(Context context) {
        cellarDAO = new CellarDAO(context);
        dataUtil = new DataUtil(context);
    }

    @Override
    public boolean processRecord(JSONObject jo) throws JSONException {

        // A missing "error" key throws JSONException out to the caller. A "True" value in any
        // letter case stops processing before anything is parsed or saved.
        if (jo.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        active = dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);
        JSONArray cellar_data;
        List<Cellar> cellars;

        try {

            cellar_data = new JSONArray(jo.getString("cellars"));
            cellars = new ArrayList<>();

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            handleError("Error procesando JSON + cellar", e.getMessage());
            return false;

        } catch (OutOfMemoryError e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos " +
                    "insuficientes para esta aplicación + cellars", e.getMessage());
            return false;
        }

        // Replaces any total set through setTotalRec with the number of entries actually received.
        synchronizer.setTotalRec(cellar_data.length());

        for (int i = 0; i < cellar_data.length(); i++) {

            // Cancelling skips the remaining entries but does not leave the method. With 10
            // entries and a cancel before the fifth, the 4 already built are still saved below.
            if (synchronizer.isCancelled()) {
                continue;
            }

            try {

                synchronizer.setProgress(++cont);
                JSONObject aux = cellar_data.getJSONObject(i);
                Cellar cella = new Cellar();

                String cellarName = aux.getString("cellarName");
                int cellatId = aux.getInt("cellarId");
                if (active == 1) {
                    // almacenamos cellarUniqueCode when put default is blank "" and cellatype is 0;
                    cella.setCellarUniqueCode(aux.getString("cellarUniqueCode"));
                    cella.setCellarType(aux.getInt("cellarType"));
                } else {

                    cella.setCellarType(0);
                    cella.setCellarUniqueCode("");
                }

                cella.setCellarName(cellarName);
                cella.setCellarId(cellatId);
                cellars.add(cella);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }

        // Rows are added without clearing the table first. Save failures are only reported, and
        // the method still returns true.
        try {
            cellarDAO.add_Cellars(cellars);
            System.gc();

        } catch (SQLiteConstraintException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            handleError("Error Insertando cellars in database", e.getMessage());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " BODEGAS");
    }

    @Override
    public void handleError(String type, String msn) {

        // Errors are dropped silently until a Synchronizer is attached.
        if (synchronizer != null) {
            synchronizer.handleError(type, msn);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
