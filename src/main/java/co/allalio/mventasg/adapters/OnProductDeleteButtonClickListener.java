/*
 * Two callbacks: onButtonClick takes an OrderDetail, while onButtonClick2 takes an
 * OrderDetailDevolution instead.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailDevolution;

public interface OnProductDeleteButtonClickListener {
    void onButtonClick(OrderDetail orderDetail);
    void onButtonClick2(OrderDetailDevolution orderDetailDevolution);
}
