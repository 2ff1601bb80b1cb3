/*
 * Shows customers in a vertical RecyclerView through a CustomerAdapter, with the fragment itself
 * as the adapter's click listener. The host pushes data in through addAllToList, and each adapter
 * callback goes back out by casting getActivity() to ListCustomersActivity. The adapter is only
 * created in onCreateView, so addAllToList needs the view to exist first; before that the adapter
 * is null.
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
import co.allalio.mventasg.adapters.CustomerAdapter;
import co.allalio.mventasg.adapters.OnCustomerClickListener;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.ui.ListCustomersActivity;

import java.util.List;

/**
 * Customer list of ListCustomersActivity. Row, wait-time and edit-prospect taps go to the host.
 */
public class CustomerFragment extends Fragment implements CustomerFragmentListener, OnCustomerClickListener {

    private RecyclerView recyclerView;
    /**
     * A new adapter is made on every onCreateView, so rows from an earlier view are not carried
     * over.
     */
    private CustomerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // The adapter opens dialogs, so it gets the activity rather than the application context.
        adapter = new CustomerAdapter(getActivity(), this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Throws ClassCastException under any other host activity, and fails once the fragment is
     * detached and getActivity() returns null.
     */
    @Override
    public void onItemClick(Customer customer) {
        ((ListCustomersActivity) getActivity()).fragmentClick(customer);
    }

    @Override
    public void onWaitTimeClick(Customer customer) {
        ((ListCustomersActivity) getActivity()).waitTimeClick(customer);
    }

    @Override
    public void goEditProspect(Customer customer) {
        ((ListCustomersActivity) getActivity()).editProspect(customer);
    }

    @Override
    public void addAllToList(List<Customer> customers) {
        adapter.addAll(customers);
        // The fragment notifies after addAll so every visible row is rebound.
        adapter.notifyDataSetChanged();
    }
}
