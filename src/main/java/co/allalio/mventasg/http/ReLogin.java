/*
 * Background task that signs in again by posting the stored user and password to the "login"
 * service through ReceiverPostHTTP, with a ReLoginHandler processing the reply. The handler
 * reports back through setError, handleError, setTotalRec and setProgress. These publish progress
 * arrays whose first item is a code: "0" for the total, "1" for progress and "2" for an error
 * dialog. onProgressUpdate acts only on code "2", showing the dialog that handleError prepared.
 * The result reaches the caller through the callback, not through the task's return value.
 */
package co.allalio.mventasg.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.ui.MyProgressDialog;
import co.allalio.mventasg.utils.AsyncTaskSyncronizadorListener;
import co.allalio.mventasg.utils.DataUtil;

public class ReLogin extends AsyncTask<String, String, String>{
	private static String TAG="ReLogin.java";
	private Context context;
	private AlertDialog.Builder dialog;	
	private String user, passwd;	
	private String mensaje ="";
	/**
	 * Set by the handler or by handleError during the request. run reads it afterwards to choose
	 * the callback result.
	 */
	private boolean hasError  = false;
	private String appVersion = "";
	private int userRole;
	
	private int accountingCheck;
	private int collectionCheck;
	private int consignmentCheck;
	private int messagesCheck;	
	private int listType;
	private DataUtil dataUtil;
	private Dialog dialogC;
	private MyProgressDialog pDialog, initPDialog;
	private ProgressDialog CancelDialog;
	
	private AsyncTaskSyncronizadorListener<String> callback;
	public ReLogin(String user, String password, Context context, AsyncTaskSyncronizadorListener<String>callback){
		this.user = user;
		this.passwd = password;
		this.context = context;
		dataUtil=new DataUtil(context);
		this.callback = callback;
	}
	public void setError(boolean error){
		hasError = error;
	}
	/**
	 * Runs inside doInBackground. Without an active, connected network handleError runs and the
	 * callback gets false.
	 */
	public void run(){	
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=connec.getActiveNetworkInfo();
        if (info!=null && info.isConnected()){        	
        	mensaje =  context.getString(R.string.msg_getting_config);
		    if(!isCancelled()){
		    	ReLoginHandler reLogin = new ReLoginHandler();
		    	reLogin.setContext(context);
		    	reLogin.setListener2(this);	
		    	// The request runs synchronously on this background thread, so the checks below
		    	// see its final state.
		    	runSyncListenerConfig(reLogin, "login");
		    }
		    
		    // The callback gets true only when the task was not cancelled and no error was
		    // flagged. It is invoked from the background thread.
		    if(!isCancelled() && !hasError){
			    callback.onTaskComplete(true);	
		    }else{
		    	Log.e(TAG, "Cancelado o tiene error");
		    	callback.onTaskComplete(false);
		    }
        }else{
           	Log.e(TAG, "No está conectado a internet");
        	handleError(context.getString(R.string.result_tipo_error_conexion), context.getString(R.string.result_msg_error_conexion));
        	callback.onTaskComplete(false);
        }	    
        if (CancelDialog!=null&&CancelDialog.isShowing()) {
			CancelDialog.dismiss();
		}       
	}	
	private void runSyncListenerConfig(ReceiverHTTPListener listener, String servicio){
		ReceiverPostHTTP receiverData = new ReceiverPostHTTP(AllaLioSystem.Constants.API_URL, servicio);
		receiverData.setUser(user);
		receiverData.setPassword(passwd);
		receiverData.setListener(listener);
		receiverData.run();	
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();	
	}
	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
		// Codes "0" and "1" are ignored here. Code "2" shows the dialog that the latest
		// handleError call built.
		if ("2".equals(progress[0]) && dialog != null) {
			dialog.create().show();
		}
	}
	@Override
	protected String doInBackground(String... params) {
		// Always returns null, because the outcome is delivered through the callback inside run.
		run();
		return null;
	}	
	public void setTotalRec(int rec) {
		// Publishes code "0" with the record count as text, for example {"0","25"} for 25 records.
		String[] progress={"0",""+rec};		
		publishProgress(progress);		
	}	
	public void setProgress(int progressVal) {
		String[] progress={"1",""+progressVal};		
		publishProgress(progress);
	}

	/**
	 * Flags the error and builds the alert on the calling thread. Publishing code "2" hands the
	 * display to onProgressUpdate, which runs on the UI thread. A second call before that display
	 * replaces the builder.
	 */
	public void handleError(final String tipo, final String e){	
		hasError = true;
		final String[] progress={"2"};		
		TextView tView = new TextView(context);
		tView.setGravity(Gravity.CENTER_HORIZONTAL);
		tView.setTextSize(20);
		tView.setPadding(20, 20, 20, 20);
		dialog=new AlertDialog.Builder(context);		
		dialog.setView(tView);
		tView.setText(tipo + " " +e);
		dialog.setCancelable(false);
		dialog.setNegativeButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		publishProgress(progress);		
	}	
	
	/**
	 * Clears the stored preferences and deletes the local database through DataUtil.
	 */
	private void cleanData(){
		Log.i(TAG, "Cleaning data");
		dataUtil.clearSharePreferences();
		dataUtil.eliminarBd();
	}	
}
