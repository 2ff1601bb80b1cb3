/*
 * Replaces the local attachment-file table with the list the server sends under "files".
 * processRecord checks the reply's error flag, parses the array and builds one AttachmentFile per
 * entry while reporting progress to the Synchronizer. It clears the table and inserts the new list
 * only when no cancel has happened. A cancel or any read failure therefore leaves the stored files
 * as they were. Errors reach the Synchronizer through handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.AttachmentFile;
import co.allalio.mventasg.database.AttachmentFileDAO;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentFilesHandler implements ReceiverHTTPListener{

	private int totalRegs;
	/**
	 * Counts the entries read over every processRecord call on this instance, and feeds both
	 * setProgress and the end-of-transfer log.
	 */
	private int cont = 0;//posicion
	/**
	 * Assigned by setListener2, which has to run first, because setTotalRec and processRecord use
	 * it without a null check.
	 */
	private Synchronizer synchronizer;
	private AttachmentFileDAO attachmentFileDAO;
	
	@Override
	public void setTotalRec(int tR) {
		totalRegs=tR;
		synchronizer.setTotalRec(tR);
	}
	
	@Override
	public boolean processRecord(JSONObject json) throws JSONException {
		// A value of "True" in any case ends the call with false, and a reply without an "error"
		// key throws JSONException.
		if(json.getString("error").equalsIgnoreCase("True")){
			synchronizer.setError(true);
		    return false;
		}						
				
		
			
			
			JSONArray finalResult=null;
			
			try {
				String json_string = json.getString("files");
				finalResult = new JSONArray(json_string);
				
			
			}catch( JSONException e){
				FirebaseCrashlytics.getInstance().recordException((e));
				handleError("Error procesando JSON + attachments", e.getMessage());
				return false;
			} catch (OutOfMemoryError e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
				handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + attachments", e.getMessage());
				return false;
			}
			
			List<AttachmentFile> attachment = new ArrayList<AttachmentFile>();
			// The progress total is the number of entries in the array, replacing any earlier
			// setTotalRec value.
			synchronizer.setTotalRec(finalResult.length());
			
			for(int i=0;i<finalResult.length();i++){
				// After a cancel the loop keeps running without reading entries, and nothing is
				// saved.
				if(!synchronizer.isCancelled()){
					try {
						synchronizer.setProgress(++cont);
						
						JSONObject jsons = finalResult.getJSONObject(i);
						// Read with getInt and widened to long for setMysqlId.
						long id = jsons.getInt("id");
						String name = jsons.getString("fileName");
						String url = jsons.getString("fileUrl");
						String owner = jsons.getString("fileOwner");
						String type = jsons.getString("fileType");
						String date = jsons.getString("fileDate");
						
						
						AttachmentFile attachmentFile = new AttachmentFile();
						attachmentFile.setMysqlId(id);
						attachmentFile.setName(name);
						attachmentFile.setUrl(url);
						attachmentFile.setOwner(owner);
						attachmentFile.setType(type);
						attachmentFile.setDate(date);
						
						attachment.add(attachmentFile);

					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException((e));
						e.printStackTrace();
						handleError("EXCEPTION SACANDO DATOS DEL JSON", e.getMessage());
						// A single missing or mistyped field abandons the batch, so the table
						// keeps its previous contents.
						return false;
					}				
				}
			}
			
			// Checking again after the loop means a cancel partway through returns true and leaves
			// the stored rows unchanged.
			if(synchronizer.isCancelled())
				return true;
			try{
				// Old rows are cleared before the insert, so a successful run holds only the
				// server's list; a failure in either call is reported, and true is still returned.
				MvUtil.deleteTable(AttachmentFile.TABLE_NAME, attachmentFileDAO.helper);
				attachmentFileDAO.add_attachmentFile(attachment);
				System.gc();
				
				
			}catch (SQLiteConstraintException e) {
				FirebaseCrashlytics.getInstance().recordException((e));
	    		e.printStackTrace();
	    		handleError("Error Insertando cellars in database", e.getMessage());
	    		
	    	}catch(Exception e){
	    		FirebaseCrashlytics.getInstance().recordException((e));
	    		e.printStackTrace();
	    		handleError("EXCEPTION saving data", e.getMessage());
	    	}
		return true;
	}
	
	@Override
	public void endReceiveData() {
		Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+cont+ " Anexos");			
	}

	@Override
	public void handleError(String errorLevel, String errorMsg) {
		if(synchronizer!=null)
			synchronizer.handleError(errorLevel, errorMsg);	
	}
	
	public void setListener2(Synchronizer listener2) {
		synchronizer = listener2;
	}

	public void setContext(Context c) {
		// Has to run before processRecord reaches the save step, which uses this DAO and its
		// helper.
		attachmentFileDAO = new AttachmentFileDAO(c);
	}
}
