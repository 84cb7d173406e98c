/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.link.conn.observer;

import sdk.platform.conn.api.ChannelMessage;
import sdk.platform.conn.api.address.HostAddress;

/** The default bodies of Interceptor2's hooks, for observers that keep them: nothing to do. */
public class ConnObserverDefaults {
    public static void onConnecting(Interceptor2 o) {
    }

    public static void onMessageReceived(Interceptor2 o, ChannelMessage message) {
    }

    public static void onChannelActive(Interceptor2 o) {
    }

    public static void onDisconnected(Interceptor2 o) {
    }

    public static void onChannelInActive(Interceptor2 o) {
    }

    public static void onConnectSuccess(Interceptor2 o, HostAddress host, long id) {
    }

    public static void onConnectStart(Interceptor2 o, HostAddress host, long id) {
    }

    public static void onExceptionCaught(Interceptor2 o, Throwable cause) {
    }
}
