/*
 * Contract through which a host hands rotation recommendations to a fragment for display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.RotationRecommendation;

import java.util.List;

public interface RecommendationFragmentListener {

    void addAllToList(List<RotationRecommendation> rotationRecommendations);
}
