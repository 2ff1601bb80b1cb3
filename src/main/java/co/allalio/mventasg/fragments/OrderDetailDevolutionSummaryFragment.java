/*
 * Displays devolution lines in a vertical RecyclerView through OrderDetailDevolutionAdapter. The
 * fragment passes itself to the adapter as the click listener, so adapter taps come back through
 * onItemClick. onItemClick casts getActivity() to reach the host. Data arrives only through
 * addAllToList, which uses the adapter created in onCreateView, so it cannot run before the view
 * has first been built.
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
import co.allalio.mventasg.adapters.OnOrderDetailDevolutionClickListener;
import co.allalio.mventasg.adapters.OrderDetailDevolutionAdapter;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.ui.ListOrderDetailDevolutionSummaryActivity;

import java.util.List;

/**
 * Lines of a confirmed devolution, read only. A tapped line goes to
 * ListOrderDetailDevolutionSummaryActivity, which must be the host; the delete and quantity
 * callbacks have no buttons here and do nothing.
 */
public class OrderDetailDevolutionSummaryFragment extends Fragment implements OrderDetailDevolutionFragmentListener,
        OnOrderDetailDevolutionClickListener {

    /**
     * Reassigned to the freshly inflated list each time the view is created, while the adapter
     * stays the same.
     */
    RecyclerView recyclerView;

    private OrderDetailDevolutionAdapter adapter;

    /**
     * Empty public constructor, which the framework needs in order to recreate the fragment.
     */
    public OrderDetailDevolutionSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new OrderDetailDevolutionAdapter(getActivity().getApplicationContext(), this);
        // A new layout manager is set every time because each view creation inflates a new
        // RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(OrderDetailDevolution orderDetailDevolution) {
        ((ListOrderDetailDevolutionSummaryActivity) getActivity()).fragmentClick(orderDetailDevolution);
    }

    @Override
    public void addAllToList(List<OrderDetailDevolution> orderDetailsDevolution) {
        // How new lines combine with rows already shown is decided by the adapter's addAll. A null
        // adapter here means onCreateView has not run yet.
        adapter.addAll(orderDetailsDevolution);
    }

    @Override
    public void onButtonClick(OrderDetailDevolution orderDetailDevolution) {
    }

    @Override
    public void onAddDecreaseButtonClick(OrderDetailDevolution orderDetailDevolution, int detailPosition) {
    }
}
