/*
 * Lists payment types in a vertical RecyclerView through PaymentTypeAdapter and acts as that
 * adapter's click listener. A picked type goes from the adapter to onItemClick and then to the
 * host activity. Types are supplied by the host via addAllToList, which requires the adapter
 * created in onCreateView.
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
import co.allalio.mventasg.adapters.OnPaymentTypeClickListener;
import co.allalio.mventasg.adapters.PaymentTypeAdapter;
import co.allalio.mventasg.data.PaymentType;
import co.allalio.mventasg.ui.ListPaymentTypesActivity;

import java.util.List;

/**
 * Payment types for the order. A picked one goes to ListPaymentTypesActivity, which must be the
 * host.
 */
public class PaymentTypeFragment extends Fragment implements PaymentTypeFragmentListener,
        OnPaymentTypeClickListener {

    RecyclerView recyclerView;

    private PaymentTypeAdapter adapter;

    /**
     * Empty public constructor, required so the framework can recreate the fragment.
     */
    public PaymentTypeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new PaymentTypeAdapter(getActivity().getApplicationContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Any host other than the payment types activity makes this cast throw ClassCastException.
     */
    @Override
    public void onItemClick(PaymentType paymentType) {
        ((ListPaymentTypesActivity) getActivity()).fragmentClick(paymentType);
    }

    @Override
    public void addAllToList(List<PaymentType> paymentTypes) {
        // Whether earlier types are replaced or kept is up to the adapter's addAll.
        adapter.addAll(paymentTypes);
    }
}
