package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Load;

import java.util.List;

/**
 * Host pushes loaded Load rows into the fragment's list for display.
 */
public interface LoadFragmentListener {

    void addAllToList(List<Load> loads);
}
