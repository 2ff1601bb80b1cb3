/*
 * Lists the confirmed competition analyses inside a bottom-navigation screen, filtered by the
 * toolbar search text, and opens a detail screen for a tapped entry. LoadNextPage does the
 * loading: it copies the search text on the UI thread, queries CompetitionAnalysisDAO after a
 * one-second pause, then fills the retained list fragment and shows or hides the no-information
 * label. Typing, onRestart and the order-result broadcast all reload through procesar, which the
 * loading and hayprocesoPendiente flags keep to one running task plus at most one queued. onResume
 * refreshes the unread-message count and registers the broadcast receiver, and onPause unregisters
 * it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.fragments.CompetitionFragmentListener;
import co.allalio.mventasg.fragments.CompetitionSummaryFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ListCompetitionSummaryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {
    private Context context;
    private DataUtil dataUtil;
    private OrderDetailDAO orderDetailDAO;
    private NewnessReport newnessReport;
    private NewnessReportDAO newnessReportDAO;
    private CompetitionAnalysis cAnalysis;
    private CompetitionAnalysisDAO competitionAnalysisDAO;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private List<NewnessReport> novedadesEnvio;
    /**
     * Id of the last tapped analysis, as text. fragmentClick sets it and showNewnessDescription
     * reads it. It is null until the first tap.
     */
    private String codigoNovedadSeleccionada;
    /**
     * The retained list fragment, reached through its listener interface. LoadNextPage passes each
     * result to it.
     */
    private CompetitionFragmentListener fragmentListener;
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    /**
     * Set from onPreExecute until onPostExecute. procesar checks it so that only one LoadNextPage
     * runs at a time.
     */
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    /**
     * Size of the last successful query. It keeps its old value when the query throws.
     */
    public int listaSize;
    private String userCode = "0";
    private TextView tv2;
    private List<CompetitionAnalysis> competitionAnalysis;
    private String printerMessage = "";
    private boolean printerState;
    private int printerChecK;
    @Override
    public int getContentViewId() {
        return R.layout.activity_list_competition_sumary;
    }
    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }
    /**
     * Keeps the id in the field and also stores it in DataUtil under "SELECTED_NEWNESS_CODE", then
     * starts ListCompetitionDetailActivity. Example: an analysis with id 42 is stored as "42". Any
     * exception, such as a null argument, ends with a toast instead of navigating.
     */
    public void fragmentClick(CompetitionAnalysis competitionAnalysis) {
        try {
            codigoNovedadSeleccionada = String.valueOf(competitionAnalysis.getId());
            dataUtil.putSaveString("SELECTED_NEWNESS_CODE", codigoNovedadSeleccionada);
            Intent intent = new Intent(getApplicationContext(), ListCompetitionDetailActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reads the analysis for codigoNovedadSeleccionada, so a tap must have set that code first. It
     * then shows company, product, reference, price, width, length and volume, with a blank line
     * after each field except the last.
     */
    private void showNewnessDescription() {
        newnessReportDAO = new NewnessReportDAO(ListCompetitionSummaryActivity.this);
        competitionAnalysisDAO = new CompetitionAnalysisDAO(ListCompetitionSummaryActivity.this);
        cAnalysis = competitionAnalysisDAO.traerCompAnalysis(codigoNovedadSeleccionada);
        String message = "Empresa: " + cAnalysis.getCompany() + "\n" + "\n" + "Producto: " + cAnalysis.getProduct() + "\n" + "\n" + "Referencia: " + cAnalysis.getReference() + "\n" + "\n" + "Precio: " + cAnalysis.getPrice() + "\n" + "\n" + "Ancho: " + cAnalysis.getWidth() + "\n" + "\n" + "Largo: " + cAnalysis.getLength() + "\n" + "\n" + "Volumen: " + cAnalysis.getVolume();
        // This local dialog hides the dialogC field, so each call builds and shows its own
        // non-cancelable dialog and leaves the field's dialog untouched.
        final Dialog dialogC = new Dialog(ListCompetitionSummaryActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        dialogC.setContentView(R.layout.dialog_customized_one_button);

        ImageView icon = dialogC.findViewById(R.id.icAlert);
        icon.setImageResource(R.drawable.ic_important);
        TextView title = dialogC.findViewById(R.id.title);
        title.setText(getString(R.string.msg_descr));
        TextView txt = dialogC.findViewById(R.id.txtinfo);
        txt.setText(message);
        Button btnOne = dialogC.findViewById(R.id.btn1);
        btnOne.setText(getString(R.string.confirm_ok));
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });
        dialogC.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No setContentView runs in this method, so these lookups only find views if the layout is
        // in place when super.onCreate returns.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_customer_competition_analysis));
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // From here on, context is the activity rather than the application context set above.
        // onPause later uses it to unregister.
        context = this;
        dataUtil = new DataUtil(this);
        newnessReportDAO = new NewnessReportDAO(ListCompetitionSummaryActivity.this);
        competitionAnalysisDAO = new CompetitionAnalysisDAO(ListCompetitionSummaryActivity.this);
        FragmentManager fm = getSupportFragmentManager();
        CompetitionSummaryFragment fragmentTempList = (CompetitionSummaryFragment) fm.findFragmentById(R.id.fragmentList);
        // Keeping the fragment instance across configuration changes preserves its list. The cast
        // fails if the fragment under R.id.fragmentList is of another type.
        fragmentTempList.setRetainInstance(true);
        fragmentListener = fragmentTempList;
        dialogC = new Dialog(ListCompetitionSummaryActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) findViewById(R.id.displaying);
        // Defaults apply when a key is absent: printer 0, state false, user "0".
        printerChecK = dataUtil.getInt("COMPANY_PRINTER", 0);
        printerState = dataUtil.getBoolean("PRINTER_STATE", false);
        userCode = dataUtil.getString("cod", "0");
        // Any exception here returns before the first load, so the list stays empty until a later
        // reload.
        try {
            tv2 = (TextView) findViewById(R.id.tv_title2);
            tv2.setText(context.getString(R.string.title_no_information));
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(ListCompetitionSummaryActivity.this, "Exception 145", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ListCompetitionSummaryActivity.this, "Exception 149", Toast.LENGTH_LONG).show();
            return;
        }
        // getData uses the search text read before each load, empty until the menu exists.
        LoadNextPage lnp = new LoadNextPage();
        lnp.execute();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // After the activity comes back from being stopped, for example on return from the detail
        // screen, the list is reloaded through procesar, so a load already running is not
        // duplicated.
        procesar();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);
        final MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        // The notification and user items use custom action views, which take the tap themselves.
        // That is why their roots forward clicks to onOptionsItemSelected below.
        FrameLayout rootNotifications = (FrameLayout) notificationsMenuItem.getActionView();
        ImageView icon2 = (ImageView) rootNotifications.findViewById(R.id.view_icon_toolbar_imageview);
        icon2.setImageResource(R.drawable.ic_notification);
        redCircle = (FrameLayout) rootNotifications.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) rootNotifications.findViewById(R.id.view_alert_count_textview);
        final MenuItem userMenuItem = menu.findItem(R.id.action_user);
        FrameLayout rootUser = (FrameLayout) userMenuItem.getActionView();
        ImageView icon = (ImageView) rootUser.findViewById(R.id.view_icon_toolbar_imageview);
        icon.setImageResource(R.drawable.ic_user);
        rootNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });
        rootUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(userMenuItem);
            }
        });
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Reaches the SearchView's inner text field through the appcompat id so the activity can
        // watch each keystroke.
        tddv = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Each change to the text calls onTextChanged and then procesar. Typing during a load
        // collapses into one follow-up load, which reads the newest text.
        tddv.addTextChangedListener(this);
        // Uses the alertCount that onResume sets from the unread messages.
        updateAlertIcon();
        return true;
    }
    private void updateAlertIcon() {
        // A count is shown only from 1 to 9. Example: 12 leaves the text empty but keeps the red
        // circle visible, while 0 hides the circle.
        if ((0 < alertCount) && (alertCount < 10)) {
            countTextView.setText(String.valueOf(alertCount));
        } else {
            countTextView.setText("");
        }
        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mode 1 is passed to the base dialog builder. The two checks are independent, and every
        // item still reaches super.onOptionsItemSelected.
        if (R.id.action_user == item.getItemId()) {
            int mode = 1;
            Dialog dialogEndVisit = dialogEndVisitFromBase(mode);
            dialogEndVisit.show();
        }
        if (R.id.action_notifications == item.getItemId()) {
            Intent intentListUsers = new Intent(this, ListUsersActivity.class);
            this.startActivity(intentListUsers);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            LoadNextPage lnp = new LoadNextPage();
            lnp.execute();
        } else {
            hayprocesoPendiente = true;
        }
    }
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<CompetitionAnalysis> newData = null;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // The filter is fixed for the life of this task. Text typed later only sets the
            // pending flag, and the follow-up task reads the newer value.
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                Log.e("ListaCompetencia", e.getMessage());
            }
            newData = getData();
            return null;
        }
        @Override
        protected void onPostExecute(String lista) {
            // newData is never null here, because getData returns an empty list on any failure. An
            // empty result shows the no-information label.
            if (newData.size() == 0) {
                tv2.setVisibility(View.VISIBLE);
            } else {
                tv2.setVisibility(View.GONE);
            }
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;

            // A request queued during this load starts one more task now that loading is false.
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }
    /**
     * Runs on the background thread and reads only the copied searchText. If the DAO returns null,
     * size() throws inside the try, so the result becomes a new empty list.
     */
    public List<CompetitionAnalysis> getData() {
        try {
            competitionAnalysis = competitionAnalysisDAO.listAllConfirmed(searchText);
            listaSize = competitionAnalysis.size();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<CompetitionAnalysis>();
        }
        return competitionAnalysis;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only the count is refreshed here. The badge is redrawn when updateAlertIcon runs from
        // onCreateOptionsMenu.
        MessageDAO mdao = new MessageDAO(ListCompetitionSummaryActivity.this);
        this.alertCount = mdao.listNoRead().size();
        try {
            // Paired with the unregister in onPause, so results are received only while the
            // activity is resumed.
            LocalBroadcastManager.getInstance(ListCompetitionSummaryActivity.this).registerReceiver(sendMessageReceiver, new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ((intent != null) && "co.movilentas.mventasg.ORDER_SEND_RESULT".equals(intent.getAction())) {
                    // The list reloads on every matching broadcast, whatever its status.
                    procesar();
                    // A missing status reads as 100, which matches neither case, so only the
                    // reload happens.
                    int status = intent.getIntExtra("status", 100);
                    // 0: result with a message to show, 1: result without message
                    switch (status) {
                        case 0:
                            // Status 0 carries a text to show in a toast. Status 1 only hides the
                            // progress bar.
                            progressBar.setVisibility(View.INVISIBLE);
                            String txtMsj = intent.getStringExtra("message");
                            Toast.makeText(context, txtMsj, Toast.LENGTH_LONG).show();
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
    protected void onPause() {
        try {
            if (sendMessageReceiver != null) {
                // Undoes the registration from onResume. A failure is only logged, so onPause
                // still reaches super.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(sendMessageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
    /**
     * Created in onCreate as a non-cancelable, untitled dialog. showNewnessDescription builds its
     * own dialog instead of using this one.
     */
    Dialog dialogC = null;
}
