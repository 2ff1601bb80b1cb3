/*
 * Callback that delivers a list of Cellar objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Cellar;

import java.util.List;

public interface CellarFragmentListener {

    void addAllToList(List<Cellar> cellars);
}
