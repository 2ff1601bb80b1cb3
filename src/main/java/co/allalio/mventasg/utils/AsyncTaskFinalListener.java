/*
 * Callback for the final step's result together with an int type code.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskFinalListener<T> {
	void onTaskFinalComplete(T result, int tipo);
}
