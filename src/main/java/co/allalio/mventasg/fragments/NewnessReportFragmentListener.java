/*
 * Contract for receiving a batch of newness reports to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.NewnessReport;

import java.util.List;

public interface NewnessReportFragmentListener {

    void addAllToList(List<NewnessReport> newnessReports);
}
