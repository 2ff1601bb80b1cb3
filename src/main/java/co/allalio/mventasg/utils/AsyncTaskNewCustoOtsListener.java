/*
 * One-method callback: a result of type T plus an int caca.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskNewCustoOtsListener<T> {
	void onTaskNewCustoOtsComplete(T result, int caca);
}
