package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.SurveyList;

import java.util.List;

public interface SurveyListFragmentListener {

    void addAllToList(List<SurveyList> surveys);
}
