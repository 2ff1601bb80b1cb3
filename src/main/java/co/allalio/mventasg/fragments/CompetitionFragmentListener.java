/*
 * Callback that delivers a list of CompetitionAnalysis objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.CompetitionAnalysis;

import java.util.List;

public interface CompetitionFragmentListener {

    void addAllToList(List<CompetitionAnalysis> competitionAnalysis);
}
