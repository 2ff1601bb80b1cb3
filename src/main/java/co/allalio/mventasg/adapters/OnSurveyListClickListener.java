/*
 * One-method callback contract; onItemClick receives the SurveyList concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.SurveyList;

public interface OnSurveyListClickListener {
    void onItemClick(SurveyList surveyList);
}
