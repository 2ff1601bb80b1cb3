/*
 * Runs the SynchronizerInbox task once per start command, in the foreground while MvUtil supplies
 * a notification. stopSelf is called right after execute, without waiting for the task to finish.
 */
package co.allalio.mventasg.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import co.allalio.mventasg.http.SynchronizerInbox;
import co.allalio.mventasg.utils.MvUtil;

public class SyncMessagesService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the same notification id, 3, as the other sync services. A null notification leaves
        // the service in the background.
        Notification statusForeground =  MvUtil.notificationForeground(this);
        if (statusForeground != null)
            startForeground(3, statusForeground);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        SynchronizerInbox synchronizerinbox = new SynchronizerInbox(SyncMessagesService.this);
        synchronizerinbox.execute();

        stopSelf();
        return super.onStartCommand(intent,flags,startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
