/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.api.session;

/** The session (user) a link belongs to. */
public class SessionInfo {
    public final long uid;

    private SessionInfo(long uid) {
        this.uid = uid;
    }

    public static SessionInfo of(long uid) {
        return new SessionInfo(uid);
    }
}
