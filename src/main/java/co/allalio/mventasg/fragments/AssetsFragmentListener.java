/*
 * Callback that delivers a list of Asset objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Asset;

import java.util.List;

public interface AssetsFragmentListener {
    void addAllToList(List<Asset> assets);
}
