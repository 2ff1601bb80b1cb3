/*
 * Lists delivery loads in a RecyclerView, one row per stop, and passes the tapped Load to an
 * OnLoadClickListener. On every bind the row looks up the load's customer, and that customer's
 * address by address sequence, through the DAOs. It then shows the name, the delivery sequence
 * with the street address, and an icon that tells whether the address has a latitude. addAll
 * replaces the whole list and redraws it.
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
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;

import java.util.ArrayList;
import java.util.List;

public class ListLoadAdapter extends RecyclerView.Adapter<ListLoadAdapter.ViewHolder> {

    private List<Load> dataset;

    private Context context;

    private OnLoadClickListener onLoadClickListener;

    /**
     * customer, customerAddress and both DAOs are recreated on every bind and hold only the most
     * recently bound row's data.
     */
    private Customer customer;

    private CustomerDAO customerDAO;

    private CustomerAddress customerAddress;

    private CustomerAddressDAO customerAddressDAO;

    public ListLoadAdapter(Context context, OnLoadClickListener listener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onLoadClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_load_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Load load = dataset.get(position);

        customer = new Customer();
        customerDAO = new CustomerDAO(context);
        customerAddress = new CustomerAddress();
        customerAddressDAO = new CustomerAddressDAO(context);

        int deliverySequence = load.getDeliverySequence();

        customer = customerDAO.getCustomerInformation(load.getCustomerId());
        // The address is chosen by customer id plus the load's address sequence, turned into a
        // string by concatenation.
        customerAddress = customerAddressDAO.getAddressbyCustomerSequence(load.getCustomerId(), ""+load.getAddressSecuence());

        // Latitude counts as present unless it is empty or "0"; e.g. "4.61" gives the client icon
        // and "0" the coordinate icon. getLatitud must not return null here.
        boolean hasValidLatitude = !customerAddress.getLatitud().equalsIgnoreCase("") && !customerAddress.getLatitud().equalsIgnoreCase("0");

        if(hasValidLatitude)
            holder.imageView1.setImageResource(R.drawable.client);
        else
        {
            holder.imageView1.setImageResource(R.drawable.coordenada);
        }

        holder.textView1.setText(customer.getName());
        // E.g. sequence 3 shows "Secuencia: 3" on the first line and the street address on the
        // second.
        holder.textView2.setText("Secuencia: "+deliverySequence+"\n"+ customerAddress.getDireccion());

        // The click listener is replaced on each bind so a recycled row reports the Load it now
        // shows.
        holder.setOnItemClickListener(load, onLoadClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces rather than appends; an empty list leaves the view with no rows.
     */
    public void addAll(List<Load> loadList) {
        dataset.clear();
        dataset.addAll(loadList);
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView1)
        TextView textView1;

        @BindView(R.id.textView2)
        TextView textView2;

        @BindView(R.id.imageView1)
        ImageView imageView1;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnItemClickListener(final Load element, final OnLoadClickListener onLoadClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoadClickListener.onItemClick(element);
                }
            });
        }
    }
}
