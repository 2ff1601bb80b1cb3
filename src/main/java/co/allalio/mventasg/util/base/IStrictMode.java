/*
 * Single-method contract for switching on strict mode checks.
 */
package co.allalio.mventasg.util.base;

public interface IStrictMode {

    void enableStrictMode();

}
