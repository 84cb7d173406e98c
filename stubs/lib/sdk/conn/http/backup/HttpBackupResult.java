/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.http.backup;

/** Outcome of reading messages over the HTTP backup channel. */
public class HttpBackupResult {
    public long cost;
    public boolean success;
    public String code;
    public int msgCount;
}
