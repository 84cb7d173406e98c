/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link;

import lib.sdk.conn.link.address.ConnAddress;

/** Default bodies of the tracker hooks: nothing to do. */
public class ConnStateObserverDefaults {
    public static void onChannelActive(ConnStateObserver o) {
    }

    public static void onMessageReceived(ConnStateObserver o, InboundMessage message) {
    }

    public static void onConnectStart(ConnStateObserver o, ConnAddress address, long time) {
    }

    public static void onLogin(ConnStateObserver o) {
    }

    public static void onLogout(ConnStateObserver o) {
    }

    public static void onChannelInActive(ConnStateObserver o) {
    }

    public static void onConnectFailed(ConnStateObserver o, Throwable e, long time) {
    }

    public static void onConnectSuccess(ConnStateObserver o, ConnAddress address, long time) {
    }

    public static void onExceptionCaught(ConnStateObserver o, Throwable t) {
    }
}
