/*
 * Callback receiving a pending-order sync's result code and message.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskSyncPendingOrderListener<T> {
    void onTaskComplete(T result, T resultMsg);
}
