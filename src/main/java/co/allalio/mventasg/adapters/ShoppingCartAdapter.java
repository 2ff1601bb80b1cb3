/*
 * Shows the shopping cart's order lines in a RecyclerView and lets the user change each line's
 * quantity with add and decrease buttons. For every row, the adapter gathers product data from
 * ProductDAO, company settings and the selected customer from DataUtil, a quantity step from the
 * product's JSON custom fields, and discounts from DiscountDAO. It then passes all of this to the
 * view holder's click setup. The add and decrease handlers compute the new quantity and reload
 * discounts for it, then ask discountchange whether the line's discount or price would change. If
 * so, the listener gets -1 and the counter text stays; otherwise the counter shows the new
 * quantity and the listener gets it. Rows change only through addAll, which replaces the whole
 * dataset.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder> {

    private ProductDAO productDAO;
    /**
     * Owned by the adapter: addAll copies entries into it, so later changes to the caller's list
     * are not seen.
     */
    private List<OrderDetail> dataset;
    private Context context;
    private OnOrderDetailClickListener onOrderDetailClickListener;
    private OnProductDeleteButtonClickListener onProductDeleteButtonClickListener;
    private OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener;
    /**
     * Built in onCreateViewHolder, which always runs before the first bind of a holder, so it is
     * set whenever onBindViewHolder uses it.
     */
    DecimalFormat cashFormat;
    private DataUtil dataUtil;
    List<Discount> discounts;

    public ShoppingCartAdapter(Context context,
                               OnOrderDetailClickListener onOrderDetailClickListener,
                               OnProductDeleteButtonClickListener onProductDeleteButtonClickListener,
                               OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener
    ) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onOrderDetailClickListener = onOrderDetailClickListener;
        this.onProductDeleteButtonClickListener = onProductDeleteButtonClickListener;
        this.onAddDecreaseCounterButtonClickListener = onAddDecreaseCounterButtonClickListener;
        this.productDAO = new ProductDAO(context.getApplicationContext());
        this.dataUtil = new DataUtil(context.getApplicationContext());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_list_shopping_cart, parent, false);


        String decimalZeros = dataUtil.getString("decimal_zeros", "");
        // With an empty "decimal_zeros" the pattern is "#,##0", and 1234.6 formats as "1,235".
        // With ".00" it is "#,##0.00", and 1234.5 formats as "1,234.50". Separators follow the
        // default locale.
        cashFormat = new DecimalFormat("#,##0" + decimalZeros);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetail orderDetail = this.dataset.get(position);
        String cod_ref = orderDetail.getCod_ref();
        // COMPANY_USE_DECIMAL chooses the counter text. With 0, cant is truncated, so 3.7 shows
        // "3". With any other value the counter shows getQty as a double string, e.g. "2.5" or
        // "2.0". The button handlers handle both forms.
        int use_decimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        String customerCode = dataUtil.getString("selectedcustomercode", "0");

        String name = productDAO.getName(cod_ref);
        productDAO.getMeasureUnit(cod_ref);

        String strQty;
        if (use_decimal == 0)
            strQty = String.valueOf((int) orderDetail.getCant());
        else
            strQty = String.valueOf(orderDetail.getQty());
        // The units label also truncates, so a cant of 3.7 reads "3" followed by the units string.
        long intCant = (long) orderDetail.getCant();


        if (name != null) {
            holder.textView0.setText(cod_ref + "-" + name);
        } else {
            holder.textView0.setText("Error getting name");
        }

        // When COMPANY_DISCOUNT_JIRAFA is 1, the count-button area is widened to 110 dp, converted
        // to pixels for the screen. At density 2.0 that is 220 px.
        byte dProperties = (byte) dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);
        if (dProperties == 1) {
            int width_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
            holder.rlCountButtons.getLayoutParams().width = width_px;
        }
        // Asigna los valores de la base de datos de los productos
        holder.textView1.setText("$" + cashFormat.format(orderDetail.getPrecio()));

        holder.textView2.setText(intCant + " " + context.getResources().getString(R.string.lbl_units));

        System.out.println("precio en adaptershop: " + orderDetail.getT_ref());
        holder.textView3.setText("$" + cashFormat.format(orderDetail.getT_ref()));


        holder.tvCounter.setText("" + strQty);
        // customerCode must parse as a long and strQty as a double, or binding throws. These
        // discounts are for the line's current quantity; the button handlers query again for the
        // new quantity.
        discounts = new DiscountDAO(context.getApplicationContext()).listByProductAndCustomer(orderDetail.getCod_ref(), Long.parseLong(customerCode), Double.parseDouble(strQty));
        Product dataProduct = productDAO.getOne(orderDetail.getCod_ref(), orderDetail.getCatalogo());
        int multiple = 0;
        // Custom fields hold JSON whose "mult" sets the quantity step, and 0 when absent means no
        // step. getOne must return a product; malformed JSON is logged and leaves no step.
        if (!dataProduct.getCustomFields().equals("") && !dataProduct.getCustomFields().equals("null")) {
            try {
                JSONObject json = new JSONObject(dataProduct.getCustomFields());
                if (json.has("mult"))
                    multiple = json.getInt("mult");
                // The "Multiplo" line is added whenever the custom fields parse as JSON, so it
                // shows 0 when "mult" is absent.
                holder.textView2.setText(holder.textView2.getText() + "\nMultiplo :" + multiple);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Listeners are set again on every bind and capture this row's orderDetail, so a recycled
        // holder always acts on the line it currently shows.
        holder.setOnItemClickListener(orderDetail, onOrderDetailClickListener);
        holder.setOnProductDeleteButtonClickListener(orderDetail, onProductDeleteButtonClickListener);

        holder.setOnAddDecreaseCounterButtonClickListener(orderDetail, onAddDecreaseCounterButtonClickListener, discounts, multiple, Long.parseLong(customerCode), context,dataProduct);
    }

    @Override
    public int getItemCount() {
        return this.dataset.size();
    }


    /**
     * Clears and refills the list, then rebinds every row.
     */
    public void addAll(List<OrderDetail> orderDetailItems) {
        this.dataset.clear();
        this.dataset.addAll(orderDetailItems);
        notifyDataSetChanged();
    }


    /**
     * ButterKnife.bind in the constructor fills the annotated fields through
     * ShoppingCartAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView0)
        TextView textView0;

        @BindView(R.id.textView1)
        TextView textView1;

        @BindView(R.id.textView2)
        TextView textView2;

        @BindView(R.id.textView3)
        TextView textView3;

        @BindView(R.id.btnDelOrderDetail)
        ImageView delOrderDetail;

        @BindView(R.id.tvCounter)
        TextView tvCounter;

        @BindView(R.id.ivBtnAdd)
        ImageView ivBtnAdd;

        @BindView(R.id.ivBtnDecrease)
        ImageView ivBtnDecrease;

        @BindView(R.id.rlCountButtons)
        View rlCountButtons;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }

        /**
         * Each setter replaces any listener that an earlier bind left on the same view.
         */
        public void setOnItemClickListener(final OrderDetail element, final OnOrderDetailClickListener onOrderDetailClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOrderDetailClickListener.onItemClick(element);
                }
            });
        }

        public void setOnProductDeleteButtonClickListener(final OrderDetail element, final OnProductDeleteButtonClickListener onProductDeleteButtonClickListener) {
            delOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onProductDeleteButtonClickListener.onButtonClick(element);
                }
            });
        }


        public void setOnAddDecreaseCounterButtonClickListener(final OrderDetail element, OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener, List<Discount> discounts, int multiple, long codCustomer, Context context, Product product) {
            ivBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    int counterValue;

                    // The counter text "12" parses as 12. The text "2.5" goes through Double and
                    // is truncated to 2.
                    if (!tvCounter.getText().toString().contains("."))
                        counterValue = Integer.parseInt((String) tvCounter.getText());
                    else
                        counterValue = Double.valueOf(Double.parseDouble((String) tvCounter.getText())).intValue();
                    // The counter is incremented and then rounded up to the step. With multiple 6,
                    // a counter of 7 becomes 8 and then ceil(8/6)*6 = 12, while 11 becomes 12 and
                    // stays 12.
                    counterValue++;
                    // Round up to the next multiple
                    if (multiple != 0 && counterValue % multiple != 0)
                        counterValue = ((int) Math.ceil((double) counterValue / multiple)) * multiple;


                    // This list shadows the discounts parameter, so the decision uses tiers for
                    // the new quantity.
                    DiscountDAO discountDAO = new DiscountDAO(context.getApplicationContext());
                    List<Discount> discounts = discountDAO.listByProductAndCustomer(element.getCod_ref(), codCustomer, counterValue);

                    boolean cambiadiscount;

                    // A direction of 1 tells discountchange that the previous quantity was
                    // counterValue - 1.
                    cambiadiscount = discountchange(element, counterValue, discounts,1,product);
                    if (cambiadiscount) {
                        System.out.println("Esta cantidad cambiaría el descunto del producto. Si desea tomar esta cantidad, elimine el producto y agréguelo de nuevo");
                            // -1 tells the listener the change was rejected; the counter text is
                            // left unchanged.
                            onAddDecreaseCounterButtonClickListener.onAddDecreaseButtonClick(element, -1);
                    } else {
                        System.out.println("else discount ");
                        tvCounter.setText(String.valueOf(counterValue));
                        onAddDecreaseCounterButtonClickListener.onAddDecreaseButtonClick(element, counterValue);
                    }
                }
            });

            ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception raised in this handler, including one from parsing, a DAO or
                    // the listener, ends in a short toast instead of a crash.
                    try {
                        int counterValue;
                        if(!tvCounter.getText().toString().contains("."))
                            counterValue = Integer.parseInt((String) tvCounter.getText());
                        else
                            counterValue = Double.valueOf(Double.parseDouble((String) tvCounter.getText())).intValue();
                        // A counter of exactly 1 is never decremented.
                        if (counterValue != 1) {
                            counterValue--;
                            // Round down to the previous multiple
                            if(multiple != 0 && counterValue%multiple !=0) {
                                // This rounds down to the step. With multiple 6, 12 becomes 11 and
                                // then (11/6)*6 = 6, while 13 becomes 12 and stays 12.
                                counterValue = (counterValue / multiple) * multiple;
                            }
                            // Going below the smallest step exits without calling the listener.
                            // With multiple 6, a counter of 6 becomes 5 and then 0, so nothing
                            // happens.
                            if (counterValue < 1)
                                return;
                            DiscountDAO discountDAO = new DiscountDAO(context.getApplicationContext());
                            List<Discount> discounts = discountDAO.listByProductAndCustomer(element.getCod_ref(), codCustomer, counterValue);

                            // A direction of -1 makes the previous quantity counterValue + 1.
                            boolean cambiadiscount = discountchange(element, counterValue, discounts,-1,product);
                            if (cambiadiscount) {
                                System.out.println("Esta cantidad cambiaría el descunto del producto. Si desea tomar esta cantidad, elimine el producto y agréguelo de nuevo");
                                onAddDecreaseCounterButtonClickListener.onAddDecreaseButtonClick(element, -1);
                            } else {
                                System.out.println("else discount ");
                                tvCounter.setText(String.valueOf(counterValue));
                                onAddDecreaseCounterButtonClickListener.onAddDecreaseButtonClick(element, counterValue);

                            }

                        }
                    }catch(Exception e){
                        Toast.makeText(view.getContext(), "Acción no válida para valores decimales", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }

    /**
     * Returns true when setting the line to counterValue would change its discount or price, and
     * the callers then reject the change. comparsacantidad is the step just taken, so the previous
     * quantity is counterValue - comparsacantidad. Example: one tier with min 10, max 0, rate 5,
     * type not "P", and the line's manDiscount is 0. Adding 9→10 picks rate 5, which differs from
     * 0, so it returns true. With manDiscount 5, decreasing 10→9 leaves the tier: the previous
     * quantity qualified but the new one does not, so it returns true. Moving 11→12 keeps rate 5,
     * so it returns false.
     */
    public static boolean discountchange(OrderDetail orderdetail, double
            counterValue, List<Discount> discount, int comparsacantidad, Product product) {
        double actualMin;
        double lastmin = 0;
        double mandiscount = orderdetail.getManDiscount();
        double actualmandiscount = orderdetail.getManDiscount();
        boolean tienediscount = false;
        boolean pasadecantidad = false;
        // Tiers with a min of 0 or less are ignored. Among the in-range tiers, the highest min
        // wins no matter the list order, because lastmin only increases.
        if (discount != null && discount.size() > 0) {
            System.out.println("discount.size: " + discount.size());
            for (int e = 0; e < discount.size(); e++) {
                actualMin = discount.get(e).getMin_discount();
                double actualMax = discount.get(e).getMax_discount();
                // A max of 0 means no upper bound, treated as 1,000,000.
                if (actualMax == 0)
                    actualMax = 1000000;
                if (actualMin > 0) {
                    System.out.println("enteredAmount: " + counterValue + " actualMin: " + actualMin + " lastmin: " + lastmin);
                    if (counterValue >= actualMin && counterValue <= actualMax) {
                        if (lastmin < actualMin) {
                            mandiscount = discount.get(e).getDiscountRate();
                            lastmin = actualMin;
                            // For a type "P" tier (any case), the rate is compared with the line's
                            // price. A mismatch returns true at once; a match resets the candidate
                            // rate to 0.
                            if (discount.get(e).getType().equalsIgnoreCase("P")) {
                                if (mandiscount != orderdetail.getPrecio()){
                                    System.out.println("devuelve. " + mandiscount + " actualmandiscoutn: " + actualmandiscount );
                                    return true;
                                }
                                else
                                    mandiscount = 0;
                            }
                        }
                        pasadecantidad = true;
                    }
                    // This checks whether the previous quantity already reached this tier's min.
                    if (counterValue + (comparsacantidad * -1) >= actualMin) {
                        System.out.println("tenía descuento");
                        tienediscount = true;
                    }
                }
            }
        }else {
            // With no tiers at all, the move is rejected whenever the line's price differs from
            // the product's list price.
            if(product.getPrecioLista() != orderdetail.getPrecio())
                return true;
        }
        // Rejected when the previous quantity was in a tier's range but the new quantity is in
        // none.
        if ((pasadecantidad == false) && (tienediscount == true)) {
            return true;
        } else {
            System.out.println("devuelve. " + mandiscount + " actualmandiscoutn: " + actualmandiscount );
            // Otherwise, accepted only if the chosen rate equals the line's current manual
            // discount; with no tier in range the rate stays at that discount.
            if (mandiscount == actualmandiscount)
                return false;
            else {
                System.out.println("devuelve. " + mandiscount + " actualmandiscoutn: " + actualmandiscount );
                return true;
            }
        }
    }
}
