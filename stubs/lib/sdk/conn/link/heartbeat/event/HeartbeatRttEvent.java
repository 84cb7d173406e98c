/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link.heartbeat.event;

/** The round trip of one link heartbeat. */
public class HeartbeatRttEvent {
    public final long rtt;

    public HeartbeatRttEvent(long rtt) {
        this.rtt = rtt;
    }
}
