/*
 * Declares AlarmManager as an empty class, with no state, constructor parameters or methods.
 */
package co.allalio.mventasg.kotlin

class AlarmManager
