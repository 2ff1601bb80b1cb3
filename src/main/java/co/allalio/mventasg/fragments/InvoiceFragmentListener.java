package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Invoice;

import java.util.List;

/**
 * Lets the host activity push loaded invoices into the fragment's list.
 */
public interface InvoiceFragmentListener {
    void addAllToList(List<Invoice> invoices);
}
