/*
 * Lists rotation details in a RecyclerView with one checkbox per row. Checking a row loads that
 * detail's rotation entries for the selected customer and writes each one through RotationAddDao.
 * An entry is skipped with a toast when RotationAddDao.selecVerifique reports a match for it.
 * Checked rows are tracked by adapter position, so recycled views get the right checkbox state
 * when bound. The adapter is the OnClickListener of every row view and forwards row clicks to the
 * listener set through setOnClickListerner, if there is one.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.RotationAdd;
import co.allalio.mventasg.data.RotationDetails;
import co.allalio.mventasg.database.RotationAddDao;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RotationAdapter extends RecyclerView.Adapter<RotationAdapter.ViewRotationHolder> implements View.OnClickListener {

    private Context context;

    private List<RotationDetails> dataRotation;
    private View.OnClickListener listener;
    /**
     * Marks belong to positions in dataRotation, not to items, and they outlive the view holders
     * that get recycled between rows.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();

    public RotationAdapter(List<RotationDetails> dataRotation){
        this.dataRotation = dataRotation;
    }


    @Override
    public ViewRotationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_rotations, parent, false);
        // Every row shares this adapter as its click listener; onClick below passes the event on.
        view.setOnClickListener(this);

        return new ViewRotationHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewRotationHolder holder, final int position) {

        holder.rotationAdd = new RotationAdd();


      // The customer code is read on every bind and defaults to "0". It is parsed with
      // Integer.parseInt when the box is checked, so a non-numeric stored value throws there.
      String customer_selected =    holder.dataUtil.getString("selectedcustomercode", "0");

        holder.txtNameFruit.setText(dataRotation.get(position).getRotation_order());
        holder.txtDate.setText(dataRotation.get(position).getType());
        // The state is restored before the click listener is installed. setChecked does not fire
        // an OnClickListener, so rebinding a checked row does not copy entries again.
        holder.checkBox.setChecked(checkedPositions.contains(position));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checking copies entries; unchecking only clears the row's mark.
                if (!holder.checkBox.isChecked()) {
                    checkedPositions.remove(position);
                }
                if(holder.checkBox.isChecked()){
                    checkedPositions.add(position);
                    // Replaces the holder's entry list with the entries for this row's detail id
                    // and the selected customer.
                    holder.rotationAddList =   holder.rotationAddDao.select(dataRotation.get(position).getId(), Integer.parseInt(customer_selected),1);
                    for ( RotationAdd test : holder.rotationAddList) {
                        Boolean verifique = false;
                      // A true result shows the alert_data toast once per matching entry, and that
                      // entry is not written. Any other result stores the entry with add_rotation.
                      verifique = holder.rotationAddDao.selecVerifique(test.getRotation_detail_id(),test.getRotation_order_id(),customer_selected) ;
                        if(verifique == true) {
                            Toast.makeText(v.getContext(), v.getResources().getText(R.string.alert_data), Toast.LENGTH_LONG).show();
                        }else{

                           holder.rotationAddDao.add_rotation(test);
                        }




                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return dataRotation.size();
    }
    /**
     * Each holder builds its own DataUtil and RotationAddDao from the item view's context, and the
     * checkbox handler uses these.
     */
    public class ViewRotationHolder extends RecyclerView.ViewHolder  {
        TextView txtNameFruit;
        TextView txtDate;
        CheckBox checkBox;
        Button btn_open;
        DataUtil dataUtil;

        RotationAdd rotationAdd;
        List<RotationAdd> rotationAddList;
        private RotationAddDao rotationAddDao;
        public ViewRotationHolder(View itemView) {
            super(itemView);

            dataUtil = new DataUtil(itemView.getContext());
            rotationAdd = null;
            rotationAddList = new ArrayList<>();
            rotationAddDao = new RotationAddDao(itemView.getContext());


            txtNameFruit = (TextView) itemView.findViewById(R.id.textView2);
            txtDate = (TextView) itemView.findViewById(R.id.textView1);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_rotation);
        }
    }
    /**
     * Replaces any earlier listener; passing null turns row-click forwarding off.
     */
    public void setOnClickListerner(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called for clicks on a whole row; it does nothing while no listener is set.
     */
    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
