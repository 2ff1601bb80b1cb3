/*
 * Shows the catalogs the selected customer may order from and opens the product list for the one
 * the user picks. onCreate reads the list type, city, zone and customer from preferences, loads
 * the catalogs through checkCatalogs, and passes them to the fragment. With a single catalog, or a
 * valid preselected article, it skips the choice and goes straight to the next screen.
 * fragmentClick saves the chosen catalog the same way. Text changes start LoadNextPage, which runs
 * getData off the UI thread, using the loading and hayprocesoPendiente flags so only one load runs
 * at a time. showTotalOrder shows the open order's net total on create and on restart.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CatalogCustomer;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.CatalogCustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.CatalogFragment;
import co.allalio.mventasg.fragments.CatalogFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ListCatalogsActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Customer whose catalogs are listed when the company lists by catalog; set to "0" in return
     * mode.
     */
    private String codigoClienteSeleccionado;
    /**
     * Shared by onCreate, checkCatalogs and getData; getData overwrites it from the background
     * thread.
     */
    private List<Product> products;

    /**
     * True from onPreExecute until onPostExecute, so procesar never runs two loads at once.
     */
    private boolean loading = false;
    /**
     * Set when the text changes during a load, so one more load runs after the current one ends.
     */
    private boolean hayprocesoPendiente = false;

    private CatalogFragmentListener fragmentListener;
    private Context context;
    private DataUtil dataUtil;
    private ProductDAO productDAO;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private double orderTotal;
    private Order order;
    private OrderDAO orderDAO;
    private DecimalFormat decimalFormat;
    /**
     * "1" selects return mode, which lists catalogs by zone and opens the returns product screen.
     */
    String devolucion="0";

    // ProgressBar
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private String selectedCatalogsId;
    private String selectedCatalogsName;
    private String codigoArticuloSeleccionado;

    /**
     * Count shown in the title; it holds the catalog count after onCreate and the article count
     * after each getData.
     */
    public int listaSize;

    // 1 = integer is for company who select by ZONE
    // 2 = integer is for company who select by CATALOG
    private int listType = -1;


    /**
     * Called by the fragment for a tapped row: the row's getLinea value becomes the catalog id and
     * getCatalogo its name. Both are saved with putSaveString before moving on.
     */
    public void fragmentClick(Product brand) {
        try {
            // SAVE catalogId to sharepreferences
            selectedCatalogsId = ""+brand.getLinea();
            selectedCatalogsName = ""+brand.getCatalogo();
            dataUtil.putSaveString("SELECTED_CATALOG_ID", selectedCatalogsId);
            dataUtil.putSaveString("SELECTED_CATALOG_NAME", selectedCatalogsName);

            verInfoArticulo();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"Error getting or setting article code",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The dialog can't be cancelled by touching outside it, so the user must choose: continue
     * opens the next screen through verInfoArticulo, cancel just closes the dialog.
     */
    private void dialogStockError(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(context.getString(R.string.msg_attention))
        .setIcon(R.drawable.ic_error);
        dialog.setMessage(message);
        dialog.setCancelable(false);

        dialog.setPositiveButton(context.getString(R.string.confirm_continue_offline), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                verInfoArticulo();
            }
        });
        dialog.setNegativeButton(context.getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both branches finish this activity after starting the next one, so back does not return to
     * the catalog list.
     */
    private void verInfoArticulo() {
        if (devolucion.equals("1")) {
            Intent firmaintent = new Intent(context,
                    ListProductsForDevolutionActivity.class);
            context.startActivity(firmaintent);
            this.overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            this.finish();

        } else {
            Intent firmaintent = new Intent(context,
                    ListProductsActivity.class);

            context.startActivity(firmaintent);
            this.overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_catalogos);

        try {
            // A failure to set the window background is only logged and does not stop the screen
            // from loading.
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog,null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // The fragment is taken from the layout and used only through CatalogFragmentListener to
        // receive lists.
        CatalogFragment fragment = (CatalogFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);

        this.fragmentListener = (CatalogFragmentListener) fragment;

        // From here on context is the activity itself, which startActivity in verInfoArticulo and
        // the getString calls use.
        context = this;
        dataUtil = new DataUtil(this);

        productDAO = new ProductDAO(this);
        // The static flag is reset on each create, so a value left by an earlier screen does not
        // close this one in onRestart.
        finishKey = false;

        // DAO INSTANCE
        orderDAO = new OrderDAO(this);
        // TOTAL FORMATTER
        decimalFormat = new DecimalFormat("#,##0.00");

        // DEVOLUCION RETURN NULL WHEN UNBUNDLE
        devolucion = getIntent().getStringExtra("devolucion");
        // With no "devolucion" extra the screen runs in normal order mode.
        if (devolucion == null) devolucion = "0"; // DEFAULT VALUE

        /////////// TRY IF SELCTED CITY ZONE does NOT EXIST
        String selectedCityId;
        String selectedCustomerZoneId;
        try {
            listType = dataUtil.getInt("COMPANY_LIST_TYPE", -1);
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedCustomerZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            // Return mode always lists by zone and blanks city and zone. A stored city of "0", for
            // example, becomes "" and passes the check below.
            if (devolucion.equals("1")) {
                System.out.println("entra aca");
                listType=1;
                selectedCityId = "";
                selectedCustomerZoneId = "";
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this,"Exception casting getting user data",Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"Exception getting user data",Toast.LENGTH_LONG).show();
            return;
        }
        // Any missing value ends onCreate early: the layout stays on screen with an empty list and
        // no order total.
        if (selectedCityId.equalsIgnoreCase("0") || selectedCustomerZoneId.equalsIgnoreCase("0") || listType== -1) {
            Toast.makeText(this,"Error getting user data1 b",Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // The key is lower case, unlike the other preference keys; checkCatalogs uses this
            // value for catalog-type companies.
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            if (devolucion.equals("1")) codigoClienteSeleccionado = "0";
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 207",Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // ADD PROCESS BAR
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            textViewDisplaying = (TextView) findViewById(R.id.displaying);

            // If an article was preselected, its catalog is resolved and its catalogs are checked
            // against the customer's. When no match is found, TOP_ARTICLE_SELECTED is cleared so
            // the next visit does not retry it, and the user goes back to the main menu.
            String articuloseleccionado = dataUtil.getString("TOP_ARTICLE_SELECTED", "");
            // The nested loop sets encontrado when any catalog of the article has the same
            // getLinea as any catalog the customer can use. The products null check covers
            // checkCatalogs returning null.
            if (!articuloseleccionado.equals("")) {

                // Look up the catalog of the preselected article
                ProductDAO pdao = new ProductDAO(context);
                Product pr = pdao.getProductByRef(articuloseleccionado);
                selectedCatalogsId  =  ""+pr.getLinea();
                selectedCatalogsName = ""+pr.getCatalogo();
                List<Product> catalogoslista = pdao.getProductListByRef(articuloseleccionado);
                products = checkCatalogs();
                boolean encontrado=false;
                for (int c=0; c<catalogoslista.size(); c++) {
                    System.out.println("catalogoslista : " + catalogoslista.get(c).getCatalogo());
                    for (int p=0; products != null && p<products.size(); p++) if (products.get(p).getLinea() == catalogoslista.get(c).getLinea()) encontrado = true;
                }
                if (!encontrado) {
                    Toast.makeText(this, "El artículo no pertenece a ningún catálogo del cliente seleccionado", Toast.LENGTH_LONG).show();
                    dataUtil.putSaveString("TOP_ARTICLE_SELECTED","");
                    this.finish();
                    Intent menu = new Intent(this, MenuMainActivity.class);
                    startActivity(menu);
                    this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    // The return is needed because finish only schedules closing; without it the
                    // catalog list below would still be built.
                    return;
                }
                System.out.println("selectedCatalogsId: " + selectedCatalogsId + " selectedCatalogsName: " + selectedCatalogsName);
                dataUtil.putSaveString("SELECTED_CATALOG_ID", selectedCatalogsId);
                dataUtil.putSaveString("SELECTED_CATALOG_NAME", selectedCatalogsName);
                // finish inside verInfoArticulo does not stop this method, so the catalog list
                // below is still loaded and shown.
                verInfoArticulo();
            }

            // Get catalog lists depending on company type
            if (listType == 1) {
                // IS FOR ZONE TYPE TO CHECK CATALOGS
                products = checkCatalogs();
            } else if (listType == 2) {
                // IS FOR CUSTOMER CATALOG
                products = checkCatalogs();
            } else {
                Toast.makeText(this,"Error getting company list type",Toast.LENGTH_LONG).show();
                return;
            }
            // With no catalogs the method returns before the title, progress bar and order total
            // are updated.
            if (products == null || products.size() <= 0) {
                Toast.makeText(context,"No catalogs",Toast.LENGTH_LONG).show();
                return;
            } else if (products.size() == 1) {
                // putString followed by one savePreferences call writes both values together. The
                // single catalog is opened at once, but the list is still filled.
                dataUtil.putString("SELECTED_CATALOG_ID", "" + products.get(0).getLinea());
                dataUtil.putString("SELECTED_CATALOG_NAME", products.get(0).getCatalogo());
                dataUtil.savePreferences();
                verInfoArticulo();
            }
            fragmentListener.addAllToList(products);

            listaSize = products.size();

            TextView total = findViewById(R.id.tv_title);
            // For example, three catalogs show "3 " followed by the msg_catalogs text.
            total.setText(listaSize + " " +context.getString(R.string.msg_catalogs));

            TextView titulotop = findViewById(R.id.idTitle);
            titulotop.setText(context.getString(R.string.msg_catalogs));

            progressBar.setVisibility(View.INVISIBLE);


        } catch (Exception e) {
            // Any exception while preparing the list, including one from the preselected article
            // lookup, shows its message and closes the screen.
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_LONG).show();
            e.printStackTrace();
            this.finish();
        }

        //// Calculate total order again
        showTotalOrder();

    }


    /**
     * COMPANY_LIST_TYPE is read from preferences again and hides the field. Return mode lists by
     * zone here too, as onCreate sets it.
     */
    private List<Product> checkCatalogs() {
        // Null means nothing to show; the caller treats null and an empty list alike.
        List<Product> returnCatalogs = null;

        // GET COMPANY TYPE
        int listType = devolucion.equals("1") ? 1 : dataUtil.getInt("COMPANY_LIST_TYPE", -1);
        // IF COMPANY IS ZONE TYPE
        if (listType == 1) {
            // A new DataUtil replaces the field, and later calls in the activity use this
            // instance.
            dataUtil = new DataUtil(this);
            String selectedCustomerZoneId = "";
            try {
                selectedCustomerZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Toast.makeText(context,"Error 5679",Toast.LENGTH_LONG).show();
            }
            // In return mode an empty zone is allowed and the query runs with "".
            if (selectedCustomerZoneId.equalsIgnoreCase("") && !devolucion.equals("1")) {
                Toast.makeText(context,"No zone",Toast.LENGTH_LONG).show();
                return null;
            }
            // Zone mode asks ProductDAO for catalogs by the customer's zone id.
            returnCatalogs = new ProductDAO(this).getCatalogsByZoneId(selectedCustomerZoneId);

        } else if (listType == 2) {
            // IF COMPANY IS CATALOG TYPE GET CATALOG FROM CUSTOMER
            List<CatalogCustomer> customerCatalogs = new CatalogCustomerDAO(this).listByCustomerMvId(codigoClienteSeleccionado);
            // A customer with no catalog links gives null, so onCreate shows "No catalogs".
            if (customerCatalogs == null || customerCatalogs.size() <= 0) {
                Toast.makeText(context,"No catalogs (1)",Toast.LENGTH_LONG).show();
                return null;
            }
            // BUILD CATALOG IDS FOR QUERY IN (id,id,id)
            String catalogIds = "";
            // COMMA SEPARATED DATA
            boolean first = true;
            // Builds the id list for getCatalogsByIds: links with ids 4, 7 and 9 give "4", then
            // "4,7", then "4,7,9", with no comma at the start or end.
            for (CatalogCustomer catalogCustomer : customerCatalogs) {
                if (first) {
                    catalogIds += catalogCustomer.getCatalogId();
                    first = false;
                } else {
                    catalogIds += "," + catalogCustomer.getCatalogId();
                }
            }
            returnCatalogs = new ProductDAO(this).getCatalogsByIds(catalogIds);
        } else {
            Toast.makeText(this,"Error getting company list type",Toast.LENGTH_LONG).show();
            return null;
        }

        return returnCatalogs;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change calls procesar, which starts a load or marks one as pending.
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Changes that arrive while a load runs collapse into one rerun. Three keystrokes during a
     * load give one more load, which reads the latest text in its onPreExecute.
     */
    public void procesar() {
        try {

            if (loading == false) {
                hayprocesoPendiente = false;
                new LoadNextPage().execute();
            } else {
                hayprocesoPendiente = true;
            }
        } catch (Exception e) {
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_LONG).show();
            e.printStackTrace();
            // A failure to start the task closes the screen after showing the message.
            this.finish();
        }
    }

    /**
     * Runs one search load: setup and result on the UI thread, the query on a worker thread.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<Product> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // The search text is read here on the UI thread and stored in searchText, because
            // getData runs off the UI thread. Without the field it is "".
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // The one-second pause happens before each query; changes made during it go
                // through hayprocesoPendiente.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            newData = getData();


            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            // newData comes from getData, so on failure it is an empty list, not null.
            fragmentListener.addAllToList(newData);

            updateDisplayingTextView();
            // loading is cleared before the pending check so procesar can start the next load.
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }

        }
    }


    private void updateDisplayingTextView() {
        TextView total = findViewById(R.id.tv_title);
        // The title now shows the article count from the last getData, using msg_articles rather
        // than msg_catalogs.
        total.setText(listaSize + " " +context.getString(R.string.msg_articles));

        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setSize(int size) {
        this.listaSize = size;
    }

    public int getSize() {
        return listaSize;
    }

    /**
     * Runs on the worker thread, so every toast goes through runOnUiThread. Each failure returns
     * an empty list instead of throwing.
     */
    public List<Product> getData() {

        String selectedCatalogId;
        String selectedCityId;
        String selectedCustomerZoneId;
        try {
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedCustomerZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this,"Exception casting getting user data",Toast.LENGTH_LONG).show());
            return new ArrayList<Product>();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this,"Exception getting user data",Toast.LENGTH_LONG).show());
            return new ArrayList<Product>();
        }

        try {
            // A stored "0" for catalog, city or zone means no selection was made, and no query
            // runs.
            if (selectedCatalogId.equalsIgnoreCase("0") || selectedCityId.equalsIgnoreCase("0") || selectedCustomerZoneId.equalsIgnoreCase("0")  ) {
                runOnUiThread(() -> Toast.makeText(this,"Exception getting user data",Toast.LENGTH_LONG).show());
                return new ArrayList<Product>();
            }

            if (listType == 1) {
               // Zone companies search with listCat and the text alone, while catalog companies
               // also pass the saved catalog id and 0.
               products = productDAO.listCat(searchText);
            } else if (listType == 2) {
                products = productDAO.list(searchText, selectedCatalogId,  0);
            } else {
                runOnUiThread(() -> Toast.makeText(this,"Error getting company list type",Toast.LENGTH_LONG).show());
                return new ArrayList<Product>();
            }

            // listaSize is updated here and shown by updateDisplayingTextView after the task ends.
            listaSize = products.size();
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_LONG).show());
            // products is reset to an empty list so the caller and later code get a list, not
            // null.
            products = new ArrayList<Product>();
            e.printStackTrace();
        }

        return products;
    }


    /**
     * Static, so any code can set it; when it is true, coming back to this stopped activity closes
     * it.
     */
    public static boolean finishKey = false;

    @Override
    protected void onRestart() {
        super.onRestart();

        try {
            // The total below is still loaded, because finish only schedules closing.
            if (finishKey == true) {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // LOAD ORDER TOTALS
        showTotalOrder();
    }



    // Calculate total order
    public void showTotalOrder() {
        // LOAD SELECTED ORDER
        String orderCode = "0";
        try {
            // A missing order code is an error only outside return mode. finish does not return,
            // so the lookup below still runs with "0".
            orderCode = dataUtil.getString("selectedordercode", "0");
            if (orderCode.equalsIgnoreCase("0") && !devolucion.equals("1")) {
                Toast.makeText(this,"Error getting order code",Toast.LENGTH_LONG).show();
                this.finish();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this,"ClassCastException",Toast.LENGTH_LONG).show();
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"Exception",Toast.LENGTH_LONG).show();
            this.finish();
        }


        // LOAD SELECTED ORDER
        order = orderDAO.getPedidoById(orderCode);
        // With no order found, the field shows plain "0.00" without the "Total order" text.
        if (order != null) {
            try {
                double orderTotal = 0f;
                try {
                    // If the net total fails, orderTotal stays 0 and is shown after the toast.
                    orderTotal = new OrderDetailDAO(this).getOrderTotalNet(order.getId());
                } catch (Exception e) {
                    Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Format Total
                orderTotal = MvUtil.rounded(orderTotal);
                TextView total = (TextView) findViewById(R.id.tv_total_order);
                total.setText("Total order: $" + decimalFormat.format(orderTotal));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                // A missing total view or a formatting error closes the screen.
                this.finish();
            }
        } else {
            try {
                TextView total = (TextView) findViewById(R.id.tv_total_order);
                total.setText("0.00");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                this.finish();
            }
        }

    }

}
