/*
 * Lists confirmed orders in a fragment, filtered by the toolbar search text, and reacts when one
 * of them is tapped. Each reload runs through procesar and the LoadNextPage background task. The
 * loading and hayprocesoPendiente flags make sure only one load runs at a time, and that a request
 * made during a load becomes one extra load afterwards. A tap stores the chosen order in
 * preferences. It then opens the answered-survey screen, or, when the company printer setting is
 * 1, first offers to rebuild the order's receipt text for printing. A broadcast receiver,
 * registered only between onResume and onPause, triggers a reload when an order send result
 * arrives.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.DailySurveyFragment;
import co.allalio.mventasg.fragments.OrderFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Supplies the layout and the selected bottom-navigation item to the base class through the two
 * getters below, and implements TextWatcher so that typing in the toolbar search field calls
 * procesar.
 */
public class DailySurveyActivity extends BaseBottomNavigationPrincipal implements TextWatcher{

    private ProgressBar progressBar;
    /**
     * True from onPreExecute until onPostExecute of a LoadNextPage; while it is set, procesar only
     * records a pending request instead of starting a second task.
     */
    private boolean loading = false;
    private OrderFragmentListener fragmentListener;
    private DataUtil dataUtil;
    private OrderDAO orderDAO;
    private List<Order> orders;
    /**
     * Size of the list from the last successful query; it keeps its old value when getData fails.
     */
    public int listaSize;
    /**
     * Set when a reload is asked for during a load, so onPostExecute runs exactly one more load
     * however many requests arrived meanwhile.
     */
    private boolean hayprocesoPendiente = false;
    private EditText editTextSearch;

    private TextView textViewDisplaying;

    /**
     * Text field inside the toolbar SearchView, bound in onCreateOptionsMenu; it stays null until
     * the menu exists, which is why onPreExecute checks it.
     */
    private EditText tddv;

    /**
     * Copied from tddv on the UI thread in onPreExecute, so the background query never touches the
     * view.
     */
    private String searchText = ""; // search text read on the UI thread before each load

    /**
     * Value of the COMPANY_PRINTER preference read in onCreate; only the value 1 enables the print
     * choice on tap and the extra menu inflation.
     */
    private int printerChecK;

    private String userCode = "0";
    /**
     * Receipt text rebuilt from scratch by setprintMessageView and printerInvoice; each call
     * overwrites what the previous one left.
     */
    private String printerMessage = "";
    private OrderDetailDAO orderDetailDAO;
    Dialog dialogC = null;
    /**
     * Id of the last tapped order, as a string; written by fragmentClick and read by
     * showOrderDetails to reload that order.
     */
    private String codigoPedidoSeleccionado;

    private Customer customer = null;
    private CustomerDAO customerDAO = null;
    private Order order;
    /**
     * Holds the application context at first, then the activity itself from later in onCreate on,
     * so dialogs built from it get an activity window.
     */
    private Context context;

    @Override
    public int getContentViewId() {
        return R.layout.activity_daily_survey;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Sets up the toolbar, binds the list fragment as the load target, reads the printer and user
     * preferences, probes the order table and starts the first load. If the probe throws, a toast
     * shows the message and no load is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(true);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_main_survey_satisfaction));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // Back navigation opens ToolsActivity and finishes this screen, rather than returning to
        // whatever screen came before.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ToolsActivity.class));
                finish();
            }
        });
        context = this;
        dataUtil = new DataUtil(this);
        orderDAO = new OrderDAO(this);

        // The layout must hold a DailySurveyFragment under fragmentList; the cast fails otherwise.
        // Retaining it keeps the fragment instance across configuration changes, and it receives
        // every loaded list through fragmentListener.
        DailySurveyFragment dailySurveyFragment = (DailySurveyFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        dailySurveyFragment.setRetainInstance(true);
        fragmentListener = dailySurveyFragment;

        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        progressBar = findViewById(R.id.progressBar1);

        // All three preferences are read once here, so changes made elsewhere only show after the
        // activity is created again.
        printerChecK = dataUtil.getInt("COMPANY_PRINTER", 0);
        printerState = dataUtil.getBoolean("PRINTER_STATE", false);
        userCode = dataUtil.getString("cod", "0");

        // The call results are discarded; the calls are made only so that a database failure stops
        // onCreate before a load is queued.
        try {
            new OrderDetailDAO(this);
            orderDAO.getOrdersTotal();
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // The first load runs with an empty filter, because the search field does not exist until
        // the options menu is created.
        new LoadNextPage().execute();

    }

    /**
     * Looks up the customer of the tapped order and saves the order id and customer name under
     * selectedordercode and selectedcustomername. If no customer is found, getName throws; the
     * catch turns that into a toast and nothing opens. With printerChecK equal to 1, the user
     * chooses between printing and consulting; otherwise the survey screen opens directly.
     */
    public void fragmentClick(Order order) {
        try {
            DataUtil dataUtil = new DataUtil(context);
            customerDAO = new CustomerDAO(context);
            customer = new Customer();
            customer = customerDAO.getCustomerInformation(order.getCodigoCliente());
            codigoPedidoSeleccionado = "" + order.getId();
            order.getZona();
            String customerName = customer.getName();
            dataUtil.putSaveString("selectedordercode", codigoPedidoSeleccionado);
            dataUtil.putSaveString("selectedcustomername", customerName);
            if (printerChecK == 1){
                askSelection();
            }else {
                verDetallePedido();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * printerState comes from the PRINTER_STATE preference read in onCreate; when it is false,
     * only a warning dialog appears and no receipt is built.
     */
    public void checkPrinterStatus(){
        if (!printerState){
            showPrinterAttention();
        }else {
            showOrderDetails();
        }
    }

    /**
     * Warning dialog whose single button only closes it, leaving the user on the list.
     */
    private void showPrinterAttention(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(context.getString(R.string.msg_attention));
        alertDialog.setMessage(context.getString(R.string.msg_attention_p_disconnected));
        alertDialog.setIcon(R.drawable.ic_cancel);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(context.getString(R.string.confirm_continue),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        return;
                    }
                });
        alertDialog.show();
    }

    /**
     * Positive choice goes down the printer path (checkPrinterStatus); negative choice opens the
     * survey screen, as a non-printer tap would.
     */
    private void askSelection(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(context.getString(R.string.msg_attention));
        alertDialog.setMessage(context.getString(R.string.ask_selection_order));
        alertDialog.setIcon(R.drawable.advertencia);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(context.getString(R.string.option_order_print),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkPrinterStatus();
                        dialog.dismiss();
                        return;
                    }
                });
        alertDialog.setNegativeButton(context.getString(R.string.option_order_consult),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        verDetallePedido();
                        dialog.dismiss();
                        return;
                    }
                });
        alertDialog.show();
    }

    /**
     * Reloads the selected order, sums its net total, builds the receipt preview through
     * setprintMessageView and asks for confirmation. Confirming passes the order and total to
     * printerInvoice.
     */
    private void showOrderDetails(){
        order = new Order();
        orderDAO = new OrderDAO(this);
        // This first lookup is the instance handed to printerInvoice when the user confirms; the
        // one assigned to order below is only used for the preview and total.
        Order orderToprinter = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        // A null result means no row matched codigoPedidoSeleccionado, so no total or preview can
        // be built.
        if(order == null){
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        double netTotal;
        // netTotal is assigned only here, and the catch returns, so it is definitely assigned and
        // can be captured by the confirm listener.
        try {
            OrderDetailDAO orderDetailDAO = new OrderDetailDAO(this);
            netTotal = orderDetailDAO.getOrderTotalNet(order.getId());
        } catch (Exception ex) {
            Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            return;
        }
        // When the order has no detail lines, messageView is the fixed no-articles text, and the
        // question is appended to it, not to a receipt.
        String messageView = setprintMessageView(order, netTotal);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(context.getString(R.string.msg_attention_print));
        alertDialog.setMessage(messageView + context.getString(R.string.ask_reprint_order));
        alertDialog.setIcon(R.drawable.ic_check);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(context.getString(R.string.option_order_print),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        printerInvoice(orderToprinter, netTotal);
                    }
                });
        alertDialog.setNegativeButton(context.getString(R.string.confirm_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        return;
                    }
                });
        alertDialog.show();
    }

    /**
     * Builds the receipt preview into printerMessage and returns it: a header with order ids, user
     * code, customer document and name and rounded total, then one block per detail line. The name
     * read from the nom preference is always replaced by the customer record's name before use.
     */
    private String setprintMessageView(Order order, double netTotal) {
        if (order != null) {
            String customer_name = "0";
            try {
                //recuperar el nombre del usuario
                customer_name = dataUtil.getString("nom", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
            }
            CustomerDAO mDAO = new CustomerDAO(this);
            Customer customerSelected = mDAO.getCustomerInformation(order.getCodigoCliente());
            String customerId = customerSelected.getDocumentId();
            customer_name = customerSelected.getName();
            // The total is rounded to cents with rint, which rounds halves to even, then formatted
            // with US grouping. For example, 12345.678 becomes 1234567.8, then 1234568, then
            // 12345.68, printed as 12,345.68; 0.125 gives 12.5, rint gives 12, so 0.12.
            printerMessage = "No Order: " + order.getIdRecibido() + "\r\n" +
                    "Consecutivo Dia: " + order.getId() + "\r\n\r\n" +
                    context.getString(R.string.lb_usuario) + ": " + userCode + "\r\n" +
                    context.getString(R.string.print_id_customer) + " " + customerId + "\r\n" +
                    context.getString(R.string.msg_customer) + ": " + customer_name + "\r\n" +
                    "Total compra: " + NumberFormat.getNumberInstance(Locale.US).format(Math.rint(netTotal * 100) / 100) + "\r\n \r\n";
            
            //recuperar de la bd todos los detalles asociados a este pedido.
            orderDetailDAO = new OrderDetailDAO(this);
            // Details are fetched by the order's numeric id turned into a string; each one adds
            // its product name, quantity, unit price and line total.
            List<OrderDetail> micarritoDetalle = orderDetailDAO.traerDetallesPedido("" + order.getId());
            if (micarritoDetalle != null && micarritoDetalle.size() > 0) {
                //recorrer los articulos del pedido.
                for (OrderDetail orderDetail : micarritoDetalle) {
                    // A product with no stored name still gets a block, with an empty first line.
                    ProductDAO iart = new ProductDAO(this);
                    String art_desc = iart.getName(orderDetail.getCod_ref() + "");
                    if (art_desc == null) {
                        art_desc = "";
                    }
                    printerMessage = printerMessage + art_desc + "\r\n" +
                            "Cantidad: " + orderDetail.getCant() + "\r\n" +
                            "Precio Unitario: " + NumberFormat.getNumberInstance(Locale.US).format(orderDetail.getPrecio()) + "\r\n" +
                            "Valor total: " + NumberFormat.getNumberInstance(Locale.US).format(orderDetail.getT_ref()) + " IVA incluido\r\n\r\n";
                }
            } else {
                // With null or no details, the header already built is dropped and only this fixed
                // text is returned.
                Toast.makeText(context, "Order sin artículos", Toast.LENGTH_LONG).show();
                return "Order sin artículos";
            }
        } else {
            // For a null order, a dialog is shown and the method returns whatever printerMessage
            // held from the previous build, initially the empty string.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Aún no ha ingresado ningún acopio.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    return;
                }
            });
            builder.show();
        }
        return printerMessage;
    }

    /**
     * Builds the same receipt text as setprintMessageView, plus a sale date line after the
     * customer name, and leaves it in printerMessage; it returns nothing. On an order without
     * details it shows a toast and stops after the header.
     */
    private void printerInvoice(Order order, double netTotal) {
        if (order != null) {
            String customer_name = "0";
            try {
                //recuperar el nombre del usuario
                customer_name = dataUtil.getString("nom", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
            }
            CustomerDAO mDAO = new CustomerDAO(this);
            Customer customerSelected = mDAO.getCustomerInformation(order.getCodigoCliente());
            String customerId = customerSelected.getDocumentId();
            customer_name = customerSelected.getName();
            printerMessage = "No Order: " + order.getIdRecibido() + "\r\n" +
                    "Consecutivo Dia: " + order.getId() + "\r\n\r\n" +
                    context.getString(R.string.lb_usuario) + ": " + userCode + "\r\n" +
                    context.getString(R.string.print_id_customer) + " " + customerId + "\r\n" +
                    context.getString(R.string.msg_customer) + ": " + customer_name + "\r\n" +
                    "Fecha: " + order.getFechaVenta() + "\r\n" +
                    "Total compra: " + NumberFormat.getNumberInstance(Locale.US).format(Math.rint(netTotal * 100) / 100) + "\r\n \r\n";

            //recuperar de la bd todos los detalles asociados a este pedido.
            orderDetailDAO = new OrderDetailDAO(this);
            List<OrderDetail> micarritoDetalle = orderDetailDAO.traerDetallesPedido("" + order.getId());
            if (micarritoDetalle != null && micarritoDetalle.size() > 0) {
                //recorrer los articulos del pedido.
                for (OrderDetail orderDetail : micarritoDetalle) {
                    ProductDAO iart = new ProductDAO(this);
                    String art_desc = iart.getName(orderDetail.getCod_ref() + "");
                    if (art_desc == null) {
                        art_desc = "";
                    }
                    printerMessage = printerMessage + art_desc + "\r\n" +
                            "Cantidad: " + orderDetail.getCant() + "\r\n" +
                            "Precio Unitario: " + NumberFormat.getNumberInstance(Locale.US).format(orderDetail.getPrecio()) + "\r\n" +
                            "Valor total: " + NumberFormat.getNumberInstance(Locale.US).format(orderDetail.getT_ref()) + " IVA incluido\r\n\r\n";
                }
            } else {
                Toast.makeText(context, "Order sin artículos", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Aún no ha ingresado ningún acopio.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    return;
                }
            });
            builder.show();
        }
    }

    /**
     * The intent carries no extras; the only selection state written beforehand is the pair of
     * preferences saved in fragmentClick.
     */
    private void verDetallePedido() {
        Intent intent = new Intent(context, SurveyAnsweredActivity.class);
        context.startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Reloads whenever the activity comes back from being stopped, so the list reflects changes
     * made on other screens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        procesar();
    }

    /**
     * Custom action views do not route their clicks to the menu callback by themselves, so each
     * listener forwards its click to onOptionsItemSelected with the matching item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_customer_list, menu);

        final MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        final FrameLayout notificationsActionView = (FrameLayout) notificationsMenuItem.getActionView();
        final ImageView notificationsImageView = notificationsActionView.findViewById(R.id.view_icon_toolbar_imageview);
        notificationsImageView.setImageResource(R.drawable.ic_notification);

        final MenuItem userMenuItem = menu.findItem(R.id.action_user);
        final FrameLayout userActionView = (FrameLayout) userMenuItem.getActionView();
        final ImageView userImageView = userActionView.findViewById(R.id.view_icon_toolbar_imageview);
        userImageView.setImageResource(R.drawable.ic_user);

        notificationsActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });
        userActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(userMenuItem);
            }
        });


        // Hooks the SearchView's inner text field, so every keystroke calls onTextChanged and thus
        // procesar; it also sets tddv, which LoadNextPage reads.
        MenuItem mItem = menu.findItem(R.id.action_search);
        SearchView searchAction = (SearchView) MenuItemCompat.getActionView(mItem);
        tddv = searchAction.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(DailySurveyActivity.this);

        // The second menu is added to the same menu only when the printer setting is 1.
        if(printerChecK == 1){
            getMenuInflater().inflate(R.menu.menu_customer_menu, menu);
        }

        return true;
    }

    /**
     * Synchronize recreates this activity with its own intent and then starts synchronizeAll, or
     * shows a top-centered toast when there is no internet. Every item, handled or not, still goes
     * to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (R.id.action_syncronize == item.getItemId()) {
            MvUtil mUtil = new MvUtil(this);
            if (mUtil.isInternetAvailable()) {
                finish();
                startActivity(getIntent());
                MvUtil.synchronizeAll(context);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "No hay internet", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }

        }
        if (R.id.action_user == item.getItemId()) {
            Toast.makeText(this, "Usuario", Toast.LENGTH_LONG).show();
            findViewById(R.id.action_user);
        }
        if (R.id.action_notifications == item.getItemId()) {
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each character change asks for a reload; procesar merges fast typing into at most one
     * running and one pending load.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Entry point for every reload. It starts a task when idle, or only marks a pending request
     * while a load runs. For example, three keystrokes during one load give exactly one follow-up
     * load, which uses the text current when it starts.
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
     * onPreExecute runs on the UI thread and sets the flag and the text snapshot. doInBackground
     * waits and queries. onPostExecute, back on the UI thread, delivers the list, clears the flag
     * and then runs any pending request.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<Order> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // load data from the database
            try {
                // One-second pause before each query; an interruption is only logged and the query
                // still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // newData is the query result, or an empty list if the query failed, so the fragment
            // always receives a non-null list from getData.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            // Checked after loading is cleared, so procesar starts a new task instead of marking
            // the request pending again.
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    /**
     * Only hides the progress bar shown in onPreExecute.
     */
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the background thread. It queries confirmed orders using the searchText snapshot and
     * keeps the result in orders and its size in listaSize. A null result makes size() throw,
     * which lands in the catch like any other failure.
     */
    public List<Order> getData() {
        try {
            // The filter is the search text read before the load, empty until the menu exists.
            // Any exception here returns an empty list instead of propagating.
            orders = orderDAO.listAllConfirmed(searchText, null);
            listaSize = orders.size();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ArrayList<Order>();
        }
        return orders;
    }

    /**
     * Registration here and removal in onPause limit the receiver to the time the screen is in the
     * foreground; a registration error is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(sendMessageReceiver, new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            if (sendMessageReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(sendMessageReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Ignores intents with another action; each matching one requests a reload first. Because
     * onPreExecute runs during execute, procesar may show the progress bar just before status 0 or
     * 1 hides it again. Status 0 also toasts the message extra; a missing status defaults to 100
     * and changes nothing else.
     */
    private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || !"co.movilentas.mventasg.ORDER_SEND_RESULT".equals(intent.getAction())) {
                    return;
                }
                procesar();
                int status = intent.getIntExtra("status", 100);
                switch (status) {
                    case 0: {
                        progressBar.setVisibility(View.INVISIBLE);
                        String caption = intent.getStringExtra("message");
                        Toast.makeText(context, caption, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1: {
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                    default: {
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    };

    /**
     * Bluetooth state follows: the chosen device address, the adapter, the last bytes delivered to
     * acthandler, and the printer flag read in onCreate.
     */
    private static final String EUC = "UTF-8";
    private String selectedMac;
    private BluetoothAdapter mBluetoothAdapter;
    private byte[] cardData;
    private boolean printerState;
    private int REQUEST_ENABLE_BT = 1;

    /**
     * Created during field initialization, so it handles messages on the thread that builds the
     * activity. Code 0x01 stores the message's byte array in cardData; codes 0x02 to 0x05 are only
     * logged; any other code is ignored.
     */
    public Handler acthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x01) {
                Log.e("+++Activity+++", "******0x01");
                cardData = (byte[]) msg.obj;
            } else if (msg.what == 0x02) {
                Log.e("+++Activity+++", "MSRFAIL: [" + msg.arg1 + "]: ");
            } else if (msg.what == 0x03) {
                Log.e("+++Activity+++", "******EOT");
            } else if (msg.what == 0x04) {
                Log.e("+++Activity+++", "******ETX");
            } else if (msg.what == 0x05) {
                Log.e("+++Activity+++", "******NACK");
            }
        }
    };

    /**
     * Builds two parallel arrays from the paired devices in the set's iteration order, so index i
     * in both refers to the same device: a label of name and address, and the bare address. With
     * no paired devices, it shows a toast and opens no dialog.
     */
    private void findBluetoothDevices() { // finding bluetooth devices
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                .getBondedDevices();

        // If there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            String[] bNames = new String[pairedDevices.size()];
            final String[] bMacs = new String[pairedDevices.size()];
            int i = 0;
            for (BluetoothDevice device : pairedDevices) {
                bNames[i] = device.getName() + "\n" + device.getAddress();
                bMacs[i] = device.getAddress();
                i++;
            }
            selectDeviceFromList(bNames, bMacs);
        } else {
            Toast.makeText(context, "No se encontraron dispositivos", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires a non-empty bMacs, which findBluetoothDevices guarantees. The first device is
     * preselected, both as the checked item and in selectedMac, and each choice updates
     * selectedMac. Conectar keeps the current choice, while Buscar and Cancelar clear it to an
     * empty string.
     */
    private void selectDeviceFromList(String[] aNames, final String[] bMacs) {
        selectedMac = bMacs[0];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(aNames, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedMac = bMacs[which];
                    }
                });
        builder.setTitle("Select a Device");
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("Conectar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton("Buscar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectedMac = "";
                    }
                });
        builder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        selectedMac = "";
                    }
                });
        builder.show();
    }
}
