/*
 * Lists confirmed devolution orders in a retained fragment and reloads them on a background task
 * filtered by the toolbar search text. A selected order has its id and customer name saved through
 * DataUtil. It then either opens the detail screen or, when the company printer flag is 1, asks
 * whether to print or consult. The print path checks a cached printer state and builds a
 * plain-text summary of the order from the customer, order detail and product DAOs. The loading
 * and hayprocesoPendiente flags make reloads run one at a time. Reloads come from typing, from
 * onRestart and from a local broadcast that is registered only while the activity is resumed.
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
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.ListOrderDevolutionSummaryFragment;
import co.allalio.mventasg.fragments.OrderDevolutionFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * getContentViewId and getNavigationMenuItemId return this screen's layout and its bottom
 * navigation item; TextWatcher lets the search field drive reloads through onTextChanged.
 */
public class ListOrderDevolutionSummaryActivity extends BaseBottomNavigationPrincipal implements TextWatcher {
    private static final String EUC = "UTF-8";
    private OrderDevolutionDAO orderDevolutionDAO;
    private  List<OrderDevolution> orderDevolutions;
    /**
     * Count of orders from the last successful getData call; it is written from the worker thread.
     */
    public int listaSize;
    private Context context;
    private byte[] cardData;
    /**
     * Together with hayprocesoPendiente this is only touched from UI-thread callbacks
     * (onPreExecute, onPostExecute, procesar). A request arriving while a load runs sets the
     * pending flag, and the finishing task starts exactly one more load.
     */
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    /**
     * Read from the PRINTER_STATE preference in onCreate and again when the printer menu item is
     * tapped; checkPrinterStatus uses it to choose between a warning and the print preview.
     */
    private boolean printerState;
    private EditText tddv;
    private String searchText = ""; // search text read on the UI thread before each load
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    /**
     * COMPANY_PRINTER preference; the value 1 turns on the print-or-consult question and adds the
     * menu_customer_menu items.
     */
    private int printerChecK;
    private DataUtil dataUtil;
    private String selectedMac;
    private BluetoothAdapter mBluetoothAdapter;
    private OrderDevolutionFragmentListener fragmentListener;
    /**
     * Stays "0" until onCreate reads the cod preference; it is printed as the user in both text
     * summaries.
     */
    private String userCode = "0";
    private OrderDetailDevolutionDAO orderDetailDevolutionDAO;
    /**
     * Text form of the selected order's id, set by fragmentClick and used by showOrderDetails to
     * read the order again.
     */
    private String codigoPedidoSeleccionado;
    /**
     * Rebuilt by setprintMessageView and printerInvoice: each call starts it over with the header
     * and appends one block per detail line.
     */
    private String printerMessage = "";
    Dialog dialogC = null;

    private OrderDevolution orderDevolution;
    private Customer customer = null;
    private CustomerDAO customerDAO=null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_lista_resumen_devoluciones;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Handles a selected order. It looks up the customer by the order's customer code and saves
     * the order id and customer name under selectedordercode and selectedcustomername before
     * either path runs. If the lookup returns null, getName throws, and the catch shows a toast
     * with no navigation.
     */
    public void fragmentClick(OrderDevolution orderDevolution){
        try {
            DataUtil util = new DataUtil(context);
            customerDAO = new CustomerDAO(context);
            customer = new Customer();
            customer = customerDAO.getCustomerInformation(orderDevolution.getCodigoCliente());
            codigoPedidoSeleccionado = String.valueOf(orderDevolution.getId());
            orderDevolution.getZona();
            String nombreCliente = customer.getName();
            util.putSaveString("selectedordercode", codigoPedidoSeleccionado);
            util.putSaveString("selectedcustomername", nombreCliente);
            // With the flag at 1 the user chooses between printing and viewing details; any other
            // value, including the default 0, goes straight to the detail screen.
            if (printerChecK == 1) {
                askSelection();
            } else {
                verDetallePedido();
            }

        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(ListOrderDevolutionSummaryActivity.this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Uses the cached printerState, so a printer state saved after the last read only counts once
     * onCreate or the printer menu item has read the preference again.
     */
    public void checkPrinterStatus(){
        if(!printerState) {
            showPrinterAttention();
        } else {
            showOrderDetails();
        }
    }
    /**
     * Warning dialog only; its button just closes it, so the user has to select the order again to
     * reach the preview.
     */
    private void showPrinterAttention(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOrderDevolutionSummaryActivity.this);
        alertDialogBuilder.setTitle(context.getString(R.string.msg_attention));
        alertDialogBuilder.setMessage(context.getString(R.string.msg_attention_p_disconnected)).setIcon(R.drawable.ic_cancel).setCancelable(true)
                .setPositiveButton(context.getString(R.string.confirm_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }
    /**
     * The positive button goes through the printer check toward the print preview, and the
     * negative button opens the detail screen. Each handler runs its action before dismissing the
     * dialog.
     */
    private void askSelection() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOrderDevolutionSummaryActivity.this);
        alertDialogBuilder.setTitle(context.getString(R.string.msg_attention));
        alertDialogBuilder.setMessage(context.getString(R.string.ask_selection_order)).setIcon(R.drawable.advertencia).setCancelable(true)
                .setPositiveButton(context.getString(R.string.option_order_print), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPrinterStatus();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.option_order_consult), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verDetallePedido();
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }
    /**
     * Loads the selected order twice. orderToprinter, read outside the try, is what the print
     * button later uses; orderDevolution, read inside the try, is null-checked and feeds the
     * preview. Then it reads the net total, builds the preview text and asks for confirmation.
     */
    private void showOrderDetails() {
        double netoPedido = 0.0D;
        orderDevolution = new OrderDevolution();
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        final OrderDevolution orderToprinter = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        try {
            orderDevolution = orderDevolutionDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if(orderDevolution == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        // A failure reading the net total stops here, before any dialog is shown.
        try {
            netoPedido = new OrderDetailDevolutionDAO(this).getOrderTotalNet(orderDevolution.getId());
        } catch (Exception ex) {
            Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            return;
        }
        // Copied into a final local so the anonymous click listener can capture it.
        final double netoDetallePedido = netoPedido;
        String showVentaString = setprintMessageView(orderDevolution, netoPedido);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOrderDevolutionSummaryActivity.this);
        alertDialogBuilder.setTitle(context.getString(R.string.msg_attention_print));
        alertDialogBuilder.setMessage(showVentaString + context.getString(R.string.ask_reprint_order)).setIcon(R.drawable.ic_check).setCancelable(true)
                .setPositiveButton(context.getString(R.string.option_order_print),new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismisses first, then rebuilds the text through printerInvoice with the
                        // same net total shown in the preview.
                        printerInvoice(orderToprinter, netoDetallePedido);
                    }
                })
                .setNegativeButton(context.getString(R.string.confirm_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        alertDialogBuilder.show();
    }
    /**
     * The preview header holds the received id, daily id, user code, customer document, customer
     * name and net total, followed by one block per detail line. With no detail lines it returns
     * the fixed text Order sin artículos. With a null order it shows an info dialog and returns
     * whatever printerMessage already held.
     */
    private String setprintMessageView(OrderDevolution orderToprinter, double pedidoNeto){
        if(orderToprinter != null) {
            try {
                dataUtil.getString("nom","0");
            } catch(ClassCastException cCex) {
                cCex.printStackTrace();
                Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
            }
            CustomerDAO cliDaoz = new CustomerDAO(this);
            // The customer is looked up again here by the order's customer code, separately from
            // the lookup in fragmentClick.
            Customer cliz = cliDaoz.getCustomerInformation(orderToprinter.getCodigoCliente());
            String customerCode = cliz.getDocumentId();
            String customerName = cliz.getName();
            // The total is rounded to cents by scaling: 1234.5678 times 100 is 123456.78, rint
            // gives 123457.0, and dividing by 100 gives 1234.57, which the US number instance
            // prints as 1,234.57. Lines end with CR LF.
            printerMessage =  "No Order: "+orderToprinter.getIdRecibido()+"\r\nConsecutivo Dia: "+orderToprinter.getId()+"\r\n"
                    + "\r\n" +context.getString(R.string.lb_usuario) + ": " + ""+userCode + "\r\n"
                    + context.getString(R.string.print_id_customer ) + " " + customerCode + "\r\n" + context.getString( R.string.msg_customer ) + ": " + ""+customerName + "\r\n"
                    + "Total compra: "+ NumberFormat.getNumberInstance(Locale.US).format(Math.rint(pedidoNeto * 100.0d) / 100.0d)
                    + "\r\n \r\n";
            orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
            // Detail lines are fetched with the order's id converted to text.
            List<OrderDetailDevolution> detailsOrderR = orderDetailDevolutionDAO.traerDetallesPedido(""+orderToprinter.getId());
            if(detailsOrderR != null && detailsOrderR.size() > 0) {
                for(OrderDetailDevolution detOrden : detailsOrderR) {

                    ProductDAO productDAOz = new ProductDAO(this);
                    String productNamez = productDAOz.getName(""+detOrden.getCod_ref());
                    // A missing product name becomes an empty string, so the block still prints,
                    // starting with a blank name line.
                    if(productNamez == null) {
                        productNamez = "";
                    }

                    // Unit price and line total get US grouping without the cent rounding used for
                    // the header total; for example, a line total of 12000 prints as 12,000.
                    printerMessage += productNamez + "\r\nCantidad: " + detOrden.getCant()
                            + "\r\nPrecio Unitario: " + NumberFormat.getNumberInstance(Locale.US).format(detOrden.getPrecio())
                            + "\r\nValor total: " + NumberFormat.getNumberInstance(Locale.US).format(detOrden.getT_ref()) + " IVA incluido"
                            + "\r\n\r\n";

                }
            } else {
                // The header built above is dropped, and this fixed text is returned as the
                // preview instead.
                Toast.makeText(context, "Order sin artículos", Toast.LENGTH_LONG).show();
                return "Order sin artículos";
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListOrderDevolutionSummaryActivity.this);
            builder.setMessage("Aún no ha ingresado ningún acopio.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.show();
        }
        return printerMessage;
    }
    /**
     * Builds the same text as setprintMessageView, plus a Fecha line with the sale date, and
     * leaves the result in printerMessage without returning it.
     */
    private void printerInvoice(OrderDevolution orderToprinter, double pedidoNeto){
        if(orderToprinter != null) {
            try {
                dataUtil.getString("nom","0");
            } catch(ClassCastException cCex) {
                cCex.printStackTrace();
                Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
            }
            CustomerDAO cliDaoz = new CustomerDAO(this);
            Customer cliz = cliDaoz.getCustomerInformation(orderToprinter.getCodigoCliente());
            String customerCode = cliz.getDocumentId();
            String customerName = cliz.getName();
            // Same header as the preview, with the sale date placed before the total.
            printerMessage =  "No Order: "+orderToprinter.getIdRecibido()+"\r\nConsecutivo Dia: "+orderToprinter.getId()+"\r\n"
                    + "\r\n" +context.getString(R.string.lb_usuario) + ": " + ""+userCode + "\r\n"
                    + context.getString(R.string.print_id_customer ) + " " + customerCode + "\r\n" + context.getString( R.string.msg_customer ) + ": " + ""+customerName + "\r\n"
                    + "Fecha: "+orderToprinter.getFechaVenta() + "\r\n"
                    + "Total compra: "+ NumberFormat.getNumberInstance(Locale.US).format(Math.rint(pedidoNeto * 100.0d) / 100.0d)
                    + "\r\n \r\n";
            orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
            List<OrderDetailDevolution> detailsOrderR = orderDetailDevolutionDAO.traerDetallesPedido(""+orderToprinter.getId());
            if(detailsOrderR != null && detailsOrderR.size() > 0) {
                for(OrderDetailDevolution detOrden : detailsOrderR) {

                    ProductDAO productDAOz = new ProductDAO(this);
                    String productNamez = productDAOz.getName(""+detOrden.getCod_ref());
                    if(productNamez == null) {
                        productNamez = "";
                    }

                    printerMessage += productNamez + "\r\nCantidad: " + detOrden.getCant()
                            + "\r\nPrecio Unitario: " + NumberFormat.getNumberInstance(Locale.US).format(detOrden.getPrecio())
                            + "\r\nValor total: " + NumberFormat.getNumberInstance(Locale.US).format(detOrden.getT_ref()) + " IVA incluido"
                            + "\r\n\r\n";

                }
            } else {
                // Unlike the preview, the header stays in printerMessage when there are no detail
                // lines.
                Toast.makeText(context, "Order sin artículos", Toast.LENGTH_LONG).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListOrderDevolutionSummaryActivity.this);
            builder.setMessage("Aún no ha ingresado ningún acopio.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.show();
        }
    }
    /**
     * The intent carries no extras; the selected order and customer name exist only in the values
     * fragmentClick saved.
     */
    private void verDetallePedido() {
        Intent i = new Intent(context, ListOrderDetailDevolutionSummaryActivity.class);
        context.startActivity(i);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    /**
     * Sets up the toolbar and keeps the screen on, then reads the printer flag, printer state and
     * user code. It shows the confirmed-order count and starts the first load. Either catch block
     * returns early, which skips that first load.
     */
    @Override
    protected  void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState );
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context=getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Devoluciones realizadas");
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Replaces the application context set above with the activity itself. The AlertDialog
        // builders and the startActivity calls made through context need an activity, because
        // dialogs built on an application context cannot be shown.
        context=this;
        dataUtil = new DataUtil(this);
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        // The fragment declared in the layout receives each loaded list through
        // OrderDevolutionFragmentListener; setRetainInstance keeps it across configuration
        // changes.
        ListOrderDevolutionSummaryFragment fragmentList = (ListOrderDevolutionSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentList.setRetainInstance(true);
        fragmentListener = fragmentList;
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialogC.setCancelable(false);
        progressBar = findViewById ( R.id.progressBar1 );
        textViewDisplaying = findViewById ( R.id.displaying );
        // Falls back to 0 when COMPANY_PRINTER is unset, which hides the print option.
        printerChecK = dataUtil.getInt("COMPANY_PRINTER",0);
        printerState = dataUtil.getBoolean("PRINTER_STATE", false);
        userCode = dataUtil.getString("cod","0");
        try {
            TextView tv_titleNoir = findViewById(R.id.tv_title2);
            tv_titleNoir.setText("Seleccione una devolución para ver detalles");
        } catch (ClassCastException cexY) {
            cexY.printStackTrace();
            Toast.makeText(this, "Exception 145", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Exception 149", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            int pedidos_v = 0;
            new OrderDetailDevolutionDAO(this);
            // The count from getOrdersTotal is shown with US grouping, so 1500 appears as 1,500.
            pedidos_v = orderDevolutionDAO.getOrdersTotal();
            TextView tv_valor_todoslosPedidosY = findViewById(R.id.et_sales_day_total);
            tv_valor_todoslosPedidosY.setText(NumberFormat.getNumberInstance(Locale.US).format(pedidos_v));
        } catch(ClassCastException cce) {
            cce.printStackTrace();
            Toast.makeText(this, ""+cce.getMessage(), Toast.LENGTH_LONG).show();
            return;
        } catch( Exception ex ) {
            ex.printStackTrace();
            Toast.makeText(this, ""+ex.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // First load; later loads go through procesar.
        new LoadNextPage().execute();
    }
    /**
     * After the default back handling it opens DevolutionsTypeActivity and finishes, so both back
     * and the toolbar icon lead to that screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DevolutionsTypeActivity.class));
        finish();
    }
    /**
     * Reloads the list when the activity returns from being stopped, for example after coming back
     * from the detail screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        procesar();
    }
    /**
     * Clicks on the custom action views of the notification and user items are routed to
     * onOptionsItemSelected, because a click on an action view does not reach it on its own. This
     * activity is attached as TextWatcher to the search field's inner EditText.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);
        final MenuItem Notifications = menu.findItem(R.id.action_notifications);
        FrameLayout rootNotifications = (FrameLayout) Notifications.getActionView();
        ImageView notifications = rootNotifications.findViewById(R.id.view_icon_toolbar_imageview);
        notifications.setImageResource(R.drawable.ic_notification);

        final MenuItem UserIco = menu.findItem(R.id.action_user);
        FrameLayout rootUser = (FrameLayout) UserIco.getActionView();
        ImageView user = rootUser.findViewById(R.id.view_icon_toolbar_imageview);
        user.setImageResource(R.drawable.ic_user);

        rootNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(Notifications);
            }
        });

        rootUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(UserIco);
            }
        });
        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(myActionMenuItem);
        // tddv is only set here, so any load that starts before the menu exists searches with an
        // empty string.
        tddv = (EditText)searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        if(printerChecK == 1) {
            getMenuInflater().inflate(R.menu.menu_customer_menu, menu);
        }
        return true;
    }
    /**
     * Each item id is checked on its own. The printer item reads PRINTER_STATE again before
     * calling connectPrinter. Synchronize restarts this activity with its own intent and calls
     * MvUtil.synchronizeAll only when internet is reported; otherwise it shows a toast at the top.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (R.id.action_printer == item.getItemId()) {
            printerState = dataUtil.getBoolean("PRINTER_STATE", false);
            if(!printerState) {
                connectPrinter();
            }
        }
        if (R.id.action_syncronize == item.getItemId()) {
            MvUtil mvutilp = new MvUtil(this);
            boolean flagN = mvutilp.isInternetAvailable();
            if(flagN) {
                finish();
                startActivity(getIntent());
                MvUtil.synchronizeAll( context );
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "No hay internet", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,0);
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
        return super.onOptionsItemSelected( item );
    }
    /**
     * Entry point for every reload after the first. Several requests during one load collapse into
     * a single follow-up: typing three letters while idle starts one load for the first letter,
     * marks the next two pending, and gives exactly one more load.
     */
    public void procesar() {
        if(!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }
    /**
     * onPreExecute snapshots the search text on the UI thread, doInBackground waits one second and
     * queries, and onPostExecute hands the list to the fragment and runs a pending reload if one
     * was requested.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<OrderDevolution> newData = null;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            // getData reads only this snapshot, so text typed after this point waits for the
            // pending reload.
            searchText = tddv != null ? tddv.getText().toString() : "";
            super.onPreExecute() ;
        }
        @Override
        protected String doInBackground( String... arg0 ) {
            try {
                // loading stays true during the pause, so keystrokes in that second collapse into
                // one pending reload; an interrupt is only logged and the query still runs.
                Thread.sleep(1000);
            } catch ( InterruptedException e ) {
                Log.e( "ListProductsActivity", e.getMessage());
            }
            newData = getData();
            return null;
        }
        @Override
        protected void onPostExecute( String result ) {
            // newData is not null here, because getData returns an empty list when the query
            // fails.
            fragmentListener.addAllToList( newData );
            updateDisplayingTextView();
            loading = false;
            if(hayprocesoPendiente) {
                procesar();
            }
        }
    }
    /**
     * Hides the progress bar that onPreExecute showed.
     */
    private void updateDisplayingTextView () {
        progressBar.setVisibility(View.INVISIBLE);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    /**
     * Every character change requests a reload through procesar; the other two TextWatcher
     * callbacks are empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }
    @Override
    public void afterTextChanged ( Editable s ) {
    }
    /**
     * Runs on the AsyncTask worker thread. A null result from the DAO throws on size() and falls
     * into the catch. In that case an empty list is returned and listaSize keeps its previous
     * value.
     */
    public List<OrderDevolution> getData () {
        try {
            orderDevolutions = orderDevolutionDAO.listAllConfirmed(searchText);
            listaSize = orderDevolutions.size();

        } catch (Exception ex) {
            ex.printStackTrace();
            return new ArrayList<OrderDevolution>();
        }
        return orderDevolutions;
    }

    /**
     * For each broadcast with the matching action it requests a reload first. Status 0 then hides
     * the progress bar and toasts the message extra, and status 1 only hides the bar. A missing
     * status defaults to 100, so neither case runs.
     */
    private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            try {
                if(intent != null){
                    if("co.movilentas.mventasg.ORDER_SEND_RESULT".equals(intent.getAction())){
                        procesar();
                        int status = intent.getIntExtra("status", 100);
                        switch(status){
                            case 0:
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
                                break;
                            case 1:
                                progressBar.setVisibility(View.INVISIBLE);
                                break;
                        }

                    }
                }
            }catch (Exception e){
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
            ;
    @Override
    protected void onResume(){
        super.onResume();
        try{
            // Paired with the unregister in onPause, so broadcasts are only handled while the
            // activity is in the foreground.
            LocalBroadcastManager.getInstance(this).registerReceiver(sendMessageReceiver, new IntentFilter("co.movilentas.mventasg.ORDER_SEND_RESULT"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause(){
        try{
            if(sendMessageReceiver != null) {
                // context is the activity here; LocalBroadcastManager resolves the same shared
                // instance that onResume registered with.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(sendMessageReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();

    }
    private void connectPrinter() {
    }
    /**
     * Builds parallel arrays in which index i holds the label (name, newline, address) and the MAC
     * of the same bonded device, then opens the picker. With no bonded devices only a toast
     * appears.
     */
    private void findBluetoothDevices() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            final String[] bNames = new String[pairedDevices.size()];
            final String[] bMacs = new String[pairedDevices.size()];
            int index = 0;
            for (BluetoothDevice device : pairedDevices) {
                bNames[index] = device.getName() + "\n" + device.getAddress();
                bMacs[index] = device.getAddress();
                index++;
            }
            selectDeviceFromList(bNames, bMacs);
        } else {
            Toast.makeText(context, "No se encontraron dispositivos", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Preselects the first MAC, so it needs at least one entry, which findBluetoothDevices
     * guarantees. A row tap updates selectedMac, Conectar keeps it, and Buscar or Cancelar set it
     * to an empty string. The dialog is not cancelable, so one of the three buttons must close it.
     */
    private void selectDeviceFromList (final String[] bNames, final String[] bMacs) {
        selectedMac = bMacs[0];
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setSingleChoiceItems(bNames, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                selectedMac = bMacs[which];
            }
        });
        ad.setTitle("Select a Device");
        ad.setCancelable(false);
        ad.setIcon(android.R.drawable.ic_dialog_info);
        ad.setPositiveButton("Conectar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.setNeutralButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectedMac = "";
            }
        });
        ad.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                selectedMac = "";
            }
        });
        ad.show();
    }
    private int REQUEST_ENABLE_BT = 1;
    /**
     * Dispatches on msg.what: the first code stores msg.obj in cardData, the next four are only
     * logged, and any other value is ignored.
     */
    public Handler acthandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 0x01) {// Successfully get the card number
                Log.e("+++Activity+++", "******0x01");
                // The cast expects a byte array in obj; any other object throws ClassCastException
                // on the handler's thread.
                cardData = (byte[]) msg.obj;
            } else if (msg.what == 0x02) {
                // arg1 is logged as a raw number without interpretation.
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

}
