/*
 * Applies devolution status updates from a sync response to the local devolution table and, for
 * approved ones, to the related order. processRecord parses the "devolutions" array and updates
 * each devolution's status by its unique code. When an update succeeds with status "1", it looks
 * up the devolution's order and asks OrderDAO to change that order's state. Progress and
 * cancellation go through SynchronizerDevolutionState, which must be set with setListener2, along
 * with the DAOs from setContext, before processing. endReceiveData reports the processed row
 * count.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevolutionStateHandler implements ReceiverHTTPListener
{
    private SynchronizerDevolutionState sincronizador;
    private OrderDevolutionDAO orderDevolutionDAO;
    private OrderDAO orderDAO;
    private int totalRegs;
    /**
     * Rows processed, never reset, so it also counts rows from earlier calls on this instance.
     */
    private int cont = 0;

    /**
     * Set to true once per call when at least one approved devolution had its order found.
     */
    private boolean approved = false;

    @Override
    public void setTotalRec(int totalRegs){
        this.totalRegs = totalRegs;
        sincronizador.setTotalRec(totalRegs);
    }

    public int getTotalRec(){
        return this.totalRegs;
    }

    public void setContext(Context context)
    {
        orderDevolutionDAO = new OrderDevolutionDAO(context);
        orderDAO = new OrderDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject response) throws JSONException {
        String error = response.getString("error");

        if (error.equalsIgnoreCase("True")) {
            // Unlike the other handlers, a server error returns false without setting an error
            // flag or reporting a message.
            return false;
        }
        JSONArray myJSONArray = null;
        String sCustomersJson = null;

        // Parsing is outside any try block, so a missing or malformed "devolutions" value throws
        // JSONException to the caller.
        sCustomersJson = response.getString("devolutions");
        myJSONArray = new JSONArray(sCustomersJson);
        approved = false;
        sincronizador.setTotalRec(myJSONArray.length());
        for (int i = 0; i < myJSONArray.length(); i++)
        {
            if (sincronizador.isCancelled()==false)
            {
                // Counted before the row is read, so a row that fails parsing is still included in
                // cont.
                sincronizador.setProgress(++cont);
                 /**sACANDO DATOS DEL JSON**/
                try
                {
                    JSONObject rowDataset = myJSONArray.getJSONObject(i);
                    String devolutionId = rowDataset.getString("devolutionId");
                    String status = rowDataset.getString("status");
                    String uniqueCode = rowDataset.getString("unique_code");

                    System.out.println("se reciven devolutions states");

                    System.out.println("devolutionId: "+devolutionId+" status: "+status+" uniqueCode: "+uniqueCode);

                    // When no status row is updated, for example because the unique code is
                    // unknown, the order lookup is skipped.
                    boolean updated = orderDevolutionDAO.updateStatus(uniqueCode, status);


                    // An approved devolution ("1") changes the state of its order
                    if (updated)
                    {
                        if (status.equals("1"))
                        {
                            String orderId = orderDevolutionDAO.getOrderIdByUniqueCode(uniqueCode);
                            // "0" marks a devolution without an order. The call stops with false,
                            // but statuses already updated in earlier rows stay changed.
                            if (orderId.equals("0")){
                                handleError("No se encontró orderId de la devolución","La devolución no pudo ser procesada");
                                return false;
                            }

                            System.out.println("orderId: "+orderId);
                            approved = true;

                            // The order change result is only printed, and processing continues
                            // whether or not it succeeded.
                            if (orderDAO.changeOrderStatus(orderId) ){
                                System.out.println("Se cambió el estado de la orden");
                            }
                            else {
                                System.out.println("no se cambió el estado de la orden");
                            }

                        }
                    }

                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void endReceiveData()
    {
        Log.d("BankHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " +cont+ " devolutions state ");
        // The reported count is every row processed, including rows that matched no stored
        // devolution.
        sincronizador.setReceivedMessages(cont);
    }
    @Override
    public void handleError(String process, String errorMessage) {
        System.out.println("handle error sync deolution");
        if (sincronizador != null)
        {
            sincronizador.handleError(process, errorMessage);
        }
    }

    public void setListener2(SynchronizerDevolutionState sincronizador)
    {
        this.sincronizador = sincronizador;
    }
}
