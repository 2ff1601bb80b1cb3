/*
 * Takes a snapshot of connectivity and location settings. verify() queries the ConnectivityManager
 * and the given LocationManager and stores three flags, which the getters then return unchanged.
 * Before the first verify() all three read false. Later changes on the device show up only after
 * verify() runs again.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads, on verify(), whether a data network is connected and which location providers are on.
 * The is* methods return what the last verify() found.
 */
public class NetworkAndProvidersChecker {

    private Context context;
    private LocationManager locationManager;
    private boolean activeNetworkConnected;
    private boolean gpsProviderEnabled;
    private boolean networkProviderEnabled;

    public NetworkAndProvidersChecker(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public void verify() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network (null) counts as not connected. A network that exists but is not yet
        // connected also gives false.
        activeNetworkConnected = activeNetwork != null && activeNetwork.isConnected();
        gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isActiveNetworkConnected() {
        return activeNetworkConnected;
    }

    public boolean isGpsProviderEnabled() {
        return gpsProviderEnabled;
    }

    public boolean isNetworkProviderEnabled() {
        return networkProviderEnabled;
    }
}
