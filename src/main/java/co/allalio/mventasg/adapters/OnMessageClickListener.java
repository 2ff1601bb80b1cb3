package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.Message;

/**
 * Receives the message the user tapped in a list.
 */
public interface OnMessageClickListener {
    void onItemClick(Message message);
}
