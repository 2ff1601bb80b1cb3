package co.allalio.mventasg.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Android creates the manifest's content providers at start, Robolectric does not: Picasso
        // (product and top-article images) takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "co.allalio.mventasg.com.squareup.picasso");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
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
            return sync != null && sync.getStatus() != AsyncTask.Status.FINISHED;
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

    /** Waits, running the main looper, for the next screen the activity starts (e.g. after a background task). */
    public static Intent waitForScreen(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(from)) != null, 60000);
        return next[0];
    }

    /** Taps the row of the screen's (first) list that shows the text, as the user would. */
    public static void clickRow(Activity activity, String text) {
        RecyclerView list = first(activity.getWindow().getDecorView(), RecyclerView.class, null);
        if (list == null) throw new AssertionError("no list on " + activity.getClass().getSimpleName());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (first(list.getChildAt(i), TextView.class, text) != null) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the view that shows the text (e.g. a button the layout joins with android:onClick). */
    public static void clickText(Activity activity, String text) {
        View view = first(activity.getWindow().getDecorView(), TextView.class, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root (that shows the text, when one is given). */
    public static <T extends View> T first(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().contains(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the app's services as Android would: each service the app started is created and
     * started (they run side by side, their sends on their own threads) until the condition holds.
     */
    public static void runServices(BooleanSupplier done, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("co.allalio.mventasg.")) continue;
                try {
                    Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return done.getAsBoolean();
        }, millis);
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
