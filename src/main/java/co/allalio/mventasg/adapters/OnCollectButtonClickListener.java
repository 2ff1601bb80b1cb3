package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Invoice;

/**
 * Collect button of an invoice row, with the row's position.
 */
public interface OnCollectButtonClickListener {
    void onCollectButtonClick(Invoice invoice, int position);
}
