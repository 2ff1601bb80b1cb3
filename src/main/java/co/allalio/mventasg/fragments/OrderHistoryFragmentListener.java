/*
 * Receives pending and delivered order histories separately; OrderHistoryFragment fills a separate
 * list for each.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.OrderHistory;

import java.util.List;

public interface OrderHistoryFragmentListener {

    void addPendingList(List<OrderHistory> orderHistories);

    void addDeliveredList(List<OrderHistory> orderHistories);
}
