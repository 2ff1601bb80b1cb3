/*
 * Receives messages to display; MessagesFragment also marks each one as read.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.Message;

import java.util.List;

public interface MessagesFragmentListener {

    void addAllToList(List<Message> messages);
}
