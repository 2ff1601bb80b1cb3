package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Invoice;

/**
 * Receives the invoice the user tapped in a list.
 */
public interface OnInvoiceClickListener {
    void onItemClick(Invoice invoice);
}
