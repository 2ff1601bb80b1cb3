/*
 * Loads a salesman's collection (payment) records and their per-invoice detail lines from a sync
 * response into two tables. processRecord checks the error flag, then parses the "collections" and
 * "collections_detail" arrays. It turns each into Collection or CollectionDetail objects, stamping
 * every collection with the salesman code stored in DataUtil. Unlike the other handlers, bad
 * entries are reported and skipped instead of aborting the response. When not cancelled, both
 * tables are passed to MvUtil.deleteTable and refilled through the two DAOs. setListener2 and
 * setContext must be called before processRecord.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.CollectionDetail;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CollectionDetailDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionHandler implements ReceiverHTTPListener {
    private int totalRegs;
    private Synchronizer synchronizer;
    private DataUtil dataUtil;
    private int cont = 0;

    private CollectionDAO collectionDAO;
    private CollectionDetailDAO collectionDetailDAO;
    /**
     * Scratch references reassigned to a fresh object for every entry, so each list element is a
     * distinct instance.
     */
    private CollectionDetail collectionDetailObject;
    private Collection collectionObject;

    @Override
    public void setTotalRec(int value) {
        this.totalRegs = value;
        synchronizer.setTotalRec(totalRegs);
    }

    public void setContext(Context context) {
        dataUtil = new DataUtil(context);
        collectionDAO = new CollectionDAO(context);
        collectionDetailDAO = new CollectionDetailDAO(context);
    }

    public int getTotalRec() {
        return this.totalRegs;
    }

    @Override
    public boolean processRecord(JSONObject jo) throws JSONException {

        if (jo.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        // Every collection gets this salesman code. The value "0" is used when none is stored
        // under "cod".
        String salesmanCode = dataUtil.getString("cod", "0");
        List<Collection> collectionsList = new ArrayList<>();
        List<CollectionDetail> collectionsDetail = new ArrayList<>();

        JSONArray collectionData;
        JSONArray detailData;

        try {

            // Both arrays must parse, or the method returns false with neither table touched.
            collectionData = new JSONArray(jo.getString("collections"));
            detailData = new JSONArray(jo.getString("collections_detail"));

        } catch (JSONException e) {
            handleError("ERROR EN JSON + Collection ", e.getMessage());
            return false;

        } catch (OutOfMemoryError e) {
            handleError("ERROR OUTOFMEMOORYERROR. El dispositivo no tiene sufiente recursos", e.getMessage());
            return false;
        }

        // The total counts only collections. Detail lines are not included in progress.
        synchronizer.setTotalRec(collectionData.length());

        for (int i = 0; i < collectionData.length(); i++) {

            // Cancelling skips the remaining entries. The check further down then skips saving
            // entirely.
            if (synchronizer.isCancelled()) {
                continue;
            }

            try {

                // Progress uses the zero-based index, so for 5 collections it reports 0 through 4.
                synchronizer.setProgress(i);
                JSONObject obj = collectionData.getJSONObject(i);
                collectionObject = new Collection();
                int id = obj.getInt("id");
                collectionObject.setId(id);
                collectionObject.setSalesmanId(salesmanCode);
                collectionObject.setCustomerId(obj.getString("customer_id"));
                collectionObject.setDate(obj.getString("collection_date"));
                collectionObject.setValue(obj.getDouble("value"));
                collectionObject.setTerm(obj.getString("payment_method_id"));
                collectionObject.setCheckNumber(obj.getString("check_number"));
                collectionObject.setBankName(obj.getString("bank_name"));
                collectionObject.setBankNumber(obj.getString("bank_number"));
                collectionObject.setConsignmentNum(obj.getString("consignment_number"));
                collectionObject.setRecaudoObservation(obj.getString("collection_observation"));
                collectionObject.setCollection_type(obj.getString("collection_type"));

                collectionObject.setStatus(true);


                // Only the value 1 sets the flag. Any other number leaves consigned at
                // Collection's default.
                int isConsigned = obj.getInt("is_consigned");
                if (isConsigned == 1) {
                    collectionObject.setConsigned(true);
                }

                // The server id is kept both as the numeric id and as its string form, and the
                // record is marked as confirmed.
                collectionObject.setGottenId(String.valueOf(id));
                collectionObject.setConfirmation(true);
                collectionsList.add(collectionObject);

            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON C", e.getMessage());
            }
        }

        // Each element of "collections_detail" is itself an array of detail objects.
        for (int i = 0; i < detailData.length(); i++) {
            if (synchronizer.isCancelled()) {
                continue;
            }

            try {

                // A non-array element throws JSONException, and that element is skipped through
                // the catch below.
                JSONArray dataD = detailData.getJSONArray(i);
                Log.e("INFORMACION", dataD.toString());

                for (int j = 0; j < dataD.length(); j++) {

                    JSONObject objects = dataD.getJSONObject(j);
                    Log.e("INFORMAC", objects.toString());

                    collectionDetailObject = new CollectionDetail();
                    collectionDetailObject.setColllectionId(objects.getInt("collection_id"));
                    // The value is read as text and parsed. Non-numeric text throws
                    // NumberFormatException, which the catch below also handles.
                    collectionDetailObject.setValue(Double.parseDouble(objects.getString("value")));
                    collectionDetailObject.setInvoiceId(objects.getInt("accounting_id"));
                    collectionDetailObject.setStatus(objects.getString("status"));
                    Log.e("DATA", "" + collectionDetailObject.getColllectionId());

                    collectionsDetail.add(collectionDetailObject);
                }

            } catch (JSONException | NumberFormatException e) {

                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON CD", e.getMessage());
                Log.e("ERRO", e.getMessage());
            }
        }

        // A cancel at any point during parsing leaves both tables untouched but still returns
        // true.
        if (synchronizer.isCancelled()) {
            return true;
        }

        try {

            // Both tables are cleared only now, after parsing. Collections are inserted before
            // their details. The method returns true even when either insert fails.
            MvUtil.deleteTable(Collection.TABLE_NAME, collectionDAO.helper);
            MvUtil.deleteTable(CollectionDetail.TABLE_NAME, collectionDetailDAO.helper);
            collectionDAO.addInsert(collectionsList);
            collectionDetailDAO.addInsert(collectionsDetail);

        } catch (SQLiteConstraintException e) {
            handleError("Error Insertando the assets in database", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            handleError("Exception saving data ", e.getMessage());
        }

        // Returned even if clearing or inserting failed, since those errors are reported only
        // through handleError.
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CollectionHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " COLLECTION");
    }

    @Override
    public void handleError(String s, String s1) {
        // processRecord calls the Synchronizer directly elsewhere, so this null check only shields
        // this method.
        if (this.synchronizer != null) {


            synchronizer.handleError(s, s1);
        }

    }

    public void setListener2(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }
}
