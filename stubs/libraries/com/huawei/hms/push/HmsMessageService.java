/*
 * Stand-in for the HMS Push kit's HmsMessageService (the push service of Huawei devices; its SDK
 * is not on the registries the build uses). Not the vendor's code: a plain service written from
 * the app's calls. A push is handed to it as a started Intent (action
 * com.huawei.push.action.MESSAGING_EVENT): its extras are the message's data, or, with
 * message_type "new_token", the new token in push_token.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            if ("new_token".equals(extras.getString("message_type"))) {
                onNewToken(extras.getString("push_token"));
            } else {
                onMessageReceived(new RemoteMessage(extras));
            }
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
