package co.allalio.mventasg.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.testing.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Runs a send service as the app starts it, until it stops itself, and keeps what it broadcast. */
final class ServiceRun {

    private ServiceRun() {
    }

    static List<Intent> run(Class<? extends Service> type, Intent start, String action) {
        List<Intent> broadcasts = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
        Service service = Robolectric.buildService(type, start).create().startCommand(0, 1).get();
        // the sends run on SenderHTTP's thread; the broadcasts come through the main looper
        AppDriver.waitFor(() -> shadowOf(service).isStoppedBySelf(), 15000);
        return broadcasts;
    }
}
