/*
 * Shows the lines of an order in a vertical RecyclerView through OrderDetailAdapter, with this
 * fragment as the adapter's click listener. A tap travels from the adapter to onItemClick and then
 * to the host activity. The host feeds lines through addAllToList, which needs the adapter made in
 * onCreateView.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnOrderDetailClickListener;
import co.allalio.mventasg.adapters.OrderDetailAdapter;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.ui.ListOrderDetailActivity;

import java.util.List;

/**
 * Lines of the order being taken. A tapped line goes to ListOrderDetailActivity, which must be the
 * host.
 */
public class OrderDetailFragment extends Fragment implements OrderDetailFragmentListener,
        OnOrderDetailClickListener {

    RecyclerView recyclerView;

    private OrderDetailAdapter adapter;

    /**
     * Empty public constructor, required for the framework to recreate the fragment.
     */
    public OrderDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new OrderDetailAdapter(getActivity().getApplicationContext(), this);
        // Each new view inflates a new RecyclerView, so the layout manager and the retained
        // adapter are attached again.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(OrderDetail orderDetail) {
        ((ListOrderDetailActivity) getActivity()).fragmentClick(orderDetail);
    }

    @Override
    public void addAllToList(List<OrderDetail> orderDetails) {
        // Relies on the adapter from onCreateView; the adapter decides whether lines replace or
        // extend the list.
        adapter.addAll(orderDetails);
    }
}
