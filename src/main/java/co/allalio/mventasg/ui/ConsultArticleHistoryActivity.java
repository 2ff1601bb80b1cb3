package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.data.OrderHistory;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.OrderDetailHistoryDAO;
import co.allalio.mventasg.database.OrderHistoryDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Read-only view of one article line from a historical order. It loads the line for the stored
 * article and order, checks the customer's current promotion against the stored line, and shows
 * prices, taxes and the quantity without the part held in the associated AP line.
 */
public class ConsultArticleHistoryActivity extends AppCompatActivity {

    private DecimalFormat decimalFormat;
    protected Context context;
    /**
     * Datos para almacenar informacion
     */
    private double basePrice = 0.0;
    private OrderHistoryDAO orderHistoryDAO;
    private OrderDetailHistoryDAO orderDetailHistoryDAO;
    private OrderHistory orderHistory;
    /**
     * Detalle del pedido y detalle asociado a ap
     */
    private OrderDetailHistory orderDetailHistory, detallePedidoAP;
    /**
     * Totales del detalle del pedido
     */
    private double grossTotal = 0.0;
    private double ivaTotal = 0.0;
    private double netTotal = 0.0;
    /**
     * esta varialbe almacenara el codigo de usuario
     */
    private String userCode = "0";
    /**
     * esta varialbe almacenara el codigo de articulo
     */
    private String codigoArticuloSeleccionado = "0";
    /**
     * esta varialbe almacenara el codigo de cliente
     */
    private String codigoClienteSeleccionado = "0";
    /**
     * variable para almacenar el codigo de pedido
     */
    private String codigoPedidoSeleccionado = "0";
    /**
     * Almacenaremos la variable de uso de decimales definida por el usuario
     */
    private int compantUseDecimal = 0;
    private String claseName = "MAActivity.java";


    private TableRow trAmountPromo;
    private TextView tvAmountPromo;


    /**
     * Objeto para acceder a la clase que manejara las operaciones en
     * la base de datos local.
     */
    private Product product;
    private ProductDAO productDAO;
    private DataUtil dataUtil;
    private double stock;

    private TextView tvVAT, tvTotalDescuento, tvTotalImpoConsumo, tvTotalNeto;

    private EditText etCantidad;

    /**
     * Datos k pueden o no ser utilizados dependiendo de la promocion
     */
    private int oldPromotionType;

    Dialog dialogC = null;

    /**
     * Variable global almacenara datos de la promocion del producto
     */
    private Promotion promotion = null;

    private long enteredAmount;

    /**
     * Metodo state create
     * @param savedInstanceState Objeto para recuparar el estado anterior salvado
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_article2);
        // Portrait is fixed, so the views filled in setupExisting are not rebuilt by rotation
        // while the activity is open.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /**
         * asignamos el dialog con la animacion para usarla sin estar predefinida en el style
         */
        dialogC = new Dialog(this, R.style.BackgroundOff);
        // requestWindowFeature must be called before the dialog gets any content, so it sits right
        // after construction.
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove the top bar (home bar)

        dialogC.setCancelable(false); // cant go back press

        // Application context, kept for uses that must not hold a reference to this activity.
        context = this.getApplicationContext();

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        orderHistoryDAO = new OrderHistoryDAO(this);

        decimalFormat = new DecimalFormat("#,##0.00");

        /**
         * Objeto para almacenar datos por defecto relacionados a la informacion de la aplicacion
         */
        dataUtil = new DataUtil(this);

        this.productDAO = new ProductDAO(this);
        this.orderDetailHistory = new OrderDetailHistory();
        this.product = new Product();
        this.orderDetailHistoryDAO = new OrderDetailHistoryDAO(this);


        /**
         * Obtener codigo de usuario y codigo de articulo seleccionado
         */
        try {
            // "0" is the default for every key read here and acts as the not-set value checked
            // just below.
            this.userCode = dataUtil.getString("cod", "0");
            this.codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
            this.codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            /**
             * Pedido al que haremos el pedido
             */
            this.codigoPedidoSeleccionado = dataUtil.getString("SELECTED_ORDER_CODE_HISTORY", "0");
            // 1 switches the quantity field to decimal input and makes the quantity come from
            // getQty; any other value uses the whole-number getCant.
            this.compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);

            // Each missing key shows its own toast and closes the screen.
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting user code", Toast.LENGTH_LONG).show();
                finish();
            }
            if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting article code", Toast.LENGTH_LONG).show();
                finish();
            }
            if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting customer code", Toast.LENGTH_LONG).show();
                finish();
            }
            if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "NumberFormatException", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }


        /**
         * Establecer visibilidad para determinadas etiquetas en la interfaz de usuario
         */

        findViewById(R.id.stock_add_article).setVisibility(View.GONE);

        findViewById(R.id.discount_add_article).setVisibility(View.GONE);
        findViewById(R.id.tr_add_article_impoc).setVisibility(View.GONE);


        tvTotalDescuento = (TextView) findViewById(R.id.et_mod_article_total_discount);
        tvTotalImpoConsumo = (TextView) findViewById(R.id.et_add_article_total_impo);
        tvTotalNeto = (TextView) findViewById(R.id.et_total_add_article);
        etCantidad = (EditText) findViewById(R.id.et_cantidad_add_article);


        if (this.compantUseDecimal == 1) {
            etCantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }


        /**
         * texto con el valor de la promocion
         */
        tvAmountPromo = (TextView) findViewById(R.id.et_amount_add_article_promo);
        trAmountPromo = (TableRow) findViewById(R.id.tr_add_article_promo_amount);


        /**
         * Para cargar el pedido existente
         */
        setupExisting();
    }

    /**
     * Fills the screen from the stored order. Every lookup failure (null, or id 0 meaning nothing
     * found) shows a toast and closes the activity. A negative price or stock only returns, which
     * leaves the screen open with partial data.
     */
    private void setupExisting(){
        /**
         * Obtener el pedido para cargar sus articulos
         */
        orderHistory = orderHistoryDAO.getPedidoById(this.codigoPedidoSeleccionado);

        if (orderHistory == null) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
        } else {
            if (orderHistory.getId() > 0) {
                /**
                 * Obtener el pedido para setear al valor de la interfaz de usuario
                 */
                orderDetailHistory = orderDetailHistoryDAO.getOneByOrderAndReferenceNoAP(orderHistory.getId(), this.codigoArticuloSeleccionado);
                if (orderDetailHistory == null) {
                    Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // setear al producto en la interfaz de usuario
                    if (orderDetailHistory.getId() > 0) {

                        try {
                            // The product is searched in the catalog the order was made with, not
                            // the current one. If the article is not in it, the order line cannot
                            // be shown.
                            product = productDAO.getOne(this.codigoArticuloSeleccionado, orderHistory.getCatalogo());
                            if (product == null) {
                                // no se encontro articulo en el catalogo del pedido se solicita k se cancele
                                Toast.makeText(this, R.string.article_not_available, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                // ahora hay k verificar las promociones del producto para el cliente
                                try {
                                    PromotionDAO promotionDAO = new PromotionDAO(this);
                                    // parseLong throws on a non-numeric customer code. The catch
                                    // below then closes the activity.
                                    List<Promotion> fromDBTmp = promotionDAO.listByProductAndCustomer(product.getCodigo(),Long.parseLong(codigoClienteSeleccionado));
                                    if (fromDBTmp != null && fromDBTmp.size() > 0) {
                                        // Two or more matching promotions are treated as no
                                        // promotion (type 0) after warning the user.
                                        if (fromDBTmp.size() > 1) {
                                            Toast.makeText(this, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_LONG).show();
                                            promotion = new Promotion();
                                            promotion.setTypeId(0);
                                        } else {
                                            promotion = fromDBTmp.get(0);
                                            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                                                // es A
                                                TextView promo = (TextView) findViewById(R.id.idPromotion);
                                                promo.setVisibility(View.VISIBLE);
                                                // Type 1 shows the minimum amount and the total
                                                // received. For example, minimum 10 and extra 2 is
                                                // shown as 10 and 12.
                                                promo.setText(getString(R.string.product_in_promotion_amount, promotion.getMinimumAmount(), promotion.getMinimumAmount() + promotion.getExtraAmount()));
                                            } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                                                // es B
                                                TextView promo = (TextView) findViewById(R.id.idPromotion);
                                                promo.setVisibility(View.VISIBLE);
                                                promo.setText(getString(R.string.product_in_promotion_price, promotion.getPrice()));
                                            } else {
                                                Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
                                                // Any type other than 1 or 2 is reset to 0, so it is
                                                // priced like a normal article.
                                                promotion = new Promotion();
                                                promotion.setTypeId(0);
                                            }
                                        }
                                    } else {
                                        // no hay promocion, mantener valores de promo en cero
                                        promotion = new Promotion();
                                        promotion.setTypeId(0);
                                    }
                                    // ahora que se tiene la promo hay k verificar k el tipo de promo sea compatible con el almacenado
                                    // en la base de datos (encarguemonos del tipo B solamente porque el resto de tipo no importa porque se
                                    // maneja como un price normal
                                    oldPromotionType = 0;
                                    detallePedidoAP = new OrderDetailHistory();
                                    detallePedidoAP.setPromotionType(0);
                                    detallePedidoAP.setCant(0);
                                    detallePedidoAP.setT_ref(0.0);
                                    detallePedidoAP.setQty(0.0);
                                    // A line saved as type 2 is only valid if the promotion is
                                    // still type 2 today. Otherwise the stored promo price no
                                    // longer applies, so the screen closes.
                                    if (orderDetailHistory.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                                        // el anterior es un tipo B hay k verificar k la promo en la base de datos sea de tipo B
                                        if (!(promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE)) {
                                            // en la base de datos la promo es dfernte a tipo B, no se puede cargar el pedido editar
                                            Toast.makeText(this, R.string.article_not_available, Toast.LENGTH_LONG).show();
                                            finish();
                                            return; // salir del metodo
                                        } else {
                                            // si esta ok se continua la ejecucion, se pone una variable para indicar el tipo anterior
                                            oldPromotionType = 2;
                                        }
                                    } else {
                                        // hay k mirar si el pedido asociado a ap tiene uno cargado
                                        OrderDetailHistory tmp = orderDetailHistoryDAO.getOneByOrderAndReferenceWithAP(orderHistory.getId(), product.getCodigo());
                                        // This replaces the zeroed default with whatever the AP
                                        // lookup returns. Type 1 is marked only when an AP line
                                        // with a non-zero id exists.
                                        detallePedidoAP = tmp;
                                        if (tmp != null) {
                                            if (tmp.getId() != 0) {
                                                oldPromotionType = 1;
                                            } else {
                                                oldPromotionType = 0;
                                            }
                                        } else {
                                            // el metodo devolvio null entonces no hay articulo cargado en pedido asociado a ap
                                            oldPromotionType = 0;
                                        }
                                    }


                                    /**
                                     * Buscar la cantidad y el precio del articulo para usarlo en caso de que no este promocion
                                     */
                                    TextView precioArticulo = (TextView) findViewById(R.id.et_precio_add_article);
                                    TextView precioPromoArticulo = (TextView) findViewById(R.id.et_precio_add_article_promo);
                                    TableRow trPromoPrice = (TableRow) findViewById(R.id.tr_add_article_promo_price);
                                    // For type 2 the list price is shown as reference, and
                                    // basePrice holds the promotion price shown in the promo row.
                                    // In every other case basePrice is the list price.
                                    if (oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                                        // se actualiza el precio de lista (en gris) al precio nativo del blanco y el precio de la promo en basePrice para guardar
                                        precioArticulo.setText(decimalFormat.format(product.getPrecioLista()));
                                        basePrice = promotion.getPrice();
                                        // muestro la fila del precio de promocion
                                        trPromoPrice.setVisibility(View.VISIBLE);
                                        precioPromoArticulo.setText(decimalFormat.format(basePrice));
                                    } else {
                                        // basePrice almacena el precio de lista del producto
                                        basePrice = product.getPrecioLista();
                                        precioArticulo.setText(decimalFormat.format(basePrice));
                                    }
                                    // fin de test de promo y seteo de textbox costos
                                    if (basePrice < 0) {
                                        /**
                                         * No procesar si el precio es negativo.
                                         */
                                        Toast.makeText(this, "Error negative price", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    /**
                                     * si el stock es invalido no se puede ejecutar
                                     */
                                    stock = product.getStock();
                                    if (stock < 0) {
                                        Toast.makeText(this, "Error negative stock", Toast.LENGTH_LONG).show();
                                        return;
                                    }



                                    /**
                                     * Obtener impuestos aplicables
                                     */
                                    tvVAT = (TextView) findViewById(R.id.et_mod_article_iva);

                                    /**
                                     * Cargar interfaz de usuario con datos del producto...
                                     */
                                    ((TextView) findViewById(R.id.et_codigo_add_article)).setText(product.getCodigo());
                                    ((TextView) findViewById(R.id.et_nombre_add_article)).setText(product.getNombre());
                                    ((TextView) findViewById(R.id.et_measure_unit_add_article)).setText(product.getMeasureUnit());
                                    ((TextView) findViewById(R.id.et_stock_add_article1)).setText(NumberFormat.getNumberInstance(Locale.US).format(stock));

                                    ((TextView) findViewById(R.id.et_discount_add_article)).setText(NumberFormat.getNumberInstance(Locale.US).format(product.getDescuento()));

                                    /**
                                     * Valor del impuesto al consumo
                                     */
                                    ((TextView) findViewById(R.id.et_add_article_impoc)).setText(NumberFormat.getNumberInstance(Locale.US).format(product.getImpuestoConsumo()));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                                    finish();
                                }


                                /**
                                 * Actualizar los totales por articulos
                                 */
                                try {
                                    // The totals are taken as stored on the order line, not
                                    // recomputed from basePrice. Only the net total is displayed.
                                    grossTotal = orderDetailHistory.getT_bruto();
                                    netTotal = orderDetailHistory.getT_ref();
                                    ivaTotal = orderDetailHistory.getIva();

                                    // The shown quantity is the line quantity minus the AP line
                                    // quantity. For example, 12 on the line and 2 on the AP line
                                    // shows 10.
                                    if (this.compantUseDecimal == 0) {
                                        etCantidad.setText(String.valueOf(orderDetailHistory.getCant() - detallePedidoAP.getCant()));
                                    } else {
                                        // ahora hay k restarle a la cantidad del blanco (cant del documento) las del voucher AP
                                        etCantidad.setText(String.valueOf(orderDetailHistory.getQty() - detallePedidoAP.getQty()));
                                    }
                                    tvTotalNeto.setText(decimalFormat.format(netTotal));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "Exception 415", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            } else {
                Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }
}
