/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package lib.sdk.conn.link;

import org.json.JSONObject;

/** A message read from the link. */
public class InboundMessage {
    public final JSONObject body;

    public InboundMessage(JSONObject body) {
        this.body = body;
    }
}
