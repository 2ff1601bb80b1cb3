/*
 * Abstract base that keeps a LocationManager for its subclasses. Both request methods have empty
 * bodies here, so calling them does nothing unless a subclass overrides them.
 */
package co.allalio.mventasg.util.base;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;

public abstract class LocationUpdateRequester {

    protected LocationManager locationManager;

    protected LocationUpdateRequester(LocationManager lm) {
        this.locationManager = lm;
    }

    public void requestLocationUpdates(long time, long distance, Criteria criteria, PendingIntent pendingIntent) {
    }

    public void requestPassiveLocationUpdates(long time, long distance, PendingIntent pendingIntent) {
    }

}
