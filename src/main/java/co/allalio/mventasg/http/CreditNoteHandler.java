/*
 * Downloads credit notes during sync and stores them locally. processRecord checks the error flag,
 * reads the "list" array, turns each entry into a CreditNote and saves all of them in one
 * CreditNoteDAO.saveCreditNotes call, reporting progress and failures to the Synchronizer. Every
 * caught exception or error is also recorded with Firebase Crashlytics before being passed to
 * handleError. setListener2 and setContext must be called before setTotalRec or processRecord.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.CreditNote;
import co.allalio.mventasg.database.CreditNoteDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditNoteHandler implements ReceiverHTTPListener {

    private CreditNoteDAO creditNoteDAO;
    private DataUtil dataUtil;

    private Synchronizer synchronizer;

    /**
     * cont is incremented before each entry and logged by endReceiveData; it is not reset between
     * calls.
     */
    private int cont = 0, totalRegs;

    @Override
    public void setTotalRec(int totalRec) {
        this.totalRegs =totalRec;
        this.synchronizer.setTotalRec(totalRec);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        creditNoteDAO = new CreditNoteDAO(context);
        dataUtil = new DataUtil(context);
    }

    @Override
    public boolean processRecord(JSONObject recObj) throws JSONException {

        // A case-insensitive "True" in "error" flags the synchronizer and returns false before
        // parsing; a missing key throws to the caller.
        if (recObj.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return  false;
        }

        String cadena_JsonColor = null;
        JSONArray ListaJsonColor = null;
        List<CreditNote> creditNoteList = null;
        try {
            String string_json_colors = "list";
            cadena_JsonColor = recObj.getString(string_json_colors);
            ListaJsonColor = new JSONArray(cadena_JsonColor); //Convertir informacion del JSON en un array para ser recorrido
            creditNoteList = new ArrayList<>();

        } catch (JSONException e) {

            FirebaseCrashlytics.getInstance().recordException(e);

            handleError("Error procesando JSON + credit notes",e.getMessage());
            return false;
        }catch(OutOfMemoryError e) {

            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + credit notes",e.getMessage());
            return false;
        }

        // The entry count replaces the total given through setTotalRec.
        this.synchronizer.setTotalRec(ListaJsonColor.length());

        for (int i = 0; i < ListaJsonColor.length(); i++) {
            if(!this.synchronizer.isCancelled()){
                try {
                    synchronizer.setProgress(++cont);

                    JSONObject getJsonColor = ListaJsonColor.getJSONObject(i);//Convertir el RecObj del JSON en OBJECT

                    long customerId = getJsonColor.getLong("customer_id");
                    String document = getJsonColor.getString("document");
                    // devolucion_id must be a JSON array; its items are read as strings and joined
                    // by Arrays.toString, so ["12","15"] is stored as "[12, 15]" and an empty
                    // array as "[]".
                    JSONArray responseHttp = getJsonColor.getJSONArray("devolucion_id");
                    String[] devolucion_id = new String[responseHttp.length()];

                    for(int j = 0; j < responseHttp.length(); j++) {
                        devolucion_id[j] = responseHttp.getString(j);
                    }

                    System.out.println("credit_notes ... " + Arrays.toString(devolucion_id));

                    double value = getJsonColor.getDouble("value");
                    String date = getJsonColor.getString("fecha");

                    // The id list goes in as that single bracketed string, and the last argument
                    // is the literal false for every downloaded note.
                    CreditNote creditNote = new CreditNote(customerId,document, Arrays.toString(devolucion_id),value, date, false);

                    creditNoteList.add(creditNote);

                } catch (JSONException e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                    return false;
                }
            }
        }

        try{
            // Save errors are recorded and reported but do not change the result: true is returned
            // once parsing succeeded.
            this.creditNoteDAO.saveCreditNotes(creditNoteList);
            System.gc();
        } catch (SQLiteConstraintException e) {

            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
            handleError("Error Insertando credit_notes in database",e.getMessage());
        } catch(Exception e) {

            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
            handleError("EXCEPTION saving data",e.getMessage());
        }


        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " Credit notes");
    }

    @Override
    public void handleError(String message, String exceptionMsg) {
        if (this.synchronizer != null) {
            this.synchronizer.handleError(message,exceptionMsg);
        }
    }

    public void setListener2(Synchronizer listener) {
        this.synchronizer = listener;
    }
}
