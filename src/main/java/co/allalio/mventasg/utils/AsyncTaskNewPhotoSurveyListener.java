/*
 * Callback for one finished photo's result and its int type code.
 */
package co.allalio.mventasg.utils;

public interface AsyncTaskNewPhotoSurveyListener<T> {
	void onTaskNewOnePhotoComplete(T result, int tipo);
}
