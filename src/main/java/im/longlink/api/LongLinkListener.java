/*
 * Contract for a dispatcher: attach it to or detach it from the long link, and store typed message
 * handlers.
 */
package im.longlink.api;

import im.longlink.message.GroupQuitListener;
import im.longlink.message.InviteStatusListener;

public interface LongLinkListener {
    void registerListener();

    void unregisterListener();

    void setQuitListener(GroupQuitListener listener);

    void setInvitationListener(InviteStatusListener listener);
}
