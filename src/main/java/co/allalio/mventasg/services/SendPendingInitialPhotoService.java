/*
 * Uploads the initial photos of visits one at a time, taking the next visit with an unsent initial
 * photo from VisitDAO. A start whose CONFIG_ID is not "0" begins the chain unless an upload is
 * running. onTaskComplete with code 1 marks the initial photo as sent, deletes the local file and
 * fetches the next visit. When none is left, it starts SendPendingFinalPhotoService, so the
 * initial photos go before the final ones, and then stops. Any upload or status update failure
 * stops the chain and leaves the current visit pending.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.data.Visit;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.AsyncTaskPendingExhibitionPhoto;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPendingInitialPhotoService extends Service implements AsyncTaskCompleteListener<String> {
	
	private static String TAG = "SendPendingPhoto.java";
	
	private String apiKey = "0";

    private Context mContext;

    private Visit visit;
    // True while an upload of the chain is running, so a new start does not replace the visit.
    private boolean isSending = false;
    private VisitDAO visitDAO;

    private DataUtil dataUtil;
	
	
	private void detenerServicio() {
		isSending = false;
		stopSelf();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;
        dataUtil = new DataUtil(this);
        try{
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch(ClassCastException e){
            e.printStackTrace();
            // The toast shows on the main thread, since onCreate runs there. apiKey keeps "0", so
            // a start with no readable id stops the service.
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try{
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        }catch(ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }
        if(!apiKey.equalsIgnoreCase("0")){
            // A start during an upload is ignored, so the visit that onTaskComplete updates is the
            // one that was sent.
            if(!isSending){
                sendPhotoEntrega();
            }
        }else{
            stopSelf();
        }
    	return super.onStartCommand(intent, flags, startId);
	}
	
	
	private void sendPhotoEntrega() {
        this.visit = new VisitDAO(getApplicationContext()).getOneByNotSendPhotoInitial();
        if (this.visit != null) {
            // The task receives the visit's initial image path and name. Its reply comes back
            // through onTaskComplete on this instance.
            AsyncTaskPendingExhibitionPhoto entregaNewnessAsycTask = new AsyncTaskPendingExhibitionPhoto(mContext,this.visit.getInitialImagePath(), this.visit.getInitialImage(),  this);
            // The flag is set before execute, so a start that arrives while the upload runs finds
            // the service busy.
            isSending = true;
            entregaNewnessAsycTask.execute();
        }else{
            // Starting the final photo service here chains the two uploads. It begins only after
            // no initial photo is left.
            Intent intent = new Intent(this, SendPendingFinalPhotoService.class);
            startService(intent);
            Log.d(TAG, "Envio Foto : No hay fotos sin enviar");
            detenerServicio();

        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	
	
	@Override
	public void onTaskComplete(String result, int byTASK) {
		JSONObject json;
		// isError starts true. A null result, "1111" or an unparseable reply all count as a failed
		// upload.
		boolean isError = true;
		// 1: result of the exhibition photo upload task
		if(byTASK == 1){
			if(result != null){
				if(!result.equalsIgnoreCase("1111")){
					try {
						json = new JSONObject(result);
						isError = json.getString("error").equalsIgnoreCase("True");
					} catch (JSONException e) {
						e.printStackTrace();
					}				
				}
			}
			if(!isError) {

                this.visitDAO = new VisitDAO(this);
                // Marking the row as sent comes first. If the update fails, the file is kept and
                // the chain stops.
                if(this.visitDAO.updatePhotoInitialStatusById(this.visit.getId())){
                    Log.e(TAG, "Foto Enviada con exito: ");
                    try{
                        File fdelete = new File(this.visit.getInitialImagePath());
                        // A failed delete is only logged. The visit is already marked as sent and
                        // is not fetched again.
                        if (fdelete.delete()) {
                            Log.d("EFNAsyncTask.java", "Exito borrando foto temporal");
                        } else {
                            Log.e("EFNAsyncTask.java","Error borrando foto temporal");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    //enviar la otra foto
                    sendPhotoEntrega();

                }else{
                    Log.e(TAG, "Error actualizando status de foto");
                    detenerServicio();
                }

			}else{
				Log.e(TAG, "Error enviando foto: " + result);
				// The failure is reported remotely with the label "ViIn". detenerServicio clears
				// isSending so that a later start can retry.
				MvUtil.sendUserLog(this, "warning", "app", "Error foto ViIn "+result);
                detenerServicio();
			}
		}
	}
}
