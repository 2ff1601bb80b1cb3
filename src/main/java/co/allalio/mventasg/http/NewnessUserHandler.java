/*
 * Turns one server response holding a "newnesses_users" JSON array into NewnessUser rows and
 * replaces the whole local table with them. A Synchronizer, set through setListener2, receives the
 * totals, per-entry progress, error flags and messages, and is polled for cancellation. setContext
 * must create the DAO before processRecord runs. Entries are gathered in memory first and written
 * only after every entry has parsed and no cancellation was seen, so the table is cleared and
 * refilled in one step at the end.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.NewnessUser;
import co.allalio.mventasg.database.NewnessUserDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewnessUserHandler implements ReceiverHTTPListener {

    /**
     * Must be set through setListener2 before setTotalRec or processRecord, which use it without a
     * null check; only handleError tolerates null.
     */
    private Synchronizer synchronizer;

    private int totalRegs;
    private NewnessUserDAO newnessUserDAO;
    /**
     * Counts parsed entries across every processRecord call on this instance and is never reset;
     * it drives progress and the closing log line.
     */
    private int cont = 0;

    @Override
    public void setTotalRec(int tot) {
        totalRegs = tot;
        synchronizer.setTotalRec(totalRegs);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        newnessUserDAO = new NewnessUserDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject record)
            throws JSONException {

        // An "error" value of "true" in any letter case flags the synchronizer and stops before
        // the array is read; a missing "error" key throws JSONException out of the method.
        boolean error = record.getString("error").equalsIgnoreCase("True");
        if (error) {
            synchronizer.setError(true);
            return false;
        } else {
            //:::::: newnesses_users :::::::
            String CONS_JSON_NEWNESSUSER = "newnesses_users";
            JSONArray jsonRes;
            List<NewnessUser> newnessUsers;
            try {
                //obtiene info json
                jsonRes = new JSONArray(
                        record.getString(CONS_JSON_NEWNESSUSER));

                newnessUsers = new ArrayList<NewnessUser>();
            } catch (JSONException e) {
                handleError("Error procesando JSON + " + CONS_JSON_NEWNESSUSER, e.getMessage());
                return false;
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                handleError("EXCEPTION OUTOFMEMORYERROR. " +
                        "Dispositivo con recursos insuficientes para esta aplicación + " + CONS_JSON_NEWNESSUSER, e1.getMessage());
                return false;
            }

            // Replaces any total given to setTotalRec with this array's length. Because cont is
            // not reset, a second response of 3 entries reports progress 4, 5 and 6 against a
            // total of 3.
            synchronizer.setTotalRec(jsonRes.length());

            //por cada objeto de newnessuser en jsonRes (Arreglo)
            for (int i = 0; i < jsonRes.length(); i++) {
                // After cancellation the remaining entries are skipped rather than the loop left,
                // and nothing is saved below.
                if (!synchronizer.isCancelled()) {
                    try {

                        synchronizer.setProgress(++cont);

                        JSONObject jsonObj = jsonRes.getJSONObject(i);
                        int id = jsonObj.getInt("id");
                        String name = jsonObj
                                .getString("name");


                        //guarda los datos del registro en objeto NewnessUser
                        NewnessUser newnessUser = new NewnessUser();
                        newnessUser.setCodigo(id);
                        newnessUser.setNombre(name);

                        //guarda el registro en la variable NewnessUsers
                        newnessUsers.add(newnessUser);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // One malformed entry, such as a missing name or a non-integer id, ends
                        // the whole record before any write, so the existing table is left as it
                        // was.
                        handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                        return false;
                    }

                }
            }

            if (synchronizer.isCancelled()) {
                return true;
            }

            try {
                // Deleting before inserting makes the table mirror this response exactly; an empty
                // array leaves the table empty.
                MvUtil.deleteTable(NewnessUser.TABLE_NAME,
                        newnessUserDAO.helper);
                newnessUserDAO.add_NovedadUser(newnessUsers);
                System.gc();
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
                handleError("Error Insertando newnessUsers in database", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                handleError("EXCEPTION saving data", e.getMessage());
            }
        }

        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("NewnessUserHandler.java",
                "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " NOVEDADES DE USUARIO");
    }

    @Override
    public void handleError(String description, String error) {
        if (synchronizer != null)
            synchronizer.handleError(description, error);
    }

    public void setListener2(Synchronizer sincronizador) {
        this.synchronizer = sincronizador;
    }
}
