/*
 * Feeds a RecyclerView with a list of surveys, one two-line row per survey. Tapping a row passes
 * the survey bound to it to OnSurveyClickListener. The list starts empty and changes only through
 * addAll, which replaces it in place.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * The surveys of the selected customer: name and description. A tapped survey goes to the
 * listener.
 */
public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty and is replaced wholesale by addAll. Nothing here notifies the RecyclerView, so
     * the caller has to do that after addAll for the change to show.
     */
    private List<Survey> dataset;
    private OnSurveyClickListener onSurveyClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        public ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
        }
    }

    public SurveyAdapter(Context context, OnSurveyClickListener onSurveyClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onSurveyClickListener = onSurveyClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Survey survey = dataset.get(position);
        // text1 carries the name and text2 the description, matching the two ids looked up in the
        // ViewHolder.
        holder.text1.setText(survey.getName());
        holder.text2.setText(survey.getDescription());
        // Re-attached on each bind so that a recycled row reports the survey it now shows, not the
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSurveyClickListener.onSurveyClick(survey);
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
    public void addAll(List<Survey> list) {
        dataset.clear();
        dataset.addAll(list);
    }
}
