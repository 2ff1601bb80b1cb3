/*
 * Turns one sync response into rotation rows and annex-1 rows, stores each list through its own
 * DAO, and reports totals, progress and errors to the Synchronizer. setListener and setContext
 * must both run before processRecord. processRecord calls the synchronizer without a null check,
 * and it saves through the DAOs that setContext builds. It checks the error flag, parses the
 * rotations array, then the annex entries of the first rotation, and finally writes both lists.
 * The cont counter is shared by both loops, so progress runs as one sequence across rotations and
 * annexes, and nothing resets it between calls.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Anexo1Rotation;
import co.allalio.mventasg.data.Rotation;
import co.allalio.mventasg.database.Anexo1RotationDao;
import co.allalio.mventasg.database.RotationDao;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotationHandler implements ReceiverHTTPListener {

    /**
     * Running progress count. Each rotation and annex entry raises it by one before it is read,
     * and endReceiveData logs it. It is set to zero only when the instance is created.
     */
    private int cont = 0;
    /**
     * Rebuilt on each processRecord call once the rotations string parses, then saved as one
     * batch.
     */
    private List<Rotation> rotationList;
    private List<Anexo1Rotation> anexo1RotationList;
    private RotationDao rotationDao;
    private Anexo1RotationDao anexo1RotationDao;
    /**
     * Written only by setTotalRec. processRecord sends its totals straight to the synchronizer, so
     * this keeps the last value passed to setTotalRec.
     */
    private int totalRegs;
    private Synchronizer synchronizer;
    /**
     * Holds the last rotation built. Each loop pass replaces it with a new object before adding it
     * to the list, so list entries are distinct.
     */
    private Rotation rotation;


    /**
     * Keeps the count and forwards it. A synchronizer must already be set, since it is called
     * without a null check.
     */
    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;

        synchronizer.setTotalRec(totalRegs);
    }


    public int getTotalRegs() {
        return totalRegs;
    }

    /**
     * Builds both DAOs from the given context. Must run before processRecord reaches its save
     * step.
     */
    public void setContext(Context context) {
        rotationDao = new RotationDao(context);
        anexo1RotationDao = new Anexo1RotationDao(context);
    }

    @Override
    public boolean processRecord(JSONObject response) throws JSONException {
        String rotations;
        JSONArray rotationsJsonArray = null;
        JSONArray anexo1JsonArray = new JSONArray();

        // An error field reading True in any letter case stops here: the synchronizer is flagged
        // and nothing is parsed or saved. A missing error key throws JSONException out of this
        // method.
        if ((response.getString("error")).equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        try {
            // A missing rotations key, or text that does not parse as an array, goes to the catch
            // below and returns false.
            rotations = response.getString("rotations");
            rotationsJsonArray = new JSONArray(rotations);

            rotationList = new ArrayList<>();
            anexo1RotationList = new ArrayList<>();

        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);

            handleError("Error procesando JSON + rotation", ex.getMessage());
            return false;

        } catch (OutOfMemoryError e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);

            e2.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + rotation",
                    e2.getMessage());
            return false;
        }

        // The total covers the rotations; it is raised by the annex entries before their loop.
        synchronizer.setTotalRec(rotationsJsonArray.length());

        for (int i = 0; i < rotationsJsonArray.length(); i++) {
            // A cancel skips the remaining entries rather than aborting. The loop runs out and the
            // rotations parsed so far are still saved below.
            if (!synchronizer.isCancelled()) {
                try {
                    // Progress is raised before the entry is read, so an entry that fails has
                    // already been counted.
                    synchronizer.setProgress(++cont);

                    JSONObject rotation1JsonObject = rotationsJsonArray.getJSONObject(i);
                    rotation = new Rotation();
                    rotation.setId_rotation(rotation1JsonObject.getInt("id"));
                    rotation.setFruit(rotation1JsonObject.getString("fruit"));
                    rotation.setHeader_insecticides(rotation1JsonObject.getString("header_insecticidas"));
                    rotation.setHeader_fungicides(rotation1JsonObject.getString("header_fungicidas"));
                    // anexo_1 is kept on the rotation as text. The next line requires it to be a
                    // JSON object, or the whole call returns false.
                    rotation.setAnexo_1(rotation1JsonObject.getString("anexo_1"));
                    // Holds one anexo_1 object per rotation; it is not read afterwards.
                    anexo1JsonArray.put(rotation1JsonObject.getJSONObject("anexo_1"));
                    rotation.setAnexo_2(rotation1JsonObject.getString("anexo_2"));
                    rotation.setAnexo_3(rotation1JsonObject.getString("anexo_3"));
                    rotation.setDate(rotation1JsonObject.getString("date"));
                    rotationList.add(rotation);

                } catch (JSONException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);

                    ex.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", ex.getMessage());
                    // One bad entry ends the call before any save, so no rotation from this
                    // response is stored.
                    return false;
                }
            }
        }

        // The annex entries are read only from the first rotation
        if(rotationsJsonArray.length() != 0){
            // These reads sit outside any try. A first rotation without anexo_1.rotationAnexos
            // throws JSONException out of processRecord before anything is saved.
            JSONObject object = rotationsJsonArray.getJSONObject(0);
            JSONArray anexo = object.getJSONObject("anexo_1").getJSONArray("rotationAnexos");
            // Example: 3 rotations and 5 annex entries give a total of 8, and the loop below moves
            // progress from 4 to 8.
            synchronizer.setTotalRec(cont + anexo.length());

            for(int x = 0; x < anexo.length(); x++) {
                if (!synchronizer.isCancelled()) {
                    try {
                        JSONObject anexoJSONObject = anexo.getJSONObject(x);
                        synchronizer.setProgress(++cont);

                        JSONObject anexo1JsonObject = anexo.getJSONObject(x);
                        Anexo1Rotation anexo1Rotation = new Anexo1Rotation();
                        anexo1Rotation.setId(anexo1JsonObject.getInt("id"));
                        // rotation_id arrives as an integer and is stored as its decimal string.
                        anexo1Rotation.setRotation_id(String.valueOf(anexo1JsonObject.getInt("rotation_id")));
                        anexo1Rotation.setPhenologial_stage(anexo1JsonObject.getString("phenological_stage"));
                        anexo1Rotation.setCrop_age(anexo1JsonObject.getInt("crop_age"));
                        anexo1Rotation.setSummer_volume(anexo1JsonObject.getInt("summer_volume"));
                        anexo1Rotation.setWinter_volume(anexo1JsonObject.getInt("winter_volume"));
                        anexo1Rotation.setApplication_team(anexo1JsonObject.getString("application_team"));

                        anexo1RotationList.add(anexo1Rotation);
                    } catch (JSONException ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        ex.printStackTrace();
                        handleError("EXCEPTION SACANDO DATOS DEL JSON", ex.getMessage());
                        return false;
                    }
                }
            }
        }

        try {
            // Rotations are written before annexes. If that write throws, the annex write is
            // skipped.
            rotationDao.add_rotations(rotationList);
            anexo1RotationDao.add_Anexo1(anexo1RotationList);
        } catch (SQLiteConstraintException ex) {
            ex.printStackTrace();
            handleError("Error insert the rotation in database", ex.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("Exception saving data ", e.getMessage());
        }

        // Save failures are only reported through handleError, so true is returned whether or not
        // the rows were stored.
        return true;
    }

    @Override
    public void endReceiveData() {
        // The logged count includes annex entries as well as rotations.
        Log.i("RotationHalder.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " ROTATIONS");
    }

    @Override
    public void handleError(String message, String importanceLevel) {
        // Without a synchronizer the error is dropped. Every call from this class passes the
        // exception message as the second argument.
        if(synchronizer != null){
            synchronizer.handleError(message, importanceLevel);
        }
    }


    /**
     * Must be called before processRecord or setTotalRec.
     */
    public void setListener(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }
}
