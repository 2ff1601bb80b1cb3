package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.OrderDetail;

/**
 * Receives the order line the user tapped in a list.
 */
public interface OnOrderDetailClickListener {
    void onItemClick(OrderDetail orderDetail);
}
