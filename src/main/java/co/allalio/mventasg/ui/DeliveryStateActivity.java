/*
 * Shows the distribution loads reported in the local database, together with a count of them.
 * onCreate wires the retained list fragment in as the LoadFragmentListener and starts a
 * LoadNextPage task. That task waits about a second off the main thread and reads loads through
 * LoadDAO via getData. It then hands them to the fragment and refreshes the count label. The
 * loading and hayprocesoPendiente flags let procesar run one task at a time and replay a single
 * extra load when a request arrives mid-load.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.fragments.DeliveryStateFragment;
import co.allalio.mventasg.fragments.LoadFragmentListener;

import java.util.List;

public class DeliveryStateActivity extends AppCompatActivity implements TextWatcher{

    private LoadFragmentListener fragmentListener;

    private List<Load> pedidos;
    private Context context;
    public int listaSize;

    private LoadDAO pedidoDAO;
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private EditText tddv;

    public String ultimoId;
    public String primerId;

    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    public int currentPage;

    Dialog dialogC = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_state);


        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        DeliveryStateFragment fragment = (DeliveryStateFragment) getSupportFragmentManager().
                findFragmentById(R.id.fragmentList);
        // Retaining the fragment keeps its instance, and the list it holds, across configuration
        // changes while the activity itself is rebuilt.
        fragment.setRetainInstance(true);
        // Every loaded page reaches the fragment through this reference in onPostExecute, so the
        // cast above must succeed: the layout must host a DeliveryStateFragment under
        // fragmentList.
        fragmentListener=fragment;

        context = this;

        // PEDIDO DAO -----------------------------------
        pedidoDAO = new LoadDAO(this);
        // ----------------------------------------------

        dialogC = new Dialog(this,R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        textViewDisplaying = (TextView) findViewById(R.id.tv_title2);

        new LoadNextPage().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change goes through procesar, so changes made while a load runs only queue a
        // single reload.
        procesar();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * Starts a load when idle, otherwise marks one as pending. Several calls during one load
     * collapse into one follow-up: three changes while loading set the flag three times, and
     * onPostExecute starts just one new task.
     */
    public void procesar() {

        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        }
        else {
            hayprocesoPendiente = true;
        }

    }

    // EVENT CALLED ON FRAGMENT ELEMENT SELECT OR CLICK
    public void fragmentClick(Load load) {

    }

    /** LOAD NEXT DATA PAGE ASYNC TASK */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        /**
         * Filled on the background thread and read on the main thread in onPostExecute, which
         * AsyncTask runs after doInBackground returns.
         */
        private List<Load> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Set on the main thread before the background work starts, so procesar treats the
            // task as busy from this point on.
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("DeliveryStateActivity", e.getMessage());
            }
            // getData also updates listaSize, which updateDisplayingTextView reads right after on
            // the main thread.
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String param) {
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            // Cleared before the pending check so that the procesar call below starts a new task
            // instead of queuing again.
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }


    }

    private void updateDisplayingTextView() {
        // listaSize is set by getData (or setSize). It is not taken from newData here.
        String textToSet = listaSize + " " + context.getString(R.string.msg_bill);
        textViewDisplaying.setText(textToSet);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setSize(int n) {
        // The value set here is what the next label refresh shows, until a later getData call
        // replaces it with the real list size.
        listaSize = n;
    }

    public int getSize() {
        return listaSize;
    }

    public List<Load> getData(){
        // The count shown in the label comes from this result, not from the fragment's list.
        pedidos = pedidoDAO.getDistributionLoadsReported();
        listaSize = pedidos.size();
        return pedidos;
    }
}
