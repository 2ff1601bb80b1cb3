/*
 * Screen where the user picks products to add to a return (devolution) order. onCreate reads the
 * selected catalog, order codes and the devolution flag from stored preferences through DataUtil,
 * wires the search field and starts LoadNextPage, which builds the product list on a background
 * thread with getData or getData2 and hands it to the product fragment. The loading and
 * hayprocesoPendiente flags make search keystrokes run one load at a time, with at most one reload
 * queued. Tapping a product stores its code and opens AddArticleDevolutionActivity, sometimes
 * after a stock sync. Pressing back goes through askCancelOrder, which can delete the whole
 * devolution.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.ProductFragmentListener;
import co.allalio.mventasg.fragments.ProductsFragment;
import co.allalio.mventasg.utils.AsyncTaskSyncStock;
import co.allalio.mventasg.utils.AsyncTaskSyncStockListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the TextWatcher for the search field and as the listener that AsyncTaskSyncStock reports
 * back to once a stock sync finishes.
 */
public class ListProductsForDevolutionActivity extends BaseBottomNavigationPrincipal
        implements TextWatcher, AsyncTaskSyncStockListener<String> {

    private ProductFragmentListener fragmentListener;
    private DataUtil dataUtil;
    private DecimalFormat decimalFormat;
    /**
     * True from a load's onPreExecute until its onPostExecute; all reads and writes happen on the
     * UI thread.
     */
    private boolean loading = false;
    /**
     * Set when the search text changes while a load is running, so that onPostExecute starts
     * exactly one more load with the latest text.
     */
    private boolean hayprocesoPendiente = false;
    private Context context;
    /**
     * Written by getData and getData2 on the background thread and shown by
     * updateDisplayingTextView once the load has finished.
     */
    public int listaSize;
    private ProgressBar pb;
    private TextView tvNumeroElementos;
    private TextView textViewNumberItems;
    private EditText tddv;
    /**
     * Stays -1 until onCreate reads COMPANY_LIST_TYPE. Any value other than 1 or 2 makes getData
     * return an empty list with an error message.
     */
    private int listType = -1;
    private ProductDAO productDAO;
    private List<Product> products;
    private List<OrderDetail> orderDetails;

    private OrderDevolutionDAO orderDevolutionDAO = null;
    /**
     * Cleared at the start of each getData or getData2 call and shown as a toast in onPostExecute
     * when it is not empty.
     */
    private String getDataErrorMessage = "";
    private OrderDevolution orderDevolution;
    private String codigoArticuloSeleccionado;

    private Button btnCatalog;

    private String selectedOrderDevolutionCode = "0";
    private FrameLayout redCircle;
    /**
     * Static, so its value is shared by every instance of this activity. onCreate resets it, and
     * onRestart finishes the screen when it is true.
     */
    public static boolean finishKey;
    private String selectedCellarid;
    /**
     * 0 means a stock sync runs before the article screen opens, unless the devolution flag is
     * "3".
     */
    private int companyNotInventory;
    private double orderTotal;
    private EditText tddvNewui;

    private String selectedOrderCode = "0";

    /**
     * The value "3" makes the list come from the order's own detail lines (getData2) and skips the
     * stock sync.
     */
    private String customerDevolution = "0";
    /**
     * Holds the devolution code read from selectedorderdevolutioncode. askCancelOrder uses it to
     * load the devolution header.
     */
    private String codigoPedidoSeleccionado;
    /**
     * Holds the regular order code from selectedordercode, replaced by the text "null" when
     * missing. getData2 lists that order's details.
     */
    private String codigoPedidoDevolucion;
    /**
     * Created once in onCreate and reused by askCancelOrder. It is not cancelable, so only its two
     * buttons close it.
     */
    Dialog dialogC = null;

    /**
     * Saves the tapped product's code under selectedarticlecode, where the article screen can read
     * it, and then chooses the path. With COMPANY_NOT_INVENTORY 0 and flag "0", a stock sync runs
     * for that code and cellar, and onTaskComplete opens the article afterwards. With flag "3", or
     * when the inventory setting is non-zero, the article screen opens at once. Any exception
     * shows a toast and nothing opens.
     */
    public void fragmentClick(Product product) {
        try {
            codigoArticuloSeleccionado = product.getCodigo();
            dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);

            // The cellar falls back to "1" when none has been stored.
            String cellar_code = new DataUtil(context).getString("SELECTED_CELLAR_ID", "1");
            if (companyNotInventory == 0) {
                System.out.println("customerDevolution: " + customerDevolution);
                if (customerDevolution.equals("3")) {verInfoArticulo();}else{
                    AsyncTaskSyncStock asyncTaskSyncStock = new AsyncTaskSyncStock(this, this,codigoArticuloSeleccionado,cellar_code);
                    asyncTaskSyncStock.execute();
                }
            } else {
                verInfoArticulo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_list_products_devolution;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_shopping2;
    }




    /**
     * Shows a non-cancelable alert with the given message. Continuing still opens the article
     * screen; cancel only closes the alert.
     */
    private void dialogStockError(String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getString(R.string.msg_attention))
                .setIcon(R.drawable.ic_error);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.confirm_continue_offline),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        verInfoArticulo();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.confirm_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Only the devolution flag travels in the intent. The article code reaches the next screen
     * through the selectedarticlecode preference written in fragmentClick.
     */
    private void verInfoArticulo() {
        System.out.println("verInfoArticulo list produc dev: " + customerDevolution);

        Intent verInfoArticuloIntent = new Intent(context, AddArticleDevolutionActivity.class );
        verInfoArticuloIntent.putExtra("customerdevolution",customerDevolution);
        context.startActivity(verInfoArticuloIntent);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Sets up the toolbar and the reusable dialog, reads the stored selections, and gives up early
     * with a toast when prefs can't be read or no devolution code is stored. Otherwise it binds
     * the search field, starts the first load with empty search text and shows the order total.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = getApplicationContext();

        dataUtil = new DataUtil(this);


        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Devoluciones");

        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The layout must contain this ProductsFragment, otherwise setRetainInstance throws. The
        // fragment is the listener that receives every loaded list.
        ProductsFragment productsFragment = (ProductsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentList);
        productsFragment.setRetainInstance(true);
        fragmentListener = productsFragment;

        // From here on, context is this activity rather than the application context, and the
        // dialogs and startActivity calls below use it.
        context = this;
        dataUtil = new DataUtil(this);

        productDAO=new ProductDAO(this);

        finishKey=false;

        orderDevolutionDAO = new OrderDevolutionDAO(this);



        // Builds the number pattern from the stored decimal suffix. With ".00" the pattern is
        // "#,##0.00" and 1234.56 shows as "1,234.56"; with an empty suffix the pattern is "#,##0"
        // and it shows as "1,235".
        String zerosqty = dataUtil.getString("decimal_zeros", "");
        String precision = "#,##0";
        precision = precision + zerosqty;
        decimalFormat = new DecimalFormat(precision);

        String selectedcatalogid = "0";
        String selectedcatalogname = "0";
        String selectedcityid = "0";
        String selectedzoneid = "0";
        // A failed preference read shows a toast and returns before the views are bound, so no
        // list is loaded.
        try {
            listType = dataUtil.getInt("COMPANY_LIST_TYPE", -1);
            selectedcatalogid = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedcatalogname = dataUtil.getString("SELECTED_CATALOG_NAME", "0");
            selectedcityid = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedzoneid = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            selectedOrderCode = dataUtil.getString("selectedordercode", "0");
            selectedOrderDevolutionCode = dataUtil.getString("selectedorderdevolutioncode", "0");
            customerDevolution = dataUtil.getString("devolutionflag", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data1", Toast.LENGTH_LONG).show();
            return;
        }

        if (selectedcatalogid.equalsIgnoreCase("0") || selectedcatalogname.equalsIgnoreCase("0")
                || selectedcityid.equalsIgnoreCase("0") || selectedzoneid.equalsIgnoreCase("0")) {
        }
        pb = findViewById(R.id.progressBar1);
        tvNumeroElementos = findViewById(R.id.displaying);
        // The devolution code is what this screen needs. Without it ("0"), onCreate stops before
        // wiring the search field or loading anything.
        try {
            codigoPedidoSeleccionado = dataUtil.getString("selectedorderdevolutioncode", "0");
            codigoPedidoDevolucion = selectedOrderCode;
            if (codigoPedidoDevolucion == null) {
                codigoPedidoDevolucion = "null";
            }
            System.out.println("codigoPedidoSeleccionado : "+codigoPedidoSeleccionado+" codigoPedidoDevolucion : "+codigoPedidoDevolucion);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        if (customerDevolution == null) {
            customerDevolution = "0";
        }
        System.out.println("es devolucion del cliente ???? : "+customerDevolution);

        TextView catalogTitle = findViewById(R.id.idTitle);
        catalogTitle.setText(context.getString(R.string.msg_catalog) + " " + selectedcatalogname);

        tddvNewui = findViewById(R.id.etSearch);

        tddvNewui.addTextChangedListener(this);

        btnCatalog = findViewById(R.id.btnCatalog);
        btnCatalog.setVisibility(View.GONE);

        // First load. The search box is empty here, so the DAO receives "" as the filter.
        new LoadNextPage().execute();

        showTotalOrder();

        selectedOrderCodeBase = selectedOrderDevolutionCode;
    }

    /**
     * Opens the cellar list. Any exception is caught and shown as a toast with code 481.
     */
    public void cambiarcatalogo(View view) {
        try {
                Intent cellarListActivityIntent = new Intent(this, ListCellarsActivity.class);
                startActivity(cellarListActivityIntent);
                cellarListActivityIntent.putExtra("devolucion","1");
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 481", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Each edit of the search text asks for a reload. procesar decides whether it runs now or is
     * queued.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    /**
     * Example: the user types "a" and then "b" during one load. "a" starts a load and sets
     * loading; "b" only sets the pending flag. When the load ends, onPostExecute calls back here
     * and one new load runs with "ab". Any number of keystrokes during one load collapse into a
     * single reload.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }

    /**
     * One-shot task per load. newData belongs to each instance, so a finished load never hands
     * over another load's list.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<Product> newData = null;

        @Override
        protected void onPreExecute() {
            // execute() calls onPreExecute right away on the calling UI thread, so loading is
            // already true before any later text change is handled.
            pb.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
            System.out.println("entra onpreexcute");
        }

        @Override
        protected String doInBackground(String... args) {
            System.out.println("entra Backgorund");
            try {
                // Waits one second before querying. Keystrokes in that time only set the pending
                // flag, which batches fast typing.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            // Flag "3" lists the products from the order's detail lines; any other value queries
            // the catalog.
            if(customerDevolution.equals("3")){
                newData = getData2();
            }else{
                newData = getData();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("entra postexecute");
            // The error text is shown, but the list is still passed on; on failure it is an empty
            // list, which clears the fragment's items.
            if (!getDataErrorMessage.equals("")) {
                Toast.makeText(ListProductsForDevolutionActivity.this, getDataErrorMessage, Toast.LENGTH_LONG).show();
            }
            // newData is never null here, because both data methods return either a
            // non-empty-checked list or a new empty ArrayList.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    /**
     * Both branches open the article screen, so the article screen opens whatever the stock sync
     * returns.
     */
    @Override
    public void onTaskComplete(String errcd, String errmsg, String result) {
        if (errcd.equalsIgnoreCase("1010")) {
                verInfoArticulo();
        } else {
            verInfoArticulo();
        }
    }

    /**
     * Shows the count from the last load, for example "12 articles", and hides the spinner started
     * in onPreExecute.
     */
    private void updateDisplayingTextView() {
        TextView number = findViewById(R.id.tv_title);
        number.setText(listaSize+" "+ context.getString(R.string.msg_articles));
        pb.setVisibility(View.INVISIBLE);
    }

    public void setSize(int size) {
        this.listaSize = size;
    }

    public int getSize() {
        return listaSize;
    }


    /**
     * Runs on the background thread. It re-reads the selection prefs on every call and then picks
     * the DAO query. With multi-cellar on, list type 1 uses list3 (search, catalog, zone, cellar)
     * and type 2 uses list2 (search, catalog, cellar, 0). With multi-cellar off, both types call
     * list with the search text and catalog.
     */
    public List<Product> getData() {
        getDataErrorMessage = "";

        String selectedcatalogid = "0";
        String selectedcityid = "0";
        String selectedzoneid = "0";
        try {
            selectedcatalogid = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            System.out.println("selectedcatalogid: "+selectedcatalogid);

            // City and zone default to "" here, so the check below only fires when a stored value
            // is literally "0".
            selectedcityid = dataUtil.getString("SELECTED_CITY_ID", "");
            selectedzoneid = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "");
            selectedCellarid = dataUtil.getString("SELECTED_CELLAR_ID", "1");
        } catch (ClassCastException e) {
            e.printStackTrace();
            getDataErrorMessage = "Exception casting user data";
            return new ArrayList<Product>();
        } catch (Exception e) {
            e.printStackTrace();
            getDataErrorMessage = "Exception getting user data";
            return new ArrayList<Product>();
        }

        // This check records error code 533 but does not return, so the query still runs and its
        // products are shown next to the message.
        if (selectedcatalogid.equalsIgnoreCase("0") || selectedcityid.equalsIgnoreCase("0")
                || selectedzoneid.equalsIgnoreCase("0")) {
            getDataErrorMessage = getString(R.string.msg_unexpected_error_try_again)
                    + "\n\nCode: 533";
        }

        try {
            int multicellar = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);
            if (multicellar >= 1) {
                if (listType == 1) {
                    products = productDAO.list3(tddvNewui.getText().toString(),
                            selectedcatalogid, selectedzoneid, selectedCellarid);
                } else if (listType == 2) {
                    products = productDAO.list2(tddvNewui.getText().toString(),
                            selectedcatalogid, selectedCellarid,0);
                } else {
                    getDataErrorMessage = "Error getting company list type";
                    return new ArrayList<Product>();
                }
            } else {
                if (listType == 1) {
                    products = productDAO.list(tddvNewui.getText().toString(),
                            selectedcatalogid,0);
                } else if (listType == 2) {
                    products = productDAO.list(tddvNewui.getText().toString(),
                            selectedcatalogid,0);
                } else {
                    getDataErrorMessage = "Error getting company list type";
                    return new ArrayList<Product>();
                }
            }

            // Reaching this line means products is not null; any exception from the query,
            // including a null result, goes to the catch and returns an empty list with code 552.
            listaSize = products.size();
        } catch (Exception e) {
            e.printStackTrace();
            getDataErrorMessage = getString(R.string.msg_unexpected_error_try_again)
                    + "\n\nCode: 552";
            return new ArrayList<Product>();
        }
        return products;
    }

    /**
     * Builds the list from the detail lines of order codigoPedidoDevolucion instead of the
     * catalog. Each product is looked up by the line's reference. Its stock is overwritten with
     * the ordered quantity and saved through productDAO.update, so the stored product row changes
     * as well.
     */
    public List<Product> getData2() {
        getDataErrorMessage = "";

        try {
            orderDetails = new OrderDetailDAO(context).listByReferenceAndOrderNoPA("",codigoPedidoDevolucion,true);

            products = new LinkedList<>();
            for(OrderDetail orderDetail :orderDetails){
                Product product = new Product();
                product = productDAO.getProductByRef(orderDetail.getCod_ref());
                // The quantity is cast to long, so a fraction is dropped: a quantity of 2.7
                // becomes a stock of 2.
                product.setStock((long) orderDetail.getQty());
                productDAO.update(product);
                products.add(product);
            }
            listaSize = products.size();
        } catch (Exception e) {
            e.printStackTrace();
            getDataErrorMessage = getString(R.string.msg_unexpected_error_try_again)
                    + "\n\nCode: 552";
            return new ArrayList<Product>();
        }
        return products;
    }

    /**
     * finish() does not stop this method, so the total is still recomputed even when finishKey
     * closes the screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (finishKey) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTotalOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the devolution code and rebuilds the menu, so onCreateOptionsMenu runs again
        // and the cart badge is refreshed after returning from other screens.
        selectedOrderDevolutionCode = dataUtil.getString("selectedorderdevolutioncode", "0");
        invalidateOptionsMenu();
    }

    /**
     * Reads the devolution code again, loads its header and shows its net total. A "0" code or a
     * read failure calls finish(), but execution carries on to the lookup below. When no header is
     * found, the label shows the plain text "0.00" without the decimal pattern.
     */
    public void showTotalOrder() {
        String orderId = "0";
        try {
            orderId = dataUtil.getString("selectedorderdevolutioncode", "0");
            if (orderId.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        orderDevolution = orderDevolutionDAO.getPedidoById(orderId);

        if (orderDevolution != null) {
            try {
                double orderTotalNet = 0;
                try {
                    // A failed total query only shows a toast; the total stays 0 and is still
                    // shown.
                    orderTotalNet = new OrderDetailDevolutionDAO(this).getOrderTotalNet(orderDevolution.getId());
                } catch (Exception e) {
                    Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                double rounded = MvUtil.rounded(orderTotalNet);
                TextView totalorder = findViewById(R.id.tv_total_order);
                totalorder.setText("Total order: $" + decimalFormat.format(rounded));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            try {
                TextView totalorder = findViewById(R.id.tv_total_order);
                totalorder.setText("0.00");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * The cart item uses a custom action view with a count badge. Example: a count of 5 shows "5"
     * with the red circle; a count of 99 or more shows the circle with no text; 0 hides the
     * circle.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);


        final MenuItem menuItemShoppingCart = menu.findItem(R.id.action_shopping_cart);
        FrameLayout rootView = (FrameLayout) menuItemShoppingCart.getActionView();
        ImageView shoppingCartImageView = rootView.findViewById(R.id.view_icon_toolbar_imageview);
        shoppingCartImageView.setImageResource(R.drawable.ic_shopping_cart_64x64);
        redCircle = rootView.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = rootView.findViewById(R.id.view_alert_count_textview);

        shoppingCardCount = updateShoppingCount();

        if (textViewNumberItems != null && redCircle != null) {
            if (shoppingCardCount > 0 && shoppingCardCount < 99) {
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            } else {
                textViewNumberItems.setText("");
            }
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }
        // The custom action view takes clicks itself, so it forwards them to onOptionsItemSelected
        // to get the same cart navigation as the menu item.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItemShoppingCart);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The cart opens the devolution cart screen, and the item is still passed on to the
        // superclass afterwards.
        if (R.id.action_shopping_cart == item.getItemId()) {
            Intent changeCatalogIntent = new Intent(getApplicationContext(), ShoppingCartDevolutionActivity.class);
            startActivity(changeCatalogIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so back always goes through the cancel flow below and never closes the
     * screen directly.
     */
    @Override
    public void onBackPressed() {
        askCancelOrder();
    }

    /**
     * Loads the devolution header by codigoPedidoSeleccionado. A read failure or a missing header
     * shows a toast and keeps the user here. A header with an id above 0 shows the confirmation
     * dialog, and only "yes" calls cancelarPedido. Otherwise it navigates back to where the
     * devolution started, without finishing this activity.
     */
    private void askCancelOrder() {
        orderDevolution = new OrderDevolution();
        orderDevolutionDAO = new OrderDevolutionDAO(this);

        try {
            orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (this.orderDevolution == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        if (orderDevolution.getId() > 0) {
            dialogC.setContentView(R.layout.dialog_twobutton_newui);

            TextView mensajeImportante = dialogC.findViewById(R.id.textViewAlertDialog);
            mensajeImportante.setText(context.getString(R.string.ask_cancel_order));
            Button btnCancelarDialogo = dialogC.findViewById(R.id.btn_cancel);
            btnCancelarDialogo.setText(context.getString(R.string.confirm_no));
            btnCancelarDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });

            Button btnAceptarDialogo = dialogC.findViewById(R.id.btn_ok);
            btnAceptarDialogo.setText(context.getString(R.string.confirm_yes));
            btnAceptarDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    cancelarPedido();
                }
            });
            dialogC.show();
        } else {
            Intent mAppIntent;
            String entry_point_order = dataUtil.getString("ENTRY_POINT_DEVOLUTION", "");
            // Coming from the customer menu also clears the stored selectedordercode before
            // returning there; any other entry point goes to DevolutionsTypeActivity.
            if(entry_point_order.equals("Customer_Menu")){
                dataUtil.putString("selectedordercode", "0");
                dataUtil.savePreferences();
                mAppIntent = new Intent(context, MenuCustomerActivity.class);
            }else{
                mAppIntent = new Intent(context, DevolutionsTypeActivity.class);
            }
            startActivity(mAppIntent);
        }
    }

    /**
     * Deletes the header first and then its detail lines, keyed by the header id. Only when both
     * deletes report success are the stored comment, email, purchase order and devolution flag
     * cleared and the screen finished. If the header is deleted but the details are not, the
     * header is already gone, an error toast is shown, and the activity stays open.
     */
    private void cancelarPedido(){
        OrderDetailDevolutionDAO orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);

        if (orderDevolution.getId() > 0) {

            boolean borradoEncabezado = orderDevolutionDAO.borrarRegistrosbyId(String.valueOf(orderDevolution.getId()));
            if (borradoEncabezado) {
                Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO ENCABEZADO DE PEDIDO");

                boolean borradoDetalles = orderDetailDevolutionDAO
                        .borrarRegistrosbyEpId(String.valueOf(orderDevolution.getId()));
                if (borradoDetalles) {
                    Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO DETALLE DE PEDIDO");
                    Toast.makeText(context, context.getString(R.string.msg_order_canceled), Toast.LENGTH_LONG).show();
                    dataUtil.putSaveString("comentariospedido", "");
                    dataUtil.putSaveString("EMAIL_PEDIDO", "");
                    dataUtil.putSaveString("ORDEN_COMPRA", "");
                    dataUtil.putSaveString("devolutionflag", "0");
                    dataUtil.savePreferences();
                    finish();
                } else {
                    Log.e("MenuOrderActivity.java", "ERROR AL ELIMINAR DETALLE DE PEDIDO O NO HABIAN DETALLES DE PEDIDO PARA ELIMINAR");
                    Toast.makeText(context, "ERROR AL ELIMINAR EL DETALLE PEDIDO O NO HABIA DETALLE DE PEDIDO", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.e("MenuOrderActivity.java", "ERROR AL ELIMINAR ENCABEZADO DE PEDIDO O NO HABIAN PEDIDOS PARA ELIMINAR");
                Toast.makeText(context, "ERROR AL ELIMINAR EL ENCABEZADO PEDIDO O NO HABIA ENCABEZADO DE PEDIDO", Toast.LENGTH_LONG).show();
            }
        } else {
            finish();
        }
    }

}
