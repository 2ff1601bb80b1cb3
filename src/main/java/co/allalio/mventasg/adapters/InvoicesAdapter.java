/*
 * Shows invoices in a RecyclerView, one listview_facturas row per Invoice. addAll replaces the
 * whole list. onBindViewHolder then reloads each invoice through InvoiceDAO to get its value and
 * dates, formats the balance and derives an age range from the doc entry. It writes a column of
 * labels and a column of values whose lines must stay in step. Each bind wires three click
 * targets: the row goes to OnInvoiceClickListener, the collection button goes to
 * OnCollectButtonClickListener, and the detail button drives a local expand and collapse.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoicesAdapter extends RecyclerView.Adapter<InvoicesAdapter.ViewHolder> {
    /**
     * Created in the constructor with pattern "#,##0.00", so a balance of 1234567.5 prints as
     * 1,234,567.50 under a locale that groups with commas and uses a dot for decimals.
     */
    private DecimalFormat decimalFormat = null;
    /**
     * Replaced by a new InvoiceDAO on every bind, so it only ever holds the instance from the most
     * recent row bound.
     */
    private InvoiceDAO facturaDAO = null;
    private List<Invoice> dataset;
    private Context context;
    private OnInvoiceClickListener onInvoiceClickListener;
    private OnCollectButtonClickListener onCollectButtonClickListener;
    /**
     * One flag shared by every row; it holds whatever the last bind or detail click set, not the
     * state of any particular row.
     */
    private Boolean visibilityDetail;

    private DataUtil dataUtil;
    private String accountingId;

    /**
     * The dataset starts empty, so no rows show until addAll is called.
     */
    public InvoicesAdapter(Context context, OnInvoiceClickListener onInvoiceClickListener, OnCollectButtonClickListener onCollectButtonClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onInvoiceClickListener = onInvoiceClickListener;
        this.onCollectButtonClickListener = onCollectButtonClickListener;
        this.decimalFormat = new DecimalFormat("#,##0.00");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; true would add the
        // view to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_facturas, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor; note that btnVisibilityDetails is
     * the clickable layout and btnVisibilityDetail is the arrow icon.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv1_nov)
        TextView tv1_nov;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.separator)
        TextView separator;

        @BindView(R.id.rl_button_invoice_detail)
        RelativeLayout btnVisibilityDetails;
        @BindView(R.id.ll_invoice_detail)
        LinearLayout ll_invoice_detail;
        @BindView(R.id.btnVisibilityDetails)
        ImageView btnVisibilityDetail;

        @BindView(R.id.rl_collection)
        RelativeLayout rl_collection;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * setOnClickListener replaces any earlier listener, so a recycled holder rebound to a new
         * row reports the new invoice, not the old one.
         */
        public void setOnItemClickListener(final Invoice element,
                                           final OnInvoiceClickListener onInvoiceClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInvoiceClickListener.onItemClick(element);
                }
            });
        }

        /**
         * The index is captured when the row is bound, not read when the button is pressed.
         */
        public void setOnCollectButtonClickListener(final Invoice invoice, final int index,
                                                    final OnCollectButtonClickListener onCollectButtonClickListener) {

            rl_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCollectButtonClickListener.onCollectButtonClick(invoice, index);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Invoice invoice = dataset.get(position);

        // The list item only supplies the id, balance, type, number and expiration date. The value
        // and dates in the detail come from the stored record, looked up by the id as a string (id
        // 42 becomes "42").
        facturaDAO = new InvoiceDAO(context);
        Invoice invoiceD = facturaDAO.getOneBySqliteId(invoice.getId() + "");

        DecimalFormat df = new DecimalFormat("#,##0.00");
        String value = "",
                expirationDate = "",
                generationDate = "",
                ageRangeS ="";

        // Holders are reused, so every bind first collapses the detail panel and resets the arrow;
        // otherwise a row could appear expanded because another row was expanded before.
        holder.ll_invoice_detail.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
        holder.btnVisibilityDetail.setImageResource(R.drawable.btn_invoices);

        DataUtil dataUtil = new DataUtil(context);
        dataUtil.getString("idr", "0");
        // When the stored int accounting_no_collect equals 1, the collection button is hidden for
        // this row.
        int no_coll = dataUtil.getInt("accounting_no_collect", 0);
        if (no_coll == 1) {
            holder.rl_collection.setVisibility(View.GONE);
        }

        value = df.format(invoiceD.getValue()) + "";
        expirationDate = invoiceD.getExpirationDate();
        generationDate = invoiceD.getGenerationDate();

        String date = MvUtil.getDayExpired(invoice.getExpirationDate());
        String blnc = "";
        // If formatting the balance throws, blnc stays empty and the nested age-range parsing is
        // skipped, leaving ageRangeS empty as well.
        try{
            blnc = decimalFormat.format(invoice.getBalance());

            // The age range is read from the words of the doc entry
            try {
                // Example: a doc entry of "X Y Z" splits into three words and gives "Z Y". With
                // fewer than three words, indexing throws and is caught, and ageRangeS keeps the
                // whole doc entry, e.g. "X Y".
                ageRangeS = invoice.getDocEntry();
                String ageRangeSs[] = ageRangeS.split(" ");
                if (ageRangeSs[1] != null){

                    ageRangeS = ageRangeSs[2] +" "+ ageRangeSs[1];
                }else{
                    ageRangeS = ageRangeSs[0];
                }
            }catch (Exception e)
            {
                e.printStackTrace();

            }
        }catch (Exception e)
        {
            e.printStackTrace();

        }

        // Only FAC documents get the expiration date as a third header line.
        if (invoice.getDocumentType().equals("FAC")) {
            holder.tv1_nov.setText(invoice.getDocumentType() + " " + invoice.getDocumentId() + "\n" + blnc + "\n" + invoice.getExpirationDate());
        } else {
            holder.tv1_nov.setText(invoice.getDocumentType() + " " + invoice.getDocumentId() + "\n" + blnc);
        }

        // Labels and values are separated by the same blank lines so that each label sits beside
        // its value in textView3. The age-range label is added only when ageRangeS is non-empty,
        // the same test used for its value below; changing one line means changing both.
        holder.textView2.setText(context.getResources().getString(R.string.sale) + ":  " +"\n\n"+context.getResources().getString(R.string.msg_balance)+" "+" \n\n"+context.getResources().getString(R.string.msg_date_gen)+" "+" \n\n"+context.getResources().getString(R.string.msg_date_issue)+" "+" \n\n"+context.getResources().getString(R.string.msg_day_exp)+"  "+  (ageRangeS.equals("") ? "":"\n\n" + context.getResources().getString(R.string.msg_age_range)+"  "));
        // Concatenating the Html.fromHtml results with strings turns them into plain text, so any
        // markup is stripped rather than styled.
        holder.textView3.setText(Html.fromHtml("$" + value)+" \n\n" + "$"+blnc+" \n\n "+ Html.fromHtml(generationDate)+" \n\n "+ Html.fromHtml(expirationDate)+" \n\n "+ date + (ageRangeS.equals("") ? "":" \n\n " + ageRangeS));

        // visibilityDetail is an adapter field that is reset to false on every bind. Each click
        // reads this row's panel visibility, toggles the panel and separator, swaps the icon to
        // match, and records the new state in visibilityDetail.
        visibilityDetail = false;
        // The listener reads this holder's own panel visibility, so each row toggles independently
        // of the shared flag.
        holder.btnVisibilityDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.ll_invoice_detail.getVisibility() == View.VISIBLE) {
                    visibilityDetail = false;
                    Log.d("prueba", "entro a onClick de btnvisibility con bandera=" + visibilityDetail);
                    holder.ll_invoice_detail.setVisibility(View.GONE);
                    holder.separator.setVisibility(View.GONE);
                    holder.btnVisibilityDetail.setImageResource(R.drawable.btn_invoices);
                } else {
                    visibilityDetail = true;
                    Log.d("prueba", "entro a onClick de btnvisibility con bandera=" + visibilityDetail);
                    holder.ll_invoice_detail.setVisibility(View.VISIBLE);
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.btnVisibilityDetail.setImageResource(R.drawable.btn_invoices_down);
                }
            }
        });

        // The row click reports the list item, while the collect click reports the record reloaded
        // from the DAO together with the bind position.
        holder.setOnItemClickListener(invoice, onInvoiceClickListener);
        holder.setOnCollectButtonClickListener(invoiceD, position, onCollectButtonClickListener);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Clears before adding, so the call replaces the list; notifyDataSetChanged rebinds every
     * visible row.
     */
    public void addAll(List<Invoice> list) {
        dataset.clear();
        dataset.addAll(list);
        notifyDataSetChanged();
    }
}
