/*
 * Stand-in for the long-link SDK's command spec, a host SDK not served by any registry: see
 * CommandDispatcher.
 */
package app.link.core.command;

import org.json.JSONObject;

import java.util.Observer;

/** A receiver of the long link's messages, registered with CommandDispatcher. */
public interface CommandSpec extends Observer {
    void onNewMsg(JSONObject object);
}
