/*
 * Lists the active promotions for the customer code stored in preferences, filtered by the toolbar
 * search text, and opens a detail dialog when a promotion is tapped. Every load goes through
 * procesar, which either starts a LoadNextPage task or, if one is running, sets
 * hayprocesoPendiente so that exactly one more load follows when the current one ends.
 * LoadNextPage reads the search text on the UI thread, runs getData against PromotionDAO in the
 * background, and hands the result to the fragment through PromotionFragmentListener. Reloads come
 * from onCreate, each search keystroke, onRestart and the order-send-result local broadcast while
 * the activity is resumed.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.fragments.PromotionFragment;
import co.allalio.mventasg.fragments.PromotionFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ListActivePromotionsActivity extends AppCompatActivity implements TextWatcher {

	/**
	 * Built in onCreate with no title and not cancelable; no content view is set on it in this
	 * class.
	 */
	Dialog dialogC=null;
	private Promotion promotion;

	/**
	 * Loads the promotion for codigoPromotionSelected from a new PromotionDAO, so the caller must
	 * set that code first, and shows its terms in a one-button dialog. For the amount type with
	 * minimum 3 and extra 1, the string receives 3 and 4. The mixed type also passes the price
	 * formatted with grouping and two decimals, so 1234.5 becomes "1,234.50" in an English locale.
	 * The price type passes only the price. An unmatched type shows an error toast, but the dialog
	 * still opens with empty text.
	 */
	private void showPromotinoInfo()
	{
		promotionDAO = new PromotionDAO(this);

		promotion = promotionDAO.getPromotionById(codigoPromotionSelected);

		String info = "";

		DecimalFormat formatter = new DecimalFormat("#,##0.00");

		if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT)
		{
			info += getString(R.string.product_in_promotion_amount, promotion.getMinimumAmount(),
					promotion.getMinimumAmount() + promotion.getExtraAmount());
		} else if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
			info += getString(R.string.product_in_promotion_amount_price, promotion.getMinimumAmount(),
					promotion.getMinimumAmount() + promotion.getExtraAmount(), formatter.format(promotion.getPrice()));
		} else if(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
			info += getString(R.string.product_in_promotion_price, formatter.format(promotion.getPrice()));
		} else {
			Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
		}

		// local dialog, separate from the activity's dialogC field
		Dialog dialogC=new Dialog(ListActivePromotionsActivity.this, R.style.BackgroundOff);
		dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back presses and outside taps leave it open; the OK button set up
		// below is what closes it.
		dialogC.setCancelable(false);

		dialogC.setContentView(R.layout.dialog_customized_one_button);

		ImageView icAlert =(ImageView)dialogC.findViewById(R.id.icAlert);
		icAlert.setImageResource(R.drawable.ic_important);

		TextView title = (TextView)dialogC.findViewById(R.id.title);
		title.setText(getString(R.string.msg_descr_promotion));

		TextView msg=(TextView)dialogC.findViewById(R.id.txtinfo);
		msg.setText(info);
		// The plain setTextSize overload takes scaled pixels, so 23 follows the user's font-size
		// setting.
		msg.setTextSize(23);

		Button btn1=(Button)dialogC.findViewById(R.id.btn1);
		btn1.setText(getString(R.string.confirm_ok));
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogC.dismiss();
			}
		});

		dialogC.show();
	}


	private Context context;
    private DataUtil dataUtil;

    private PromotionDAO promotionDAO;

    /**
     * Stores the tapped promotion's id as a string and opens its detail dialog. Any exception on
     * the way is caught and reported with a toast instead of ending the activity, including a null
     * promo or a failure inside the lookup or dialog setup.
     */
    public void fragmentClick(Promotion promo)
    {
        // get info of promotion clicked on
        try
        {
			codigoPromotionSelected = String.valueOf(promo.getId());
			showPromotinoInfo();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
            return;
        }
    }

    private PromotionFragmentListener fragmentListener; // will contain the fragment to notify of changes

    /**
     * Written by getData on the background thread after each successful query; a query that throws
     * leaves the previous value.
     */
    public int listaSize; // size of full list of promotions

    private EditText tddv; // reference to the search textfield
    private String searchText = ""; // search text read on the UI thread before each load

    private TextView textViewDisplaying;
    private ProgressBar progressBar; // progress bar element

    private String codigoPromotionSelected; // code of promotion clicked on

    private List<Promotion> promotions; // will hold the list of promotions

    private boolean loading = false; // whether list is loading promotions
    private boolean hayprocesoPendiente = false; // whether there is a pending process

	private String userCode = "0";

	/**
	 * Each intent with the order-send-result action first calls procesar. If no load is running,
	 * that starts one, and its onPreExecute shows the progress bar at once on this thread. Status
	 * 0 then hides the bar and toasts the intent's message, and status 1 only hides it. Any other
	 * status, including the default 100 when the extra is missing, leaves the bar as the reload
	 * set it.
	 */
	private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null && "co.movilentas.mventasg.ORDER_SEND_RESULT".equals(intent.getAction())) {
					procesar();
					int status = intent.getIntExtra("status", 100);

					switch (status) {
						case 0:
							progressBar.setVisibility(View.INVISIBLE);
							Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
							break;
						case 1:
							progressBar.setVisibility(View.INVISIBLE);

							break;
					}
				}
			} catch (Exception e) {
				Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_active_promotions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaced a few lines below by the activity itself, so later uses of context, such as the
        // unregister in onPause, go through the activity.
        context = getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_active_promotions);

        // reference to the fragment inside the activity xml
        PromotionFragment fragmentList = (PromotionFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentList.setRetainInstance(true); // keeps fragment across Activity state change
        // The cast requires the fragment in R.id.fragmentList to implement
        // PromotionFragmentListener, or a ClassCastException ends onCreate. It must be set before
        // any load finishes, because onPostExecute calls it.
        this.fragmentListener = (PromotionFragmentListener)fragmentList; // pass fragment to listener reference

        context = this; // reference to this Activity


        dataUtil = new DataUtil(this);
        promotionDAO = new PromotionDAO(this);

        dialogC=new Dialog(ListActivePromotionsActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

            // Found before the first LoadNextPage runs, because onPreExecute touches progressBar
            // immediately on the calling thread.
            progressBar = (ProgressBar)findViewById(R.id.progressBar1);
            textViewDisplaying = (TextView)findViewById(R.id.displaying);

			userCode = dataUtil.getString("cod", "0");
			// First load. The search menu is normally not created yet, so this load usually runs
			// with an empty filter.
			LoadNextPage lnPage = new LoadNextPage();
			lnPage.execute();
    }

	@Override
	protected void onRestart() {
		super.onRestart();

		// Reloads when the user comes back from another activity, so changes made elsewhere show
		// up in the list.
		procesar();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_promotion_list, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        // Reaches the text field inside the SearchView through the appcompat id of that field.
        // With the activity registered as its TextWatcher, every edit calls procesar.
        tddv = (EditText)searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    // Runs asynchronously to load list of promotions
    private class LoadNextPage extends AsyncTask<String, Void, String>
    {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible to the UI-thread callback.
         */
        private List<Promotion> newData = null; // will hold the new list of promotions to display

        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // Reads the field here on the UI thread, because doInBackground must not touch views.
            // A null tddv, before the menu exists, gives an empty filter.
            searchText = tddv != null ? tddv.getText().toString() : "";

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // A fixed one-second pause before every query. For example, five keystrokes typed
                // during one load still lead to only one more load. An interrupt is only logged,
                // and the query runs anyway.
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                Log.e("ListProductsActivity", e.getMessage());
            }

            // Runs getData off the UI thread; it writes the promotions and listaSize fields.
            newData = getData();

            return null;
        }

        @Override
        protected void onPostExecute(final String response) {
            // update fragment with new list of promotions
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();

            // loading is cleared before the pending check, so the procesar call below starts a new
            // task instead of setting the flag again.
            loading = false;
            if(hayprocesoPendiente) {
                procesar();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Fires on every character change, including clearing the field; procesar merges changes
        // that arrive during a load.
        procesar();
    }

    /**
     * If called three times while a load runs, each call only sets hayprocesoPendiente to true
     * again. The finishing task then runs a single follow-up load, which uses the search text
     * current at that moment.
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
        // Ends the busy state that onPreExecute started.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s)
    {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}


    /**
     * Runs on the LoadNextPage background thread. It uses the preference selectedcustomercode,
     * which defaults to "0" when unset, and the searchText captured before the task began. On any
     * exception it returns a new empty list, so the fragment receives nothing new, while
     * promotions and listaSize keep their values from the previous load.
     */
    public List<Promotion> getData()
    {
		String customerId = dataUtil.getString("selectedcustomercode", "0");

		try
        {
            // The filter is the search text read on the UI thread before the load started. It is
            // empty until the menu has been created.
            promotions = promotionDAO.listPromotionsByCustomer(customerId, searchText);

            listaSize = promotions.size(); // get size of full list of promotions
        }
        catch(Exception e)
        {
            e.printStackTrace(); // prints out error message
            return new ArrayList<>();
        }

        return promotions;
    }

	@Override
	protected void onResume() {
		super.onResume();

		try{

			// Registered here and unregistered in onPause, so results sent while the activity is
			// paused are not delivered to this receiver. The action string must match the one
			// checked in onReceive.
			LocalBroadcastManager.getInstance(this).
					registerReceiver(sendMessageReceiver, new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			if (sendMessageReceiver != null) {
				// Unregisters before super.onPause; an exception is only printed, so pausing goes
				// on.
				LocalBroadcastManager.getInstance(context).
						unregisterReceiver(sendMessageReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}
}
