/*
 * Lists cellar product stock with a name filter and records a cash close from it. onCreate wires
 * the toolbar and two cards: one opens the summary screen, the other asks for a comment.
 * createCashClose then writes one header row and one detail row per product, and SendCashClose
 * starts the upload service and moves to DevolutionsTypeActivity. Loading goes through
 * LoadNextPage: procesar captures the search text on the UI thread and starts a load, or marks one
 * pending if a load is running. onPostExecute calls procesar again when one is pending, so the
 * last text typed during a load gets its own pass. getData filters the product list in the
 * background and the result goes to the fragment listener.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CashCloseData;
import co.allalio.mventasg.data.CashCloseDetailsData;
import co.allalio.mventasg.data.CellarProduct;
import co.allalio.mventasg.database.CashCloseDao;
import co.allalio.mventasg.database.CashCloseDetailsDao;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.fragments.CashCloseFragmentListener;
import co.allalio.mventasg.fragments.ListCashCloseCellarProductsFragment;
import co.allalio.mventasg.services.SendCashCloseService;
import co.allalio.mventasg.utils.AsyncTaskSyncStockListener;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * TextWatcher re-filters the list as the search text changes; the stock-sync callback is
 * implemented empty.
 */
public class CashCloseActivity extends BaseBottomNavigationPrincipal
        implements TextWatcher, AsyncTaskSyncStockListener<String> {
    private Context context;
    /**
     * Size of the last filtered list, set in getData on the background thread.
     */
    public int listaSize;
    public int currentPage;
    private CashCloseFragmentListener fragmentListener;
    /**
     * True from onPreExecute to onPostExecute; procesar reads it to avoid running two loads at
     * once.
     */
    private boolean loading = false;
    /**
     * Set when the text changed during a load, so onPostExecute runs one more load.
     */
    private boolean hayprocesoPendiente=false;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private ProgressBar progressBar;
    private DataUtil dataUtil;
    private CellarProductDAO cellarProductDAO;

    @Override
    public int getContentViewId() {
        return R.layout.activity_cash_close;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The application context here only serves the title; it is replaced by the activity
        // below.
        context = getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(context.getString(R.string.cash_close));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListCashCloseCellarProductsFragment fragment = (ListCashCloseCellarProductsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentList);
        // A retained fragment keeps its instance across configuration changes, so the stored
        // listener stays valid.
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        // From here context is the activity itself, which SendCashClose later uses for toasts,
        // getString and startActivity.
        this.context = this;
        dataUtil = new DataUtil(this);
        cellarProductDAO = new CellarProductDAO(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        View cv_send_cash_close = findViewById(R.id.cv_send_cash_close);
        View cv = findViewById(R.id.cv);

        cv_send_cash_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askConfirmation();
            }
        });

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSummary();
            }
        });

        // First load with the empty initial search text, so every product is listed.
        new LoadNextPage().execute();
    }

    private void goToSummary() {
        startActivity(new Intent(this, ListCashCloseSummaryActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Kept in a field so the button listeners can close it.
     */
    Dialog dialogC=null;
    private void askConfirmation() {
        dialogC = new Dialog(CashCloseActivity.this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the two buttons close the dialog.
        dialogC.setCancelable(false);
        dialogC.setContentView(R.layout.dialog_twobutton_comments);

        TextView textViewAlertDialog = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
        textViewAlertDialog.setText(context.getString(R.string.ask_comment_for_cash_close));

        EditText et_comments= (EditText) dialogC.findViewById(R.id.et_comments);

        Button btn_cancel = (Button) dialogC.findViewById(R.id.btn_cancel);
        btn_cancel.setText(context.getString(R.string.txt_button_cancelar));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btn_ok = (Button) dialogC.findViewById(R.id.btn_ok);
        btn_ok.setText(context.getString(R.string.confirm_finish_order));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first; the comment is read from et_comments at the moment of the
                // click.
                dialogC.dismiss();
                createCashClose(String.valueOf(et_comments.getText()));
            }
        });
        dialogC.show();
    }

    private void createCashClose(String comments) {
        List<CellarProduct> cellarProductList =cellarProductDAO.list();
        // An empty product list stops here before anything is written, since the header takes its
        // cellar id from the first product.
        if (cellarProductList.isEmpty()) {
            Toast.makeText(this, "Error al guardar cierre", Toast.LENGTH_LONG).show();
            return;
        }
        CashCloseDetailsDao cashCloseDetailsDao = new CashCloseDetailsDao(this);
        CashCloseDao cashCloseDao = new CashCloseDao(this);

        Date date = new Date() ;
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" , Locale. getDefault());
        String currDate = dateFormat. format(date);
        // The new close id is the last stored id plus one, e.g. last 7 gives 8; that value goes
        // into the header and links each detail row to it.
        int id = cashCloseDao.getLastId() + 1;
        long idCashClose = id;

        // The header takes the cellar id of the first product only, the user code saved under
        // "cod" (default "0") and the current time in both date fields.
        boolean inserted = cashCloseDao.guardar(new CashCloseData(
                0,
                cellarProductList.get(0).getCellarId(),
                "",
                dataUtil.getString("cod","0"),
                "",
                currDate,
                comments,
                currDate,
                idCashClose,
                false
        ));

        if (inserted) {
            // For each product, sold, returned and last closing quantities are queried by product
            // id, and the current stock comes from the product row itself.
            for(CellarProduct cellarProduct: cellarProductList){
                long sell = cellarProductDAO.getSellQuantity(cellarProduct.getProductId());
                long returned = cellarProductDAO.getReturnedQuantity(cellarProduct.getProductId());
                long lastClosingStock = cellarProductDAO.getLastClosingStock(cellarProduct.getProductId());

                cashCloseDetailsDao.guardar(new CashCloseDetailsData(
                        0,
                        cellarProduct.getProductId(),
                        cellarProduct.getProductName(),
                        cellarProduct.getProductName(),
                        idCashClose,
                        sell,
                        returned,
                        cellarProduct.getStock(),
                        lastClosingStock
                ));
            }
        } else {
            // If the header insert fails, no detail rows are written and nothing is sent.
            Toast.makeText(this, "Error al guardar cierre", Toast.LENGTH_LONG).show();
            return;
        }

        // The send starts only after the header and every detail row were saved.
        SendCashClose();
    }

    /**
     * super finishes this screen, then DevolutionsTypeActivity is opened, so back and the toolbar
     * arrow both lead there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), DevolutionsTypeActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // Reloads when the user comes back to this screen, using the current search text.
        procesar();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_detalle_pedido, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // tddv is the SearchView's inner EditText; it exists only once the menu is created, hence
        // the null check in procesar.
        tddv = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        return true;
    }

    /**
     * ACCIONES EN EL ACTION BAR
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The user and notifications items only show a toast; every item then goes on to the
        // superclass.
        if (R.id.action_user == id) {
            Toast.makeText(CashCloseActivity.this, "Usuario", Toast.LENGTH_LONG).show();
        }
        if (R.id.action_notifications == id) {
            Toast.makeText(CashCloseActivity.this, "notificaciones", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskComplete(String idProduct, String sq, String mf) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke re-runs the filter; the other two TextWatcher methods do nothing.
        procesar();
    }

    /**
     * Example: typing "a" then "b" quickly starts a load for "a"; "b" arrives while it runs and
     * only sets the pending flag. onPostExecute then calls procesar, which reads "ab" and starts a
     * second load.
     */
    public void procesar() {
        // Read and lowercased on the UI thread, so getData can filter in the background without
        // touching the view.
        searchText = tddv != null ? tddv.getText().toString().toLowerCase() : "";
        if(!loading){
            hayprocesoPendiente =false;
            new LoadNextPage().execute();
        }
        else{
            hayprocesoPendiente =true;
        }
    }

    private void SendCashClose() {

        try{
            // notify_all is sent as false; if starting the service throws, only an error toast is
            // shown.
            Intent serviceIntent = new Intent(CashCloseActivity.this, SendCashCloseService.class);
            serviceIntent.putExtra("notify_all", false);
            this.startService(serviceIntent);
        }catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "Error finishing Closing cash", Toast.LENGTH_LONG).show();
        }

        // The success toast and the move to DevolutionsTypeActivity run even after a failed
        // service start.
        Toast.makeText(this.context, context.getString(R.string.send_delivery_ok), Toast.LENGTH_LONG).show();
        Intent i = new Intent(this.context, DevolutionsTypeActivity.class);
        this.context.startActivity(i);
        finish();
    }

    private void updateDisplayingTextView() {
        // INVISIBLE hides the bar but keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Written by doInBackground and read by onPostExecute after the background step ends.
     */
    private List<CellarProduct> newData = null;

    public void fragmentClick(CellarProduct cashCloceDetailsData) {}

    private class LoadNextPage extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading=true;
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            try {
                // One-second pause before loading; an interrupt is logged and the load continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            newData = getData();
            return (null);
        }

        protected void onPostExecute(String unused) {
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            // Cleared before the pending check, so the procesar call below starts a new load
            // instead of marking it pending again.
            loading = false;
            if(hayprocesoPendiente){
                procesar();
            }
        }
    }

    /**
     * Runs on the background thread; filters the full product list in place and records its size.
     */
    public List<CellarProduct> getData(){
        List<CellarProduct> list = cellarProductDAO.list();
        // Only the products whose name holds the search text are listed.
        for (Iterator<CellarProduct> it = list.iterator(); it.hasNext(); ) {
            // String.valueOf turns a null name into "null", which is then matched as text; an
            // empty search keeps every product, since every string contains "".
            if (!String.valueOf(it.next().getProductName()).toLowerCase().contains(searchText)) it.remove();
        }
        listaSize=list.size();
        return list;
    }
}
