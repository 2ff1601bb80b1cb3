/*
 * Callback that delivers a list of LoadDetail objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.LoadDetail;

import java.util.List;

public interface DeliveryListFragmentListener {

    void addAllToList(List<LoadDetail> loadDetails);
}
