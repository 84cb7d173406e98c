/*
 * Stand-in for the long-link SDK's command spec helpers, a host SDK not served by any registry:
 * see CommandDispatcher.
 */
package app.link.core.command;

import org.json.JSONObject;

import java.util.Observable;

/** What a CommandSpec does with a dispatched message: a JSON message goes to onNewMsg. */
public final class CommandSpecDefaults {

    private CommandSpecDefaults() {
    }

    public static void update(CommandSpec spec, Observable o, Object arg) {
        if (arg instanceof JSONObject) {
            spec.onNewMsg((JSONObject) arg);
        }
    }
}
