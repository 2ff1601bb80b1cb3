/*
 * Lists the products that can be taken as promotion items for one referenced product in a selected
 * order, and saves the quantities the user picks as order detail rows. The launching intent
 * supplies the promotion JSON, catalog, allowed quantity, product name, order code and product
 * reference. A background task loads the matching products and hands them to the list fragment.
 * Typing in the search box reloads the list, and the loading and pending flags make a request made
 * during a load run once that load ends. Fragment callbacks add, change or delete detail rows
 * keyed by order code, product code and product reference, and keep the total text view in step.
 */
package co.allalio.mventasg.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.ListPromotionProductsFragment;
import co.allalio.mventasg.fragments.ListPromotionProductsFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaPromotionPerProductActivity
        extends AppCompatActivity
        implements TextWatcher {

    /**
     * True from onPreExecute until onPostExecute, so procesar never starts a second load while one
     * is running.
     */
    private boolean loading = false;
    private DataUtil dataUtil;
    private ListPromotionProductsFragmentListener fragmentListener;
    private ProductDAO productDAO;
    private OrderDAO orderDAO;
    private Order order;
    private OrderDetailDAO orderDetailDAO;
    private EditText tvCounter;
    private String codigoPedidoSeleccionado;
    private String product_ref;
    private ProgressBar progressBar;
    private String catalogo;

    /**
     * An empty string means no filter. Each keystroke in the search field replaces it.
     */
    private String stringQuery; //termino de busqueda
    /**
     * Comma-joined product ids taken from the promotion JSON. If parsing fails it stays null, and
     * the null is passed to the DAO.
     */
    private String list;
    private int quantity_products;
    private TextView tvTotalProducts;
    private TextView tvQuantity;

    /**
     * Set when a load is requested mid-load. However many requests arrive during one load, only
     * one more load follows it.
     */
    private boolean hayprocesoPendiente=false;

    private final long finalExtraAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_promotion_per_product);
        Toolbar toolbar;
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getApplicationContext();
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Lista de productos");
        Dialog pdia = new Dialog(this, R.style.BackgroundOff);
        pdia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdia.setCancelable(false);
        progressBar =  findViewById(R.id.progressBar1);
        dataUtil = new DataUtil(this);
        productDAO = new ProductDAO(this);
        order = new Order();
        orderDetailDAO = new OrderDetailDAO(this);
        orderDAO = new OrderDAO(this);
        stringQuery = "";
        String promotions_products = getIntent().getStringExtra("promotions_products");
        catalogo = getIntent().getStringExtra("catalogo");
        // Bundle.getInt returns 0 when the "quantity" key is absent.
        quantity_products = getIntent().getExtras().getInt("quantity");
        String product_name = getIntent().getStringExtra("product_name");
        codigoPedidoSeleccionado = getIntent().getStringExtra("codigoPedidoSeleccionado");
        product_ref = getIntent().getStringExtra("product_ref");

        // The fragment comes from the layout, and it is also the listener that receives each
        // loaded list.
        ListPromotionProductsFragment fragment = ((ListPromotionProductsFragment)getSupportFragmentManager()
                .findFragmentById(R.id.fragmentList));
        // The fragment survives configuration changes, and with an unspecified orientation the
        // screen can rotate.
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        try {
            // Expects an object holding a "product_promotion" array. For example, [12,15] joins to
            // "12,15".
            JSONObject s = new JSONObject(promotions_products);
            JSONArray j = (JSONArray) s.get("product_promotion");
            list = j.join(",");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView tvProduct = findViewById(R.id.tv_producto);
        tvProduct.setText(product_name);
        tvQuantity = findViewById(R.id.tv_quantity);
        tvQuantity.setText(String.valueOf(quantity_products));
        tvTotalProducts = findViewById(R.id.tv_total_products);
        tvTotalProducts.setText("0");

        RelativeLayout rlBtnAdd = findViewById(R.id.rlBtnAdd);
        // Selections are saved as they are made, so closing only needs to drop focus from the last
        // counter field the fragment reported.
        rlBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                if (tvCounter != null) {
                    tvCounter.clearFocus();
                }
                finish();
            }
        });

        // First load, with an empty query.
        new LoadNextPage().execute();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        stringQuery = s.toString();
        procesar();
    }

    @Override
    protected void onRestart() {
        // Reloads when the activity comes back from stopped, so the list and total are read again
        // from the database.
        super.onRestart();
        procesar();
    }

    /**
     * Starts a load now, or marks one as pending for onPostExecute to pick up.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente=false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente=true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * An inner, non-static task that keeps a reference to the activity, which is what the lint
     * suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        List<Product> newData = null;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Waits a second before querying. An interrupt is only logged and the load goes
                // on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListaPromotionProd", e.getMessage());
            }
            // Runs off the main thread. newData is read back on the main thread in onPostExecute.
            newData = getData();
            return null;
        }

        /**
         * Replaces any running total with a count from the database for this order and product
         * reference. codigoPedidoSeleccionado must be a decimal integer string, or parseInt
         * throws.
         */
        protected void onPostExecute(String result) {
            fragmentListener.addAllToList(newData, quantity_products, product_ref);
            tvQuantity.setText(String.valueOf(quantity_products));

            int count_products = orderDetailDAO.countOfertProducts(Integer.parseInt(codigoPedidoSeleccionado),product_ref);
            tvTotalProducts.setText(count_products+"");

            updateDisplayingTextView();
            // Cleared before the pending check, so the procesar call below can start a new task.
            loading=false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    /**
     * Both branches use the same DAO call, with either an empty or a typed filter. Any exception
     * gives an empty list.
     */
    public List<Product> getData() {
        List<Product > data = null;
        if (stringQuery.equals("")){
            try {
                data = productDAO.getProductListByIds(list, catalogo, "");
            } catch (Exception e) {
                e.printStackTrace();
                data = new ArrayList<>();
            }
       } else {
            try {
                data = productDAO.getProductListByIds(list, catalogo, stringQuery);
            } catch (Exception e) {
                e.printStackTrace();
                data = new ArrayList<>();
            }
        }
        return data;
    }

    /**
     * Only hides the progress bar shown in onPreExecute.
     */
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void fragmentClick(Product product) {

    }

    /**
     * Kept so the add button can clear its focus before finishing.
     */
    public void fragmentCounter(EditText tvCounter) {
        this.tvCounter = tvCounter;

    }

    /**
     * The total goes up by exactly one, whatever the quantity, so "3" becomes "4". The displayed
     * text must parse as an integer. An existing row (id not 0) for this order, product and
     * reference gets the new quantity, otherwise a new row is inserted.
     */
    public void fragmentAddButtonClick(Product product, int quantity) {
        int total_products = Integer.parseInt(tvTotalProducts.getText().toString())+1;
        tvTotalProducts.setText(total_products+"");

        String datetime;
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            datetime = sdf.format(new Date());
        } catch (Exception g) {
            g.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_SHORT).show();
            return;
        }
        OrderDetail product_exit = orderDetailDAO.getDetallePedidoPromoByIdNumRef(Integer.parseInt(codigoPedidoSeleccionado),product.getCodigo(), product_ref);
        if(product_exit.getId()!=0) {
            product_exit.setCant(quantity);
            orderDetailDAO.updateSome(product_exit);
        } else {
            addDetail(product, datetime, quantity);
        }
    }

    public void fragmentChangeButtonClick(Product product, int quantityOld, int quantity) {
        // Only the difference is added to the total. Old 2 and new 5 add 3, while old 5 and new 0
        // subtract 5.
        int quantityfinal = quantity-quantityOld;
        int total_products = Integer.parseInt(tvTotalProducts.getText().toString())+quantityfinal;
        tvTotalProducts.setText(total_products+"");

        String datetime;
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            datetime = sdf.format(new Date());
        } catch (Exception g) {
            g.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_SHORT).show();
            return;
        }
        OrderDetail product_exit = orderDetailDAO.getDetallePedidoPromoByIdNumRef(Integer.parseInt(codigoPedidoSeleccionado),product.getCodigo(), product_ref);
        if(product_exit.getId()!=0) {
            // A quantity of 0 deletes the existing row instead of storing zero.
            if(quantity==0) {
                orderDetailDAO.borrarRegistrobyEpIdAndRefAndPromo(Integer.parseInt(codigoPedidoSeleccionado),product.getCodigo(), product_ref);
            } else {
                product_exit.setCant(quantity);
                orderDetailDAO.updateSome(product_exit);
            }
        } else {
            // With no existing row and a quantity of 0, nothing is saved.
            if(quantity!=0) {
                addDetail(product, datetime, quantity);
            }
        }
    }

    public void fragmentDecreaseButtonClick(Product product, int quantity) {
        // Subtracts one, but the display is left unchanged if the result would be negative, so "0"
        // stays "0".
        int total_products = Integer.parseInt(tvTotalProducts.getText().toString())-1;
        if (total_products>=0){
            tvTotalProducts.setText(total_products+"");
        }
        // A positive quantity updates the stored row, 0 deletes it, and a negative value leaves
        // the database untouched.
        if(quantity>0) {
            OrderDetail product_exit = orderDetailDAO.getDetallePedidoPromoByIdNumRef(Integer.parseInt(codigoPedidoSeleccionado),product.getCodigo(), product_ref);
            product_exit.setCant(quantity);
            orderDetailDAO.updateSome(product_exit);
        } else if (quantity == 0) {
            orderDetailDAO.borrarRegistrobyEpIdAndRefAndPromo(Integer.parseInt(codigoPedidoSeleccionado),product.getCodigo(), product_ref);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_promotion_list, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Reaches the SearchView's inner EditText by its appcompat id and registers this activity
        // as its TextWatcher, so typing drives onTextChanged.
        EditText searchEditText = (searchView).findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.addTextChangedListener(this);
        return true;
    }

    private void addDetail(Product product, String datetime,int cantidad_items) {
        // Reloads the order by its code to get the numeric id that links the detail row.
        order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        String almacenId = dataUtil.getString("SELECTED_CELLAR_ID", "0");
        // This local variable hides the intent's catalog field, so the row gets the catalog from
        // stored user data instead.
        String catalogo;
        try {
            catalogo = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }
        // "0" is the default when no catalog is stored, so the row is not saved and a toast is
        // shown.
        if (catalogo.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setCant(cantidad_items);
            orderDetail.setEp_id(order.getId());
            orderDetail.setCod_ref(product.getCodigo());
            orderDetail.setT_ref(0.0);
            orderDetail.setEstado(false);
            orderDetail.setFecha(datetime);
            orderDetail.setFactor(0);
            orderDetail.setPrecio(product.getPrecioLista());
            orderDetail.setIva(0.0);
            orderDetail.setEmbalaje("0");
            orderDetail.setT_bruto(0.0);
            orderDetail.setDescuento(0.0);
            // Fixed type 4 with zero discounts, taxes and totals. The price comes from the
            // product's list price and the VAT percent from the product.
            orderDetail.setPromotionType(4);
            orderDetail.setVatPercent(product.getIva());
            orderDetail.setManDiscount(0.0);
            orderDetail.setBonus(0);
            orderDetail.setCatalogo(catalogo);
            // A stored cellar id that is not numeric throws here and is caught below, which shows
            // the generic toast.
            orderDetail.setCellarid(Integer.parseInt(almacenId));
            orderDetail.setDSCTOG1_C(0.0);
            orderDetail.setDSCTOG2_C(0.0);
            orderDetail.setdsct1_jirafa(0.0);
            orderDetail.setdsct2_jirafa(0.0);
            orderDetail.setdiscount_jirafa(0);
            // Links this row to the referenced product, which is the key that the lookups, deletes
            // and count in this class filter on.
            orderDetail.setOfert_product(product_ref);
            boolean result = orderDetailDAO.guardar(orderDetail);

            // guardar reports failure as false rather than throwing, so it gets its own message.
            if (!result) {
                Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.i("Error order", e2.getMessage());
            Toast.makeText(this, "Exception adding order detail", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
