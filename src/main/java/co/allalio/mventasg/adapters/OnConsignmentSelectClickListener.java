package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Collection;

/**
 * Receives a collection whose checkbox was just checked.
 */
public interface OnConsignmentSelectClickListener {
    void onItemSelectClick(Collection collection);
}
