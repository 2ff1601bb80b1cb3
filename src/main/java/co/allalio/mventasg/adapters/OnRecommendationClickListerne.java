/*
 * One-method callback contract; onItemClick receives the RotationRecommendation concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.RotationRecommendation;

public interface OnRecommendationClickListerne {
    void onItemClick(RotationRecommendation rotationRecommendation);
}
