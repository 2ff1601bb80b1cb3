/*
 * Shows a paged list of visit summaries, twenty per page, with first, previous, next and last
 * buttons and a status line. Every page change sets pageSelector and launches a LoadNextPage task.
 * Its background step calls getData, which picks the VisitDAO query from pageSelector, and its UI
 * step redraws the page counter and buttons. The loading flag allows one task at a time: button
 * taps made during a load are dropped, while procesar instead records a pending request and
 * replays it when the running task ends.
 */
package co.allalio.mventasg.ui;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.VisitDAO;

import java.util.List;

public class ListVisitSummaryActivity extends AppCompatActivity implements TextWatcher {

    /**
     * The four LOAD_ values select the VisitDAO query in getData; PAGESIZE is sent to each query
     * as a string and also divides listaSize in getLastPage.
     */
    private static final int LOAD_FIRSTPAGE = 0;
    private static final int LOAD_NEXTPAGE = 1;
    private static final int LOAD_PREVIOUSPAGE = 2;
    private static final int LOAD_LASTPAGE = 3;
    private static final int PAGESIZE = 20;
    /**
     * currentPage, primerId, ultimoId and listaSize are public and, apart from setSize, are not
     * assigned in this class; getData reads primerId and ultimoId as page anchors and passes the
     * activity itself to each VisitDAO call.
     */
    public int currentPage;
    private TextView textViewDisplaying;
    private ProgressBar progressBar;
    private EditText tddv;
    public String primerId;
    public String ultimoId;
    public int listaSize;
    private List<Object> visitas = null;
    private VisitDAO visitDAO = null;
    private Button first, last, prev, next;
    /**
     * loading is set in onPreExecute and cleared in onPostExecute, both on the UI thread;
     * hayprocesoPendiente marks a procesar call made while loading was true.
     */
    private boolean loading = false;
    private int pageSelector = LOAD_FIRSTPAGE;
    private boolean hayprocesoPendiente = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_varios);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) this.findViewById(R.id.displaying);
        first = (Button) this.findViewById(R.id.buttonfirst);
        prev = (Button) this.findViewById(R.id.buttonprev);
        next = (Button) this.findViewById(R.id.buttonnext);
        last = (Button) this.findViewById(R.id.buttonlast);
        visitDAO = new VisitDAO(this.getApplicationContext());

        // The first load runs with pageSelector still at its initial LOAD_FIRSTPAGE.
        new ListVisitSummaryActivity.LoadNextPage().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    public void procesar() {
        if (!loading) {
            // The flag is cleared before the new task starts so the replay in onPostExecute
            // happens once; any number of calls during one load collapse into a single reload from
            // the first page.
            hayprocesoPendiente = false;
            pageSelector = LOAD_FIRSTPAGE;
            new ListVisitSummaryActivity.LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }

    private void updateDisplayingTextView() {
        String displaySt = getString(R.string.displayshort);

        String display = "[" + getCurrentPage() + "/" + getLastPage() + "] " + listaSize + " " + getString(R.string.msg_visits);
        textViewDisplaying.setText(display);
        updateButtons();
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void updateButtons() {
        // With page 1 of 3, first and previous are disabled and next and last enabled; with a
        // single page all four are disabled.
        if (getCurrentPage() > 1) { //First
            first.setEnabled(true);
            prev.setEnabled(true);
        } else {
            first.setEnabled(false);
            prev.setEnabled(false);
        }

        if (getCurrentPage() < getLastPage()) { //Last regular
            next.setEnabled(true);
            last.setEnabled(true);
        } else {
            next.setEnabled(false);
            last.setEnabled(false);
        }
    }

    public int getLastPage() {
        // An empty list still reports one page, so the counter never shows zero pages.
        if (listaSize == 0) {
            return 1;
        }
        // For 45 visits, 45/20 = 2.25 rounds up to 3 pages, while 40 gives exactly 2; float
        // division keeps the remainder so ceil can round it up.
        return (int) Math.ceil((float) listaSize / (float) PAGESIZE);
    }

    private int getCurrentPage() {
        return currentPage;
    }

    public void first(View v) {
        // Taps while a load is running are ignored rather than queued.
        if (!loading) {
            pageSelector = LOAD_FIRSTPAGE;
            new ListVisitSummaryActivity.LoadNextPage().execute();
        }
    }

    public void next(View v) {
        if (!loading) {
            pageSelector = LOAD_NEXTPAGE;
            new ListVisitSummaryActivity.LoadNextPage().execute();
        }
    }

    public void previous(View v) {
        if (!loading) {
            pageSelector = LOAD_PREVIOUSPAGE;
            new ListVisitSummaryActivity.LoadNextPage().execute();
        }
    }

    public void last(View v) {
        if (!loading) {
            pageSelector = LOAD_LASTPAGE;
            new ListVisitSummaryActivity.LoadNextPage().execute();
        }
    }

    public void setSize(int newsize) {
        this.listaSize = newsize;
    }

    public int getSize() {
        return this.listaSize;
    }

    public List<Object> getData() {
        // The search field is never bound in this screen, so an empty filter is used then
        String filter = tddv != null ? tddv.getText().toString() : "";
        // This runs on the background thread and reads whatever pageSelector holds at that moment,
        // so it must be set before the task is started.
        switch (pageSelector) {
            case LOAD_FIRSTPAGE:
                visitas = visitDAO.firstPage(String.valueOf(PAGESIZE), filter, this);
                break;
            case LOAD_NEXTPAGE:
                visitas = visitDAO.NextPage(ultimoId, String.valueOf(PAGESIZE), filter, this);
                break;
            case LOAD_PREVIOUSPAGE:
                visitas = visitDAO.previosPage(primerId, String.valueOf(PAGESIZE), filter, this);
                break;
            case LOAD_LASTPAGE:
                visitas = visitDAO.lastPage(String.valueOf(PAGESIZE), filter, this);
                break;
        }

        return visitas;
    }

    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<Object> newData = null;

        /**
         * Runs on the UI thread before the background work, so loading is already true when
         * getData is reached.
         */
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args0) {
            try {
                // A fixed one-second pause precedes every query; an interrupt is only logged and
                // the query still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("LRVActivity", "paginButtons - " + e.getMessage());
            }

            newData = getData();

            return null;
        }  //End

        /**
         * loading is cleared only after the display is refreshed, and the pending check comes
         * after it so procesar sees loading as false and starts a new task.
         */
        protected void onPostExecute(String result) {
            updateDisplayingTextView();
            loading = false;

            if (hayprocesoPendiente) {
                procesar();
            }
        }  //End

    }  //End  Class
}
