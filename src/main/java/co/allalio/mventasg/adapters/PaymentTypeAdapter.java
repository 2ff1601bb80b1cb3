/*
 * Lists payment types in a RecyclerView. addAll replaces the list and redraws everything, and each
 * row uses the listview_novedad layout to show one type's name. A click on a row passes that type
 * to the listener from the constructor.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeAdapter extends RecyclerView.Adapter<PaymentTypeAdapter.ViewHolder> {

    private Context context;
    private List<PaymentType> dataset;
    private OnPaymentTypeClickListener onPaymentTypeClickListener;

    public PaymentTypeAdapter(Context context, OnPaymentTypeClickListener onPaymentTypeClickListener){
        this.context=context;
        this.dataset = new ArrayList<>();
        this.onPaymentTypeClickListener = onPaymentTypeClickListener;
    }

    @Override
    public PaymentTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_novedad,parent,false);

        PaymentTypeAdapter.ViewHolder mh = new PaymentTypeAdapter.ViewHolder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PaymentType element = dataset.get(position);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.tv1_nov.setText(""+element.getPaymentTypeName());

        // Set on every bind, so a recycled row reports the payment type it currently shows.
        holder.setOnItemClickListener(element,onPaymentTypeClickListener);
    }

    @Override
    public int getItemCount() {return dataset.size(); }

    public void addAll(List<PaymentType> elements){
        // Replaces rather than appends: the old entries are dropped before the new ones are copied
        // in.
        dataset.clear();
        dataset.addAll(elements);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv1_nov) TextView tv1_nov;

        public ViewHolder(View v) {
            super(v);
            // Fills tv1_nov from the row view, and must run before any bind reads that field.
            ButterKnife.bind(this,v);
        }

        public void setOnItemClickListener(final PaymentType element, final OnPaymentTypeClickListener onPaymentTypeClickListener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaymentTypeClickListener.onItemClick(element);
                }
            });
        }
    }

}
