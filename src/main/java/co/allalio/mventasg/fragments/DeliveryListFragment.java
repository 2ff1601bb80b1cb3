/*
 * Shows the details of a load in a vertical RecyclerView through a DeliveryListAdapter and hands
 * each tapped LoadDetail to DeliveryListActivity, the expected host. addAllToList feeds the
 * adapter and depends on onCreateView having created it; before that the adapter field is null.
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
import co.allalio.mventasg.adapters.DeliveryListAdapter;
import co.allalio.mventasg.adapters.OnDeliveryListClickListener;
import co.allalio.mventasg.data.LoadDetail;
import co.allalio.mventasg.ui.DeliveryListActivity;

import java.util.List;

/**
 * Details of the selected load; a tapped detail goes to DeliveryListActivity.
 */
public class DeliveryListFragment extends Fragment implements DeliveryListFragmentListener, OnDeliveryListClickListener {

    private RecyclerView recyclerView;
    private DeliveryListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // Made anew each time the view is built, so an earlier list is not carried into a
        // recreated view.
        adapter = new DeliveryListAdapter(getActivity(), this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Throws ClassCastException if another activity hosts the fragment.
     */
    @Override
    public void onItemClick(LoadDetail item) {
        ((DeliveryListActivity) getActivity()).fragmentClick(item);
    }

    @Override
    public void addAllToList(List<LoadDetail> list) {
        adapter.addAll(list);
        // Rebinds all rows after the update.
        adapter.notifyDataSetChanged();
    }
}
