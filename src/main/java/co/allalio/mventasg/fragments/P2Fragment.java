package co.allalio.mventasg.fragments;

/**
 * P2 tab of ProyectionsChartActivity: the same list and form as the P9 tab, for type "2".
 */
public class P2Fragment extends P9Fragment {

    @Override
    protected String getType() {
        return "2";
    }
}
