package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Order;

/**
 * Receives the order the user tapped in a list.
 */
public interface OnOrderClickListener {
    void onItemClick(Order order);
}
