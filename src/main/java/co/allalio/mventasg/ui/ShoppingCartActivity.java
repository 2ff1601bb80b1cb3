package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.RecommendedArticleAdapter;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Recommended_product;
import co.allalio.mventasg.database.CityDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.Recommended_productDAO;
import co.allalio.mventasg.fragments.OrderDetailFragmentListener;
import co.allalio.mventasg.fragments.ShoppingCartFragment;
import co.allalio.mventasg.util.CalculatePrices;
import co.allalio.mventasg.util.CreateOrModifyOrder;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Cart of the order being taken (selectedordercode). It lists the order's lines in
 * ShoppingCartFragment, changes a line's quantity or deletes it through CreateOrModifyOrder, shows
 * the net total in tvTotalShoppingCart and the customer's recommended products, sets a delivery
 * date and an email, and finally confirms the order so that SendOrdersService sends it, then
 * returns to the visit menu.
 */
public class ShoppingCartActivity extends BaseBottomNavigationPrincipal {

    private OrderDetailFragmentListener fragmentListener;

    private OrderDAO orderDAO;
    private OrderDetailDAO orderDetailDAO;
    private ProductDAO productDAO;
    private DataUtil dataUtil;

    private String codigoPedidoSeleccionado = "0";

    private TextView tvTotalShoppingCart;

    /**
     * Same pattern and separators as the total CreateOrModifyOrder writes, so 1234.5 shows as
     * "$ 1.234,50" either way.
     */
    private DecimalFormat decimalFormat;

    Dialog dialogC = null;

    /**
     * COMPANY_DELIVERY_DATE: 1 asks for a delivery date before the order can be finished.
     */
    private int deliveryDateCheck;

    /**
     * COMPANY_MIN_ORDER narrowed to a byte, as in MenuOrderActivity: 1 checks the city minimum.
     */
    private byte minOrderCheck;

    /**
     * The delivery date picked in this session; empty until one is picked.
     */
    private String fechaEscogida = "";

    @BindView(R.id.ivBtnAddDateDelivery)
    ImageView ivBtnAddDateDelivery;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_shopping;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before ivBtnAddDateDelivery or the click handlers are used.
        ButterKnife.bind(this);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_detalle_pedido));
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The layout holds the ShoppingCartFragment under fragmentList; retaining it keeps the
        // same instance across configuration changes.
        ShoppingCartFragment fragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        dataUtil = new DataUtil(this);
        orderDAO = new OrderDAO(this);
        orderDetailDAO = new OrderDetailDAO(this);
        productDAO = new ProductDAO(this);

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        decimalFormat = new DecimalFormat("#,##0.00", decimalFormatSymbols);

        // One dialog serves every notice and question of the screen by swapping its content.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
        // The cart badge of the base class counts this order's lines.
        selectedOrderCodeBase = codigoPedidoSeleccionado;
        deliveryDateCheck = dataUtil.getInt("COMPANY_DELIVERY_DATE", 0);
        minOrderCheck = (byte) dataUtil.getInt("COMPANY_MIN_ORDER", 0);

        // The delivery date button is offered only to companies that ask for the date.
        ivBtnAddDateDelivery.setVisibility(deliveryDateCheck == 1 ? View.VISIBLE : View.GONE);

        tvTotalShoppingCart = findViewById(R.id.tvTotalShoppingCart);

        if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
            return;
        }

        showRecommendedArticles();
        refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lines may have changed in ModifyArticleActivity or AddArticleActivity meanwhile.
        refresh();
    }

    /**
     * Reloads the order's lines, bonus lines (promotion type 1) left out, and the net total.
     */
    private void refresh() {
        fragmentListener.addAllToList(getData());
        showTotal();
    }

    public List<OrderDetail> getData() {
        return orderDetailDAO.listByReferenceAndOrderNoPA("", codigoPedidoSeleccionado, true);
    }

    private void showTotal() {
        double netTotal = 0;
        try {
            netTotal = orderDetailDAO.getOrderTotalNet(Integer.parseInt(codigoPedidoSeleccionado));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTotalShoppingCart.setText("$ " + decimalFormat.format(netTotal));
    }

    /**
     * Fills the pager with the customer's recommended products that exist in the catalogue; the
     * pager is hidden when there are none.
     */
    private void showRecommendedArticles() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        List<Product> articles = new ArrayList<>();
        List<Recommended_product> recommendedProducts = new Recommended_productDAO(this)
                .listBycustomerId(dataUtil.getString("selectedcustomercode", "0"));
        for (Recommended_product recommended : recommendedProducts) {
            Product product = productDAO.getProductByRef(recommended.getProduct_reference());
            // A null code means the reference is not in the catalogue.
            if (product != null && product.getCodigo() != null) {
                articles.add(product);
            }
        }
        if (articles.isEmpty()) {
            viewPager.setVisibility(View.GONE);
        } else {
            // The adapter casts its context back to this activity when a card is tapped.
            viewPager.setAdapter(new RecommendedArticleAdapter(articles, this));
        }
    }

    /**
     * A recommended card was tapped: the product opens in AddArticleActivity.
     */
    public void RecommendedArticleDetail(String code, Product product) {
        dataUtil.putSaveString("selectedarticlecode", code);
        startActivity(new Intent(this, AddArticleActivity.class));
    }

    /**
     * A line was tapped: it opens in ModifyArticleActivity.
     */
    public void fragmentClick(OrderDetail orderDetail) {
        try {
            dataUtil.putSaveString("selectedarticlecode", orderDetail.getCod_ref());
            Intent intent = new Intent(this, ModifyArticleActivity.class);
            intent.putExtra("idDetalle", orderDetail.getId());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The +/- buttons of a line. cantidad is the new quantity, or -1 when the adapter refused a
     * quantity that would move the line onto another discount. The line is repriced for the new
     * quantity and saved through CreateOrModifyOrder.
     */
    public void fragmentAddDecreaseButtonClick(OrderDetail orderDetail, double cantidad) {
        if (cantidad < 0) {
            Toast.makeText(this, getString(R.string.msg_quantity_changes_discount), Toast.LENGTH_LONG).show();
            refresh();
            return;
        }
        Product product = getProduct(orderDetail);
        if (product == null) {
            return;
        }
        OrderDetail detail = new CalculatePrices().calculateProduct(this, cantidad, product, false, new Order(), null);
        new CreateOrModifyOrder().modifyOrDelete(this, this, detail, product, orderDetail);
        refresh();
    }

    /**
     * The delete button of a line: after confirmation the line, and its bonus line, is deleted
     * through CreateOrModifyOrder with a quantity of 0; deleting the last line also deletes the
     * order header.
     */
    public void fragmentDeleteButtonClick(final OrderDetail orderDetail) {
        final Product product = getProduct(orderDetail);
        if (product == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_item, null);

        ((TextView) dialogView.findViewById(R.id.textViewAlertDialog)).setText(R.string.ask_delete_article);
        ((TextView) dialogView.findViewById(R.id.name_item)).setText(product.getNombre());

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView);

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // A zero quantity sends modifyOrDelete into its delete branch; the promotion
                // type and VAT percent stay those of the line.
                OrderDetail detail = new OrderDetail();
                detail.setCant(0);
                detail.setPromotionType(orderDetail.getPromotionType());
                detail.setVatPercent(orderDetail.getVatPercent());
                new CreateOrModifyOrder().modifyOrDelete(ShoppingCartActivity.this, ShoppingCartActivity.this,
                        detail, product, orderDetail);
                refresh();
            }
        });
        alertDialog.show();
    }

    /**
     * The line's product in the line's catalog, or null after a toast when it is not found.
     */
    private Product getProduct(OrderDetail orderDetail) {
        Product product = productDAO.getOne(orderDetail.getCod_ref(), orderDetail.getCatalogo());
        if (product == null || product.getCodigo() == null) {
            Toast.makeText(this, "Error getting article from db", Toast.LENGTH_LONG).show();
            return null;
        }
        return product;
    }

    /*-----btnAddDateDelivery----*/
    public void onClickBtnAddDateDelivery(View view) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based; day and month are zero-padded, e.g. 2014-12-03.
                String day = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;
                String month = (monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                AddDeliveryDate(year + "-" + month + "-" + day);
                // Saving the date leads straight into the finish confirmation.
                askFinalizarPedido();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void AddDeliveryDate(String deliveryDate) {
        Order order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        if (order == null) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        order.setDeliveryDate(deliveryDate);
        orderDAO.update(order);
        fechaEscogida = deliveryDate;
    }

    /*-----btnAddEmail----*/
    public void onClickBtnAddEmail(View view) {
        dialogC.setCancelable(true);
        dialogC.setContentView(R.layout.dialog_edittext_customized_two_button_newui);
        ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
        ((TextView) dialogC.findViewById(R.id.title)).setText(getString(R.string.menu_order_add_email));
        ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(getString(R.string.msg_write_email_here));

        final EditText etEmail = dialogC.findViewById(R.id.et_msg_write);
        // Empty when no email was saved yet.
        etEmail.setText(dataUtil.getString("EMAIL_PEDIDO", ""));
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        Button btnCancel = dialogC.findViewById(R.id.btn1);
        btnCancel.setText(getString(R.string.confirm_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });

        Button btnOk = dialogC.findViewById(R.id.btn2);
        btnOk.setText(getString(R.string.confirm_continue));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                String email = etEmail.getText().toString().trim();
                if (email.isEmpty()) {
                    Toast.makeText(ShoppingCartActivity.this, getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                    return;
                }
                // Saved in preferences first, then on the order row.
                dataUtil.putSaveString("EMAIL_PEDIDO", email);
                dataUtil.savePreferences();
                Order order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
                if (order == null) {
                    Toast.makeText(ShoppingCartActivity.this, "Error getting order from db", Toast.LENGTH_LONG).show();
                    return;
                }
                order.setEmail(email);
                orderDAO.update(order);
            }
        });
        dialogC.show();
    }

    //FINALIZAR PEDIDO PARA ENVIARLO -->funcion para el boton finalizar pedido
    public void endOrder(View view) {
        // With COMPANY_DELIVERY_DATE set to 1 a date must be picked in this session first; the
        // notice's OK opens the date picker, whose result leads on to the confirmation.
        if (deliveryDateCheck == 1 && fechaEscogida.equals("")) {
            dialogC.setCancelable(true);
            dialogC.setContentView(R.layout.dialog_customized_one_button);
            ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
            ((TextView) dialogC.findViewById(R.id.title)).setText(getString(R.string.msg_attention));
            ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(getString(R.string.lbl_date_delivery));
            Button btnOk = dialogC.findViewById(R.id.btn1);
            btnOk.setText(getString(R.string.confirm_ok));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    onClickBtnAddDateDelivery(ivBtnAddDateDelivery);
                }
            });
            dialogC.show();
        } else {
            askFinalizarPedido();
        }
    }

    /**
     * The checks of MenuOrderActivity: the order exists, its net total is positive, a city is
     * selected, the total reaches the city minimum (COMPANY_MIN_ORDER) and, when the payment form
     * is not "0", the customer's available quota covers it. Then the finish confirmation.
     */
    private void askFinalizarPedido() {
        Order order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        if (order == null) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order.getId() <= 0) {
            dialogC.setCancelable(true);
            dialogC.setContentView(R.layout.dialog_customized_one_button);
            ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_important);
            ((TextView) dialogC.findViewById(R.id.title)).setText(getString(R.string.msg_attention));
            ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(getString(R.string.msg_no_order));
            Button btnOk = dialogC.findViewById(R.id.btn1);
            btnOk.setText(getString(R.string.confirm_ok));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });
            dialogC.show();
            return;
        }

        double orderNetTotal = orderDetailDAO.getOrderTotalNet(order.getId());
        if (orderNetTotal <= 0) {
            Toast.makeText(this, "Invalid total sale: 0", Toast.LENGTH_LONG).show();
            return;
        }
        String cityId = dataUtil.getString("SELECTED_CITY_ID", "0");
        if (cityId.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting city", Toast.LENGTH_LONG).show();
            return;
        }
        if (minOrderCheck == 1) {
            double minOrderValue = new CityDAO(this).getMinOrderValue(cityId);
            if (minOrderValue < 0) {
                Toast.makeText(this, "Error getting min value order", Toast.LENGTH_LONG).show();
                return;
            } else if (orderNetTotal < minOrderValue) {
                Toast.makeText(this, getString(R.string.msg_order_min_value, new DecimalFormat("#,##0.00").format(minOrderValue)), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (!order.getFormaPago().equalsIgnoreCase("0")) {
            double availableQuota = new CustomerDAO(this).getCustomerInformation(order.getCodigoCliente()).getAvailableQuota();
            if (availableQuota < 0) {
                Toast.makeText(this, "Error getting totalQuota", Toast.LENGTH_LONG).show();
                return;
            } else if (orderNetTotal > availableQuota) {
                Toast.makeText(this, getString(R.string.msg_order_exceed_quota), Toast.LENGTH_LONG).show();
                return;
            }
        }

        dialogC.setCancelable(false);
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        ((TextView) dialogC.findViewById(R.id.textViewAlertDialog)).setText(getString(R.string.ask_finish_order));
        Button btnNo = dialogC.findViewById(R.id.btn_cancel);
        btnNo.setText(getString(R.string.confirm_no));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });
        Button btnYes = dialogC.findViewById(R.id.btn_ok);
        btnYes.setText(getString(R.string.confirm_finish_order));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                doFinalizarPedido();
            }
        });
        dialogC.show();
    }

    /**
     * Confirms the order, which SendOrdersService then sends with the visit's send chain, marks
     * that the visit has an order, clears the order comment and email, and returns to the visit
     * menu.
     */
    private void doFinalizarPedido() {
        if (!orderDAO.setConfirmacionPedido(codigoPedidoSeleccionado, true)) {
            Toast.makeText(this, "Error finishing order", Toast.LENGTH_LONG).show();
            return;
        }
        dataUtil.putBoolean("hasorder", true);
        dataUtil.putSaveString("comentariospedido", "");
        dataUtil.putSaveString("EMAIL_PEDIDO", "");
        dataUtil.savePreferences();
        Toast.makeText(this, getString(R.string.msg_order_finished), Toast.LENGTH_LONG).show();

        startActivity(new Intent(this, MenuCustomerActivity.class));
        finish();
    }
}
