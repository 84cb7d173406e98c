/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.model.location;

/** Where the user is, as the link reports it. */
public class LocationInfo {
    public String country;
    public String province;
    public String city;
}
