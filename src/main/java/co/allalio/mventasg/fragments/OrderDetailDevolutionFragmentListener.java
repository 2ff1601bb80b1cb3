/*
 * Contract for a list of order detail devolutions: it receives the batch and reacts to a row
 * button or to a counter change at a given row position.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.OrderDetailDevolution;

import java.util.List;

public interface OrderDetailDevolutionFragmentListener {
    void addAllToList(List<OrderDetailDevolution> orderDetailsDevolution);

    void onButtonClick(OrderDetailDevolution orderDetailDevolution);
    void onAddDecreaseButtonClick(OrderDetailDevolution orderDetailDevolution, int detailPosition);
}
