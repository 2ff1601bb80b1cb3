package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.CashCloseData;

/**
 * Receives the cash close the user tapped in a list.
 */
public interface OnCashCloseSummaryClickListener {
    void onItemClick(CashCloseData cashCloseData);
}
