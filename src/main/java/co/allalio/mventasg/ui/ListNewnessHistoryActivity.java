/*
 * Loads every newness-history record from NewnessHistoryDAO into a retained list fragment and
 * shows a tapped record's description and date in a modal dialog. onCreate sets up the toolbar,
 * the fragment listener and a reusable untitled dialog, then starts a LoadNextPage task. onRestart
 * and onTextChanged go through procesar, which starts a new load or, while one is running, queues
 * a single follow-up. The loading and hayprocesoPendiente flags are shared between procesar and
 * the task, and onPostExecute clears loading before running any queued reload.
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
import co.allalio.mventasg.data.NewnessHistory;
import co.allalio.mventasg.database.NewnessHistoryDAO;
import co.allalio.mventasg.fragments.NewnessHistoryFragment;
import co.allalio.mventasg.fragments.NewnessHistoryFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class ListNewnessHistoryActivity extends AppCompatActivity implements TextWatcher {


    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private DataUtil dataUtil;
    private NewnessHistoryFragmentListener fragmentListener;

    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    public int listaSize;
    private Context context;
    private EditText tddv;
    private List<NewnessHistory> newnessHistories;
    private NewnessHistoryDAO newnessHistoryDAO;
    private String newnessSelected;


    /**
     * Stores the record's description as the dialog body, then opens the dialog with the record's
     * date as its title. Any exception from the getters or the dialog shows a toast instead.
     */
    public void fragmentClick(NewnessHistory newnessHistory) {
        try {
            newnessSelected = String.valueOf(newnessHistory.getDescription());
            showNewnessDetail(String.valueOf(newnessHistory.getDate()));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created once in onCreate and reused for every detail view, so showNewnessDetail must not run
     * before onCreate has finished.
     */
    Dialog dialog;


    /**
     * Re-sets the one-button layout on each call, so every opening shows fresh views. The body
     * comes from newnessSelected, which fragmentClick must set first. The OK button is the only
     * way to close the dialog, because it is not cancelable.
     */
    private void showNewnessDetail(String date) {

        dialog.setContentView(R.layout.dialog_customized_one_button);
        ImageView keyImg = dialog.findViewById(R.id.icAlert);
        keyImg.setImageResource(R.drawable.ic_important);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(" " + date);

        TextView txtinfo = dialog.findViewById(R.id.txtinfo);
        txtinfo.setText(newnessSelected);

        Button btn1 = dialog.findViewById(R.id.btn1);
        btn1.setText(context.getString(R.string.confirm_ok));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newness_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        context = getApplicationContext();

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // Replaces the application context set above with the activity itself, which the getString
        // calls and the dialog button text below use.
        context = this;

        dataUtil = new DataUtil(this);
        newnessHistoryDAO = new NewnessHistoryDAO(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) findViewById(R.id.displaying);

        // The layout's fragment is kept across configuration changes by setRetainInstance and
        // receives loaded data only through its listener interface.
        NewnessHistoryFragment fragmentListView = (NewnessHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentListView.setRetainInstance(true);
        fragmentListener = fragmentListView;

        //Cartel emergente de texto plano
        dialog = new Dialog(ListNewnessHistoryActivity.this, R.style.BackgroundOff);
        // The no-title feature is requested before any content is set; the content is only set
        // later, in showNewnessDetail.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);


        try {

            TextView tv1 = findViewById(R.id.tv_title);
            TextView tv2 = findViewById(R.id.tv_title2);

            tv1.setText(context.getString(R.string.title_activity_newness_summary));
            tv2.setText(context.getString(R.string.msg_select_newness));


        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception 145", Toast.LENGTH_LONG).show();
            // Returning here skips the initial load, leaving the list empty until onRestart
            // triggers procesar.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception 149", Toast.LENGTH_LONG).show();
            return;
        }

        new LoadNextPage().execute();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the activity comes back from being stopped, so changes made elsewhere
        // meanwhile are shown.
        procesar();
    }


    @Override
    public void onTextChanged(CharSequence cs, int a, int b, int c) {
        procesar();
    }

    /**
     * Coalesces reload requests: any number of calls made during one load set the same flag, and
     * onPostExecute then starts exactly one more load.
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
        TextView tv = (TextView) findViewById(R.id.tv_title);

        // Appends the loaded count to the title; for 12 records it reads the summary title, then "
        // : 12".
        String msj = context.getString(R.string.title_activity_newness_summary) + " : " + listaSize;

        tv.setText(msj);

        progressBar.setVisibility(View.INVISIBLE);
    }


    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<NewnessHistory> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... ignored) {
            try {
                // Waits one second before querying; if interrupted, it logs the error and still
                // queries.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }


            // Runs on the background thread and also writes the activity fields newnessHistories
            // and listaSize, which onPostExecute reads afterward.
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            // Back on the UI thread, hands the whole result to the fragment, updates the count,
            // clears loading and runs any reload queued during this load.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) procesar();

        }
    }


    /**
     * Reads all records with listAll and records their count in listaSize for the title text.
     */
    public List<NewnessHistory> getData() {

        newnessHistories = newnessHistoryDAO.listAll();
        this.listaSize = newnessHistories.size();

        return newnessHistories;
    }

}
