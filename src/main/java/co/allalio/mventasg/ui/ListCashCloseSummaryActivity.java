/*
 * Shows the confirmed cash closes from CashCloseDao, filtered by the text typed in the toolbar
 * SearchView, in a retained list fragment. Each load runs in a LoadNextPage AsyncTask.
 * onPreExecute reads the search text on the UI thread and sets loading. doInBackground waits one
 * second and then queries. onPostExecute passes the rows to the fragment and replays any request
 * that came in meanwhile. procesar is the single entry point for reloads: it is called on restart,
 * on each keystroke, and for each order-send broadcast received between onResume and onPause.
 */
package co.allalio.mventasg.ui;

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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CashCloseData;
import co.allalio.mventasg.database.CashCloseDao;
import co.allalio.mventasg.fragments.CashCloseSummaryFragmentListener;
import co.allalio.mventasg.fragments.ListCashCloseSummaryFragment;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

public class ListCashCloseSummaryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {

    /**
     * Holds the application context at first, then the activity itself once onCreate reaches its
     * later assignment.
     */
    private Context context;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private String codigoPedidoSeleccionado;
    private CashCloseSummaryFragmentListener fragmentListener;
    private CashCloseDao cashCloseDao;
    private DataUtil dataUtil;
    private List<CashCloseData> cashCloseSummary;
    /**
     * Row count of the last successful query; getData leaves it unchanged when the query throws.
     */
    public int listaSize;
    /**
     * Stays true from onPreExecute until onPostExecute, so procesar can tell a load is running and
     * defer instead of starting a second one.
     */
    private boolean loading = false;
    /**
     * Set when procesar is called during a load; onPostExecute checks it and runs exactly one
     * follow-up load however many requests arrived.
     */
    private boolean hayprocesoPendiente = false;
    private String userCode= "0";
    private TextView textViewDisplaying;
    private ProgressBar progressBar;


    @Override
    public int getContentViewId() {
        return R.layout.activity_lista_resumen_cierres;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Called by the list fragment with the tapped row. Any exception, for example from a null row,
     * is caught and reported in a toast instead of crashing the activity.
     */
    public void fragmentClick(CashCloseData line) {
        try {
            codigoPedidoSeleccionado = String.valueOf(line.getId());
            verDetalleCierre();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        // Locks the screen to portrait and keeps it on while this list is visible.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Cierres realizados");
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Replaces the application context stored above, so the sync call and the receiver
        // unregistration use the activity.
        context = this;
        dataUtil = new DataUtil(this);
        cashCloseDao =new CashCloseDao(this);

        // The fragment comes from the layout and is cast directly. Retaining it keeps it across
        // configuration changes, and it is the listener that receives each loaded list.
        ListCashCloseSummaryFragment fragment = (ListCashCloseSummaryFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        progressBar = findViewById(R.id.progressBar1);
        textViewDisplaying = findViewById(R.id.displaying);

        userCode = dataUtil.getString("cod","0");

        // The options menu has not been created yet, so tddv is still null and onPreExecute falls
        // back to an empty search string for this first load.
        new LoadNextPage().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, navigation goes explicitly to DevolutionsTypeActivity
        // and this activity is finished.
        Intent regresar = new Intent(getApplicationContext(), DevolutionsTypeActivity.class);
        startActivity(regresar);
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, so closes changed while the activity was stopped
        // appear in the list.
        procesar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_customer_list, menu);


        final MenuItem alertMenuNotification = menu.findItem(R.id.action_notifications);
        FrameLayout rootNotification = (FrameLayout) alertMenuNotification.getActionView();
        ImageView imgNotification = rootNotification.findViewById(R.id.view_icon_toolbar_imageview);
        imgNotification.setImageResource(R.drawable.ic_notification);

        final MenuItem alertMenuUser = menu.findItem(R.id.action_user);
        FrameLayout rootUser = (FrameLayout) alertMenuUser.getActionView();
        ImageView imgUser = rootUser.findViewById(R.id.view_icon_toolbar_imageview);
        imgUser.setImageResource(R.drawable.ic_user);

        // The notification and user items use custom action views, which consume taps, so each
        // click is forwarded to onOptionsItemSelected with the matching item.
        rootNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuNotification);
            }
        });

        rootUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuUser);
            }
        });

        // Filtrar la lista con el texto del search
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Listens on the SearchView's inner EditText, so every text change calls onTextChanged and
        // from there procesar.
        tddv = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The printer item is reported as not handled, without reaching the superclass.
        if (R.id.action_printer == item.getItemId()) {
            return false;
        }

        if (R.id.action_syncronize == item.getItemId()) {
            MvUtil mvUtil = new MvUtil(this);
            boolean isInternetAvailable = mvUtil.isInternetAvailable();

            if (isInternetAvailable) {
                // With a connection, the activity restarts itself from its own intent and then
                // starts a full synchronization; without one, only a toast appears at the top.
                finish();
                startActivity(getIntent());
                MvUtil.synchronizeAll(context);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "No hay internet", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        }

        if (R.id.action_user == item.getItemId()) {
            Toast.makeText(this, "Usuario", Toast.LENGTH_LONG).show();
        }
        if (R.id.action_notifications == item.getItemId()) {
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fast typing produces many calls here; procesar turns those made during a load into a
        // single follow-up load.
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * Example: with a load running, three keystrokes each set hayprocesoPendiente to true. When
     * the load finishes, one new load runs with the text as it is at that moment.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }


    /**
     * Only hides the progress bar that onPreExecute made visible.
     */
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Get the confirmed cash closes matching the search text
     * @return The list of cash closes, or an empty list on error
     */
    public List<CashCloseData> getData() {
        // Runs on the background thread. If the DAO throws, or returns null so that size() fails,
        // an empty list is returned, so callers never get null.
        try {
            cashCloseSummary = cashCloseDao.listAllConfirmed(searchText);
            listaSize = cashCloseSummary.size();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return cashCloseSummary;
    }


    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<CashCloseData> newData = null;

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // The EditText is read here on the UI thread; doInBackground then uses only the copied
            // searchText field.
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Fixed one-second delay before each query; an interrupt is only logged and the
                // query still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }

            newData = getData();
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // newData is always a list, possibly empty, because getData never returns null.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            // loading is cleared before the pending check, so procesar starts a new task instead
            // of setting the pending flag again.
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    private void verDetalleCierre() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The receiver is registered only while the activity is in the foreground and is
            // removed again in onPause.
            LocalBroadcastManager.getInstance(this).registerReceiver((sendMessageReceiver),
                    new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
            try {
                if (sendMessageReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(sendMessageReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        super.onPause();
    }

    private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    if ("co.movilentas.mventasg.ORDER_SEND_RESULT".equals(intent.getAction())) {
                        // Every matching broadcast reloads the list, whatever its status. execute
                        // runs onPreExecute at once, so the progress bar appears and is then
                        // hidden by the cases below.
                        procesar();
                        // A missing status reads as 100 and goes to the default branch. Status 0
                        // hides the progress bar and shows the message extra; status 1 only hides
                        // it.
                        int status = intent.getIntExtra("status", 100);
                        switch (status) {
                            case 0: {
                                progressBar.setVisibility(View.INVISIBLE);

                                Toast.makeText(context,
                                        intent.getStringExtra("message"),
                                        Toast.LENGTH_LONG).show();

                                break;
                            }
                            case 1: {
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while handling the broadcast is reported with a toast and a stack
                // trace, not thrown.
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    };
}
