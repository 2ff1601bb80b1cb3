/*
 * Posts confirmed devolution orders one at a time to "orders/devolution" and updates local data
 * once the server accepts each one. onCreate creates the DAOs and reads two company flags;
 * onStartCommand reads notify_all and the api key on every start, then calls sendPedido.
 * sendPedido takes the next confirmed order, builds the detail list and header with computed
 * totals, and posts it on a new thread. handleResponse stores the server id, lowers cellar stock,
 * adjusts customer quota and may save a credit note before calling sendPedido again. The chain
 * ends in sendBroadCastResultAndFinish, and the sending flag, guarded by this, keeps posts from
 * overlapping.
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
import co.allalio.mventasg.data.CreditNote;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.CreditNoteDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListenerSenderHTTP so the result of each order post comes back to handleResponse.
 */
public class SendOrderDevolutionService extends Service implements ListenerSenderHTTP {

    private String apiKey = "0";
    /**
     * Held for the CreditNoteDAO created in handleResponse.
     */
    private Context mContext;
    private String TAG="EPService.java";
    private String appVersion = "";
    private OrderDevolutionDAO orderDevolutionDAO;
    private OrderDetailDevolutionDAO orderDetailDevolutionDAO;
    private DataUtil dataUtil;
    /**
     * The order whose post is in flight; handleResponse reads its id, payment term and customer
     * code after acceptance.
     */
    private OrderDevolution orderDevolutionActual;
    private OrderDetailDevolution orderDetailDevolution;
    private CellarProductDAO cellarProductDAO;
    private ProductDAO productDAO;
    /**
     * companyNotInventory is sent as "notStock"; compantUseDecimal picks whether unit totals add
     * cant (value 0) or qty (any other value).
     */
    private int companyNotInventory,compantUseDecimal;
    /**
     * Sum of the current order's detail totals; reset in sendPedido, and read again in
     * handleResponse for the quota update, which is safe only because sendPedido returns early
     * while a post is pending.
     */
    private double totalOrder = 0;
    private double totalUnits = 0;
    /**
     * When true, the final result of the chain is broadcast; read from each start intent.
     */
    private boolean notifyAll;
    // True while an order is posted and its reply has not come back; guarded by this.
    private boolean sending = false;

    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");
    }

    public void onCreate() {
        super.onCreate();
        this.mContext = this;
        this.orderDevolutionDAO = new OrderDevolutionDAO(this);
        orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
        cellarProductDAO = new CellarProductDAO(this);
        productDAO = new ProductDAO(this);
        this.dataUtil = new DataUtil(this);

        try {
            // Read once at creation; a ClassCastException leaves any flag not yet read at 0.
            companyNotInventory = this.dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            compantUseDecimal = this.dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");

        try {
            // The intent can be null when the system restarts the service; the resulting exception
            // is caught and notifyAll falls back to false.
            this.notifyAll = intent.getBooleanExtra("notify_all", false);
        } catch (Exception e) {
            e.printStackTrace();
            this.notifyAll = false;
        }

        try {
            // The key is reread on every start, so a key stored after creation is picked up.
            this.apiKey = this.dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error gettting user data", Toast.LENGTH_LONG).show();
        }

        // Without a key the chain ends at once with a failure result.
        if (!this.apiKey.equalsIgnoreCase("0"))

            sendPedido();
        else {
            // apiKey = 0: no hay api key
            sendBroadCastResultAndFinish(false, "Error getting apiKey");
        }


        return super.onStartCommand(intent, flags, startId);
    }


    private synchronized void sendPedido() {
        // A start that arrives while a post is pending returns here; the chain resumes from
        // handleResponse, which clears the flag before calling back in.
        if (sending) {
            return;
        }
        this.orderDevolutionDAO.mostrarTabla();
        // A null result means no confirmed order is left, which ends the chain with success.
        this.orderDevolutionActual = this.orderDevolutionDAO.getPedidoConfirmed();
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("sendDev 1 : "+e);
        }
        // pInfo stays null if the package lookup throws, and versionName is read from it here.
        this.appVersion = pInfo.versionName;

        if (this.orderDevolutionActual != null) {
            System.out.println("sendDev adentro 1  ");
            JSONObject jsonPedido;

            jsonPedido = new JSONObject();
            // Totals restart at zero for each order, since one service instance can send several
            // orders in a chain.
            totalOrder = 0;
            totalUnits = 0;
            try {
                List<OrderDetailDevolution> resultSet;
                resultSet = this.orderDetailDevolutionDAO.listAllByOrderId(this.orderDevolutionActual.getId());

                // A null or empty detail list ends the chain with a failure result, and this order
                // is not posted.
                if (resultSet != null && resultSet.size() > 0) {

                    if (resultSet.size() == 1) {

                        System.out.println("sendDev adentro 3  ");

                        this.orderDetailDevolution = resultSet.get(0);
                        /*FOR CUANDO SOLO HAY UN DETALLE DE PEDIDO*/
                        JSONObject data = new JSONObject();
                        JSONArray jsonArray = new JSONArray();


                        // Local stock is lowered in handleResponse, only after the server
                        // accepts the order.

                        totalOrder = this.orderDetailDevolution.getT_ref();
                        // This single-detail path counts units whatever the price, while the
                        // multi-detail path counts only items with a price above zero.
                        if (compantUseDecimal == 0) {
                            totalUnits = this.orderDetailDevolution.getCant();
                        } else {
                            totalUnits = this.orderDetailDevolution.getQty();
                        }

                        // The sent quantity is cant truncated to a whole number, or qty when cant
                        // is 0 and qty is positive; e.g. cant 3.7 sends 3, while cant 0 with qty
                        // 2.5 sends 2.
                        long cant = (long) this.orderDetailDevolution.getCant();

                        if (this.orderDetailDevolution.getCant() == 0 && this.orderDetailDevolution.getCant() < this.orderDetailDevolution.getQty()) {
                            cant = (long) this.orderDetailDevolution.getQty();
                        }


                        try {
                            data.put("reference", this.orderDetailDevolution.getCod_ref());
                            data.put("quantity", cant);
                            data.put("uprice", this.orderDetailDevolution.getPrecio());
                            data.put("tprice", this.orderDetailDevolution.getT_ref());
                            data.put("tvat", this.orderDetailDevolution.getIva());
                            data.put("tgross", this.orderDetailDevolution.getT_bruto());
                            data.put("ptype", this.orderDetailDevolution.getPromotionType());
                            data.put("discount", this.orderDetailDevolution.getDescuento());
                            data.put("mdisc", this.orderDetailDevolution.getManDiscount());
                            data.put("bonus", this.orderDetailDevolution.getBonus());
                            data.put("catalog_id", this.orderDetailDevolution.getCatalogo());
                            data.put("qty", this.orderDetailDevolution.getQty());
                            data.put("cellar_id", this.orderDetailDevolution.getCellarid());
                            data.put("devolutionType", orderDevolutionActual.getGroupName());
                            data.put("devolution_price", this.orderDetailDevolution.getDevolutionPrice());
                            data.put("orderid",orderDetailDevolution.getIdOrder());
                            jsonArray.put(data);
                            // Wrapping the single item in a JSONArray gives "detail" the same
                            // array shape the multi-item path produces.
                            jsonPedido.put("detail", jsonArray);
                        } catch (JSONException e) {
                            System.out.println("sendDev 2 : "+e);
                            e.printStackTrace();
                            sendBroadCastResultAndFinish(false, e.getMessage());
                            return;
                        }

                    } else if (resultSet.size() > 1) {
                        System.out.println("sendDev adentro 4  ");

                        for (OrderDetailDevolution item : resultSet) {

                            // Every item adds to the order total, but only priced items add units;
                            // e.g. (t_ref 10, precio 5, cant 2) plus (t_ref 0, precio 0, cant 1)
                            // gives totalOrder 10 and totalUnits 2 when compantUseDecimal is 0.
                            totalOrder = totalOrder + item.getT_ref();

                            if (item.getPrecio() > 0) {
                                if (compantUseDecimal == 0) {
                                    totalUnits = totalUnits + item.getCant();
                                } else {
                                    totalUnits = totalUnits + item.getQty();
                                }
                            }

                            JSONObject data = new JSONObject();
                            try {
                                Log.d(TAG, "Envio Pedidos : creando el Json de detalle Order (varios)");


                                // Same quantity rule as the single-detail path: cant truncated, or
                                // qty when cant is 0 and qty is positive.
                                long cant = (long) item.getCant();

                                if (item.getCant() == 0 && item.getCant() < item.getQty()) {
                                    cant = (long) item.getQty();
                                }

                                data.put("reference", item.getCod_ref());
                                data.put("quantity", cant);
                                data.put("uprice", item.getPrecio());
                                data.put("tprice", item.getT_ref());
                                data.put("tvat", item.getIva());
                                data.put("tgross", item.getT_bruto());
                                data.put("ptype", item.getPromotionType());
                                data.put("discount", item.getDescuento());
                                data.put("mdisc", item.getManDiscount());
                                data.put("bonus", item.getBonus());
                                data.put("catalog_id", item.getCatalogo());
                                data.put("qty", item.getQty());
                                data.put("cellar_id", item.getCellarid());
                                data.put("devolutionType",orderDevolutionActual.getGroupName());
                                data.put("devolution_price", item.getDevolutionPrice());
                                data.put("orderid",item.getIdOrder());

                                // accumulate stores the first item as a plain object and turns
                                // "detail" into an array when the second arrives; this branch
                                // always has two or more items, so "detail" ends as an array in
                                // list order.
                                jsonPedido.accumulate("detail", data);

                            } catch (JSONException e) {
                                // One bad item aborts the whole order; nothing is posted and the
                                // chain ends with a failure result.
                                System.out.println("sendDev 3 : "+e);
                                e.printStackTrace();
                                sendBroadCastResultAndFinish(false, e.getMessage());
                                return;
                            }
                        }
                    } else {
                        Log.e(TAG, "Envio Pedidos : error al contar detalle de pedidos");
                        sendBroadCastResultAndFinish(false, "Error counting order details");
                        return;
                    }


                } else {
                    System.out.println("sendDev adentro 2  ");
                    Toast.makeText(this, "Error getting order details", Toast.LENGTH_LONG).show();
                    sendBroadCastResultAndFinish(false, "Error getting order details");
                    return;
                }


                // The header is written after the detail loop so that "tunits" and "tsale" carry
                // the finished totals.
                jsonPedido.put("gname", this.orderDevolutionActual.getGroupName());
                jsonPedido.put("sgname", this.orderDevolutionActual.getSubgroupName());
                jsonPedido.put("user", this.orderDevolutionActual.getCodigoVendedor());
                jsonPedido.put("itype", this.orderDevolutionActual.getClienteTipoId());
                jsonPedido.put("cus_doc", this.orderDevolutionActual.getClienteNumId());
                jsonPedido.put("cus_id", this.orderDevolutionActual.getCodigoCliente());
                jsonPedido.put("zone", this.orderDevolutionActual.getZona());
                jsonPedido.put("tunits", totalUnits);
                jsonPedido.put("tsale", totalOrder);
                jsonPedido.put("sdate", this.orderDevolutionActual.getFechaVenta());
                jsonPedido.put("latitude", this.orderDevolutionActual.getLatitude());
                jsonPedido.put("longitude", this.orderDevolutionActual.getLongitude());
                jsonPedido.put("igps", "0");
                jsonPedido.put("version", this.appVersion);
                jsonPedido.put("image", "nodisponible.jpg");
                jsonPedido.put("city", this.orderDevolutionActual.getCiudad());
                jsonPedido.put("catalog", this.orderDevolutionActual.getCatalogo());
                jsonPedido.put("address", this.orderDevolutionActual.getDireccion());
                jsonPedido.put("term", this.orderDevolutionActual.getFormaPago());
                jsonPedido.put("comm", this.orderDevolutionActual.getComentario());
                jsonPedido.put("email", this.orderDevolutionActual.getEmail());
                jsonPedido.put("ddate", this.orderDevolutionActual.getDeliveryDate());
                jsonPedido.put("notStock", this.companyNotInventory);
                jsonPedido.put("visId", this.orderDevolutionActual.getMySqlVisitId());
                jsonPedido.put("devolutionType", orderDevolutionActual.getGroupName());
                jsonPedido.put("orderid",orderDevolutionActual.getSucursal());
                jsonPedido.put("main_cellar_id",orderDevolutionActual.getMainCellarId());

                // "dt" is sent only for a non-zero document type and is left out otherwise.
                if(orderDevolutionActual.getDocumentType()!=0) {
                    jsonPedido.put("dt", orderDevolutionActual.getDocumentType());
                }



                String toSend = jsonPedido.toString();

                Log.d(TAG, "Envio Pedidos : toSend = " + toSend);

                SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "orders/devolution");
                senderHTTP.setApiKey(this.apiKey);
                senderHTTP.setDataToSend(toSend);
                senderHTTP.setListener(this);

                // Set under this method's lock before the thread starts, so no second post can
                // begin before handleResponse clears it.
                sending = true;
                new Thread(senderHTTP).start();
            } catch (JSONException e) {
                System.out.println("sendDev 4 : "+e);
                e.printStackTrace();
                sendBroadCastResultAndFinish(false, e.getMessage());
                return;
            }

        } else {
            // Normal end of a chain: after the last accepted order the next call finds nothing and
            // reports success with an empty message.
            Log.d(TAG, "Envio de Order  : No hay Pedidos en estado 0");
            sendBroadCastResultAndFinish(true, "");
        }
    }



    /**
     * New stock is the stored cellar stock for the reference minus the detail's cant, written back
     * for the detail's cellar; e.g. stock 10 and cant 3 store 7.
     */
    private void updateCellarStock(OrderDetailDevolution orderDetail){
        Product product = this.productDAO.getProductByRef(orderDetail.getCod_ref());
        double stock = this.cellarProductDAO.getStockByRef(orderDetail.getCod_ref()) - orderDetail.getCant();
        product.setStock(stock);
        this.cellarProductDAO.update(product, String.valueOf(orderDetail.getCellarid()));
    }


    public synchronized void handleResponse(String response, boolean success) {
        // Cleared before any branch, so a later start or the sendPedido call below can post again.
        sending = false;
        if(success) {
            try {

                JSONObject responseEnj = new JSONObject(response);
                String errorRes = responseEnj.getString("error");

                if (errorRes.equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error sending user location. response: "+response);
                    sendBroadCastResultAndFinish(false, "Error sending order: "+response);
                } else {
                    // Both keys must be present; a missing one throws JSONException and ends the
                    // chain with a failure result before any local change.
                    String idPedidoRecibido = responseEnj.getString("devolution_id");
                    String devolution_number = responseEnj.getString("document_nc");

                    Log.d(TAG, "Envio Pedidos : idPedidoRecibido = "+idPedidoRecibido);

                    // Local follow-ups run only when the server id is stored; otherwise the
                    // failure message carries that id, because the server already holds the order.
                    if(this.orderDevolutionDAO.updatePedido(this.orderDevolutionActual.getId(), idPedidoRecibido)){

                        // Details are read again from the DAO for the stock update instead of
                        // reusing the ones built for the post.
                        List<OrderDetailDevolution> sentDetails = this.orderDetailDevolutionDAO.listAllByOrderId(this.orderDevolutionActual.getId());
                        if (sentDetails != null) {
                            for (OrderDetailDevolution item : sentDetails) {
                                this.updateCellarStock(item);
                            }
                        }

                        // A payment term of "0" skips the quota change; otherwise quota drops by
                        // the order total, floored at zero, e.g. 100 minus 30 leaves 70, while 20
                        // minus 30 or 30 minus 30 leaves 0.
                        if(!this.orderDevolutionActual.getFormaPago().equalsIgnoreCase("0")){
                            CustomerDAO customerDAO = new CustomerDAO(this);
                            Customer customer = customerDAO.getCustomerInformation(this.orderDevolutionActual.getCodigoCliente());
                            double availableQuota = customer.getAvailableQuota();
                            if((availableQuota - this.totalOrder) >0) {
                                availableQuota = customer.getAvailableQuota() - this.totalOrder;
                            }else{
                                // en caso de que sea inferior a cero se pondrá el cupo en cero
                                availableQuota = 0;
                            }
                            customerDAO.updateQuota(this.orderDevolutionActual.getCodigoCliente(), availableQuota);
                        }


                        // With CREDIT_NOTE at 1 or more a credit note is saved from the customer
                        // code parsed as a long, the returned document number, the server id, the
                        // order's total devolution price and the sale date.
                        if(this.dataUtil.getInt("CREDIT_NOTE", 0)>=1) {
                            CreditNoteDAO creditNoteDAO = new CreditNoteDAO(mContext);
                            creditNoteDAO.guardar(new CreditNote(Long.parseLong(orderDevolutionActual.getCodigoCliente()),devolution_number,idPedidoRecibido, orderDetailDevolutionDAO.getOrderTotalDevPrice(orderDevolutionActual.getId()), orderDevolutionActual.getFechaVenta(),false));
                        }

                        // Posts the next confirmed order; the chain goes on through this callback
                        // until sendPedido finds none or a step fails.
                        sendPedido();
                    } else {
                        Log.e(TAG, "Error updating order in sqlite. The order has been sent");
                        sendBroadCastResultAndFinish(false, "Error updating order in sqlite. The order has been sent: "+idPedidoRecibido);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                sendBroadCastResultAndFinish(false, e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
                sendBroadCastResultAndFinish(false, ex.getMessage());
            }

        }
        else{
            // On a transport failure the order stays confirmed locally, so a later start sends it
            // again.
            Log.e(TAG, "Envio Pedidos : Fallo al enviar pedido : response = "+response);
            sendBroadCastResultAndFinish(false, "Error sending order: "+response);
        }

    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every end of a chain comes through here: the result goes out as a local broadcast only when
     * notifyAll is set, with status 1 for success and 0 for failure, and the service stops in
     * every case.
     */
    private void sendBroadCastResultAndFinish(boolean status, String message){

        if(this.notifyAll) {
            Intent intent = new Intent("co.movilentas.mventasg.ORDER_SEND_RESULT");
            intent.putExtra("status", status ? 1 : 0);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        stopSelf();
    }

}
