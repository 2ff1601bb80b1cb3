package co.allalio.mventasg.fragments;

/**
 * Type of the projection tabs (P9Fragment, P2Fragment) that ProyectionsChartActivity holds.
 */
public interface P9FragmentInterface {
}
