/*
 * Callback receiving a sync's result code, message and the article code it covered.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskSyncErpSyncListener<T> {
    void onTaskComplete(T result, T resultMsg, T articleCode);
}
