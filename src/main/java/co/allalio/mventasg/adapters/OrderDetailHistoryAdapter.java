/*
 * Shows order-history detail lines as RecyclerView rows of label and value pairs for name,
 * quantity and price, optionally with a product image. addAll replaces the dataset and redraws.
 * onCreateViewHolder refreshes the image setting from DataUtil. onBindViewHolder fetches the
 * product's name, unit and Product record from ProductDAO and fills the row. The decimal-quantity
 * setting is read once in the constructor, so it stays fixed for the adapter's lifetime. Row
 * clicks go to the OnOrderDetailHistoryClickListener with the row's item.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailHistoryAdapter extends RecyclerView.Adapter<OrderDetailHistoryAdapter.ViewHolder> {

    private List<OrderDetailHistory> dataset;
    private Context context;
    private ProductDAO productDAO;
    private OnOrderDetailHistoryClickListener onOrderDetailHistoryClickListener;
    private DataUtil dataUtil;
    /**
     * Shared by all rows, and overwritten whenever a new holder is created.
     */
    private int imageProductParam;

    /**
     * Read only in the constructor, so a later change to COMPANY_USE_DECIMAL needs a new adapter.
     */
    private int compantUseDecimal = 0;

    public OrderDetailHistoryAdapter(Context c, OnOrderDetailHistoryClickListener onOrderDetailHistoryClickListener) {
        this.context = c;
        dataset = new ArrayList<>();
        this.onOrderDetailHistoryClickListener = onOrderDetailHistoryClickListener;
        dataUtil = new DataUtil(context);
        productDAO = new ProductDAO(context.getApplicationContext());
        compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
    }


    @NonNull
    @Override
    public OrderDetailHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_order_detail_history, parent, false);
        // visible_image_products is reread each time a holder is created. Bind therefore uses the
        // value from the most recent holder creation, not a per-row value.
        dataUtil = new DataUtil(context);
        imageProductParam = dataUtil.getInt("visible_image_products",0);
        return new OrderDetailHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailHistoryAdapter.ViewHolder holder, int position) {

        //Leemos el OrderDetail del dataset
        OrderDetailHistory orderDetailHistory = dataset.get(position);
        String ref = orderDetailHistory.getCod_ref();
        String productName = productDAO.getName(ref);
        // The full Product record is needed only for its image URL when images are enabled.
        Product product=productDAO.getProductNameByRef(ref);
        Double price = orderDetailHistory.getPrecio();
        // Pattern 0.00 has no grouping separator, so 1234.5 formats as 1234.50.
        DecimalFormat df = new DecimalFormat("0.00");
        String dfPrice= df.format(price);
        String medidaProducto = productDAO.getMeasureUnit(ref);
        String quantity;

        // A COMPANY_USE_DECIMAL of 0 shows the whole-number count getCant; any other value shows
        // getQty.
        if (compantUseDecimal == 0) {
            quantity = String.valueOf(orderDetailHistory.getCant());
        } else {
            quantity = String.valueOf(orderDetailHistory.getQty());
        }

        // A null name means ProductDAO found none for the reference, so the value cell shows a
        // fixed error text instead.
        if (productName != null) {
            holder.textView12.setText(productName);
        } else {
            holder.textView12.setText("Error getting name");
        }
            // Left cells get fixed labels, some from resources and some as literal text. The right
            // cells get the values, with tvTotal2 showing getPrecio through the two-decimal
            // format.
            holder.textView1.setText(R.string.xml_name);
            holder.tvProductPrice.setText(R.string.lb_cantidad_two);
            holder.textView2.setText("Cantidad");
            holder.textView22.setText(medidaProducto);
            holder.tvTotal.setText("Valor total");
            holder.tvTotal2.setText("$" + dfPrice);
            holder.tvProductPrice2.setText(quantity + " " + context.getString(R.string.lb_cantidad));
            // Only a value of 1 shows the image and loads it. Picasso fetches getImageUrl
            // asynchronously, resizes it to 400 by 200 and sets it into productImage. The MATRIX
            // scale type draws the bitmap from the top-left corner without fitting it to the view.
            if(imageProductParam==1){
                holder.productImage.setVisibility(View.VISIBLE);
                holder.productImage.setScaleType(ImageView.ScaleType.MATRIX);
                Picasso.get()
                        .load(product.getImageUrl())
                        .resize(400, 200)
                        .into(holder.productImage);
            }
        // Rebinding on every bind keeps a recycled holder's click tied to the item it now shows.
        holder.setOnItemClickListener(orderDetailHistory, onOrderDetailHistoryClickListener);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the whole list and redraws every row; items are copied into the adapter's own list.
     */
    public void addAll(List<OrderDetailHistory> list) {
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
        @BindView(R.id.textView12)
        TextView textView12;
        @BindView(R.id.textView22)
        TextView textView22;
        @BindView(R.id.tvTotal2)
        TextView tvTotal2;
        @BindView(R.id.tvProductPrice2)
        TextView tvProductPrice2;
        @BindView(R.id.iv_product_image)
        ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnItemClickListener(final OrderDetailHistory element, final OnOrderDetailHistoryClickListener onOrderDetailHistoryClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderDetailHistoryClickListener.onItemClick(element);
                }
            });
        }
    }
}
