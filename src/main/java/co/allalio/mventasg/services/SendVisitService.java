/*
 * Uploads pending visits one at a time to the "visits" endpoint. After each accepted visit, it
 * links the visit's local records to the server visit id and starts the rotation and survey upload
 * services. onStartCommand needs a configured CONFIG_ID and a network connection. If new customers
 * are pending, it first starts SendCreateCustomerService and waits for the NEW_CUSTOMER_CREATE
 * local broadcast before sending visits; otherwise it sends at once. sendVisita and handleResponse
 * call each other until traerVisita returns null, which starts SendPendingInitialPhotoService and
 * stops the service. Failures are reported through the SEND_VISIT_RESULT local broadcast.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Survey;
import co.allalio.mventasg.data.Visit;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.PhoneCallDAO;
import co.allalio.mventasg.database.SurveyDAO;
import co.allalio.mventasg.database.SurveyReportDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SendVisitService extends Service implements ListenerSenderHTTP {
    /**
     * Set by sendVisita. handleResponse reads it again from traerVisita instead of relying on this
     * value.
     */
    private Visit visit;
    private NewnessReportDAO newnessReportDAO;
    private String TAG="EVService.java";
    private DataUtil dataUtil;
    /**
     * "0" is the DataUtil default and the marker for "not configured" tested in onStartCommand.
     */
    private String apiKey = "0";
    private Context mContext;
    private VisitDAO visitasDAO;
    private OrderDAO orderDAO;
    MvUtil mvUtil;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStartCommand; it relies on mContext having been set in
        // onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(newCustomerCreateReceiver);
        Log.d(TAG, "ONDESTROY()");
    }

    private void detenerServicio(){
        stopSelf();
    }

    /**
     * Starts the visit upload when the customer-creation step signals completion, so visits are
     * sent only after the pending new customers have been handled.
     */
    public BroadcastReceiver newCustomerCreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    // The action must match the IntentFilter registered in onStartCommand, or the
                    // visits waiting on it are never sent.
                    if("co.movilentas.mventasg.NEW_CUSTOMER_CREATE".equals(intent.getAction())){
                        Log.e("prueba","paso new customers");
                        sendVisita();
                    }
                }
            }catch (Exception e){
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext=this;
        visitasDAO=new VisitDAO(this);
        dataUtil=new DataUtil(this);
        newnessReportDAO = new NewnessReportDAO(this);
        orderDAO = new OrderDAO(this);
        mvUtil = new MvUtil(this);
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "VISITASSERVICE ONSTARTCOMMAND()");

        if(!apiKey.equalsIgnoreCase("0")){
            if (mvUtil.isInternetAvailable()) {
                NewCustomerDAO newCustomerDAO = new NewCustomerDAO(mContext);
                if (newCustomerDAO.countNewCustomer() != 0) {
                    // Unregistering first keeps repeated start commands from registering the
                    // receiver twice. Two registrations would make one broadcast start two
                    // parallel visit uploads.
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(newCustomerCreateReceiver);
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(
                            newCustomerCreateReceiver, new IntentFilter("co.movilentas.mventasg.NEW_CUSTOMER_CREATE"));
                    Intent createCustomer = new Intent(mContext, SendCreateCustomerService.class);
                    createCustomer.putExtra("notify_all", true);
                    mContext.startService(createCustomer);
                } else {
                    sendVisita();
                }
            }else{
                // Without connectivity nothing is sent. discountProduct runs, a failure is
                // broadcast, and the service is left running.
                mvUtil.discountProduct();
                sendBroadCastResult(false, "do not have conexion");
            }
        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Realiza la validacion de la data que se envia al servidor las Visitas que se encuentan
     * guardadas en la tabla de Visitas basandonos en su estado de confirmacion.
     * */
    private void sendVisita(){
        try {
            // If this throws, the error is broadcast and the method goes on with whatever visit
            // already holds.
            visit = visitasDAO.traerVisita();
        }catch (Exception e){
            e.printStackTrace();
            sendBroadCastResult(false, "Error sending visit\n\n"+e.getMessage());
        }

        if(visit != null){
            JSONObject toSend = new JSONObject();
            try {
                CustomerDAO customerDAO = new CustomerDAO(mContext);
                NewCustomerDAO newCustomerDAO = new NewCustomerDAO(mContext);
                customerDAO.getCustomerInformation(visit.getCliente());

                toSend.put("cus_id", visit.getCliente());
                toSend.put("user_id", visit.getVendedor());
                toSend.put("sta_date", visit.getHora_llegada());
                toSend.put("end_date", visit.getHora_salida());
                toSend.put("photo", visit.getNombreFoto());
                toSend.put("is_geo", visit.getIsGeo());
                toSend.put("iniIma", visit.getInitialImage());
                toSend.put("finIma", visit.getFinalImage());
                toSend.put("seq",visit.getSequence());
                toSend.put("latitude",visit.getLatitude());
                toSend.put("longitude",visit.getLongitude());
                toSend.put("zone", visit.getZone());
                toSend.put("city", visit.getCity());
                toSend.put("visit_day", visit.getVisitDay());
                toSend.put("frequency", visit.getFrequency());
                toSend.put("signature",visit.getSignature());
                toSend.put("wait_time",visit.getWaitTime());
                toSend.put("distance",visit.getDistance());
                toSend.put("customer_sec",visit.getCustomer_seq());
                toSend.put("document", "");
                toSend.put("local_id", visit.getLocalId());
                String data = toSend.toString();
                Log.d(TAG, "toSend" + data);
                MvUtil util = new MvUtil(this);
                SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "visits");
                senderHTTP.setApiKey(apiKey);
                senderHTTP.setDataToSend(data);
                senderHTTP.setListener(this);
                // The request is asynchronous; its outcome arrives in handleResponse through
                // setListener(this).
                new Thread(senderHTTP).start();
            }catch (JSONException e){
                e.printStackTrace();
                sendBroadCastResult(false, e.getMessage());
            }

            visit = visitasDAO.traerVisita();
        }else{
            // No pending visit is left, so the chain ends here: the initial-photo upload starts
            // and this service stops.
            Log.d(TAG, "Envio Visitas : No hay Visitas en estado 0");
            dataUtil.getString("idr", "0");

            Intent service_send_initial_image = new Intent(mContext, SendPendingInitialPhotoService.class);
            mContext.startService(service_send_initial_image);
            detenerServicio();
        }
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        if(isSuccess){
            try {
                JSONObject responseJson = new JSONObject(response);

                // A reply whose "error" equals "True", in any case, is a rejection. It is logged
                // to Crashlytics, broadcast as a failure, and the service stops without sending
                // further visits.
                if(responseJson.getString("error").equalsIgnoreCase("True")){
                    Log.e(TAG, "Error sending visit. response: "+response);
                    FirebaseCrashlytics.getInstance().log(response);
                    sendBroadCastResult(false, response);
                    detenerServicio();
                }else{
                    // This is the server's id for the visit. If the key is missing, getInt throws
                    // and the catch below broadcasts the failure.
                    int visitId = responseJson.getInt("visit_id");
                    // Reads the pending visit again. Its status has not been updated yet, so this
                    // is expected to be the visit just sent.
                    visit = visitasDAO.traerVisita();

                    // Stores the server id on the local visit. If this fails, the service stops,
                    // because sending again would pick up the same visit.
                    if(visitasDAO.updateVisita(visit.getId(), visitId)) {

                        // Unless the stored idr equals "187", novelties, orders and phone calls
                        // tied to the local visit id get the server id. Failures there are only
                        // logged and do not stop the chain.
                        if(!dataUtil.getString("idr","0").equals("187")){
                            if(!newnessReportDAO.confirmAndUpdateVisitId(""+ visit.getId(), visitId))
                                Log.e(TAG, "Error actualizando estado y responseVisit_id de Novedades");
                            if(!orderDAO.confirmAndUpdateVisitId(""+visit.getId(), visitId))
                                Log.e(TAG, "Error actualizando estado y responseVisit_id de Pedidos");
                            PhoneCallDAO phoneCallDAO = new PhoneCallDAO(mContext);
                            if (!phoneCallDAO.updateVisitMysqlId(visit.getId(), visitId))
                                Log.e(TAG, "Error updating visit id to mysql in phonecall. The order has been sent");
                        }
                    } else {
                        Log.e(TAG, "Error actualizando estado de la visita");
                        detenerServicio();
                        return;
                    }

                    CustomerDAO dao = new CustomerDAO(mContext);
                    // Clears the customer's stored wait time. parseInt throws if getCliente is not
                    // numeric, which ends in the broadcast from the catch below.
                    dao.setWaitTime(Integer.parseInt(visit.getCliente()), "");

                    // The next visit send starts before rotation and survey. sendVisita only
                    // starts a thread or calls stopSelf, so the two calls below still run in this
                    // callback even after the last visit.
                    sendVisita(); /* Para enviar visitas. Metodo asincronico. */

                    sendRotation(visitId); /* Para enviar rotaciones. Metodo asincronico. */

                    sendSurvey(); /* Para enviar encuestas. */

                }
            }catch (Exception e){

                // Any exception here, including JSON parsing, is broadcast and recorded, but the
                // service is not stopped.
                Log.e("EVService.java",response);
                sendBroadCastResult(false, response);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }else{
            // On a transport failure the response text is broadcast as the message and the service
            // stops.
            Log.e("EVService.java"," No se puede enviar ... finalizando servicio");
            sendBroadCastResult(false, response);
            detenerServicio();
        }
    }

    /**
     * Reports an outcome to local listeners under the "result" and "message" extras; every call in
     * this class passes false.
     */
    private void sendBroadCastResult(boolean result, String message){
        Intent sendVisitIntent = new Intent("co.movilentas.mvgensecurity.SEND_VISIT_RESULT");
        sendVisitIntent.putExtra("result", result);
        sendVisitIntent.putExtra("message", message);

        LocalBroadcastManager.getInstance(this).sendBroadcast(sendVisitIntent);
    }

    /*
     * Enviar rotación
     */

    public void sendRotation(int response_id){
        Intent rotationIntent =  new Intent(mContext, SendRotationService.class);
        rotationIntent.putExtra("notify_all", false);
        // The server visit id is handed to the rotation upload through DataUtil under
        // END_VISIT_ID, not through the intent, so it is saved before startService.
        dataUtil.putSaveString("END_VISIT_ID", String.valueOf(response_id));
        startService(rotationIntent);
    }


    /*
     * Enviar encuesta
     */

    public void sendSurvey() {
        //Tantas encuestas como se encuentren configuradas para el cliente
        SurveyDAO surveyDAO = new SurveyDAO(mContext);
        // The survey target is the customer selection stored in DataUtil; both values default to
        // "0" when absent.
        String customerAddress = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
        String customerCode = dataUtil.getString("selectedcustomercode", "0");
        List<Survey> surveys = surveyDAO.getSurveys(customerCode);

        // Each configured survey gets one confirmation and one SendSurveyService start. For
        // example, two surveys give two starts, and an empty list starts nothing.
        for (Survey survey : surveys) {
            System.out.println("survey is checked");
            //Enviar encuesta
            SurveyReportDAO surveyReportDAO = new SurveyReportDAO(mContext);
            // The returned counter identifies the survey report row that setSurveyConfirmation
            // marks.
            int surveyCounter = surveyReportDAO.getSurveyForCustumerAndSurvey(customerCode, customerAddress, survey.getCode());

            // A failed confirmation is only logged, and the survey service is still started.
            if(!surveyReportDAO.setSurveyConfirmation(surveyCounter, "", ""))
                Log.e("SurveyReportActivity", "Error confirmando encuesta");

            Intent serviceSurvey = new Intent(mContext, SendSurveyService.class);
            serviceSurvey.putExtra("notify_all", true);
            serviceSurvey.putExtra("notify_pendingsReports", false);
            startService(serviceSurvey);
        }
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
