/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.link.conn.observer.msg;

import org.json.JSONObject;

/** Receives the messages pushed on a topic. */
public interface TopicListener {
    void onNewMsg(JSONObject msg);
}
