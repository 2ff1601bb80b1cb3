/*
 * Callback that delivers a list of AttachmentFile objects to its implementer.
 */
package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.AttachmentFile;

import java.util.List;

public interface AttachmentFileFragmentListener {

    void addAllToList(List<AttachmentFile> list);
}
