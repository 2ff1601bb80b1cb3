package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Products a promotion gives away, each with a quantity counter. The counter starts at the units
 * already taken for the promoted product (source) in the selected order; +, - and a typed value
 * report the new quantity to the listener, which stores it. The units of all rows together may
 * not pass itemCount, the units the promotion grants.
 */
public class PromotionProductsAdapter extends RecyclerView.Adapter<PromotionProductsAdapter.ViewHolder> {

    private List<Product> dataset;
    private Context context;
    private OnPromotionProductClickListener onPromotionProductClickListener;
    private OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener;
    private OrderDetailDAO orderDetailDAO;
    private DataUtil dataUtil;
    private int itemCount;
    private String source;

    public PromotionProductsAdapter(Context context,
                                    OnPromotionProductClickListener onPromotionProductClickListener,
                                    OnAddDecreaseCounterButtonClickListener onAddDecreaseCounterButtonClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onPromotionProductClickListener = onPromotionProductClickListener;
        this.onAddDecreaseCounterButtonClickListener = onAddDecreaseCounterButtonClickListener;
        this.orderDetailDAO = new OrderDetailDAO(context.getApplicationContext());
        this.dataUtil = new DataUtil(context.getApplicationContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_promotion_products, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = dataset.get(position);
        holder.textView1.setText(product.getNombre());
        holder.textView2.setText("ref: " + product.getCodigo());

        // The stored promotion line of this product, id 0 when there is none yet.
        OrderDetail taken = orderDetailDAO.getDetallePedidoPromoByIdNumRef(getOrderId(), product.getCodigo(), source);
        holder.etCounter.setText(String.valueOf(taken != null && taken.getId() != 0 ? (int) taken.getCant() : 0));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPromotionProductClickListener.onItemClick(product);
            }
        });
        holder.ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTakenUnits() + 1 > itemCount) {
                    Toast.makeText(context, context.getString(R.string.msg_promotion_units_complete), Toast.LENGTH_SHORT).show();
                    return;
                }
                int counterValue = holder.getCounter() + 1;
                holder.etCounter.setText(String.valueOf(counterValue));
                onAddDecreaseCounterButtonClickListener.onAddButtonClick(product, counterValue);
            }
        });
        holder.ivBtnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int counterValue = holder.getCounter();
                if (counterValue > 0) {
                    counterValue--;
                    holder.etCounter.setText(String.valueOf(counterValue));
                    onAddDecreaseCounterButtonClickListener.onDecreaseButtonClick(product, counterValue);
                }
            }
        });
        // A typed quantity is taken when the field loses focus. The host receives the field on
        // focus so that it can clear the focus, and so store the value, before it closes.
        holder.etCounter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    holder.counterOld = holder.getCounter();
                    onAddDecreaseCounterButtonClickListener.counter(holder.etCounter);
                    return;
                }
                int counterValue = holder.getCounter();
                if (counterValue == holder.counterOld) {
                    return;
                }
                if (getTakenUnits() - holder.counterOld + counterValue > itemCount) {
                    Toast.makeText(context, context.getString(R.string.msg_promotion_units_complete), Toast.LENGTH_SHORT).show();
                    holder.etCounter.setText(String.valueOf(holder.counterOld));
                    return;
                }
                onAddDecreaseCounterButtonClickListener.onChangeButtonClick(product, holder.counterOld, counterValue);
                holder.counterOld = counterValue;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the whole list. itemCount is the number of units the promotion grants and source
     * the reference of the promoted product the lines are tied to.
     */
    public void addAll(List<Product> products, int itemCount, String source) {
        this.itemCount = itemCount;
        this.source = source;
        dataset.clear();
        dataset.addAll(products);
        notifyDataSetChanged();
    }

    private int getOrderId() {
        try {
            return Integer.parseInt(dataUtil.getString("selectedordercode", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Units already stored for the promoted product in the selected order.
     */
    private int getTakenUnits() {
        return orderDetailDAO.countOfertProducts(getOrderId(), source);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView1;
        TextView textView2;
        EditText etCounter;
        ImageView ivBtnAdd;
        ImageView ivBtnDecrease;
        /**
         * The counter's value when the field took the focus.
         */
        int counterOld;

        public ViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.textView1);
            textView2 = itemView.findViewById(R.id.textView2);
            etCounter = itemView.findViewById(R.id.etCounter);
            ivBtnAdd = itemView.findViewById(R.id.ivBtnAdd);
            ivBtnDecrease = itemView.findViewById(R.id.ivBtnDecrease);
        }

        /**
         * The counter as a whole number; empty or unreadable text counts as 0.
         */
        int getCounter() {
            try {
                return Integer.parseInt(etCounter.getText().toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
