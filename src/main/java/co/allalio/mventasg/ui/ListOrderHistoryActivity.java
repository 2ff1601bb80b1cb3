/*
 * Shows the order history list with a search box, a cart badge and bottom navigation. Each load
 * runs through the LoadNextPage task, which waits about a second off the UI thread. Back on the UI
 * thread, it hands the fragment an empty pending list and the DAO's orders filtered by the current
 * search text. Search edits and restarts go through procesar, which starts a load or, while one
 * runs, flags a single follow-up run. Tapping an order saves its id in preferences and opens the
 * detail screen.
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderHistory;
import co.allalio.mventasg.database.OrderHistoryDAO;
import co.allalio.mventasg.fragments.OrderHistoryFragment;
import co.allalio.mventasg.fragments.OrderHistoryFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher so the search field inside the toolbar SearchView can drive reloads; only
 * onTextChanged does any work.
 */
public class ListOrderHistoryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {

    /**
     * Row count of the most recent getData result, overwritten on each load.
     */
    public int listaSize;
    private ProgressBar progressBar;
    private EditText tddv;
    /**
     * loading is true from onPreExecute until the end of onPostExecute, and hayprocesoPendiente
     * records that procesar was called meanwhile, so many keystrokes during one load collapse into
     * one extra reload.
     */
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    private String codigoPedidoSeleccionado;
    private String codigoClienteSeleccionado;

    private Context context;

    private OrderHistoryFragmentListener fragmentListener;

    private OrderHistoryDAO orderHistoryDAO = null;

    private List<OrderHistory> pedidos;

    private DataUtil dataUtil = null;
    private String selectedOrderCode = "0";

    private View btn_wait_orders;
    private View btn_send_orders;

    private Boolean historyDetailVisibility;

    private TextView textViewNumberItems;

    @Override
    public int getContentViewId() {
        return  R.layout.activity_list_order_history; //content layout handed to the base activity
    }

    @Override
    public int getNavigationMenuItemId() { return R.id.navigation_history; }//get the menu id we want to mark active

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = getApplicationContext();

        // Show the Up button in the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Histórico de pedidos");

        my_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The back arrow does not pop the back stack: it starts the products list and finishes
        // this screen.
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ListProductsActivity.class));
                finish();
            }
        });

        OrderHistoryFragment fragment = (OrderHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);//get the fragment in the activity
        //required to make this work when orientation changes
        fragment.setRetainInstance(true);
        // The fragment itself receives the lists from each load, so the layout must hold an
        // OrderHistoryFragment under fragmentList or the cast above fails.
        fragmentListener = fragment;

        // Replaces the application context set above with the activity itself, which
        // verDetallePedido then uses to start the detail screen.
        context = this;

        dataUtil = new DataUtil(this);
        orderHistoryDAO = new OrderHistoryDAO(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // If reading the saved order code or querying the order total throws, a toast shows and
        // onCreate returns before the first load is started and before selectedOrderCodeBase is
        // set.
        try {
            selectedOrderCode = dataUtil.getString("selectedordercode", "0");

            orderHistoryDAO.getOrdersTotal();

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception 145", Toast.LENGTH_LONG).show();
            return;
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception 149", Toast.LENGTH_LONG).show();
            return;
        }

        // Load first page
        new LoadNextPage().execute();

        // selectedOrderCodeBase is not declared here, so it is a field inherited from the base
        // activity.
        selectedOrderCodeBase = selectedOrderCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads the saved order code on each return to the foreground; invalidateOptionsMenu
        // makes the menu rebuild, which recomputes the cart badge.
        selectedOrderCode = dataUtil.getString("selectedordercode", "0");
        invalidateOptionsMenu();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list whenever the activity comes back from the stopped state.
        procesar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_toolbar_orders, menu);

        MenuItem sItem = menu.findItem(R.id.action_search);
        sItem.setVisible(true);
        SearchView s = (SearchView) MenuItemCompat.getActionView(sItem);

        // getData reads this field, so a load's onPostExecute relies on the menu having been
        // created first; each menu rebuild attaches this activity as watcher of the new field.
        tddv = (EditText) s
                .findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);

        final MenuItem shoppingCartMenuItem = menu.findItem(R.id.action_shopping_cart);
        FrameLayout shoppingCartMenuRef = (FrameLayout) shoppingCartMenuItem.getActionView();

        ImageView shoppingCartImageView = shoppingCartMenuRef.findViewById(R.id.view_icon_toolbar_imageview);
        shoppingCartImageView.setImageResource(R.drawable.ic_shopping_cart_64x64);

        redCircle = (FrameLayout) shoppingCartMenuRef.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = (TextView) shoppingCartMenuRef.findViewById(R.id.view_alert_count_textview);
        shoppingCardCount = updateShoppingCount();
        // Counts 1 to 98 show the number, 0 hides the red circle, and 99 or more keep the circle
        // visible with empty text; for example 5 shows "5" and 150 shows an empty circle.
        if (textViewNumberItems != null && redCircle != null) {
            if (shoppingCardCount > 0 && shoppingCardCount < 99) {
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            } else {
                textViewNumberItems.setText("");
            }
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }

        // Taps on a custom action view are not routed through the menu by themselves, so they are
        // forwarded to onOptionsItemSelected by hand.
        shoppingCartMenuRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(shoppingCartMenuItem);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the cart screen and still passes the item on to the base class.
        if(R.id.action_shopping_cart == item.getItemId()) {
            Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    public void fragmentClick(OrderHistory pedido) {

        try{
            // The id is saved under SELECTED_ORDER_CODE_HISTORY before the detail screen is
            // launched; any failure shows a toast and nothing is opened.
            codigoPedidoSeleccionado = String.valueOf(pedido.getId());

            dataUtil.putSaveString("SELECTED_ORDER_CODE_HISTORY", codigoPedidoSeleccionado);
            verDetallePedido();

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }

    }

    private void verDetallePedido(){
        Intent intent = new Intent(context, ListOrderDetailsHistoryActivity.class);
        context.startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int coun) {
        // Every change in the search text requests a reload, throttled by the loading flag.
        procesar();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Starts a load now or marks one as pending; onPostExecute calls back here when the mark is
     * set, so at most one extra load follows the running one.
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

    /**
     * Runs on the UI thread, since it is called from onPostExecute, and passes the raw search
     * text, possibly empty, to the DAO.
     */
    public List<OrderHistory> getData() {//Load data into datasource

        pedidos =  orderHistoryDAO.listAll(tddv.getText().toString());
        listaSize = pedidos.size();

        return pedidos;
    }

    /**
     * A loading task that reloads the order history list.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        /**
         * The pending list is never filled here; it is passed to the fragment empty on every load.
         */
        private List<OrderHistory> pendingList = new ArrayList<OrderHistory>();
        private List<OrderHistory> deliveredList = new ArrayList<OrderHistory>();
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
            //doInBackground runs in the background thread
            try {
                // Pause 1 second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            // The background step only waits; all data reading happens afterwards in
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //onPostExecute runs in the UI thread

            fragmentListener.addPendingList(pendingList);//Add to data source

            deliveredList = getData();

            fragmentListener.addDeliveredList(deliveredList);//Add to data source

            updateDisplayingTextView();

            // Cleared before the pending check so that the procesar call below starts a new task
            // instead of setting the flag again.
            loading = false;

            if (hayprocesoPendiente == true) {
                procesar();
            }
        }
    }
}
