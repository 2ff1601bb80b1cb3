/*
 * Callback receiving an order-history sync's result code, message and error flag.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskSyncOrderHistoryListener<T> {
    void onTaskCompleteOrderHistory(T result, T resultMsg, boolean hasError);
}
