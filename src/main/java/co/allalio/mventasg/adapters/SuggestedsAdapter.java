/*
 * Feeds a RecyclerView with a list of products, one row per product showing code, name and
 * formatted list price. When a row is tapped, it hands that row's product to
 * OnProductClickListener. The list starts empty and is filled only through addAll;
 * onBindViewHolder reads it by position, so the rows shown always follow what addAll last stored.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Product;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Products suggested to the customer: name and list price. A tapped product goes to the listener.
 */
public class SuggestedsAdapter extends RecyclerView.Adapter<SuggestedsAdapter.ViewHolder> {

    /**
     * Owned by the adapter: addAll clears and refills this same instance and does not keep the
     * caller's list.
     */
    private List<Product> dataset;
    private OnProductClickListener onProductClickListener;
    /**
     * Always two decimals, with thousands grouped. In a locale using comma grouping and point
     * decimals, 1234.5 prints as 1,234.50 and 0 prints as 0.00.
     */
    private DecimalFormat cashFormat = new DecimalFormat("#,##0.00");

    public SuggestedsAdapter(Context context, OnProductClickListener onProductClickListener) {
        this.dataset = new ArrayList<>();
        this.onProductClickListener = onProductClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_lista_simple, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = dataset.get(position);
        // The title joins code and name with a hyphen, so code A12 and name Soap give A12-Soap.
        holder.textView1.setText(product.getCodigo() + "-" + product.getNombre());
        holder.textView2.setText("$" + cashFormat.format(product.getPrecioLista()));
        // Set again on every bind because rows are recycled; otherwise a reused row would still
        // report the product it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProductClickListener.onItemClick(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the whole list; the caller redraws it.
     */
    public void addAll(List<Product> products) {
        dataset.clear();
        dataset.addAll(products);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView1;
        TextView textView2;

        public ViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.textView1);
            textView2 = itemView.findViewById(R.id.textView2);
        }
    }
}
