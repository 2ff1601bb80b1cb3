package co.allalio.mventasg.services;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;

/**
 * The synchronisation's send of the pending new customers (see SendNewCustomerService). When all
 * are sent it broadcasts NEW_CUSTOMER_CREATE, on which synchronizeAll and SendVisitService go on
 * with the other sends. A failure broadcasts nothing: those listeners would start it again at
 * once, so the customers wait for the next synchronisation.
 */
public class SendCreateCustomerService extends SendNewCustomerService {

    @Override
    protected void sendBroadCastResultAndFinish(boolean status, String message) {
        if (status) {
            Intent intent = new Intent(AllaLioSystem.Status.NEW_CUSTOMER_CREATE);
            intent.putExtra("status", 1);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        stopSelf();
    }
}
