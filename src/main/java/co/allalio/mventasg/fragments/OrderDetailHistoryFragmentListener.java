/*
 * Contract for receiving a batch of order detail history entries to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.OrderDetailHistory;

import java.util.List;

public interface OrderDetailHistoryFragmentListener {

    void addAllToList(List<OrderDetailHistory> orderDetails);
}
