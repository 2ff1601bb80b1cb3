/*
 * Callback contract of three methods, each receiving the Product concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Product;

public interface OnProductClickListener {
    void onItemClick(Product product);
    void onclickPdf(Product product);
    void onClickAdd(Product product);
}
