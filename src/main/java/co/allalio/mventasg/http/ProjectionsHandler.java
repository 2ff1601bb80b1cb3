/*
 * Loads sales projections from the server's "projections" array into the local database.
 * processRecord parses the string as a JSON array and builds one Proyection per record, each with
 * status "0". It inserts them all with a single addProyections call and does no check for existing
 * rows. Totals, progress and errors go to the Synchronizer, so setListener2 and setContext must be
 * called before processRecord.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Proyection;
import co.allalio.mventasg.database.ProyectionDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectionsHandler implements ReceiverHTTPListener {

	private Synchronizer synchronizer;
	private ProyectionDAO proyectionDAO;
	private int totalRegs;
	/**
	 * processRecord never resets cont, so it keeps growing across calls. For example, two batches
	 * of 10 report progress 11 to 20 on the second batch, and endReceiveData logs 20.
	 */
	private int cont = 0;
	
	@Override
	public void setTotalRec(int totalRec) {
		totalRegs=totalRec;
		synchronizer.setTotalRec(totalRec);
	}

	public int getTotalRec() {
		return totalRegs;
	}
	public void setContext(Context c){
		proyectionDAO=new ProyectionDAO(c);
	}
	
	@Override
    public boolean processRecord(JSONObject item) throws JSONException {
        List<Proyection> listaProyections;
        JSONObject jsonData;
        String projections_jsonString;
        long id;
        String cod_org, fruitName, type, day;
        long idCliente, idZone;
        int week;
        double kilos;

        if (item.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        JSONArray jsonArray;
        try {
            projections_jsonString = item.getString("projections");
            jsonArray = new JSONArray(projections_jsonString);
            listaProyections = new ArrayList<>();
        } catch (JSONException j) {
            handleError("Error procesando JSON + projections", j.getMessage());
            return false;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + projections", e.getMessage());
            return false;
        }

        Proyection proyection;
        synchronizer.setTotalRec(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            // Cancelled records are skipped without a log line. Projections collected earlier are
            // still inserted.
            if (!synchronizer.isCancelled()) {
                try {
                    synchronizer.setProgress(++cont);
                    jsonData = jsonArray.getJSONObject(i);
                    // Every field is required and has no default. A missing key ends the call in
                    // the JSONException handler.
                    id = jsonData.getLong("id");
                    cod_org = jsonData.getString("cod_org");
                    idCliente = jsonData.getLong("customer_id");
                    idZone = jsonData.getLong("zone_id");
                    fruitName = jsonData.getString("fruit_name");
                    week = jsonData.getInt("week");
                    kilos = jsonData.getDouble("kilos");
                    type = jsonData.getString("type");
                    day = jsonData.getString("day");

                    proyection = new Proyection();
                    proyection.setMySqlId(id);
                    proyection.setCodOrg(cod_org);
                    proyection.setIdCliente(idCliente);
                    proyection.setIdZone(idZone);
                    proyection.setNameFruta(fruitName);
                    proyection.setWeek(week);
                    proyection.setKilos(kilos);
                    proyection.setType(type);
                    proyection.setDay(day);
                    proyection.setStatus("0");

                    listaProyections.add(proyection);
                } catch (JSONException j) {
                    j.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", j.getMessage());
                    return false;
                }
            }
        }

        try {
            // A constraint violation during the insert is reported through handleError, and the
            // method still returns true.
            proyectionDAO.addProyections(listaProyections);
            System.gc();

        } catch (SQLiteConstraintException s){
            s.printStackTrace();
            handleError("Error Insertando projections in database", s.getMessage());
        } catch(Exception p){
            p.printStackTrace();
            handleError("EXCEPTION saving data", p.getMessage());
        }
        return true;
    }

	@Override
	public void endReceiveData() {
		Log.d("projectionsHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " projections");
	}

	@Override
    public void handleError(String tipo, String e) {
		if(synchronizer!=null)
			synchronizer.handleError(tipo, e);
	}

	 public void setListener2(Synchronizer s){
		 synchronizer=s;
	 }
}
