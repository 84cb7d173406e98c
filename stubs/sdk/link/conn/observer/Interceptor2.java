/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.link.conn.observer;

import sdk.platform.conn.api.ChannelMessage;
import sdk.platform.conn.api.address.HostAddress;

/** Told about the state of the link; every method does nothing unless overridden. */
public interface Interceptor2 {
    default void onConnectStart() {
    }

    default void onConnectStart(HostAddress addr, long id) {
    }

    default void onConnecting() {
    }

    default void onDisconnected() {
    }

    default void onMessageReceived(ChannelMessage message) {
    }

    default void onConnectFailed(Throwable cause, long durt) {
    }

    default void onConnectSuccess(HostAddress addr, long durt) {
    }

    default void onConnectCanceled(HostAddress addr, long durt) {
    }

    default void onChannelActive() {
    }

    default void onChannelInActive() {
    }

    default void onExceptionCaught(Throwable cause) {
    }

    default void onUserEvent(Object event) {
    }

    default void onChannelRead(ChannelMessage message) {
    }

    default void onShutdown() {
    }
}
