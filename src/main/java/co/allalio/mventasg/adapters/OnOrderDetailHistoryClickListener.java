/*
 * OrderDetailHistoryAdapter rows call onItemClick with their bound OrderDetailHistory when tapped.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.OrderDetailHistory;

public interface OnOrderDetailHistoryClickListener {
    void onItemClick(OrderDetailHistory orderDetailHistory);
}
