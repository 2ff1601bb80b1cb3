/*
 * One-method callback contract; onItemClick receives the OrderHistory concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.OrderHistory;

public interface OnOrderHistoryClickListener {
    void onItemClick(OrderHistory orderHistory);
}
