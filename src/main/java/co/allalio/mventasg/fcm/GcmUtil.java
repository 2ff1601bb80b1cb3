/*
 * Caches a Firebase instance-ID token in the default SharedPreferences, together with the app
 * version code and an expiry time, and decides on construction whether a new token is needed. The
 * constructor calls getRegistrationId. If it reports no usable token, the constructor fetches the
 * current one, stores it through setRegistrationId and passes it to UpdateGcmService. If fetching
 * fails, it broadcasts a failure status instead. A still-valid stored token only produces a
 * success broadcast. cleanup drops the context and preferences, so the private helpers must not be
 * called afterwards.
 */
package co.allalio.mventasg.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import co.allalio.mventasg.services.UpdateGcmService;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Util class that keeps track of our gcm status in persistence via SharedPreferences.
 */
public class GcmUtil {

    private static final String TAG = "GcmUtil";

    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_ON_SERVER_EXPIRATION_TIME =
            "onServerExpirationTimeMs";

    /**
     * Default lifespan (7 days) of a registration until it is considered expired.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

    private SharedPreferences prefs;
    private Context ctx;

    public GcmUtil(Context ctx) {
        this.ctx = ctx;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);


        // getRegistrationId returns "" for a missing, outdated or expired token, so all three
        // cases lead to a fresh fetch here.
        if (getRegistrationId().length() == 0) {
            //mark unregistered
            String regid = FirebaseInstanceId.getInstance().getToken();

            if (regid == null) {
                Log.e(TAG, "Error getting regid. token null");
                broadcastStatus(false);
            }else if(regid.equalsIgnoreCase("")){
                Log.e(TAG, "Error getting regid");
                broadcastStatus(false);
            }else{
                // The token is saved before the service starts, so a later construction at the
                // same version code and within the expiry window takes the registered branch.
                setRegistrationId(regid);
                Intent intent = new Intent(ctx, UpdateGcmService.class);
                intent.putExtra("gcm_id", regid);

                ctx.startService(intent);
            }

        }else{
            //mark registered
            broadcastStatus(true);
        }
    }

    /**
     * @return application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }

    }

    private String getRegistrationId() {
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            return "";
        }
        // The Integer.MIN_VALUE default makes a token saved without a version never match the
        // current version code.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        // For example, a token saved at version code 5 is discarded once the app reports 6, even
        // if it has not expired.
        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            return "";
        }
        return registrationId;
    }

    private void setRegistrationId(String regId) {
        int appVersion = getAppVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // The expiry is the current time plus 1000 * 3600 * 24 * 7 = 604,800,000 ms, which still
        // fits in an int before widening to long.
        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME,
                System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS);
        editor.commit();
    }

    private boolean isRegistrationExpired() {
        // A missing expiry reads as -1, which any current time exceeds, so it counts as expired.
        final long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        return System.currentTimeMillis() > expirationTime;
    }


    private void broadcastStatus(boolean status) {
        Intent broadcastIntent = new Intent("co.movilentas.mventasg.GCM_REGISTERED");
        // The outcome travels as an int extra, 1 for registered and 0 for failure.
        broadcastIntent.putExtra("status", status ? 1 : 0);
        ctx.sendBroadcast(broadcastIntent);
    }

    public void cleanup() {
        ctx = null;
        prefs = null;
    }
}
