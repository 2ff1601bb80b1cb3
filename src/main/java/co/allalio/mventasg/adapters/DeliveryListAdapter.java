/*
 * Displays the load details of a delivery as rows of name and quantity, and passes a tapped detail
 * to OnDeliveryListClickListener. addAll replaces the whole list and redraws it. Each bind reads
 * only the LoadDetail at that position, with no database access.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.R2;
import co.allalio.mventasg.data.LoadDetail;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListAdapter extends RecyclerView.Adapter<DeliveryListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.textView1)
        TextView textView1;
        @BindView(R2.id.textView2)
        TextView textView2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on every bind, so the listener always reports the detail currently shown in this
         * recycled row.
         */
        public void setOnItemClickListener(final LoadDetail element, final OnDeliveryListClickListener onDeliveryListClickListener) {
            // Passes the tapped load detail to the listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeliveryListClickListener.onItemClick(element);
                }
            });
        }
    }

    private Context context;
    private List<LoadDetail> dataset;
    private OnDeliveryListClickListener onDeliveryListClickListener;

    public DeliveryListAdapter(Context context, OnDeliveryListClickListener onDeliveryListClickListener) {
        this.context = context;
        dataset = new ArrayList<>();
        this.onDeliveryListClickListener = onDeliveryListClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.listview_delivery_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoadDetail sale = dataset.get(position);

        holder.textView1.setText(sale.getName());
        // The quantity label resource and the amount are joined with one space. For example,
        // amount 5 gives the label text followed by " 5".
        holder.textView2.setText(context.getString(R.string.lb_cantidad)+" "+sale.getAmount());

        holder.setOnItemClickListener(sale, onDeliveryListClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    // Swaps dataset of the delivery list
    public void addAll(List<LoadDetail> dataset) {
        // The adapter keeps its own list and copies the given items into it. A null argument
        // throws after the old rows are cleared.
        this.dataset.clear();
        this.dataset.addAll(dataset);
        this.notifyDataSetChanged();
    }
}
