/*
 * Holds one shared dispatcher for quit-group messages and one for invitations in static fields;
 * the singleton's methods forward to them, and register and unregister always act on both.
 */
package im.longlink.provider;

import im.longlink.api.LongLinkListener;
import im.longlink.impl.GameInvitationDispatcher;
import im.longlink.impl.GroupQuitDispatcher;
import im.longlink.message.GroupQuitListener;

public class LongLinkProvider {
    public static LongLinkListener quitListener = new GroupQuitDispatcher();
    public static LongLinkListener invitationListener = new GameInvitationDispatcher();

    public static LongLinkListener getInvitationDispatcher() {
        return invitationListener;
    }

    public static LongLinkListener getQuitDispatcher() {
        return quitListener;
    }

    private static final LongLinkProvider INSTANCE = new LongLinkProvider();

    public static LongLinkProvider getInstance() {
        return INSTANCE;
    }

    /** Both dispatchers listen on the long link (again, after a previous register). */
    public void register() {
        quitListener.registerListener();
        invitationListener.registerListener();
    }

    public void unregister() {
        quitListener.unregisterListener();
        invitationListener.unregisterListener();
    }

    /**
     * Handlers can be set before or after register, since the dispatchers check their maps per
     * message; invitation handlers go through getInvitationDispatcher() instead.
     */
    public void setQuitListener(GroupQuitListener listener) {
        quitListener.setQuitListener(listener);
    }
}
