/*
 * Shows order history in two horizontal lists, pending and delivered, each with its own adapter.
 * The host pushes data in through addPendingList and addDeliveredList. An empty batch leaves that
 * list empty and shows the section's no-information text instead. Taps on an order go to
 * ListOrderHistoryActivity, and tapping the pending placeholder opens an app listing on the Play
 * Store.
 */
package co.allalio.mventasg.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnOrderHistoryClickListener;
import co.allalio.mventasg.adapters.OrderHistoryAdapter;
import co.allalio.mventasg.data.OrderHistory;
import co.allalio.mventasg.ui.ListOrderHistoryActivity;

import java.util.List;

public class OrderHistoryFragment extends Fragment implements OrderHistoryFragmentListener,OnOrderHistoryClickListener{

    @BindView(R.id.recyclerViewPending)
    RecyclerView recyclerViewPending;
    @BindView(R.id.recyclerViewDelivered)
    RecyclerView recyclerViewDelivered;

    @BindView(R.id.fragment_order_history_text_no_information_pending)
    TextView textViewNoInformationPending;
    @BindView(R.id.fragment_order_history_text_no_information_delivered)
    TextView textViewNoInformationDelivered;

    private OrderHistoryAdapter adapterPending;
    private OrderHistoryAdapter adapterDelivered;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);

        ButterKnife.bind(this, rootView);

        initAdapter();
        initRecyclerView();

        return rootView;
    }

    /**
     * Both adapters are created anew each time the view is built, so items from an earlier view
     * are not carried over.
     */
    private void initAdapter() {
        adapterPending = new OrderHistoryAdapter(getActivity().getApplicationContext(), this);
        adapterDelivered = new OrderHistoryAdapter(getActivity().getApplicationContext(), this);
    }

    private void initRecyclerView() {
        // The false flag keeps normal order, so items run left to right.
        recyclerViewPending.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPending.setAdapter(adapterPending);

        recyclerViewDelivered.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewDelivered.setAdapter(adapterDelivered);
    }

    /**
     * The cast assumes the host is ListOrderHistoryActivity.
     */
    @Override
    public void onItemClick(OrderHistory orderHistory) {
        ((ListOrderHistoryActivity) getActivity()).fragmentClick(orderHistory);
    }

    @Override
    public void addPendingList(List<OrderHistory> orderHistories) {
        // Only a non-empty batch reaches the adapter. Nothing in this class hides the placeholder
        // again once it is shown.
        if(orderHistories.size() > 0){
            adapterPending.addAll(orderHistories);
        }else{
            textViewNoInformationPending.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addDeliveredList(List<OrderHistory> orderHistories) {
        if(orderHistories.size() > 0){
            adapterDelivered.addAll(orderHistories);
        }else{
            textViewNoInformationDelivered.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Bound to the pending placeholder, so it runs only when that text is tapped. ACTION_VIEW lets
     * the system choose the app that opens the store link.
     */
    @OnClick(R.id.fragment_order_history_text_no_information_pending)
    public void clickGetAppLogistic(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=co.allalio.mvtransport"));
        startActivity(intent);
    }
}
