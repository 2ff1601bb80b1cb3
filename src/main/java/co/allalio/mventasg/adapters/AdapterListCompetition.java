package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CompetitionAnalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * The competition analyses saved for the customer in CompetitionAnalysisActivity: company and
 * product, then reference, price and date. A tapped row goes to the listener.
 */
public class AdapterListCompetition extends RecyclerView.Adapter<AdapterListCompetition.ViewHolder> {
    private Context context;
    private List<CompetitionAnalysis> dataset;
    private OnCompetitionAnalysisClickListener onCompetitionAnalysisClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        public ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
        }
    }

    public AdapterListCompetition(Context context, OnCompetitionAnalysisClickListener onCompetitionAnalysisClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onCompetitionAnalysisClickListener = onCompetitionAnalysisClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CompetitionAnalysis item = dataset.get(position);
        holder.text1.setText(item.getCompany() + " - " + item.getProduct());
        holder.text2.setText(item.getReference() + "  " + item.getPrice() + "  " + item.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCompetitionAnalysisClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the rows with the given list.
     */
    public void addAll(List<CompetitionAnalysis> list) {
        dataset.clear();
        dataset.addAll(list);
    }
}
