package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Collection;

/**
 * Receives the collection the user tapped in a list.
 */
public interface OnConsignmentClickListener {
    void onItemClick(Collection collection);
}
