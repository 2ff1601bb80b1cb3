/*
 * Callback that delivers a list of Product objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Product;

import java.util.List;

public interface CatalogFragmentListener {

    void addAllToList(List<Product> products);
}
