/*
 * Callback with a single method taking a boolean result.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskSyncronizadorListener<T> {
    void onTaskComplete(boolean result);
}
