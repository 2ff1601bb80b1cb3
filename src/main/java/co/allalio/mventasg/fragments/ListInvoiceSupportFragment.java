package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.ListInvoiceSupportAdapter;
import co.allalio.mventasg.adapters.OnListInvoiceSupportClickAndCheckListener;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.ui.InvoiceSupportActivity;

import java.util.List;

/**
 * Invoices with a balance, each with a checkbox. A toggled row's position goes to
 * InvoiceSupportActivity, which must be the host and holds the same list in the same order.
 */
public class ListInvoiceSupportFragment extends Fragment implements InvoiceFragmentListener,
        OnListInvoiceSupportClickAndCheckListener {

    RecyclerView recyclerView;

    private ListInvoiceSupportAdapter adapter;

    public ListInvoiceSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new ListInvoiceSupportAdapter(getActivity().getApplicationContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        ((InvoiceSupportActivity) getActivity()).fragmentChecked(position, checked);
    }

    @Override
    public void addAllToList(List<Invoice> invoices) {
        adapter.addAll(invoices);
    }
}
