/*
 * Lists devolution order lines in a single vertical column and reports row actions to a
 * ShoppingCartDevolutionActivity host. One adapter receives this fragment as its click, delete and
 * counter listener. The fragment forwards only three of those callbacks: row taps, the delete
 * action onButtonClick2 and the quantity change onAddDecreaseButtonClick2. Every other listener
 * method is empty, so those events stop here. The host supplies rows through addAllToList, which
 * needs the adapter built in onCreateView.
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
import co.allalio.mventasg.adapters.OnOrderDetailDevolutionClickListener;
import co.allalio.mventasg.adapters.OnProductDeleteButtonClickListener;
import co.allalio.mventasg.adapters.ShoppingCartDevolutionAdapter;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ShoppingCartDevolutionActivity;

import java.util.List;

public class ShoppingCartDevolutionFragment extends Fragment implements OrderDetailDevolutionFragmentListener,
        OnOrderDetailDevolutionClickListener,
        OnProductDeleteButtonClickListener,
        OnAddDecreaseCounterButtonClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ShoppingCartDevolutionAdapter adapter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ShoppingCartDevolutionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detalle_devolucion_pedido, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        initRecyclerView();

        return view;
    }

    private void initAdapter() {
        // This one object fills all three listener roles for the adapter. The null check keeps the
        // adapter and its rows across view rebuilds.
        if (adapter == null)
            adapter = new ShoppingCartDevolutionAdapter(getActivity().getApplicationContext(),
                    this,
                    this,
                    this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The host must be a ShoppingCartDevolutionActivity; any other host fails this cast.
     */
    @Override
    public void onItemClick(OrderDetailDevolution orderDetail) {
        ((ShoppingCartDevolutionActivity) getActivity()).fragmentClick(orderDetail);
    }

    @Override
    public void addAllToList(List<OrderDetailDevolution> orderDetails) {
        adapter.addAll(orderDetails);
    }

    @Override
    public void counter(EditText editText) {
    }

    @Override
    public void onAddButtonClick(Product product, int index) {
    }

    @Override
    public void onAddDecreaseButtonClick(OrderDetail orderDetail, double cantidad) {
    }

    /**
     * This int variant is empty; devolution quantity changes arrive through
     * onAddDecreaseButtonClick2 instead.
     */
    @Override
    public void onAddDecreaseButtonClick(OrderDetailDevolution orderDetail, int cantidad) {
    }

    @Override
    public void onButtonClick(OrderDetail orderDetail) {
    }

    @Override
    public void onButtonClick(OrderDetailDevolution orderDetail) {
    }

    /**
     * Deletes for devolution lines come through this second button callback, not through
     * onButtonClick.
     */
    @Override
    public void onButtonClick2(OrderDetailDevolution orderDetail) {
        ((ShoppingCartDevolutionActivity) getActivity()).fragmentDeleteButtonClick(orderDetail);
    }

    @Override
    public void onChangeButtonClick(Product product, int cantidad, int str_id_cantidad) {
    }

    @Override
    public void onDecreaseButtonClick(Product product, int cantidad) {
    }

    /**
     * The host receives the line and the new quantity exactly as the adapter passed them.
     */
    @Override
    public void onAddDecreaseButtonClick2(OrderDetailDevolution orderDetail, int cantidad) {
        ((ShoppingCartDevolutionActivity) getActivity()).fragmentAddDecreaseButtonClick(orderDetail, cantidad);
    }
}
