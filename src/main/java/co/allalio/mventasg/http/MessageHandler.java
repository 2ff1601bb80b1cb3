/*
 * Stores incoming chat messages from a "messages" JSON array, one row per entry, and updates the
 * sender's entry in the message-user table. setContext, setListener2, setUserId and setNowDate
 * must be called before processRecord; the last two supply the recipient code and the receive time
 * stamped on every message. endReceiveData hands the running message count to SynchronizerInbox.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.MessageUserDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler implements ReceiverHTTPListener {
    private MessageDAO sqlMessageDAO;
    private MessageUserDAO sqlMessageUserDAO;
    private int cont = 0;
    private int totalRegs;
    private SynchronizerInbox sincronizador;

    /**
     * Both stay empty unless set first, in which case messages are saved with an empty recipient
     * and an empty date.
     */
    private String user_id = "";
    private String nowTime = "";

    public MessageHandler() {
    }

    public void setTotalRec(int t) {
        this.totalRegs = t;
        this.sincronizador.setTotalRec(t);
    }

    public int getTotalRec() {
        return this.totalRegs;
    }

    public void setContext(Context c) {
        this.sqlMessageDAO = new MessageDAO(c);
        this.sqlMessageUserDAO = new MessageUserDAO(c);
    }

    public void setUserId(String userid) {
        this.user_id = userid;
    }

    public void setNowDate(String nowStringDate) {
        this.nowTime = nowStringDate;
    }

    public boolean processRecord(JSONObject jso) throws JSONException {

        // An error response returns false without flagging the synchronizer; a missing "messages"
        // key or an invalid array throws JSONException to the caller, since neither is caught
        // here.
        if (jso.getString("error").equalsIgnoreCase("True")) {
            return false;
        }

        String from = "";

        JSONArray jsonArrayRecordset = null;

        String jsonsMessages = jso.getString("messages");
        jsonArrayRecordset = new JSONArray(jsonsMessages);

        this.sincronizador.setTotalRec(jsonArrayRecordset.length());

        JSONObject auxjso;

        for (int i = 0; i < jsonArrayRecordset.length(); i++) {

            // After cancellation the remaining entries are skipped, while messages saved earlier
            // in the loop stay stored.
            if (this.sincronizador.isCancelled()) {
                continue;
            }

            try {
                this.cont++;
                this.sincronizador.setProgress(this.cont);

                auxjso = jsonArrayRecordset.getJSONObject(i);

                from = auxjso.getString("user_id");
                String textmessage = auxjso.getString("msg");
                String mysqlid = auxjso.getString("mysqlid");

                Message msg = new Message();
                msg.setFromCode(from);
                msg.setFromName("");
                msg.setToCode(this.user_id); // for me always
                msg.setSubject("");
                msg.setBody(textmessage);
                msg.setSent("1"); // 0 => I sent, 1 => I Received
                msg.setDate(this.nowTime); // time Received
                msg.setMysqlid(mysqlid);
                // Saved at once, so a malformed later entry that returns false leaves earlier
                // messages and their sender updates in place.
                this.sqlMessageDAO.guardar(msg);

                // Passes 1 and the receive time for the sender's code; a false result is only
                // printed and the loop continues.
                if (!this.sqlMessageUserDAO.updateCountAndDate(from, 1, this.nowTime)) {
                    System.out.println("rror updating user message info");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                return false;
            }
        }
        return true;
    }

    public void endReceiveData() {
        Log.d("BankHandler.java",
                "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + this.cont + " message users");
        // cont is never reset, so this reports every message handled since the handler was
        // created, across all calls.
        this.sincronizador.setReceivedMessages(this.cont);
    }

    @Override
    public void handleError(String title, String message) {
        if (this.sincronizador != null) {
            this.sincronizador.handleError(title, message);
        }
    }

    public void setListener2(co.allalio.mventasg.http.SynchronizerInbox sinc) {
        this.sincronizador = sinc;
    }
}
