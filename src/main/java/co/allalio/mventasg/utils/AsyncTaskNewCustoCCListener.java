/*
 * Single-method callback taking a typed result and an int named caca.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskNewCustoCCListener<T> {
	void onTaskNewCustoCCComplete(T result, int caca);
}
