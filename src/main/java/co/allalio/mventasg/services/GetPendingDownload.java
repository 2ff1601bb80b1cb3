/*
 * Checks the server for changes to locally cached modules and downloads those with a manageable
 * number of pending records. When a CONFIG_ID is stored, onStartCommand sends each module's stored
 * date to pooling/updating_models on a new thread. handleResponse reads a count per module,
 * records each through saveLoad, then calls getInfo, which runs each qualifying module's handler
 * on the calling thread against its own endpoint. saveLoad sets max_pending from preferences and
 * getInfo reads it, so saveLoad must run first. Failures go out as a local broadcast with result
 * false, and the service stops itself after each response or when no CONFIG_ID is set.
 */
package co.allalio.mventasg.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Advance;
import co.allalio.mventasg.data.ServicePending;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.database.CellarDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.http.CustomerAddressHandler;
import co.allalio.mventasg.http.CustomerHandler;
import co.allalio.mventasg.http.DiscountHandler;
import co.allalio.mventasg.http.InvoicesHandler;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.ProductHandler;
import co.allalio.mventasg.http.PromotionHandler;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverStockHTTP;
import co.allalio.mventasg.http.RoutesHandler;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.http.StockHandler;
import co.allalio.mventasg.http.Synchronizer;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPendingDownload extends Service implements ListenerSenderHTTP {



    /**
     * Holds the CONFIG_ID preference; the default "0" means no configuration and makes
     * onStartCommand stop the service without contacting the server.
     */
    private String apiKey = "0";
    private AdvanceDAO pedidoDAO;
    private String TAG = "EPService.java";
    private Context mContext;
    /**
     * Created in onCreate and again in sendPedido; saveLoad and getInfo use whichever instance was
     * assigned last.
     */
    public ServicePendingDAO servicePendingDAO;
    /**
     * Upper limit on a module's pending count for it to be downloaded; it stays 0 until saveLoad
     * reads MAX_PENDIND with default 150, so getInfo downloads nothing if it runs before saveLoad.
     */
    private int max_pending = 0;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private DataUtil dataUtil;

    private Advance pedidoActual;
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG , "ONDESTROY()");
    }


    @Override
    public void onCreate() {
        super.onCreate();

        mContext=this;
        pedidoDAO = new AdvanceDAO(this);
        dataUtil = new DataUtil(this);

        servicePendingDAO = new ServicePendingDAO(mContext);
        try {
            this.apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch (ClassCastException e){
            // If the stored preference has another type, apiKey stays "0" and the next start stops
            // the service.
            e.printStackTrace();
            Toast.makeText(this,"Error getting user data", Toast.LENGTH_LONG).show();
        }

        try {
            this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG , "ONSTARTCOMMAND()");


        if (!this.apiKey.equalsIgnoreCase("0")) {
            sendPedido();

        }else{
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendPedido() {

        JSONObject jsonGeneral;
        jsonGeneral = new JSONObject();
        try{


            servicePendingDAO = new ServicePendingDAO(mContext);
            // Request keys differ from local module names: the stock date is sent twice, as
            // products and cellarProducts, product_prices as productsPrice, customer_zones as
            // routes and accountings as accounting. Each value is the date stored for that module.
            ServicePending customers = servicePendingDAO.getPendingService("customers");
            jsonGeneral.put("customers", customers.getDate());

            customers = servicePendingDAO.getPendingService("customer_addresses");
            jsonGeneral.put("customer_addresses", customers.getDate());

            customers = servicePendingDAO.getPendingService("stock");
            jsonGeneral.put("products", customers.getDate());

            customers = servicePendingDAO.getPendingService("stock");
            jsonGeneral.put("cellarProducts", customers.getDate());

            customers = servicePendingDAO.getPendingService("promotion_lists");
            jsonGeneral.put("promotionLists", customers.getDate());

            customers = servicePendingDAO.getPendingService("discount_lists");
            jsonGeneral.put("discountLists", customers.getDate());

            customers = servicePendingDAO.getPendingService("product_prices");
            jsonGeneral.put("productsPrice", customers.getDate());

            customers = servicePendingDAO.getPendingService("customer_zones");
            jsonGeneral.put("routes", customers.getDate());

            customers = servicePendingDAO.getPendingService("accountings");
            jsonGeneral.put("accounting", customers.getDate());

        }catch(JSONException j){
            // Only JSON errors are caught; on one the method returns before any request is sent,
            // and the service is not stopped here.
            j.printStackTrace();
            return;
        }

        String toSend = jsonGeneral.toString();
        Log.d(TAG , "Envio anticipos : toSend = " + toSend);

        if(toSend != null) {
            SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "pooling/updating_models");
            sender.setApiKey(apiKey);
            sender.setDataToSend(toSend);
            // Timeout in milliseconds; the sender runs on its own thread and reports back through
            // handleResponse.
            sender.setTimeOut(30000);
            sender.setListener(this);
            Thread th = new Thread(sender);
            th.start();
        }

    }

    @Override
    public void handleResponse(String response, boolean connectionSucceded) {
        // Every branch, including parse failures, ends at the stopSelf call at the bottom.
        if(connectionSucceded) {


            try {
                JSONObject responseObject = new JSONObject(response);

                // A missing error key throws JSONException and is reported as a failure; only a
                // case-insensitive "True" counts as a server error.
                if (responseObject.getString("error").equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error sending advance. response: " + response);
                    sendBroadCastResult(false, response);
                } else {


                    // Each count defaults to 0 when the response omits its module; for example
                    // {"error":"False","stock":{"count":3}} gives a stock count of 3 and 0 for the
                    // seven others.
                    int cant_stock = 0;
                    if (responseObject.has("stock")) {
                        JSONObject statusStock = responseObject.getJSONObject("stock");
                        cant_stock = statusStock.getInt("count");

                    }

                    int cant_product_prices = 0;
                    if (responseObject.has("product_prices")) {
                        JSONObject statusProduct_prices = responseObject.getJSONObject("product_prices");
                        cant_product_prices = statusProduct_prices.getInt("count");

                    }

                    int cant_customers = 0;
                    if (responseObject.has("customers")) {
                        JSONObject statusCustomers = responseObject.getJSONObject("customers");
                        cant_customers = statusCustomers.getInt("count");

                    }

                    int cant_customer_addresses = 0;
                    if (responseObject.has("customer_addresses")) {
                        JSONObject statusCustomer_addresses = responseObject.getJSONObject("customer_addresses");
                        cant_customer_addresses = statusCustomer_addresses.getInt("count");

                    }

                    int cant_discount_lists = 0;
                    if (responseObject.has("discount_lists")) {
                        JSONObject statusDiscount_lists = responseObject.getJSONObject("discount_lists");
                        cant_discount_lists = statusDiscount_lists.getInt("count");

                    }


                    int cant_promotion_lists = 0;
                    if (responseObject.has("promotion_lists")) {
                        JSONObject statusPromotion_lists = responseObject.getJSONObject("promotion_lists");
                        cant_promotion_lists = statusPromotion_lists.getInt("count");

                    }


                    int cant_accountings = 0;
                    if (responseObject.has("accountings")) {
                        JSONObject statusAccountings = responseObject.getJSONObject("accountings");
                        cant_accountings = statusAccountings.getInt("count");

                    }

                    int cant_customer_zones = 0;
                    if (responseObject.has("customer_zones")) {
                        JSONObject statusCustomer_zones = responseObject.getJSONObject("customer_zones");
                        cant_customer_zones = statusCustomer_zones.getInt("count");

                    }


                    JSONObject jsonGeneral;
                    jsonGeneral = new JSONObject();


                    ArrayList<ServicePending> newspe = new ArrayList<>();

                    // All eight counts are stored before getInfo runs, because getInfo rereads
                    // them from the DAO and depends on max_pending set by these calls.
                    saveLoad("stock", cant_stock, newspe);
                    saveLoad("product_prices", cant_product_prices, newspe);
                    saveLoad("customers", cant_customers, newspe);
                    saveLoad("customer_addresses", cant_customer_addresses, newspe);
                    saveLoad("discount_lists", cant_discount_lists, newspe);

                    saveLoad("promotion_lists", cant_promotion_lists, newspe);
                    saveLoad("accountings", cant_accountings, newspe);
                    saveLoad("customer_zones", cant_customer_zones, newspe);


                    // Every download finishes on this thread before getInfo returns, so stopSelf
                    // is reached only after all of them.
                    getInfo();

                    String json = jsonGeneral.toString();
                }

            } catch (JSONException e) {
                Log.e("ERService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);
            } catch (Exception e) {
                // Any other exception, including one thrown by a handler or DAO during getInfo, is
                // reported the same way with the raw response.
                Log.e("ERService.java", response);
                e.printStackTrace();
                sendBroadCastResult(false, response);
            }

        }else{
            // On connection failure the response text is still passed on as the broadcast message.
            Log.e(TAG, "Envio anticipo : Fallo al enviar anticipo : response = " + response);
            sendBroadCastResult(false, response);
        }
        stopSelf();
    }

    /**
     * Records one module's pending count. When getmodule returns true, a new row is inserted with
     * the count and the current UTC time as its date and added to newspe. Otherwise only the
     * existing row's count changes and its date stays, so getInfo still asks for changes since
     * that module's last successful download.
     */
    public void saveLoad(String module, int cantidad, List<ServicePending> newspe) {


        boolean flag = servicePendingDAO.getmodule(module);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDateandTime = sdf.format(new Date());

        if (flag) {
            ServicePending newCantPending = new ServicePending();
            newCantPending.setModule(module);
            newCantPending.setPendig(cantidad);
            newCantPending.setDate(currentDateandTime);
            newspe.add(newCantPending);
            servicePendingDAO.guardar(newCantPending);
        } else {
            // Counts of 0 or below are stored as 0; for example -2 becomes 0 and 5 stays 5.
            if (cantidad > 0) {
                servicePendingDAO.updateCant(module, cantidad);
            }else{
                servicePendingDAO.updateCant(module, 0);
            }


        }


        // Reread on every call; with the default of 150, a count of 200 sets INFO_MAX_PENDING
        // below, and getInfo later skips that module because 200 is over the limit.
        max_pending =  dataUtil.getInt("MAX_PENDIND",150);

        boolean info_max_pending = dataUtil.getBoolean("INFO_MAX_PENDING", false);

        // The flag is set to true here and never cleared in this class, so later counts over the
        // limit leave it as it is.
        if(cantidad>max_pending && !info_max_pending) {
            dataUtil.putBoolean("INFO_MAX_PENDING", true);
            dataUtil.savePreferences();

        }

    }

    /**
     * Downloads each module whose pending count is above 0 and at most max_pending. With a limit
     * of 150, for example, a count of 0 is skipped and 150 is downloaded. Each request asks for
     * the changes since the module's stored date, and that date moves to the start of this run
     * only once no download has failed.
     */
    public void getInfo(){

        // The same Synchronizer goes to every handler in this run, so each hasError check reads
        // state that earlier modules in the run may have set.
        Synchronizer listener = new Synchronizer();
        // Taken before the first request, so a change made meanwhile is asked for again next time.
        String syncDate = getDate();

        ServicePending key;
        
        key = servicePendingDAO.getPendingService("stock");

        // Count and date come from the row saveLoad just wrote; the date is the since-value sent
        // with the request.
        if (key.getPending() > 0 &&  key.getPending()<=max_pending) {
            StockHandler stockHandler = new StockHandler();
            stockHandler.setContext(mContext);
            stockHandler.setListener2(listener);
            runSyncListener(stockHandler, "stock", apiKey, key.getDate());
            // Checked after runSyncListener returns, which works because the request finishes on
            // this thread before that call returns.
            if (!listener.hasError()) servicePendingDAO.updatedate("stock", syncDate);
        }

        key = servicePendingDAO.getPendingService("product_prices");
        if (key.getPending() > 0 && key.getPending()<=max_pending) {
            ProductHandler productHandler = new ProductHandler();
            productHandler.setContext(mContext);
            productHandler.setListener2(listener);
            // Module names and endpoints differ: product_prices downloads from catalogs,
            // customer_zones from routes and accountings from customers/invoices/v2/1.
            runSyncListener(productHandler, "catalogs", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("product_prices", syncDate);
        }

        key = servicePendingDAO.getPendingService("customers");
        if (key.getPending() > 0 &&  key.getPending()<=max_pending) {
            CustomerHandler customerHandler = new CustomerHandler();
            customerHandler.setContext(mContext);
            customerHandler.setListener2(listener);
            runSyncListener(customerHandler, "customers", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("customers", syncDate);
        }

        key = servicePendingDAO.getPendingService("customer_addresses");
        if (key.getPending() > 0 && key.getPending()<=max_pending) {
            CustomerAddressHandler customerAddressHandler = new CustomerAddressHandler();
            customerAddressHandler.setContext(mContext);
            customerAddressHandler.setListener2(listener);
            runSyncListener(customerAddressHandler, "customers/addresses", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("customer_addresses", syncDate);
        }

        key = servicePendingDAO.getPendingService("discount_lists");
        if (key.getPending() > 0 &&  key.getPending()<=max_pending) {
            DiscountHandler discountHandler = new DiscountHandler();
            discountHandler.setContext(mContext);
            discountHandler.setListener2(listener);
            runSyncListener(discountHandler, "discounts", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("discount_lists", syncDate);
        }

        key = servicePendingDAO.getPendingService("promotion_lists");
        if (key.getPending() > 0 && key.getPending()<=max_pending) {
            PromotionHandler promotionHandler = new PromotionHandler();
            promotionHandler.setContext(mContext);
            promotionHandler.setListener2(listener);
            runSyncListener(promotionHandler, "promotions", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("promotion_lists", syncDate);
        }

        key = servicePendingDAO.getPendingService("accountings");
        if (key.getPending() > 0 && key.getPending()<=max_pending) {
            InvoicesHandler invoicesHandler = new InvoicesHandler();
            invoicesHandler.setContext(mContext);
            invoicesHandler.setListener2(listener);
            runSyncListener(invoicesHandler, "customers/invoices/v2/1", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("accountings", syncDate);
        }

        key = servicePendingDAO.getPendingService("customer_zones");
        if (key.getPending() > 0 && key.getPending()<=max_pending) {
            RoutesHandler routesHandler = new RoutesHandler();
            routesHandler.setContext(mContext);
            routesHandler.setListener2(listener);
            runSyncListener(routesHandler, "routes", apiKey, key.getDate());
            if (!listener.hasError()) servicePendingDAO.updatedate("customer_zones", syncDate);
        }

    }

    /**
     * Current time in UTC as yyyy-MM-dd HH:mm:ss, the same fixed-width format saveLoad uses for
     * new rows, so stored module dates compare and sort as text.
     */
    public String getDate(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDateandTime = sdf.format(new Date());

        return currentDateandTime;

    }

    /**
     * Posts notification id 1 on the channel named "notification pending"; nothing is posted while
     * POST_NOTIFICATIONS is not granted.
     */
    public void showNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification pending");
        builder.setContentTitle("Prueba")
                .setContentText("Prueba Descripción")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            return;

        notificationManager.notify(1, builder.build());
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * it; message carries the raw server response.
     */
    private void sendBroadCastResult(boolean result, String msg) {
        Intent intent = new Intent("co.movilentas.mventasg.ADVANCE_DELIVERY_RESULT");
        intent.putExtra("result", result);
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Calling run directly executes the request on the calling thread instead of a new one. A
     * new local receiver is created on every call.
     */
    private void runSyncListener(ReceiverHTTPListener listener, String endPoint, final String apiKey, final String dateSync){

        // The endpoint is appended to API_URL with no separator, unlike SenderHTTP, which takes
        // the base URL and path apart, so API_URL must end where each endpoint begins.
        ReceiverStockHTTP receiver = new ReceiverStockHTTP(AllaLioSystem.Constants.API_URL + endPoint);

        receiver.setApiKey(apiKey);
        receiver.setProductId("N");
        receiver.setCellarId("N");
        receiver.setListener(listener);
        receiver.setDateSync(dateSync);

        CellarDAO cellarsDAO = new CellarDAO(this.mContext);
        receiver.run();
    }



}
