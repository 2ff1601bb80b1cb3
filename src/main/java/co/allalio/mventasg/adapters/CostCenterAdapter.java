/*
 * Shows cost centers in a RecyclerView, one name per row, and reports a tapped row's CostCenter to
 * the listener given at construction. addAll swaps in a new list and redraws. Each bind sets the
 * name and replaces the row's click handler with one bound to that row's item.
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
import co.allalio.mventasg.data.CostCenter;

import java.util.ArrayList;
import java.util.List;

public class CostCenterAdapter extends RecyclerView.Adapter<CostCenterAdapter.ViewHolder> {
    private List<CostCenter> dataset;
    private Context context;
    private OnCostCenterClickListener onCostCenterClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv1_nov)
        TextView tv1_nov;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Each call replaces the row's previous click listener, so a recycled row reports its
         * current item.
         */
        public void setOnItemClickListener(final CostCenter element, final OnCostCenterClickListener onCostCenterClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCostCenterClickListener.onItemClick(element);
                }
            });
        }

    }

    /**
     * Starts with an empty list; rows appear only after addAll.
     */
    public CostCenterAdapter(Context context, OnCostCenterClickListener onCostCenterClickListener) {
        this.context = context;
        dataset = new ArrayList<>();
        this.onCostCenterClickListener = onCostCenterClickListener;
    }

    @Override
    public CostCenterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_novedad, parent, false);
        CostCenterAdapter.ViewHolder vh = new CostCenterAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CostCenterAdapter.ViewHolder holder, int position) {
        CostCenter actual = dataset.get(position);
        // Appending "" makes a null name show as the text "null" rather than an empty view.
        holder.tv1_nov.setText(actual.getCostCenterName() + "");
        holder.setOnItemClickListener(actual, onCostCenterClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * The caller's items are copied in, so clearing or editing the caller's list afterwards
     * changes nothing shown until addAll is called again.
     */
    public void addAll(List<CostCenter> dataset) {
        // borramos el dataset y agregamos los nuevos
        this.dataset.clear();
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }
}
