/*
 * Runs the login screen: it walks the user through runtime permissions and then signs in by
 * running a sync task. Each start and resume calls checkPermissions, which asks for notification,
 * camera, storage or fine location access depending on the Android release.
 * onRequestPermissionsResult then chains the next request (background location, Bluetooth connect,
 * Bluetooth scan) and enables the login button as grants arrive. A login tap wipes local data,
 * starts a Synchronizer with the typed credentials, and gets the outcome back through
 * onTaskComplete, which opens the main menu on success.
 */
package co.allalio.mventasg.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.http.Synchronizer;
import co.allalio.mventasg.ui.passwordRecovery.PasswordsRecoveryActivity;
import co.allalio.mventasg.utils.AsyncTaskSyncronizadorListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

public class LoginActivity extends Activity implements AsyncTaskSyncronizadorListener<String> {

	/**
	 * Username field; its text is read only when logearUsuario runs.
	 */
	private EditText users;
	private TextView passawords;
	private Context context;
	/**
	 * The sync task of the latest login tap; logearUsuario checks its status to ignore taps while
	 * it runs.
	 */
	private Synchronizer sinc;
	/**
	 * Helper used both to wipe the database and preferences before a login and to store the
	 * success flag afterwards.
	 */
	private DataUtil dataUtil;
	private String Version;

	private Button btnCancel;

	private Button btnUpdate;

	/**
	 * These request codes are all distinct, so onRequestPermissionsResult and showAlerPermission
	 * can tell the flows apart by code alone.
	 */
	private static final int REQUEST_GPS_PERMISSIONS_REQUEST_CODE = 34;
	private static final int REQUEST_STORAGE_PERMISSIONS_REQUEST_CODE = 35;
	private static final int REQUEST_CAMERA_PERMISSIONS_REQUEST_CODE = 36;
	/**
	 * Answers under this code match no branch in onRequestPermissionsResult, so nothing happens
	 * after the user responds to the notification prompt.
	 */
	private static final int MY_PERMISSIONS_REQUEST_NOTIFICATION = 10;
	private static final int REQUEST_ALARM_PERMISSIONS_REQUEST_CODE = 38;
	private static final int REQUEST_BLUETOOTH_PERMISSIONS_REQUEST_CODE = 40;
	private static final int REQUEST_BLUETOOTH_SCAN_PERMISSIONS_REQUEST_CODE = 41;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//Fuerza a que la pantalla del moivl se mantenga vertical
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Keeps the display on for as long as this window is visible.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ButterKnife.bind(this);
		context = getApplicationContext();
		context = this;
		dataUtil = new DataUtil(this);

		// The button stays disabled until checkPermissions or a permission result turns it on.
		enableLoginButton(false);
		TextView tv = (TextView) findViewById(R.id.txtVersion);
		tv.setText("MV Ventas 14.0");

		users = (EditText) findViewById(R.id.et_usuario);
		passawords = (TextView) findViewById(R.id.et_password);


		// isIgnoringBatteryOptimizations needs API 23. Any exception here is only logged, so the
		// screen still finishes loading.
		try{
			String name = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(
					Context.POWER_SERVICE);
			if(!pm.isIgnoringBatteryOptimizations(name)){
				requestBatteryPermission();
			}
		}catch(Exception e){
			Log.e("permission Error", e.getMessage());
		}
	}

	/**
	 * Shows a custom dialog whose title joins two string resources around the given version text.
	 * Update opens the app's store listing through ACTION_VIEW, and Cancel only dismisses the
	 * dialog.
	 */
	private void showDialogUpdate(String version){
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

		final View customLayout = getLayoutInflater().inflate(R.layout.dialog_update_version, null);
		TextView titleUpdate = customLayout.findViewById(R.id.textViewAlertDialog);
		titleUpdate.setText(getString(R.string.update_title)+version+getString(R.string.update_text));
		// The btnUpdate field is shared with showAlerPermission and holds the button of whichever
		// dialog was built last.
		btnUpdate= (Button) customLayout.findViewById(R.id.btn_update);
		btnCancel = (Button) customLayout.findViewById(R.id.btn_cancel);
		builder.setView(customLayout);
		AlertDialog alertDialog = builder.create();

		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=co.allalio.mventasg");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		// Styling the dialog window is best-effort; if it fails, the dialog still shows with the
		// default background.
		try{
			alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
		}catch (Exception e){
			e.printStackTrace();
		}

		alertDialog.show();
	}

	//Alert
	private void showAlerPermission(int permissionType){
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

		final View customLayout = getLayoutInflater().inflate(R.layout.dialog_permissions, null);
		TextView titleUpdate = customLayout.findViewById(R.id.title);
		titleUpdate.setText(R.string.permission_required_title);

		TextView txtPermission= customLayout.findViewById(R.id.content);

		switch (permissionType){

			case REQUEST_GPS_PERMISSIONS_REQUEST_CODE:
				txtPermission.setText(getText(R.string.permission_location_msg));
				break;

			case REQUEST_ALARM_PERMISSIONS_REQUEST_CODE:
				txtPermission.setText(getText(R.string.permission_alarm_msg));
				break;

			default: break;

		}

		btnUpdate= (Button) customLayout.findViewById(R.id.btn_update);
		builder.setView(customLayout);
		AlertDialog alertDialog = builder.create();

		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				switch (permissionType){
					case REQUEST_GPS_PERMISSIONS_REQUEST_CODE:
						alertDialog.dismiss();
						// requestPermissions returns at once, so the following checkPermissions
						// runs before the background-location answer arrives.
						ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_GPS_PERMISSIONS_REQUEST_CODE );
						checkPermissions();
						break;

					case REQUEST_ALARM_PERMISSIONS_REQUEST_CODE:
						alertDialog.dismiss();
						Intent intent = new Intent();
						// Exact alarms are granted from a system settings screen for this package,
						// not through a permission prompt.
						intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
						Uri uri = Uri.parse("package:" + getPackageName());
						intent.setData(uri);
						startActivity(intent);
						break;
				}

			}
		});

		try{
			alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
		}catch (Exception e){
			e.printStackTrace();
		}

		alertDialog.show();
	}


	/**
	 * checkPermissions runs here and again in onResume, so it runs twice on each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		checkPermissions();

		// The push SDK is set up on every start. Reading the device's user id is wrapped in a try
		// so a failure there is only logged.
		OneSignal.initWithContext(this);
		OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
		try {
			Log.d("prueba user_id", OneSignal.getDeviceState().getUserId());
		} catch (Exception e) {
			Log.d("prueba e", e.getMessage());

		}

	}

	/**
	 * Requests on Android 13+ go notifications first, then camera. While camera is missing, the
	 * button is still enabled on Android 11+ or when storage is granted, and the method returns,
	 * so storage and location are not requested in that pass. Once camera is granted, storage is
	 * requested below Android 11, and fine location is requested last.
	 */
	private void checkPermissions() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
			checkNotifications();
		}

		if (!checkCameraPermissions()) {
			requestCameraPermissions();
		}
		else{
			enableLoginButton(true);
		}

		if (!checkCameraPermissions()) {
			// Example: on Android 12 without camera, the request is sent, the button is enabled
			// here, and location is not asked for until a later pass.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || checkStoragePermissions()) {
				enableLoginButton(true);
			}
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			if (!checkStoragePermissions()) {
				requestStoragePermissions();
			} else {
				enableLoginButton(true);
			}
		} else {
			enableLoginButton(true);
		}

		if (!checkGPSPermissions()) {
			requestGpsPermissions();
		}
	}

	/**
	 * On Android 10 and later this opens the system prompt to exempt this package from battery
	 * optimization; on older releases it does nothing.
	 */
	private void requestBatteryPermission() {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
		}
	}

	/**
	 * POST_NOTIFICATIONS exists only from Android 13, hence the release check before requesting
	 * it.
	 */
	private void checkNotifications() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED  ) {
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			requestNotificationPermission();
		}
	}

	private void requestNotificationPermission() {

			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, MY_PERMISSIONS_REQUEST_NOTIFICATION);
	}

	private boolean checkGPSPermissions(){
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * If a rationale is due, an indefinite snackbar asks for fine location only after OK is
	 * tapped. Otherwise fine and coarse location are requested together, but the result handler
	 * reads only the first grant, which is fine location.
	 */
	private void requestGpsPermissions(){
		boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

		if (shouldProvideRationale) {
			Snackbar.make(findViewById(R.id.activity_main), R.string.permission_rationale_gps,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.confirm_ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Request permission
							ActivityCompat.requestPermissions(LoginActivity.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
									REQUEST_GPS_PERMISSIONS_REQUEST_CODE);
						}
					})
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
					REQUEST_GPS_PERMISSIONS_REQUEST_CODE);
		}
	}


	private boolean checkGPSBackgroundPermissions(){
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Background location has to be requested separately after foreground location; this shows the
	 * explaining dialog first.
	 */
	private void requestGpsBackgroudPermissions(){

		showAlerPermission(REQUEST_GPS_PERMISSIONS_REQUEST_CODE);

	}

	private boolean checkStoragePermissions() {
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean checkCameraPermissions() {
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Exact alarms need a special grant only from Android 12. Below that the method returns true
	 * without asking the system.
	 */
	private boolean checkAlarmPermissions(){

		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return mAlarmManager.canScheduleExactAlarms();
		}else{
			return true;
		}
	}

	private boolean checkBluetoothPermissions(){
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean checkBluetoothScanPermissions(){
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Same rationale-or-request pattern as the location request, but for WRITE_EXTERNAL_STORAGE
	 * under the storage code.
	 */
	private void requestStoragePermissions() {

		boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (shouldProvideRationale) {
			Snackbar.make(findViewById(R.id.activity_main), R.string.permission_rationale_storage,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.confirm_ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Request permission
							ActivityCompat.requestPermissions(LoginActivity.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									REQUEST_STORAGE_PERMISSIONS_REQUEST_CODE);
						}
					})
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSIONS_REQUEST_CODE);
		}
	}

	private void requestCameraPermissions() {
		boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

		if (shouldProvideRationale) {
			Snackbar.make(findViewById(R.id.activity_main), R.string.permission_rationale_camera,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.confirm_ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Request permission
							ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA},
									REQUEST_CAMERA_PERMISSIONS_REQUEST_CODE);
						}
					})
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	/**
	 * Goes through the dialog because the exact-alarm grant is made on a settings screen, not by a
	 * runtime prompt.
	 */
	private void requestAlarmPermissions() {

		showAlerPermission(REQUEST_ALARM_PERMISSIONS_REQUEST_CODE);
	}

	/**
	 * Each branch first checks that grantResults is not empty, because an interrupted request
	 * delivers an empty array and should trigger nothing. Successful grants chain the next
	 * request, and denials show an indefinite snackbar. Its settings action opens the app details
	 * page and finishes this activity, so the screen is rebuilt on return.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == REQUEST_GPS_PERMISSIONS_REQUEST_CODE) {

			if (grantResults.length > 0) {

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Background location is requested only above Android 10 and only if it is
					// still missing.
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
						if(!checkGPSBackgroundPermissions()){
							requestGpsBackgroudPermissions();
						}
					}

				} else {
					Snackbar.make(
							findViewById(R.id.activity_main),
							R.string.permission_denied_explanation_gps,
							Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.menu_settings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Build intent that displays the App settings screen.
									Intent intent = new Intent();
									intent.setAction(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package",
											"co.allalio.mventasg", null);
									intent.setData(uri);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							})
							.show();
				}
			}
		} else if (requestCode == REQUEST_STORAGE_PERMISSIONS_REQUEST_CODE) {
			// A storage grant moves on to camera; a storage denial is left without a message.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!checkCameraPermissions()) {
					requestCameraPermissions();
				} else {
					enableLoginButton(true);
				}
			}
		} else if (requestCode == REQUEST_CAMERA_PERMISSIONS_REQUEST_CODE) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// From Android 12, Bluetooth connect is requested after camera, and the button
					// waits until that chain ends.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !checkBluetoothPermissions()){
						requestBluetooth();
					}else {
						enableLoginButton(true);
					}
				} else {
					Snackbar.make(
							findViewById(R.id.activity_main),
							R.string.permission_denied_explanation_camera,
							Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.menu_settings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Build intent that displays the App settings screen.
									Intent intent = new Intent();
									intent.setAction(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package",
											"co.allalio.mventasg", null);
									intent.setData(uri);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							})
							.show();
				}
			}

		} else if(requestCode == REQUEST_ALARM_PERMISSIONS_REQUEST_CODE){

			if(grantResults.length != 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					enableLoginButton(true);
				}else {
					Snackbar.make(
							findViewById(R.id.activity_main),
							R.string.permission_rationale_alarm,
							Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.menu_settings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Build intent that opens the exact alarm settings screen.
									Intent intent = new Intent();
									// This branch opens the exact-alarm settings screen instead of
									// the general app details page.
									intent.setAction(
											Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
									Uri uri = Uri.fromParts("package",
											"co.allalio.mventasg", null);
									intent.setData(uri);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							})
							.show();
				}
			}

		}else if(requestCode == REQUEST_BLUETOOTH_PERMISSIONS_REQUEST_CODE){
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Connect and scan are requested one at a time; a connect grant leads to the
					// scan request when scan is still missing.
					if(!checkBluetoothScanPermissions()){
						requestBluetoothScan();
					}else {
						enableLoginButton(true);
					}

				} else {
					Snackbar.make(
							findViewById(R.id.activity_main),
							R.string.permission_rationale_bluetooth,
							Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.menu_settings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Build intent that displays the App settings screen.
									Intent intent = new Intent();
									intent.setAction(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package",
											"co.allalio.mventasg", null);
									intent.setData(uri);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							})
							.show();
				}
			}
		}else if(requestCode== REQUEST_BLUETOOTH_SCAN_PERMISSIONS_REQUEST_CODE){
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Once the last Bluetooth grant arrives, the whole check is run again to cover
					// anything still missing.
					checkPermissions();

				} else {
					Snackbar.make(
							findViewById(R.id.activity_main),
							R.string.permission_rationale_bluetooth,
							Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.menu_settings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Build intent that displays the App settings screen.
									Intent intent = new Intent();
									intent.setAction(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package",
											"co.allalio.mventasg", null);
									intent.setData(uri);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							})
							.show();
				}
			}
		}
	}

	/**
	 * The button is looked up on every call, so this works from any point after setContentView.
	 */
	private void enableLoginButton(boolean enable) {
		Button btn = (Button) findViewById(R.id.btn_guardar_p);
		btn.setEnabled(enable);
	}

	/**
	 * Click handler with a View parameter that opens the registration screen.
	 */
	public void registrarUsuario(View v){
		TextView textUserRegister = findViewById(R.id.labelForgetRegisterDemoUser);
		Intent intent = new Intent(this, RegisterUserActivity.class);
		startActivity(intent);
	}

	private void requestBluetooth(){
		boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT);

		if (shouldProvideRationale) {
			Snackbar.make(findViewById(R.id.activity_main), R.string.permission_rationale_bluetooth,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.confirm_ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Request permission
							ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT},
									REQUEST_BLUETOOTH_PERMISSIONS_REQUEST_CODE);
						}
					})
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_PERMISSIONS_REQUEST_CODE);
		}
	}

	private void requestBluetoothScan(){
		boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN);

		if (shouldProvideRationale) {
			Snackbar.make(findViewById(R.id.activity_main), R.string.permission_rationale_bluetooth,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.confirm_ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Request permission
							ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN},
									REQUEST_BLUETOOTH_SCAN_PERMISSIONS_REQUEST_CODE);
						}
					})
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, REQUEST_BLUETOOTH_SCAN_PERMISSIONS_REQUEST_CODE);
		}
	}

	/**
	 * Runs on a login tap. It checks connectivity, then that both fields are non-empty; only then
	 * does it wipe the local database, DataUtil's preferences and the default shared preferences
	 * before starting the sync with the "login" command. Any earlier failure shows either a
	 * warning toast or a no-network alert instead.
	 */
	public void logearUsuario(View view){

		// A tap while the login sync is still running is ignored, so the data it is filling is
		// not cleared under it and no second sync starts.
		if (sinc != null && sinc.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		String usuario = users.getText().toString();
		String contrasena = passawords.getText().toString();
		MvUtil.setCrashlyticsUserInfo(usuario);

		// A new Synchronizer is built on every tap that passes the guard, because an AsyncTask can
		// be executed only once. The field is replaced even when the tap then stops for missing
		// input or no network.
		this.sinc = new Synchronizer( usuario, contrasena, this, this);

		MvUtil mvUtil = new MvUtil(this);
		if (mvUtil.isInternetAvailable()) {
			if (!usuario.equals("") && !contrasena.equals("")){

				// Clearing happens only after input and network pass, so a failed tap leaves the
				// previous data in place.
				dataUtil.eliminarBd();
				dataUtil.clearSharePreferences();

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.apply();

				enableLoginButton(false);
				sinc.execute("login");
			}else {

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toastcustom,
						(ViewGroup) findViewById(R.id.toastcustom));

				TextView el_texto = (TextView) layout.findViewById(R.id.texttoast);
				el_texto.setText(context.getString(R.string.result_faltan_datos_usuario));
				ImageView grafico = (ImageView) layout.findViewById(R.id.im_view);
				grafico.setImageResource(R.drawable.advertencia);

				// The toast uses the custom layout inflated above, which pairs the missing-data
				// text with a warning icon.
				Toast toast=new Toast(getBaseContext());
				toast.setView(layout);
				toast.setDuration(Toast.LENGTH_LONG );
				toast.show();
			}
		}else{
			mvUtil.showAlert(getString(R.string.msg_no_active_network),null, false);
		}
		// This runs on every path, including right after execute, so the button is enabled again
		// before the sync result is known; taps made while the sync runs are ignored above.
		enableLoginButton(true);
	}

	/**
	 * Opens StatisticsActivity with the extra type "q", sliding in from the left.
	 */
	public void frequent_questions(View view){
		Intent intent = new Intent(this, StatisticsActivity.class);
		intent.putExtra("type", "q");
		startActivity(intent);
		overridePendingTransition (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Called by the Synchronizer when the sync ends. Only a true result does anything here: it
	 * logs the device model, stores SINCRONIZACION_OK, vibrates for 2000 ms, and swaps this screen
	 * for the main menu with a fade. On false nothing happens, and the button that logearUsuario
	 * re-enabled stays usable for another try.
	 */
	@Override
	public void onTaskComplete(boolean result) {

		String model;
		// If reading the model throws, the error goes to Crashlytics and "Unknow" is sent in the
		// log line instead.
		try {
			model = Build.MODEL;
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			model = "Unknow";
		}

		if(result){
			MvUtil.sendUserLog(this.context, "info", "sync", "LoginSyncYes " + model);
			Log.i("LoginActivity.java", "Exito en sincronizaci\u00f3n");
			dataUtil.putBoolean("SINCRONIZACION_OK", true);
			// Saving right after the put keeps the flag that was just stored.
			dataUtil.savePreferences();
			Vibrator vibrator;
			vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(2000);

			Intent i = new Intent(context, MenuMainActivity.class);
			context.startActivity(i);
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

		}
	}

	/**
	 * Re-checking on resume picks up grants the user made in settings while away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		checkPermissions();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Shared click handler. The two id checks are independent: forgot-password opens the recovery
	 * screen, and the policies label opens the privacy policy page in a browser.
	 */
	public void onClick(View v) {
		if(R.id.labelForgetPassword == v.getId()) {
			Intent i = new Intent(context, PasswordsRecoveryActivity.class);
			context.startActivity(i);
		}
		if(R.id.labelpolities == v.getId()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://app.vendor.example/PrivacyPolicies"));
			startActivity(intent);
		}
	}
}
