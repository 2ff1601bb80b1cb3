/*
 * Callback that delivers a list of CashCloseData objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.CashCloseData;

import java.util.List;

public interface CashCloseSummaryFragmentListener {

    void addAllToList(List<CashCloseData> cashCloseData);
}
