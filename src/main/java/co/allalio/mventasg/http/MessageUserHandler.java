/*
 * Loads chat contacts from a "users" JSON array into MessageUser rows and inserts them in one
 * add_messageUser call. setContext and setListener2 must be called before processRecord, and
 * setUserRole too if a role is wanted, because the role is copied into every row built. Each row
 * starts with no new messages and a zero timestamp. Errors are routed to the Synchronizer through
 * handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.MessageUser;
import co.allalio.mventasg.database.MessageUserDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUserHandler implements ReceiverHTTPListener {
    private MessageUserDAO messageUserDAO;

    private int cont = 0;
    private int totalRegs;
    private Synchronizer synchronizer;

    /**
     * Stays 0 for every row unless setUserRole is called before processRecord.
     */
    private int userRole = 0;

    public MessageUserHandler() {
    }

    public void setTotalRec(int n) {
        this.totalRegs = n;
        this.synchronizer.setTotalRec(n);
    }

    public int getTotalRec() {
        return this.totalRegs;
    }

    public void setContext(Context ctx) {
        this.messageUserDAO = new MessageUserDAO(ctx);
    }

    public void setUserRole(int role) {
        this.userRole = role;
    }

    public boolean processRecord(JSONObject jObj) throws JSONException {

        // A missing "error" key throws JSONException to the caller; "true" in any letter case
        // flags the Synchronizer and inserts nothing.
        if (jObj.getString("error").equalsIgnoreCase("True")) {
            this.synchronizer.setError(true);
            return false;
        }

        JSONArray jsonArrayRecordset = null;
        List<MessageUser> messageUserList = null;

        try {
            String jsonsBanks = jObj.getString("users");
            jsonArrayRecordset = new JSONArray(jsonsBanks);
            messageUserList = new ArrayList<MessageUser>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + messageUsers", e.getMessage());
            return false;
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + messageUsers", ome.getMessage());
            return false;
        }

        // The total becomes this page's entry count, replacing any value from setTotalRec.
        this.synchronizer.setTotalRec(jsonArrayRecordset.length());

        for (int i = 0; i < jsonArrayRecordset.length(); i++) {

            // After cancellation the remaining entries are skipped, but users already built are
            // still inserted below.
            if (this.synchronizer.isCancelled()) {
                continue;
            }

            try {
                this.synchronizer.setProgress(++this.cont);
                JSONObject jsonObject = jsonArrayRecordset.getJSONObject(i);

                // getString turns a numeric id into text, so an id of 42 is stored as "42".
                String userCode = jsonObject.getString("id");
                String userName = jsonObject.getString("name");

                MessageUser messageUser = new MessageUser();
                messageUser.setCode(userCode);
                messageUser.setName(userName);
                messageUser.setRole(this.userRole);
                messageUser.setNewMessages(0); //default 0, no new messages yet
                messageUser.setLastMessage("0000-00-00 00:00:00"); //default, this value is update on receive a new message with these user_id

                messageUserList.add(messageUser);

            } catch (JSONException e) {
                // One malformed entry aborts the page, so none of its users are inserted.
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }
        try {
            this.messageUserDAO.add_messageUser(messageUserList);

            System.gc();

        } catch (SQLiteConstraintException exw) {
            // Storage failures are reported, but the method still returns true.
            exw.printStackTrace();
            handleError("Error Insertando messageUsers in database", exw.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError("EXCEPTION saving data", ex.getMessage());
        }
        return true;
    }

    public void endReceiveData() {
        Log.d("BankHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + this.cont + " message users");
    }

    @Override
    public void handleError(String t, String m) {
        if (this.synchronizer != null) {
            this.synchronizer.handleError(t, m);
        }
    }

    public void setListener2(Synchronizer sinc) {
        synchronizer = sinc;
    }
}
