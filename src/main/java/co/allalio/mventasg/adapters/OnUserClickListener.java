/*
 * One-method callback contract; onItemClick receives the MessageUser concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.MessageUser;

public interface OnUserClickListener {
    void onItemClick(MessageUser user);
}
