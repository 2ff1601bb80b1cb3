/*
 * Reads the server's answer to the API-key check. When the key is reported invalid, it sends a
 * local broadcast with the authentication-error action for receivers inside the app. processRecord
 * returns false on a true "error" flag and true otherwise. Errors and the received count go to the
 * VerifyApiKey task given by setListener2. setContext must run before processRecord because the
 * broadcast uses the stored context.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.MessageUserDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyApiKeyHandler implements ReceiverHTTPListener {
	private int cont = 0;
	private int totalRegs;
	private VerifyApiKey verifyApiKey;
	private Context context;
	private MessageDAO messageDAO;
	private MessageUserDAO messageUserDAO;
	private String userId = "";
	private String nowDate = "";


	@Override
	public void setTotalRec(int i) {
		totalRegs = i;
		verifyApiKey.setTotalRec(i);
	}

	public int getTotalRec() {
		return totalRegs;
	}

	public void setContext(Context context) {
		this.context = context;
		messageDAO = new MessageDAO(context);
		messageUserDAO = new MessageUserDAO(context);
	}

	public void setUserId(String code) {
		this.userId = code;
	}

	public void setNowDate(String date) {
		this.nowDate = date;
	}
	@Override
	public boolean processRecord(JSONObject row) throws JSONException {
		
		// A flag of "True" in any case ends the record with false, without reading the
		// verification field.
		if(row.getString("error").equalsIgnoreCase("True")){
			return false;
		}

		String verification = row.getString("verification");

		// Only the text "false", in any case, triggers the broadcast. Any other value sends
		// nothing and still returns true.
		if (verification.equalsIgnoreCase("false")) {
			Log.d("VApiKeyHandler.java", "ENVIA EL BROADCAST");
			sendBroadCast();
		}
		
		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("VApiKeyHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR ");
		verifyApiKey.setReceivedMessages(cont);
	}

	@Override
	public void handleError(String message, String error) {
		if (verifyApiKey != null) {
			verifyApiKey.handleError(message, error);
		}

	}

    public void setListener2(VerifyApiKey verifyApiKey) {
        this.verifyApiKey = verifyApiKey;
    }

	private void sendBroadCast() {
		Intent intent = new Intent("co.movilentas.mventasg.AUTHENTICATION_ERROR");
		// LocalBroadcastManager delivers the intent only to receivers registered in this app's
		// process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
