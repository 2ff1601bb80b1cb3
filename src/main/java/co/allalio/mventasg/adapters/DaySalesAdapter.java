/*
 * Lists the day's orders with customer name, net amount, a status line and a visit-count badge.
 * Rows are recycled, so every bind must fully reset each view it may have changed on an earlier
 * order. onCreateViewHolder builds the money format from the stored decimal_zeros setting before
 * any row is bound, and onBindViewHolder relies on it. Taps pass the order to
 * OnArticleClickListener.onItemClick2.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.R2;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.fragments.OnArticleClickListener;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DaySalesAdapter extends RecyclerView.Adapter<DaySalesAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.textView2)
        TextView textView2;

        @BindView(R2.id.tv_sale)
        TextView tv_sale;

        @BindView(R2.id.estado)
        TextView estado;

        @BindView(R2.id.txtvisti)
        TextView txtvisti;

        @BindView(R2.id.ivBadgeLocation)
        ImageView ivBadgeLocation;

        @BindView(R2.id.img_customer)
        ImageView img_customer;

        /**
         * These three defaults are read in the constructor, while the views still show the freshly
         * inflated layout. Binds restore them when a row has no warning image or no visits.
         */
        private Drawable defaultCustomerImage;
        private Drawable defaultBadgeImage;
        private CharSequence defaultVisitsText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultCustomerImage = img_customer.getDrawable();
            defaultBadgeImage = ivBadgeLocation.getDrawable();
            defaultVisitsText = txtvisti.getText();
        }

        public void setOnItemClickListener(final Order element, final OnArticleClickListener onArticleClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                // Passes the tapped order to the listener
                @Override
                public void onClick(View view) {
                    onArticleClickListener.onItemClick2(element);
                }
            });
        }
    }

    private Context context;
    private List<Order> dataset;
    private OnArticleClickListener onArticleClickListener;

    /**
     * Set in onCreateViewHolder, which RecyclerView calls before the first bind, so
     * onBindViewHolder never sees it null. Each new holder rebuilds it from the current setting.
     */
    private DecimalFormat decimalFormat;
    private DataUtil dataUtil;

    public DaySalesAdapter(Context context, OnArticleClickListener onArticleClickListener) {
        this.context = context;
        dataset = new ArrayList<>();
        this.onArticleClickListener = onArticleClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.listview_list_day_sales, parent, false);
        dataUtil = new DataUtil(context);
        String zeros="";
        zeros = dataUtil.getString("decimal_zeros", zeros);

        // With decimal_zeros unset the pattern is "#,##0", which formats 1234.6 as "1,235" in an
        // English locale. A stored ".00" gives "#,##0.00" and "1,234.60". Separators follow the
        // device locale.
        String datt = "#,##0" + zeros;
        decimalFormat = new DecimalFormat(datt);
        return new ViewHolder(view);
    }

    /**
     * Status is settled in three passes, and each later pass overrides the earlier ones. First
     * comes unsynced red "wait" or synced orange. Next, a value change sets the warning image and
     * message but keeps the colour. Last, synced and unconfirmed sets the discarded image, red
     * colour and message. For example, estado true, confirmation false and 2 changes end with the
     * discarded image and red discarded text.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order sale = dataset.get(position);
        String nit_customer = sale.getCodigoCliente();

        CustomerDAO customerDAO = new CustomerDAO(context);
        Customer customer = customerDAO.getCustomerInformation(nit_customer);

        String name_customer = customer.getName();
        holder.textView2.setText(name_customer);
        holder.estado.setVisibility(View.VISIBLE);

        OrderDetailDAO orderDetailDAO = new OrderDetailDAO(context);
        double money = orderDetailDAO.getOrderTotalNet(sale.getId());

        int hasValueChange = orderDetailDAO.hasValueChange(sale.getId());

        holder.tv_sale.setText("$ "+decimalFormat.format(money));
        if(!sale.isEstado()){
            holder.estado.setTextColor(Color.RED);
            holder.estado.setText(context.getString(R.string.lb_wait_order));
        }else{
            holder.estado.setTextColor(Color.parseColor("#FAA909"));
            holder.estado.setText(context.getString(R.string.Customer));
        }

        // Resetting the image first keeps a recycled row from showing the warning or discarded
        // icon of its previous order.
        holder.img_customer.setImageDrawable(holder.defaultCustomerImage);
        if(hasValueChange>0){
            holder.img_customer.setImageResource(R.drawable.advertencia);
            holder.estado.setText(context.getString(R.string.msg_order_changes));
        }

        if(!sale.isConfirmation()&&sale.isEstado()){
            holder.img_customer.setImageResource(R.drawable.descartado_devolucion);
            holder.estado.setTextColor(Color.RED);
            holder.estado.setText(context.getString(R.string.msg_discarded_return));
        }

        VisitDAO visitDAO = new VisitDAO(context);
        // The customer code must be a number: Long.parseLong throws NumberFormatException on
        // anything else, for example "C-12".
        int visits = visitDAO.getCountByCustomer(Long.parseLong(sale.getCodigoCliente()));

        if(visits>0){
            holder.txtvisti.setText(Integer.toString(visits));
            holder.ivBadgeLocation.setImageResource(R.drawable.circulo_rojo);
        }else{
            // The default text and badge from the constructor are put back, since a recycled row
            // may still show an earlier customer's count and red circle.
            holder.txtvisti.setText(holder.defaultVisitsText);
            holder.ivBadgeLocation.setImageDrawable(holder.defaultBadgeImage);
        }

        holder.setOnItemClickListener(sale, onArticleClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    // Swaps dataset of sales list
    public void addAll(List<Order> dataset) {
        // Items are copied into the adapter's own list, and every row is redrawn. A null argument
        // throws after the list has been cleared.
        this.dataset.clear();
        this.dataset.addAll(dataset);
        this.notifyDataSetChanged();
    }
}
