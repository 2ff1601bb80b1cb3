/*
 * Records phone calls made to customers in the phone_calls table of the shared "AllaLio" database.
 * Calls are saved with a status and a visit_id, and updateVisitMysqlId later rewrites that
 * visit_id in place. getPhoneCallsToSend picks one call whose status is 1 and whose visit_id is
 * above 50. UpdateStatus and deletePhoneCall change or remove rows by _id or by visit_id. The
 * constructor has to run first, because it makes the helper create the table and open the database
 * that every query here uses.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.PhoneCall;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallDAO {
	private PersistenceHelper helper;
	
    public PhoneCallDAO(Context ct) {
    	helper = PersistenceHelper.getInstance(ct, "AllaLio",
    			PhoneCall.SQL_CREATE_TABLE,PhoneCall.TABLE_NAME,
    			AllaLioSystem.Constants.DATABASE_VERSION);
    }
    
    //GUARDAR UNA LLAMADA TELEFÓNICA REALIZADA
    public boolean guardar(PhoneCall phoneCall){
    	ContentValues cv = new ContentValues();
    	
    	cv.put(PhoneCall.COLS[1], phoneCall.getPhoneNumber());
    	cv.put(PhoneCall.COLS[2], phoneCall.getUserId());
    	cv.put(PhoneCall.COLS[3], phoneCall.getCustomerId());
    	cv.put(PhoneCall.COLS[4], phoneCall.getStartTime());
    	cv.put(PhoneCall.COLS[5], phoneCall.getEndTime());
    	cv.put(PhoneCall.COLS[6], phoneCall.getStatus());
    	cv.put(PhoneCall.COLS[7], phoneCall.getVisitId());
    	
    	// helper.insert calls insertOrThrow, which returns the new row id or throws on failure.
    	long insert = helper.insert(PhoneCall.TABLE_NAME, cv);
    	
    	return insert > -1;
    }
    
    //OBTENER LLAMADAS TELEFÓNICAS POR ID_CLIENTE
    public List<PhoneCall> getPhoneCallsByCustormerId(String id){
    	
    	String sql = "SELECT *  FROM phone_calls where customer_id = ?";
    	
    	
    	List<PhoneCall> phoneCallsList = new ArrayList<PhoneCall>();
    	// Each returned PhoneCall carries only its _id; every other field keeps the PhoneCall
    	// default.
    	Cursor cursor = helper.customQuery(sql, new String[] { String.valueOf(id) });
    	
    	// Unlike in the payment DAOs, an empty cursor is not closed early; the loop runs zero
    	// times and the close below still releases it.
    	if (cursor == null) {
    		return phoneCallsList;
    	}
    	
    	int count = cursor.getCount();
        cursor.moveToFirst();
        
        for(int i=0;i<count;i++){
        	PhoneCall phoneCall =  new PhoneCall();
        	
        	int id_phoneCall=cursor.getInt(cursor.getColumnIndex(PhoneCall.COLS[0]));
        	
        	phoneCall.setId(id_phoneCall);
        	
        	phoneCallsList.add(phoneCall);
            cursor.moveToNext();
        }
        
        cursor.close();
    	
    	return  phoneCallsList;
    }
    
    //ACTUALIZAR ID DE VISITA DE LAS LLAMADAS TELEFÓNICAS
    public boolean updateVisitMysqlId(int id_visit, int visit_id){
        
        ContentValues values = new ContentValues();
        values.put(PhoneCall.COLS[7], visit_id);
        
        // Matches on the current visit_id, not on _id, so every call that shares id_visit moves:
        // updateVisitMysqlId(7, 1200) turns all rows with visit_id 7 into rows with visit_id 1200.
        // Returns true if at least one row changed.
        boolean a =helper.updateColumn(PhoneCall.TABLE_NAME, values, " visit_id = "+id_visit);
        if(a){
            System.out.println("SI ACTUALIZA visit en phoncall");
        }else{
            System.out.println("NO ACTUALIZA visit en phoncall");
        }
        return a;
    }
    
    //ACTUALIZAR ESTADO LLAMADAS TELEFÓNICAS
    public boolean UpdateStatus(int id, String status){
        
        ContentValues values = new ContentValues();
        values.put(PhoneCall.COLS[6], status);
        
        // Only the row with this _id changes; false means no row had that id.
        boolean a =helper.updateColumn(PhoneCall.TABLE_NAME, values, " _id = "+id);
        if(a){
            System.out.println("SI ACTUALIZA visit en phoncall");
        }else{
            System.out.println("NO ACTUALIZA visit en phoncall");
        }
        return a;
    }
    
  //OBTENER LA PRÓXIMA LLAMADA TELEFÓNICA A ENVIAR
    public PhoneCall getPhoneCallsToSend(){
    	
    	// Because of limit 1 the cursor holds at most one row, so the loop below runs once or not
    	// at all.
    	String sql = "SELECT *  FROM phone_calls where status = 1 and visit_id > 50  limit 1";
    	
    	// Stays null when no call qualifies, so callers must check for null.
    	PhoneCall phoneCall = null;
    	Cursor cursor = helper.customQuery(sql, null);
    	
    	if (cursor == null) {
    		return phoneCall;
    	}
    	
    	int count = cursor.getCount();
        cursor.moveToFirst();
        
        for(int i=0;i<count;i++){
        	phoneCall =  new PhoneCall();
        	
        	int _id=cursor.getInt(cursor.getColumnIndex(PhoneCall.COLS[0]));
        	String phoneNumber=cursor.getString(cursor.getColumnIndex(PhoneCall.COLS[1]));
        	String userId=cursor.getString(cursor.getColumnIndex(PhoneCall.COLS[2]));
        	String customerId=cursor.getString(cursor.getColumnIndex(PhoneCall.COLS[3]));
        	String startTime=cursor.getString(cursor.getColumnIndex(PhoneCall.COLS[4]));
        	String endTime=cursor.getString(cursor.getColumnIndex(PhoneCall.COLS[5]));
        	String status=cursor.getString(cursor.getColumnIndex(PhoneCall.COLS[6]));
        	int visitId=cursor.getInt(cursor.getColumnIndex(PhoneCall.COLS[7]));
        	
        	phoneCall.setId(_id);
        	phoneCall.setPhoneNumber(phoneNumber);
        	phoneCall.setUserId(userId);
        	phoneCall.setCustomerId(customerId);
        	phoneCall.setStartTime(startTime);
        	phoneCall.setEndTime(endTime);
        	phoneCall.setStatus(status);
        	phoneCall.setVisitId(visitId);
            
        }
        
        cursor.close();
    	
    	return  phoneCall;
    }
    
  //ELIMINAR LLAMADA TELEFÓNICA
    public boolean deletePhoneCall(int visit_id){
        // Deletes every call tied to this visit_id, not just one call.
        String query = PhoneCall.COLS[7]+" = "+visit_id;
        return helper.deleteRegistro(PhoneCall.TABLE_NAME, query);
    } 

}
