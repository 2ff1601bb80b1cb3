/*
 * Shows return orders as summary rows with customer, date, send state and return type, and hands
 * the tapped order to an OnOrderDevolutionClickListener. Each bind loads the customer, rereads the
 * order by id to get its zone and address sequence, and looks up that address and its phone for
 * the customer. Those three values are stored on the ViewHolder so its click handler can save them
 * with DataUtil before calling the listener. addAll replaces the whole list.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.OrderDevolution;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ListOrderDevolutionSummaryAdapter extends RecyclerView.Adapter<ListOrderDevolutionSummaryAdapter.ViewHolder> {

    private List<OrderDevolution> dataset;

    private Context context;

    private OnOrderDevolutionClickListener onOrderDevolutionClickListener;

    private OrderDetailDevolutionDAO orderDetailDevolutionDAO = null;

    private Customer customer = null;

    private CustomerDAO customerDAO = null;

    public ListOrderDevolutionSummaryAdapter(Context context, OnOrderDevolutionClickListener listener) {

        this.context = context;
        this.dataset = new ArrayList<>();
        this.onOrderDevolutionClickListener = listener;

        // This DAO is built once from the application context; the other DAOs are built on each
        // bind from the adapter's context.
        orderDetailDevolutionDAO = new OrderDetailDevolutionDAO(context.getApplicationContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_lista_resumen_pedido, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        OrderDevolution order = dataset.get(position);

        customerDAO = new CustomerDAO(context);
        customer = new Customer();
        // The customer found here supplies both the row title and the getMysqlId value used for
        // the address lookup, so it must be found for the order's code.
        customer = customerDAO.getCustomerInformation(order.getCodigoCliente());
        int orderId = order.getId();
        String orderDateString = order.getFechaVenta();
        boolean isSent = order.isEstado();
        String orderReason = order.getFormaPago(); //1: devolucion aprobada, 2: devolucion rechazada
        String customerName = customer.getName();

        //Selección de la dirección
        OrderDevolutionDAO orderDevolutionDAO = new OrderDevolutionDAO(context);
        // The order is read again by its id because the zone and address sequence are taken from
        // this stored copy, not from the list item.
        OrderDevolution orderDevolution = orderDevolutionDAO.getPedidoById(""+orderId);

        Log.d("prueba", "direccion:"+orderDevolution.getDireccion());
        Log.d("prueba", "zona:"+orderDevolution.getZona());

        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
        // The address key is getMysqlId as a decimal string plus the order's address sequence,
        // e.g. 57 and "2" look up "57" with sequence "2".
        CustomerAddress customerAddress = customerAddressDAO.getAddressbyCustomerSequence(Long.toString(customer.getMysqlId()), orderDevolution.getDireccion());
        String direccionName = customerAddress.getDireccion();
        String telefono = customerAddress.getPhone();

        Log.d("prueba", "direccionName:"+direccionName);
        Log.d("prueba", "telefono:"+telefono);

        // These three values are kept on the holder and saved when this row is tapped.
        holder.zoneName = orderDevolution.getZona();
        holder.addressName = direccionName;
        holder.phone = telefono;

        // A failure here only shows a long toast and prints the stack trace; the row is still
        // drawn.
        try {
            orderDetailDevolutionDAO.getOrderTotalNet(orderId);
        } catch (Exception e) {
            Toast.makeText(context, "Exception getting net total order", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        Math.round(order.getTotalVenta());

        // textView5 is made visible on every bind; its text is set below only for the "Bodega" and
        // "Vendedor" types.
        holder.textView5.setVisibility(View.VISIBLE);

        String tipoDev = order.getGroupName();
        System.out.println("tipoDev: " + tipoDev);
        // Base state from the sent flag: ID line marked (S) or (N), avatar or error icon, and a
        // green sent or red unsent status. The type checks below override parts of this.
        if (isSent) {
            holder.textView4.setText("ID " + context.getString(R.string.menu_total_return) + ": " + orderId + " (S)");
            holder.imageView1.setImageResource(R.drawable.ic_avatar1);
            holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.green_customers));
            holder.textView2.setText(context.getString(R.string.msg_return_sent));
        } else {
            holder.textView4.setText("ID " + context.getString(R.string.menu_total_return) + ": " + orderId + " (N)");
            holder.imageView1.setImageResource(R.drawable.error);
            holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.red_customers));
            holder.textView2.setText(context.getString(R.string.msg_unsent_return));
        }

        // For "Bodega" only the icon and the type label change; the status set from the sent flag
        // stays. getGroupName must not return null here.
        if (tipoDev.equals("Bodega")) {
            holder.imageView1.setImageResource(R.drawable.bodega);
            holder.textView5.setText(context.getString(R.string.msg_return_warehouse));
        }

        // For "Vendedor" the status starts orange, awaiting approval, and is then refined: sent
        // with reason "1" turns green approved, sent with "2" turns red rejected, sent with any
        // other reason stays orange, and unsent turns red unsent. The icon keeps what the sent
        // check chose.
        if (tipoDev.equals("Vendedor")) {
            holder.textView5.setText(context.getString(R.string.msg_customer_return));
            holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.textView2.setText(context.getString(R.string.msg_sent_awaiting_approval));

            //Mercancia en buen estado se aprueba la devolucion
            if (isSent) {
                if (orderReason.equals("1")) {
                    holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.green_customers));
                    holder.textView2.setText(context.getString(R.string.msg_return_approved));
                }

                //Mercancia en mal estado se rechaza la devolucion
                if (orderReason.equals("2")) {
                    holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.red_customers));
                    holder.textView2.setText(context.getString(R.string.msg_return_rejected));

                }
            } else {
                holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.red_customers));
                holder.textView2.setText(context.getString(R.string.msg_unsent_return));
            }
        }

        holder.textView1.setText(customerName);
        // The label string is joined straight to the date text with no separator added here.
        holder.textView3.setText(context.getString(R.string.msg_dale_date) + orderDateString);

        // The click listener is replaced on each bind so a recycled row reports the order it now
        // shows.
        holder.setOnItemClickListener(order, onOrderDevolutionClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public void addAll(List<OrderDevolution> orderList) {

        dataset.clear();
        dataset.addAll(orderList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView4)
        TextView textView4;

        @BindView(R.id.textView3)
        TextView textView3;

        @BindView(R.id.textView2)
        TextView textView2;

        @BindView(R.id.textView1)
        TextView textView1;

        @BindView(R.id.textView5)
        TextView textView5;

        @BindView(R.id.imageView1)
        ImageView imageView1;

        /**
         * zoneName, addressName and phone are written by onBindViewHolder and read by the click
         * handler, so they hold the values of this holder's latest bind.
         */
        String zoneName;

        String addressName;

        String phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnItemClickListener(final OrderDevolution element, final OnOrderDevolutionClickListener onOrderDevolutionClickListener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three values are saved under fixed keys before the listener is called,
                    // so any code the listener runs can already read them.
                    DataUtil dataUtil = new DataUtil(v.getContext());
                    dataUtil.putSaveString("SELECTED_CUSTOMER_ZONE_NAME", zoneName);
                    dataUtil.putSaveString("SELECTED_CUSTOMER_ADDRESS_NAME", addressName);
                    dataUtil.putSaveString("SELECTED_CUSTOMER_PHONE", phone);
                    onOrderDevolutionClickListener.onItemClick(element);
                }
            });
        }
    }
}
