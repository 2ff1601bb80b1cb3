/*
 * Callback receiving any number of result values when a task finishes.
 */
package co.allalio.mventasg.utils;

public interface TaskLoadedCallback {
    void onTaskDone(Object... values);
}
