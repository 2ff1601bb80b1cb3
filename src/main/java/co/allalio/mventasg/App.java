package co.allalio.mventasg;

import android.app.Application;
import android.os.StrictMode;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.woosim.bt.WoosimPrinter;

/**
 * The application: state shared between screens and services, and the set-up of Firebase.
 */
public class App extends Application {

    /** The main menu's map; SendUserLocationService draws on it. */
    public static GoogleMap googleMap;
    /** The Bluetooth printer connected from any screen; every print screen uses it. */
    public static WoosimPrinter woosim;
    /** True while ListMessagesActivity shows; message pushes then raise no notification. */
    public static boolean isMessageActivity;

    // Firebase project of this build: no project is reachable, so these only name one locally.
    private static final String FIREBASE_APP_ID = "1:100000000000:android:0000000000000000";
    private static final String FIREBASE_API_KEY = "AIzaSyA00000000000000000000000000000000";
    private static final String FIREBASE_PROJECT_ID = "mventasg-local";
    private static final String FIREBASE_SENDER_ID = "100000000000";

    private static String ringtone;
    private static boolean notify;

    public static String getRingtone() {
        return ringtone;
    }

    public static boolean isNotify() {
        return notify;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The photo screens hand the camera file:// Uris (PhotoUtil.getOutputMediaFileUri), which
        // the default policy of apps targeting Android 7 and later refuses.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Crashlytics, messaging and instance ids need the default FirebaseApp.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APP_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .setGcmSenderId(FIREBASE_SENDER_ID)
                    .build());
        }
    }
}
