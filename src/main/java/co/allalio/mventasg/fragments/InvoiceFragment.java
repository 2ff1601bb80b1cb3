/*
 * Lists invoices in one RecyclerView with one of two adapters, chosen by the ACCOUNTING_LIST_TYPE
 * setting read through DataUtil. P selects the payment adapter, and any other value, including the
 * empty default, selects the regular one. The fragment acts as both click listeners for that
 * adapter and forwards clicks to ListInvoicesActivity. Invoices arrive later through addAllToList.
 */
package co.allalio.mventasg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.InvoicesAdapter;
import co.allalio.mventasg.adapters.InvoicesPaymentAdapter;
import co.allalio.mventasg.adapters.OnCollectButtonClickListener;
import co.allalio.mventasg.adapters.OnInvoiceClickListener;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.ui.ListInvoicesActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class InvoiceFragment extends Fragment implements InvoiceFragmentListener,
        OnInvoiceClickListener, OnCollectButtonClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Only one of adapter and adapter2 is created, matching accountingListType.
     */
    private InvoicesAdapter adapter;
    private InvoicesPaymentAdapter adapter2;
    private String accountingListType;

    Context context;
    DataUtil dataUtil;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoices, container, false);

        ButterKnife.bind(this, rootView);

        // The setting is read before initAdapter and initRecyclerView because both branch on it.
        context = getActivity().getApplicationContext();
        dataUtil = new DataUtil(context);
        accountingListType = dataUtil.getString("ACCOUNTING_LIST_TYPE", "");

        initAdapter();
        initRecyclerView();

        return rootView;
    }

    private void initAdapter() {
        if (accountingListType.equals("P")) {
            if (adapter2 == null) {
                adapter2 = new InvoicesPaymentAdapter(getActivity().getApplicationContext(), this, this);
            }
        } else {
            // The null check keeps an existing adapter and its items when the view is rebuilt for
            // the same fragment instance.
            if (adapter == null) {
                adapter = new InvoicesAdapter(getActivity().getApplicationContext(), this, this);
            }
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(accountingListType.equals("P")){
            recyclerView.setAdapter(adapter2);
        }else{
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * The cast assumes the host is ListInvoicesActivity; any other host fails with
     * ClassCastException.
     */
    @Override
    public void onItemClick(Invoice invoice) {
        ((ListInvoicesActivity) getActivity()).fragmentClick(invoice);
    }

    @Override
    public void onCollectButtonClick(Invoice invoice, int position) {
        ((ListInvoicesActivity) getActivity()).fragmentCollectButtonClick(invoice, position);
    }

    /**
     * Must be called after onCreateView, which sets accountingListType and creates the matching
     * adapter. It repeats the same P test to reach the adapter that exists.
     */
    @Override
    public void addAllToList(List<Invoice> invoices) {
        if(accountingListType.equals("P")){
            adapter2.addAll(invoices);
        }else{
            adapter.addAll(invoices);
        }

    }

}
