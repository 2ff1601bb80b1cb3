/*
 * Acknowledges a response without storing it. processRecord returns true for any non-null object
 * with at least one key and false otherwise. setTotalRec only records the header count for
 * getTotalRec, and errors are only written to the log, with the title appended to the log tag.
 */
package co.allalio.mventasg.http;

import android.util.Log;

import org.json.JSONObject;

public class ResponseOKHandler implements ReceiverHTTPListener {

    private int totalRegs;
    private String id;

    @Override
    public void setTotalRec(int rec) {
        this.totalRegs = rec;
    }

    public int getTotalRec(){
        return totalRegs;
    }

    public String getId(){
        return this.id;
    }

    @Override
    public boolean processRecord(JSONObject obj)  {
        if ((obj != null) && (obj.length() > 0)) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void endReceiveData() {
        Log.d("ResponseOKHandler.java", " FIN DE CONEXION: SE TERMINA DE RECIBIR CONFIGURACION");
    }

    @Override
    public void handleError(String errorTitle, String errorDetails) {
        Log.e("ResponseOKHandler.java "+errorTitle, errorDetails);
    }
}
