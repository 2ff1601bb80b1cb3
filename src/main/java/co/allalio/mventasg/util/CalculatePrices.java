/*
 * Prices one order line for the add-article screen: it picks the unit price, the quantity or
 * manual discount, the promotion and the VAT, then writes the totals to screen views and into an
 * OrderDetail. calculateProduct drives the flow; it calls getDiscount, which reloads the discount
 * list into the shared discounts field and sometimes getpromotions, and then hasDiscountByCant on
 * that list. The helpers read state that calculateProduct sets first (the customer code,
 * decimalFormat, the promo price row and the manual discount field), so they depend on being
 * reached from it. Each result is written to the shared orderDetail field, which calculateProduct
 * returns.
 */
package co.allalio.mventasg.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds state between calls: the same orderDetail, discounts and promotion objects are reused and
 * overwritten by each calculation.
 */
public class CalculatePrices {
    /**
     * Built inside calculateProduct; getpromotions formats with it, so it is null until
     * calculateProduct has run once.
     */
    public DecimalFormat decimalFormat;
    public DataUtil dataUtil;
    /**
     * Empty until calculateProduct reads it from preferences; getDiscount parses it with
     * Long.parseLong, which would throw on the empty initial value.
     */
    public String codigoClienteSeleccionado;
    public OrderDetail orderDetail;
    /**
     * Doubles as storage for the discount: quantity discounts are written into its text and then
     * parsed back as the manual discount percentage.
     */
    public EditText etManualDiscount2 = null;
    public TextView tvPricePromo = null;
    public TableRow trPricePromo = null;
    /**
     * Replaced by each getDiscount call with the DAO result for the current quantity, so it can
     * become null.
     */
    public List<Discount> discounts;
    /**
     * Type id 0 stands for no promotion; calculateProduct reloads it and falls back to a new
     * Promotion with id 0 when zero or several match.
     */
    public Promotion promotion;

    public CalculatePrices() {
        orderDetail = new OrderDetail();
        discounts = new ArrayList<>();
        promotion = new Promotion();
        codigoClienteSeleccionado = "";
    }

    /**
     * Returns the shared orderDetail, filled with quantity, discount fraction, VAT percent and
     * amount, gross and reference totals, free units and promotion type. On any exception the
     * screen totals are shown as zero and the orderDetail keeps whatever was set before the
     * failure.
     */
    public OrderDetail calculateProduct(Context context, double product_qty, Product product, boolean dueDesc, Order order, Activity mainActivity) {
        DecimalFormatSymbols customSymbols = new DecimalFormatSymbols();
        customSymbols.setDecimalSeparator(',');
        customSymbols.setGroupingSeparator('.');
        // Formats 1234.5 as "1.234,50", with a comma for decimals and a dot for thousands.
        decimalFormat = new DecimalFormat("#,##0.00", customSymbols);
        double discount = 0;
        BigDecimal priceF = new BigDecimal(0);
        double price = product.getPrecioLista();
        double totalValueRef = 0;
        double iva = 0;
        Discount discountRate = new Discount();
        Spinner s = null;
        TableRow trAmountPromo = null;
        TextView tvAmountPromo = null;
        TextView tvManualLabel = null;
        TextView etTotalGross = null;
        TextView etTotalDiscount = null;
        TextView etIva = null;
        TextView etTotalImpo = null;
        TextView etTotalAddArticle = null;
        TextView etTotal = null;
        TextView etSubtotal = null;
        TextView etTvIva = null;
        try {
            if (mainActivity != null) {
                tvAmountPromo = mainActivity.findViewById(R.id.et_amount_add_article_promo);
                trAmountPromo = mainActivity.findViewById(R.id.tr_add_article_promo_amount);
                etManualDiscount2 = mainActivity.findViewById(R.id.et_manual_discount_add_article2);
                tvManualLabel = mainActivity.findViewById(R.id.tv_manual_discount_add_article2);
                etTotalGross = mainActivity.findViewById(R.id.et_add_article_total_gross);
                etTotalDiscount = mainActivity.findViewById(R.id.et_add_article_total_discount);
                etIva = mainActivity.findViewById(R.id.et_add_article_iva_price);
                etTotalImpo = mainActivity.findViewById(R.id.et_add_article_total_impo);
                etTotalAddArticle = mainActivity.findViewById(R.id.et_total_add_article);
                etTotal = mainActivity.findViewById(R.id.tvTotal);
                etSubtotal = mainActivity.findViewById(R.id.tvSubtotal);
                s = mainActivity.findViewById(R.id.spinner2);
                trPricePromo = mainActivity.findViewById(R.id.tr_add_article_promo_price);
                tvPricePromo = mainActivity.findViewById(R.id.et_precio_add_article_promo);
                etTvIva = mainActivity.findViewById(R.id.et_add_article_iva);
            } else {
                // With no activity the same logic runs on detached views built from the context,
                // so every later setText and setVisibility call works without a screen.
                tvAmountPromo = new TextView(context);
                trAmountPromo = new TableRow(context);
                etManualDiscount2 = new EditText(context);
                tvManualLabel = new TextView(context);
                etTotalGross = new TextView(context);
                etTotalDiscount = new TextView(context);
                etIva = new TextView(context);
                etTotalImpo = new TextView(context);
                etTotalAddArticle = new TextView(context);
                etTotal = new TextView(context);
                etSubtotal = new TextView(context);
                s = new Spinner(context);
                trPricePromo = new TableRow(context);
                tvPricePromo = new TextView(context);
                etTvIva = new TextView(context);
            }
            dataUtil = new DataUtil(context);
            byte ORDER_DOCUMENT_TYPE = (byte) dataUtil.getInt("ORDER_DOCUMENT_TYPE", -1);
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            byte COMPANY_LIMITED_DISCOUNT = (byte) dataUtil.getInt("COMPANY_LIMITED_DISCOUNT", 0);
            byte COMPANY_MANUAL_DISCOUNT = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
            int COMPANY_VAT_TYPE = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
            float CONFIG_SALE_CONDITION = dataUtil.getFloat("CONFIG_SALE_CONDITION", -1);
            String idr = dataUtil.getString("idr", "0");
            float CONFIG_VAT_SPECIAL = dataUtil.getFloat("CONFIG_VAT_SPECIAL", -1);
            float CONFIG_VAT_DEFAULT = dataUtil.getFloat("CONFIG_VAT_DEFAULT", -1);
            byte SELECTED_CUSTOMER_TYPE = (byte) dataUtil.getInt("SELECTED_CUSTOMER_TYPE", -1);
            PromotionDAO promotionDAO = new PromotionDAO(context);
            promotionDAO.listByProductAndCustomer(product.getCodigo(), Long.parseLong(codigoClienteSeleccionado));
            // When the preference idr is "10", the default VAT handed to the SV calculation is
            // forced to 13.
            double iva2 = 13;
            if (idr.equals("10")) {
                CONFIG_VAT_DEFAULT = (float) iva2;
            }
            OrderDetailDAO dao = new OrderDetailDAO(context);
            Double product_qty2 = product_qty;
            // Reloads the discounts for this quantity and sets orderDetail's price and discount
            // rate; the local price and discountRate passed in are not changed by the call.
            getDiscount(context, product_qty2, product, discounts, discountRate, price, promotion);
            // A type "P" discount replaces the unit price on orderDetail, and the totals use it too.
            price = orderDetail.getPrecio();
            double cantDiscount = hasDiscountByCant(context, product_qty, discounts);
            if (cantDiscount > 0) {
                etManualDiscount2.setEnabled(false);
                // The quantity rate is shown as plain text, 5.0 as "5", and the manual discount
                // block below parses that text again as a percentage.
                etManualDiscount2.setText(BigDecimal.valueOf(cantDiscount).stripTrailingZeros().toPlainString());
                if (discounts.get(0).getType().equalsIgnoreCase("P")) {
                    tvManualLabel.setText("Descuento por cantidad($):");
                } else {
                    tvManualLabel.setText("Descuento por cantidad(%):");
                }
                etManualDiscount2.setVisibility(View.VISIBLE);
                s.setVisibility(View.GONE);
                // From here cantDiscount is only a flag, 1 when a quantity discount applies, so
                // the limited-discount check does not reject it as above the salesman maximum.
                cantDiscount = 1;
            } else {
                // Runs only when a quantity discount had disabled the field and no longer applies;
                // editing is re-enabled only while the salesman discount due date has not passed.
                if (!etManualDiscount2.isEnabled()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
                    String currentDateTimeString = sdf.format(new Date());

                    // Compares dates as strings, so the product's due date must use the same
                    // "yyyy-MM-dd 00:00:00" layout for the order to match calendar order.
                    if (currentDateTimeString.compareTo(product.getSalesmanDueDateDiscount()) <= 0) {
                        //puede aplicar descuento manual
                        etManualDiscount2.setEnabled(true);

                    }
                    if (!etManualDiscount2.toString().equalsIgnoreCase("")) {
                        etManualDiscount2.setText("");
                    }
                    tvManualLabel.setText("Descuento manual(%):");
                }
                cantDiscount = 0;
            }
            List<Promotion> promo = new PromotionDAO(context).listByProductAndCustomer(product.getCodigo(), Long.parseLong(codigoClienteSeleccionado));
            if (promo != null) {
                if (promo.size() > 0) {
                    // Several matching promotions are treated as none rather than picking one.
                    if (promo.size() > 1) {
                        Toast.makeText(context, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_LONG).show();
                        promotion = new Promotion();
                        promotion.setTypeId(0);
                    } else {
                        promotion = promo.get(0);
                    }
                } else {
                    promotion = new Promotion();
                    promotion.setTypeId(0);
                }
            } else {
                promotion = new Promotion();
                promotion.setTypeId(0);
            }

            double manualDiscount = 0;
            if (COMPANY_MANUAL_DISCOUNT == 1) { //empresa puede colocar % descuento manual
                if (!etManualDiscount2.getText().toString().isEmpty() || !etManualDiscount2.getText().toString().equalsIgnoreCase("")) {
                    // Float.parseFloat throws on text that is not a number, which sends the whole
                    // calculation to the catch block. Values outside 0 to 100 give no discount; 15
                    // becomes a fraction of 0.15.
                    manualDiscount = Float.parseFloat(etManualDiscount2.getText().toString());
                    if (manualDiscount > 0 && manualDiscount <= 100) {
                        discount = manualDiscount / 100;
                    } else {
                        discount = 0.0;
                        manualDiscount = 0;
                    }
                } else {
                    discount = 0.0;
                    manualDiscount = 0;
                }
            } else if (COMPANY_LIMITED_DISCOUNT == 1) {
                double mDiscount = 0;
                mDiscount = product.getSalesmanDiscount();
                if (!etManualDiscount2.getText().toString().isEmpty() || !etManualDiscount2.getText().toString().equalsIgnoreCase("")) {
                    manualDiscount = Float.parseFloat(etManualDiscount2.getText().toString());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());
                    String currentDateTimeString = sdf.format(new Date());
                    // The salesman limit is checked only while the due date has not passed; after
                    // that any value from 0 to 100 is accepted.
                    if (currentDateTimeString.compareTo(product.getSalesmanDueDateDiscount()) <= 0)
                        if (manualDiscount > mDiscount && cantDiscount == 0) {
                            Toast.makeText(context, context.getText(R.string.lb_manual_discount_invalid), Toast.LENGTH_SHORT).show();
                            etManualDiscount2.setText("");
                            manualDiscount = 0;
                        }
                    if (manualDiscount > 0 && manualDiscount <= 100) {
                        discount = manualDiscount / 100;
                    } else {
                        discount = 0.0;
                        manualDiscount = 0;
                    }
                } else {
                    discount = 0.0;
                    manualDiscount = 0;
                }
            }
            // A non-"0" order-wide discount overrides any manual or quantity discount chosen
            // above, for example "10" gives 0.1.
            String discount_order = dataUtil.getString("VALUER_DISCOUNT_ORDER", "0");

            if (!discount_order.equalsIgnoreCase("0")) {
                manualDiscount = Float.parseFloat(discount_order);
                discount = (float) (manualDiscount / 100);
            }
            double extra_qty = 0;
            if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
                    || promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
                // Free units per full block of the minimum amount; quantity 25 with minimum 10 and
                // extra 2 gives floor(2.5) × 2 = 4.
                extra_qty = (long) Math.floor(product_qty / promotion.getMinimumAmount()) * promotion.getExtraAmount();
                int type = promotion.getTypeId();
                // For type id 3 the promotion price applies only once at least one free unit is
                // earned; otherwise the price returns to the list price, or to the changed price
                // when one is set.
                if (type == 3) {
                    if (extra_qty > 0) {
                        price = promotion.getPrice();
                        trPricePromo.setVisibility(View.VISIBLE);
                        tvPricePromo.setText(decimalFormat.format(price));
                    } else {
                        price = product.getPrecioLista();
                        if (product.getPriceChange() > 0)
                            price = product.getPriceChange();
                        trPricePromo.setVisibility(View.GONE);
                        tvPricePromo.setText("0");
                    }
                }
            } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
                // Type 2 charges the fixed promotion price, which AddArticleActivity shows.
                price = promotion.getPrice();
                orderDetail.setPrecio(price);
            }

            //calculo TOTAL BRUTO
            double precioT = product_qty * price;
            iva = product.getIva();
            // In SV VAT mode the percentage comes from MvUtil and is stored as LAST_VAT_VALUE; a
            // negative result closes the screen and returns the order line with totals not set.
            if (COMPANY_VAT_TYPE == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
                iva = MvUtil.calculateVatForSv(order.getId(), precioT, product.getCodigo(),
                        context, COMPANY_VAT_TYPE, product.getIva(), etTvIva, ORDER_DOCUMENT_TYPE,
                        CONFIG_VAT_DEFAULT, SELECTED_CUSTOMER_TYPE, dao, CONFIG_SALE_CONDITION,
                        CONFIG_VAT_SPECIAL);
                dataUtil.putString("LAST_VAT_VALUE", String.valueOf(iva));
                dataUtil.savePreferences();
                if (iva < 0) {
                    Toast.makeText(context, "Ivalid calculated vat", Toast.LENGTH_SHORT).show();
                    mainActivity.finish();
                    return orderDetail;
                }
            }
            // Defaults to 1, the mode that discounts the gross amount before VAT.
            int discountTbruto = dataUtil.getInt("DISCOUNT_TBRUTO", 1);
            double t_bruto;
            double ivaCalculate;
            if (discountTbruto == 0) {
                // T-BRUTO = (cant*preciolist - desc) + iva + impoC, el descuento se aplica sobre el total neto
                double descuento = precioT * 0.0;
                t_bruto = (precioT - descuento);
                // Example: quantity 2 at 50 gives 100 gross, 13% VAT gives 13, with no excise the
                // net is 113; a 0.1 discount then shows 11.3 and leaves 101.7.
                ivaCalculate = (float) iva / 100.0 * t_bruto;
                double impoConsumo = product_qty * product.getImpuestoConsumo();
                double totalNeto = t_bruto + ivaCalculate + impoConsumo;
                etIva.setText(decimalFormat.format(ivaCalculate));
                etTotalImpo.setText(decimalFormat.format(impoConsumo));
                etTotalGross.setText(decimalFormat.format(precioT));
                etTotalDiscount.setText(decimalFormat.format(descuento + totalNeto * discount));
                // Here the discount is taken from the total that already includes VAT and excise.
                totalValueRef = totalNeto * (1.00 - discount);
            } else {
                // el descuento se aplica sobre el bruto antes de calcular el iva
                double descuento = precioT * 0.0;
                t_bruto = precioT - descuento;
                double impoCon = product.getImpuestoConsumo() * product_qty;
                double baseTotal = t_bruto + impoCon;
                double totalValueDiscount = (precioT * discount);
                double totalDiscount = descuento + totalValueDiscount;
                etTotalGross.setText(decimalFormat.format(precioT));
                etTotalDiscount.setText(decimalFormat.format(totalDiscount));
                // Example: 100 gross plus 5 excise, minus a 10% discount on the 100 gross, gives a
                // base of 95; 13% VAT adds 12.35 for a total of 107.35, so excise is taxed too.
                baseTotal = baseTotal - totalDiscount;
                ivaCalculate = (float) iva / 100.0 * baseTotal;
                etIva.setText(decimalFormat.format(ivaCalculate));
                totalValueRef = baseTotal + ivaCalculate;
            }
            etTotalAddArticle.setText(decimalFormat.format(totalValueRef));
            //mostrar total en header
            etTotal.setText(decimalFormat.format(totalValueRef));
            // The header subtotal shows the final total in net mode and the undiscounted gross in
            // the other mode.
            if (discountTbruto == 0) {
                etSubtotal.setText(decimalFormat.format(totalValueRef));
            } else {
                etSubtotal.setText(decimalFormat.format(precioT));
            }
            Log.e("data", "" + extra_qty);
            orderDetail.setCant(product_qty);
            orderDetail.setDescuento(discount);
            orderDetail.setVatPercent(iva);
            orderDetail.setManDiscount(manualDiscount);
            orderDetail.setT_ref(totalValueRef);
            orderDetail.setIva(ivaCalculate);
            // qty holds the free promotion units, separate from the ordered quantity in cant.
            orderDetail.setQty(extra_qty);
            orderDetail.setT_bruto(t_bruto);
            orderDetail.setPromotionType(promotion.getTypeId());

        } catch (Exception e) {
            e.printStackTrace();
            priceF = new BigDecimal(0);
            etTotalGross.setText("0.00");
            etTotalDiscount.setText("0.00");
            etIva.setText("0.00");
            etTotalImpo.setText("0.00");
            etTotalAddArticle.setText("0.00");
            etTotal.setText("0");
            etSubtotal.setText("0");

            trAmountPromo.setVisibility(View.GONE);
            tvAmountPromo.setText("");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return orderDetail;
    }

    /**
     * The discountRate, price and discounts parameters are local copies; results leave only
     * through orderDetail and the discounts field.
     */
    public void getDiscount(Context context, Double product_qty, Product product, List<Discount> discounts,
                            Discount discountRate, double price, Promotion promotion) {
        // Size of the list from the previous call, because calculateProduct passes the field
        // itself; it tells whether a discount existed before this reload.
        int discountsByProductSize = discounts.size();

        // the freshly loaded discounts go to the field, and the checks below use them
        DiscountDAO discount = new DiscountDAO(context);
        // The quantity is passed to the DAO, so the matching discounts can change as the quantity
        // changes.
        this.discounts = discount.listByProductAndCustomer(product.getCodigo(), Long.parseLong(codigoClienteSeleccionado), product_qty);
        discounts = this.discounts;

        if (discounts != null) {
            if (discounts.size() > 0) {// si se encontro al menos un discountRate para producto/cliente
                // With several matches, orderDetail gets the price as passed and the rate of a new
                // Discount.
                if (discounts.size() > 1) {// no deberia ocurrir por regla de neg pero vamos  colocar salvaguardia
                    Toast.makeText(context, "Error: more than one discountRate for this product/customer matching", Toast.LENGTH_LONG).show();
                    discountRate = new Discount();
                } else {
                    // si el tipo de desc es P = price se toma como precio del producto
                    if (discounts.get(0).getType().equalsIgnoreCase("P")) {

                        // For type "P" the stored rate is the unit price itself, and the
                        // percentage rate becomes 0.
                        price = discounts.get(0).getDiscountRate();
                        discountRate = new Discount();
                        discountRate.setDiscountRate(0);
                    } else {
                        // A general discount, customer id 0, with no maximum gets 100000000 as its
                        // maximum so the quantity range check in hasDiscountByCant accepts any
                        // quantity at or above the minimum.
                        if (discounts.get(0).getCustomerId() == 0 && discounts.get(0).getMax_discount() == 0)
                            discounts.get(0).setMax_discount(100000000);
                        discountRate = discounts.get(0);
                    }
                }
            }
        } else {
            // Runs only when the reload returns null but the previous list was not empty: the rate
            // goes to 0, the manual field to "0" and the price back to list price before
            // promotions are applied.
            if (discountsByProductSize > 0) {
                discountRate = new Discount();
                discountRate.setDiscountRate(0);
                etManualDiscount2.setText("0");
                price = product.getPrecioLista();

                getpromotions(context, promotion, price, product);
            }
        }
        // When the list is empty, the price stays as passed in and the rate is that of the
        // Discount passed in.
        orderDetail.setPrecio(price);
        orderDetail.setDescuento(discountRate.getDiscountRate());
        orderDetail.setDiscountRate(discountRate);
    }

    /**
     * Works on the promotion passed in, which calculateProduct has not yet replaced in this call,
     * and needs decimalFormat and trPricePromo set by calculateProduct.
     */
    public void getpromotions(Context context, Promotion promotion, double price, Product product) {
        if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
            price = promotion.getPrice();
            trPricePromo.setVisibility(View.VISIBLE);
            tvPricePromo.setText(decimalFormat.format(price));
        } else if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
            price = product.getPrecioLista();
        } else {
            price = product.getPrecioLista();
        }
        // A negative price only produces a warning; it is still stored on orderDetail.
        if (price < 0) {
            Toast.makeText(context, "Error negative price", Toast.LENGTH_SHORT).show();
        }
        orderDetail.setPrecio(price);
        orderDetail.setPromotionType(promotion.getTypeId());
    }

    /**
     * Returns the rate of the matching tier with the highest minimum, or 0 when none matches; a
     * tier whose rate is 0 therefore counts as no quantity discount.
     */
    public double hasDiscountByCant(Context context, double product_qty, List<Discount> discounts) {
        boolean hasDiscount = false;
        double currentD = 0;
        double rate = 0;
        double max_discount = 0;
        double min_discount = 0;
        if (discounts != null) {
            for (int i = 0; i < discounts.size(); i++) {
                min_discount = discounts.get(i).getMin_discount();
                max_discount = discounts.get(i).getMax_discount();
                // Tiers with a minimum of 0 or less are never quantity tiers. Each tier matches
                // when the quantity lies between its minimum and maximum, both included.
                if (min_discount > 0) {
                    if (product_qty >= min_discount && product_qty <= max_discount) {
                        // A tier replaces the current choice only when its minimum is strictly
                        // larger, so the result does not depend on list order: for tiers 10–50 at
                        // 5 and 20–50 at 8, quantity 30 returns 8. With equal minimums the first
                        // one is kept.
                        if (currentD < min_discount) {
                            rate = discounts.get(i).getDiscountRate();
                            Toast.makeText(context, "Hay descuento por esta cantidad", Toast.LENGTH_SHORT).show();
                            hasDiscount = true;
                            currentD = min_discount;
                        }
                    }
                }
            }
            // The toast appears once for each tier that replaces the previous choice, so
            // overlapping tiers can show it more than once.
            if (hasDiscount) {
                return rate;
            }
        }
        return 0;
    }
}
