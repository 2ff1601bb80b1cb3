/*
 * Callback delivering an initial step's result with an int type code.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskInitialListener<T> {
	void onTaskInitialComplete(T result, int tipo);
}
