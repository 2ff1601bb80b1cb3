/*
 * Shows suggested-order products in a two-column vertical grid and passes taps to a
 * ListOrderSuggestedActivity host. The host loads products through addAllToList, which prints the
 * count, appends the products to the adapter and redraws the grid. Add, PDF and addToList events
 * are ignored.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnProductClickListener;
import co.allalio.mventasg.adapters.SuggestedsAdapter;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ListOrderSuggestedActivity;

import java.util.List;

public class SuggestedOrderListCustomerFragment extends Fragment implements
        ProductFragmentListener,
        OnProductClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SuggestedsAdapter adapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SuggestedOrderListCustomerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        initRecyclerView();

        return view;
    }

    private void initAdapter() {
        // Keeps the existing adapter, and its products, when the view is rebuilt.
        if (adapter == null)
            adapter = new SuggestedsAdapter(getActivity().getApplicationContext(), this);
    }

    private void initRecyclerView() {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A host of any other type fails this cast.
     */
    @Override
    public void onItemClick(Product product) {
        ((ListOrderSuggestedActivity) getActivity()).fragmentClick(product);
    }

    @Override
    public void onClickAdd(Product product) {

    }

    @Override
    public void onclickPdf(Product product) {

    }

    @Override
    public void addAllToList(List<Product> products) {
        // Prints the incoming size to standard output; a null list throws here before the adapter
        // is touched.
        System.out.println("dataproduct :" + products.size());
        adapter.addAll(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addToList(List<Product> products) {

    }
}
