/*
 * Shows a fixed list of competition-activity labels in a list fragment and, when one is tapped,
 * saves it to preferences and closes. onCreate requires a stored customer code, wires the close
 * icon, and starts LoadNextPage. After a one-second pause, that task passes getListActivities to
 * the fragment through ActivitiesFragmentListener, and procesar with hayprocesoPendiente merges
 * load requests that arrive during a load. addCustomNewness opens a free-text dialog and saves its
 * text to preferences before askFirst closes the screen. AddPaymentType updates the order stored
 * under selectedordercode, and showEnvioResultado shows a message in the shared dialogC.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.PaymentTypeDAO;
import co.allalio.mventasg.fragments.ActivitiesFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class ListActivitiesCompetitionAnalysisActivity extends AppCompatActivity {

	/**
	 * Built once in onCreate with no title and not cancelable; showEnvioResultado sets its content
	 * each time it is shown.
	 */
	Dialog dialogC=null;

	/**
	 * Saves the chosen label under activitySelected and closes the screen. If saving throws, a
	 * toast appears and the screen stays open. It uses context, so it must not run before onCreate
	 * assigns it.
	 */
	public void fragmentClick(String activitySelected)
	{
		try
		{
			dataUtil.putSaveString("activitySelected", activitySelected);
			finish();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
			return;
		}
	}

	private ActivitiesFragmentListener fragmentListener; // will contain the fragment to notify of changes

	private Button btnCustomNewness;

	/**
	 * Both codes are read in onCreate from preferences and default to "0" when unset.
	 */
	private String codigoClienteSeleccionado;
	private String codigoPedidoSeleccionado;

	private PaymentTypeDAO paymentTypeDAO = null;

	private boolean loading = false; // whether list is loading activities

	public int listaSize;

	public int currentPage;
	private boolean hayprocesoPendiente = false; // whether there is a pending process

	private PhotoUtil photoUtil;
	private String fileUriPathString;

	private String TAG = "LNActivity.java";

	private Context context;
	private DataUtil dataUtil;
	private Uri fileUri;

	private String fileUriString;

	private ProgressBar progressBar;

	private Typeface montserratBold;
	private Typeface montserratRegular;
	private ImageView closeNewness;

	/**
	 * Read from SELECTED_VISIT_ID in onCreate, with 0 when absent.
	 */
	private int visitId;
	private String userCode = "0";

	/**
	 * Refreshed from preferences on every onResume, with true when unset.
	 */
	private boolean showPhotoWarning = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activities_competition_analysis);
		try {
			// Any failure loading the background drawable is only printed, so the screen still
			// opens with the default window background.
			getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog, null));
		} catch (Exception e) {
			e.printStackTrace();
		}

		montserratBold = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Bold.ttf");
		montserratRegular = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Regular.ttf");

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);

		// The cast requires the fragment to implement ActivitiesFragmentListener. It is assigned
		// before the load starts, because onPostExecute calls it.
		fragmentListener = (ActivitiesFragmentListener) getSupportFragmentManager()
				.findFragmentById(R.id.fragmentList);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		dialogC=new Dialog(ListActivitiesCompetitionAnalysisActivity.this, R.style.BackgroundOff);
		dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogC.setCancelable(false);

        context = getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // Replaces the application context set above, so toasts and getString calls later in this
        // class go through the activity.
        context = this;

        dataUtil = new DataUtil(this);
		photoUtil = new PhotoUtil(ListActivitiesCompetitionAnalysisActivity.this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		paymentTypeDAO = new PaymentTypeDAO(getApplicationContext());

		visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
		userCode = dataUtil.getString("cod", "0");

		// If reading either code throws ClassCastException, setup stops here. No list is loaded,
		// and the close icon is never wired.
		try
		{
			codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
			codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
			return;
		}

		// Only an exact "0" fails this check. For example, with no customer ever saved, the
		// default "0" leads to a toast and an early return, and the fragment stays empty.
		if(codigoClienteSeleccionado.equalsIgnoreCase("0"))
		{
			Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
			return;
		}

		btnCustomNewness = (Button) findViewById(R.id.btn_custom_newness);

		// Resources.getFont exists only from API 26, so older devices keep the button's layout
		// font.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			try
			{
				btnCustomNewness.setTypeface(getResources().getFont(R.font.montserrat_regular));
			}
			catch(Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
		}

		closeNewness = (ImageView) findViewById(R.id.ibtnCloseNewness);
		closeNewness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Started last, after progressBar and fragmentListener are set, because the task uses
		// both.
		LoadNextPage lnPage = new LoadNextPage();
		lnPage.execute();
	}


	@Override
	protected void onResume() {
		super.onResume();

		try
		{
			// A stored value of another type throws ClassCastException, which shows a toast and
			// closes the screen.
			showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
			Toast.makeText(ListActivitiesCompetitionAnalysisActivity.this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Starts a load unless one is running. Otherwise it sets hayprocesoPendiente, and the running
	 * task calls this again once it clears loading.
	 */
	public void procesar()
	{
		if(!loading) {
			hayprocesoPendiente = false;
			LoadNextPage lnPage = new LoadNextPage();
			lnPage.execute();
		}
		else
		{
			hayprocesoPendiente = true;
		}
	}

	private void updateDisplayingTextView()
	{
		progressBar.setVisibility(View.INVISIBLE);
	}


	/**
	 * Builds a new list on each call with the same eight labels in the same order, so callers may
	 * modify it without affecting later loads.
	 */
	public List<String> getListActivities() {
		List<String> listActivities = new ArrayList<>();

		listActivities.add("Promoción");
		listActivities.add("Descuento");
		listActivities.add("Plan de crecimiento");
		listActivities.add("Acuerdo comercial");
		listActivities.add("Pago por exhibiciones");
		listActivities.add("Rifa");
		listActivities.add("Detalle");
		listActivities.add("No aplica");

		return listActivities;
	}

	/**
	 * Shows the R.string.Paymment_pay_add text and closes the activity.
	 */
	private void askFirst()
	{
		Toast.makeText(this, R.string.Paymment_pay_add, Toast.LENGTH_LONG).show();
		finish();

	}

	/**
	 * Looks up the order for codigoPedidoSeleccionado. A lookup that throws or returns null ends
	 * with a toast and no change. Otherwise it sets the payment type and passes the order to
	 * update.
	 */
	private void AddPaymentType(String paymentType)
	{
		Order pedidoSel = new Order();

		OrderDAO orderDAO = new OrderDAO(ListActivitiesCompetitionAnalysisActivity.this);
		try
		{
			pedidoSel = orderDAO.getPedidoById(codigoPedidoSeleccionado);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
			return;
		}

		if(pedidoSel == null)
		{
			Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
			return;
		}

		pedidoSel.setPaymentType(paymentType);

		orderDAO.update(pedidoSel);
	}

	private void showEnvioResultado(String text)
	{
		// The content is replaced on each call, so the dialog always shows the latest text and
		// button listener.
		dialogC.setContentView(R.layout.dialog_customized_one_button);

		ImageView icAlert =(ImageView)dialogC.findViewById(R.id.icAlert);
		icAlert.setImageResource(R.drawable.ic_important);

		TextView title = (TextView)dialogC.findViewById(R.id.title);
		title.setText(context.getString(R.string.msg_attention));
		TextView msg=(TextView)dialogC.findViewById(R.id.txtinfo);
		msg.setText(text);

		Button btn1=(Button)dialogC.findViewById(R.id.btn1);
		btn1.setText(context.getString(R.string.confirm_ok));
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before finish keeps the dialog from staying attached to a finishing
				// activity; OK both closes the dialog and leaves the screen.
				dialogC.dismiss();
				finish();
			}
		});

		dialogC.show();
	}

	/**
	 * Builds and shows a dialog with a text field. Cancel and the close icon only dismiss it. OK
	 * saves the trimmed text as novedaddescripcion, marks novedadnombrefoto with the localized
	 * not-available string, saves preferences, and then calls askFirst, which ends the activity.
	 */
	public void addCustomNewness(View view)
	{
		final AlertDialog.Builder alertDialogBuilderNews = new AlertDialog.Builder(ListActivitiesCompetitionAnalysisActivity.this);

		// set layout for dialog
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_edittext_customized_two_button_newui_newness, null);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.title);
		tv_title.setText(context.getString(R.string.new_update));
		TextView msg = (TextView) dialogView.findViewById(R.id.txtinfo);
		String msgDialog = context.getString(R.string.msg_write_newness_here);
		msg.setText(msgDialog);
		final EditText et_update = (EditText) dialogView.findViewById(R.id.et_msg_write);
		Button buttonCancel = (Button) dialogView.findViewById(R.id.btn1);
		buttonCancel.setText(context.getString(R.string.confirm_cancel));
		ImageView imgClose = (ImageView) dialogView.findViewById(R.id.ibtnCloseNewness);
		alertDialogBuilderNews.setView(dialogView);

		final AlertDialog addNewness = alertDialogBuilderNews.create();

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewness.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewness.dismiss();
			}
		});

		Button buttonSave = (Button) dialogView.findViewById(R.id.btn2);
		buttonSave.setText(context.getString(R.string.confirm_ok));
		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the input is checked, so empty input only gets a toast
				// and the user must reopen the dialog to try again.
				addNewness.dismiss(); // close dialog
				// Trimming first means whitespace-only input, such as three spaces, counts as
				// empty.
				if (!et_update.getText().toString().trim().isEmpty() && !et_update.getText().toString().trim().equalsIgnoreCase("")) {
					try {
						dataUtil.putSaveString("novedaddescripcion", et_update.getText().toString().trim());

						dataUtil.putString("novedadnombrefoto", context.getString(R.string.no_available));

						dataUtil.savePreferences();

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
						// Returns before askFirst, so a failed save keeps the screen open.
						return;
					}

					try {
						// askFirst finishes the activity, so every successful save also leaves
						// this screen.
						askFirst();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Error saving custom newness", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
				}
			}
		});

		try {
			// A failure here is only printed, so the dialog still shows with the default
			// background.
			addNewness.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}

		addNewness.show();
	}

	// Runs asynchronously to load the list of activities
	private class LoadNextPage extends AsyncTask<String, Void, String>
	{
		/**
		 * Written in doInBackground and read in onPostExecute on the UI thread.
		 */
		private List<String> newData = null; // will hold the new list of activities to display

		@Override
		protected void onPreExecute()
		{
			// Runs on the thread that calls execute, here the UI thread, so progressBar must
			// already be found.
			progressBar.setVisibility(View.VISIBLE);
			loading = true;

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// A fixed one-second pause before the list is handed over. An interrupt is only
				// logged, and the list is still built.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				Log.e(TAG, "PagingButtons - " + e.getMessage());
			}
			newData = getListActivities();

			return null;
		}

		@Override
		protected void onPostExecute(final String response)
		{
			// update fragment with new list of activities
			fragmentListener.addAllToList(newData);
			// Hides the progress bar shown in onPreExecute.
			updateDisplayingTextView();

			// Cleared before the pending check, so procesar starts the follow-up load instead of
			// setting the flag again.
			loading = false;
			if(hayprocesoPendiente) {
				procesar();
			}
		}
	}
}
