/*
 * Shows each survey question as a numbered title followed by one check box per answer option, so
 * several options of one question can be checked at once. A check change writes into the
 * SurveyQuestionAnswer object itself. It then rebuilds a comma-joined text of that question's
 * checked options and stores it in the caller's answerTexts array at the question's position.
 * dataset and answerTexts are shared with the caller; the adapter changes the answer objects and
 * the array in place and never sizes the array.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.SurveyQuestion;
import co.allalio.mventasg.data.SurveyQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a survey, each with one check box per answer option. Checking a box marks the
 * option in the question list itself, which SurveyReportActivity reads from dataset when it saves;
 * answerTexts keeps, per question, the descriptions of its checked options.
 */
public class SurveyQuestionAdapter extends RecyclerView.Adapter<SurveyQuestionAdapter.ViewHolder> {
    public List<SurveyQuestion> dataset;
    private Context context;
    private OnSurveyQuestionClickListener onSurveyQuestionClickListener;
    /**
     * Caller-owned and indexed by question position; a position at or past its length is simply
     * not written.
     */
    private String[] answerTexts;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        LinearLayout llAnswers;

        public ViewHolder(View v) {
            super(v);
            tvQuestion = v.findViewById(R.id.tvQuestion);
            llAnswers = v.findViewById(R.id.llAnswers);
        }
    }

    public SurveyQuestionAdapter(Context context, OnSurveyQuestionClickListener onSurveyQuestionClickListener, String[] answerTexts) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onSurveyQuestionClickListener = onSurveyQuestionClickListener;
        this.answerTexts = answerTexts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_survey_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SurveyQuestion question = dataset.get(position);
        // Numbering is one-based: position 0 shows as "1. " followed by the question text.
        holder.tvQuestion.setText((position + 1) + ". " + question.getQuestion());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSurveyQuestionClickListener.onSurveyQuestionClick(question);
            }
        });
        // A recycled holder still holds the check boxes of the question it showed before. Clearing
        // first ensures that only this question's boxes are shown.
        holder.llAnswers.removeAllViews();
        for (final SurveyQuestionAnswer answer : question.getAnswersOptions()) {
            CheckBox checkBox = new CheckBox(holder.itemView.getContext());
            checkBox.setText(answer.getDescription());
            // The state is set before the listener is attached, so restoring a checked option
            // during bind does not fire the listener or rewrite answerTexts.
            checkBox.setChecked(answer.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    answer.setChecked(isChecked);
                    // Rebuilt from all options each time instead of appended, so unchecking
                    // removes text. With Yes and No both checked the text is Yes,No; unchecking
                    // Yes leaves No; with none checked it is an empty string.
                    String texts = "";
                    for (SurveyQuestionAnswer option : question.getAnswersOptions()) {
                        if (option.isChecked()) {
                            texts += (texts.isEmpty() ? "" : ",") + option.getDescription();
                        }
                    }
                    if (position < answerTexts.length) {
                        answerTexts[position] = texts;
                    }
                }
            });
            holder.llAnswers.addView(checkBox);
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the questions with the given list.
     */
    public void addAll(List<SurveyQuestion> list) {
        dataset.clear();
        dataset.addAll(list);
    }
}
