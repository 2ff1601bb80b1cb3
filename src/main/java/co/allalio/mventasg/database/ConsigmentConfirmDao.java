/*
 * Declares an empty public class that has no fields or methods.
 */
package co.allalio.mventasg.database;

public class ConsigmentConfirmDao {}
