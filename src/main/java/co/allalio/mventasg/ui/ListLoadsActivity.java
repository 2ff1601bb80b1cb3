/*
 * Shows a searchable list of delivery loads and starts a customer visit from the one the user
 * picks. Each search-box edit goes through procesar, which runs LoadNextPage. That task reads the
 * search text on the UI thread, queries LoadDAO on a worker thread and gives the result to the
 * list fragment. The loading and hayprocesoPendiente flags make sure only one query runs at a
 * time, with one catch-up run afterwards. fragmentClick checks the load's delivery sequence, saves
 * the selection through DataUtil and opens a customer dialog. From that dialog, checkZones picks a
 * zone and startMenuCliente opens the customer menu.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.fragments.LoadFragmentListener;
import co.allalio.mventasg.fragments.LoadListFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListLoadsActivity extends AppCompatActivity implements TextWatcher {

    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private LoadFragmentListener fragmentListener;
    private DataUtil dataUtil;
    private  LoadDAO loadDAO;
    /**
     * True from LoadNextPage.onPreExecute until its onPostExecute. procesar reads it so that only
     * one load task runs at a time.
     */
    private boolean loading = false;
    /**
     * Set when the text changes while a load is running. onPostExecute then calls procesar once
     * more, so a burst of keystrokes ends in a single follow-up query that uses the latest text.
     */
    private boolean hayprocesoPendiente = false;
    private List<Load> loads;
    /**
     * The number of loads that getData last returned, shown by updateDisplayingTextView. setSize
     * can also overwrite it.
     */
    public int listaSize;
    private CustomerDAO customerDAO;
    private CustomerAddressDAO customerAddressDAO;
    /**
     * A single dialog that is reused for every customer popup. showQuickClientInfo replaces its
     * content and buttons each time.
     */
    Dialog dialogC = null;
    private Customer customer;
    private CustomerAddress customerAddress;
    private Context context;
    /**
     * The customer id as a string, set in fragmentClick. checkZones reads it later, when the user
     * begins the visit.
     */
    private String selectedCustomerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_loads);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        FragmentManager fm = getSupportFragmentManager();
        // The list fragment is declared in the layout. Retaining it keeps it across configuration
        // changes, and the LoadFragmentListener cast is how onPostExecute hands it results.
        LoadListFragment fragment = (LoadListFragment) fm.findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = (LoadFragmentListener) fragment;
        context = this;

        dataUtil = new DataUtil(ListLoadsActivity.this);
        loadDAO = new LoadDAO(ListLoadsActivity.this);
        customerDAO = new  CustomerDAO(ListLoadsActivity.this);
        customerAddressDAO = new CustomerAddressDAO(context);

        // Created once here with no title bar. It starts out not cancelable, and
        // showQuickClientInfo switches it to cancelable before showing it.
        dialogC = new Dialog(ListLoadsActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) findViewById(R.id.tv_title2);
        // onPreExecute runs inside execute(), before onCreateOptionsMenu has set tddv. So this
        // first query runs with an empty search text.
        new ListLoadsActivity.LoadNextPage().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_load, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        // The SearchView's inner EditText is reached through the appcompat id, so this activity
        // can color its text and listen to its edits.
        tddv = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.setTextColor(Color.BLUE);

        tddv.addTextChangedListener(this);
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit is routed through procesar, which either starts a query or marks one as
        // pending.
        procesar();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    public void procesar() {
        //la primera vez que se ejecuta hayprocesopendiente va estar en false
        //lanzar nueva tarea solo no hay una corriendo
        if (!this.loading) {
            // For example, if the user types "a" then "b" quickly, "a" starts a task. "b" only
            // sets the pending flag. When the task finishes, procesar runs again and onPreExecute
            // reads "ab".
            this.hayprocesoPendiente = false;
            new ListLoadsActivity.LoadNextPage().execute();
        } else{
            this.hayprocesoPendiente = true;
        }
    }

    public void fragmentClick(Load load) {


        //obtener sequencia de la factura de la caja metrica y del palm
        try {
            // The load's delivery sequence is compared with the last sequence LoadDAO reports.
            // With fCaja 5 and fPalm 3 the load is refused and fPalm appears in the toast. With 3
            // and 3 it is accepted.
            int fCaja;
            int fPalm;
            fCaja = load.getDeliverySequence();
            fPalm = loadDAO.getLastSeqence();
            if (fCaja > fPalm){
                Toast.makeText(ListLoadsActivity.this, context.getString(R.string.msg_delivery_sequence_error,fPalm), Toast.LENGTH_LONG).show();
                return;
            }
            // Kept as a string because showQuickClientInfo and checkZones look the customer up by
            // this code.
            selectedCustomerCode = ""+load.getCustomerId();

            // These keys are saved before the customer lookup below. If that lookup fails, they
            // stay saved.
            dataUtil.putInt("SELECTED_LOAD_ID",load.getId());
            dataUtil.putString("SELECTED_RANKING_CODE", load.getRankingCode());
            dataUtil.putString("selectedcustomercode", selectedCustomerCode);
            dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", "" + load.getAddressSecuence());
            dataUtil.savePreferences();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ListLoadsActivity.this, "Error getting or setting customer code or source key", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // If the customer lookup or the name save throws, the method stops after a toast. The
            // keys saved above remain saved.
            customer = customerDAO.getCustomerInformation(load.getCustomerId());
            dataUtil.putSaveString("selectedcustomername", customer.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ListLoadsActivity.this, "Error getting or setting customer name", Toast.LENGTH_LONG).show();
            return;
        }



        //buscamos la dirección del cliente por la secuencia de la dirección
        customerAddress = customerAddressDAO.getAddressbyCustomerSequence(load.getCustomerId(),""+load.getAddressSecuence());

        // A latitude that is empty or "0" counts as not georeferenced. 200 is then stored for both
        // coordinates and the dialog is opened with noGeo true. Otherwise the real coordinates are
        // stored and noGeo is false. In both calls isGeo is the opposite of noGeo.
        if (customerAddress.getLatitud().equalsIgnoreCase("") ||
                customerAddress.getLatitud().equalsIgnoreCase("0")){
            dataUtil.putString("latclienteseleccionado", "200");
            dataUtil.putString("lngclienteseleccionado", "200");
            dataUtil.savePreferences();
            showQuickClientInfo(selectedCustomerCode,true, customerAddress.getDireccion(), false);
        }else{
            dataUtil.putString("latclienteseleccionado", customerAddress.getLatitud());
            dataUtil.putString("lngclienteseleccionado", customerAddress.getLongitud());
            dataUtil.savePreferences();
            showQuickClientInfo(selectedCustomerCode,false, customerAddress.getDireccion(),true);

        }


    }

    private void showQuickClientInfo(String customerCode, boolean noGeo, String address, final boolean isGeo){
        // The customer is fetched again here by its string code, into a local variable that
        // shadows the field.
        final Customer customer = customerDAO.getCustomerInformation(customerCode);
        dialogC.setCancelable(true);
        dialogC.setContentView(R.layout.dialog_customized_three_button);
        ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.info_user);
        ((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.msg_customer_selected));
        TextView tvInfo = (TextView) dialogC.findViewById(R.id.txtinfo);
        Button btn1 = (Button) dialogC.findViewById(R.id.btn1);
        Button btn2 = (Button) dialogC.findViewById(R.id.btn2);
        Button btn3 = (Button) dialogC.findViewById(R.id.btn3);

        String message="",availablequota="";
        // Uses grouping and two decimals, so 1234.5 becomes "1,234.50". If formatting throws,
        // availablequota stays empty and the message is still built.
        DecimalFormat formatcan = new DecimalFormat("#,##0.00");
        try {
            availablequota = formatcan.format(customer.getAvailableQuota());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Georeferenced customer: the buttons are cancel, see map and begin visit. Because
        // fragmentClick always passes isGeo as the opposite of noGeo, isGeo is true in this
        // branch.
        if(!noGeo){

            message = "" + context.getString(R.string.msg_customer) + "\n"
                    + customer.getName()  + "\n\n" + context.getString(R.string.msg_address) + "\n"
                    + address + " " +availablequota+ context.getString(R.string.msg_already_geo);

            btn1.setText(context.getString(R.string.confirm_cancel));
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.cancel();
                }
            });

            btn2.setText(context.getString(R.string.confirm_see_map));
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.dismiss();

                    // With the calls from fragmentClick this always opens MapCustomerActivity. The
                    // MapUserActivity path runs only if a caller passes isGeo false together with
                    // noGeo false.
                    if (isGeo){
                        Intent intent = new Intent(context, MapCustomerActivity.class);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, MapUserActivity.class);
                        context.startActivity(intent);
                    }

                    //pasar a información del usuario. Va directo al mapa
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });


            btn3.setText(context.getString(R.string.confirm_begin_visit));
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.dismiss();
                    checkZones();
                }
            });

        }else{

            // Customer without coordinates: the buttons are cancel, begin visit and georeference,
            // each with a smaller text size of 10.
            message = "" + context.getString(R.string.msg_customer) + "\n"
                    + customer.getName() + "\n\n" +  context.getString(R.string.msg_address) + "\n" + address + " " + availablequota
                    + context.getString(R.string.msg_customer_no_geo);

            btn1.setText(context.getString(R.string.confirm_cancel));
            btn1.setTextSize(10);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.cancel();
                }
            });

            btn2.setText(context.getString(R.string.confirm_begin_visit));
            btn2.setTextSize(10);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.dismiss();
                    checkZones();
                }
            });

            btn3.setText(context.getString(R.string.confirm_georeference));
            btn3.setTextSize(10);
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is dismissed before TakeLocationActivity starts. This list stays
                    // in the back stack, and onRestart decides whether it closes on return.
                    dialogC.dismiss();
                    Intent intent = new Intent(context, TakeLocationActivity.class);
                    context.startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });

        }
        tvInfo.setText(message);
        dialogC.show();
    }

    //si se pidió volver al menú principal, cerrar esta pantalla
    @Override
    protected void onRestart() {
        super.onRestart();
        // -1 is the default when the key is absent. Only a stored 1 closes the screen.
        if(dataUtil.getInt("GO_MAIN_MENU",-1) == 1){
            finish();
        }
    }

    private void updateDisplayingTextView() {
        ((TextView) findViewById(R.id.tv_title0)).setText("" + listaSize + " " + context.getString(R.string.msg_customers));
        // Hides the progress bar that onPreExecute made visible.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setSize(int tamano) {
        listaSize = tamano;
    }

    public int getSize() {
        return listaSize;
    }

    public List<Load> getData() {
        // The query uses the search text read on the UI thread before the load started.
        loads = loadDAO.getDistributionLoadsToReport(searchText);
        listaSize = loads.size();
        return loads;
    }

    private void checkZones(){
        // A fresh CustomerDAO is built on each call and replaces the field.
        customerDAO = new  CustomerDAO(context);
        List<Customer> zones = customerDAO.listZones(selectedCustomerCode);

        // With no zones the user gets a toast and stays on this screen.
        if (zones.size() <= 0){
            Toast.makeText(context, "No zones for this customer", Toast.LENGTH_LONG).show();
            return;
        }

        // A single zone is saved directly and the menu opens with no picker.
        if (zones.size() == 1){

            DataUtil dataUtil = new DataUtil(context);
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", zones.get(0).getZoneId() +"");
            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zones.get(0).getZoneName());
            dataUtil.savePreferences();

            startMenuCliente();

        }else{ //Mostrar un dialog con varias zonas.
            int i = 0;

            // Both arrays are filled in the same loop, so index i in zoneNames matches index i in
            // zoneIds. dialogSelectZone relies on this.
            String [] zoneNames = new String[zones.size()];
            final String [] zoneIds = new String[zones.size()];

            for (Customer c : zones){
                zoneIds[i] = c.getZoneId() +"";
                zoneNames[i] = c.getZoneName();
                i++;
            }
            dialogSelectZone(zoneIds, zoneNames);
        }
    }

    private void dialogSelectZone(final String [] zoneIds, final String [] zoneNames){
        // checkZones calls this only with two or more zones. The empty branch covers any other
        // caller.
        if (zoneNames.length > 0 && zoneIds.length > 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Row 0 appears preselected, but nothing is saved until the user taps a row. The
            // tapped index picks the id and name. Cancelling the dialog saves nothing and opens
            // nothing.
            builder.setSingleChoiceItems(zoneNames, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss(); // JUST WANTED ONE SELECTION :)
                            DataUtil dataUtil = new DataUtil(context);
                            dataUtil.putString("SELECTED_CUSTOMER_ZONE_ID", zoneIds[item]);
                            dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zoneNames[item]);
                            dataUtil.savePreferences();

                            startMenuCliente();

                        }
                    });
            builder.setTitle(context.getString(R.string.xml_select_zone));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.info_user);
            builder.show();
        }else{
            Toast.makeText(context, "No zones", Toast.LENGTH_LONG).show();
        }
    }

    private void startMenuCliente(){
        // Records the arrival time as "yyyy-MM-dd HH:mm:ss" in the device's default locale.
        Date todayDate = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDate2 = formatter2.format(todayDate);

        dataUtil.putString("visitahorallegada",""+currentDate2);
        // The visit flags and collection id are reset before the menu opens, so earlier flags are
        // cleared for the new visit. This uses the activity's dataUtil field, not a new DataUtil.
        dataUtil.putBoolean("hasnewness", false);
        dataUtil.putBoolean("hasphoto", false);
        dataUtil.putBoolean("hasorder", false);
        dataUtil.putLong("SELECTED_COLLECTION_ID",0);
        dataUtil.putSaveString("DISTRIBUTION_TYPE", "N");
        dataUtil.savePreferences();

        Intent intent = new Intent(context, MenuCustomerDistributionActivity.class);
        context.startActivity(intent);
        // Finishing removes this list from the back stack once the customer menu is open.
        finish();
        //pasar a la pantalla, menú cliente
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. Keeping the view reads and writes in the first two is what lets searchText and the
     * fragment be touched safely from here.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<Load> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... sUrl) {

            try {
                // Waits one second before querying. If the wait is interrupted, the error is
                // logged and the query still runs.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Log.e("ListaArticulosActivity", ex.getMessage());
            }
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hands the rows to the fragment, then updates the count label and clears the progress
            // bar.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            // Runs one more query if text changed during this one. procesar sees loading as false,
            // so it starts a new task right away.
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }
}
