/*
 * Shows products in a two-column vertical grid and routes taps to whichever product-list activity
 * hosts it. A tap picks its target from the "devolutionflag" value read through DataUtil, so the
 * host type must match that flag. Add taps always expect a ListProductsActivity, while PDF taps
 * are dropped for any other host. The host fills the grid through addAllToList or addToList. Both
 * redraw the whole list and need the adapter made in onCreateView.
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
import co.allalio.mventasg.adapters.ProductsAdapter;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ListProductsActivity;
import co.allalio.mventasg.ui.ListProductsForDevolutionActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class ProductsFragment extends Fragment implements ProductFragmentListener,
        OnProductClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ProductsAdapter adapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ProductsFragment() {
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
        // Reusing the existing adapter keeps its products when the view is rebuilt.
        if (adapter == null)
            adapter = new ProductsAdapter(getActivity().getApplicationContext(), this);
    }

    private void initRecyclerView() {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Product product) {
        DataUtil data = new DataUtil(getActivity().getApplicationContext());
        // A missing flag reads as "0", which takes the ListProductsActivity branch.
        String order_devolution_flag = data.getString("devolutionflag", "0");

        // For example "1" or "3" sends the tap to ListProductsForDevolutionActivity, while "0",
        // "2" or any other value goes to ListProductsActivity. A host of the other type fails the
        // cast.
        if (order_devolution_flag.equals("1")
                || order_devolution_flag.equals("3")) {

            // Flags "1" and "3" are handled by the devolution product list
            ((ListProductsForDevolutionActivity) getActivity()).fragmentClick(product);
        } else {

            ((ListProductsActivity) getActivity()).fragmentClick(product);
        }
    }

    /**
     * The add action always expects a ListProductsActivity host, whatever the flag; only that host
     * opens the PDFs.
     */
    @Override
    public void onclickPdf(Product product) {
        // The instanceof check lets other hosts ignore PDF taps instead of failing on a cast.
        if (getActivity() instanceof ListProductsActivity)
            ((ListProductsActivity) getActivity()).clickPdf(product);
    }

    @Override
    public void onClickAdd(Product product) {
        ((ListProductsActivity) getActivity()).clickAdd(product);
    }

    @Override
    public void addAllToList(List<Product> products) {
        adapter.addAll(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addToList(List<Product> products) {
        // Unlike addAllToList, this goes through the adapter's add; both then redraw every row.
        adapter.add(products);
        adapter.notifyDataSetChanged();
    }
}
