/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.api.address;

/** The address the link is connected to. */
public class HostAddress {
    public final String url;

    public HostAddress(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
