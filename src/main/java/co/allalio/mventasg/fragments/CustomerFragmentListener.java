/*
 * Callback that delivers a list of Customer objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Customer;

import java.util.List;

public interface CustomerFragmentListener {

    void addAllToList(List<Customer> customers);
}
