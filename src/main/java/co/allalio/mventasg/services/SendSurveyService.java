/*
 * Uploads the survey reports stored on the device to the "survey/reports" endpoint, one report per
 * request. onStartCommand reads the stored API key and, if one is set, calls sendSurvey.
 * sendSurvey loads one report and its detail rows, builds a JSON payload and runs a SenderHTTP on
 * a new thread, with this service as the listener. On success, handleResponse marks the survey as
 * sent, stores the server's id on the local report and calls sendSurvey again, so the loop
 * continues until no report is returned. Every failure goes through sendBroadCastResultAndFinish,
 * which stops the service.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.SurveyReport;
import co.allalio.mventasg.data.SurveyReportDetail;
import co.allalio.mventasg.database.SurveyDAO;
import co.allalio.mventasg.database.SurveyReportDAO;
import co.allalio.mventasg.database.SurveyReportDetailDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSurveyService extends Service implements ListenerSenderHTTP {

    /**
     * Holds the survey id of the report now being sent, so handleResponse can mark that same
     * survey as sent once the server accepts it.
     */
    private String surveyID = "";
    private String customerCode;
    /**
     * "0" means no API key is configured; onStartCommand ends the service when CONFIG_ID still
     * holds this value.
     */
    private String apiKey = "0";
    private Context mContext;
    private DataUtil dataUtil;
    /**
     * Set by each sendSurvey call and read again in handleResponse for the local row id, so a
     * response always refers to the most recently built report.
     */
    private SurveyReport surveyReport = null;
    private SurveyReportDAO surveyReportDAO;
    private SurveyReportDetailDAO surveyReportDetailDAO;
    private SurveyReportDetail surveyReportDetail;
    private double totalOrder = 0;
    private long totalUnits = 0;
    private String appVersion = ""; //Version local de la aplicacion.
    private int VisitMysqlId;
    private String TAG = "EPService.java";
    /**
     * Taken from the "notify_all" extra; sendBroadCastResultAndFinish sends its local broadcast
     * only when this is true.
     */
    private boolean notifyAll;
    /**
     * Taken from the "notify_pendingsReports" extra; false when the intent is null or a stored
     * value has the wrong type.
     */
    private boolean notifyPendingsReports;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");
    }

    private void detenerServicio() {
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("crea surveyservice");
        // The service itself serves as the context for the DAOs and for starting
        // SendNewnessService.
        mContext = this;
        surveyReportDAO = new SurveyReportDAO(this);
        surveyReportDetailDAO = new SurveyReportDetailDAO(this);
        dataUtil = new DataUtil(SendSurveyService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");
        System.out.println("start surveyservice");

        try {

            // If a stored value has an unexpected type, the ClassCastException is caught below.
            // apiKey then keeps its previous value, which is "0" on a fresh instance, so the
            // service stops.
            this.apiKey = dataUtil.getString("CONFIG_ID", "0");

            // When the system restarts the service it can pass a null intent; the null check
            // leaves both flags false in that case.
            notifyAll = intent != null && intent.getBooleanExtra("notify_all", false);
            notifyPendingsReports = intent != null && intent.getBooleanExtra("notify_pendingsReports", false);

        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            this.notifyAll = false;
            this.notifyPendingsReports = false;
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }

        // The upload loop starts only when a real key is stored; otherwise the service ends at
        // once.
        if (!apiKey.equalsIgnoreCase("0")) {
            sendSurvey();
        } else
            this.stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Each call sends at most one report. The next report is sent only after handleResponse
     * succeeds and calls this method again.
     */
    private void sendSurvey() {

        surveyReport = surveyReportDAO.getSurveyConfirmed(); // consultando base de datos

        System.out.println("visitmysqlid: " + VisitMysqlId);

        PackageManager manager = null;
        PackageInfo info = null;
        try {
            manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.appVersion = info.versionName;

        if (surveyReport != null) {

            JSONObject toSend = new JSONObject();
            JSONObject orderDetailJSON = null;

            totalOrder = 0;
            totalUnits = 0;
            try {

                //recorro y creo la lista de pedido con detalles para luego enviarlos por Json.
                List<SurveyReportDetail> reportDetails = surveyReportDetailDAO.listAllBySurveyById(surveyReport.getId());

                // A report with no answer rows is not sent. The failure is reported and
                // SendNewnessService is started before the service stops.
                if (reportDetails == null || reportDetails.size() <= 0) {
                    this.sendBroadCastResultAndFinish(false, "Error getting order details");
                    Intent intent = new Intent(mContext, SendNewnessService.class);
                    mContext.startService(intent);
                    this.stopSelf();
                    return;
                }

                // With a single row, the array is built by hand. JSONObject.accumulate stores one
                // value as a bare object, so the server would not get an array. The explicit array
                // keeps "detail" the same shape in both branches.
                if (reportDetails.size() == 1) {

                    orderDetailJSON = new JSONObject();
                    JSONArray detailArray = new JSONArray();

                    for (SurveyReportDetail orderDetailCompanyItem : reportDetails) {

                        surveyReportDetail = orderDetailCompanyItem;

                        try {
                            orderDetailJSON.put("qCode", surveyReportDetail.getQuestionCode());
                            orderDetailJSON.put("aCode", surveyReportDetail.getAnswerCode());
                            orderDetailJSON.put("comm", surveyReportDetail.getComment());
                            orderDetailJSON.put("img", surveyReportDetail.getImageName());
                            orderDetailJSON.put("snd", surveyReportDetail.getAudioName());
                            orderDetailJSON.put("ra", surveyReportDetail.getRepuestaAbierta());

                            detailArray.put(orderDetailJSON);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            this.sendBroadCastResultAndFinish(false, e.getMessage());
                            return;
                        }
                    }
                    toSend.put("detail", detailArray);

                } else if (reportDetails.size() > 1) {
                    // accumulate stores the first row as an object, turns it into a two-element
                    // array on the second call and appends from then on. For example, 3 rows give
                    // "detail":[r1,r2,r3].
                    for (SurveyReportDetail orderDetailCompanyItem : reportDetails) {

                        // se crea el objeto de tipo JsonObject
                        orderDetailJSON = new JSONObject();

                        Log.d(TAG, "Envio Pedidos : creando el Json de detalle Pedido (varios)");
                        try {
                            orderDetailJSON.put("qCode", orderDetailCompanyItem.getQuestionCode());
                            orderDetailJSON.put("aCode", orderDetailCompanyItem.getAnswerCode());
                            orderDetailJSON.put("comm", orderDetailCompanyItem.getComment());
                            orderDetailJSON.put("img", orderDetailCompanyItem.getImageName());
                            orderDetailJSON.put("snd", orderDetailCompanyItem.getAudioName());
                            orderDetailJSON.put("ra", orderDetailCompanyItem.getRepuestaAbierta());
                            toSend.accumulate("detail", orderDetailJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            this.sendBroadCastResultAndFinish(false, e.getMessage());
                            return;
                        }
                    }
                } else {
                    Log.e(TAG, "Envio Pedidos : error al contar detalle de pedidos");
                    sendBroadCastResultAndFinish(false, "Error counting order details");
                    return;
                }

                // These fields are saved here because handleResponse needs them after the request
                // returns.
                this.surveyID = surveyReport.getSurveyId();
                this.customerCode = surveyReport.getCustomerCode();

                toSend.put("user", surveyReport.getUserCode());
                toSend.put("cusId", surveyReport.getCustomerCode());
                toSend.put("surId", surveyReport.getSurveyId());
                toSend.put("surDate", surveyReport.getSurveyDate());
                toSend.put("latitude", surveyReport.getLatitude());
                toSend.put("longitude", surveyReport.getLongitude());
                toSend.put("address", surveyReport.getAddressSequence());
                toSend.put("image", surveyReport.getImage());
                toSend.put("images", surveyReport.getImages());
                toSend.put("zone", surveyReport.getZone());
                toSend.put("city", surveyReport.getCity());
                toSend.put("io", "0");
                toSend.put("mi", "0");

                // The header fields and the "detail" array are sent together as one JSON string.
                String dataToSend = toSend.toString();

                Log.d(TAG, "Envio Encuestas : toSend = " + dataToSend);

                SenderHTTP orderSender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "survey/reports");
                // The stored CONFIG_ID value is passed to the sender as the request's API key.
                orderSender.setApiKey(apiKey);
                orderSender.setDataToSend(dataToSend);
                orderSender.setListener(this);
                // The request runs on its own thread; its result comes back through
                // handleResponse.
                new Thread(orderSender).start();

            } catch (JSONException e) {
                e.printStackTrace();
                this.sendBroadCastResultAndFinish(false, e.getMessage());
                return;
            }

        } else {
            Log.d(TAG, "Envio de Encuesta  : No hay Encuestas en estado 0");

            dataUtil.getInt("FROM_PENDINGS_REPORTS", 1);

            // With no report left to send, the upload loop ends here.
            this.stopSelf();
        }
    }

    /**
     * A failed transport, an "error" field equal to "True" (any case), or a missing field stops
     * the loop with a failure result. getString throws JSONException when a field is absent.
     */
    @Override
    public void handleResponse(String response, boolean wentWell) {
        if (wentWell) {
            try {
                JSONObject jo = new JSONObject(response);

                if (jo.getString("error").equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error sending user location. response: " + response);
                    this.sendBroadCastResultAndFinish(false, "Error sending order: " + response);
                    return;
                }

                String receivedSurveyId = jo.getString("survey_id");
                Log.d(TAG, "Envio Encuestas : idEncuestaRecibida = " + receivedSurveyId);

                SurveyDAO surveyDAO = new SurveyDAO(mContext);
                // The survey is marked as sent before the local report is updated, using the ids
                // saved in sendSurvey.
                surveyDAO.setSurveySend(surveyID, customerCode);
                System.out.println("encuesta en send: " + surveyID + " del cliente: " + customerCode);
                // The server's survey_id is stored on the local report row. If that update fails,
                // the loop stops here instead of moving to the next report.
                if (!new SurveyReportDAO(mContext).updatePedido(surveyReport.getId(), receivedSurveyId)) {
                    Log.e(TAG, "Error updating survey in sqlite. The Survey has been sent");
                    this.sendBroadCastResultAndFinish(false, "Error updating survey in sqlite. The order has been sent: " + receivedSurveyId);
                    return;
                }

                // Goes on to the next report. The loop ends when sendSurvey finds none and calls
                // stopSelf.
                sendSurvey();

            } catch (JSONException e) {
                e.printStackTrace();
                this.sendBroadCastResultAndFinish(false, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ERROR", String.valueOf(e.getMessage()));
                this.sendBroadCastResultAndFinish(false, e.getMessage());
            }
        } else {
            Log.e(TAG, "Envio Encuestas : Fallo al enviar encuesta : response = " + response);

            this.sendBroadCastResultAndFinish(false, "Error sending order: " + response);
        }
    }

    /**
     * Despite the name, the service stops whether or not a broadcast goes out. The status extra is
     * 1 for success and 0 for failure, and LocalBroadcastManager delivers it only to receivers
     * inside this app process.
     */
    private void sendBroadCastResultAndFinish(boolean statusSuccess, String message) {
        if (this.notifyAll) {
            Intent resultIntent = new Intent("co.movilentas.mventasg.ORDER_SEND_RESULT");
            resultIntent.putExtra("status", (statusSuccess ? 1 : 0));
            resultIntent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
        }
        this.stopSelf();
    }


    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
