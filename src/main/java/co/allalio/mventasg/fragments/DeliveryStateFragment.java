/*
 * Shows reported loads in a vertical RecyclerView through a DeliveryStateAdapter and passes each
 * tapped Load to DeliveryStateActivity by casting the host. Data comes in only through
 * addAllToList, which must follow onCreateView because the adapter does not exist before it.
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
import co.allalio.mventasg.adapters.DeliveryStateAdapter;
import co.allalio.mventasg.adapters.OnLoadClickListener;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.ui.DeliveryStateActivity;

import java.util.List;

/**
 * Loads already reported; a tapped load goes to DeliveryStateActivity.
 */
public class DeliveryStateFragment extends Fragment implements LoadFragmentListener, OnLoadClickListener {

    private RecyclerView recyclerView;
    private DeliveryStateAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // Recreated with the view, so the host must supply the list again after a view rebuild.
        adapter = new DeliveryStateAdapter(getActivity(), this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Any other host activity makes this cast throw.
     */
    @Override
    public void onItemClick(Load item) {
        ((DeliveryStateActivity) getActivity()).fragmentClick(item);
    }

    @Override
    public void addAllToList(List<Load> list) {
        adapter.addAll(list);
        // Rebinds every row after the new loads are added.
        adapter.notifyDataSetChanged();
    }
}
