/*
 * Drives the menu screen for the sales order currently selected in preferences. onCreate reads the
 * order code, customer code and company flags through DataUtil, then sets up the dashboard tiles;
 * clicks on those tiles are routed in onClick. Finishing an order may first ask for a delivery
 * date in dialogC2. askFinalizarPedido then reloads the order and checks its net total, the city
 * minimum, the customer's credit quota and the payment type, and asks for confirmation before
 * doFinalizarPedido marks the order confirmed. Cancelling deletes the header and then the detail
 * rows. The comment and email dialogs save their text both to preferences and to the order row.
 * dialogC, order and orderDAO are shared fields that each path reloads or rebuilds before use.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.CityDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Serves as the click listener for every dashboard tile and dispatches in onClick by comparing
 * view ids.
 */
public class MenuOrderActivity extends BaseBottomNavigationPrincipal implements View.OnClickListener {

    /**
     * Each tile is an included view; initButton fills its child views imvDashButton and
     * tvDashButton with an icon and a label.
     */
    private View
            btn_add_product,
            btn_promotions,
            btn_order_details,
            btn_order_summary,
            btn_add_comment,
            btn_add_email,
            btn_finish,
            btn_cancel_order;

    private PromotionDAO promotionDAO;
    private Context context;
    /**
     * Holds COMPANY_MIN_ORDER narrowed from int to byte; the city minimum check in
     * askFinalizarPedido runs only when the value equals 1.
     */
    private byte minOrderCheck;
    private String customerCode;
    /**
     * Replaced by the trimmed text when a comment is saved; the persisted copy lives under the
     * "comentariospedido" preference.
     */
    private String comentpedido = "Sin comentario";
    /**
     * Replaced by the trimmed text when an email is saved; the persisted copy lives under
     * "EMAIL_PEDIDO".
     */
    private String emailpedido = "";
    /**
     * Rebuilt by every order-loading method; doFinalizarPedido relies on the instance that
     * askFinalizarPedido created just before it.
     */
    private OrderDAO orderDAO;
    /**
     * Holds the order most recently loaded by askFinalizarPedido, askCancelOrder, AddComment,
     * AddEmail or AddDeliveryDate; cancelarPedido reads the one that askCancelOrder loaded.
     */
    private Order order;
    /**
     * Read once in onCreate from "selectedordercode"; the value "0" means no order is selected and
     * stops setup.
     */
    private String codigoPedidoSeleccionado;
    private DataUtil dataUtil;
    /**
     * Shared by the finish, cancel, comment and email dialogs; each use swaps the content view and
     * rebinds the buttons, so only one of these can be on screen at a time.
     */
    Dialog dialogC = null;
    /**
     * Kept apart from dialogC so that askFinalizarPedido, which is called from this dialog's OK
     * button, can reuse dialogC.
     */
    Dialog dialogC2 = null;
    /**
     * When this equals 1, both the finish tile and the back key go through DeliveryDate before
     * validation.
     */
    private int deliveryDateCheck;
    /**
     * When this is 0, initButton hides the email tile.
     */
    private int orderEmailCheck;

    @Override
    public int getContentViewId() {
        return R.layout.activity_menu_order;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_shopping;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both dialogs start non-cancelable, so the back key and outside touches do not close
        // them. Only the no-order branch of askFinalizarPedido switches dialogC to cancelable, and
        // it stays that way for later uses.
        dialogC = new Dialog(this,R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        dialogC2 = new Dialog(this,R.style.BackgroundOff);
        dialogC2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC2.setCancelable(false);

        // This assignment is replaced at the later "context = this", so every toast, getString and
        // startActivity below runs against the activity itself.
        context =getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        context = this;

        dataUtil = new DataUtil(this);
        // If the stored value is not an int, the user only sees a toast; deliveryDateCheck keeps
        // its default of 0 and setup continues.
        try {
            deliveryDateCheck = dataUtil.getInt("COMPANY_DELIVERY_DATE", 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(MenuOrderActivity.this, "Exception getting company configuration", Toast.LENGTH_LONG).show();
        }

        // A ClassCastException anywhere in this block returns before initButton, so the tiles get
        // no icons, labels or listeners.
        try {
            // OBTENER EL CODIGO DEL PEDIDO DESDE NUESTROS RECURSOS

            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
            //CHECK IF CUSTOMER EMAIL IS ENABLED
            orderEmailCheck = dataUtil.getInt("COMPANY_CUSTOMER_EMAIL", 0);
            //CHECK FOR MIN ORDER VALUE
            minOrderCheck = (byte)dataUtil.getInt("COMPANY_MIN_ORDER", 0);
            TextView title = (TextView) findViewById(R.id.tv_title);
            TextView title2 = (TextView) findViewById(R.id.tv_title2);
            // The order code is passed as the format argument of msg_order_id.
            title.setText(context.getString(R.string.msg_order_id, codigoPedidoSeleccionado));
            title2.setText(context.getString(R.string.msg_select_option)+":");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(MenuOrderActivity.this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }
        // "0" is the default returned when no order code is stored; returning here also skips
        // initButton.
        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(MenuOrderActivity.this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // customerCode must be read before initButton, which passes it to promotionExist.
            customerCode = dataUtil.getString("selectedcustomercode", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(MenuOrderActivity.this, "Error getting customer code", Toast.LENGTH_LONG).show();
            return;
        }

        // Runs last because it depends on customerCode and orderEmailCheck, both read above.
        initButton();
    }

    public void initButton() {

        // Created here only for the promotion existence check below.
        promotionDAO = new PromotionDAO(this);

        btn_add_product = findViewById(R.id.btn_add_product);
        btn_add_product.setOnClickListener(this);
        ((ImageView) btn_add_product.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_add_article);
        ((TextView) btn_add_product.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_add_article);

        btn_add_comment = findViewById(R.id.btn_add_comment);
        btn_add_comment.setOnClickListener(this);
        ((ImageView) btn_add_comment.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_order);
        ((TextView) btn_add_comment.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_add_comment);

        btn_order_details = findViewById(R.id.btn_order_details);
        btn_order_details.setOnClickListener(this);
        ((ImageView) btn_order_details.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_order_detail);
        ((TextView) btn_order_details.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_detail);

        btn_promotions = findViewById(R.id.btn_promotions);
        btn_promotions.setOnClickListener(this);
        ((ImageView) btn_promotions.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_summary_info);
        ((TextView) btn_promotions.findViewById(R.id.tvDashButton)).setText(R.string.menu_active_promotion);
        // The promotions tile is hidden when the customer has no promotion. The check runs once in
        // onCreate, so the tile does not change when the user returns to this screen.
        if (!promotionDAO.promotionExist(customerCode)) {
            btn_promotions.setVisibility(View.GONE);
        }
        btn_order_summary = findViewById(R.id.btn_order_summary);
        btn_order_summary.setOnClickListener(this);
        ((ImageView) btn_order_summary.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_summary_info);
        ((TextView) btn_order_summary.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_summary);

        btn_add_email = findViewById(R.id.btn_add_email);
        btn_add_email.setOnClickListener(this);
        ((ImageView) btn_add_email.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_email);
        ((TextView) btn_add_email.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_add_email);
        // Any non-zero COMPANY_CUSTOMER_EMAIL value leaves the email tile visible.
        if(orderEmailCheck == 0) btn_add_email.setVisibility(View.GONE);

        btn_finish = findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        ((ImageView) btn_finish.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.check);
        ((TextView) btn_finish.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_finish);

        btn_cancel_order = findViewById(R.id.btn_cancel_order);
        btn_cancel_order.setOnClickListener(this);
        ((ImageView) btn_cancel_order.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.error);
        ((TextView) btn_cancel_order.findViewById(R.id.tvDashButton)).setText(R.string.menu_order_cancel);
   }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-if; a view has a single id, so at most one
        // branch runs per click.
        if (R.id.btn_add_product == v.getId()) {
            startActivity(new Intent(this, ListCatalogsActivity.class));
            // Each tile that navigates away uses the same slide-in/slide-out pair.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (R.id.btn_add_comment == v.getId()) {
            Comment();
        }
        if (R.id.btn_order_details == v.getId()) {
            startActivity(new Intent(this, ListOrderDetailActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (R.id.btn_promotions == v.getId()) {
            startActivity(new Intent(this, ListActivePromotionsActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (R.id.btn_order_summary == v.getId()) {
            startActivity(new Intent(this, OrderSummaryActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if (R.id.btn_add_email == v.getId()) {
            Email();
        }
        if (R.id.btn_finish == v.getId()) {
            // With the delivery-date flag set, the date dialog's OK button then calls
            // askFinalizarPedido itself.
            if(deliveryDateCheck == 1){
                DeliveryDate();
            }else {
                askFinalizarPedido();
            }
        }
        if (R.id.btn_cancel_order == v.getId()) {
            askCancelOrder();
        }
    }

    @Override
    public void onBackPressed() {
        if(deliveryDateCheck == 1){
            DeliveryDate();
        }else {
            askFinalizarPedido();
        }
    }

    /**
     * Runs the checks in this order: load the order, require a net total above 0, require a city,
     * apply the city minimum, apply the credit quota, require a payment type, then show the
     * confirmation. Each failed check shows a toast and returns, so the order stays unconfirmed.
     */
    private void askFinalizarPedido() {

        order = new Order();
        // Kept in the field because doFinalizarPedido calls setConfirmacionPedido on this
        // instance.
        orderDAO = new OrderDAO(this);

        //OBTENER EL OBJETO DE order
        try {
            // Looks up the order by its code; both an exception and a null result stop here with
            // the same toast.
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        // An id above 0 means a header row exists; otherwise a one-button notice explains there is
        // no order.
        if (order.getId() > 0) {
            //CHECK MINIMUM ORDER VALUE
            double orderNetTotal;
            //GET SALES ORDER TOTAL NET
            try {
                // Any exception from the net-total lookup aborts; a result of 0 or less is
                // rejected at the next check.
                orderNetTotal = new OrderDetailDAO(this).getOrderTotalNet(order.getId());
            } catch (Exception e) {
                Toast.makeText(MenuOrderActivity.this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                return;
            }
            //VALIDATE VALUE
            if(orderNetTotal <= 0){
                Toast.makeText(context, "Invalid total sale: 0", Toast.LENGTH_LONG).show();
                return;
            }
            String cityId;
            //GET CITY ID FROM SETTINGS
            try {
                // "0" is the default for a missing SELECTED_CITY_ID and is rejected just below,
                // just like a read failure.
                cityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Toast.makeText(MenuOrderActivity.this, "Exception casting getting city", Toast.LENGTH_LONG).show();
                return;
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(MenuOrderActivity.this, "Exception getting city", Toast.LENGTH_LONG).show();
                return;
            }
            //VALIDATE CITY ID
            if(cityId.equalsIgnoreCase("0")){
                Toast.makeText(MenuOrderActivity.this, "Exception getting city", Toast.LENGTH_LONG).show();
                return;
            }
            //GET MIN ORDER VALUE FROM THE CITY
            if(minOrderCheck == 1) {
                // A negative return is treated as a lookup error. For example, with a minimum of
                // 50000 and a net total of 42000.5, the user sees the formatted minimum and the
                // method returns; a total of exactly 50000 passes because the test is a strict
                // less-than.
                double minOrderValue = new CityDAO(this).getMinOrderValue(cityId);
                //VALIDATE MIN ORDER VALUE
                if (minOrderValue < 0) {
                    Toast.makeText(MenuOrderActivity.this, "Error getting min value order", Toast.LENGTH_LONG).show();
                    return;
                } else if (orderNetTotal < minOrderValue) {
                    //FORMAT PRICE TO SHOW IN THE MESSAGE
                    DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    // If formatting the string resource throws, a plain English message with the
                    // unformatted double is shown instead.
                    try {
                        Toast.makeText(MenuOrderActivity.this, getString(R.string.msg_order_min_value, formatter.format(minOrderValue)), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MenuOrderActivity.this, "The total order sale must be greater than " + minOrderValue, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }
            //CHECK IF THE CUSTOMER HAS ENOUGH QUOTA ONLY IF PAYMENT METHOD IS CREDIT
            if(!order.getFormaPago().equalsIgnoreCase("0")){
                //GET CUSTOMER INFORMATION
                double availableQuota;
                availableQuota = new CustomerDAO(MenuOrderActivity.this).getCustomerInformation(order.getCodigoCliente()).getAvailableQuota();
                if(availableQuota < 0){
                    Toast.makeText(MenuOrderActivity.this, "Error getting totalQuota", Toast.LENGTH_LONG).show();
                    return;
                } else if(orderNetTotal > availableQuota){
                    Toast.makeText(MenuOrderActivity.this, getString(R.string.msg_order_exceed_quota), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Companies that use payment types (COMPANY_SELECT_TYPE 1) choose the order's type in
            // ListPaymentTypesActivity, which stores it on the order, before finishing.
            if (dataUtil.getInt("COMPANY_SELECT_TYPE", 0) == 1
                    && (order.getPaymentType() == null || order.getPaymentType().isEmpty())) {
                // Returns without any dialog, so finishing continues only when the user presses
                // finish or back again after picking a type.
                startActivity(new Intent(this, ListPaymentTypesActivity.class));
                return;
            }

            //pregunta cuando termina el pedido con datos
            dialogC.setContentView(R.layout.dialog_twobutton_newui);
            ((TextView) dialogC.findViewById(R.id.textViewAlertDialog)).setText(context.getString(R.string.ask_finish_order));
            Button btn_cancel = (Button) dialogC.findViewById(R.id.btn_cancel);
            btn_cancel.setText(context.getString(R.string.confirm_no));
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
                    // Dismissed before doFinalizarPedido, which may finish the activity.
                    dialogC.dismiss();
                    doFinalizarPedido();
                }
            });
            dialogC.show();
        } else {
            // pregunta cuando terminar el pedido sin datos
            dialogC.setCancelable(true);
            // This branch reuses dialogC with the one-button layout, and its OK button only
            // dismisses.
            dialogC.setContentView(R.layout.dialog_customized_one_button);
            ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
            ((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.msg_attention));
            ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(context.getString(R.string.msg_no_order));


            Button btn_ok = (Button) dialogC.findViewById(R.id.btn1);
            btn_ok.setText(context.getString(R.string.confirm_ok));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });
        }
        dialogC.show();
    }

    /**
     * Confirms the order (SendOrdersService sends only confirmed orders), marks that an order
     * exists, saves the preferences, then opens MenuCustomerActivity and closes this screen. Any
     * failure along the way keeps the user here with a toast.
     */
    private void doFinalizarPedido() {
        //IR A LA ACTIVIDAD DE LISTA DE PEDIDOS PARA INICIAR OTRO PEDIDO
        try {
            // A false return from setConfirmacionPedido aborts before "hasorder" is written, so
            // the preferences change only after the order is confirmed.
            if (!orderDAO.setConfirmacionPedido(codigoPedidoSeleccionado, true)) {
                Toast.makeText(MenuOrderActivity.this, "Error finishing order", Toast.LENGTH_LONG).show();
                return;
            }
            //ACTUALIZAR EL ESTADO DE LA VARIABLE HAY PEDIDO
            dataUtil.putBoolean("hasorder", true);
            //GUARDAR LOS PREFERENCES
            dataUtil.savePreferences();
            //IR AL MENU PRINCIPAL DE TODO
            Intent intent = new Intent(context, MenuCustomerActivity.class);
            // Started through context, which is this activity. finish() then removes this screen
            // so back does not return to it.
            context.startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(MenuOrderActivity.this, "Error finishing order", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads the order into the field that cancelarPedido reads. When there is no header (id 0 or
     * less), nothing is asked or deleted, and the user goes straight back to MenuCustomerActivity.
     */
    private void askCancelOrder() {
        order = new Order();
        orderDAO = new OrderDAO(this);

        //OBTENER EL OBJETO DE order
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        if (order.getId() > 0) {
            dialogC.setContentView(R.layout.dialog_twobutton_newui);
            ((TextView) dialogC.findViewById(R.id.textViewAlertDialog)).setText(context.getString(R.string.ask_cancel_order));
            Button btn_cancelarPedido = (Button) dialogC.findViewById(R.id.btn_cancel);
            btn_cancelarPedido.setText(context.getString(R.string.confirm_no));
            btn_cancelarPedido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });

            Button btn_ok = (Button) dialogC.findViewById(R.id.btn_ok);
            btn_ok.setText(context.getString(R.string.confirm_yes));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    // cancelarPedido depends on the order and orderDAO this method just set.
                    cancelarPedido();
                }
            });
            dialogC.show();
        } else { //NO HAY INFORMACION EN EL ENCABEZADO POR LO TANTO, NO HAY NADA PARA GUARDAR
            //IR A LA LISTA DE PEDIDOS PARA EVITAR SINCRONIZAR PEDIDOS VACIOS
            Intent intent = new Intent(context, MenuCustomerActivity.class);
            context.startActivity(intent);
            finish();
        }
    }

    /**
     * Deletes the header by id first, then the detail rows keyed by that same id. If the header
     * delete fails, the details are left untouched. If the detail delete fails after the header is
     * gone, the user stays here with an error toast.
     */
    private void cancelarPedido() {
        OrderDetailDAO orderDetailDAO = new OrderDetailDAO(MenuOrderActivity.this);

        // HAY INFORMACION DE ENCABEZADO PARA BORRAR
        if (order.getId() > 0) {

            // BORRANDO EL ENCABEZADO DEL PEDIDO
            if (orderDAO.borrarRegistrosbyId(String.valueOf(order.getId()))) {
                Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO ENCABEZADO DE PEDIDO");
                // BORRANDO EL DETALLE DEL PEDIDO
                if (orderDetailDAO.borrarRegistrosbyEpId(String.valueOf(order.getId()))) {
                    Log.d("MenuOrderActivity.java", "CORRECTO ELIMINADO DETALLE DE PEDIDO");
                    Toast.makeText(context, context.getString(R.string.msg_order_canceled), Toast.LENGTH_LONG).show();

                    //CLEAR PREFERENCES USED TO RETRIEVE OR STORED THE ORDER COMMENT AND EMAIL
                    dataUtil.putSaveString("comentariospedido","");
                    // The comment and email dialogs prefill from "comentariospedido" and
                    // "EMAIL_PEDIDO", so emptying them keeps the cancelled order's text out of the
                    // next order's dialogs.
                    dataUtil.putSaveString("EMAIL_PEDIDO","");
                    dataUtil.putSaveString("ORDEN_COMPRA","");
                    // Persists the three cleared keys before leaving the screen.
                    dataUtil.savePreferences();
                    //IR A LA ACTIVIDAD DE LISTA DE PEDIDOS PARA INICIAR OTRO PEDIDO
                    Intent intent = new Intent(context, MenuCustomerActivity.class);
                    context.startActivity(intent);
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
            //IR A LA LISTA DE PEDIDOS PARA EVITAR SINCRONIZAR PEDIDOS VACIOS
            Intent intent = new Intent(context, MenuCustomerActivity.class);
            context.startActivity(intent);
            finish();
        }
    }

    @Override
    public void Comment() {
        final String commentOrder = getCommentOrder();

        dialogC.setContentView(R.layout.dialog_edittext_customized_two_button_newui);
        ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
        ((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.order_comment));
        ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(context.getString(R.string.msg_write_Comment_here));
        ((TextView) dialogC.findViewById(R.id.et_msg_write)).setText(commentOrder);
        final EditText et_update = (EditText) dialogC.findViewById(R.id.et_msg_write);
        int maxLength =500;

        // setFilters replaces any filters the layout defined, limiting input to 500 characters.
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        Button btn_cancel = (Button) dialogC.findViewById(R.id.btn1);
        btn_cancel.setText(context.getString(R.string.confirm_cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btn_ok = (Button) dialogC.findViewById(R.id.btn2);
        btn_ok.setText(context.getString(R.string.confirm_continue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                // Both tests run on the trimmed text, so whitespace-only input such as "   "
                // counts as empty and leads to the nothing-entered toast.
                if (!(et_update.getText().toString().trim().isEmpty() || et_update.getText().toString().trim().equalsIgnoreCase(""))) {
                    try {
                        // Surrounding spaces are dropped, so " note " is stored as "note".
                        comentpedido = et_update.getText().toString().trim();
                        //GUARDAR LA INFORMACION EN LOS PREFERENCES
                        dataUtil.putSaveString("comentariospedido", comentpedido);
                        //GUARDAR LO DATOS EN EL ARCHIVO XML
                        dataUtil.savePreferences();
                        //INFORMACION PARA GUARDAR EN LA BASE DE DATOS
                        AddComment(comentpedido);
                    }catch (Exception e){
                        try {
                            e.printStackTrace();
                            Toast.makeText(context, "Error setting comment information", Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "Error saving comment", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogC.show();
    }

    /**
     * FUNCION PARA OBTENER EL COMENTARIO GUARDADO SOBRE EL PEDIDO
     */
    private String getCommentOrder() {
        // RECIBIR EL COMENTARIO DEL PEDIDO
        String comment = "";
        try {
            // Returns "0" when the key has never been written and "" when the stored value is not
            // a String; either value becomes the dialog's initial text.
            comment = dataUtil.getString("comentariospedido", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return comment;
    }

    /**
     * FUNCION QUE ME LLEVA EL COMENTARIO DEL CLIENTE AL ENCABEZADO DE PEDIDO
     */
    private void AddComment(String exccomentario) {
        // Loads the order by the selected code, sets the comment and writes the row. A failed
        // lookup only shows a toast, and the preferences already saved by the caller are kept.
        order = new Order();
        orderDAO = new OrderDAO(this);

        //OBTENER EL OBJETO DE order
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        order.setComentario(exccomentario);
        orderDAO.update(order);
    }


    /**
     * Follows the same flow as Comment, but with an email keyboard and storage under EMAIL_PEDIDO
     * and the order's email field.
     */
    public void Email() {
        final String emailOrder = getEmailOrder();

        dialogC.setContentView(R.layout.dialog_edittext_customized_two_button_newui);
        ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
        ((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.order_comment));
        ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(context.getString(R.string.msg_write_email_here));
        ((TextView) dialogC.findViewById(R.id.et_msg_write)).setText(emailOrder);

        final EditText et_update = (EditText) dialogC.findViewById(R.id.et_msg_write);

        int maxLength = 500;
        // Asks the soft keyboard for email-address input and turns off suggestions.
        et_update.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        Button btn_cancel = (Button) dialogC.findViewById(R.id.btn1);
        btn_cancel.setText(context.getString(R.string.confirm_cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btn_ok = (Button) dialogC.findViewById(R.id.btn2);
        btn_ok.setText(context.getString(R.string.confirm_continue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                if (!(et_update.getText().toString().trim().isEmpty() || et_update.getText().toString().trim().equalsIgnoreCase(""))) {
                    try {
                        emailpedido = et_update.getText().toString().trim();

                        //GUARDAR LA INFORMACION EN LOS PREFERENCES
                        dataUtil.putSaveString("EMAIL_PEDIDO", emailpedido);
                        //GUARDAR LO DATOS EN EL ARCHIVO XML
                        dataUtil.savePreferences();
                        //INFORMACION PARA GUARDAR EN LA BASE DE DATOS
                        AddEmail(emailpedido);
                    }catch (Exception e){
                        try {
                            e.printStackTrace();
                            Toast.makeText(context, "Error setting email information", Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "Error saving email", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogC.show();
    }

    private String getEmailOrder() {
        // RECIBIR EL EMAIL DEL PEDIDO
        String email = "";
        try{
            // "" when never written or after a cancel.
            email = dataUtil.getString("EMAIL_PEDIDO", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return email;
    }

    /**
     * FUNCION QUE ME LLEVA EL EMAIL DEL CLIENTE AL ENCABEZADO DE PEDIDO
     */
    private void AddEmail(String exccomentario) {
        // Follows the same reload, set and update pattern as AddComment, but for the order's
        // email.
        order = new Order();
        orderDAO = new OrderDAO(this);

        //OBTENER EL OBJETO DE order
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        order.setEmail(exccomentario);
        orderDAO.update(order);
    }
    /**
     * FUNCION QUE ME LLEVA LA FECHA DE ENTREGA AL ENCABEZADO DE PEDIDO
     */
    private void AddDeliveryDate(String deliveryDate) {
        // Loads the order fresh and writes the date string built by DeliveryDate; a failed lookup
        // leaves the order without a date, but DeliveryDate still calls askFinalizarPedido
        // afterwards.
        order = new Order();
        orderDAO = new OrderDAO(this);

        //OBTENER EL OBJETO DE order
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        order.setDeliveryDate(deliveryDate);
        orderDAO.update(order);
    }

    /**
     * Opens the picker set to tomorrow. OK stores the chosen day as year-MM-dd on the order and
     * then runs askFinalizarPedido. Cancel only closes the dialog, so the order is neither dated
     * nor finished.
     */
    public void DeliveryDate() {

        dialogC2.setContentView(R.layout.dialog_edittext_customized_two_button_date);
        ((ImageView)dialogC2.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_report);
        ((TextView)dialogC2.findViewById(R.id.title)).setText(context.getString(R.string.delivery_date_order));
        ((TextView)dialogC2.findViewById(R.id.txtinfo)).setText(context.getString(R.string.msg_delivery_date));

        //ASIGNAR LA FECHA DE MANANA AL PICKER DE FECHAS
        DatePicker datePicker = (DatePicker) dialogC2.findViewById(R.id.datePicker);
        // Get tomorrow's date by calendar
        final Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so adding one day to the last day of a year
        // gives the first day of the next.
        c.add(Calendar.DAY_OF_MONTH,1);
        int yy = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePicker.init expects.
        int mm = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);

        // Set tomorrow's date into datepicker
        datePicker.init(yy, mm, dd, null);

        // The layout's text field is hidden here, so the date picker is the only input.
        final EditText et_update = (EditText) dialogC2.findViewById(R.id.et_msg_write);
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        et_update.setVisibility(View.GONE);

        Button btn_cancel = (Button) dialogC2.findViewById(R.id.btn1);
        btn_cancel.setText(context.getString(R.string.confirm_cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC2.cancel();
            }
        });

        Button btn_ok = (Button) dialogC2.findViewById(R.id.btn2);
        btn_ok.setText(context.getString(R.string.confirm_continue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first because askFinalizarPedido, called below, may open dialogC on
                // top.
                dialogC2.dismiss();
                try{
                    DatePicker datePicker = (DatePicker)dialogC2.findViewById(R.id.datePicker);
                    //INFORMACION PARA GUARDAR EN LA BASE DE DATOS
                    int dayOfMonth = datePicker.getDayOfMonth();
                    // DatePicker months are zero-based; adding 1 turns index 2 into month 3.
                    int month = datePicker.getMonth() + 1;
                    int year = datePicker.getYear();

                    // Pads to two digits, so day 7 with month index 2 gives "...-03-07".
                    String dia = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;
                    String mes = (month < 10) ? "0" + month : "" + month;
                    String deliveryDate = year +"-"+mes+"-"+dia;
                    AddDeliveryDate(deliveryDate);

                    // Validation runs only after the date is stored. If any check then fails, the
                    // date stays on the order, and the next finish asks for a date again.
                    askFinalizarPedido();

                }catch (Exception e){
                    try {
                        e.printStackTrace();
                        Toast.makeText(context, "Error setting delivery date information", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(context, "Error saving delivery date comment", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialogC2.show();
    }
}
