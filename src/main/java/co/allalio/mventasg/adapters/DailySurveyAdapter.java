/*
 * Shows orders as rows of a satisfaction-survey list. Each row is enriched at bind time with
 * customer, order and address data read through the DAOs. addAll replaces the list and redraws it.
 * onBindViewHolder looks up the customer, then re-reads the order by id, then resolves its
 * address. When a row is tapped, its zone, address and phone are stored through DataUtil before
 * the order reaches OnOrderClickListener, so the listener can read them back under the
 * SELECTED_CUSTOMER_* keys.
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
import co.allalio.mventasg.R2;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class DailySurveyAdapter extends RecyclerView.Adapter<DailySurveyAdapter.ViewHolder> {
    /**
     * Created once in the constructor and reused for every row's net-total query.
     */
    OrderDetailDAO dt = null;
    /**
     * Reassigned on every bind, so it holds the customer of the row bound last, not of any
     * particular row.
     */
    private Customer cliente = null;
    private CustomerDAO clienteDAO = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.textView1)
        TextView textView1;
        @BindView(R2.id.textView2)
        TextView textView2;
        @BindView(R2.id.textView3)
        TextView textView3;
        @BindView(R2.id.textView4)
        TextView textView4;
        @BindView(R2.id.imageView1)
        ImageView imageView1;
        @BindView(R2.id.textView5)
        TextView textView5;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private List<Order> dataset;
    private OnOrderClickListener onOrderClickListener;

    public DailySurveyAdapter(Context context, OnOrderClickListener onOrderClickListener) {
        this.context = context;
        dataset = new ArrayList<>();
        this.onOrderClickListener = onOrderClickListener;
        // The DAO gets the application context rather than the adapter's context, so it does not
        // hold on to the screen's context.
        dt = new OrderDetailDAO(context.getApplicationContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.listview_list_suggested_orders, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each call does several database reads on the calling thread: customer, order, address and
     * net total. None of the results is checked for null, so a missing customer, order or address
     * record throws NullPointerException here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order sale = dataset.get(position);
        DataUtil dataUtil = new DataUtil(context);

        clienteDAO = new CustomerDAO(context);
        cliente = new Customer();
        cliente = clienteDAO.getCustomerInformation(sale.getCodigoCliente());
        int present_call = sale.getId();
        String fecha = sale.getFechaVenta();
        boolean status = sale.isEstado();

        OrderDAO orderDAO = new OrderDAO(context);
        // The order is read again by its numeric id, turned into a string. For example, id 42 is
        // passed as "42". Only this copy supplies the address key and the zone.
        Order pedido = orderDAO.getPedidoById(present_call + "");

        Log.d("prueba","direccion:"+pedido.getDireccion());
        Log.d("prueba","zona:"+pedido.getZona());

        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);


        // The address key is the customer's mysql id as text plus the order's address value. For
        // example, mysql id 7 and address "2" look up sequence "2" of customer "7".
        CustomerAddress customerAddress = customerAddressDAO.getAddressbyCustomerSequence(Long.toString(cliente.getMysqlId()),pedido.getDireccion());
        String direccionname = customerAddress.getDireccion();
        String telefono = customerAddress.getPhone();

        Log.d("prueba","direccionName:"+direccionname);
        Log.d("prueba","telefono:"+telefono);
        // These strings are saved when this row is tapped, so they hold the values of the
        // tapped order.
        final String zonaName = pedido.getZona();
        final String addressName = direccionname;
        final String phone = telefono;
        final DataUtil selectionData = dataUtil;

        String nombre = cliente.getName();
        String cedula = cliente.getDocumentId();
        String tipoNegocio = cliente.getZoneName();

        double price = 0;

        // A failure in the net-total query only shows a toast and leaves price at 0, so the row
        // still binds.
        try {
            price = dt.getOrderTotalNet(present_call);
        } catch (Exception e) {
            Toast.makeText(context, "Exception getting net total order", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        int priceProduct = (int) Math.round(sale.getTotalVenta());
        // A synced order (estado true) gets the avatar icon and a green details label; any other
        // gets the error icon and a red label.
        if (status == true) {
            holder.imageView1.setImageResource(R.drawable.ic_avatar1);
            holder.textView5.setVisibility(View.VISIBLE);
            holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.green_customers));
        } else {
            holder.imageView1.setImageResource(R.drawable.error);
            holder.textView5.setVisibility(View.VISIBLE);
            holder.textView5.setText("Este pedido no se ha sincronizado");
            holder.textView2.setBackgroundColor(context.getResources().getColor(R.color.red_customers));
        }

        holder.textView1.setText("CC " + cedula);
        holder.textView2.setText("Ver detalles");
        holder.textView4.setText(nombre);
        holder.textView5.setText("ENCUESTA DE SATISFACCIÓN");

        final Order tapped = sale;
        // Setting the listener on every bind replaces the one from the holder's previous row, so a
        // recycled row never reports an old order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three values are written before onItemClick, so whatever the listener opens
                // can already read them.
                selectionData.putSaveString("SELECTED_CUSTOMER_ZONE_NAME",zonaName);
                selectionData.putSaveString("SELECTED_CUSTOMER_ADDRESS_NAME",addressName);
                selectionData.putSaveString("SELECTED_CUSTOMER_PHONE",phone);
                onOrderClickListener.onItemClick(tapped);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    // Swaps dataset of sales list
    public void addAll(List<Order> dataset) {
        // The incoming items are copied into the adapter's own list, so later changes to the
        // caller's list do not show until addAll is called again. Passing null throws
        // NullPointerException after the list has already been cleared.
        this.dataset.clear();
        this.dataset.addAll(dataset);
        this.notifyDataSetChanged();
    }
}
