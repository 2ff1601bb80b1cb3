/*
 * Updates the ERP sync status of locally stored orders from a server "orders" JSON array. For each
 * order, it matches the local order by its "id_res" serial and writes "trans_order_status" through
 * OrderDAO. It reports to an AsyncTaskSyncErpSync, which setListener2 must set before
 * processRecord, and setContext must create the DAO. Updates are applied one by one, so an early
 * stop keeps the updates already made.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.utils.AsyncTaskSyncErpSync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersErpHandler implements ReceiverHTTPListener {

    private AsyncTaskSyncErpSync sincronizadorOrderErp;
    private int totalRegs;
    private OrderDAO orderHistoryDAO;
    private int cont = 0;

    @Override
    public void setTotalRec(int tot) {
        totalRegs = tot;
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        orderHistoryDAO = new OrderDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {

        // Cancellation is checked once per record; once the loop starts, a cancel does not stop
        // it.
        if (!sincronizadorOrderErp.isCancelled()) {
            try {

                // Counts responses processed, which is the number the closing log reports.
                cont++;

                boolean error = record.getString("error").equalsIgnoreCase("True");
                if (error) {
                    sincronizadorOrderErp.setError(true);
                    return false;
                } else {

                    //:::::: orders :::::::
                    String CONS_JSON_NEWNESSUSER = "orders";
                    JSONArray jsonRes = new JSONArray(
                            record.getString(CONS_JSON_NEWNESSUSER));
                    //por cada pedido en jsonRes (Arreglo)
                    for (int i = 0; i < jsonRes.length(); i++) {

                        JSONObject jsonObj = jsonRes.getJSONObject(i);
                        String serial = jsonObj.getString("id_res");

                        // When this DAO lookup returns true for a serial, the record stops with
                        // the error flag set; orders earlier in the array keep their new status.
                        if (orderHistoryDAO.getPedidoBymysql(serial)) {
                            sincronizadorOrderErp.setError(true);
                            return false;
                        }

                        Order updateEstado = new Order();
                        updateEstado.setIdRecibido(serial);
                        // Only the serial and the ERP status are filled; updateErpStatus receives
                        // an otherwise empty Order.
                        updateEstado.setErpSync(jsonObj.getString("trans_order_status"));

                        orderHistoryDAO.updateErpStatus(updateEstado);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                handleError("1111", "Json Error");
                return false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Number-format and other exceptions are reported but end in return true; only
                // JSON errors return false.
                handleError("1111", "NumberFormat Error");
            } catch (Exception e) {
                e.printStackTrace();
                handleError("1111", "Exception Error");
            }
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("OrderHistoHandler.java",
                "SE TERMINAN DE ACTUALIZAR " + cont + " PEDIDOS");
    }

    @Override
    public void handleError(String description, String error) {
        // Here reporting does not set the error flag; only the explicit setError calls above do.
        if (sincronizadorOrderErp != null)
            sincronizadorOrderErp.handleError(description, error);
    }

    public void setListener2(AsyncTaskSyncErpSync sincronizador) {
        this.sincronizadorOrderErp = sincronizador;
    }
}
