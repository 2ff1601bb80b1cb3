/*
 * Lists CashCloseData entries in a RecyclerView using the listview_lista_resumen_pedido row.
 * addAll replaces the entries and refreshes. Each bind blanks the first text, puts a fixed string
 * in the third and routes row taps to OnCashCloseSummaryClickListener with that row's data. The
 * other views in the row are not set by binding and keep the content of the layout.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CashCloseData;

import java.util.ArrayList;
import java.util.List;

public class ListCashCloseSummaryAdapter extends RecyclerView.Adapter<ListCashCloseSummaryAdapter.ViewHolder> {
    /**
     * Starts empty and is replaced as a whole by addAll.
     */
    private List<CashCloseData> dataset;
    private Context context;

    private OnCashCloseSummaryClickListener onCashCloseSummaryClickListener;

    public ListCashCloseSummaryAdapter(Context context, OnCashCloseSummaryClickListener onCashCloseSummaryClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onCashCloseSummaryClickListener = onCashCloseSummaryClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_lista_resumen_pedido, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.textView5)
        TextView textView5;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replacing the listener on each bind keeps a recycled row reporting its current data.
         */
        public void setOnItemClickListener(final CashCloseData element,
                                           final OnCashCloseSummaryClickListener
                                                   onCashCloseSummaryClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCashCloseSummaryClickListener.onItemClick(element);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CashCloseData data = dataset.get(position);

        // Nothing from the data object is displayed; it is used only as the payload of the row
        // click.
        holder.textView1.setText("");
        holder.textView3.setText(context.getString(R.string.msg_dale_date));
        holder.setOnItemClickListener(data, onCashCloseSummaryClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Clears before adding, so the call replaces the list, then notifyDataSetChanged rebinds every
     * visible row.
     */
    public void addAll(List<CashCloseData> list) {
        dataset.clear();
        dataset.addAll(list);
        notifyDataSetChanged();
    }
}
