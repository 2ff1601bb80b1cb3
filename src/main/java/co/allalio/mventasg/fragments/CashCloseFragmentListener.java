/*
 * Callback that delivers a list of CellarProduct objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.CellarProduct;

import java.util.List;

public interface CashCloseFragmentListener {

    void addAllToList(List<CellarProduct> cellarProducts);
}
