/*
 * Contract for receiving a batch of order devolutions to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.OrderDevolution;

import java.util.List;

public interface OrderDevolutionFragmentListener {

    void addAllToList(List<OrderDevolution> orders);
}
