/*
 * Asks the stored user to re-enter their password. The user code is read from DataUtil and shown
 * read-only, and logearUsuario starts a ReLogin task with that code and the typed password. The
 * outcome arrives as a local CONFIRM_AUTHENTICATION_ERROR broadcast, handled by a receiver that is
 * registered in onResume and unregistered in onPause. A true result opens a dialog that offers to
 * change the password or cancel; otherwise the broadcast message is shown as a toast.
 * onTaskComplete is empty.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.http.ReLogin;
import co.allalio.mventasg.utils.AsyncTaskSyncronizadorListener;
import co.allalio.mventasg.utils.DataUtil;

public class ReLoginActivity extends AppCompatActivity  implements AsyncTaskSyncronizadorListener<String> {

	/**
	 * Both default to "0"; userCode is sent to ReLogin, and userName is read but not used further
	 * in this class.
	 */
	private String userName = "0";
	private String userCode = "0";
	private Context context;
	private ProgressBar progressBar;

	private ReLogin reLogin;

	private DataUtil dataUtil;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_login);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		progressBar = findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);
		context = getApplicationContext();
		// The activity itself replaces the application context, because the AlertDialog.Builder in
		// ConfirmAutetication needs an activity context to show its window.
		context = this;

		dataUtil = new DataUtil(this);

		// A stored value of the wrong type shows a toast and closes the screen before the user
		// field is filled.
		try {
			userCode = dataUtil.getString("USERNAME", "0");
			userName = dataUtil.getString("nom", "0");
		}catch(ClassCastException e){
			e.printStackTrace();
			Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		TextView et_user = (TextView)findViewById(R.id.et_usuario);
		et_user.setText(userCode);

	}	// final del onCreate


	@Override
	protected void onRestart() {
		super.onRestart();	// Always call the superclass method first

	}
	
	/** Se llama cuando se hace click en el botón de ingreso */
	public void logearUsuario(View view){

		String user = userCode;
		String password = ((EditText)findViewById(R.id.et_password)).getText().toString();
		// The task is built on every click but only executed when the password is non-empty.
		reLogin = new ReLogin(user, password,  this,  this);

		if( ! password.equals("")) {
			// The progress bar stays visible until the receiver gets a reply.
			progressBar.setVisibility(ProgressBar.VISIBLE);
			reLogin.execute();
		}else{
			// An empty password shows a custom toast with a warning icon and sends no request.
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toastcustom,(ViewGroup)findViewById(R.id.toastcustom));
			TextView text = (TextView) layout.findViewById(R.id.texttoast);
			text.setText(context.getString(R.string.result_faltan_datos_usuario));
			ImageView image = (ImageView) layout.findViewById(R.id.im_view);
			image.setImageResource(R.drawable.advertencia);
			Toast toast = new Toast(getBaseContext());
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Registra el broadcast receiver que recibe el error de autenticación.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// The receiver only listens while the screen is in the foreground, so a reply
			// broadcast while paused is missed.
			LocalBroadcastManager.getInstance(this).registerReceiver(ConfirmAuteticationRecevier, new IntentFilter("co.movilentas.mventasg.CONFIRM_AUTHENTICATION_ERROR"));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}



	private BroadcastReceiver ConfirmAuteticationRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equalsIgnoreCase("co.movilentas.mventasg.CONFIRM_AUTHENTICATION_ERROR")){
				// The progress bar is hidden on any reply, before the extras are read.
				progressBar.setVisibility(View.GONE);
				try{
					boolean result = intent.getBooleanExtra("result", false);
					String message = intent.getStringExtra("message");

					// A missing "result" extra counts as false, so the message is shown as a toast
					// instead of the dialog.
					if (result) {
						ConfirmAutetication();
					} else {
						Toast.makeText(context,message,Toast.LENGTH_LONG).show();
					}

				}catch(Exception ex){ //Error inesperado.
					ex.printStackTrace();
				}
			}

		}
	};


	@Override
	protected void onPause() {
		try{
			if(ConfirmAuteticationRecevier != null) {
				// getInstance returns the process-wide manager, so unregistering through context
				// reaches the receiver registered in onResume.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(ConfirmAuteticationRecevier);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Muestra un AlertDialog para que el usuario cambie de contraseña o cancele la operacion.
	 */
	private void ConfirmAutetication(){

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(context.getString(R.string.msg_attention));
		alert.setMessage(context.getString(R.string.ask_authentication_confirm_error));
		alert.setIcon(R.drawable.advertencia);
		// Being cancelable lets the back key close the dialog without finishing the activity; both
		// buttons finish it.
		alert.setCancelable(true);

		alert.setPositiveButton(context.getString(R.string.confirm_change_pass), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Opens ChangePassActivity and closes this screen so the user does not return to
				// it.
				Intent intent= new Intent(context,ChangePassActivity.class);
				context.startActivity(intent);
				finish();
				dialogInterface.dismiss();
			}
		});

		alert.setNegativeButton(context.getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				finish();
			}
		});

		alert.show();
	}

	/**
	 * Left empty; the result comes back through the broadcast receiver instead.
	 */
	@Override
	public void onTaskComplete(boolean success) {

	}
}
