/*
 * Stores the signed-in user's profile and document numbering ranges from one sync response.
 * processRecord checks the "error" flag first. If it is set, processRecord saves the server
 * message under SYNC_ERROR_MSJ and flags the Synchronizer. Otherwise it writes code, name, role,
 * phone and identification into DataUtil preferences, then parses the "resolutions" string and
 * saves each entry through ResolutionDao. setContext must run first because it creates the
 * DataUtil and the DAO, and setListener2 must supply the Synchronizer.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Resolution;
import co.allalio.mventasg.database.ResolutionDao;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHandler implements ReceiverHTTPListener {
	private int cont = 0;
	private int totalRegs;
	private Synchronizer synchronizer;
	private Context context;
	private DataUtil dataUtil;
	private ResolutionDao resolutionDao;

	@Override
	public void setTotalRec(int i) {
		this.totalRegs = i;
		synchronizer.setTotalRec(i);
	}

	public int getTotalRec() {
		return totalRegs;
	}

	public void setContext(Context context) {
		this.context = context;
		this.dataUtil = new DataUtil(context);
		resolutionDao = new ResolutionDao(context);

	}

	@Override
	public boolean processRecord(JSONObject row) throws JSONException {

		// If the sync is already cancelled, nothing is stored and the method returns true.
		if(!synchronizer.isCancelled()) {
			synchronizer.setProgress(++cont);
			
			// A flag of "True" in any case stops here with false before any profile value is
			// written.
			if(row.getString("error").equalsIgnoreCase("True")){
				synchronizer.setError(true);
				String msj=row.getString("message");
				dataUtil.putSaveString("SYNC_ERROR_MSJ", msj);
				return false;
			}
			
			if (synchronizer != null) {
                synchronizer.setTotalRec(1);
            }
			
			//Recibe los datos del usuario
			String cod = row.getString("cod");
			String name = row.getString("firstName");
            int role = row.getInt("roleId");
            // A missing phone or identification field falls back to the string "0". The
            // identification value is stored under USER_IDENTIFICATION.
            String phone = (row.has("phone"))? row.getString("phone") : "0";
            String photo = (row.has("identification"))? row.getString("identification") : "0";

			dataUtil.putString("cod", cod);
			dataUtil.putString("nom", name);
			dataUtil.putInt("USER_ROLE", role);
			dataUtil.putString("usertipoversion", "1");
            dataUtil.putString("USER_PHONE", phone);
            dataUtil.putString("USER_IDENTIFICATION", photo);
			// Preferences are saved before the resolutions are parsed, so the profile is kept even
			// if the resolution step fails later.
			dataUtil.savePreferences();

			//Recorre el array de resoluciones
			JSONArray resolutions;

			try {
				String lines = row.getString("resolutions");
				resolutions = new JSONArray(lines);
			} catch (JSONException o) {
                // A missing or unparsable resolutions field is not treated as an error. The user
                // data is already saved, so the method returns true.
                return true;
			} catch (OutOfMemoryError oom) {
				FirebaseCrashlytics.getInstance().recordException(oom);
				oom.printStackTrace();
				handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + " + "resolutions", oom.getMessage());
				return false;
			}
			synchronizer.setTotalRec(resolutions.length());
			for (int i = 0; i < resolutions.length(); i++) {
				if (!synchronizer.isCancelled()) {
					try {
						synchronizer.setProgress(++cont);
						//Saca los datos del objeto JSon
						JSONObject j = resolutions.getJSONObject(i);

						String resolutionType = j.getString("type_document");
						// The numbers are read as int and widened to long to match the Resolution
						// constructor.
						long minNum = j.getInt("min_num");
						long maxNum = j.getInt("max_num");
						long currentNum = j.getInt("current_num");

						Resolution res = new Resolution(resolutionType, minNum, maxNum, currentNum);
						// Each resolution is saved as soon as it is read. A malformed entry later
						// in the array keeps the earlier ones and returns false.
						resolutionDao.guardar(res);
					}catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						e.printStackTrace();
						handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
						return false;
					}
				}
			}
		} 
		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("UserHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " USUARIOS");
	}

	@Override
	public void handleError(String message, String error) {
		if (synchronizer != null) {
			synchronizer.handleError(message, error);
		}

	}

    public void setListener2(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }
}
