/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.api;

import org.json.JSONObject;

/** One message read from the link. */
public class ChannelMessage {
    public final JSONObject body;

    public ChannelMessage(JSONObject body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return String.valueOf(body);
    }
}
