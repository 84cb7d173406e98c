/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.entry.config;

import android.util.Log;

/** Records link events (logged). */
public class ConnEventTracker {
    public void track(String event) {
        Log.d("ConnEventTracker", event);
    }
}
