/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link.callback;

/** The user a (re)connection is for. */
public class ConnCallback {
    public volatile long userId;

    public ConnCallback(long userId) {
        this.userId = userId;
    }
}
