/*
 * Replaces the stored zone table with the list from one sync response. processRecord checks the
 * "error" flag and parses the "zones" string into a JSON array. It collects every entry as a Zone
 * in memory, and only after the whole array has been read does it delete the table and insert the
 * list through ZoneDAO. setContext must create the DAO, and setListener2 must supply the
 * Synchronizer, before processRecord runs.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneHandler implements ReceiverHTTPListener {
	private int cont = 0;
	private int totalRegs;
	private Synchronizer synchronizer;
	private ZoneDAO zoneDAO;

	@Override
	public void setTotalRec(int i) {
		this.totalRegs = i;
		synchronizer.setTotalRec(i);
	}

	public int getTotalRec() {
		return totalRegs;
	}

	public void setContext(Context context) {
		zoneDAO = new ZoneDAO(context);
	}

	@Override
	public boolean processRecord(JSONObject row) throws JSONException {
		if(row.getString("error").equalsIgnoreCase("True")){
			// A true error flag marks the synchronizer and returns false without touching the zone
			// table.
			synchronizer.setError(true);
			return false;
        }
		JSONArray zones;
		List<Zone> zonesToInsert;
		try {
			String lines = row.getString("zones");
			zones = new JSONArray(lines);
			// The list is filled first so that a bad entry can abort before anything is deleted.
			zonesToInsert = new ArrayList<Zone>();
		}catch(JSONException o){
			handleError("Error procesando JSON + " + "zones",o.getMessage());
			return false;
		} catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + " + "zones", oom.getMessage());
            return false;
		}
        // The total is the array length. For example, 40 zones give progress values 1 to 40 on a
        // full pass.
        synchronizer.setTotalRec(zones.length());
		for(int i = 0; i < zones.length(); i++){
			// After cancellation the remaining entries are skipped, and nothing is written.
			if(!synchronizer.isCancelled()) {
				try {
					synchronizer.setProgress(++cont);
					JSONObject json = zones.getJSONObject(i);

					int id = json.getInt("id");
					String name = json.getString("name");
					int cityId = json.getInt("cId");

					Zone zone = new Zone();
					zone.setCode(id);
					zone.setName(name);
					zone.setCityId(cityId);
					zonesToInsert.add(zone);

				} catch (JSONException e) {
					e.printStackTrace();
					// Returning here happens before the delete, so the previously stored zones
					// stay in place.
					handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
					return false;
				}
			}
		}
		// If the sync was cancelled during parsing, the method returns true and leaves the old
		// table untouched.
		if(synchronizer.isCancelled())
			return true;
        try {
			// The table is deleted before the insert. Database failures are only reported through
			// handleError, and the method still returns true.
			MvUtil.deleteTable(Zone.TABLE_NAME, zoneDAO.helper);
			zoneDAO.add_Zones(zonesToInsert);
            System.gc();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            handleError("Error Insertando zones in database", e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }
        return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+" CIUDADES");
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
