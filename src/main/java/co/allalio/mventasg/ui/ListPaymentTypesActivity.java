/*
 * Lists payment types in a fragment and records the one the user picks on the current order.
 * onCreate requires a saved customer code other than "0", then starts LoadNextPage. That task
 * waits about a second, reads all payment types on a background thread and hands them to the
 * fragment on the UI thread. A tap reaches fragmentClick, and AddPaymentType stores the name in
 * preferences, writes it to the order found by the saved order code, sends a local broadcast and
 * closes the screen. A separate dialog saves a typed free-text note to preferences before closing.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.PaymentType;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.PaymentTypeDAO;
import co.allalio.mventasg.fragments.PaymentTypeFragment;
import co.allalio.mventasg.fragments.PaymentTypeFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import java.util.List;

public class ListPaymentTypesActivity extends AppCompatActivity{

	private List<PaymentType> novedades = null;

	public int currentPage;

	private String fileUriString;
	private String fileUriPathString;
	private Uri fileUri;

	private Typeface montserratBold;
	private Typeface montserratRegular;

	private ProgressBar progressBar;

	private PaymentTypeFragmentListener fragmentListener;

	private PaymentTypeDAO paymentTypeDAO = null;

	/**
	 * Same load throttling as in the other list screens: loading marks a running task and
	 * hayprocesoPendiente asks for one more run after it.
	 */
	private boolean loading = false;
	private boolean hayprocesoPendiente = false;

	private String TAG = "LNActivity.java";

	private String codigoPedidoSeleccionado;
	private String codigoClienteSeleccionado;

	private Context context;

	private DataUtil dataUtil;
	private PhotoUtil photoUtil;

	private String userCode = "0";

	public int listaSize;
	private int visitId;

	private Button btnCustomNewness;
	private ImageView closeNewness;

	private boolean showPhotoWarning = true;

	Dialog dialogC = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_payment_types);
		try {
			// If the background cannot be set, the error is printed and the window keeps its
			// default background.
			getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog, null));
		} catch (Exception e) {
			e.printStackTrace();
		}

		montserratBold = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Bold.ttf");
		montserratRegular = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Regular.ttf");

		setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));

		PaymentTypeFragment fragment = (PaymentTypeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);//get the fragment in the activity
		//required to make this work when orientation changes
		fragment.setRetainInstance(true);
		// The retained fragment receives the loaded list in onPostExecute, so the layout must hold
		// a PaymentTypeFragment under fragmentList.
		fragmentListener = fragment;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Built once, untitled and not cancelable, so only the OK button wired in
		// showEnvioResultado closes it.
		dialogC = new Dialog(this, R.style.BackgroundOff);
		dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogC.setCancelable(false);

		context = getApplicationContext();

		// Show the Up button in the action bar.
		getSupportActionBar().setLogo(R.drawable.logo_mv_white);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("");

		context = this;

		dataUtil = new DataUtil(this);
		photoUtil = new PhotoUtil(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		paymentTypeDAO = new PaymentTypeDAO(getApplicationContext());

		visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
		userCode = dataUtil.getString("cod", "0");

		try {
			codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
			codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
		} catch (ClassCastException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
			return;
		}

		// With no customer selected, or a preference of the wrong type, onCreate returns before
		// the button setup and the first load, so the list stays empty.
		if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
			Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
			return;
		}

		btnCustomNewness = (Button) findViewById(R.id.btn_custom_newness);

		// Resources.getFont exists only from API 26, so older devices keep the font the layout
		// gives the button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				btnCustomNewness.setTypeface(this.getResources().getFont(R.font.montserrat_regular));
			}catch (Resources.NotFoundException e){
				e.printStackTrace();
			}
		}

		closeNewness = (ImageView) findViewById(R.id.ibtnCloseNewness);
		// The close icon finishes the activity without saving anything.
		closeNewness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Load first page
		new LoadNextPage().execute();

	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// A stored value of the wrong type makes getBoolean throw; the screen then shows a
			// toast and closes.
			showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
		} catch (ClassCastException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	public void fragmentClick(PaymentType paymentType) {
		try{
			System.out.println("selecciona tipo de pago: "+paymentType.getPaymentTypeName());
			// Only the name of the tapped type is used; any exception from the save path,
			// including the order update, ends here with a toast.
			AddPaymentType(paymentType.getPaymentTypeName());
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
			return;
		}

	}

	/**
	 * Starts a load now or marks one as pending, so at most one extra load follows the running
	 * one.
	 */
	public void procesar() {
		if (loading == false) {
			hayprocesoPendiente = false;
			new LoadNextPage().execute();

		} else {
			hayprocesoPendiente = true;
		}
	}

	private void updateDisplayingTextView() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	public List<PaymentType> getData() {
		// Runs on the AsyncTask's worker thread and builds a fresh DAO on every call.
		paymentTypeDAO = new PaymentTypeDAO(this);
		novedades = paymentTypeDAO.list();
		return novedades;
	}

	/**
	 * A loading task that reads the payment types.
	 */
	private class LoadNextPage extends AsyncTask<String, Void, String> {
		private List<PaymentType> newData = null;

		@Override
		protected void onPreExecute() {
			//onPreExecute is run in the UI thread
			//Starts the progress bar animation
			progressBar.setVisibility(View.VISIBLE);
			loading = true;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			//doInBackground runs in the background thread and calls getData().
			try {
				// Pause 1 second.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "PagingButtons - " + e.getMessage());
			}
			//calls the method that loads data
			newData = getData();
			return null;
		}

		/**
		 * Passes the fetched list to the fragment, hides the spinner, clears loading and starts
		 * the reload that procesar requested during this run, if any.
		 */
		@Override
		protected void onPostExecute(String result) {
			//onPostExecute runs in the UI thread

			fragmentListener.addAllToList(newData);

			updateDisplayingTextView();

			loading = false;

			if (hayprocesoPendiente == true) {
				procesar();
			}
		}

	}

	/**
	 * Shows the confirmation text and closes the screen; called after a payment type is saved and
	 * after a note is entered.
	 */
	private void askFirst(){
		Toast.makeText(this, R.string.Paymment_pay_add, Toast.LENGTH_LONG).show();
		finish();
	}

	private void AddPaymentType(String TypePaymentType){
		Order pedido = new Order();
		OrderDAO pedidoDAO = new OrderDAO(this);
		try{
			// The name is stored before the order lookup, so it stays stored even when the lookup
			// throws or finds no order.
			dataUtil.putString("PAYMENT_TYPE_NAME", TypePaymentType);
			pedido = pedidoDAO.getPedidoById(codigoPedidoSeleccionado);
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
			return;
		}
		if(pedido == null){
			Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
			return;
		}
		// Errors from update are not caught here and propagate to the try block in fragmentClick.
		pedido.setPaymentType(TypePaymentType);
		pedidoDAO.update(pedido);

		// Sent through LocalBroadcastManager, so only receivers registered with it in this app
		// process for this action get the isSuccess flag.
		Intent newIntent = new Intent("co.movilentas.mventasg.CONFIRM_TYPE_PAYMENT");
		newIntent.putExtra("isSuccess", true);
		LocalBroadcastManager.getInstance(context).sendBroadcast(newIntent);
		askFirst();
	}

	/**
	 * Shows the message in the shared dialogC; its OK button dismisses the dialog and finishes the
	 * activity.
	 */
	private void showEnvioResultado(String message) {
		dialogC.setContentView(R.layout.dialog_customized_one_button);
		((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
		((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.msg_attention));
		((TextView) dialogC.findViewById(R.id.txtinfo)).setText(message);

		Button btn1 = (Button) dialogC.findViewById(R.id.btn1);
		btn1.setText(context.getString(R.string.confirm_ok));
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogC.dismiss();

				finish();

			}
		});
		dialogC.show();
	}

	/**
	 * The View parameter lets a layout onClick attribute call this; the cancel button and close
	 * icon only dismiss the dialog.
	 */
	public void addCustomNewness(View view) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		View mView = getLayoutInflater().inflate(R.layout.dialog_edittext_customized_two_button_newui_newness, null);

		TextView title = (TextView) mView.findViewById(R.id.title);
		title.setText(context.getString(R.string.new_update));
		TextView txtinfo = (TextView) mView.findViewById(R.id.txtinfo);
		txtinfo.setText(context.getString(R.string.msg_write_newness_here));

		final EditText et_update = (EditText) mView.findViewById(R.id.et_msg_write);

		Button btnCancel = (Button) mView.findViewById(R.id.btn1);
		btnCancel.setText(context.getString(R.string.confirm_cancel));

		ImageView closeButton = (ImageView) mView.findViewById(R.id.ibtnCloseNewness);

		mBuilder.setView(mView);
		final AlertDialog dialog = mBuilder.create();

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnRegister = (Button) mView.findViewById(R.id.btn2);
		btnRegister.setText(context.getString(R.string.confirm_ok));

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Blank or whitespace-only input shows a toast; otherwise the trimmed text is
				// stored as the description, with the no_available text as photo name, and the
				// preferences are saved.
				if (!et_update.getText().toString().trim().isEmpty() && !et_update.getText().toString().trim().equalsIgnoreCase("")) {

					try {
						dataUtil.putSaveString("novedaddescripcion", et_update.getText().toString().trim());
						dataUtil.putString("novedadnombrefoto", context.getString(R.string.no_available));
						dataUtil.savePreferences();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
						return;
					}
					try {
						// Reached only after the preferences were written, so the screen closes
						// with the note already stored.
						askFirst();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Error saving custom newness", Toast.LENGTH_LONG).show();
						return;
					}

				}else {
					Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
				}
			}
		});

		try {
			// Failure to set the rounded background is printed and ignored; the dialog still
			// shows.
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();

	}
}
