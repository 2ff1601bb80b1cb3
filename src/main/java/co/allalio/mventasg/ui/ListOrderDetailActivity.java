/*
 * Lists the detail lines of one order, taken from the code stored under "selectedordercode" in
 * DataUtil, and filters them with the action-bar SearchView text. onCreate reads the order code,
 * sets the titles and starts the first LoadNextPage unless the code is "0". onCreateOptionsMenu
 * registers this activity as the search field's TextWatcher, so each edit calls procesar. That
 * method starts a load or queues one follow-up while loading. Each load snapshots the search text
 * on the UI thread, queries the DAO in the background and passes the rows to the retained
 * fragment. Tapping a row saves its reference under "selectedarticlecode" and opens
 * ModifyArticleActivity.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.fragments.OrderDetailFragment;
import co.allalio.mventasg.fragments.OrderDetailFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class ListOrderDetailActivity extends AppCompatActivity implements TextWatcher {

    private final static int PAGESIZE = 100;
    private String codigoArticuloSeleccionado;
    private String codigoPedidoSeleccionado;
    private ProgressBar progressBar;
    private DataUtil dataUtil;
    private OrderDetailFragmentListener fragmentListener;
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    public int listaSize;
    private Context context;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private List<OrderDetail> orderDetails;
    private OrderDetailDAO orderDetailDAO;


    /**
     * Writes the row's cod_ref under "selectedarticlecode" before opening the article screen. Any
     * exception shows a toast, and nothing is opened.
     */
    public void fragmentClick(OrderDetail orderDetail) {
        try {

            codigoArticuloSeleccionado = orderDetail.getCod_ref();
            dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
            verInfoArticulo();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts through this.context, which after onCreate is the activity itself, so no new-task
     * flag is needed. overridePendingTransition is called right after startActivity so the slide
     * animations apply to this transition.
     */
    private void verInfoArticulo() {
        Intent intent = new Intent(this.context, ModifyArticleActivity.class);
        this.context.startActivity(intent);

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_detalle_pedido);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this.getApplicationContext();

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        OrderDetailFragment fragmentListView = (OrderDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentListView.setRetainInstance(true);
        fragmentListener = fragmentListView;

        context = this;

        dataUtil = new DataUtil(this);
        orderDetailDAO = new OrderDetailDAO(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        try {

            // Falls back to "0" when no order code is stored; that value is rejected below.
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");

            TextView tv1 = findViewById(R.id.tv_title);
            TextView tv2 = findViewById(R.id.tv_title2);

            tv1.setText(context.getString(R.string.msg_order_id, codigoPedidoSeleccionado));
            tv2.setText(context.getString(R.string.msg_select_article));

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        // With no usable order code, the initial load is skipped. onRestart and search edits still
        // call procesar later and query with "0".
        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }


        new LoadNextPage().execute();


    }


    @Override
    protected void onRestart() {
        super.onRestart();
        procesar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_detalle_pedido, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Takes the SearchView's inner EditText through the appcompat id so text changes reach
        // onTextChanged. tddv stays null until the menu is created.
        tddv = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }

    public void onTextChanged(CharSequence cs, int a, int b, int c) {


        // Each keystroke requests a reload; procesar folds fast typing into at most one extra load
        // after the current one.
        procesar();
    }

    /**
     * Starts a load when idle; otherwise it only sets the pending flag, which onPostExecute turns
     * into exactly one more load.
     */
    public void procesar() {
        if (this.loading) {
            this.hayprocesoPendiente = true;
        } else {
            this.hayprocesoPendiente = false;
            new LoadNextPage().execute();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }


    private void updateDisplayingTextView() {
        // Only hides the progress bar; this screen's titles are not updated with the count.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<OrderDetail> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // Snapshots the query on the UI thread so getData never touches the view. The load
            // started from onCreate runs this before the menu exists, so it searches with "".
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... ignored) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }


            // The query runs on the background thread and writes orderDetails and listaSize there.
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String value) {


            // On the UI thread, delivers the rows, hides the progress bar, clears loading and runs
            // any reload queued meanwhile.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) procesar();

        }
    }


    public List<OrderDetail> getData() {

        String search = searchText;
        // Filters by the search-text snapshot within the selected order; listaSize records how
        // many rows matched.
        orderDetails = orderDetailDAO.listByReferenceAndOrderNoPA(search, codigoPedidoSeleccionado, true);
        this.listaSize = orderDetails.size();
        return orderDetails;
    }
}
