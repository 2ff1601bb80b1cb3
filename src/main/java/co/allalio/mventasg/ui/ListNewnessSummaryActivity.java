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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.fragments.NewnessReportFragment;
import co.allalio.mventasg.fragments.NewnessReportFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-navigation screen listing confirmed newness reports, filtered by the text in the
 * action-bar search field.
 */
public class ListNewnessSummaryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {


    private String codigoNovedadSeleccionada;
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private DataUtil dataUtil;
    private NewnessReportFragmentListener fragmentListener;

    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    public int listaSize;
    private Context context;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private List<NewnessReport> novedadesEnvio;
    private NewnessReportDAO newnessReportDAO;
    private NewnessReport newnessReport;
    private String userCode = "0";
    private OrderDetailDAO orderDetailDAO;
    private TextView tv2;
    private String printerMessage = "";
    private int printerChecK;
    private boolean printerState;
    Dialog dialogC = null;


    /**
     * Stores the tapped report id under "SELECTED_NEWNESS_CODE" before showing its description.
     */
    public void fragmentClick(NewnessReport newnessReport) {

        try {
            String newnessCode = String.valueOf(newnessReport.getId());
            codigoNovedadSeleccionada = newnessCode;
            dataUtil.putSaveString("SELECTED_NEWNESS_CODE", codigoNovedadSeleccionada);

            showNewnessDescription();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the description by the selected id. Each tap builds a new dialog, which is not
     * cancelable and closes only through its button.
     */
    private void showNewnessDescription() {

        String description ;
        newnessReportDAO = new NewnessReportDAO(this);
        description =newnessReportDAO.getDescriptionNewnessById(codigoNovedadSeleccionada);


        Dialog dialog = new Dialog(ListNewnessSummaryActivity.this, R.style.BackgroundOff);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_customized_one_button);
        ImageView keyImg = dialog.findViewById(R.id.icAlert);
        keyImg.setImageResource(R.drawable.ic_important);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(getString(R.string.msg_descr_newness));

        TextView txtinfo = dialog.findViewById(R.id.txtinfo);
        txtinfo.setText(description);



        Button btn1 = dialog.findViewById(R.id.btn1);
        btn1.setText(getString(R.string.confirm_ok));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Layout id handed to the base class. This onCreate does not call setContentView itself.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_list_newness_sumary;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        context = getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_main_newness_day));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NewnessReportFragment fragmentListView = (NewnessReportFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentListView.setRetainInstance(true);
        fragmentListener = fragmentListView;

        context = this;
        dataUtil = new DataUtil(this);
        newnessReportDAO = new NewnessReportDAO(this);


        dialogC = new Dialog(ListNewnessSummaryActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);


        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) findViewById(R.id.displaying);

        // Defaults when nothing is stored: printer 0, printer state false, user code "0".
        printerChecK = dataUtil.getInt("COMPANY_PRINTER", 0);
        printerState = dataUtil.getBoolean("PRINTER_STATE", false);
        userCode = dataUtil.getString("cod", "0");


        try {

            tv2 = findViewById(R.id.tv_title2);


        } catch (ClassCastException e) {

            e.printStackTrace();
            Toast.makeText(this, "Exception 145", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, "Exception 149", Toast.LENGTH_LONG).show();
            return;
        }

        // First load. getData returns an empty list if reading the search text or querying throws,
        // so the "no information" text is shown in that case.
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
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);

        // Items with custom action views do not reach onOptionsItemSelected by themselves. The
        // click listeners below forward taps on those views to it.
        final MenuItem alertMenuItem = menu.findItem(R.id.action_notifications);
        FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();
        ImageView iv = rootView.findViewById(R.id.view_icon_toolbar_imageview);
        iv.setImageResource(R.drawable.ic_notification);
        this.redCircle = rootView.findViewById(R.id.view_alert_red_circle);
        this.countTextView = rootView.findViewById(R.id.view_alert_count_textview);

        final MenuItem userMenuItem = menu.findItem(R.id.action_user);
        FrameLayout menuUser = (FrameLayout) userMenuItem.getActionView();
        iv = menuUser.findViewById(R.id.view_icon_toolbar_imageview);
        iv.setImageResource(R.drawable.ic_user);


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });


        menuUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(userMenuItem);
            }
        });

        final MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Every edit of the search text calls onTextChanged, which reloads the list through
        // procesar.
        tddv = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);


        // Must run after redCircle and countTextView are looked up above, because updateAlertIcon
        // writes to both.
        updateAlertIcon();

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The user item opens the end-visit dialog from the base class. The notifications item
        // opens ListUsersActivity.
        if (R.id.action_user == item.getItemId()) {
            Dialog dialog = dialogEndVisitFromBase(1);
            dialog.show();
        }

        if (R.id.action_notifications == item.getItemId()) {
            Intent intent = new Intent(this, ListUsersActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTextChanged(CharSequence cs, int a, int b, int c) {
        procesar();
    }

    /**
     * Same merging rule as the other lists: during a load only the flag is set, and one follow-up
     * load runs when the load ends.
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
        progressBar.setVisibility(View.INVISIBLE);
    }

    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<NewnessReport> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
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

            newData = getData();

            return null;
        }

        @Override
        protected void onPostExecute(String value) {

            // An empty result makes tv2 show the "no information" text.
            if (newData.size() == 0) {
                tv2.setText(R.string.title_no_information);
                tv2.setVisibility(View.VISIBLE);
            } else {
                tv2.setVisibility(View.GONE);
            }
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            // loading is cleared before procesar so the pending request actually starts a load
            // instead of being flagged again.
            loading = false;
            if (hayprocesoPendiente) procesar();
        }
    }


    public List<NewnessReport> getData() {

        try {
            novedadesEnvio = newnessReportDAO.listAllConfirmed(searchText);
            this.listaSize = novedadesEnvio.size();

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<NewnessReport>();
        }
        return novedadesEnvio;
    }


    public void updateAlertIcon() {

        // Badge rules: 1 to 9 shows the number; 10 or more shows the red circle with no number; 0
        // or less hides the circle. For example, 3 shows "3" and 12 shows an empty circle.
        if ((alertCount > 0) && (alertCount < 10)) {
            countTextView.setText(String.valueOf(alertCount));
        } else if (alertCount >= 10) {
            countTextView.setText("");
        } else {
            countTextView.setText("");
        }
        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageDAO messageDAO = new MessageDAO(this);
        // Unread message count is read on every resume and drives the badge.
        alertCount = messageDAO.listNoRead().size();

        try {
            // Registered in onResume and unregistered in onPause, so send results arrive only
            // while this screen is in the foreground.
            LocalBroadcastManager.getInstance(this).registerReceiver(sendMessageReceiver, new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            if (sendMessageReceiver != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(sendMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ((intent != null) && "co.movilentas.mventasg.ORDER_SEND_RESULT".equals(intent.getAction())) {
                    // Any send result reloads the list first. Status 0 hides the progress bar and
                    // toasts the message, 1 only hides the bar. A missing status defaults to 100,
                    // which matches neither case.
                    procesar();

                    int estado = intent.getIntExtra("status", 100);
                    switch (estado) {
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

}
