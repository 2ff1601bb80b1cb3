/*
 * Lists confirmed devolutions in a RecyclerView through a ListOrderDevolutionSummaryAdapter and
 * forwards each tapped OrderDevolution to ListOrderDevolutionSummaryActivity by casting the host.
 * The adapter is created once, on the first onCreateView, and reused afterwards, so addAllToList
 * must not come earlier but keeps its effect across view rebuilds.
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
import co.allalio.mventasg.adapters.ListOrderDevolutionSummaryAdapter;
import co.allalio.mventasg.adapters.OnOrderDevolutionClickListener;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.ui.ListOrderDevolutionSummaryActivity;

import java.util.List;

/**
 * Confirmed devolutions. A tapped one goes to ListOrderDevolutionSummaryActivity, which must be
 * the host.
 */
public class ListOrderDevolutionSummaryFragment extends Fragment implements OrderDevolutionFragmentListener,
        OnOrderDevolutionClickListener {

    RecyclerView recyclerView;

    private ListOrderDevolutionSummaryAdapter adapter;

    public ListOrderDevolutionSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new ListOrderDevolutionSummaryAdapter(getActivity().getApplicationContext(), this);
        // The layout manager uses the activity context, while the adapter above was given the
        // application context.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * The cast throws if any other activity hosts the fragment.
     */
    @Override
    public void onItemClick(OrderDevolution orderDevolution) {
        ((ListOrderDevolutionSummaryActivity) getActivity()).fragmentClick(orderDevolution);
    }

    @Override
    public void addAllToList(List<OrderDevolution> orders) {
        // No notify call is made here; redrawing the rows is left to the adapter's addAll.
        adapter.addAll(orders);
    }
}
