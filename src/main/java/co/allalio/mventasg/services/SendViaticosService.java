/*
 * Uploads viatic records that the DAO reports as confirmed, one HTTP request at a time, and then
 * hands over to the photo upload. onCreate reads the stored CONFIG_ID as the API key.
 * onStartCommand stops the service while that key is still "0"; otherwise sendViaticos takes one
 * record from getConfirmed and posts its JSON to the "viatic" endpoint on a new thread.
 * handleResponse updates that record's status and calls sendViaticos again. The loop runs until
 * getConfirmed returns null, which starts SendPhotoService and stops this service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Viaticos;
import co.allalio.mventasg.database.ViaticosDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendViaticosService extends Service implements ListenerSenderHTTP{
    private Context context;
    private ViaticosDAO viaticosDAO;
    /**
     * Holds the record being sent between sendViaticos and handleResponse, which passes it to
     * updateStatusData. A second send started before the first reply would overwrite it.
     */
    private Viaticos viaticos;
    /**
     * "0" is both the DataUtil default and the "not configured" marker that onStartCommand tests.
     */
    private String apiKey = "0";
    private String TAG = "SendViaticosService.java";
    private DataUtil dataUtil;
    private String appVersion = "";

    public SendViaticosService() {
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"ONDESTROY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        viaticosDAO = new ViaticosDAO(this);
        dataUtil = new DataUtil(this);
        try {
            // If this read throws, apiKey keeps "0" and the next start command stops the service.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pInfo.versionName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e(TAG, "onStartCommand");

        // Only a configured key starts the upload chain; otherwise the service ends without
        // reading the database.
        if(!this.apiKey.equalsIgnoreCase("0")){
            sendViaticos();
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Realiza la validacion de la data que se envia al servidor las viaticas que se encuentan
     * guardadas en la tabla de Viaticas basandonos en su estado de confirmacion.
     * */
    private void sendViaticos(){
        // Returns one confirmed record or null, and null ends the chain in the else branch.
        viaticos = viaticosDAO.getConfirmed();

        if (viaticos!= null){
            JSONObject toSend=new JSONObject();
            try {
                toSend.put("beneficiary",viaticos.getBeneficiary());
                toSend.put("identification_type_id",viaticos.getType_ID());
                toSend.put("identification",viaticos.getIdentification());
                toSend.put("description_expanse",viaticos.getConcept());
                toSend.put("quantity",viaticos.getAmount());
                toSend.put("unit_price",viaticos.getUnit_value());
                toSend.put("total",viaticos.getValor_total());
                toSend.put("date_invoice",viaticos.getDate());
                toSend.put("image",viaticos.getName_photo());
                toSend.put("viatic_date",viaticos.getViatic_date());
                toSend.put("custom_field_viatic",viaticos.getCost_center());

                String dataToSend=toSend.toString();
                Log.d(TAG, "Send viatic: Send "+dataToSend);

                SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "viatic");
                senderHTTP.setApiKey(this.apiKey);
                senderHTTP.setDataToSend(dataToSend);
                senderHTTP.setListener(this);
                // The request runs off the calling thread; the reply arrives through
                // handleResponse because of setListener(this).
                new Thread(senderHTTP).start();

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }else{
            Log.i(TAG, "Envio de viaticos  : No hay viaticos en estado 0");
            // With no confirmed records left, the photo upload starts with notify_pendingsReports
            // set to false, and this service stops.
            Intent service = new Intent(context, SendPhotoService.class);
            service.putExtra("notify_pendingsReports", false);
            context.startService(service);

            stopSelf();
        }
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        Log.e(TAG, "handle responde viatic responde: "+response+" issuccess: "+isSuccess);
        if(isSuccess){
            try{
                JSONObject responseJSON = new JSONObject(response);
                // A reply whose "error" equals "True", in any case, is a rejection. The record
                // keeps its status and no further record is sent; the photos of the records
                // already sent still go up.
                if(responseJSON.getString("error").equalsIgnoreCase("True")){
                    Log.e(TAG, "Error sending viatic report. response: "+response);
                    context.startService(new Intent(context, SendPhotoService.class));
                    stopSelf();
                }else{
                    // The field is cleared and the next record is sent only after the local status
                    // update succeeds. If that failed and sendViaticos ran, getConfirmed could
                    // return the same record again, so the service stops instead.
                    if(viaticosDAO.updateStatusData(viaticos)){
                        viaticos = null;
                    }else{
                        stopSelf();
                        return;
                    }
                    Toast.makeText(context, "Viatico envianda correctamente", Toast.LENGTH_LONG).show();
                    // Each accepted reply triggers the next send. For example, three confirmed
                    // records give three posts and then a fourth call that finds none and starts
                    // SendPhotoService.
                    sendViaticos();
                }
            }catch (JSONException e){
                e.printStackTrace();
                // An unparseable reply, or one without an "error" key, is handled like a
                // rejection.
                context.startService(new Intent(context, SendPhotoService.class));
                stopSelf();
            }catch (Exception e){
                // Other exceptions only show a toast, and the service is not stopped on this path.
                Toast.makeText(context, "Error enviando informacion intenta más tarde", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else{
            // On a transport failure the service shows send_not and stops without starting the
            // photo upload.
            Toast.makeText(context, context.getResources().getText(R.string.send_not), Toast.LENGTH_LONG).show();
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
