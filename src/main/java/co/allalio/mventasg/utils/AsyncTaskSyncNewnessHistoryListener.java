/*
 * Callback receiving a result code and its message, both of type T.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskSyncNewnessHistoryListener<T> {
	void onTaskComplete(T result, T resultMsg);
}
