/*
 * One-method callback contract; onSurveyClick receives the Survey concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Survey;

public interface OnSurveyClickListener {
    void onSurveyClick(Survey survey);
}
