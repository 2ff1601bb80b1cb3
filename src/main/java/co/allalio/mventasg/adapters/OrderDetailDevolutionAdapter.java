/*
 * Lists OrderDetailDevolution lines as RecyclerView rows, reusing the order-detail row layout but
 * leaving its icon untouched. addAll swaps in a new dataset and redraws. Each bind looks up the
 * product's name and unit in ProductDAO, picks the quantity and unit price from two DataUtil
 * settings, and computes the row total as quantity times that price. Tapping a row hands its item
 * to the OnOrderDetailDevolutionClickListener given at construction.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailDevolutionAdapter extends RecyclerView.Adapter<OrderDetailDevolutionAdapter.ViewHolder> {

    private List<OrderDetailDevolution> dataset;
    private Context context;
    private ProductDAO productDAO;
    private OnOrderDetailDevolutionClickListener onOrderDetailDevolutionClickListener;
    private DataUtil dataUtil;

    public OrderDetailDevolutionAdapter(Context c, OnOrderDetailDevolutionClickListener onOrderDetailDevolutionClickListener) {
        context = c;
        dataset = new ArrayList<>();
        this.onOrderDetailDevolutionClickListener = onOrderDetailDevolutionClickListener;
        // Both helpers use the application context; the context field only serves string lookups
        // during binding.
        productDAO = new ProductDAO(context.getApplicationContext());
        dataUtil = new DataUtil(context.getApplicationContext());
    }

    @NonNull
    @Override
    public OrderDetailDevolutionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_order_details, parent, false);
        return new OrderDetailDevolutionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailDevolutionAdapter.ViewHolder holder, int position) {

        //Leemos el OrderDetailDevolution del dataset
        OrderDetailDevolution orderDetail = dataset.get(position);
        String ref = orderDetail.getCod_ref();
        // COMPANY_USE_DECIMAL and CREDIT_NOTE are both read fresh on every bind.
        int compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
        String product_name = productDAO.getName(ref);
        String medidaProducto = productDAO.getMeasureUnit(ref);
        String precioOrigen = "";
        String total;
        String quantity;
        // Fixed two-decimal pattern with grouping, unlike OrderDetailAdapter's configurable
        // suffix. For example, 3 times 4.5 formats as 13.50.
        DecimalFormat df = new DecimalFormat("#,##0.00");

        // A COMPANY_USE_DECIMAL of 0 uses getCant, otherwise getQty. In each branch, a CREDIT_NOTE
        // of 1 or more swaps getPrecio for getDevolutionPrice. For example, cant 3 with a
        // devolution price of 4.5 gives total 13.50 and price $4.50.
        if (compantUseDecimal == 0) {
            quantity = String.valueOf(orderDetail.getCant());
            if (dataUtil.getInt("CREDIT_NOTE", 0) >= 1) {
                total = df.format(orderDetail.getCant() * orderDetail.getDevolutionPrice());
                precioOrigen = "$" + df.format(orderDetail.getDevolutionPrice());
            } else {
                total = df.format(orderDetail.getCant() * orderDetail.getPrecio());
                precioOrigen = "$" + df.format(orderDetail.getPrecio());
            }
        } else {
            if (dataUtil.getInt("CREDIT_NOTE", 0) >= 1) {
                total = df.format(orderDetail.getQty() * orderDetail.getDevolutionPrice());
                precioOrigen = "$" + df.format(orderDetail.getDevolutionPrice());
            } else {
                total = df.format(orderDetail.getQty() * orderDetail.getPrecio());
                precioOrigen = "$" + df.format(orderDetail.getPrecio());
            }
            quantity = String.valueOf(orderDetail.getQty());
        }

        // A null name means ProductDAO found none for the reference, so a fixed error text
        // replaces the reference, unit and name line.
        if (product_name != null) {
            holder.textView1.setText(ref + "  " + medidaProducto + "\n" + product_name);
        } else {
            holder.textView1.setText("Error getting name");
        }

        holder.textView2.setText(quantity + " " + context.getString(R.string.lb_cantidad));
        holder.tvProductPrice.setText(precioOrigen);
        // total is formatted without the dollar sign, which is added only here; precioOrigen
        // already carries it.
        holder.tvTotal.setText("$" + total);
        // Rebinding on every bind keeps a recycled holder's click tied to the item it now shows.
        holder.setOnItemClickListener(orderDetail, onOrderDetailDevolutionClickListener);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the whole list and redraws every row; the caller's list itself is not kept.
     */
    public void addAll(List<OrderDetailDevolution> list) {
        dataset.clear();
        dataset.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.tvProductPrice)
        TextView tvProductPrice;
        @BindView(R.id.tvTotal)
        TextView tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnItemClickListener(final OrderDetailDevolution element, final OnOrderDetailDevolutionClickListener onOrderDetailDevolutionClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderDetailDevolutionClickListener.onItemClick(element);
                }
            });
        }
    }
}
