/*
 * Contract for receiving a batch of orders to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Order;

import java.util.List;

public interface OrderFragmentListener {

    void addAllToList(List<Order> orders);
}
