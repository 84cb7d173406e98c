/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link.address;

/** The address the link connects to. */
public class ConnAddress {
    public final String url;

    public ConnAddress(String url) {
        this.url = url;
    }
}
