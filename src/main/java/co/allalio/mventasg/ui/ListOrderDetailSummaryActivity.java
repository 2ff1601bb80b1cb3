/*
 * Shows the lines of the selected order, filtered by the toolbar search text, under a header with
 * the customer name, address, zone, phone, order comment and newness note. onCreate reads the
 * order and customer from DataUtil and fills the header. It shows the return button when
 * "devolutionflag" is "3" and the price panel when COMPANY_DISCOUNT_JIRAFA is 1, then starts the
 * first LoadNextPage. Search edits and restarts call procesar, which lets one load run at a time
 * and queues at most one more. Each load queries OrderDetailDAO on a worker thread, sums totals
 * when the panel is shown and hands the rows to the fragment. Tapping a row opens the article
 * screen, and the return button starts a new return.
 */
package co.allalio.mventasg.ui;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.fragments.OrderDetailFragmentListener;
import co.allalio.mventasg.fragments.OrderDetailSummaryFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ListOrderDetailSummaryActivity extends BaseBottomNavigationPrincipal implements TextWatcher, View.OnClickListener {

    /**
     * Order code read in onCreate, with "0" meaning none was stored; the queries, the header and
     * takeOrder all use it.
     */
    private String codigoPedidoSeleccionado;
    private String codigoArticuloSeleccionado;
    private Context context;
    public int currentPage;
    private ProgressBar progressBar;
    public int listaSize;
    private DataUtil dataUtil;
    /**
     * True from onPreExecute to onPostExecute of a load; it is read and written only on the main
     * thread.
     */
    private boolean loading = false;
    /**
     * Set when a reload is asked for during a load; onPostExecute then runs one more, so several
     * requests during one load become a single reload.
     */
    private boolean hayprocesoPendiente = false;
    private OrderDetailFragmentListener fragmentListener;
    private OrderDetailDAO orderDetailDAO;
    private OrderDAO orderDAO;
    /**
     * Read from COMPANY_DISCOUNT_JIRAFA. Only the value 1 shows the price panel and makes getData
     * compute totals.
     */
    private Byte discount_jirafa;
    private Order order;
    private List<OrderDetail> orderDetails;
    /**
     * Text field of the toolbar SearchView; it is null until onCreateOptionsMenu runs, which
     * onPreExecute checks.
     */
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    /**
     * Both variants store the reference and open ConsultArticleActivity.
     */
    public void fragmentClick(OrderDetailHistory orderDetail) {
        // verInfoArticulo is inside the try, so any exception while reading or saving the
        // reference skips opening the article screen and only shows a toast.
        try {
            codigoArticuloSeleccionado = orderDetail.getCod_ref();
            dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
            verInfoArticulo();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();

        }
    }
    public void fragmentClick(OrderDetail orderDetail) {
        try {
            codigoArticuloSeleccionado = orderDetail.getCod_ref();
            dataUtil.putSaveString("selectedarticlecode", codigoArticuloSeleccionado);
            verInfoArticulo();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * At this point context is the activity itself, set in onCreate, so the new screen starts on
     * this activity's task with the slide animation.
     */
    private void verInfoArticulo() {
        final Intent intent = new Intent(context, ConsultArticleActivity.class);
        context.startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_list_order_detail_sumary;

    }
    @Override
    public int getNavigationMenuItemId() {

        return R.id.navigation_tools;

    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_order_detail));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        // The layout declares the list fragment; the activity reaches it only through
        // OrderDetailFragmentListener, and setRetainInstance keeps that instance across
        // configuration changes.
        OrderDetailSummaryFragment fragmenterList = (OrderDetailSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmenterList.setRetainInstance(true);
        this.fragmentListener = fragmenterList;
        // From here on, context refers to the activity; CustomerAddressDAO, OrderExtras and
        // verInfoArticulo use it.
        context = this;
        dataUtil = new DataUtil(this);
        orderDetailDAO = new OrderDetailDAO(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
         try {
            // A missing order code falls back to "0", which is checked after this block; a
            // ClassCastException raised in the block shows a toast and ends setup before the
            // header totals or any load.
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
            final String nombreClienteSeleccionado = dataUtil.getString("selectedcustomername", "0");
            final  String SELECTED_CUSTOMER_ZONE_NAME = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "");
            final  String flagDevolution = dataUtil.getString("devolutionflag", "0");
            // Stored as an int and narrowed to a byte; any value other than 1 hides the price
            // panel below.
            discount_jirafa = (byte) dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);
            final  String codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            // Looks up the delivery address for this customer and order; the address and phone
            // lines of the header come from it.
            CustomerAddress customerAddress = new CustomerAddressDAO(context).listByOrderAndCustomer(codigoClienteSeleccionado,codigoPedidoSeleccionado);
            String SELECTED_CUSTOMER_ADDRESS_NAME = customerAddress.getDireccion();
            String SELECTED_CUSTOMER_PHONE = customerAddress.getPhone();
            // The return button is shown and wired to onClick only while "devolutionflag" is "3";
            // takeOrder stores that same value again.
            if(flagDevolution.equals("3")){
                    LinearLayout lyDevolution = (LinearLayout) findViewById(R.id.lyDev);
                    Button btnDevolution = (Button) findViewById(R.id.btnDev);
                    lyDevolution.setVisibility(View.VISIBLE);
                    btnDevolution.setOnClickListener(this);
            }


            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
             TextView tvTitle2 = (TextView) findViewById(R.id.tv_title2);
            TextView tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
            TextView tvAddress = (TextView) findViewById(R.id.tvAddress);
            TextView tvZone = (TextView) findViewById(R.id.tvZone);
            TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
             tv_customer_name.setText(nombreClienteSeleccionado);
            // msg_order_id takes the order code as its format argument.
            tvTitle.setText(context.getString(R.string.msg_order_id, codigoPedidoSeleccionado));
            tvTitle2.setText(context.getString(R.string.msg_select_article));
            tvAddress.setText(getResources().getString(R.string.address) +" "+ SELECTED_CUSTOMER_ADDRESS_NAME);
            tvZone.setText(getResources().getString(R.string.lbl_zone) +" "+ SELECTED_CUSTOMER_ZONE_NAME);
            tvPhone.setText( "Tel: " + SELECTED_CUSTOMER_PHONE);


        } catch (final ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        // A "0" code means no order was stored, so setup stops here without the price panel, the
        // order extras or the first load.
        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {

            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        // This panel holds the total, tax, discount, net and quantity views that getData fills.
        View content_price = findViewById(R.id.content_price);
        if (discount_jirafa == 1) {
            content_price.setVisibility(View.VISIBLE);
        }else {
            content_price.setVisibility(View.GONE);
        }

        // Loads the comment and newness on the main thread before the first list load starts.
        OrderExtras(codigoPedidoSeleccionado);
        new LoadNextPage().execute();
    }
    @Override

    public void onBackPressed() {

        // super.onBackPressed already finishes the activity; the stored top article is cleared so
        // it no longer holds a value.
        super.onBackPressed();

        dataUtil.putSaveString("TOP_ARTICLE_SELECTED", "");

        finish();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads with the current search text, through procesar so it
        // does not overlap a running load.
        procesar();

    }

    @Override
    public void onClick(View v) {
       // Only the return button is registered with this listener, and only when the flag is "3".
       final  int id = v.getId();
            if(R.id.btnDev == id){
                    takeOrder();
            }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);

        final MenuItem myActionMenuItem1 = menu.findItem(R.id.action_notifications);
        // An item with an action layout does not pass clicks to onOptionsItemSelected, so both
        // layouts forward their clicks by hand.
        FrameLayout count = (FrameLayout) myActionMenuItem1.getActionView();
        ImageView actionViewG = (ImageView) count.findViewById(R.id.view_icon_toolbar_imageview);
        actionViewG.setImageResource(R.drawable.ic_notification);

        final MenuItem myActionMenuItem2 = menu.findItem(R.id.action_user);
        FrameLayout count2 = (FrameLayout) myActionMenuItem2.getActionView();
        ImageView actionViewG2 = (ImageView) count2.findViewById(R.id.view_icon_toolbar_imageview);
        actionViewG2.setImageResource(R.drawable.ic_user);

        count.setOnClickListener(new View.OnClickListener() {

            @Override
           public void onClick(final View v) {

                onOptionsItemSelected(myActionMenuItem1);

            }
        });


        count2.setOnClickListener(new View.OnClickListener() {

            @Override
           public void onClick(final View v) {

                onOptionsItemSelected(myActionMenuItem2);

            }
        });




        final SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // With this activity as its TextWatcher, each edit reaches onTextChanged and then
        // procesar.
        tddv = (EditText) search.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (R.id.action_user == item.getItemId()) {
            Toast.makeText(this, "Usuario", Toast.LENGTH_LONG).show();
            final View menuItemView = findViewById(R.id.action_user);
        }
        if (R.id.action_notifications == item.getItemId()) {
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A single load; a new instance is made each time because an AsyncTask executes only once, and
     * the rows reach onPostExecute through newData.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
         private List<OrderDetail> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // Read on the main thread here, because getData runs on the worker thread.
            searchText = tddv != null ? tddv.getText().toString() : "";
             super.onPreExecute();
        }

         @Override
        protected String doInBackground(final String... urls) {
            try {
                // Each load waits one second before querying; edits made during that time lead to
                // just one further load.
                Thread.sleep(1000);
              } catch (final InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
             }

            newData = getData();

             return null;
         }

         @Override
         protected void onPostExecute(final String s) {
            // Runs on the main thread; loading is cleared before the pending check, otherwise
            // procesar would only set the flag again.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
         }
     }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
   public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }
    @Override
   public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Every edit, clearing included, asks for a reload that reads the text when it starts.
        procesar();

    }
    // Reloads the list, or queues one more reload if a load is already running.
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }


    public List<OrderDetail> getData() {
        // Runs on the worker thread; the rows are those of the selected order matching searchText.
        orderDetails = orderDetailDAO.listByReferenceAndOrderNoPA(searchText, codigoPedidoSeleccionado, true);
        listaSize = orderDetails.size();
        double total = 0;
        double verificarTotal = 0;
        double iva = 0;
        double discount = 0;
        double neto = 0;
        int cant = 0;
        // With the panel hidden, no totals are computed and the labels keep their previous text.
        if(discount_jirafa == 1) {
            for (OrderDetail detail : orderDetails) {
                verificarTotal = detail.getTotal();
                total = total + verificarTotal;
                iva = iva + detail.getIva();
                int bonus = detail.getBonus();
                // Bonus items count their full gross value as discount
                if (bonus == 1) {
                    discount = discount + detail.getT_bruto();
                } else {
                    discount = discount + detail.getManDiscount();
                }
                // Net adds the gross value of every line, bonus lines included. For example, a
                // bonus line of gross 100 and a normal line of gross 200 with a manual discount of
                // 5 give discount 105 and net 300.
                neto = neto + detail.getT_bruto();
                cant += detail.getCant();
            }
            // Two decimals with grouping in the default locale's symbols, so 1234.5 shows as
            // 1,234.50 in an English locale.
            DecimalFormat df = new DecimalFormat("#,##0.00");
            TextView tvTotalG = (TextView) findViewById(R.id.tvTotalG);
            TextView tvIvaG = (TextView) findViewById(R.id.tvIvaG);
            TextView tvDesc = (TextView) findViewById(R.id.tvDescG);
            TextView tvNeto = (TextView) findViewById(R.id.tvNetoG);
            TextView tvCant = (TextView) findViewById(R.id.tvCant);
            // The lambda may only capture effectively final locals, and the sums were reassigned
            // in the loop, so they are copied first.
            final double totalG = total, ivaG = iva, discountG = discount, netoG = neto;
            final int cantG = cant;

            // The views belong to the main thread; this method runs on the loader's worker thread.
            runOnUiThread(() -> {
                tvTotalG.setText(context.getString(R.string.lb_total) + " $" + df.format(totalG));
                tvIvaG.setText(context.getString(R.string.xml_total_order_vat_total) + " $" + df.format(ivaG));
                tvDesc.setText(context.getString(R.string.lb_totaldiscount) + " $" + df.format(discountG));
                tvNeto.setText(context.getString(R.string.lb_total_net) + " $" + df.format(netoG));
                tvCant.setText(context.getString(R.string.msg_c_products) + " " +  cantG);
            });

        }

        return orderDetails;
    }


    /**
     * Loads the order by code and the newness note for its visit id, then writes both into the
     * header with their labels.
     */
    public void OrderExtras (String codigo){
        orderDAO = new OrderDAO(context);
        order = orderDAO.getPedidoById(codigo);
        NewnessReportDAO newnessReportDAO = new NewnessReportDAO(context);
        final String currentNewnessOrder = newnessReportDAO.getOrderNewnessByVisitId(order.getVisitId());

        TextView tvComment = (TextView) findViewById(R.id.tvComment);
        TextView tvNewness = (TextView) findViewById(R.id.tvNewness);

        tvComment.setText(context.getString(R.string.msg_comment) +" "+ order.getComentario());
        tvNewness.setText(context.getString(R.string.msg_new) +" "+ currentNewnessOrder);
    }

    /**
     * Starts a new return for this order and replaces this screen with the product list for
     * returns; if any step throws, it shows a toast and stays here.
     */
    public void takeOrder(){
        try {
            OrderDevolutionDAO orderDevolutionDAO = new OrderDevolutionDAO(this);
            int ultimoId = orderDevolutionDAO.ultimoId();
            dataUtil = new DataUtil(context);
            // The new return code is the last stored id plus one, so a last id of 41 gives "42".
            String codigoNuevoPedido = String.valueOf(ultimoId + 1);
            System.out.println("codigoNuevoPedido: "+codigoNuevoPedido);
            dataUtil.putSaveString("selectedorderdevolutioncode", "" + codigoNuevoPedido);
            dataUtil.putSaveString("devolutionflag", "3");
            System.out.println("codigoPedidoSeleccionado: "+codigoPedidoSeleccionado);
            final Intent firstIntent2 = new Intent(context, ListProductsForDevolutionActivity.class);
            firstIntent2.putExtra("customerDev", "1");
            // The product list receives the original order code as an extra, while the new return
            // code goes through DataUtil.
            firstIntent2.putExtra("orderCode", codigoPedidoSeleccionado);
            startActivity(firstIntent2);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Called only after the next screen has been started, so leaving this one does not
            // stop that navigation.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 490", Toast.LENGTH_LONG).show();
        }
    }
}
