/*
 * Callback that delivers a list of Order objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Order;

import java.util.List;

public interface DaySalesFragmentListener {

    void addAllToList(List<Order> orders);
}
