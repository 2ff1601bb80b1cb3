/*
 * Callback receiving a stock sync's result code, message and article code.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskSyncStockListener<T> {
    void onTaskComplete(T result, T resultMsg, T articleCode);
}
