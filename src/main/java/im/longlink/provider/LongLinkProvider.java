package im.longlink.provider;

import im.longlink.api.LongLinkListener;
import im.longlink.impl.GameInvitationDispatcher;
import im.longlink.impl.GroupQuitDispatcher;

/**
 * Holds one shared dispatcher per message kind, and callers share these instances.
 */
public class LongLinkProvider {
    public static LongLinkListener quitListener = new GroupQuitDispatcher();
    public static LongLinkListener invitationListener = new GameInvitationDispatcher();

    public static LongLinkListener getInvitationDispatcher() {
        return invitationListener;
    }

    public static LongLinkListener getQuitDispatcher() {
        return quitListener;
    }
}
