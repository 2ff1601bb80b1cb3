/*
 * Shows invoices as checkable rows in a RecyclerView and reports each check change, by position,
 * to an OnListInvoiceSupportClickAndCheckListener. addAll replaces the whole list and resets all
 * checks. onBindViewHolder fills a row from dataset and restores its check state from
 * checkedPositions, which the row's checkbox listener keeps up to date. The ViewHolder's views are
 * bound by ButterKnife when the holder is built, and its setOnCheckedChanged passes the change
 * straight to the listener.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ListInvoiceSupportAdapter extends RecyclerView.Adapter<ListInvoiceSupportAdapter.ViewHolder> {

    private List<Invoice> dataset;

    private Context context;

    private OnListInvoiceSupportClickAndCheckListener onListInvoiceSupportClickAndCheckListener;

    private InvoiceDAO invoiceDAO = null;

    private String selectedCustomerId;

    private DecimalFormat format;

    /**
     * Check state by adapter position. Positions never written read as false, so new rows start
     * unchecked.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public ListInvoiceSupportAdapter(Context context, OnListInvoiceSupportClickAndCheckListener listener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onListInvoiceSupportClickAndCheckListener = listener;
        this.invoiceDAO = new InvoiceDAO(context);
        DataUtil dataUtil = new DataUtil(context);
        // Reads the stored value under "selectedcustomercode", falling back to "0" when nothing is
        // stored.
        selectedCustomerId = dataUtil.getString("selectedcustomercode", "0");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_list_invoice_support, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Invoice invoice = dataset.get(position);
        // The pattern groups digits in threes and keeps two decimals, e.g. a balance of 1234567.5
        // shows as 1,234,567.50 with English separators.
        format = new DecimalFormat("##,##0.00");

        holder.textView3.setText(invoice.getDocumentType()+" "+invoice.getDocumentId());
        holder.textView2.setText(format.format(invoice.getBalance()));
        holder.textView1.setText(invoice.getExpirationDate());

        // The old listener is removed before setChecked so that restoring a recycled row's state
        // does not fire a callback that writes another position's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedPositions.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is recorded before the listener hears of it, so the map already
                // matches if the caller rebinds rows during the callback.
                checkedPositions.put(position, isChecked);
                holder.setOnCheckedChanged(position, isChecked, onListInvoiceSupportClickAndCheckListener);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public void addAll(List<Invoice> invoicesList) {
        dataset.clear();
        // Clearing checks together with the data stops old check marks from landing on new
        // invoices that take the same positions.
        checkedPositions.clear();
        dataset.addAll(invoicesList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView3)
        TextView textView3;

        @BindView(R.id.textView2)
        TextView textView2;

        @BindView(R.id.textView1)
        TextView textView1;

        @BindView(R.id.checkBox)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnCheckedChanged(final int position, boolean isChecked, final OnListInvoiceSupportClickAndCheckListener onCheckedChanged) {
            onCheckedChanged.onItemChecked(position, isChecked);
        }
    }
}
