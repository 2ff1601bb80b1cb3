package co.allalio.mventasg.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import co.allalio.mventasg.R;
import co.allalio.mventasg.ui.LoginActivity;

/**
 * Drives the app as its user would: the launcher screen, the login with the stand-in server's
 * download, and the screens that one screen opens. Tests begin here, behind the login.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Waits, running the main looper, until the condition holds (background tasks post to it). */
    public static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's background tasks (AsyncTask) that are still under way finish, with their
     * callbacks, before the test ends: otherwise they finish in the next test. Call it in @After.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 120000);
    }

    /** The login screen, started as Android starts it, with the permissions it asks for granted. */
    public static LoginActivity start() {
        StubServer.start();
        startProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Creates the manifest's content providers (e.g. Picasso's), as Android does before the app starts. */
    private static void startProviders() {
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS};

    /** The next screen of the app that an activity started (other intents, e.g. the system's, are skipped). */
    public static Intent nextScreen(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("co.allalio.mventasg.")) return intent;
        }
        return null;
    }

    /**
     * Types the user and password on the login screen and taps the button; returns the screen the
     * login opens once the download has finished, or null when the login stays (a refusal).
     */
    public static Intent login(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_usuario)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_guardar_p).performClick();
        waitFor(() -> !downloading(login), 120000);
        return nextScreen(login);
    }

    /** Whether the login's download (the Synchronizer it executes) is still under way. */
    private static boolean downloading(LoginActivity login) {
        try {
            Field field = LoginActivity.class.getDeclaredField("sinc");
            field.setAccessible(true);
            AsyncTask<?, ?, ?> sync = (AsyncTask<?, ?, ?>) field.get(login);
            return sync != null && sync.getStatus() == AsyncTask.Status.RUNNING;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in from the start and returns the screen the login opens (the main menu), set up. */
    public static <T extends Activity> T loginAs(String user, Class<T> expected) {
        Intent next = login(start(), user, "1234");
        if (next == null) throw new AssertionError("login of " + user + " refused");
        return open(next, expected);
    }

    /** Starts the screen an intent names, as Android would, and returns it set up. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) {
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
