/*
 * Uploads stored competition-analysis records one at a time to the API's "competition_analysis"
 * resource. onStartCommand calls sendNovedad unless the CONFIG_ID key is the default "0";
 * sendNovedad fetches the next record, builds its JSON body and posts it on a new thread through
 * SenderHTTP. handleResponse marks an accepted record with state 1 and calls sendNovedad again, so
 * records go out in sequence until the DAO returns null and the service stops. An error reply or a
 * failed request stops the service without any broadcast.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCompetitionAnalysisService extends Service implements ListenerSenderHTTP {
    /**
     * Record whose request is in flight; handleResponse uses its id to mark it as sent.
     */
    private CompetitionAnalysis novedadEnvio;
    private CompetitionAnalysisDAO novedadEnvioDAO;
    private  String apiKey = "0";
    private DataUtil dataUtil;
    private static String TAG = "CAService.java";
    private String appVersion = "";
    // True while a record is posted and its reply has not come back; guarded by this.
    private boolean sending = false;

    public SendCompetitionAnalysisService() {
    }
    /**
     * Single stopping point, used for an unset key, an empty queue and every failure.
     */
    private void detenerServicio(){
        this.stopSelf();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"ONDESTROY()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        novedadEnvioDAO = new CompetitionAnalysisDAO(this);
        dataUtil = new DataUtil(this);

        try {
            // On ClassCastException the key stays "0", and the next start command stops the
            // service.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(SendCompetitionAnalysisService.this,"Exception getting user data",Toast.LENGTH_LONG).show();
        }
        //getting app version name
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pinfo.versionName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG,"ONSTARTCOMMAND()");
        if(!apiKey.equalsIgnoreCase("0")){
            // sendNovedad returns at once while a reply is pending, so repeated start commands
            // post at most one request at a time.
            sendNovedad();
        }else{
            detenerServicio();
        }
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public synchronized void handleResponse(String response, boolean success) {
        // Cleared before the sendNovedad call below, which would otherwise return at its guard.
        sending = false;
        if(success){
            try {
                JSONObject json = new JSONObject(response);
                String resultado = json.getString("error");

                // The "error" field is compared ignoring case; a failure leaves the record's state
                // unchanged, so it can be sent again on a later start.
                if (resultado.equalsIgnoreCase("True")) {
                    Log.e(TAG,"Error sending competition analysis report. response: " + response );
                    detenerServicio();
                    return;
                }

                //se actualiza el estado en la base de datos
                novedadEnvioDAO.updateStateByIdtbl(novedadEnvio.getId(),1);
                sendNovedad();

            }catch (JSONException e) {
                e.printStackTrace();
                detenerServicio();
            } catch (Exception e) {
                e.printStackTrace();
                detenerServicio();
            }

        }else{
            Log.e(TAG, "No se pueden enviar novedades... finalizando servicio");
            detenerServicio();
        }
    }
    private synchronized void sendNovedad(){
        if (sending) {
            return;
        }
        // A fresh DAO on the application context supplies the next record; null means nothing is
        // left and stops the service.
        novedadEnvio = new CompetitionAnalysisDAO(getApplicationContext()).traerCompAnalysis();

        if (novedadEnvio != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("user", novedadEnvio.getId_vendedor());
                json.put("cus_id",novedadEnvio.getId_cliente());
                // "itype" is sent as the fixed string "1" for every record.
                json.put("itype","1");
                json.put("sdate", novedadEnvio.getDate());
                json.put("lat",novedadEnvio.getLatitude());
                json.put("lng",novedadEnvio.getLongitude());
                json.put("ver",appVersion);

                json.put("comp",novedadEnvio.getCompany());
                json.put("prod",novedadEnvio.getProduct());
                json.put("ref", novedadEnvio.getReference());
                json.put("price",novedadEnvio.getPrice());
                json.put("width",novedadEnvio.getWidth());
                json.put("long",novedadEnvio.getLength());
                json.put("vol", novedadEnvio.getVolume());
                json.put("agreement",novedadEnvio.getAgreement());
                json.put("agreement_observation",novedadEnvio.getObs_agreement());
                json.put("condition",novedadEnvio.getTerms());
                json.put("activity",novedadEnvio.getActivity());
                json.put("activity_observation",novedadEnvio.getObs_activity());
                json.put("expiration_date",novedadEnvio.getDue_date());
                json.put("lote",novedadEnvio.getLote());
                json.put("customer_type",novedadEnvio.getCustomer_typology());
                json.put("customer_type_observation",novedadEnvio.getObs_customer_typology());


                String toSend = json.toString();
                Log.d(TAG, "Envio Comp Analysis : toSend = " + toSend );
                SenderHTTP server = new SenderHTTP(AllaLioSystem.Constants.API_URL,"competition_analysis");
                server.setApiKey(apiKey);
                server.setDataToSend(toSend);
                server.setListener(this);
                Thread hilo = new Thread(server);
                // Set before the thread starts so that a fast reply cannot clear the flag before
                // it is set and leave it stuck at true.
                sending = true;
                hilo.start();
            } catch (JSONException e) {
                // A JSON error leaves sending false and the service running, so the next start
                // command retries the same record.
                e.printStackTrace();
            }
        } else {
            detenerServicio();
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
