/*
 * OrderDetailDevolutionAdapter rows call onItemClick with their bound OrderDetailDevolution when
 * tapped.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.OrderDetailDevolution;

public interface OnOrderDetailDevolutionClickListener {
    void onItemClick(OrderDetailDevolution orderDetailDevolution);
}
