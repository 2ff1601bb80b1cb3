/*
 * Lists the loads of a delivery route, one per customer stop. Each row shows the customer's name,
 * the delivery sequence, the address, a delivery outcome and a status icon. On each bind the
 * customer and the address are read through the DAOs, using the load's customer id and address
 * sequence. The outcome text is built from the load's delivery type. Taps pass the load to
 * OnLoadClickListener, and addAll replaces the list.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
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
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;

import java.util.ArrayList;
import java.util.List;

public class DeliveryStateAdapter extends RecyclerView.Adapter<DeliveryStateAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.textView1)
        TextView textView1;
        @BindView(R2.id.textView2)
        TextView textView2;
        @BindView(R2.id.imageView1)
        ImageView imageView1;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnItemClickListener(final Load element, final OnLoadClickListener onLoadClickListener) {
            // Passes the tapped load to the listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoadClickListener.onItemClick(element);
                }
            });
        }
    }

    private Context context;
    private List<Load> dataset;
    private OnLoadClickListener onLoadClickListener;
    /**
     * These four fields are overwritten on every bind, so they only hold the lookups of the row
     * bound most recently.
     */
    private Customer cliente = null;
    private CustomerDAO clienteDAO = null;
    private CustomerAddress coordenada = null;
    private CustomerAddressDAO coordenadaDAO = null;

    public DeliveryStateAdapter(Context context, OnLoadClickListener onLoadClickListener) {
        this.context = context;
        dataset = new ArrayList<>();
        this.onLoadClickListener = onLoadClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.listview_delivery_state, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every bind queries the database twice on the calling thread. The results are used without
     * null checks, so a missing customer or address record throws NullPointerException. A null
     * status or delivery type throws too, because equals is called on them.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Load sale = dataset.get(position);

        cliente = new Customer();
        clienteDAO = new CustomerDAO(context);
        cliente = clienteDAO.getCustomerInformation(sale.getCustomerId());

        coordenada = new CustomerAddress();
        coordenadaDAO = new CustomerAddressDAO(context);
        // The address sequence is turned into text for the lookup. For example, sequence 3 becomes
        // "3".
        coordenada = coordenadaDAO.getAddressbyCustomerSequence(sale.getCustomerId(), sale.getAddressSecuence()+"");

        // Only status "S" gets the check icon. The delivery-type branch below can still replace
        // it.
        if (sale.getStatus().equals("S")) {
            holder.imageView1.setImageResource(R.drawable.ic_check);
        } else {
            holder.imageView1.setImageResource(R.drawable.ic_article);
        }

        holder.textView1.setText(cliente.getName());
        String valor = "Secuencia: "+sale.getDeliverySequence()+"\n"+coordenada.getDireccion();
        // "E" reads as delivered and "D" as returned, and any other value as pending. Pending also
        // forces the article icon. For example, status "S" with type "X" shows the article icon
        // and the text "Secuencia: 3", the address, then "Pendiente".
        if(sale.getDeliveryType().equals("E")) {
            valor += "\nEntregado";
        }else if(sale.getDeliveryType().equals("D")){
            valor += "\nDevuelto";
        }else{
            valor += "\nPendiente";
            holder.imageView1.setImageResource(R.drawable.ic_article);
        }
        holder.textView2.setText(valor);

        // The listener is reattached on each bind so a recycled row reports the load it now shows.
        holder.setOnItemClickListener(sale, onLoadClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    // Swaps dataset of the delivery list
    public void addAll(List<Load> dataset) {
        // Copies the given loads into the adapter's own list and redraws every row. A null
        // argument throws after the list is cleared.
        this.dataset.clear();
        this.dataset.addAll(dataset);
        this.notifyDataSetChanged();
    }
}
