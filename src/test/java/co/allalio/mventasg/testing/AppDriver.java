package co.allalio.mventasg.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.ui.LoginActivity;

/**
 * Drives the app as its user would: the launcher screen, the login with the stand-in server's
 * download, and the screens that one screen opens. Tests begin here, behind the login.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * How many times its given time a wait lasts: the app's background work is slow on a busy
     * machine, and only a hang is to fail a test.
     */
    private static final int PATIENCE = 10;

    /** Waits, running the main looper, until the condition holds (background tasks post to it). */
    public static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis * PATIENCE;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            pause(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sleeps the test thread; the app's threads go on. */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app's background tasks (AsyncTask) that are still under way finish, with their
     * callbacks, before the test ends: otherwise they finish in the next test. Then it closes the
     * app's database helper, a process-wide singleton that would carry this test's rows into the
     * next. Call it in @After.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        BooleanSupplier idle = () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        // The looper run that ends a wait may start a task again (e.g. a list that reloads), and the
        // pool counts a task as active only once its thread has taken it: wait anew until the pool
        // and the looper stay idle a while. A task left running would open the helper again with
        // this test's app, under the next test's login.
        do {
            waitFor(idle, 120000);
            pause(200);
        } while (!idle.getAsBoolean() || !shadowOf(Looper.getMainLooper()).isIdle());
        // A service's own thread (e.g. a send and its reply) is not in the pool: it gets a while too.
        long end = System.currentTimeMillis() + 10000;
        while (appThreadRunning() && System.currentTimeMillis() < end) {
            pause(20);
        }
        PersistenceHelper.closeAnyInstance();
        // The app's process ends with the test: the receivers its screens and services left
        // registered go with it, or a later broadcast would reach them (a process-wide singleton).
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a thread other than this one runs the app's code. */
    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("co.allalio.mventasg.")
                        && !frame.getClassName().startsWith("co.allalio.mventasg.testing.")) return true;
            }
        }
        return false;
    }

    /**
     * The launcher screen the manifest names (the login), started as Android starts it, with the
     * permissions it asks for granted.
     */
    public static LoginActivity start() {
        // A database helper that a background thread of an earlier test opened belongs to that test.
        PersistenceHelper.closeAnyInstance();
        StubServer.start();
        startProviders();
        // The device's storage and camera app, which the photo screens ask for (see takePhoto).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(LoginActivity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    /**
     * Runs the services the app starts, and those they start in turn, as Android would (a start
     * reaches the running instance, or a new one once it stopped), until the condition holds.
     */
    public static void runServices(BooleanSupplier done, long millis) {
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = running.get(name);
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    try {
                        service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                    running.put(name, service);
                } else {
                    service.withIntent(intent);
                }
                service.startCommand(0, 1);
            }
            return done.getAsBoolean();
        }, millis);
    }

    /**
     * The camera app answers the photo a screen asked for: a small JPEG in the file the screen
     * named (EXTRA_OUTPUT), and RESULT_OK.
     */
    public static void takePhoto(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()))
            asked = shadowOf(from).getNextStartedActivityForResult();
        Uri file = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests have reached the stand-in server at a path (for runServices' conditions). */
    public static int arrived(String path) {
        try {
            return StubServer.received(path).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view of a screen that shows a text (for buttons the layout gives no id). */
    public static void clickText(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) throw new AssertionError("no view shows " + screen.getString(text));
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the dialog on screen (android.app.AlertDialog) with one of its buttons, e.g. BUTTON_POSITIVE. */
    public static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list as the user would: the list is laid out, then the row is clicked. */
    public static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a row of a list, laid out as on a phone (to tap a button of the row). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the screen's (first) list that shows the text, as the user would. */
    public static void clickRow(Activity activity, String text) {
        RecyclerView list = first(activity.getWindow().getDecorView(), RecyclerView.class, null);
        if (list == null) throw new AssertionError("no list on " + activity.getClass().getSimpleName());
        row(list, 0);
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

    /** Waits, running the main looper, for the next screen the activity starts (e.g. after a background task). */
    public static Intent waitForScreen(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(from)) != null, 60000);
        return next[0];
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
