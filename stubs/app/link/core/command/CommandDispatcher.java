/*
 * Stand-in for the long-link SDK's command dispatcher, a host SDK not served by any registry: the
 * link's messages (app.connect.ConnFacade, HTTP polling to the server stand-in) handed to every
 * registered CommandSpec.
 */
package app.link.core.command;

import org.json.JSONObject;

import java.util.Observable;

import app.connect.ConnFacade;
import sdk.link.conn.observer.msg.TopicListener;

/** Hands each message the long link delivers, on any topic, to the registered specs. */
public final class CommandDispatcher extends Observable {

    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    private boolean listening;

    private CommandDispatcher() {
    }

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(CommandSpec spec) {
        addObserver(spec);
        if (!listening) {
            listening = true;
            ConnFacade.getInstance().addTopicListener("", "", new TopicListener() {
                @Override
                public void onNewMsg(JSONObject msg) {
                    dispatch(msg);
                }
            });
        }
    }

    public synchronized void unregister(CommandSpec spec) {
        deleteObserver(spec);
    }

    /** Hands one message to every registered spec. */
    public void dispatch(JSONObject msg) {
        setChanged();
        notifyObservers(msg);
    }
}
