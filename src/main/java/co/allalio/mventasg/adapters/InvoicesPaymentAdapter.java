/*
 * Shows invoices in a RecyclerView using the listview_facturas_payments row. addAll replaces the
 * list. Each bind reloads the invoice from InvoiceDAO for its value, dates, week, item name,
 * quantity and observation, formats the balance, and fills fixed Spanish labels beside the
 * matching values. Binding wires only the expand and collapse of the detail panel. The row and
 * collection click helpers on the holder are not called from onBindViewHolder.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoicesPaymentAdapter extends RecyclerView.Adapter<InvoicesPaymentAdapter.ViewHolder> {
    /**
     * Uses pattern "#,##0.00", so a balance of 2500 prints as 2,500.00 where the locale groups
     * with commas and uses a dot for decimals.
     */
    private DecimalFormat decimalFormat = null;
    /**
     * A new InvoiceDAO is assigned on every bind; the field only keeps the latest one.
     */
    private InvoiceDAO facturaDAO = null;
    private List<Invoice> dataset;
    private Context context;
    private OnInvoiceClickListener onInvoiceClickListener;
    private OnCollectButtonClickListener onCollectButtonClickListener;
    /**
     * Shared by all rows and overwritten by each bind and each detail click, so it does not track
     * any single row.
     */
    private Boolean visibilityDetail;

    private DataUtil dataUtil;
    private String accountingId;

    /**
     * Nothing shows until addAll supplies invoices.
     */
    public InvoicesPaymentAdapter(Context context, OnInvoiceClickListener onInvoiceClickListener, OnCollectButtonClickListener onCollectButtonClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onInvoiceClickListener = onInvoiceClickListener;
        this.onCollectButtonClickListener = onCollectButtonClickListener;
        this.decimalFormat = new DecimalFormat("#,##0.00");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; RecyclerView attaches the row itself,
        // hence attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_facturas_payments, parent, false);
        return new ViewHolder(view);
    }

    /**
     * btnVisibilityDetails is the clickable layout and btnVisibilityDetail the arrow image; both
     * are filled by ButterKnife.bind.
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
         * Each call replaces the previous row listener, so the click reports whichever invoice was
         * passed last.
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
         * The index is fixed when this method is called, not looked up at click time.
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

        facturaDAO = new InvoiceDAO(context);
        // The header uses the list item, while value, dates, week, item name, quantity and
        // observation come from the stored record found by the id as text (id 7 becomes "7").
        Invoice invoiceD = facturaDAO.getOneBySqliteId(invoice.getId() + "");

        DecimalFormat df = new DecimalFormat("#,##0.00");
        String value = "",
                expirationDate = "",
                generationDate = "",
                week = "",
                nom_ite = "",
                quantity = "",
                observation = "";

        // Reused holders may still show another row's expanded panel, so each bind collapses it
        // and sets the right-pointing arrow.
        holder.ll_invoice_detail.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
        holder.btnVisibilityDetail.setImageResource(R.drawable.btn_right);

        value = df.format(invoiceD.getValue()) + "";
        expirationDate = invoiceD.getExpirationDate();
        generationDate = invoiceD.getGenerationDate();
        week = invoiceD.getWeek();
        nom_ite = invoiceD.getItemName();
        quantity = invoiceD.getQuantity();
        observation = invoiceD.getObservation();

        String blnc = "";
        // If formatting fails, blnc stays empty, and both the header and the balance line show
        // nothing for the amount.
        try{
            blnc = decimalFormat.format(invoice.getBalance());
        }catch (Exception e)
        {
            e.printStackTrace();

        }

        // FAC documents get a third header line with the expiration date; other types show only
        // type, number and balance.
        if (invoice.getDocumentType().equals("FAC")) {
            holder.tv1_nov.setText(invoice.getDocumentType() + " " + invoice.getDocumentId() + "\n" + blnc + "\n" + invoice.getExpirationDate());
        } else {
            holder.tv1_nov.setText(invoice.getDocumentType() + " " + invoice.getDocumentId() + "\n" + blnc);
        }
        // Values are joined by blank lines in the same order as the eight labels in textView2;
        // adding or removing a field means editing both strings. The fromHtml results become plain
        // text when concatenated.
        String resumen = Html.fromHtml("$" + value)+" \n\n" + "$"+blnc+" \n\n "+
                Html.fromHtml(generationDate) + " \n\n " +Html.fromHtml(expirationDate)+"\n\n "+
                week+"\n\n " +nom_ite+" \n\n "+quantity+" \n\n "+observation;

        // The labels are fixed text rather than string resources, so they do not follow the device
        // language.
        holder.textView2.setText("Valor total:  \n\nSaldo:  \n\nFecha de generación:  \n\nFecha de expedición:  \n\nSemana: \n\nNom_ite  \n\nCantidad:  \n\nObservaciones:");
        holder.textView3.setText(resumen);

        // visibilityDetail is reset to false on each bind. A click reads this row's panel state,
        // flips it and shows or hides the panel (btn_right closed, btn_invoices_down open).
        visibilityDetail = false;
        holder.btnVisibilityDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The decision uses this holder's panel visibility, so rows expand independently;
                // the arrow switches between btn_right when collapsed and btn_invoices_down when
                // open.
                if (holder.ll_invoice_detail.getVisibility() == View.VISIBLE) {
                    visibilityDetail = false;
                    Log.d("prueba", "entro a onClick de btnvisibility con bandera=" + visibilityDetail);
                    holder.ll_invoice_detail.setVisibility(View.GONE);
                    holder.separator.setVisibility(View.GONE);
                    holder.btnVisibilityDetail.setImageResource(R.drawable.btn_right);
                } else {
                    visibilityDetail = true;
                    Log.d("prueba", "entro a onClick de btnvisibility con bandera=" + visibilityDetail);
                    holder.ll_invoice_detail.setVisibility(View.VISIBLE);
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.btnVisibilityDetail.setImageResource(R.drawable.btn_invoices_down);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the dataset instead of appending, then rebinds all visible rows.
     */
    public void addAll(List<Invoice> list) {
        dataset.clear();
        dataset.addAll(list);
        notifyDataSetChanged();
    }
}
