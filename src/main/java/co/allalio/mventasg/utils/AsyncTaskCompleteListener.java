/*
 * Single-method callback that gets a task's result plus an int code, such as 106, 101 or 1.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskCompleteListener<T> {
	void onTaskComplete(T result, int tipo);
}
