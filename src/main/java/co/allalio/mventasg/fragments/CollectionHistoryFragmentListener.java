/*
 * Callback that delivers a list of Collection objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Collection;

import java.util.List;

public interface CollectionHistoryFragmentListener {

    void addAllToList(List<Collection> collections);
}
