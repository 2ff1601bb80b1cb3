/*
 * Shows the return lines of the selected order in a list fragment, filtered by the text in the
 * toolbar search box. onCreate reads the selected order code from DataUtil, links the fragment and
 * starts the first LoadNextPage. After that, each change of the search text and each restart calls
 * procesar. procesar lets only one load run at a time and queues at most one more. Each load shows
 * the progress bar, reads the search text on the main thread, waits a second and queries
 * OrderDetailDevolutionDAO on a worker thread, then hands the rows to the fragment. Tapping a row
 * stores its reference, and going back opens ListOrderDevolutionSummaryActivity.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.fragments.OrderDetailDevolutionFragmentListener;
import co.allalio.mventasg.fragments.OrderDetailDevolutionSummaryFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class ListOrderDetailDevolutionSummaryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {
    /**
     * Order code read in onCreate, with "0" meaning none was stored; every query in getData
     * filters by it.
     */
    private String codigoPedidoSeleccionado;
    private String codigoArticuloSeleccionado;
    private Context context;
    public  int currentPage;
    private ProgressBar progressBar;
    /**
     * Row count of the latest query, written on the worker thread by getData.
     */
    public int listaSize;
    private DataUtil dataUtil;
    /**
     * True from onPreExecute to onPostExecute of a load. Those callbacks and the text callbacks
     * that call procesar all run on the main thread, so no lock guards it.
     */
    private boolean loading = false;
    /**
     * Set when a reload is asked for during a running load; onPostExecute then starts one more, so
     * any number of requests during one load collapse into a single reload.
     */
    private boolean hayprocesoPendiente = false;
    private OrderDetailDevolutionFragmentListener fragmentListener;
     private OrderDetailDevolutionDAO orderDetailDevolutionDAO;
    private List<OrderDetailDevolution> orderDetails;
    /**
     * Text field of the toolbar SearchView; it stays null until onCreateOptionsMenu runs, which
     * onPreExecute checks.
     */
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    /**
     * Called for a tapped row; it stores the row's reference in DataUtil under
     * "selectedarticlecode", and any exception while reading or saving it only shows a toast.
     */
    public void fragmentClick(OrderDetailDevolution orderDetailDevolution) {
        try {
            codigoArticuloSeleccionado = orderDetailDevolution.getCod_ref();
            dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Opens ConsultArticleActivity with a slide animation, starting it from the context field,
     * which onCreate sets to this activity.
     */
    private void verInfoArticulo() {
        final Intent intent = new Intent(context, ConsultArticleActivity.class);
        context.startActivity(intent);
         overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    @Override

    public int getContentViewId() {
        return R.layout.activity_list_order_detail_devolution_sumary;

    }
    @Override

    public int getNavigationMenuItemId() {

        return R.id.navigation_tools;

    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_order_detail));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        // The list fragment is declared in the layout; the activity reaches it only through
        // OrderDetailDevolutionFragmentListener, and setRetainInstance keeps the same instance
        // across configuration changes.
        OrderDetailDevolutionSummaryFragment fragmenterList = (OrderDetailDevolutionSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmenterList.setRetainInstance(true);
        this.fragmentListener = fragmenterList;
        // From here on, context refers to the activity rather than the application.
        context = this;
        dataUtil = new DataUtil(this);
        orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
         try {
            // A missing order code falls back to "0", which is checked below; a ClassCastException
            // from any of these reads shows a toast and ends setup before any load.
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
            final String nombreClienteSeleccionado = dataUtil.getString("selectedcustomername", "0");
            final String SELECTED_CUSTOMER_ADDRESS_NAME = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS_NAME", "");
            final  String SELECTED_CUSTOMER_ZONE_NAME = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "");
            final  String SELECTED_CUSTOMER_PHONE = dataUtil.getString("SELECTED_CUSTOMER_PHONE", "");
        } catch (final ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        // A "0" code means no order was stored, so setup stops after the toast without starting
        // the first load.
        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {

            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        // getData uses the search text read before each load, empty until the menu exists.
        new LoadNextPage().execute();
    }

    @Override
   public void onBackPressed() {

        // super.onBackPressed finishes this activity; the returns list is then started as a new
        // screen, and finish is called again.
        super.onBackPressed();
        Intent intent =  new Intent(getApplicationContext(), ListOrderDevolutionSummaryActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads with the current search text, through procesar so it
        // does not overlap a running load.
        procesar();

    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);

        final MenuItem myActionMenuItem1 = menu.findItem(R.id.action_notifications);
        // An item with its own action layout does not pass clicks to onOptionsItemSelected, so the
        // clicks on both layouts are forwarded by hand below.
        FrameLayout count = (FrameLayout) myActionMenuItem1.getActionView();
        ImageView actionViewG = (ImageView) count.findViewById(R.id.view_icon_toolbar_imageview);
        actionViewG.setImageResource(R.drawable.ic_notification);

        final MenuItem myActionMenuItem2 = menu.findItem(R.id.action_user);
        FrameLayout count2 = (FrameLayout) myActionMenuItem2.getActionView();
        ImageView actionViewG2 = (ImageView) count2.findViewById(R.id.view_icon_toolbar_imageview);
        actionViewG2.setImageResource(R.drawable.ic_user);

        count.setOnClickListener(new View.OnClickListener() {

            @Override
           public void onClick(final View v) {

                onOptionsItemSelected(myActionMenuItem1);

            }
        });


        count2.setOnClickListener(new View.OnClickListener() {

            @Override
           public void onClick(final View v) {

                onOptionsItemSelected(myActionMenuItem2);

            }
        });





        final SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // With this activity as its TextWatcher, every edit in the search field reaches
        // onTextChanged and so procesar.
        tddv = (EditText) search.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (R.id.action_user == item.getItemId()) {
            Toast.makeText(this, "Usuario", Toast.LENGTH_LONG).show();
            final View menuItemView = findViewById(R.id.action_user);
        }
        if (R.id.action_notifications == item.getItemId()) {
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A single load of the list; a fresh instance runs each time because an AsyncTask executes
     * only once, and the rows travel from doInBackground to onPostExecute in newData rather than
     * as the return value.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
         private List<OrderDetailDevolution> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // Read here because onPreExecute runs on the main thread, while getData runs on the
            // worker thread and must not touch the view.
            searchText = tddv != null ? tddv.getText().toString() : "";
             super.onPreExecute();
        }

         @Override
        protected String doInBackground(final String... urls) {
            try {
                // Each load waits one second before querying; edits made during that time set the
                // pending flag and lead to just one further load.
                Thread.sleep(1000);
              } catch (final InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
             }

            newData = getData();

             return null;
         }

         @Override
         protected void onPostExecute(final String s) {
            // Runs on the main thread, so the fragment may be updated here. loading is cleared
            // before the pending check, otherwise procesar would only set the flag again.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
         }
     }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
   public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }
    @Override
   public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Every edit, including clearing the box, asks for a reload; the new text is read when
        // that load starts.
        procesar();

    }
    // Reloads the list, or queues one more reload if a load is already running.
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Runs on the worker thread: it queries the selected order's rows that match searchText, keeps
     * them in orderDetails and records their count.
     */
    public List<OrderDetailDevolution> getData() {
        orderDetails = orderDetailDevolutionDAO.listByReferenceAndOrderNoPA(searchText, codigoPedidoSeleccionado);
        listaSize = orderDetails.size();


        return orderDetails;
    }



}
