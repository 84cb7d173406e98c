/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.entry;

import org.json.JSONObject;

import app.connect.ConnFacade;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.platform.conn.request.model.ResponseCallback;

/** The static entry of the link SDK. */
public class LogHelper {

    public static void start(long uid) {
        ConnFacade.getInstance().start(uid);
    }

    public static void stop() {
        ConnFacade.getInstance().stop();
    }

    public static void subscribe(String topic) {
        ConnFacade.getInstance().subscribe(topic);
    }

    public static void unsubscribe(String topic) {
        ConnFacade.getInstance().unsubscribe(topic);
    }

    public static void syncHistory(String topic) {
        ConnFacade.getInstance().syncHistory(topic);
    }

    public static void send(JSONObject msg, ResponseCallback callback) {
        ConnFacade.getInstance().send(msg, callback);
    }

    public static void addTopicListener(String topic, String userId, TopicListener listener) {
        ConnFacade.getInstance().addTopicListener(topic, userId, listener);
    }

    /** Listens to every topic. */
    public static void addGlobalListener(TopicListener listener) {
        ConnFacade.getInstance().addTopicListener("", "", listener);
    }

    public static void removeTopicListener(TopicListener listener) {
        ConnFacade.getInstance().removeTopicListener(listener);
    }
}
