/*
 * Shows past collections through the shared ConsignmentsAdapter and sends the tapped Collection to
 * the host. The fragment passes itself three times, as the adapter's click, select and delete
 * listener, and only onItemClick acts. Data arrives through addAllToList after onCreateView has
 * built the adapter.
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
import co.allalio.mventasg.adapters.ConsignmentsAdapter;
import co.allalio.mventasg.adapters.OnConsignmentClickListener;
import co.allalio.mventasg.adapters.OnConsignmentSelectClickListener;
import co.allalio.mventasg.adapters.OnConsignmentSelectDeleteClickListener;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.ui.ListCollectionHistoryActivity;

import java.util.List;

/**
 * Collections made, in the collection rows of the consignment list. A tapped one goes to
 * ListCollectionHistoryActivity, which must be the host; the history selects nothing, so the
 * checkbox callbacks do nothing.
 */
public class CollectionHistoryFragment extends Fragment implements CollectionHistoryFragmentListener,
        OnConsignmentClickListener,
        OnConsignmentSelectClickListener,
        OnConsignmentSelectDeleteClickListener {

    RecyclerView recyclerView;

    private ConsignmentsAdapter adapter;

    public CollectionHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new ConsignmentsAdapter(getActivity().getApplicationContext(), this, this, this);
        // The inflated RecyclerView is new each time, so the layout manager and the kept adapter
        // are set on it again.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Receives the tapped row's Collection from ConsignmentsAdapter and passes it on unchanged.
     */
    @Override
    public void onItemClick(Collection collection) {
        ((ListCollectionHistoryActivity) getActivity()).fragmentClick(collection);
    }

    @Override
    public void onItemSelectClick(Collection collection) {
    }

    /**
     * This fragment removes nothing, and position goes unused.
     */
    @Override
    public void onItemSelectDeleteClick(int position) {
    }

    @Override
    public void addAllToList(List<Collection> collections) {
        // adapter is only set in onCreateView, so this must come after the view is built.
        adapter.addAll(collections);
    }
}
