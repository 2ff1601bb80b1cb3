/*
 * Checks stock for the lines of the confirmed order with the server and passes the result to
 * receivers in this process. Each start command rereads the decimal setting and CONFIG_ID and
 * loads the confirmed order; if there is one, sendStock posts its lines to verifyStockOrder on a
 * new thread. handleResponse turns the returned ref and stk pairs into a String[n][2], broadcasts
 * it with the order id, and stops the service.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStockOrderService extends Service implements ListenerSenderHTTP {

    String apiKey;
    OrderDAO orderDAO;
    OrderDetailDAO orderDetailDAO;
    /**
     * Replaced on each start and read again in handleResponse, so the broadcast id is that of the
     * order loaded by the latest start.
     */
    Order orderActual;
    int compantUseDecimal;
    DataUtil dataUtil;
    List<OrderDetail> details;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        orderDAO =  new OrderDAO(this);
        orderDetailDAO =  new OrderDetailDAO(this);
        dataUtil = new DataUtil(this);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        this.apiKey = dataUtil.getString("CONFIG_ID", "0");

        orderActual = orderDAO.getPedidoConfirmed();
        // With no confirmed order nothing is sent, and stopSelf is not called, since only
        // handleResponse stops the service.
        if(orderActual != null) {
            sendStock();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void sendStock (){

        // Each detail line becomes one object in the detail array; an order with no lines sends an
        // empty array.
        details =  orderDetailDAO.listAllByOrderId(this.orderActual.getId());

        JSONObject jsonObject = new JSONObject();
        JSONArray products = new JSONArray();
        double tvalue = 0;
        try {
            for (OrderDetail order : details) {
                tvalue = order.getT_ref();

                if(order.getPrecio()> 0)  {
                    if(compantUseDecimal==0){
                        tvalue = order.getCant();
                    }else{
                        tvalue = order.getQty();
                    }

                }
                JSONObject productsObject = new JSONObject();
                Log.d("prueba", "Envio Pedidos : creando el Json de detalle Order (varios)");

                productsObject.put("reference", order.getCod_ref());
                // quantity comes from getCant and qty from getQty, and both are always sent.
                productsObject.put("quantity", order.getCant());
                productsObject.put("uprice", order.getPrecio());
                productsObject.put("tprice", order.getT_ref());
                productsObject.put("tvat", order.getIva());
                productsObject.put("tgross", order.getT_bruto());
                productsObject.put("ptype", order.getPromotionType());
                productsObject.put("discount", order.getDescuento());
                productsObject.put("mdisc", order.getManDiscount());
                productsObject.put("bonus", order.getBonus());
                productsObject.put("catalog_id", order.getCatalogo());
                productsObject.put("qty", order.getQty());
                productsObject.put("cellar_id", order.getCellarid());
                productsObject.put("DSCTOG1_C", order.getDSCTOG1_C());
                productsObject.put("DSCTOG2_C", order.getDSCTOG2_C());
                productsObject.put("dsct1_jirafa",order.getdsct1_jirafa());
                productsObject.put("dsct2_jirafa",order.getdsct2_jirafa());
                products.put(productsObject);

            }

            jsonObject.put("detail", products);
        }catch(JSONException j){
            // On a JSON error nothing is sent and the service is not stopped.
            j.printStackTrace();
            return;
        }

        String toSend = jsonObject.toString();

        SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "verifyStockOrder");
        sender.setApiKey(apiKey);
        sender.setDataToSend(toSend);
        sender.setListener(this);
        Thread th = new Thread(sender);
        th.start();



    }

    @Override
    public void handleResponse(String response, boolean connectionSucceded) {
        // Receivers get no broadcast on connection failure or on error "True". When parsing
        // throws, they get a false result without stock.
        if(connectionSucceded) {
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("error").equalsIgnoreCase("True")) {
                    Log.e("prueba", "Error sending user location. response: " + response);
                } else {

                    // Read with getString and then parsed, so discount is accepted either as a
                    // JSON array or as a string holding one.
                    String responseS = responseObject.getString("discount");
                    String[][] mydata;
                    JSONArray responseA = new JSONArray(responseS);
                    mydata = new String[responseA.length()][2];
                    // For a discount of [{"ref":"A1","stk":"5"},{"ref":"B2","stk":"0"}], mydata
                    // becomes {{"A1","5"},{"B2","0"}}; stk is read as text, so a numeric 5 arrives
                    // as "5".
                    for(int i=0; i<responseA.length();i++){
                        JSONObject oneObject = responseA.getJSONObject(i);

                        String ref = oneObject.getString("ref");
                        String stk = oneObject.getString("stk");

                        mydata[i][0] = ref;
                        mydata[i][1] = stk;

                    }

                    Log.i("prueba", mydata.toString());

                    Intent intent = new Intent("co.movilentas.mvgensecurity.GET_STOCK_ORDER");
                    intent.putExtra("result", true);
                    // A String[][] travels as a Serializable extra, so receivers read it back with
                    // getSerializableExtra and a cast.
                    intent.putExtra("stock", mydata);
                    intent.putExtra("id_order", orderActual.getId());

                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }
            } catch (Exception e) {
                Log.e("prueba", "Error parsing stock response: " + response, e);
                Intent intent = new Intent("co.movilentas.mvgensecurity.GET_STOCK_ORDER");
                intent.putExtra("result", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
        // Reached after every response, including connection failures.
        stopSelf();
    }
}
