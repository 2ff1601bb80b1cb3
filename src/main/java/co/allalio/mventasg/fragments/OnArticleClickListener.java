/*
 * Two click callbacks: one for a top article and one for an order.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.TopArticles;

public interface OnArticleClickListener {
    void onItemClick(TopArticles topArticles);
    void onItemClick2(Order order);
}
