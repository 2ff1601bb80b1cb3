/*
 * Refreshes the promotion table from the server's "lists" array. processRecord parses the array
 * and clears the table. For each record it either queues a new Promotion or updates the stored row
 * that has the same promotion id and customer. It then inserts the queued list and resets the
 * "promotion_lists" pending count. Totals, progress and errors go to the Synchronizer, which
 * setListener2 must supply along with setContext before processRecord runs.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionHandler implements ReceiverHTTPListener{
	private Synchronizer synchronizer;
	private PromotionDAO promotionDAO;
	private int totalRegs;
	/**
	 * processRecord never resets this counter, so it accumulates across calls and across the value
	 * logged by endReceiveData.
	 */
	private int cont=0;
    private Context context;
	
	@Override
	public void setTotalRec(int totalRec) {
		totalRegs=totalRec;
		synchronizer.setTotalRec(totalRec);	
	}

	public int getTotalRec() {
		return totalRegs;
	}
	public void setContext(Context context){
        this.context = context;
		promotionDAO=new PromotionDAO(context);
	}
	
	@Override
	public boolean processRecord(JSONObject item) throws JSONException {
		
		JSONArray jsonArray;
		List<Promotion> promotionList=null;		
		JSONObject jsonData;
		Promotion promotion;
		String promotion_jsonString;
		long customerId, minimumAmount, extraAmount, promotionId;
		int typeId;
		double price;
		String reference;		
		// A missing "error" key throws out of the method. A "True" value in any case sets the
		// Synchronizer error flag and stops processing.
		if(item.getString("error").equalsIgnoreCase("True")){
			synchronizer.setError(true);
			return false;
		}
		try{
			promotion_jsonString=item.getString("lists");				
			jsonArray = new JSONArray(promotion_jsonString);
			promotionList=new ArrayList<Promotion>();			
			// The total is reported only after "lists" has parsed into an array.
			synchronizer.setTotalRec(jsonArray.length());							
		}catch (JSONException j) {
			handleError("Error procesando JSON + Promotion",j.getMessage());
			return false;
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Clientes", e.getMessage());
			return false;
		}				

        // The table is cleared after "lists" is parsed. A JSON error in a record or a
        // cancel therefore leaves the table empty.
        MvUtil.deleteTable(Promotion.TABLE_NAME, promotionDAO.helper);

		for(int i=0; i<jsonArray.length(); i++){				                            
			if(!synchronizer.isCancelled()){
				try{
					synchronizer.setProgress(++cont);
					jsonData = jsonArray.getJSONObject(i);
					reference=jsonData.getString("r");
					promotionId=jsonData.getLong("promotion_id");
					customerId=jsonData.getLong("c");
					typeId=jsonData.getInt("t");
                    minimumAmount=jsonData.getLong("m");
					extraAmount=jsonData.getLong("x");
					price=jsonData.getDouble("p");

					promotion=new Promotion();
					promotion.setReference(reference);							
					promotion.setCustomerId(customerId);	
					promotion.setTypeId(typeId);
					promotion.setMinimumAmount(minimumAmount);
					promotion.setExtraAmount(extraAmount);
					promotion.setPrice(price);
					promotion.setMysqlId(promotionId);

					// An id of 0 means no stored promotion matches this promotion id and customer
					// pair. For example, promotion 12 for customer 5 with no stored row gives 0,
					// and the promotion is queued for insertion.
					int idPromotionDb = promotionDAO.getPromotionByIdMysql(String.valueOf(promotionId), customerId).getId();

					if(idPromotionDb == 0)
						promotionList.add(promotion);
					else{
						// A matching promotion is updated right away, while new ones wait for the
						// single batch insert after the loop.
						promotionDAO.update(promotion);
					}
				}
				catch(JSONException j){
					j.printStackTrace();
					handleError("Exception getting data from json: ",j.getMessage());
					return false;
				}catch (NumberFormatException n) {
					n.printStackTrace();
					handleError("NumberFormatException",n.getMessage());
				}catch (Exception e) {
					e.printStackTrace();
					handleError("Exception",e.getMessage());
				}						
			}else{
				Log.d("PromotionHandler.java","cancelled by the user");
				// Unlike the other handlers, a cancel here returns false at once and skips the
				// batch insert and the pending-count reset.
				return false;
			}		                
		}		
			
		try{
			// If add_Promotion throws, the "promotion_lists" pending count is left unchanged.
			promotionDAO.add_Promotion(promotionList);
            new ServicePendingDAO(context).updateCant("promotion_lists", 0);
            System.gc();
		}
		catch(SQLiteConstraintException s){
			s.printStackTrace();
			handleError("Error Insertando promotions in database", s.getMessage());
		}catch(Exception p){
			p.printStackTrace();
			handleError("EXCEPTION saving data", p.getMessage());
		}		
	
		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("PromotionHandler.java", "Connection end: gotten "+cont+" promotions");
	}		
	@Override
    public void handleError(String tipo, String e) {
		if(synchronizer!=null)
			synchronizer.handleError(tipo, e);
	}
	 public void setListener2(Synchronizer s){
		 synchronizer=s;
	 }
}
