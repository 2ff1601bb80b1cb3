package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.CostCenter;

/**
 * Receives the cost center the user tapped in a list.
 */
public interface OnCostCenterClickListener {
    void onItemClick(CostCenter costCenter);
}
