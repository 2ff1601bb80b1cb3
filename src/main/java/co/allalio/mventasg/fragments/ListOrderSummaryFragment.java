package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.DaySalesAdapter;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.TopArticles;
import co.allalio.mventasg.ui.ListOrderSummaryActivity;

import java.util.List;

/**
 * Confirmed orders in the day's sales rows. A tapped order goes to ListOrderSummaryActivity,
 * which must be the host; the top-article callback has no rows here and does nothing.
 */
public class ListOrderSummaryFragment extends Fragment implements OrderFragmentListener,
        OnArticleClickListener {

    RecyclerView recyclerView;

    private DaySalesAdapter adapter;

    public ListOrderSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new DaySalesAdapter(getActivity().getApplicationContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(TopArticles topArticles) {
    }

    @Override
    public void onItemClick2(Order order) {
        ((ListOrderSummaryActivity) getActivity()).fragmentClick(order);
    }

    @Override
    public void addAllToList(List<Order> orders) {
        adapter.addAll(orders);
    }
}
