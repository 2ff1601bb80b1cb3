/*
 * Shows products in a two-column vertical grid and passes taps on them to the hosting activity.
 * The host pushes products in through addAllToList, which works only after onCreateView has built
 * the adapter. Item taps go to a CreditNoteProducts host. PDF taps reach only a
 * ListProductsActivity host and are ignored by any other. The add action and addToList do nothing
 * here.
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
import co.allalio.mventasg.adapters.ProductsCreditAdapter;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.CreditNoteProducts;
import co.allalio.mventasg.ui.ListProductsActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class ProductsCreditFragment extends Fragment implements ProductFragmentListener,
        OnProductClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ProductsCreditAdapter adapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ProductsCreditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        // The adapter has to exist before the grid setup below attaches it.
        initRecyclerView();

        return view;
    }

    private void initAdapter() {
        // The null check keeps the same adapter, and the products already in it, when the view is
        // rebuilt for this fragment instance.
        if (adapter == null)
            adapter = new ProductsCreditAdapter(getActivity().getApplicationContext(), this);
    }

    private void initRecyclerView() {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Product product) {
        // Every tap is sent to a CreditNoteProducts host, so any other host type fails the cast
        // below.
        DataUtil data = new DataUtil(getActivity().getApplicationContext());
        data.getString("devolutionflag", "0");

        // Nota crédito todos los productos
        ((CreditNoteProducts) getActivity()).fragmentClick(product);
    }

    @Override
    public void onClickAdd(Product product) {

    }

    @Override
    public void onclickPdf(Product product) {
        if (getActivity() instanceof ListProductsActivity)
            ((ListProductsActivity) getActivity()).clickPdf(product);
    }

    @Override
    public void addAllToList(List<Product> products) {
        // The adapter exists only after onCreateView, so the host must wait for the view before
        // pushing products.
        adapter.addAll(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addToList(List<Product> products) {

    }
}
