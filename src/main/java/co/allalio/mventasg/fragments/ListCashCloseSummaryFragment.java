/*
 * Lists finished cash closes in a RecyclerView through a ListCashCloseSummaryAdapter, with the
 * fragment as its click listener, and forwards each tapped CashCloseData to
 * ListCashCloseSummaryActivity. The adapter survives view recreation, so data loaded once through
 * addAllToList stays after the view is rebuilt. The call fails before the first onCreateView.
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
import co.allalio.mventasg.adapters.ListCashCloseSummaryAdapter;
import co.allalio.mventasg.adapters.OnCashCloseSummaryClickListener;
import co.allalio.mventasg.data.CashCloseData;
import co.allalio.mventasg.ui.ListCashCloseSummaryActivity;

import java.util.List;

/**
 * Cash closes already made. A tapped one goes to ListCashCloseSummaryActivity, which must be the
 * host.
 */
public class ListCashCloseSummaryFragment extends Fragment implements CashCloseSummaryFragmentListener,
        OnCashCloseSummaryClickListener {

    RecyclerView recyclerView;

    private ListCashCloseSummaryAdapter adapter;

    public ListCashCloseSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new ListCashCloseSummaryAdapter(getActivity().getApplicationContext(), this);
        // The adapter gets the application context, while the layout manager gets the activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Throws ClassCastException under any other host.
     */
    @Override
    public void onItemClick(CashCloseData cashCloseData) {
        ((ListCashCloseSummaryActivity) getActivity()).fragmentClick(cashCloseData);
    }

    @Override
    public void addAllToList(List<CashCloseData> cashCloseData) {
        // The fragment does not notify the adapter here, so any redraw is left to the adapter's
        // addAll.
        adapter.addAll(cashCloseData);
    }
}
