/*
 * Lists Collection items in a RecyclerView; each row shows an id, a cash or cheque label, a date,
 * a bank name, a formatted value and a check box. addAll replaces the data, and onBindViewHolder
 * formats the value, switches the display on the term field and wires three listeners. Check box
 * state is kept in selectedIds, keyed by item id, so it survives view recycling, while a click on
 * the box also calls the select or delete listener.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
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
import co.allalio.mventasg.data.Collection;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConsignmentsAdapter extends RecyclerView.Adapter<ConsignmentsAdapter.ViewHolder> {
    private Context context;
    private List<Collection> dataset;
    private OnConsignmentClickListener onConsignmentClickListener;
    private OnConsignmentSelectClickListener onConsignmentSelectClickListener;
    private OnConsignmentSelectDeleteClickListener onConsignmentSelectDeleteClickListener;

    /**
     * Ids of checked rows and the only source of check box state at bind time; addAll does not
     * clear it, so ids carry over when the data is replaced.
     */
    private final Set<Integer> selectedIds = new HashSet<>();

    /**
     * Holds the term of the row bound last; it is read only inside onBindViewHolder.
     */
    private String tem;

    private DecimalFormat decimalFormat = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView1)
        TextView tv1;
        @BindView(R.id.textView2)
        TextView tv2;
        @BindView(R.id.textView3)
        TextView tv3;
        @BindView(R.id.textView4)
        TextView tv4;
        @BindView(R.id.textView5)
        TextView tv5;

        @BindView(R.id.seleccionoColletion)
        CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // New holders start with a visible check box and the "Cheque" label; onBindViewHolder
            // sets tv2 again for each row.
            checkBox.setVisibility(View.VISIBLE);
            tv2.setText("Cheque");
        }

        /**
         * The position parameter receives the item's id from onBindViewHolder, not its adapter
         * position, so the delete listener gets that id.
         */
        public void setOnItemClickListener(final Collection element,
                                           final OnConsignmentClickListener onConsignmentClickListener,
                                           final OnConsignmentSelectClickListener onConsignmentSelectClickListener,
                                           final OnConsignmentSelectDeleteClickListener onConsignmentSelectDeleteClickListener,
                                           final int position

                                           ){

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConsignmentClickListener.onItemClick(element);
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listener runs, so isChecked here means
                    // the user has just selected the row; the change listener set in
                    // onBindViewHolder has already updated selectedIds by then.
                    if(checkBox.isChecked()){
                        onConsignmentSelectClickListener.onItemSelectClick(element);
                    }else{
                        onConsignmentSelectDeleteClickListener.onItemSelectDeleteClick(position);
                    }
                }
            });

        }
    }

    public ConsignmentsAdapter(Context context,
                               OnConsignmentClickListener onConsignmentClickListener,
                               OnConsignmentSelectClickListener onConsignmentSelectClickListener,
                               OnConsignmentSelectDeleteClickListener onConsignmentSelectDeleteClickListener) {
        this.context = context;
        dataset = new ArrayList<>();
        this.onConsignmentClickListener=onConsignmentClickListener;
        this.onConsignmentSelectClickListener=onConsignmentSelectClickListener;
        this.onConsignmentSelectDeleteClickListener = onConsignmentSelectDeleteClickListener;

        // With the pattern "#,##0.00", 1234.5 formats as "1,234.50" in an English locale;
        // separators follow the default locale.
        decimalFormat = new DecimalFormat("#,##0.00");

    }

    @Override
    public ConsignmentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_lista_resumen_pedido, parent, false);
        ConsignmentsAdapter.ViewHolder vh = new ConsignmentsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ConsignmentsAdapter.ViewHolder holder, int position) {
        Collection actual = dataset.get(position);
        String recaudo = "";
        try {
            // If format throws, the trace is printed and recaudo stays empty, so the row shows the
            // value label with no amount.
            recaudo = decimalFormat.format(actual.getValue());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Appending "" makes a null bank name show as the text "null".
        holder.tv4.setText(actual.getBankName() + "");

        tem=actual.getTerm();

        // Term "1" shows the cash label and hides the bank name, and any other term shows "Cheque"
        // with the bank; a null term throws here.
        if(tem.equalsIgnoreCase("1")){
            holder.tv4.setVisibility(View.GONE);
            holder.tv2.setText(context.getResources().getString(R.string.cash));
        }else{
            // recycled holders may still show the cash layout
            holder.tv4.setVisibility(View.VISIBLE);
            holder.tv2.setText("Cheque");
        }

        // There is no space after CC here: id 55 shows as "CC55".
        holder.tv1.setText("CC" + actual.getGottenId());

        holder.tv3.setText(actual.getDate() + "");

        holder.tv5.setText(context.getResources().getString(R.string.msg_collection_value) + " " + recaudo);
        // The label is red on every row, whatever the term.
        holder.tv2.setTextColor(context.getResources().getColor(R.color.red_customers));

        holder.setOnItemClickListener(actual, onConsignmentClickListener,
                onConsignmentSelectClickListener, onConsignmentSelectDeleteClickListener, actual.getId());

        final int id = actual.getId();
        // The old listener is removed first, so restoring a recycled box's state does not fire the
        // previous row's listener and change selectedIds for the wrong id.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedIds.contains(id));
        // Installed after setChecked, so only user toggles update selectedIds.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedIds.add(id);
                } else {
                    selectedIds.remove(id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
    /**
     * Replaces the list and redraws every row; selectedIds is left as it is.
     */
    public void addAll(List<Collection> dataset) {

        // borramos el dataset y agregamos los nuevos
        this.dataset.clear();
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }
}
