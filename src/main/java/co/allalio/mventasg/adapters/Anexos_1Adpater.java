package co.allalio.mventasg.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Anexo1Rotation;

import java.util.List;

/**
 * The Anexo 1 rows of the rotation tabs: phenological stage, then crop age, summer and winter
 * volume and application team.
 */
public class Anexos_1Adpater extends RecyclerView.Adapter<Anexos_1Adpater.ViewHolder> {

    private List<Anexo1Rotation> anexo1RotationList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        public ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
        }
    }

    public Anexos_1Adpater(List<Anexo1Rotation> anexo1RotationList) {
        this.anexo1RotationList = anexo1RotationList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Anexo1Rotation row = anexo1RotationList.get(position);
        holder.text1.setText(row.getPhenologial_stage());
        holder.text2.setText(row.getCrop_age() + " | " + row.getSummer_volume() + " | "
                + row.getWinter_volume() + " | " + row.getApplication_team());
    }

    @Override
    public int getItemCount() {
        return anexo1RotationList.size();
    }
}
