/*
 * Replaces the stored identification types with the "types" array of a server response, and
 * reports progress and errors to a Synchronizer set by setListener2. Each entry's id, short name
 * and name are first collected in memory. The table is cleared and refilled only after the whole
 * array has been read, so a parse failure or a cancel leaves the previous rows in place.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.IdentificationType;
import co.allalio.mventasg.database.IdentificationTypeDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationTypeHandler implements ReceiverHTTPListener{
    private Synchronizer synchronizer;
    private int totalRegs = 0;
    private IdentificationTypeDAO identificationTypeDAO;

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
        identificationTypeDAO = new IdentificationTypeDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject object) throws JSONException {
        // A missing "error" key throws out of processRecord; "True" sets the error flag and
        // returns false without touching the table.
        if(object.getString("error").equalsIgnoreCase("True")){
            synchronizer.setError(true);
            return false;
        }

        JSONArray listTypes;
        List<IdentificationType> idTypes;
        try {
            String customer= object.getString("types");
            listTypes = new JSONArray(customer);
            idTypes = new ArrayList<IdentificationType>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + idTypes", e.getMessage());
            return false;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Clientes", e.getMessage());
            return false;
        }
        synchronizer.setTotalRec(listTypes.length());
        for (int i = 0; i < listTypes.length(); i++) {
            // After a cancel, the remaining indices are skipped without being read, and the check
            // below then returns true before any write.
            if(!synchronizer.isCancelled()){
                synchronizer.setProgress(++cont);
                // Errors here are not caught: a missing key or a non-integer id throws
                // JSONException out of processRecord and abandons the collected list.
                JSONObject jsonCustomer = listTypes.getJSONObject(i);
                IdentificationType idType = new IdentificationType();

                int myslqId = jsonCustomer.getInt("id");
                String shortName = jsonCustomer.getString("sname");
                String name = jsonCustomer.getString("name");

                idType.setMysqlId(myslqId);
                idType.setShortName(shortName);
                idType.setName(name);
                idTypes.add(idType);
            }
        }
        if(synchronizer.isCancelled()){
            return true;
        }
        try {
            // Clearing and inserting share one try, so if the insert throws after the delete, the
            // error is reported, the table stays empty, and true is still returned.
            MvUtil.deleteTable(IdentificationType.TABLE_NAME, identificationTypeDAO.helper);
            identificationTypeDAO.add_PaymentM(idTypes);
            System.gc();
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
            handleError("Error Insertando customers in database",e.getMessage() );
        }catch(Exception e){
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData(){
        Log.d("CustomerHandler.java","FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" Id Types");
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
