/*
 * Shows cellar products in a RecyclerView through an inner adapter that owns the list and calls
 * back into the fragment on each tap. The host pushes products with addAllToList, which replaces
 * the whole list. The adapter is made on the first onCreateView and kept afterwards, so
 * addAllToList works only after the first view is built, but the data survives when the view is
 * rebuilt.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CellarProduct;
import co.allalio.mventasg.ui.CashCloseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock of the cellar being closed, one row per product. A tapped row goes to CashCloseActivity,
 * which must be the host.
 */
public class ListCashCloseCellarProductsFragment extends Fragment implements CashCloseFragmentListener {

    RecyclerView recyclerView;

    private CellarProductAdapter adapter;

    public ListCashCloseCellarProductsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new CellarProductAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Not an interface method; the inner adapter calls it from each row's click listener.
     */
    public void onItemClick(CellarProduct cellarProduct) {
        ((CashCloseActivity) getActivity()).fragmentClick(cellarProduct);
    }

    @Override
    public void addAllToList(List<CellarProduct> cellarProducts) {
        // The adapter is null until onCreateView has run once.
        adapter.addAll(cellarProducts);
    }

    /**
     * Rows of listview_lista_simple: the product name and its stock.
     */
    class CellarProductAdapter extends RecyclerView.Adapter<CellarProductAdapter.ViewHolder> {

        private final List<CellarProduct> dataset = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_lista_simple, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener below can capture this row's product.
            final CellarProduct cellarProduct = dataset.get(position);
            holder.textView1.setText(cellarProduct.getProductName());
            // Converted to text first, because an int passed straight to setText would be read as
            // a string resource id.
            holder.textView2.setText(String.valueOf(cellarProduct.getStock()));
            // Set on every bind so a recycled row reports its current product, not the one it
            // showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(cellarProduct);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        void addAll(List<CellarProduct> cellarProducts) {
            // Clearing before adding replaces the list: a call with 2 products after one with 5
            // leaves 2 rows, not 7. Passing null makes ArrayList.addAll throw after the list has
            // already been cleared.
            dataset.clear();
            dataset.addAll(cellarProducts);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView1;
            TextView textView2;

            ViewHolder(View itemView) {
                super(itemView);
                textView1 = itemView.findViewById(R.id.textView1);
                textView2 = itemView.findViewById(R.id.textView2);
            }
        }
    }
}
