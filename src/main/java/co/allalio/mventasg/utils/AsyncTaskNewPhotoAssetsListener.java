/*
 * Photo result callback with the same method signature as AsyncTaskNewPhotoSurveyListener's.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskNewPhotoAssetsListener<T> {
	void onTaskNewOnePhotoComplete(T result, int caca);
}
