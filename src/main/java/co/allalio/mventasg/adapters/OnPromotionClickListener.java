/*
 * One-method callback contract; onItemClick receives the Promotion concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Promotion;

public interface OnPromotionClickListener {
    void onItemClick(Promotion promotion);
}
