/*
 * Lists the products the selected customer can return and lets the user pick which earlier order
 * line to return them from. onCreate reads the customer code and loads the list through getData,
 * and every change in the search box reloads it with that text as the filter. A product click goes
 * through fragmentClick to a chooser of that product's order lines, then through verInfoArticulo,
 * which saves the chosen order and catalogue in DataUtil preferences before opening
 * AddArticleDevolutionActivity. Back navigation runs askCancelOrder, which loads the current
 * return into the orderDevolution field; the confirm button's call to cancelarPedido relies on
 * that field.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.fragments.ProductFragmentListener;
import co.allalio.mventasg.fragments.ProductsCreditFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the shared bottom-navigation base; the layout and the highlighted menu item come from the
 * two overrides below.
 */
public class CreditNoteProducts extends BaseBottomNavigationPrincipal {


    /**
     * Productos de la base de datos local
     */
    List<Product> products = new ArrayList<>();
    /**
     * Listener para observar los events
     */
    ProductFragmentListener fragmentListener;
    /**
     * Objeto DataUtil para almacenar datos por defecto relacionados a la informacion de la aplicacion
     */
    DataUtil dataUtil;
    /**
     * Holds the activity itself, so dialogs built with it are tied to this window.
     */
    Context context = this;
    int listaSize;
    /**
     * Customer code read once in onCreate; the value "0" means no customer is selected, and
     * queries then pass null instead of a code.
     */
    String codigo_cliente;
    private TextView textViewNumberItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The toolbar, fragment and search box lookups below need the base class to have set the
        // layout from getContentViewId, so super.onCreate has to run first.
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Devoluciones");

        toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_back));

        // The navigation arrow does not simply close the screen: it asks whether the whole return
        // should be cancelled.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCancelOrder();
            }
        });


        dataUtil = new DataUtil(context);

        codigo_cliente = dataUtil.getString("selectedcustomercode", "0");


        // Casts the fragment declared in the layout; getData is fed to it right after, so the list
        // is filled before any search text is typed.
        ProductsCreditFragment fragment = (ProductsCreditFragment) getSupportFragmentManager().
                findFragmentById(R.id.fragmentList);
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove the top bar (home bar)

        dialogC.setCancelable(false); // cant go back press

        fragmentListener = fragment;
        fragmentListener.addAllToList(getData(""));

        // Code of the return being edited, which askCancelOrder looks up; it defaults to "0" when
        // none is stored.
        selectedOrderCodeBase = dataUtil.getString("selectedorderdevolutioncode", "0");

        final EditText etSearch = (EditText) findViewById(R.id.etSearch);
        // Only afterTextChanged does work, so every edit, including clearing the box, triggers a
        // new database query with the full current text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                fragmentListener.addAllToList(getData(String.valueOf(s)));
            }
        });

    }









    /**
     * Layout id handed to the base class instead of calling setContentView here.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_credit_note_products;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Saves the article code first, so the next screen can read it from preferences. For example,
     * two matching order lines give two labels such as the order-id text followed by " - inv: 5",
     * one for each line in query order.
     */
    public void fragmentClick(Product product) {
        try {
            OrderDAO orderDAO = new OrderDAO(context);
            String codigo = product.getCodigo();
            new DataUtil(context).putSaveString("selectedarticlecode", codigo);
            // A customer code of "0" becomes null so the DAO is not filtered by customer.
            final List<OrderDetail> orderDetailList = orderDAO.listProductCreditOrder(product.getCodigo(), codigo_cliente.equalsIgnoreCase("0") ? null : codigo_cliente);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BackgroundOff);

            String[] listItem = new String[orderDetailList.size()];

            for (int i = 0; i < orderDetailList.size(); i++) {

                OrderDetail orderDetail = orderDetailList.get(i);

                listItem[i] = context.getString(R.string.msg_order_id, orderDetail.getEp_id()) + " - inv: " + orderDetail.getCant();
            }

            // Item 0 starts checked, but only a tap calls the listener; choosing closes the dialog
            // before opening the detail screen with that OrderDetail.
            builder.setSingleChoiceItems(listItem, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderDetail itemorden = orderDetailList.get(which);
                    dialog.dismiss();
                    verInfoArticulo(itemorden);

                }
            });

            builder.setTitle(context.getString(R.string.msg_select_option));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.info_user);
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting or setting customer code", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Set by askCancelOrder and then read by cancelarPedido, so the cancel path always loads the
     * return before deleting it.
     */
    OrderDevolutionDAO orderDevolutionDAO;
    OrderDevolution orderDevolution;


    /**
     * Three outcomes: a failed lookup or a null result shows an error and stays, an id of 0 means
     * no return has been saved and the screen just closes, and a positive id asks for confirmation
     * first.
     */
    private void askCancelOrder() {

        orderDevolution = new OrderDevolution();
        orderDevolutionDAO = new OrderDevolutionDAO(this);
        try {
            orderDevolution = orderDevolutionDAO.getPedidoById(selectedOrderCodeBase);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (orderDevolution == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (orderDevolution.getId() > 0) {
                // el 0 es por defecto

                dialogC.setContentView(R.layout.dialog_twobutton_newui);
                TextView alertDialogTxt = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
                alertDialogTxt.setText(context.getString(R.string.ask_cancel_order));

                Button btnCancelDialog = (Button) dialogC.findViewById(R.id.btn_cancel);
                btnCancelDialog.setText(context.getString(R.string.confirm_no));

                btnCancelDialog.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         dialogC.dismiss();

                     }
                 }

                );
                Button btnOkDialog = (Button) dialogC.findViewById(R.id.btn_ok);
                btnOkDialog.setText(context.getString(R.string.confirm_yes));
                // The dialog is closed before deleting, so it is not left on screen when the next
                // activity starts.
                btnOkDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogC.dismiss();
                        // continua en el flujo
                        cancelarPedido();
                    }
                });


                dialogC.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Deletes the header and then its detail rows by the same id; only when both deletes report
     * success are the stored comments, email, purchase order and return flag cleared and the
     * customer menu opened.
     */
    private void cancelarPedido() {
        // cancelar pedido
        OrderDetailDevolutionDAO orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(this);
        // With no saved header there is nothing to delete, so the user goes straight to the
        // customer menu.
        if (orderDevolution.getId() > 0) {
            // borrar encabezado pedido
            if (orderDevolutionDAO.borrarRegistrosbyId(String.valueOf(orderDevolution.getId()))) {
                Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO ENCABEZADO DE PEDIDO");
                if (orderDetailDevolutionDAO.borrarRegistrosbyEpId(String.valueOf(orderDevolution.getId()))) {
                    Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO DETALLE DE PEDIDO");
                    Toast.makeText(context, context.getString(R.string.msg_order_canceled), Toast.LENGTH_LONG).show();

                    // These keys are reset only after both deletes succeed; if the header delete
                    // works but the detail delete fails, the toast is shown and these values stay
                    // as they were.
                    dataUtil.putSaveString("comentariospedido", "");
                    dataUtil.putSaveString("EMAIL_PEDIDO", "");
                    dataUtil.putSaveString("ORDEN_COMPRA", "");
                    dataUtil.putSaveString("devolutionflag", "0");
                    dataUtil.savePreferences();

                    Intent intent = new Intent(context, MenuCustomerActivity.class);
                    startActivity(intent);

                } else {// error al borrar el detalle
                    Log.e("MenuOrderActivity.java", "ERROR AL ELIMINAR DETALLE DE PEDIDO O NO HABIAN DETALLES DE PEDIDO PARA ELIMINAR");
                    Toast.makeText(context, "ERROR AL ELIMINAR EL DETALLE PEDIDO O NO HABIA DETALLE DE PEDIDO", Toast.LENGTH_LONG).show();
                }
            } else {// error al borrar el encabezado
                Log.e("MenuOrderActivity.java", "ERROR AL ELIMINAR ENCABEZADO DE PEDIDO O NO HABIAN PEDIDOS PARA ELIMINAR");
                Toast.makeText(context, "ERROR AL ELIMINAR EL ENCABEZADO PEDIDO O NO HABIA ENCABEZADO DE PEDIDO", Toast.LENGTH_LONG).show();
            }
        } else {
            // devolver a panel principal
            Intent intent = new Intent(context, MenuCustomerActivity.class);
            startActivity(intent);
        }
    }




    /**
     * Stores the order id and catalogue of the chosen line and saves the preferences before
     * starting the next screen, which is opened with the line's quantity as the "cant" extra.
     */
    private void verInfoArticulo(OrderDetail orderDetail) {

        /**
         * Almacenar codigo de pedido seleccionado
         */
        dataUtil.putInt("SELECTED_ORDER_ARTICULE_DEVOLUTION", orderDetail.getEp_id());
        /**
         * Guardar codigo de Catalogo seleccionado para esta transaccion
         */
        dataUtil.putString("SELECTED_CATALOG_ID", orderDetail.getCatalogo());
        dataUtil.savePreferences();

        Intent intent = new Intent(context, AddArticleDevolutionActivity.class);
        intent.putExtra("customerdevolution", "3");
        intent.putExtra("cant", orderDetail.getCant());
        context.startActivity(intent);
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Obtiene los productos para devolucion
     *
     * @param filtro Texto para filtrar los productos
     * @return Retorna lista de productos.
     */
    public List<Product> getData(String filtro) {
        // Returns the DAO's list and also keeps it in products and listaSize; when the query
        // throws, a new empty list is returned and both fields keep their earlier values.
        try {
            new OrderDevolutionDAO(this);
            OrderDAO orderDAO = new OrderDAO(context);
            products = orderDAO.listProductCredit(filtro, codigo_cliente.equalsIgnoreCase("0") ? null : codigo_cliente);
            listaSize = products.size();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
        return products;
    }


    private void dialogSelectAddress() {

        String[] listItem = new String[1];
        listItem[0] = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BackgroundOff);
        builder.setSingleChoiceItems(listItem, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle(context.getString(R.string.xml_select_address));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.info_user);
        builder.show();
    }

    /**
     * Builds a cart icon with a count badge from a custom action view, so it needs its own click
     * listener.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_toolbar_orders, menu);
        final MenuItem alertMenuItem = menu.findItem(R.id.action_shopping_cart);

        FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();

        ImageView toolbarImageView = (ImageView) rootView.findViewById(R.id.view_icon_toolbar_imageview);
        int resourceId = R.drawable.ic_shopping_cart_64x64;
        toolbarImageView.setImageResource(resourceId);

        redCircle = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        textViewNumberItems = (TextView) rootView.findViewById(R.id.view_alert_count_textview);

        shoppingCardCount = updateShoppingCount();
        if (textViewNumberItems != null && redCircle != null) {
            // The number is shown only for counts from 1 to 98; at 99 or more the text is blank
            // while the red circle stays visible, and at 0 the circle is hidden.
            if (shoppingCardCount > 0 && shoppingCardCount < 99) {
                textViewNumberItems.setText(String.valueOf(shoppingCardCount));
            } else {
                textViewNumberItems.setText("");
            }
            redCircle.setVisibility((shoppingCardCount > 0) ? View.VISIBLE : View.GONE);
        }

        // A custom action view takes the click itself, so the click is passed on by hand to open
        // the cart the same way as a menu selection.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                onOptionsItemSelected(alertMenuItem);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_shopping_cart) {
            Intent intent = new Intent(getApplicationContext(), ShoppingCartDevolutionActivity.class);
            startActivity(intent);
        }

        // The cart item still goes to the base handler after starting its activity, so any base
        // handling also runs.
        return super.onOptionsItemSelected(item);
    }


}
