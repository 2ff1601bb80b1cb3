/*
 * Callback that delivers a list of CostCenter objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.CostCenter;

import java.util.List;

public interface CostCenterFragmentListener {

    void addAllToList(List<CostCenter> costCenters);
}
