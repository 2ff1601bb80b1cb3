/*
 * Shows Collection items in a RecyclerView and forwards the adapter's three item callbacks to the
 * hosting ConsignmentActivity. After inflation, ButterKnife binds the recycler field. initAdapter
 * and initRecyclerView then attach a ConsignmentsAdapter that receives this fragment as all three
 * listeners. Data arrives through addAllToList, which passes it straight to the adapter, so it
 * must only be called after onCreateView has created the adapter.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.ConsignmentsAdapter;
import co.allalio.mventasg.adapters.OnConsignmentClickListener;
import co.allalio.mventasg.adapters.OnConsignmentSelectClickListener;
import co.allalio.mventasg.adapters.OnConsignmentSelectDeleteClickListener;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.ui.ConsignmentActivity;

import java.util.List;

public class ConsignmentsFragment extends Fragment implements ConsignmentsFragmentListener, OnConsignmentClickListener, OnConsignmentSelectClickListener,
        OnConsignmentSelectDeleteClickListener {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private ConsignmentsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consignments, container, false);
        // Must come before initRecyclerView, which uses the bound recyclerView field.
        ButterKnife.bind(this, view);
        initAdapter();
        initRecyclerView();
        return view;
    }

    private void initAdapter() {
        // Creating the adapter only when it is null lets a recreated view reuse the same adapter
        // and the items already added to it.
        if (adapter == null) {
            adapter = new ConsignmentsAdapter(getActivity().getApplicationContext(), this, this, this);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addAllToList(List<Collection> collections) {
        // Throws NullPointerException if called before onCreateView, since adapter is still null
        // then.
        adapter.addAll(collections);
    }

    /**
     * Each callback casts the host to ConsignmentActivity, so placing this fragment in any other
     * activity fails with ClassCastException on the first click.
     */
    @Override
    public void onItemSelectClick(Collection collection) {
        ((ConsignmentActivity) getActivity()).fragmentSelect(collection);
    }

    /**
     * Forwards a plain item click to the host.
     */
    @Override
    public void onItemClick(Collection collection) {
        ((ConsignmentActivity) getActivity()).fragmentClick(collection);
    }

    /**
     * Only the position is forwarded, so the host must resolve it against its own data.
     */
    @Override
    public void onItemSelectDeleteClick(int position) {
        ((ConsignmentActivity) getActivity()).fragmentDelete(position);
    }
}
