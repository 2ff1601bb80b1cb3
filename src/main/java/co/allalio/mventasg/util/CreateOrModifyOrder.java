/*
 * Adds a product line to the selected order, or changes or deletes an existing line, and writes
 * the results through the order and order-detail DAOs. Both agregar and modifyOrDelete first call
 * initOrder, which copies the values of a prepared OrderDetail and Product, and stored preferences
 * read through DataUtil, into instance fields. The rest of the class reads those fields. agregar
 * checks its input, creates or updates the order row, then calls addDetail, which stores the line
 * and any bonus lines (addDetailBonus). Most successful paths end in updateOtherDetails, which
 * reprices the other lines when the VAT percent changes and then either finishes the activity or
 * shows a confirmation dialog. All state lives in fields, so each public call on an instance
 * depends on the initOrder run it makes first.
 */
package co.allalio.mventasg.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

// Clase para agregar o modificar un producto en el pedido
public class CreateOrModifyOrder {
    /**
     * Context used for toasts, DAOs and string resources. It is overwritten on every initOrder
     * call.
     */
    Context context;
    Activity activity;
    DataUtil dataUtil;
    Order order;
    OrderDAO orderDAO;
    OrderDetailDAO orderDetailDAO;
    TextView shoppingItem;
    Product product;
    /**
     * od is the line handed in by the caller and the source of every value addDetail stores.
     * orderDetailAP is the linked bonus line for the same order and product, looked up in
     * initOrder and rewritten or deleted in modifyOrDelete.
     */
    OrderDetail od, orderDetailAP;
    /**
     * Replaced in addDetail by the single discount matching product, customer and quantity, or by
     * an empty Discount. addDetailBonus copies its rate, so addDetail must run first.
     */
    Discount discountRate = new Discount();

    /**
     * Stock of the product, compared in both public methods against the requested amount plus the
     * extra (bonus) amount.
     */
    double stock = 0.0;
    double enteredAmount = 0.0;
    float enteredDiscount = 0;
    double vatPercentForProduct = 0;
    double manDiscount = 0;
    /**
     * netTotalOnlyPaid and netTotalAll both start from the line's T_ref. The first is used for
     * validation and the second is written back in modifyOrDelete.
     */
    double netTotalOnlyPaid = 0;
    double ivaTotalAll = 0;
    double netTotalAll = 0;
    double totalWithDiscountAll;
    /**
     * Extra units taken from od.getQty() and truncated to long, so 2.9 becomes 2. In
     * modifyOrDelete they decide whether a bonus line is written or removed.
     */
    long finalExtraAmount = 0;

    /**
     * Selected order code read from the "selectedordercode" preference with default "0". When a
     * new order is created, it is parsed as the new order's id.
     */
    String codigoPedidoSeleccionado = "0", codigoClienteSeleccionado;
    /**
     * The flags are read as ints and narrowed to byte. The default -1 for the document type stays
     * -1 after the cast.
     */
    byte discountCheck, discountLimitedCheck, selectedOrderType;
    /**
     * currentBonus is parsed from the bonus counter view in agregar. A value above zero makes
     * addDetail add a separate bonus line.
     */
    int companyNotInventory, oldPromotionType = 0, currentBonus = 0, enteredBonus = 0, visitId;
    String userCode;
    /**
     * Built in initOrder with comma decimals and dot grouping. It formats the cart total shown
     * after modifyOrDelete.
     */
    public DecimalFormat decimalFormat;
    /**
     * Zero means repricing uses getCant(); any other value means it uses getQty().
     */
    int compantUseDecimal=0;
    /**
     * Read from preferences with default -1 and passed unchanged to MvUtil.calculateVatForSv.
     */
    float configVatDefault=0, configSaleCondition=0;
    int companyVatType, selectedCustomerType=0;
    float configVatSpecial=0;

    /**
     * tvVAT is assigned only in agregar, when the activity is AddArticleActivity, and is otherwise
     * whatever an earlier call on this instance left there.
     */
    TextView tvVAT, tvTotalShoppingCart;
    /**
     * Resets and fills every field the other methods read, from the given line, product and stored
     * preferences. It also decides oldPromotionType: 2 when od is a price promotion, otherwise the
     * promotion type of the order's bonus line for this product. When no order exists for the
     * selected code, the lookup is skipped and oldPromotionType stays 0.
     */
    public void initOrder(final Activity argActivity, OrderDetail car, Product prod, Context argContext) {

        // Fresh DAOs on every call, bound to the context passed in, so a reused instance never
        // keeps a DAO tied to an older context.
        this.dataUtil = new DataUtil(argContext);
        this.orderDAO = new OrderDAO(argContext);
        this.orderDetailDAO = new OrderDetailDAO(argContext);

        context = argContext;
        activity = argActivity;
        shoppingItem = shoppingItem;
        product = prod;
        od = car;
        orderDetailAP = orderDetailAP;

        // Each amount is copied from the prepared line, so the validations in agregar and
        // modifyOrDelete check the caller's computed values, not values recomputed here.
        stock = prod.getStock();
        enteredAmount = car.getCant();
        // The line discount is narrowed to float here; addDetail later reads od directly rather
        // than this copy.
        enteredDiscount = (float) car.getDescuento();
        vatPercentForProduct = car.getVatPercent();
        manDiscount = car.getManDiscount();
        netTotalOnlyPaid = car.getT_ref();
        netTotalAll = car.getT_ref();
        codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
        totalWithDiscountAll = car.getT_bruto();
        ivaTotalAll = car.getIva();
        finalExtraAmount = (long) car.getQty();

        // A value of 1 enables the manual discount branch in agregar. A limited-discount value of
        // 0 makes that branch zero the discounts. A not-inventory value of 0 turns on the stock
        // checks.
        discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
        discountLimitedCheck = (byte) dataUtil.getInt("COMPANY_LIMITED_DISCOUNT", 0);
        companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);

        userCode = dataUtil.getString("cod", "0");
        selectedOrderType = (byte) dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
        visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
        codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");

        // Reset before the lookup below so that a reused instance does not carry the previous
        // line's promotion type into this one.
        oldPromotionType = 0;

        companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
        compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        // Symbols are set explicitly rather than taken from the locale, so 1234567.5 always prints
        // as "1.234.567,50".
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        String pattern = "#,##0.00";
        decimalFormat = new DecimalFormat(pattern, decimalFormatSymbols);
        configVatDefault = dataUtil.getFloat("CONFIG_VAT_DEFAULT", -1);
        configSaleCondition = dataUtil.getFloat("CONFIG_SALE_CONDITION", -1);
        // The byte cast keeps -1 as -1. Values above 127 would wrap before being stored in the int
        // field.
        selectedCustomerType = (byte)dataUtil.getInt("SELECTED_CUSTOMER_TYPE", -1);
        configVatSpecial = dataUtil.getFloat("CONFIG_VAT_SPECIAL", -1);

        // getPedidoById may return null. In that case the promotion branch below is skipped
        // entirely.
        order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        if(order != null) {

            // A price promotion is recorded as type 2 without touching the database. Any other
            // type reads the bonus line stored for this order and product.
            if (od.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                if (od.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                    oldPromotionType = 2;
                } else {
                    Toast.makeText(context, "Error: promotion does not match", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                orderDetailAP = orderDetailDAO.getOneByOrderAndReferenceWithAP(order.getId(), product.getCodigo());
                if (orderDetailAP != null) {
                    // A returned line with id 0 is treated the same as no line, leaving
                    // oldPromotionType at 0.
                    if (orderDetailAP.getId() != 0) {
                        oldPromotionType = orderDetailAP.getPromotionType();
                    } else {
                        oldPromotionType = 0;
                    }
                } else {
                    oldPromotionType = 0;
                }
            }
        }
        try{
            // If the lookup throws, a new TextView that is not attached to any layout is used
            // instead, so the later setText in modifyOrDelete has a target but shows nothing.
            tvTotalShoppingCart = (TextView)activity.findViewById(R.id.tvTotalShoppingCart);
        } catch(Exception e){
            tvTotalShoppingCart = new TextView(context);
        }
    }

    /**
     * Adds the prepared line to the selected order. It validates multiple, amount, price and
     * stock, checks that catalog, zone, city and payment preferences are present, then updates the
     * existing order or creates a new one. Only after that order write succeeds does addDetail
     * store the line. Each failed check shows a toast and returns without writing anything.
     */
    public void agregar(final Context contexto, final OrderDetail car, final Product product, final
    Activity activity){

        // tomar los datos de las vistas
        initOrder(activity, car, product, contexto);

        // These defaults are new, unattached views, so outside AddArticleActivity the bonus
        // counter reads as empty text. etbonus stays null there, which selects the other discount
        // branch further down.
        EditText counterBonus = new EditText(contexto);
        EditText edtManualdiscount = new EditText(contexto);
        EditText etbonus = null;
        int mult = 0;
        try{

            // The real input views exist only in AddArticleActivity, identified by the short class
            // name of the running activity.
            if(activity.getComponentName().getShortClassName().contains("AddArticleActivity")) {
                counterBonus = (EditText) activity.findViewById(R.id.tvCounterBonus);
                edtManualdiscount = (EditText) activity.findViewById(R.id.et_manual_discount_add_article2);
                tvVAT = (TextView) activity.findViewById(R.id.et_add_article_iva);
                etbonus = (EditText) activity.findViewById(R.id.et_bonus_add_article);
            }
            // The product's custom fields are parsed as JSON. An optional "mult" key gives the
            // required quantity multiple. Any exception here, including bad or null JSON, leaves
            // both currentBonus and mult at 0.
            JSONObject jsonObject = new JSONObject(product.getCustomFields());
            if(jsonObject.has("mult"))
                mult = jsonObject.getInt("mult");
        } catch(Exception e){
            currentBonus = 0; mult = 0;
        }
        if(counterBonus!=null) {
            try {
                // Empty or non-numeric text throws NumberFormatException. It is only logged, and
                // currentBonus keeps its previous value.
                currentBonus = Integer.parseInt(counterBonus.getText().toString());
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
        }
        CustomerDAO customerDAO = new CustomerDAO(contexto);
        // The customer's document id and type are used only when a new order row is built below.
        Customer cliente = customerDAO.getCustomerInformation(codigoClienteSeleccionado);

        // For example, with mult 6 an amount of 12 passes, while 10 is rejected because 10 % 6 is
        // 4. A mult of 0 disables the check.
        if(mult !=0){
            if(enteredAmount % mult != 0){
                Toast.makeText(contexto, "Valor no permitido, debe ser múltiplo de : " + mult, Toast.LENGTH_LONG).show();
                return;
            }
        }
        String itemLastModifiedDate;
        try {

            // One timestamp is used both as the new order's sale date and as the date of every
            // detail line written in this call.
            itemLastModifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format
                    (new Date());

        } catch (Exception exc) {
            exc.printStackTrace();
            Toast.makeText(contexto, "Error formatting date", Toast.LENGTH_SHORT).show();
            return;
        }
        // With manual discount enabled, the condition on etbonus is true whenever its text is
        // non-empty, and then od's bonus is cleared. Without the bonus view, only the field copies
        // of the discounts are zeroed (when unlimited), and od's bonus is cleared in every case.
        if (discountCheck == 1) {
            if(etbonus!=null) {
                if (!(etbonus.getText().toString().isEmpty())
                        || !(etbonus.getText().toString().equalsIgnoreCase("")))
                    od.setBonus(0);

            } else {
                // si no es limitado pone a cero el descuento
                if (discountLimitedCheck == 0) {
                    enteredDiscount = 0;
                    manDiscount = 0;
                }
                od.setBonus(0);
            }

        }
        // Zero is rejected here, unlike in modifyOrDelete, where an amount of zero means deletion.
        if (enteredAmount <= 0) {
            Toast.makeText(contexto, contexto.getString(R.string.msg_invalid_amount), Toast.LENGTH_SHORT).show();
            return;
        }
        // A line with no total passes only if a bonus is entered. For example, T_ref 0 with bonus
        // 2 passes, while T_ref 0 with bonus 0 is rejected.
        if ((netTotalOnlyPaid + currentBonus) <= 0) {
            Toast.makeText(contexto, R.string.unpriced_item, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bonus units count against stock too. For example, with stock 10, amount 8 and extra
        // 3, the sum of 11 exceeds 10 and the line is rejected.
        if (companyNotInventory == 0 && (enteredAmount + finalExtraAmount) > stock) {
            Toast.makeText(contexto, contexto.getString(R.string.msg_no_stock), Toast.LENGTH_SHORT).show();
            return;
        }
        //  guardar pedido
        String catalogId, zoneId, cityId, address, group, subgroup, paymentId, comment, email;
        try {
            // The defaults "0" and "" mark missing values. The check below relies on exactly these
            // defaults.
            catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            zoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            cityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            address = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");
            group = dataUtil.getString("SELECTED_CUSTOMER_GROUP", "0");
            subgroup = dataUtil.getString("SELECTED_CUSTOMER_SUBGROUP", "0");
            paymentId = dataUtil.getString("SELECTED_ORDER_PAYMENT_ID", "");
            comment = dataUtil.getString("comentariospedido", "");
            email = dataUtil.getString("EMAIL_PEDIDO", "");

        } catch(ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(contexto, "Exception casting getting user data", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contexto, "Exception getting user data", Toast.LENGTH_SHORT).show();
            return;
        }

        // Catalog, zone, city and payment are required. Address, group, subgroup, comment and
        // email may stay at their defaults.
        if (catalogId.equalsIgnoreCase("0")
                || zoneId.equalsIgnoreCase("0")
                || cityId.equalsIgnoreCase("0")
                || paymentId.equalsIgnoreCase("")
                ) {
            Toast.makeText(contexto, "Exception getting user data", Toast.LENGTH_SHORT).show();
        } else {
            //Guardando pedido...
            float lastLatitude = 0, lastlongitude;
            // If reading the latitude throws ClassCastException, latitude keeps 0 and longitude is
            // set to 0, so both coordinates end up at zero.
            try {
                lastLatitude = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
                lastlongitude = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
            } catch (ClassCastException e) {
                Toast.makeText(contexto, "Error getting last location", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                lastlongitude = 0;
            }
            // For an existing order, the previous VAT percent is saved before it is overwritten
            // with this product's percent. updateOtherDetails compares the two to decide whether
            // the other lines need repricing.
            if (order.getId() > 0) {
                double lastVatPercent = order.getVatPercent();
                order.setVatPercent(vatPercentForProduct);
                if (orderDAO.update(order)) {
                    addDetail(itemLastModifiedDate, lastVatPercent);
                } else {
                    Toast.makeText(contexto, "Error updating order in db", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A new order takes its id from the selected order code via Integer.parseInt. Its
                // totals start at zero and it starts unconfirmed.
                order = new Order();
                order.setId(Integer.parseInt(codigoPedidoSeleccionado));
                order.setCodigoVendedor(userCode);
                order.setCodigoCliente(codigoClienteSeleccionado);
                order.setSucursal("0");
                order.setTotalUnidad(0L);
                order.setFechaVenta(itemLastModifiedDate);
                order.setFormaPago(paymentId);
                order.setTotalVenta(0.0);
                order.setTotalBruto(0);
                order.setTotalIva(0);
                order.setConfirmation(false);
                order.setEstado(false);

                order.setComentario(comment);
                order.setCiudad(cityId);
                order.setZona(zoneId);
                order.setCatalogo(catalogId);
                order.setDireccion(address);
                order.setClienteNumId(cliente.getDocumentId());
                order.setClienteTipoId(cliente.getDocumentIdType());
                // Coordinates are stored as text, so an unknown position is saved as "0.0".
                order.setLatitude(""+lastLatitude);
                order.setLongitude(""+lastlongitude);
                order.setDocumentType(selectedOrderType);
                order.setVatPercent(vatPercentForProduct);
                order.setEmail(email);

                order.setGroupName(group);
                order.setSubgroupName(subgroup);
                order.setVisitId(visitId);
                order.setCreditNotes("");

                order = order;
                // For a new order, the VAT passed on is the one just set, so old and new percent
                // are equal and updateOtherDetails skips repricing.
                if (orderDAO.guardar(order)) {
                    addDetail(itemLastModifiedDate, order.getVatPercent());
                } else {
                    Toast.makeText(contexto, "Error saving order to db", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Updates or deletes one line of the selected order. A non-zero amount rewrites the line and
     * adds, updates or removes its bonus line. An amount of zero deletes the line, and the order
     * too when nothing remains. Failures usually end the activity. When the method reaches its
     * end, it shows the order's net total.
     */
    public void  modifyOrDelete (Context contexto, Activity act, OrderDetail car, Product planillaArticulo,
                                 OrderDetail orderDetailToBeDeleted) {
        initOrder(act, car, planillaArticulo, contexto);
        // The order is read again after initOrder, so the checks below work on the row as stored
        // now.
        order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        String lastModifiedDate;
        try {
            lastModifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format
                    (new Date());

        } catch (Exception exc) {
            exc.printStackTrace();
            Toast.makeText(contexto, "Error formatting date", Toast.LENGTH_LONG).show();
            return;
        }
        // Unlike agregar, zero is allowed here because it selects the delete branch.
        if (enteredAmount < 0) {
            Toast.makeText(contexto, contexto.getString(R.string.msg_invalid_amount), Toast.LENGTH_LONG).show();
            return;
        }
        if (netTotalOnlyPaid < 0) {
            Toast.makeText(contexto, "Error "+ " negative values", Toast.LENGTH_LONG).show();
            return;
        }
        if (companyNotInventory == 0 && (enteredAmount+finalExtraAmount) > stock) {
            Toast.makeText(contexto, contexto.getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
            return;
        }
        // This method never creates an order, so a missing order row stops it here.
        if (order.getId() <= 0) {
            Toast.makeText(contexto, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }

        if (orderDetailToBeDeleted == null || orderDetailToBeDeleted.getId() <= 0) {
            Toast.makeText(contexto, "Error getting order detail from db", Toast.LENGTH_LONG).show();
            return;
        }

        // The order's VAT is updated first. Every line change depends on that update succeeding.
        double lastVatPercent = order.getVatPercent();
        order.setVatPercent(vatPercentForProduct);
        if (orderDAO.update(order)) {

            if (enteredAmount != 0) {
                orderDetailToBeDeleted.setCant(enteredAmount);
                orderDetailToBeDeleted.setT_ref(netTotalAll);
                orderDetailToBeDeleted.setFecha(lastModifiedDate);
                orderDetailToBeDeleted.setT_bruto(totalWithDiscountAll);
                orderDetailToBeDeleted.setManDiscount(manDiscount);
                orderDetailToBeDeleted.setIva(ivaTotalAll);
                orderDetailToBeDeleted.setVatPercent(vatPercentForProduct);
                // Qty is set to the same value as Cant, so both fields of the edited line carry
                // the new amount.
                orderDetailToBeDeleted.setQty(enteredAmount);
                if (orderDetailDAO.update(orderDetailToBeDeleted)) {

                    // The bonus line is looked up again by the selected order code. Its id decides
                    // below whether a row exists to update or delete.
                    int idEppAP = Integer.parseInt(codigoPedidoSeleccionado);
                    OrderDetail orderDetailOtherBonusWithAP = orderDetailDAO.getOneByOrderAndReferenceWithAP(idEppAP,
                            product.getCodigo());

                    if (oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT) {
                        // With extra units, the existing bonus line is rewritten at zero totals
                        // with the main line's price. Without extra units, the stored bonus row is
                        // deleted instead.
                        if (finalExtraAmount > 0) {
                            orderDetailAP.setCant(finalExtraAmount);
                            orderDetailAP.setT_ref(0);
                            orderDetailAP.setFecha(lastModifiedDate);
                            orderDetailAP.setT_bruto(0);
                            orderDetailAP.setIva(0);
                            orderDetailAP.setPrecio(orderDetailToBeDeleted.getPrecio());
                            orderDetailAP.setVatPercent(vatPercentForProduct);
                            orderDetailAP.setQty(finalExtraAmount);
                            orderDetailAP.setManDiscount(manDiscount);

                            // The bonus line loaded in initOrder is updated with the new quantity.
                            if (orderDetailDAO.update(orderDetailAP)) {
                            } else {
                                Toast.makeText(contexto, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                act.finish();
                                return;
                            }
                        } else {
                            // An id of 0 means no bonus row exists, so there is nothing to delete.
                            if (orderDetailOtherBonusWithAP.getId() != 0) {
                                if (orderDetailDAO.deleteDetallePedidoById(orderDetailOtherBonusWithAP.getId())) {
                                } else {
                                    Toast.makeText(contexto, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                    act.finish();
                                    return;
                                }
                            }
                        }
                    } else {
                        // For lines that were not amount promotions, a positive extra amount needs
                        // a new bonus line. It has zero totals and copies the main line's price
                        // and promotion type.
                        if (finalExtraAmount > 0) {
                            String catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
                            orderDetailAP = new OrderDetail();

                            orderDetailAP.setCant(finalExtraAmount);
                            orderDetailAP.setEp_id(order.getId());
                            orderDetailAP.setCod_ref(planillaArticulo.getCodigo());
                            orderDetailAP.setT_ref(0);
                            orderDetailAP.setEstado(false);
                            orderDetailAP.setFecha(lastModifiedDate);
                            orderDetailAP.setFactor(0);
                            orderDetailAP.setPrecio(orderDetailToBeDeleted.getPrecio()); //as a regular product
                            orderDetailAP.setIva(0);
                            orderDetailAP.setEmbalaje("0");
                            orderDetailAP.setT_bruto(0);
                            orderDetailAP.setDescuento(planillaArticulo.getDescuento());
                            orderDetailAP.setPromotionType(orderDetailToBeDeleted.getPromotionType());
                            orderDetailAP.setVatPercent(vatPercentForProduct);
                            orderDetailAP.setManDiscount(manDiscount);
                            orderDetailAP.setCatalogo(catalogId);
                            // The || short-circuits here: guardar runs only when the
                            // lookup returned id 0, so an existing bonus line for this order and
                            // product is not inserted again.
                            if (orderDetailOtherBonusWithAP.getId() != 0 ||
                                    orderDetailDAO.guardar(orderDetailAP)) {
                            } else {
                                Toast.makeText(contexto, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                act.finish();
                                return;
                            }
                        } else {
                            // A zero extra amount removes any bonus row found for this product. If
                            // none exists, nothing happens.
                            if (orderDetailOtherBonusWithAP.getId() != 0) {
                                if (orderDetailDAO.deleteDetallePedidoById(orderDetailOtherBonusWithAP.getId())) {

                                } else {
                                    Toast.makeText(contexto, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
                                    act.finish();
                                    return;
                                }
                            }
                        }
                    }
                    // The other lines are repriced from the old percent to the new one, and the
                    // modified message is passed on for the confirmation dialog.
                    updateOtherDetails(order.getId(), orderDetailToBeDeleted.getCod_ref(), lastVatPercent,
                            order.getVatPercent(), contexto.getString(R.string.msg_article_modified_ok));
                }
                else
                {
                    // If the line update fails, the bonus line is left unchanged and the activity
                    // is finished.
                    Toast.makeText(contexto, "Error modifiying article", Toast.LENGTH_LONG).show();
                    Log.e("ShoppingCartActivity", "Pedidos : Error al modificar el detalle order ");
                    act.finish();

                }
            } else {    // "Delete" button pressed
                double lastOrderAmount;
                // The id is taken before deletion because it is needed to delete a promotion line
                // by id.
                int orderDetailId = orderDetailToBeDeleted.getId();
                // The lines are counted again after the deletions, so products == 0 below means
                // no line remains in the order.
                int products = orderDetailDAO.countAll(orderDetailToBeDeleted.getEp_id());

                // Promotion lines are removed by their own id. A regular line is removed through
                // deleteDetallePedidoByProduct, which receives the whole line object.
                if (orderDetailToBeDeleted.getPromotionType() != AllaLioSystem.Constants.PROMOTION_TYPE_NONE) {    // Promotion bonus of another product
                    if (!orderDetailDAO.deleteDetallePedidoById(orderDetailId)) {
                        Toast.makeText(contexto, "Error deleting article" , Toast.LENGTH_LONG).show();
                        act.finish();
                        return;
                    }
                } else {

                    if (!orderDetailDAO.deleteDetallePedidoByProduct(orderDetailToBeDeleted)) {
                        Toast.makeText(contexto, "Error deleting article", Toast.LENGTH_LONG).show();
                        act.finish();
                        return;
                    }
                }

                // For types 1 and 3 the linked bonus line found in initOrder is also removed. The
                // deletion above may already have removed it, so a missing row is not an error.
                if (oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                        || oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                    orderDetailDAO.deleteDetallePedidoById(orderDetailAP.getId());
                }
                try {
                    // An empty reference is passed as the line to exclude, and the result is the
                    // remaining gross total.
                    lastOrderAmount = orderDetailDAO.getOrderTotalGrossExceptOneDetail(order.getId(), "");
                    products = orderDetailDAO.countAll(orderDetailToBeDeleted.getEp_id());
                } catch (Exception e) {
                    Toast.makeText(contexto, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    act.finish();
                    return;
                }

                // The order row is removed only when the remaining gross total is not positive and
                // no line remains after deletion.
                if (lastOrderAmount <= 0d && products == 0) { // last product remaining in order deleted
                    // The order row is deleted by its id as text. The return skips the total
                    // refresh at the end, since no order is left.
                    if (orderDAO.borrarRegistrosbyId(String.valueOf(order.getId()))) {
                    } else {
                        Log.e("ShoppingCartActivity", "error borrado last order");
                        Toast.makeText(contexto, "Error deleting last order", Toast.LENGTH_LONG).show();
                        act.finish();
                    }
                    return;
                } else {

                    // Calculate the vat percent for sv
                    if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                        double vatPercent = MvUtil.calculateVatForSv(order.getId(),
                                0,
                                product.getCodigo(),
                                contexto,
                                companyVatType,
                                product.getIva(),
                                tvVAT,
                                selectedOrderType,
                                configVatDefault,
                                selectedCustomerType,
                                orderDetailDAO,
                                configSaleCondition,
                                configVatSpecial);
                        // A negative percent from calculateVatForSv is treated as failure, and the
                        // activity is finished without repricing.
                        if (vatPercent >= 0) {
                            updateOtherDetails(order.getId(), orderDetailToBeDeleted.getCod_ref()
                                    , lastVatPercent
                                    , vatPercent
                                    , contexto.getString(R.string.msg_article_deleted_ok));
                        } else {
                            act.finish();
                            return;
                        }
                    }


                }
            }
        } else {
            Toast.makeText(contexto, "Error updating order in db", Toast.LENGTH_LONG).show();
        }

        try{

            // The local variable hides the field of the same name. For example, a net total of
            // 1234.5 is shown as "$ 1.234,50". Any exception here is only logged.
            double netTotalAll = orderDetailDAO.getOrderTotalNet(order.getId());
            tvTotalShoppingCart.setText("$ " + decimalFormat.format(netTotalAll));
        } catch(Exception e){Log.i("error", e.getMessage()); }

    }

    /**
     * Stores od as a detail line of the current order: it inserts when od's id is 0 and updates
     * otherwise. It then optionally adds a bonus line and a second line for promotion units. Every
     * path that stores successfully ends by repricing other lines, finishing the activity, or
     * both. vatPercentOld is the order's VAT before agregar changed it.
     */
    private void addDetail(String itemLastModifiedDate, double vatPercentOld) {

        OrderDetailDAO temp = new OrderDetailDAO(context);
        OrderDetail  orderDetail = new OrderDetail();
        double cantidad = od. getCant();
        float descuento = (float) od. getDescuento();
        double vatPercent = od.getVatPercent();
        double manDiscount = od. getManDiscount();
        // valorIVA holds od's T_ref (the line total) and pbrut holds od's VAT amount. They are
        // stored into T_ref and Iva respectively below.
        double valorIVA = od.getT_ref();
        double pbrut = od.getIva();
        long qty = (long)od.getQty();
        int id = od.getId();

        DiscountDAO discountDAO = new DiscountDAO(context);
        // Discounts are looked up by product, customer code parsed as long, and quantity. A single
        // match is kept; zero or several matches give an empty Discount.
        List<Discount> dList = discountDAO.listByProductAndCustomer(product.getCodigo(), Long.parseLong(order.getCodigoCliente()), od.getCant());
        discountRate = dList.size() == 1 ? dList.get(0) : new Discount();
        String catalogId, cellarId;

        catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        cellarId  = dataUtil.getString("SELECTED_CELLAR_ID", "0");
        // The catalog is checked again here because each stored line records it.
        if (catalogId.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        try {

            valorIVA = od.getT_ref();
            // los descuentos de tipo "P" no llevan descuento manual
            double detailManDiscount = od.getManDiscount();
            // Only the first discount in the list is checked for type "P", even when the list
            // holds several.
            if (dList.size() > 0 && dList.get(0).getType().equalsIgnoreCase("P")) {
                detailManDiscount = 0;
            }
            orderDetail.setCant(cantidad);
            orderDetail.setEp_id(order.getId());
            orderDetail.setCod_ref(product.getCodigo());
            orderDetail.setT_ref(valorIVA);
            orderDetail.setEstado(false);
            orderDetail.setFecha(itemLastModifiedDate);
            orderDetail.setFactor(0);
            orderDetail.setPrecio(od.getPrecio());
            orderDetail.setIva(pbrut);
            orderDetail.setEmbalaje("0");
            orderDetail.setT_bruto(od.getT_bruto());
            // The stored discount is od's discount times 100, so 0.15 is saved as 15.
            orderDetail.setDescuento(descuento * 100);
            orderDetail.setVatPercent(vatPercent);
            orderDetail.setManDiscount(detailManDiscount);
            orderDetail.setBonus(od.getBonus());
            orderDetail.setCatalogo(catalogId);
            orderDetail.setQty(cantidad);
            // The cellar preference defaults to "0", which stores cellar 0. A non-numeric value
            // throws and is caught by the handler below.
            orderDetail.setCellarid(Integer.parseInt(cellarId));
            // Price promotions keep type 2 on the main line. Every other type is stored as 0 here,
            // and the promotion units are written as a separate line further down.
            if(od.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE){
                orderDetail.setPromotionType(2);
            } else {
                orderDetail.setPromotionType(0);
            }
            // Id 0 means a new line, which is inserted. Otherwise the existing row is updated, and
            // the calling activity receives result code 2 with "result" set to true.
            if (id == 0) {
                if (temp.guardar(orderDetail)) {
                } else {
                    Toast.makeText(context, "Error adding order detail", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", true);
                activity.setResult(2, resultIntent);
                orderDetail.setId(id);
                if (temp.update(orderDetail)) {
                } else {
                    Toast.makeText(context, "Error adding order detail", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A positive bonus count adds a separate bonus line, which also runs its own
            // repricing. The repricing is then run once more for this line's product.
            if (currentBonus > 0) {

                addDetailBonus(itemLastModifiedDate, vatPercentOld);

                updateOtherDetails(order.getId(), orderDetail.getCod_ref(), vatPercentOld, order.getVatPercent(), null);

            }

            // Without promotion units, the method only reprices the other lines, and
            // updateOtherDetails decides whether to finish or show the dialog.
            if (qty <= 0) {
                System.out.println("other details");
                updateOtherDetails(order.getId(), orderDetail.getCod_ref(), vatPercentOld, order.getVatPercent(), null);

            } else {

                // With promotion units and a promotion type, a second line is built for qty units
                // at zero price and zero totals, keeping od's promotion type.
                if (od.getPromotionType() != AllaLioSystem.Constants.PROMOTION_TYPE_NONE) {
                    orderDetail = new OrderDetail();
                    orderDetail.setCant((double)qty);
                    orderDetail.setEp_id(order.getId());
                    orderDetail.setCod_ref(product.getCodigo());
                    orderDetail.setT_ref(0);
                    orderDetail.setEstado(false);
                    orderDetail.setFecha(itemLastModifiedDate);
                    orderDetail.setFactor(0);
                    orderDetail.setPrecio(0);
                    orderDetail.setIva(0);
                    orderDetail.setEmbalaje("0");
                    orderDetail.setT_bruto(0);
                    orderDetail.setDescuento(od.getDescuento());
                    orderDetail.setPromotionType(od.getPromotionType());
                    orderDetail.setVatPercent(vatPercent);
                    orderDetail.setManDiscount(manDiscount);
                    orderDetail.setBonus(od.getBonus());
                    orderDetail.setCatalogo(catalogId);
                    orderDetail.setCellarid(Integer.parseInt(cellarId));
                    orderDetail.setQty((double)qty);
                }
                // For lines without a promotion, the short-circuit skips guardar: the success
                // toast is shown and the activity finishes with no second line written.
                if (od.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_NONE || temp.guardar(orderDetail)) {
                    Toast.makeText(context, context.getString(R.string.msg_article_added_ok), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(context, "Error adding order detail (promotion negative)", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Error order", e.getMessage());
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inserts a zero-priced line of type 3 for currentBonus units of the product. Its discount
     * rate comes from the discountRate chosen in addDetail. It then reprices the other lines with
     * an empty message, which appears as the dialog text if the dialog path is reached.
     */
    private void addDetailBonus(String itemLastModifiedDate, double vatPercentOld) {

        String catalogId;

        try {
            catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch(ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(context, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a selected catalog, no bonus line is stored and no repricing happens.
        if (catalogId.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
            return;
        }


        try {
            System.out.println("otra order");
            OrderDetail orderDetailOtherBonus = new OrderDetail();
            orderDetailOtherBonus.setCant(currentBonus);
            orderDetailOtherBonus.setEp_id(order.getId());
            orderDetailOtherBonus.setCod_ref(product.getCodigo());
            orderDetailOtherBonus.setT_ref(0);
            orderDetailOtherBonus.setEstado(false);
            orderDetailOtherBonus.setFecha(itemLastModifiedDate);
            orderDetailOtherBonus.setFactor(0);
            orderDetailOtherBonus.setPrecio(0);
            orderDetailOtherBonus.setIva(0);
            orderDetailOtherBonus.setEmbalaje("0");
            orderDetailOtherBonus.setT_bruto(0);
            // The rate comes from the Discount picked in addDetail. When no single discount
            // matched, it is the rate of a new, empty Discount.
            orderDetailOtherBonus.setDescuento(discountRate.getDiscountRate());
            orderDetailOtherBonus.setPromotionType(3);
            orderDetailOtherBonus.setVatPercent(vatPercentForProduct);
            orderDetailOtherBonus.setManDiscount(manDiscount);
            // enteredBonus is only ever set to 0 in the code shown, so the bonus field of this
            // line is stored as 0.
            orderDetailOtherBonus.setBonus(enteredBonus);
            orderDetailOtherBonus.setCatalogo(catalogId);
            orderDetailOtherBonus.setCellarid(od.getCellarid());




            // If the insert fails, the method returns before repricing.
            if (orderDetailDAO.guardar(orderDetailOtherBonus)) {

            } else {
                Toast.makeText(context, "Error adding order detail (promotion negative)", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("prueba order", e.getMessage());
            Toast.makeText(context, "1." + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println("update 2");
        // An empty string is not null, so showDialogAddedOk shows it instead of the default added
        // message.
        updateOtherDetails(order.getId(), product.getCodigo(), vatPercentOld, order.getVatPercent(), "");
    }

    // Recalcula los demas detalles del pedido cuando cambia el porcentaje de IVA
    private void updateOtherDetails(int orderId, String articleToExcludeReference, double vatPercentOld, double vatPercentNew, String extraInfoAdded) {
        // Two branches, chosen by the running activity. Outside AddArticleActivity, the SV VAT
        // type with a changed percent reprices all other lines and returns quietly; every other
        // case shows the dialog. In AddArticleActivity, the method stores the changes when the
        // DISCOUNT_TBRUTO preference allows it, and finishes the activity.
        if(activity!=null && ! activity.getComponentName().getShortClassName().contains("AddArticleActivity")){
            try {

                if(companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {

                    // When the percent is unchanged, the method goes straight to the confirmation
                    // dialog.
                    if(vatPercentNew != vatPercentOld) {
                        // Every line of the order except those with the given product reference is
                        // loaded for repricing.
                        List<OrderDetail> detailsList = orderDetailDAO.listByOrderIdExceptOneDetail(orderId, articleToExcludeReference);
                        if (detailsList != null && detailsList.size() > 0) {
                            for (OrderDetail tmpDetail : detailsList) {
                                // When a line's product is not found in its catalog, an empty
                                // Product is used, so the discount and consumption tax read from
                                // it are those of a new Product.
                                Product lineProduct = new ProductDAO(context).getOne(tmpDetail.getCod_ref(), tmpDetail.getCatalogo());
                                if (lineProduct == null) {
                                    lineProduct = new Product();
                                }
                                double cantidad = 0, precio = 0, t_bruto = 0, vatTotal = 0, totalItem = 0;
                                // The flag selects which quantity field drives the repricing. The
                                // price is read the same way in both cases.
                                if(compantUseDecimal == 0){
                                    cantidad = tmpDetail.getCant();
                                    precio = tmpDetail.getPrecio();
                                } else {
                                    cantidad = tmpDetail.getQty();
                                    precio = tmpDetail.getPrecio();
                                }
                                double intermedio = cantidad * precio;
                                // The discount and the consumption tax come from each line's
                                // own product. Example: quantity 3, price 1000, product discount
                                // 10 gives intermedio 3000 and t_bruto 2700. At 13% VAT that adds
                                // 351, and a consumption tax of 50 adds 3 × 50 = 150, so the total
                                // is 3201.
                                t_bruto = intermedio - (intermedio * (lineProduct.getDescuento() / 100.0));
                                vatTotal = t_bruto * ((float) vatPercentNew / 100.0);

                                if(compantUseDecimal == 0) {
                                    // For negative-priced lines the consumption tax is negated.
                                    // For example, quantity 2 with tax 50 adds −100 instead of
                                    // 100.
                                    if(tmpDetail.getPrecio() < 0) {
                                        totalItem = tmpDetail.getCant() * lineProduct.getImpuestoConsumo() * -1.0f;
                                    } else {
                                        totalItem = tmpDetail.getCant() * lineProduct.getImpuestoConsumo();
                                    }
                                } else {
                                    if(tmpDetail.getPrecio() < 0) {
                                        totalItem = tmpDetail.getQty() * lineProduct.getImpuestoConsumo() * -1.0f;
                                    } else {
                                        totalItem = tmpDetail.getQty() * lineProduct.getImpuestoConsumo();
                                    }
                                }
                                totalItem = t_bruto + vatTotal + totalItem;
                                // T_bruto keeps the undiscounted amount, while the VAT and the
                                // line total are computed from the discounted amount.
                                tmpDetail.setT_bruto(intermedio);
                                tmpDetail.setVatPercent(vatPercentNew);
                                tmpDetail.setIva(vatTotal);
                                tmpDetail.setT_ref(totalItem);

                                // The first failed update stops the loop and finishes the
                                // activity. Lines already updated keep their new values.
                                if (!orderDetailDAO.updateSome(tmpDetail)) {
                                    Toast.makeText(context, "Error updating detail with id: " + tmpDetail.getCod_ref(), Toast.LENGTH_LONG).show();
                                    activity.finish();
                                    return;
                                }
                            }
                            // After repricing, this path returns without a dialog. The dialog only
                            // appears when no repricing took place.
                            return;
                        }
                    }
                }


                showDialogAddedOk(extraInfoAdded, "");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception updating details", Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } else {
            try {

                String catalogId;
                try {
                    catalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
                } catch(ClassCastException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception casting getting user data catalogs", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without a selected catalog, the method returns without finishing the activity.
                if (catalogId.equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Exception getting user data catalogs", Toast.LENGTH_SHORT).show();
                    return;
                }

                // finish() does not end this method. When the VAT type is not 2, the activity is
                // finished and the method returns.
                if(companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                    // The top-article preference is cleared and saved before the success toast.
                    // The activity is then finished.
                    dataUtil.putString("TOP_ARTICLE_SELECTED", "");
                    dataUtil.savePreferences();
                    Toast.makeText(context, context.getString(R.string.msg_article_added_ok) + dataUtil.getString("TOP_ARTICLE_SELECTED", " Hola "), Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }

                if(vatPercentNew == vatPercentOld) {
                    activity.finish();
                    return;
                }


                // An empty list finishes the activity and then runs no loop iterations. The final
                // finish call below then runs as well.
                List<OrderDetail> detailsList = orderDetailDAO.listByOrderIdExceptOneDetail(orderId, articleToExcludeReference);
                if (detailsList == null || detailsList.size() <= 0) {
                    activity.finish();
                }
                for (OrderDetail tmpDetail : detailsList) {
                    // Each line is repriced with its own product and its own discount.
                    Product lineProduct = new ProductDAO(context).getOne(tmpDetail.getCod_ref(), tmpDetail.getCatalogo());
                    // The discount is looked up per line, using the line's product, the order's
                    // customer and the line quantity. Only a single match is used.
                    List<Discount> lineDiscounts = new DiscountDAO(context).listByProductAndCustomer(tmpDetail.getCod_ref(), Long.parseLong(order.getCodigoCliente()), tmpDetail.getCant());
                    Discount lineDiscount = lineDiscounts.size() == 1 ? lineDiscounts.get(0) : new Discount();
                    if (lineProduct == null) {
                        lineProduct = new Product();
                    }
                    double cantidad = 0, precio = 0, descuento = 0, t_bruto = 0, vatTotal = 0, totalItem = 0;
                    if(compantUseDecimal == 0){
                        cantidad = tmpDetail.getCant();
                        precio = tmpDetail.getPrecio();
                    } else {
                        cantidad = tmpDetail.getQty();
                        precio = tmpDetail.getPrecio();
                    }
                    double intermedio = cantidad * precio;
                    // The line's own discount applies only when the quantity lies strictly between
                    // min and max. Example: with min 5 and max 20, a quantity of 10 is discounted,
                    // while 5 or 20 are not.
                    if((lineDiscount.getMin_discount() < tmpDetail.getCant() && lineDiscount.getMax_discount() > tmpDetail.getCant())) {
                        // For example, with rate 10 and intermedio 3000 the discount is 300, which
                        // gives t_bruto 2700.
                        descuento = intermedio * (lineDiscount.getDiscountRate() / 100.0);
                    }
                    t_bruto = intermedio - descuento;


                    // The new percent is cast to float before the division. For example, 13 gives
                    // 0.13, and 2700 then carries 351 of VAT.
                    vatTotal = t_bruto * ((float) vatPercentNew / 100.0);

                    if(compantUseDecimal == 0) {
                        if(tmpDetail.getPrecio() < 0) {
                            // In this branch, negative-priced lines get no consumption tax at all.
                            totalItem = 0;
                        } else {
                            totalItem = tmpDetail.getCant() * lineProduct.getImpuestoConsumo();
                        }
                    } else {
                        if(tmpDetail.getPrecio() < 0) {
                            totalItem = 0;
                        } else {
                            totalItem = tmpDetail.getQty() * lineProduct.getImpuestoConsumo();
                        }
                    }

                    totalItem = t_bruto + vatTotal + totalItem;
                    // Promotion lines keep their stored T_bruto and Iva. Only lines without a
                    // promotion get the recomputed amounts.
                    if(tmpDetail.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_NONE) {
                        tmpDetail.setT_bruto(intermedio);
                        tmpDetail.setIva(vatTotal);
                    }
                    tmpDetail.setVatPercent(vatPercentNew);
                    System.out.println("update some: " + totalItem);
                    tmpDetail.setCatalogo(catalogId);
                    // The DISCOUNT_TBRUTO preference defaults to 1. Rows are written only when it
                    // is 0; otherwise the recomputed values stay in memory.
                    if((dataUtil.getInt("DISCOUNT_TBRUTO", 1) == 0)) {
                        if (!orderDetailDAO.updateSome(tmpDetail)) {
                            Toast.makeText(context, "Error updating detail with id: " + tmpDetail.getCod_ref(), Toast.LENGTH_SHORT).show();
                            activity.finish();
                            return;
                        }
                    }
                }
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception updating details", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    /**
     * Shows a blocking one-button confirmation. A null message is replaced by the default added
     * text, and moreInfo is appended after a blank line.
     */
    private void showDialogAddedOk(String msg, String moreInfo) {
        String message = msg;
        if(message == null)
            message = context.getString(R.string.msg_article_added_ok);

        final Dialog dialogC = new Dialog(context,R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so it closes only through its button, and the button
        // only dismisses it.
        dialogC.setCancelable(false);
        dialogC.setContentView(R.layout.dialog_customized_one_button);

        ImageView mIcon = (ImageView) dialogC.findViewById(R.id.icAlert);
        mIcon.setImageResource(R.drawable.ic_important);

        TextView mTitle = (TextView) dialogC.findViewById(R.id.title);
        mTitle.setText(context.getString(R.string.msg_attention));

        TextView mInfo = (TextView) dialogC.findViewById(R.id.txtinfo);
        mInfo.setText(message + "\n\n" + moreInfo);

        Button mBtn1 = (Button) dialogC.findViewById(R.id.btn1);
        mBtn1.setText(context.getString(R.string.confirm_ok));

        mBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();

            }
        });
        dialogC.show();
    }
}
