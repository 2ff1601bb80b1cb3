package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.LoadDetail;

/**
 * Receives the load detail the user tapped in a list.
 */
public interface OnDeliveryListClickListener {
    void onItemClick(LoadDetail loadDetail);
}
