/*
 * Shows competition analyses in a RecyclerView, one row per item, with the customer's name and
 * document id looked up while binding. addAll replaces the whole list and redraws.
 * onBindViewHolder fetches the customer through CustomerDAO, picks an image from the item's state,
 * fills the text views and attaches a click handler that hands the item to the listener.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.CustomerDAO;

import java.util.ArrayList;
import java.util.List;

public class CompetitionSummaryAdapter extends RecyclerView.Adapter<CompetitionSummaryAdapter.ViewHolder> {
    private List<CompetitionAnalysis> dataset;
    private Context context;
    private CustomerDAO customerDAO;
    private CompetitionAnalysisDAO competitionAnalysisDAO;
    private OnCompetitionAnalysisClickListener onCompetitionAnalysisClickListener;
    /**
     * Overwritten with each bound row's customer, so it holds the last row bound, not a selected
     * one.
     */
    private Customer customer;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.imgArrow)
        ImageView imgArrow;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Replaces any earlier click listener on the whole row, so a recycled holder reports the
         * item it was last bound to.
         */
        public void setOnItemClickListener(final CompetitionAnalysis element,
                                           final OnCompetitionAnalysisClickListener onCompetitionAnalysisClickListener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener given to the constructor only fails here, at click time,
                    // with a NullPointerException.
                    onCompetitionAnalysisClickListener.onItemClick(element);
                }
            });
        }

    }

    /**
     * Starts with an empty list, so nothing shows until addAll is called; the DAO gets the
     * application context rather than the one passed in.
     */
    public CompetitionSummaryAdapter(Context context,
                                     OnCompetitionAnalysisClickListener onCompetitionAnalysisClickListener) {
        this.context=context;
        dataset= new ArrayList<>();
        this.onCompetitionAnalysisClickListener=onCompetitionAnalysisClickListener;
        competitionAnalysisDAO = new CompetitionAnalysisDAO(context.getApplicationContext());
    }

    @Override
    public CompetitionSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_list_newness_summary, parent, false);
        CompetitionSummaryAdapter.ViewHolder vh = new CompetitionSummaryAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CompetitionSummaryAdapter.ViewHolder holder, int position) {
        // Hidden on every bind, since this list never fills textView1.
        holder.textView1.setVisibility(View.GONE);
        CompetitionAnalysis actual = dataset.get(position);

        // A new DAO is created for each bind, and each bound row triggers a customer lookup by the
        // row's customer id.
        customerDAO = new CustomerDAO(context);
        customer = new Customer();

        String customerId = "";
        customerId = actual.getId_cliente();

        // The lines below call methods on the result without a null check, so they rely on a
        // non-null customer for every id.
        customer = customerDAO.getCustomerInformation(customerId);

        String company = actual.getCompany();
        String date =  actual.getDate();

        boolean boolState = actual.isState();
        String customerName = customer.getName();
        String customerDocumentId = customer.getDocumentId();

        // True state shows avatar_five and false shows error; both branches set an image, so a
        // recycled row never keeps the previous one.
        if (boolState) {
            holder.imageView1.setImageResource(R.drawable.avatar_five);
        } else {
            holder.imageView1.setImageResource(R.drawable.error);
        }

        holder.imgArrow.setVisibility(View.VISIBLE);
        // A document id of 123 shows as "CC 123"; a null id shows as "CC null".
        holder.textView4.setText("CC " + customerDocumentId);
        holder.textView5.setVisibility(View.VISIBLE);
        holder.textView5.setText(company);
        holder.textView2.setText(customerName);

        holder.textView3.setText(date);

        holder.setOnItemClickListener(actual, onCompetitionAnalysisClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Copies the given items into the adapter's own list after clearing it, so later edits to the
     * caller's list do not show; notifyDataSetChanged rebinds every visible row.
     */
    public void addAll(List<CompetitionAnalysis> dataset) {
        this.dataset.clear();
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }
}
