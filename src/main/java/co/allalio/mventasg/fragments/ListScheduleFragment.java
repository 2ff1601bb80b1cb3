/*
 * Shows customers in a RecyclerView whose inner adapter reads the fragment's own list, so the
 * fragment and the adapter share one dataset. On each bind the adapter checks the host's type to
 * choose between two row modes, and every tap or check goes straight to that host, cast to its
 * concrete class. addAllToList swaps the list and redraws, and it needs onCreateView to have set
 * up the recycler first.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.ui.ListScheduleActivity;
import co.allalio.mventasg.ui.ListScheduleDetailActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers of the selected zone. In ListScheduleActivity each row shows the customer's visit
 * days and a check box for the bulk day assignment; in ListScheduleDetailActivity it shows the
 * visit sequence of the selected day. Taps go to the host.
 */
public class ListScheduleFragment extends Fragment implements CustomerFragmentListener {

    private RecyclerView recyclerView;
    /**
     * Final, so it is refilled in place and never replaced; the adapter only reads it.
     */
    private final List<Customer> dataset = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is not kept in a field; addAllToList reaches it through the RecyclerView.
        recyclerView.setAdapter(new ScheduleAdapter());
        return view;
    }

    @Override
    public void addAllToList(List<Customer> customers) {
        dataset.clear();
        dataset.addAll(customers);
        // Throws NullPointerException if called before onCreateView, while recyclerView is still
        // null.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvDetail;
            CheckBox cbChecked;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvDetail = itemView.findViewById(R.id.tvDetail);
                cbChecked = itemView.findViewById(R.id.cbChecked);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_schedule, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Customer customer = dataset.get(position);
            holder.tvName.setText(customer.getName());
            // Any host that is not a ListScheduleActivity is taken to be a
            // ListScheduleDetailActivity, so a third host type makes the cast below throw
            // ClassCastException.
            if (getActivity() instanceof ListScheduleActivity) {
                final ListScheduleActivity host = (ListScheduleActivity) getActivity();
                // Read on every bind, with "0" as the default when no zone was saved.
                String zoneId = new DataUtil(host).getString("SELECTED_CUSTOMER_ZONE_ID", "0");
                holder.tvDetail.setText(customer.getDocumentId() + "  "
                        + new CustomerDAO(host).getCurrentCustomerDays(host, customer.getMysqlId(), zoneId));
                holder.cbChecked.setVisibility(View.VISIBLE);
                // Clearing the listener first keeps setChecked from firing the old one. Without
                // it, a row recycled from checked customer A to unchecked customer B would report
                // fragmentChecked(A, false).
                holder.cbChecked.setOnCheckedChangeListener(null);
                holder.cbChecked.setChecked(customer.isChecked());
                // The listener only reports the change to the host; this code does not update the
                // customer's checked flag.
                holder.cbChecked.setOnCheckedChangeListener((button, isChecked) -> host.fragmentChecked(customer, isChecked));
                holder.itemView.setOnClickListener(v -> host.fragmentClick(customer));
            } else {
                final ListScheduleDetailActivity host = (ListScheduleDetailActivity) getActivity();
                holder.tvDetail.setText(getString(R.string.sequence) + ": " + customer.getVisitSequence());
                holder.cbChecked.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> host.fragmentClick(customer));
            }
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }
    }
}
