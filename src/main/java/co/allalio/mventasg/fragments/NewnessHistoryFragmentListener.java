/*
 * Contract for receiving a batch of newness history entries to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.NewnessHistory;

import java.util.List;

public interface NewnessHistoryFragmentListener {

    void addAllToList(List<NewnessHistory> newnessesHistory);
}
