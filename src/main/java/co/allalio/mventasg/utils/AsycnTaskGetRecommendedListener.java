/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package co.allalio.mventasg.utils;

public interface AsycnTaskGetRecommendedListener {
}
