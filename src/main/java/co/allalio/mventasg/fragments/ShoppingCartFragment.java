/*
 * Lists order lines in a single vertical column and reports row actions to a ShoppingCartActivity
 * host. The adapter gets this fragment as its click, delete and counter listener. Taps, the delete
 * action onButtonClick and the double-quantity onAddDecreaseButtonClick are forwarded to the host.
 * The remaining callbacks, including the devolution variants, do nothing. Rows arrive from the
 * host through addAllToList, which needs the adapter made in onCreateView.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnAddDecreaseCounterButtonClickListener;
import co.allalio.mventasg.adapters.OnOrderDetailClickListener;
import co.allalio.mventasg.adapters.OnProductDeleteButtonClickListener;
import co.allalio.mventasg.adapters.ShoppingCartAdapter;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ShoppingCartActivity;

import java.util.List;

public class ShoppingCartFragment extends Fragment implements OrderDetailFragmentListener,
        OnOrderDetailClickListener,
        OnProductDeleteButtonClickListener,
        OnAddDecreaseCounterButtonClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ShoppingCartAdapter adapter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ShoppingCartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detalle_pedido, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        initRecyclerView();

        return view;
    }

    private void initAdapter() {
        // The null check keeps the adapter and its rows across view rebuilds; this one object
        // serves as all three listeners.
        if (adapter == null)
            adapter = new ShoppingCartAdapter(getActivity().getApplicationContext(),
                    this,
                    this,
                    this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Any host other than ShoppingCartActivity fails this cast.
     */
    @Override
    public void onItemClick(OrderDetail orderDetail) {
        ((ShoppingCartActivity) getActivity()).fragmentClick(orderDetail);
    }

    @Override
    public void addAllToList(List<OrderDetail> orderDetails) {
        adapter.addAll(orderDetails);
    }

    @Override
    public void counter(EditText editText) {
    }

    @Override
    public void onAddButtonClick(Product product, int index) {
    }

    /**
     * The quantity is passed on unchanged, as a double, for the host to apply.
     */
    @Override
    public void onAddDecreaseButtonClick(OrderDetail orderDetail, double cantidad) {
        ((ShoppingCartActivity) getActivity()).fragmentAddDecreaseButtonClick(orderDetail, cantidad);
    }

    /**
     * Devolution callbacks belong to the devolution cart and are left empty here.
     */
    @Override
    public void onAddDecreaseButtonClick2(OrderDetailDevolution orderDetail, int cantidad) {
    }

    /**
     * The delete button for an order line lands here and is handed to the host.
     */
    @Override
    public void onButtonClick(OrderDetail orderDetail) {
        ((ShoppingCartActivity) getActivity()).fragmentDeleteButtonClick(orderDetail);
    }

    @Override
    public void onButtonClick2(OrderDetailDevolution orderDetail) {
    }

    @Override
    public void onChangeButtonClick(Product product, int cantidad, int str_id_cantidad) {
    }

    @Override
    public void onDecreaseButtonClick(Product product, int cantidad) {
    }
}
