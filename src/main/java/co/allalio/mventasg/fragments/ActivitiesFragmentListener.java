/*
 * Callback that hands a list of strings to its implementer.
 */
package co.allalio.mventasg.fragments;

import java.util.List;

public interface ActivitiesFragmentListener {

    void addAllToList(List<String> data);
}
