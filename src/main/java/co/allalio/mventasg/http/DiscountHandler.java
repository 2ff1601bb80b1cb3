/*
 * Turns a server response holding a "lists" array of discounts into rows of the local discount
 * table, and reports progress and errors to a Synchronizer. The Synchronizer from setListener2 and
 * the DAO from setContext must both be set before processRecord, because neither is null-checked
 * there. setContext also supplies the Context used to reset the pending counter. processRecord
 * clears the table and walks the array, queuing new discounts and updating those already found by
 * their server id. It then bulk-inserts the queue and sets the "discount_lists" pending count to
 * 0.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountHandler implements ReceiverHTTPListener{
    private Synchronizer synchronizer;

    /**
     * Holds the last count passed to setTotalRec; processRecord sends its array length straight to
     * the Synchronizer and does not store it here.
     */
    private int totalRegs = 0;
    private DiscountDAO DiscountDAO;
    private Context context;
    /**
     * Running progress counter that is never reset, so a second processRecord call continues from
     * the previous total; endReceiveData logs it.
     */
    private int cont = 0;

    @Override
    public void setTotalRec(int count) {
        totalRegs = count;
        synchronizer.setTotalRec(count);
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context){
        this.context = context;
        DiscountDAO = new DiscountDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject object) throws JSONException {
        // A missing "error" key makes getString throw, so the JSONException leaves processRecord;
        // a value of "True" in any letter case flags the Synchronizer and returns before the table
        // is touched.
        if(object.getString("error").equalsIgnoreCase("True")){
            synchronizer.setError(true);
            return false;
        }

        JSONArray listCarteras;
        List<Discount> Discounts;
        try {
            String Discount = object.getString("lists");
            listCarteras = new JSONArray(Discount);
            Discounts = new ArrayList<Discount>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + discounts", e.getMessage());
            return false;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + discounts", e.getMessage());
            return false;
        }
        // The table is cleared after "lists" is parsed. A JSON error in a discount or a cancel
        // therefore leaves the table empty.
        MvUtil.deleteTable(Discount.TABLE_NAME, DiscountDAO.helper);
        synchronizer.setTotalRec(listCarteras.length());
        for (int i = 0; i < listCarteras.length(); i++) {
            // Cancelling returns before anything queued is saved.
            if(!synchronizer.isCancelled()){
                try{
                    // Progress is pre-incremented: with three entries and cont starting at 0, the
                    // Synchronizer sees 1, 2 and 3.
                    synchronizer.setProgress(++cont);
                    JSONObject jsonDiscount = listCarteras.getJSONObject(i);
                    Discount List2 = new Discount();
                    String customer = jsonDiscount.getString("r");
                    long mysqlId = (jsonDiscount.getLong("product_discount_id"));
                    long customerId = (jsonDiscount.getLong("c"));
                    double Discount = jsonDiscount.getDouble("d");
                    // When the min_amount or max_amount key is absent, that bound stays at 0.
                    double min_amount = 0;
                    if(jsonDiscount.has("min_amount")){
                        min_amount = jsonDiscount.getDouble("min_amount");
                    }
                    double max_amount = 0;
                    if(jsonDiscount.has("max_amount")){
                        max_amount = jsonDiscount.getDouble("max_amount");
                    }

                    String product_discount_due_date = jsonDiscount.getString("product_discount_due_date");

                    List2.setReference(customer);
                    List2.setCustomerId(customerId);
                    List2.setDiscountRate(Discount);
                    List2.setMin_discount(min_amount);
                    List2.setMax_discount(max_amount);
                    List2.setDiscoutnDueDate(product_discount_due_date);
                    List2.setType("");
                    List2.setMysqlId(mysqlId);

                    // A looked-up id of 0 means no stored row has this server id, so the discount
                    // is queued for the bulk insert; otherwise it is updated at once.
                    if(DiscountDAO.getDiscountByIdMysql(String.valueOf(mysqlId)).getId()==0){
                        Discounts.add(List2);
                    }else{
                        DiscountDAO.update(List2);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    handleError("Exception getting data from json: ",e.getMessage());
                    return false;
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    handleError("NumberFormatException",e.getMessage());
                    continue;
                }catch (Exception e){
                    e.printStackTrace();
                    handleError("Exception",e.getMessage());
                    continue;
                }
            }else {
                Log.d("DiscountHandler.java","cancelled by the user");
                return false;
            }
        }
        try {
            // Queued discounts are written in one call after the loop; a failure here is reported
            // through handleError, but processRecord still returns true.
            DiscountDAO.add_Discounts(Discounts);
            ServicePendingDAO servicePendingDAO = new ServicePendingDAO(context);
            // The pending counter is reset only if add_Discounts did not throw, since both sit in
            // the same try.
            servicePendingDAO.updateCant("discount_lists",0);
            System.gc();
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
            handleError("Error Insertando discounts in database",e.getMessage() );

        }catch(Exception e){
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData(){
        Log.d("DiscountHandler.java","Connection end: gotten "+cont+" Discounts");
    }

    @Override
    public void handleError(String error, String backTrace) {
        if(synchronizer != null)
            synchronizer.handleError(error, backTrace);
    }

    public void setListener2(Synchronizer listener){
        this.synchronizer = listener;
    }
}
