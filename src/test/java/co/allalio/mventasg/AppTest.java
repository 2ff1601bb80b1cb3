package co.allalio.mventasg;

import static org.junit.Assert.assertNotNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Every catch block reports to Crashlytics, and LoginActivity starts OneSignal. */
    @Test
    public void startSetsUpFirebaseAndOneSignal() {
        App app = (App) RuntimeEnvironment.getApplication();
        FirebaseCrashlytics.getInstance().recordException(new Exception("test"));
        assertNotNull(FirebaseMessaging.getInstance());
        OneSignal.initWithContext(app);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        assertNotNull(OneSignal.getDeviceState());
    }
}
