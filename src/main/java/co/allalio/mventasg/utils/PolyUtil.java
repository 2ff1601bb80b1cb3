package co.allalio.mventasg.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Polygon tests on the map's coordinates; android-maps-utils does the geometry.
 */
public class PolyUtil {

    /**
     * True when point lies inside polygon; geodesic follows great circles between the vertices.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        return com.google.maps.android.PolyUtil.containsLocation(point, polygon, geodesic);
    }
}
