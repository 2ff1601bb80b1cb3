package co.allalio.mventasg.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.RotationOrders;

import java.util.List;

/**
 * The products of one rotation, in the rotation dialog of the fungicide and insecticide tabs:
 * commercial name, then active ingredient, dose, grace period and toxicological category.
 */
public class AdapterRotationOrder extends RecyclerView.Adapter<AdapterRotationOrder.ViewHolder> {

    private List<RotationOrders> rotationOrdersList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        public ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
        }
    }

    public AdapterRotationOrder(List<RotationOrders> rotationOrdersList) {
        this.rotationOrdersList = rotationOrdersList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RotationOrders order = rotationOrdersList.get(position);
        holder.text1.setText((position + 1) + ". " + order.getCommercial_name());
        holder.text2.setText(holder.itemView.getContext().getString(R.string.ACTIVE_INGREDIENT) + ": " + order.getActive_ingredient()
                + "\n" + holder.itemView.getContext().getString(R.string.DOSE) + ": " + order.getDose()
                + "\n" + holder.itemView.getContext().getString(R.string.GRANT_PERIOD) + ": " + order.getGrace_period()
                + "\n" + holder.itemView.getContext().getString(R.string.CAT_TOX) + ": " + order.getCattox());
    }

    @Override
    public int getItemCount() {
        return rotationOrdersList.size();
    }
}
