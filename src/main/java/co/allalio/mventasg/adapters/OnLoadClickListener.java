package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Load;

/**
 * Receives the load the user tapped in a list.
 */
public interface OnLoadClickListener {
    void onItemClick(Load load);
}
