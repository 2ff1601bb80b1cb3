/*
 * Shows the products of an order as RecyclerView rows, one row per OrderDetail. The host fills the
 * list through addAll, which replaces the whole dataset and redraws. On every bind,
 * onBindViewHolder reads company settings from DataUtil and the product's name and measure unit
 * from ProductDAO, formats the prices and attaches the click callback. The ViewHolder remembers
 * the row's original icon and text colors. That lets a recycled row that last showed the
 * stock-change warning be put back to normal.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*Adaptador para cargar los productos de un pedido*/

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    private OnOrderDetailClickListener onOrderDetailClickListener;
    private List<OrderDetail> dataset;
    private Context context;
    private ProductDAO productDAO;
    private DataUtil dataUtil;

    /**
     * ProductDAO and DataUtil are built from the application context rather than from c itself.
     * The context field is used only to read string resources while binding.
     */
    public OrderDetailAdapter(Context c, OnOrderDetailClickListener onProductClickListener) {
        context = c;
        dataset = new ArrayList<>();
        this.onOrderDetailClickListener = onProductClickListener;
        productDAO = new ProductDAO(context.getApplicationContext());
        dataUtil = new DataUtil(context.getApplicationContext());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        //Inflamos el layout del listview_order_details y lo retornamos
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_order_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        //Leemos el orderdetail del dataset
        OrderDetail orderDetail = dataset.get(i);
        String ref = orderDetail.getCod_ref();

        // Settings are reread on every bind, so a changed value shows at the next redraw without
        // rebuilding the adapter.
        int compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        byte jirafa = (byte) dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);
        String product_name = productDAO.getName(ref);
        String medidaProducto = productDAO.getMeasureUnit(ref);
        String decimal_zeros = dataUtil.getString("decimal_zeros", "");
        // decimal_zeros is appended to the integer pattern. With a suffix of .00, the pattern
        // becomes #,##0.00 and 1234.5 formats as 1,234.50 under the default locale's separators.
        DecimalFormat df = new DecimalFormat("#,##0" + decimal_zeros);

        String quantity;
        String subtotal;

        // A COMPANY_USE_DECIMAL of 0 shows the whole-number count getCant; any other value shows
        // getQty.
        if (compantUseDecimal == 0) {
            quantity = String.valueOf(orderDetail.getCant());
            subtotal = df.format(orderDetail.getCant() * orderDetail.getPrecio());
        } else {
            quantity = String.valueOf(orderDetail.getQty());
            subtotal = df.format(orderDetail.getQty() * orderDetail.getPrecio());
        }
        if (jirafa == 1) {
            subtotal = df.format(orderDetail.getTotal());
        }

        // A null name means ProductDAO found none for this reference, so the row shows a fixed
        // error text in place of the reference, unit and name.
        if (product_name != null) {
            viewHolder.textView1.setText(ref + "  " + medidaProducto + "\n" + product_name);
        } else {
            viewHolder.textView1.setText("Error getting name");
        }

        // The unit price and the gross total getT_bruto share one formatter, each prefixed with a
        // dollar sign.
        viewHolder.tvProductPrice.setText("$" + df.format(orderDetail.getPrecio()));
        viewHolder.tvTotal.setText("$" + df.format(orderDetail.getT_bruto()));
        // A positive getValueChange marks a line altered for lack of stock. The row then gets the
        // warning icon, red quantity text and a suffix saying so.
        if (orderDetail.getValueChange() > 0) {

            viewHolder.imageView1.setImageResource(R.drawable.advertencia);
            viewHolder.textView2.setTextColor(Color.RED);
            viewHolder.textView2.setText(quantity + " " + context.getString(R.string.lb_cantidad) + " Cambios por falta de inventario");
        } else {

            // Holders are recycled, so the saved defaults must be restored here. Without this, a
            // row reused after a warning row would keep the red text and icon.
            viewHolder.imageView1.setImageDrawable(viewHolder.defaultImage);
            viewHolder.textView2.setTextColor(viewHolder.defaultTextColors);
            viewHolder.textView2.setText(quantity + " " + context.getString(R.string.lb_cantidad));
        }
        // The listener is reattached on each bind, so a click reports the OrderDetail now shown,
        // not the one the recycled holder first displayed.
        viewHolder.setOnItemClickListener(orderDetail, onOrderDetailClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces rather than appends. The items are copied into the adapter's own list, so later
     * changes to the caller's list only appear after another addAll.
     */
    public void addAll(List<OrderDetail> list)
    {
            dataset.clear();
            dataset.addAll(list);
            notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.tvProductPrice)
        TextView tvProductPrice;
        @BindView(R.id.tvTotal)
        TextView tvTotal;
        @BindView(R.id.imageView1)
        ImageView imageView1;
        /**
         * Captured from the freshly inflated layout, before any bind changes them, so the warning
         * styling can be undone.
         */
        Drawable defaultImage;
        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must come after ButterKnife.bind, which is what fills imageView1 and textView2.
            defaultImage = imageView1.getDrawable();
            defaultTextColors = textView2.getTextColors();
        }

        public void setOnItemClickListener(final OrderDetail element, final OnOrderDetailClickListener onOrderDetailClickListener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderDetailClickListener.onItemClick(element);
                }
            });

        }
    }
}
