package co.allalio.mventasg.adapters;

/**
 * Receives the position and new state of an invoice row's checkbox.
 */
public interface OnListInvoiceSupportClickAndCheckListener {
    void onItemChecked(int position, boolean checked);
}
