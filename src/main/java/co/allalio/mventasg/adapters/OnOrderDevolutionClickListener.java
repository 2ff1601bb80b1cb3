/*
 * One-method callback contract; onItemClick receives the OrderDevolution concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.OrderDevolution;

public interface OnOrderDevolutionClickListener {
    void onItemClick(OrderDevolution orderDevolution);
}
