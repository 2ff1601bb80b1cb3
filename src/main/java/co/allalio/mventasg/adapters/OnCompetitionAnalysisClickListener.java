package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.CompetitionAnalysis;

/**
 * Receives the competition analysis the user tapped in a list.
 */
public interface OnCompetitionAnalysisClickListener {
    void onItemClick(CompetitionAnalysis item);
}
