/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.api.message;

/** Kind of an outgoing message. */
public enum MsgType {
    SEND, SUBSCRIBE, UNSUBSCRIBE, SYNC
}
