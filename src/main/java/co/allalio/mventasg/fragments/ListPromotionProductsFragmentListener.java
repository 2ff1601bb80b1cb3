package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Product;

import java.util.List;

/**
 * Host pushes products with an item count and a source tag.
 */
public interface ListPromotionProductsFragmentListener {
    void addAllToList(List<Product> products, int itemCount,  String source);
}
