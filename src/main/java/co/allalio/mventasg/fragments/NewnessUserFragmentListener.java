/*
 * Contract for receiving a batch of newness users to display.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.NewnessUser;

import java.util.List;

public interface NewnessUserFragmentListener {

    void addAllToList(List<NewnessUser> newnessUsers);
}
