/*
 * One-method callback contract; onSurveyQuestionClick receives the SurveyQuestion concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.SurveyQuestion;

public interface OnSurveyQuestionClickListener {
    void onSurveyQuestionClick(SurveyQuestion surveyQuestion);
}
