/*
 * Lets a host reset and refill a fragment's list of message users.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.MessageUser;

import java.util.List;

public interface UsersFragmentListener {

    void cleanRecycler();
    void addAllToList(List<MessageUser> messageUsers);
}
