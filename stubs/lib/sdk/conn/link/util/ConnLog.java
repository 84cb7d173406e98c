/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link.util;

import android.util.Log;

public class ConnLog {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
