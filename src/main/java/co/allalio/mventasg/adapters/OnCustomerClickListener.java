package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Customer;

/**
 * Receives the customer the user tapped in a list: the row, its wait-time clock or its
 * edit-prospect icon.
 */
public interface OnCustomerClickListener {
    void onItemClick(Customer customer);
    void onWaitTimeClick(Customer customer);
    void goEditProspect(Customer customer);
}
