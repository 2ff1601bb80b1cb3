/*
 * Lists orders in a vertical RecyclerView through a DailySurveyAdapter and sends each tapped order
 * to the host, cast to DailySurveyActivity. The host fills the list with addAllToList, which needs
 * onCreateView to have run because the adapter is only made there.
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
import co.allalio.mventasg.adapters.DailySurveyAdapter;
import co.allalio.mventasg.adapters.OnOrderClickListener;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.ui.DailySurveyActivity;

import java.util.List;

/**
 * Confirmed orders of the satisfaction survey; a tapped order goes to DailySurveyActivity.
 */
public class DailySurveyFragment extends Fragment implements OrderFragmentListener, OnOrderClickListener {

    private RecyclerView recyclerView;
    private DailySurveyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // Each view creation starts with a new, empty adapter, so the host must push the list
        // again after the view is recreated.
        adapter = new DailySurveyAdapter(getActivity(), this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The cast fails if any other activity hosts the fragment.
     */
    @Override
    public void onItemClick(Order item) {
        ((DailySurveyActivity) getActivity()).fragmentClick(item);
    }

    @Override
    public void addAllToList(List<Order> list) {
        adapter.addAll(list);
        // Rebinds every row after the data changes.
        adapter.notifyDataSetChanged();
    }
}
