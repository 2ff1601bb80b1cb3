/*
 * One-method callback contract; onItemClick receives the Product concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Product;

public interface OnPromotionProductClickListener {
    void onItemClick(Product product);
}
