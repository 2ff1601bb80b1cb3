/*
 * Shows catalogs, each held as a Product, in a RecyclerView and forwards the tapped one to the
 * host. The host pushes data through addAllToList, which replaces the inner adapter's list.
 * Binding a row attaches a click listener that calls onItemClick with that row's Product. The
 * adapter belongs to the fragment rather than the view, so its data survives a rebuilt view.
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
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ListCatalogsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogs to pick for the order, one row each. A catalog is a Product holding linea and
 * catalogo; the tapped one goes to ListCatalogsActivity, which must be the host.
 */
public class CatalogFragment extends Fragment implements CatalogFragmentListener {

    RecyclerView recyclerView;

    private CatalogAdapter adapter;

    public CatalogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new CatalogAdapter();
        // A fresh RecyclerView is inflated on every onCreateView, so it needs a new layout manager
        // each time.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void onItemClick(Product catalog) {
        ((ListCatalogsActivity) getActivity()).fragmentClick(catalog);
    }

    @Override
    public void addAllToList(List<Product> products) {
        // adapter is only created in onCreateView, so data can be pushed only after the view has
        // been built at least once.
        adapter.addAll(products);
    }

    /**
     * Rows of listview_lista_simple: the catalog name and its line number.
     */
    class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> {

        private final List<Product> dataset = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_lista_simple, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so the listener can capture it; each bind replaces the row's
            // listener, so a recycled row always reports the product it currently shows.
            final Product catalog = dataset.get(position);
            holder.textView1.setText(catalog.getCatalogo());
            // String.valueOf turns the line number into text; an int passed straight to setText
            // would be read as a string resource id.
            holder.textView2.setText(String.valueOf(catalog.getLinea()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(catalog);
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
        void addAll(List<Product> products) {
            // Clearing first makes this a replace rather than an append: a call with A and B
            // followed by a call with C leaves only C.
            dataset.clear();
            dataset.addAll(products);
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
