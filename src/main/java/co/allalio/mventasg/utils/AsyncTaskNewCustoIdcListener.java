/*
 * Callback with a typed result and an int parameter named caca.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskNewCustoIdcListener<T> {
	void onTaskNewCustoIdcComplete(T result, int caca);
}
