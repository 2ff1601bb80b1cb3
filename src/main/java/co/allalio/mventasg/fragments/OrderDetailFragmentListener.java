/*
 * Contract for receiving a batch of order details to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.OrderDetail;

import java.util.List;

public interface OrderDetailFragmentListener {

    void addAllToList(List<OrderDetail> orderDetails);
}
