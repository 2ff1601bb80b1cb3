/*
 * Contract for receiving a batch of newness entries to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Newness;

import java.util.List;

public interface NewnessFragmentListener {

    void addAllToList(List<Newness> newnesses);
}
