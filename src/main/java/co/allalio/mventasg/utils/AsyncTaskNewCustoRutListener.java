/*
 * Callback passing a typed result and an int, the latter named caca.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskNewCustoRutListener<T> {
	void onTaskNewCustoRutComplete(T result, int caca);
}
