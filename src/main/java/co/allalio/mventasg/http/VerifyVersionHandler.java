/*
 * Compares the version string the server returns with the installed app version and, on a
 * mismatch, sends a local version-error broadcast. VerifyApiKey sets the app version and context,
 * and registers itself as the listener, before the request runs. Errors and the received count are
 * forwarded to that task. processRecord returns false only when the "error" flag is true.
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

public class VerifyVersionHandler implements ReceiverHTTPListener {
	private int cont = 0;
	private int totalRegs;
	private VerifyApiKey verifyApiKey;
	private Context context;
	private MessageDAO messageDAO;
	private MessageUserDAO messageUserDAO;
	private String userId = "";
	private String nowDate = "";
	private String appVersion = "";


	public void setAppVersion(String data) {
		this.appVersion = data;
	}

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
		
		if(row.getString("error").equalsIgnoreCase("True")){
			return false;
		}
		String version = row.getString("version");
		// The literal text "null" means the server sets no version, so no comparison is made.
		if ("null".equals(version)){
			return true;
		}
		// The broadcast goes out only when the server version differs from appVersion (ignoring
		// case) and is not "1". For example, server "2.3" with app "2.4" broadcasts, while server
		// "1" or "2.4" does not.
		if (!version.equalsIgnoreCase(appVersion) && !version.equalsIgnoreCase("1")) {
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
		Intent intent = new Intent("co.movilentas.mventasg.VERSION_ERROR");
		// Uses the context from setContext, so setContext must run before a mismatching record is
		// processed.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
