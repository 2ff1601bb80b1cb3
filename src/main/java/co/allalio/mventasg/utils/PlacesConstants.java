package co.allalio.mventasg.utils;

/**
 * Constants shared by the classes that keep the app's settings.
 */
public class PlacesConstants {

    /** Name of the SharedPreferences file DataUtil reads and writes. */
    public static final String SHARED_PREFERENCE_FILE = "SHARED_PREFERENCE_FILE";
}
