package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Product;

import java.util.List;

/**
 * Host pushes products into the fragment's list: addAllToList replaces it, addToList appends a
 * page.
 */
public interface ProductFragmentListener {

    void addAllToList(List<Product> products);

    void addToList(List<Product> products);
}
