/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link;

import lib.sdk.conn.link.address.ConnAddress;

/** A tracker told about the link's state and messages. */
public interface ConnStateObserver {
    void onUserEvent(Object event);

    void onChannelActive();

    void onMessageReceived(InboundMessage message);

    void onConnectStart(ConnAddress address, long time);

    void onLogin();

    void onLogout();

    void onChannelInActive();

    void onConnectFailed(Throwable e, long time);

    void onConnectSuccess(ConnAddress address, long time);

    void onExceptionCaught(Throwable t);
}
