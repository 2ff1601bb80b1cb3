/*
 * Contract through which a host hands a list of promotions to its fragment.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Promotion;

import java.util.List;

public interface PromotionFragmentListener {

    void addAllToList(List<Promotion> promotions);
}
