/*
 * Contract for getting the best last known location within a given range and maximum age, for
 * registering a listener for later changes, and for cancelling.
 */
package co.allalio.mventasg.util.base;

import android.location.Location;
import android.location.LocationListener;

public interface ILastLocationFinder {

    void setChangedLocationListener(LocationListener l);
    Location getLastBestLocation(int locationRange, long maxTime);
    void cancel();

}
