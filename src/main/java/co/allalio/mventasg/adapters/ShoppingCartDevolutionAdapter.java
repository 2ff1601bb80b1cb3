package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Devolution cart rows in the order cart's row layout: name, unit price, quantity, line total,
 * delete and +/- buttons. The counter never goes below 1; the new quantity goes to the listener.
 */
public class ShoppingCartDevolutionAdapter extends RecyclerView.Adapter<ShoppingCartDevolutionAdapter.ViewHolder> {

    private List<OrderDetailDevolution> dataset;
    private Context context;
    private ProductDAO productDAO;
    private DataUtil dataUtil;
    private OnOrderDetailDevolutionClickListener onOrderDetailDevolutionClickListener;
    private OnProductDeleteButtonClickListener onProductDeleteButtonClickListener;
    private OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener;
    private DecimalFormat cashFormat;

    public ShoppingCartDevolutionAdapter(Context context,
                                         OnOrderDetailDevolutionClickListener onOrderDetailDevolutionClickListener,
                                         OnProductDeleteButtonClickListener onProductDeleteButtonClickListener,
                                         OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onOrderDetailDevolutionClickListener = onOrderDetailDevolutionClickListener;
        this.onProductDeleteButtonClickListener = onProductDeleteButtonClickListener;
        this.onAddDecreaseCounterButtonClickListener = onAddDecreaseCounterButtonClickListener;
        this.productDAO = new ProductDAO(context.getApplicationContext());
        this.dataUtil = new DataUtil(context.getApplicationContext());
        // "#,##0" plus decimal_zeros, as in the order cart: ".00" shows 1234.5 as "1,234.50".
        this.cashFormat = new DecimalFormat("#,##0" + dataUtil.getString("decimal_zeros", ""));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_list_shopping_cart, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderDetailDevolution orderDetailDevolution = dataset.get(position);
        String codRef = orderDetailDevolution.getCod_ref();
        String name = productDAO.getName(codRef);

        // Whole quantities are held in cant, decimal ones (COMPANY_USE_DECIMAL) in qty, shown as
        // a double such as "1.5".
        String quantity;
        if (dataUtil.getInt("COMPANY_USE_DECIMAL", 0) == 0)
            quantity = String.valueOf((int) orderDetailDevolution.getCant());
        else
            quantity = String.valueOf(orderDetailDevolution.getQty());

        holder.textView0.setText(name != null ? codRef + "-" + name : "Error getting name");
        holder.textView1.setText("$" + cashFormat.format(orderDetailDevolution.getPrecio()));
        holder.textView2.setText(quantity + " " + context.getResources().getString(R.string.lbl_units));
        holder.textView3.setText("$" + cashFormat.format(orderDetailDevolution.getT_ref()));
        holder.tvCounter.setText(quantity);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOrderDetailDevolutionClickListener.onItemClick(orderDetailDevolution);
            }
        });
        holder.delOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProductDeleteButtonClickListener.onButtonClick2(orderDetailDevolution);
            }
        });
        holder.ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A decimal counter is truncated first, so "1.5" becomes 1 and + then gives 2.
                int counterValue = (int) Double.parseDouble(holder.tvCounter.getText().toString()) + 1;
                holder.tvCounter.setText(String.valueOf(counterValue));
                onAddDecreaseCounterButtonClickListener.onAddDecreaseButtonClick2(orderDetailDevolution, counterValue);
            }
        });
        holder.ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int counterValue = (int) Double.parseDouble(holder.tvCounter.getText().toString());
                // Decreasing from 1 is ignored; the delete button removes the line.
                if (counterValue > 1) {
                    counterValue--;
                    holder.tvCounter.setText(String.valueOf(counterValue));
                    onAddDecreaseCounterButtonClickListener.onAddDecreaseButtonClick2(orderDetailDevolution, counterValue);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void addAll(List<OrderDetailDevolution> orderDetailDevolutions) {
        dataset.clear();
        dataset.addAll(orderDetailDevolutions);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView0;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        ImageView delOrderDetail;
        TextView tvCounter;
        ImageView ivBtnAdd;
        ImageView ivBtnDecrease;

        public ViewHolder(View itemView) {
            super(itemView);
            textView0 = itemView.findViewById(R.id.textView0);
            textView1 = itemView.findViewById(R.id.textView1);
            textView2 = itemView.findViewById(R.id.textView2);
            textView3 = itemView.findViewById(R.id.textView3);
            delOrderDetail = itemView.findViewById(R.id.btnDelOrderDetail);
            tvCounter = itemView.findViewById(R.id.tvCounter);
            ivBtnAdd = itemView.findViewById(R.id.ivBtnAdd);
            ivBtnDecrease = itemView.findViewById(R.id.ivBtnDecrease);
        }
    }
}
