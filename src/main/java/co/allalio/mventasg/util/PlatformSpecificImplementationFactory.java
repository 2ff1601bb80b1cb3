package co.allalio.mventasg.util;

import android.content.Context;

import co.allalio.mventasg.util.base.SharedPreferenceSaver;

/**
 * Gives the implementation of a base interface that suits the platform the app runs on.
 */
public class PlatformSpecificImplementationFactory {

    public static SharedPreferenceSaver getSharedPreferenceSaver(Context context) {
        return new SharedPreferenceSaver(context);
    }
}
