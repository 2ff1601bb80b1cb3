/*
 * Shows past orders in a RecyclerView. addAll replaces the backing list and redraws everything,
 * onCreateViewHolder inflates one row per holder, and onBindViewHolder fills a recycled holder
 * from the order at its position. Each row shows the order id, the rounded total, the sale date
 * and the status, plus an error icon when the order's flag is false. A click on a row hands that
 * row's order to the listener given in the constructor.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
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
import co.allalio.mventasg.data.OrderHistory;
import co.allalio.mventasg.database.OrderDetailHistoryDAO;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty and changes only through addAll, so getItemCount is zero until the first call.
     */
    private List<OrderHistory> dataset;
    private OnOrderHistoryClickListener onOrderHistoryClickListener;
    private OrderDetailHistoryDAO orderDetailHistoryDAO = null;

    public OrderHistoryAdapter(Context context, OnOrderHistoryClickListener onOrderHistoryClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onOrderHistoryClickListener = onOrderHistoryClickListener;
        orderDetailHistoryDAO = new OrderDetailHistoryDAO(context.getApplicationContext());
    }

    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_order_history, parent, false);

        OrderHistoryAdapter.ViewHolder mh = new OrderHistoryAdapter.ViewHolder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderHistory element = dataset.get(position);
        String id_gre = String.valueOf(element.getId());
        boolean estado = element.isEstado();

        // The total is rounded to a whole number before formatting with US grouping; for example,
        // 12345.6 becomes 12346 and prints as 12,346.
        long precio = Math.round(element.getTotalVenta());
        String fecha = String.valueOf(element.getFechaVenta());
        String status = element.getOrderStatus();

        // bind data to view
        holder.textView1.setText(context.getString(R.string.msg_num_order));
        // Both branches set the image, because a recycled holder may still show the error icon
        // from an earlier row; a true flag restores the drawable the layout started with.
        if (!estado) {
            holder.imageView1.setImageResource(R.drawable.error);
        } else {
            holder.imageView1.setImageDrawable(holder.defaultImage);
        }
        holder.textView2.setText(context.getString(R.string.msg_total_order) + "\n " + NumberFormat.getNumberInstance(Locale.US).format(precio));
        holder.textView3.setText(context.getString(R.string.msg_dale_date) + "\n" + context.getString(R.string.msg_status));
        holder.textView5.setText(id_gre);
        holder.textView6.setText(fecha + "\n" + status);
        // Registering the listener again on every bind keeps a recycled row pointing at its
        // current order rather than the one it showed before.
        holder.setOnItemClickListener(element, onOrderHistoryClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public void addAll(List<OrderHistory> elements) {
        // Clearing first makes this a full replacement, not an append, and the given elements are
        // copied into the adapter's own list.
        dataset.clear();
        dataset.addAll(elements);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.textView6)
        TextView textView6;
        @BindView(R.id.imageView1)
        ImageView imageView1;
        /**
         * Captured once from the freshly inflated layout, before any bind changes the image, so it
         * holds the layout's original picture.
         */
        private Drawable defaultImage;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            defaultImage = imageView1.getDrawable();
        }

        public void setOnItemClickListener(final OrderHistory element, final OnOrderHistoryClickListener onOrderHistoryClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderHistoryClickListener.onItemClick(element);
                }
            });
        }
    }
}
