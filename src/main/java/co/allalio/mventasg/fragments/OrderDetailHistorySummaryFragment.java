/*
 * Displays lines of a past order in a vertical RecyclerView using OrderDetailHistoryAdapter. The
 * fragment serves as the adapter's click listener, so a tapped line comes back to onItemClick.
 * onItemClick casts getActivity() to the history activity and forwards the line. Lines arrive
 * through addAllToList, which must follow onCreateView because the adapter is created there.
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
import co.allalio.mventasg.adapters.OnOrderDetailHistoryClickListener;
import co.allalio.mventasg.adapters.OrderDetailHistoryAdapter;
import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.ui.ListOrderDetailsHistoryActivity;

import java.util.List;

/**
 * Lines of a historical order. A tapped line goes to ListOrderDetailsHistoryActivity, which must
 * be the host.
 */
public class OrderDetailHistorySummaryFragment extends Fragment implements OrderDetailHistoryFragmentListener,
        OnOrderDetailHistoryClickListener {

    RecyclerView recyclerView;

    private OrderDetailHistoryAdapter adapter;

    /**
     * Empty public constructor, needed when the framework recreates the fragment.
     */
    public OrderDetailHistorySummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new OrderDetailHistoryAdapter(getActivity().getApplicationContext(), this);
        // A new RecyclerView comes with every inflated view, so the layout manager and the kept
        // adapter are set on it each time.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Throws ClassCastException if hosted by any other activity.
     */
    @Override
    public void onItemClick(OrderDetailHistory orderDetailHistory) {
        ((ListOrderDetailsHistoryActivity) getActivity()).fragmentClick(orderDetailHistory);
    }

    @Override
    public void addAllToList(List<OrderDetailHistory> orderDetails) {
        // How these lines merge with earlier ones depends on the adapter's addAll.
        adapter.addAll(orderDetails);
    }
}
