/*
 * Shows the product catalog for the order selected in shared preferences and lets the user add
 * products, open product PDFs and cancel the order. onCreate reads the selections (catalog, city,
 * zone, cellar, list type, order code) through DataUtil. A call to procesar posted to the UI
 * thread then runs getData, which picks a ProductDAO query by list type and multi-cellar flag and
 * hands the rows to the ProductsFragment through ProductFragmentListener. Paging is cumulative:
 * the scroll listener compares page * PRODUCTPERPAGE with the count in cant and refetches with a
 * larger row limit, and typing in the search field refetches and resets page. clickAdd writes
 * order lines through CalculatePrices and CreateOrModifyOrder and refreshes the cart badge and
 * totals, while back press goes through askCancelOrder and cancelarPedido, which delete the order
 * header and its lines.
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
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.ProductFragmentListener;
import co.allalio.mventasg.fragments.ProductsFragment;
import co.allalio.mventasg.util.CalculatePrices;
import co.allalio.mventasg.util.CreateOrModifyOrder;
import co.allalio.mventasg.utils.AsyncTaskSyncStock;
import co.allalio.mventasg.utils.AsyncTaskSyncStockListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.GetPdfToxicidad;
import co.allalio.mventasg.utils.MvUtil;

import com.github.barteksc.pdfviewer.PDFView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so typing in the search field refetches the list, and
 * AsyncTaskSyncStockListener so a finished stock sync opens the article screen.
 */
public class ListProductsActivity extends BaseBottomNavigationPrincipal implements TextWatcher, AsyncTaskSyncStockListener<String>{

    /**
     * Page size. The row limit passed to the DAO is page times this value.
     */
    private final static int PRODUCTPERPAGE = 12;
    /**
     * Static flag read by onRestart, which finishes this screen when it is true; onCreate sets it
     * back to false so a value left from an earlier instance does not close a new one.
     */
    public static boolean finishKey = false;

    private EditText tddv;
    private List<Product> products;
    private Context context;
    private boolean loading = false;
    private DataUtil dataUtil;
    private ProductDAO productDAO;
    private TextView textViewDisplaying, textViewNumberItems,
            tvCustomerName, tvCustomerId, tvCustomerZone, tvCatalogo, tvAlmacen, tvTextZone; // Text view display number of item
    private TextView countTextView;
    /**
     * Total count of rows matching the current search, written by paginator. It stays 0 until a
     * counted query runs, and with cant = 0 the check 12 < 0 fails, so no further page loads.
     */
    private int cant = 0;
    /**
     * One-based page index. The DAO row limit is page * PRODUCTPERPAGE, so page 3 asks for 36 rows
     * from the start.
     */
    private int page = 1;
    /**
     * Cleared by procesar; LoadNextPage calls procesar again after its own fetch when this is
     * true.
     */
    private boolean hayprocesoPendiente = false;
    /**
     * Read from COMPANY_DISCOUNT_JIRAFA. When it is 1 and stock is not tracked, fragmentClick
     * passes the product's cellar id to AddArticleActivity.
     */
    int jirafa = 0;
    /**
     * From COMPANY_LIST_TYPE. Values 1 and 2 choose the DAO query in getData, and any other value
     * gives an empty list. The default -1 also makes onCreate stop before the search field is
     * wired.
     */
    private int listType=-1;
    /**
     * Size of the last list getData fetched, which is at most page * PRODUCTPERPAGE and not the
     * total in cant.
     */
    public int listaSize;
    private OrderDAO orderDAO=null;
    private DecimalFormat decimalFormat;
    /**
     * Reset at the start of each getData call and set when it fails; LoadNextPage shows it as a
     * toast when it is not empty.
     */
    private String getDataErrorMessage="";
    /**
     * Order id read in onCreate. clickAdd passes it to Integer.parseInt, so it must hold a number
     * there, and askCancelOrder loads the order by it.
     */
    private String codigoPedidoSeleccionado;
    private String codigoArticuloSeleccionado;
    /**
     * 0 means stock is tracked: clickAdd refuses products with stock at or below 0, and
     * fragmentClick syncs stock before opening the article.
     */
    private int companyNotInventory;
    /**
     * Re-read in onResume; onCreate copies it to selectedOrderCodeBase.
     */
    private String selectedOrderCode="0";
    private List<Product> productsCat;
    private String selectedCellarId;
    /**
     * Read from CHANGE_CELLAR_ORDER; 1 makes onCreate hide the category card and show the cellar
     * card. getData declares a local of the same name that reads COMPANY_MULTI_CELLAR instead.
     */
    private int cellar_order;
    private double orderTotal;
    private FrameLayout redCircle;
    /**
     * One dialog shared by the PDF chooser and the cancel confirmation. Each use replaces its
     * content view, so it holds only one of the two at a time.
     */
    Dialog dialogC = null;
    private final int alertCount = 0;

    private Spinner  spinCat;
    private ProgressBar progressBar;
    private View btnCatalog;
    private EditText tddvNewui;

    /**
     * The fragment from the layout cast to its listener interface; every list that procesar, the
     * scroll listener and LoadNextPage fetch is passed to it through addAllToList.
     */
    private ProductFragmentListener fragmentListener;

    @Override
    public int getContentViewId(){
        return R.layout.activity_lista_articulos;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_shopping;
    }

    /**
     * Stores the tapped product's code under selectedarticlecode, then chooses a path. With stock
     * tracked (companyNotInventory 0) it starts a stock sync when the connection check passes, and
     * onTaskComplete opens the article; otherwise it opens the article at once. Without stock
     * tracking, jirafa 1 opens it with the product's cellar id.
     */
    public void fragmentClick(Product product){
        try {
            codigoArticuloSeleccionado = product.getCodigo();
            dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
            // A local that hides the field, read fresh so the sync uses the most recently chosen
            // cellar.
            String selectedCellarId = dataUtil.getString("SELECTED_CELLAR_ID", "0");

            if (companyNotInventory == 0) {
                MvUtil mv= new MvUtil(context);
                // When the connection check fails, the article screen opens without a stock sync.
                if (mv.isInternetAvailableTime(2) ) {
                    new AsyncTaskSyncStock(this, this, codigoArticuloSeleccionado, selectedCellarId).execute();
                }else verInfoArticulo();
            }else{
                if(jirafa==1){
                    verInfoArticuloJ(product);
                }
                else verInfoArticulo();
            }

        } catch (Exception e) {
            // Any failure here, a null product included, ends in a toast and leaves the list on
            // screen.
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * product.getPdfs() must be a JSON object. Two or more keys show a chooser, and one key loads
     * that file directly: {"ficha1":"a"} has length 1, so "a" is loaded without the dialog.
     * Malformed JSON, or a single key that is neither ficha1 nor ficha2, ends in a
     * RuntimeException.
     */
    public void clickPdf(Product product){
        // The content view is set first so that listv is found inside dialog_list_pdf.
        dialogC.setContentView(R.layout.dialog_list_pdf);

        ListView listView = dialogC.findViewById(R.id.listv);

        try {
            new GetPdfToxicidad( pdf, progressBar).execute("");
            JSONObject jsonObject =new JSONObject(product.getPdfs());
           if(jsonObject.length()>1){

               // Labels in list order: position 0 maps to key ficha1, and any other position maps
               // to ficha2.
               String[] ficha = { "ficha1", "ficha2" };
                ListAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, ficha);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialogC.dismiss();
                        String ficha2="";
                        try {
                            if(position==0){
                                 ficha2= jsonObject.getString("ficha1");
                            }else{
                                ficha2= jsonObject.getString("ficha2");
                            }
                            // The viewer and its container are made visible before loading; the
                            // closePdf button set up in onCreate hides both again.
                            pdf.setVisibility(View.VISIBLE);
                            cPdf.setVisibility(View.VISIBLE);

                            new GetPdfToxicidad( pdf, progressBar).execute(ficha2);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

               // Shown only in the multi-key branch. The dialog was made non-cancelable in
               // onCreate, so it closes only when an entry is picked.
               dialogC.show();
            }else{
                pdf.setVisibility(View.VISIBLE);
                cPdf.setVisibility(View.VISIBLE);
                String ficha3="";
                if(jsonObject.has("ficha1")){
                    ficha3=jsonObject.getString("ficha1");
                }else{
                    ficha3=jsonObject.getString("ficha2");
                }
                new GetPdfToxicidad( pdf, progressBar).execute(ficha3);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Adds one unit of the product to the selected order. A first add creates the line with
     * quantity 1; later adds reprice the existing line with its quantity plus one. Then the cart
     * badge and cart total are refreshed.
     */
    public void clickAdd(Product product){

        // Re-read on each add, so a change to the preference since onCreate takes effect here.
        companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);

        if (companyNotInventory == 0) {
            if (product.getStock() <= 0) {
                Toast.makeText(this, getString(R.string.msg_no_stock), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        codigoArticuloSeleccionado = product.getCodigo();
        // code prod sel
        dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
        OrderDetailDAO ped1 = new OrderDetailDAO(context);


        // Looks up the order line for this product in the selected order; only the first match is
        // used below.
        List<OrderDetail> lista = ped1.listByReferenceAndOrderNoPA(product.getCodigo(), codigoPedidoSeleccionado, true);

        if (lista.size() == 0) {
            // No line yet, so one unit is priced against an empty Order and handed to agregar to
            // be stored.
            OrderDetail ped = new CalculatePrices().calculateProduct(context, 1.0, product, false, new Order(), null);


            new CreateOrModifyOrder().agregar(context, ped, product, this);
        } else {
            // An existing line is repriced at its quantity plus one (3 in the cart gives 4.0) and
            // passed with the old line to modifyOrDelete.
            double cantTot = lista.get(0).getCant();
            OrderDetail detail = new CalculatePrices().calculateProduct(context, (1.0 + cantTot), product, false, new Order(), null);
            new CreateOrModifyOrder().modifyOrDelete(context, this, detail, product,lista.get(0));
        }

        // textViewNumberItems and redCircle come from onCreateOptionsMenu, so the toolbar menu
        // must exist before an add.
        shoppingCardCount = updateShoppingCount();
        textViewNumberItems.setText(String.valueOf(shoppingCardCount));
        redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        // total carrrito


        TextView tvTotalShoppingCart = (TextView) findViewById(R.id.tvTotalShoppingCart);
        // The net total is formatted with #,##0.00, so 1234.5 shows as "$ 1,234.50".
        tvTotalShoppingCart.setText("$ " + decimalFormat.format(ped1.getOrderTotalNet(Integer.parseInt(codigoPedidoSeleccionado))));
    }

    /**
     * Called when the stock sync finishes. Either status opens the article screen, and the two
     * stock values are not read here.
     */
    @Override
    public void onTaskComplete(String item_status, String stock_cell, String stock_center_dist) {
        if (item_status.equalsIgnoreCase("1010")) {
            verInfoArticulo();
        } else {
            verInfoArticulo();
        }
    }
    /**
     * Non-cancelable alert with two choices: continue offline, which opens the article screen, or
     * cancel, which only closes the alert.
     */
    private void dialogStockError(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getString(R.string.msg_attention))
                .setIcon(R.drawable.ic_error);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.confirm_continue_offline), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        verInfoArticulo(); // abrir agregar articulo
                    }
                });
        builder.setNegativeButton(context.getString(R.string.confirm_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * Opens the article screen with no extras; callers store the chosen code under
     * selectedarticlecode first.
     */
    private void verInfoArticulo() {
        Intent intent = new Intent(context, AddArticleActivity.class);

        context.startActivity(intent);
        overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );
    }

    /**
     * Same as verInfoArticulo, plus the product's cellar id under the extra key cellarId.
     */
    private void verInfoArticuloJ(Product product) {
        Intent intent = new Intent(context, AddArticleActivity.class);
        intent.putExtra("cellarId", product.getCellarId());

        context.startActivity(intent);
        overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );
    }

    /**
     * PDF container and viewer: hidden in onCreate, shown by clickPdf, and hidden again by the
     * closePdf button.
     */
    LinearLayout cPdf;
    PDFView pdf;
    /**
     * Sets up the toolbar, portrait lock and keep-screen-on flag. It then builds the shared
     * dialog, schedules the first fetch, wires paging on scroll, reads the stored selections,
     * validates them and opens a pending top article. Several checks return early, skipping
     * everything after them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Mi toolbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // Forzar orientación vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Forzar mantener pantalla encendida
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Replaced by the activity itself further down. Listeners created here read the field when
        // they run, so they see the later value.
        context = getApplicationContext();

        // Non-cancelable, so neither back nor a touch outside closes it; only its own buttons or
        // list entries do.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.See_my_information));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        //para el progress bar
        this.progressBar=(ProgressBar) this.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        // The first fetch is handed from a short-lived thread back to the UI thread, so procesar
        // runs after onCreate has returned and dataUtil, productDAO and the search field are set.
        // If onCreate stopped early, getData returns an empty list.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        procesar();
                    }
                });
            }
        }).start();



        // Retained across configuration changes. fragmentListener is assigned before any early
        // return, so procesar can always reach it.
        ProductsFragment fragment = (ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = (ProductFragmentListener) fragment;

        final NestedScrollView listView = this.findViewById(R.id.fragmentList).findViewById(R.id.nested);

        listView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i("scroll", scrollX + "," + scrollY + "," + oldScrollX + "," + oldScrollY);
                // The bottom is reached when the scroll offset equals content height minus
                // viewport height: content 2000 px and viewport 800 px gives scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    // Loads another page only while fewer than cant rows have been requested.
                    // Example with cant = 30: page = 1 asks 12 < 30 and loads with limit 24;
                    // page = 2 asks 24 < 30 and loads with limit 36; page = 3 asks 36 < 30 and stops.
                    if (page*PRODUCTPERPAGE<cant){
                        progressBar.setVisibility(View.VISIBLE);
                        Log.i("scroll2","paso");

                        page++;

                        // Created on the main thread, so the delayed getData runs on the UI thread
                        // one second later and the fragment update needs no thread switch.
                        final Handler handler = new Handler();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                rowsArrayList = getData();
                                // getData() returns every row up to the new page, so it replaces the list.
                                fragmentListener.addAllToList(rowsArrayList);
                                progressBar.setVisibility(View.GONE);
                                Log.i("time1","paso");
                            }
                        };

                        handler.postDelayed(runnable, 1*1000);


                    }

                }

            }
        });

        // productDAO
        context = this;

        dataUtil = new DataUtil(this);
        productDAO = new ProductDAO(this);
        // Reset so that a flag left by an earlier instance does not make onRestart finish this
        // one.
        finishKey = false;

        orderDAO = new OrderDAO(this);

        // Two decimals with grouping, so 1234.5 becomes 1,234.50.
        decimalFormat = new DecimalFormat("#,##0.00");
        pdf = (PDFView) findViewById(R.id.pdfView);
        cPdf = (LinearLayout) findViewById(R.id.content_pdf);

        String selectedCatalogId = "0";
        String selectedCatalogName = "0";
        String selectedCityId = "0";
        String selectedCustomerZoneId = "0";
        try {
            // Missing preferences fall back to "0" or -1, and the checks further down treat those
            // values as "not selected".
            listType = dataUtil.getInt("COMPANY_LIST_TYPE", -1);
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedCatalogName = dataUtil.getString("SELECTED_CATALOG_NAME", "0");
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedCustomerZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
            selectedOrderCode = dataUtil.getString("selectedordercode", "0");
            cellar_order = dataUtil.getInt("CHANGE_CELLAR_ORDER",0);
            jirafa = dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA",0);

            String customerName = dataUtil.getString("selectedcustomername", "Nombre");
            String zone = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "Zona1");
            String codigo = dataUtil.getString("selectedcustomercode", "CC");
            String numeroctacte = dataUtil.getString("selectedcustomeridentification", "CC");

            tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
            tvCustomerName.setText(customerName);
            tvCustomerId = (TextView) findViewById(R.id.textocodigo);
            // Shows the stored identification number, not the customer code, behind a fixed "CC"
            // prefix.
            tvCustomerId.setText("CC" + " " + numeroctacte);
            tvCustomerZone = (TextView) findViewById(R.id.textodireccion);
            tvCustomerZone.setText(zone);


            tvCatalogo = (TextView) findViewById(R.id.tvTxtCatalogo);
            tvCatalogo.setText("Cat: " + selectedCatalogName);

            tvAlmacen = (TextView) findViewById(R.id.txtAlmacen);
            tvAlmacen.setVisibility(View.GONE);
            tvTextZone = (TextView) findViewById(R.id.tvTextZone);

            pdf.setVisibility(View.GONE);
            cPdf.setVisibility(View.GONE);
            Button close= findViewById(R.id.closePdf);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pdf.setVisibility(View.GONE);
                    cPdf.setVisibility(View.GONE);
                }
            });
            ImageView imgPromotions = findViewById(R.id.imageView1);
            imgPromotions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent activity = new Intent(context , ListActivePromotionsActivity.class);
                    context.startActivity(activity);
                }
            });

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception ex2){
            ex2.printStackTrace();
            Toast.makeText(this,"Exception getting user data1", Toast.LENGTH_LONG).show();
            return;
        }
        // Any missing selection stops setup here, so the search listener, the top article and the
        // order totals are not set up. The fetch scheduled earlier still runs.
        if( selectedCatalogId.equalsIgnoreCase("0") ||
            selectedCatalogName.equalsIgnoreCase("0") || selectedCityId.equalsIgnoreCase("0") || selectedCustomerZoneId.equalsIgnoreCase("0")
            || listType == -1 ) {
            return;
        }

        textViewDisplaying = (TextView) findViewById(R.id.displaying); // Text view display number of item


        String idPedido = "0";
        try {
            // With cellar ordering, the cellar card (opened through cambiarBodega) replaces the
            // category card.
            if(cellar_order==1){
                View cvCategory = findViewById(R.id.cvCategory);
                cvCategory.setVisibility(View.GONE);

                View catalog_cellar = findViewById(R.id.catalog_celllar);
                catalog_cellar.setVisibility(View.VISIBLE);
            }
            idPedido = dataUtil.getString("selectedordercode", "0");
            codigoPedidoSeleccionado = idPedido;
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }
        // "0" means no order is selected, so setup stops after a toast.
        if (idPedido.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }
        TextView tv = (TextView) findViewById(R.id.idTitle);
        String catCode = selectedCatalogName;
        tv.setText(context.getString(R.string.msg_catalog) + " " + catCode);

        tddvNewui = (EditText)findViewById(R.id.etSearch);
        // The listener is registered only here, so search works only when every check above has
        // passed.
        tddvNewui.addTextChangedListener(this);

        String itemCodeFromTop = dataUtil.getString("TOP_ARTICLE_SELECTED", "");
        String selectedCellarId = dataUtil.getString("SELECTED_CELLAR_ID", "0");

        System.out.println("desde topArticle: " + itemCodeFromTop);
        // A code stored under TOP_ARTICLE_SELECTED opens that article at once. The path matches
        // fragmentClick but has no connection check; askCancelOrder clears the key.
        if (!itemCodeFromTop.equals("")) {
            ProductDAO productDAO = new ProductDAO(context);
            // A reference with no product makes getCodigo fail; the catch shows a toast and
            // returns before the totals are drawn.
            Product product = productDAO.getProductByRef(itemCodeFromTop);

            try {
                codigoArticuloSeleccionado = product.getCodigo();
                // code prod sel
                dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
                if (companyNotInventory == 0) {
                    new AsyncTaskSyncStock(this, this, codigoArticuloSeleccionado, selectedCellarId).execute();
                } else {
                    verInfoArticulo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
                return;
            }
        }

        showTotalOrder();
        // actualiza codigo pedido selecionado
        selectedOrderCodeBase = selectedOrderCode;

            OrderDetailDAO ped1 = new OrderDetailDAO(context);

            // total carrrito
            TextView tvTotalShoppingCart = (TextView) findViewById(R.id.tvTotalShoppingCart);
            // Same cart total as in clickAdd; codigoPedidoSeleccionado has already been checked to
            // be non-zero above.
            tvTotalShoppingCart.setText("$ " + decimalFormat.format(ped1.getOrderTotalNet(Integer.parseInt(codigoPedidoSeleccionado))));


    }
    /**
     * Opens the catalog list on top of this screen, with a slide animation.
     */
    public void cambiarcatalogo(View view){
        try{

            Intent activity = new Intent(this, ListCatalogsActivity.class);
            startActivity(activity);
            overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );

        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Error 481", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Opens the cellar list on top of this screen, with a slide animation.
     */
    public void cambiarBodega(View view){
        try{

            Intent activity = new Intent(this, ListCellarsActivity.class);
            startActivity(activity);
            overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );

        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Error 481", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // procesar() runs before page goes back to 1, so this refresh still uses the row limit
        // reached by scrolling. The reset applies from the next fetch on.
        procesar();
        page=1;
    }

    /**
     * Fetches synchronously on the calling thread and hands the rows to the fragment.
     * hayprocesoPendiente is cleared first so LoadNextPage does not run it again.
     */
    public void procesar(){
        hayprocesoPendiente = false;
        fragmentListener.addAllToList(getData());
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged( Editable editable ) {

    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
    }

    /**
     * Shows listaSize, the number of rows fetched so far rather than the total count, and hides
     * the progress bar.
     */
    private void updateDisplayingTextView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(String.valueOf(listaSize) + " " + context.getString(R.string.msg_articles));
        progressBar.setVisibility(View.INVISIBLE);
    }

    List<Product> rowsArrayList;
    public void setSize(int s){
        listaSize = s;
    }
    public int getSize() {
        return listaSize;
    }

    /**
     * Chooses the query from two flags: COMPANY_MULTI_CELLAR at 1 or more uses the cellar-aware
     * lists, and listType 1 filters by zone while 2 does not. Each paged query first refreshes
     * cant through paginator. Any failure sets getDataErrorMessage and returns a new empty list.
     */
    public List<Product> getData() {
        getDataErrorMessage = "";
        String catId;
        String ZoneId;
        try {
            catId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            ZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            // Refreshes the field, which paginator also reads, so the count and the list use the
            // same cellar.
            selectedCellarId = dataUtil.getString("SELECTED_CELLAR_ID", "0");

        } catch (ClassCastException e) {
            e.printStackTrace();
            getDataErrorMessage = "Exception casting user data";
            return new ArrayList<Product>();
        } catch (Exception ex2){
            ex2.printStackTrace();
            getDataErrorMessage = "Exception getting user data";
            return new ArrayList<Product>();
        }
        try {

            // A local that hides the field of the same name and reads a different preference key.
            int cellar_order= dataUtil.getInt("COMPANY_MULTI_CELLAR",0);

            if(cellar_order>=1){

                if(listType==1) {
                    paginator(catId, 0,ZoneId );// obtiene el count
                    // Every list call passes page * PRODUCTPERPAGE as the row limit, so each fetch
                    // asks for all rows from the start up to the current page.
                    products = productDAO.list3(tddvNewui.getText().toString(), catId, ZoneId ,selectedCellarId,page * PRODUCTPERPAGE);// trae la info
                    Log.d("Prueba1", "catId:  " + catId + "   ZoneId:   " + ZoneId+" selectedCellarid : "+selectedCellarId);
                }else if(listType==2) {
                    // The jirafa list takes no row limit and paginator is not called, so cant
                    // keeps its previous value; on a first load that is 0 and no further pages
                    // load.
                    if(dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA",0)==1){
                        products=productDAO.listJ(tddvNewui.getText().toString(), catId,selectedCellarId);
                    }else {
                        paginator(catId, 0, ZoneId);// obtiene el count
                        products = productDAO.list2(tddvNewui.getText().toString(), catId,selectedCellarId,page * PRODUCTPERPAGE);// trae la info
                        Log.d("Prueba2", "catId:  " + catId);
                    }
                } else {
                    getDataErrorMessage = "Error getting company list type";
                    return new ArrayList<Product>();
                }
            }else {
                if (listType == 1) {
                    // The third paginator argument is 0 in the multi-cellar branch and 1 or 2
                    // here; it is passed straight through to listCount.
                    paginator(catId, 1,ZoneId );// obtiene el count
                    products = productDAO.list(tddvNewui.getText().toString(), catId, ZoneId,page * PRODUCTPERPAGE);// trae la info
                    Log.d("Prueba1", "catId:  " + catId + "   ZoneId:   " + ZoneId);
                } else if (listType == 2) {
                    paginator(catId, 2,ZoneId );// obtiene el count
                    products = productDAO.list(tddvNewui.getText().toString(), catId,page * PRODUCTPERPAGE);// trae la info
                    Log.d("Prueba2", "catId:  " + catId);
                } else {
                    getDataErrorMessage = "Error getting company list type";
                    return new ArrayList<Product>();
                }
            }
            listaSize=products.size();
        } catch(Exception e){
            e.printStackTrace();
            // The message gets a fixed code suffix and is shown only by LoadNextPage.
            getDataErrorMessage = e.getMessage() + "\n\nCode: 552";
            return new ArrayList<Product>();
        }
        // Returns the field itself, so the caller and this activity hold the same list object.
        return products;
    }

    /**
     * Stores the total number of matching rows in cant. The scroll listener compares that total
     * against page * PRODUCTPERPAGE.
     */
    public void paginator (String catalogId ,int offline, String zoneId){
        // Passes the same search text as the list queries, so typing changes both the rows and the
        // total.
        cant = productDAO.listCount(tddvNewui.getText().toString(), catalogId,selectedCellarId,offline, zoneId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if ( finishKey ){
                finish();
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        showTotalOrder();
    }

    @Override
    protected void onResume(){
        super.onResume();
        selectedOrderCode = dataUtil.getString("selectedordercode", "0");
        invalidateOptionsMenu();
    }

    /**
     * Shared by showTotalOrder, askCancelOrder and cancelarPedido; cancelarPedido uses the order
     * that askCancelOrder last loaded.
     */
    private Order order;
    /**
     * Loads the selected order and shows its net total, rounded with MvUtil.rounded and formatted,
     * for example "Total order: $1,234.50". With no order found it shows "0.00" without the label.
     * A failure while drawing finishes the screen.
     */
    public void showTotalOrder() {

        String idPedido = "0";
        try {
            idPedido = dataUtil.getString("selectedordercode", "0");
            if (idPedido.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();

                finish();
            }

        } catch ( ClassCastException cce ) {
            cce.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
        } catch ( Exception ex ) {
            ex.printStackTrace();
            Log.e("Exception 2", ex.getMessage());
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }
        // Obtiene el valor total del pedido:
        order = orderDAO.getPedidoById(idPedido);
        if (order != null){
            try {
                double total = 0;
                try {
                    total = new OrderDetailDAO(this).getOrderTotalNet(order.getId());
                } catch(Exception e){
                    Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                total = MvUtil.rounded(total);
                TextView tv = (TextView) findViewById(R.id.tv_total_order);
                tv.setText("Total order: $" + decimalFormat.format(total));
            } catch ( Exception ex ) {
                ex.printStackTrace();
                Log.e("Exception 3", ex.getMessage());
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            try {
                TextView tv = (TextView) findViewById(R.id.tv_total_order);
                tv.setText("0.00");
            } catch(Exception e){
                e.printStackTrace();
                Log.e("Exception 1", e.getMessage());
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Builds the cart icon with a count badge. A count from 1 to 98 shows its number, while 0 or
     * 99 and above show no text; the red circle shows for any count above 0, so 120 gives a circle
     * with no number.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);
        MenuItem item = menu.findItem(R.id.action_shopping_cart);
        FrameLayout iconLayerFrameLayout = (FrameLayout) item.getActionView();
        final ImageView imageViewIcon = (ImageView) iconLayerFrameLayout.findViewById(R.id.view_icon_toolbar_imageview);
        imageViewIcon.setImageResource(R.drawable.ic_shopping_cart_64x64);
        redCircle = (FrameLayout) iconLayerFrameLayout.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = (TextView) iconLayerFrameLayout.findViewById(R.id.view_alert_count_textview);
        shoppingCardCount = updateShoppingCount();
        if (textViewNumberItems != null && redCircle != null) {
            if (shoppingCardCount > 0 && shoppingCardCount < 99) {
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            } else {
                textViewNumberItems.setText("");
            }
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }
        // The custom action view receives the taps itself, so they are passed on to
        // onOptionsItemSelected to open the cart.
        iconLayerFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ( R.id.action_shopping_cart == item.getItemId() ) {
            Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // askCancelOrder and its dialog finish the screen themselves; the dialog's No keeps it open.
        askCancelOrder();
    }

    /**
     * Loads the selected order. A failed load or a null order shows a toast and keeps the screen
     * open. An order with id above 0 asks for confirmation before cancelarPedido deletes it;
     * otherwise the user goes to the customer menu and this screen finishes.
     */
    private void askCancelOrder(){
        order = new Order();
        orderDAO = new OrderDAO(this);
        // Cleared so that onCreate, which opens any stored top article, does not open it again
        // next time.
        dataUtil.putSaveString("TOP_ARTICLE_SELECTED", "");
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null){
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order.getId() > 0) {

            dialogC.setContentView(R.layout.dialog_twobutton_newui);
            TextView tv = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
            tv.setText(context.getString(R.string.ask_cancel_order));
            Button btnCancel = (Button) dialogC.findViewById(R.id.btn_cancel);
            btnCancel.setText(context.getString(R.string.confirm_no));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.dismiss();
                }
            });
            Button btnConfirm = (Button) dialogC.findViewById(R.id.btn_ok);
            btnConfirm.setText(context.getString(R.string.confirm_yes));
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogC.dismiss();
                    cancelarPedido();
                }
            });
            dialogC.show();

        } else {
            Intent i = new Intent(context, MenuCustomerActivity.class);
            context.startActivity(i);
            finish();
        }
    }
    /**
     * The header is deleted first and the details only if that succeeds. If the detail delete
     * fails while lines remain, the header is already gone and the screen stays open. The order
     * comments and email are cleared only when both deletes succeed.
     */
    private void cancelarPedido(){
        OrderDetailDAO e2dDetail = new OrderDetailDAO(this);
        // Only an order with a positive id is deleted; otherwise the user goes straight back to
        // the customer menu.
        if (order.getId() > 0) {
            // numero de pedido > o
            boolean bIo = orderDAO.borrarRegistrosbyId(String.valueOf(order.getId())); // borra encabezados de pedidos con pedido_id
            if (bIo) {
                Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO ENCABEZADO DE PEDIDO");
                // An order with no lines left has no details to delete, which is not an error.
                bIo = e2dDetail.borrarRegistrosbyEpId(String.valueOf(order.getId())) || e2dDetail.countAll(order.getId()) == 0;
                if (bIo) {
                    Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO DETALLE DE PEDIDO");
                    Toast.makeText(context, context.getString(R.string.msg_order_canceled), Toast.LENGTH_LONG).show();
                    // The stored order comments and email are cleared and saved before returning
                    // to the customer menu.
                    dataUtil.putSaveString("comentariospedido", "");
                    dataUtil.putSaveString("EMAIL_PEDIDO", "");
                    dataUtil.savePreferences();

                    Intent i = new Intent(context, MenuCustomerActivity.class);
                    context.startActivity(i);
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
            // no hay numero de pedido
            Intent i = new Intent(context, MenuCustomerActivity.class);
            context.startActivity(i);
            finish();
        }
    }
    /**
     * Background variant of procesar. It shows the progress bar, waits one second, runs getData
     * off the UI thread, and on the UI thread hands the rows to the fragment and updates the count
     * title.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<Product> newData = null;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Set for the duration of the load and cleared in onPostExecute.
            loading = true;
            super.onPreExecute();
            System.out.println("entra onpreexcute");
        }
        @Override
        protected String doInBackground(String... query) {
            System.out.println("entra Backgorund");
            try {
                // A fixed one-second pause before the query; an interruption is logged and the
                // fetch still runs.
                Thread.sleep(1000);
            } catch ( InterruptedException ie ) {
                Log.e("ListProductsActivity", ie.getMessage());
            }
            // getData runs on the worker thread here, unlike procesar, so the DAO queries stay off
            // the UI thread.
            newData = getData();
            return null;
        }
        @Override
        protected void onPostExecute( String result ) {
            System.out.println("entra postexecute");
            // A non-empty message means getData failed; the toast is posted to the main looper and
            // the empty list is still passed on below.
            if ( !getDataErrorMessage.equals("") ) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getDataErrorMessage, Toast.LENGTH_LONG).show();
                    }
                });

            }
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            // Runs a fetch that was requested while this one was in flight, which refreshes the
            // list again.
            if ( hayprocesoPendiente ) {
                procesar();
            }
        }

    }

}
