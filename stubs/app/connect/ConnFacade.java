/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package app.connect;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.connect.core.client.Connection;
import lib.sdk.conn.link.ConnStateObserver;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.link.conn.observer.Interceptor2;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.platform.conn.api.ChannelMessage;
import sdk.platform.conn.api.address.HostAddress;
import sdk.platform.conn.api.session.SessionInfo;
import sdk.platform.conn.entry.config.ConnEventTracker;
import sdk.platform.conn.request.model.MessageListener;
import sdk.platform.conn.request.model.ResponseCallback;

/**
 * The link engine. The config url (given to ConnConfigHelper.init) answers the link's send and
 * poll urls. start() connects: it fetches the config and then polls the subscribed topics and
 * the user's own topic "u.<uid>";
 * each message reaches the topic's listeners once: of the user's own topic every one the server
 * holds, of a subscribed topic those pushed after the subscription. send() posts a
 * message and hands the server's reply to the callback.
 */
public class ConnFacade {

    public interface UserInfoProvider {
        String get();
    }

    private static final ConnFacade instance = new ConnFacade();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Map<String, Integer> cursors = new LinkedHashMap<>();
    private final List<String[]> topicListenerKeys = new CopyOnWriteArrayList<>();
    private final List<TopicListener> topicListeners = new CopyOnWriteArrayList<>();
    private final ConnectionManager connectionManager = new ConnectionManager();

    private volatile String configUrl;
    private volatile String sendUrl;
    private volatile String pollUrl;
    private volatile long uid;
    private volatile Thread poller;

    public static ConnFacade getInstance() {
        return instance;
    }

    public Builder builder() {
        return new Builder();
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /** Forgets the subscriptions and read positions. */
    public synchronized void initModules() {
        cursors.clear();
    }

    public void setConfigUrl(String url) {
        configUrl = url;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    /** Connects and starts reading; the observers hear how it went. */
    public synchronized void start(long uid) {
        this.uid = uid;
        // what the server pushes to this user alone (IM messages) stands in the topic "u.<uid>"
        cursors.putIfAbsent("u." + uid, 0);
        Connection connection = connectionManager.connection;
        connection.notifyConnectStart();
        long begin = System.currentTimeMillis();
        try {
            JSONObject config = post(configUrl, new JSONObject().put("uid", uid));
            sendUrl = config.getString("send");
            pollUrl = config.getString("poll");
        } catch (Exception e) {
            connection.notifyConnectFailed(e, System.currentTimeMillis() - begin);
            return;
        }
        connection.setConnected(true, new HostAddress(sendUrl), System.currentTimeMillis() - begin);
        if (poller == null) {
            poller = new Thread(this::pollLoop, "long-link-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    public synchronized void stop() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
        connectionManager.connection.setConnected(false, null, 0);
    }

    /**
     * Forgets the link's state, its subscriptions and the listeners that {@code keep} does not
     * name, as the end of the process does (for tests).
     */
    public void reset(java.util.function.Predicate<TopicListener> keep) {
        Thread t;
        synchronized (this) {
            t = poller;
            poller = null;
            cursors.clear();
            for (int i = topicListeners.size() - 1; i >= 0; i--) {
                if (!keep.test(topicListeners.get(i))) {
                    topicListeners.remove(i);
                    topicListenerKeys.remove(i);
                }
            }
            configUrl = sendUrl = pollUrl = null;
            uid = 0;
        }
        connectionManager.connection.reset();
        if (t != null) {
            t.interrupt();
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reads the topic from now on: where it ends is asked (-1) on the send queue, so a message sent
     * after this call (entering the room) goes out after that.
     */
    public synchronized void subscribe(String topic) {
        if (topic != null && !cursors.containsKey(topic)) {
            cursors.put(topic, -1);
            sender.execute(() -> {
                try {
                    pollTopic(topic, -1);
                } catch (Exception e) {
                    Log.w("ConnFacade", "subscribe failed: " + e);
                }
            });
        }
    }

    public synchronized void unsubscribe(String topic) {
        cursors.remove(topic);
    }

    /** Reads the topic again from its first held message. */
    public synchronized void syncHistory(String topic) {
        cursors.put(topic, 0);
    }

    public void addTopicListener(String topic, String userId, TopicListener listener) {
        topicListenerKeys.add(new String[]{topic, userId});
        topicListeners.add(listener);
    }

    public void removeTopicListener(TopicListener listener) {
        int i = topicListeners.indexOf(listener);
        if (i >= 0) {
            topicListeners.remove(i);
            topicListenerKeys.remove(i);
        }
    }

    public void registerListener(MessageListener listener) {
        send(listener.body, listener.callback);
    }

    /** Posts one message; the callback gets the reply (or the failure) on the link's thread. */
    public void send(final JSONObject msg, final ResponseCallback callback) {
        sender.execute(() -> {
            if (!connectionManager.connection.isConnected()) {
                if (callback != null) {
                    callback.onFail(-1, new IllegalStateException("not connected"));
                }
                return;
            }
            try {
                JSONObject reply = post(sendUrl, new JSONObject().put("uid", uid).put("msg", msg));
                if (callback != null) {
                    callback.onSuccess(reply);
                }
            } catch (Exception e) {
                connectionManager.connection.notifyException(e);
                if (callback != null) {
                    callback.onFail(-2, e);
                }
            }
        });
    }

    private void pollLoop() {
        while (poller == Thread.currentThread()) {
            try {
                pollOnce();
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                Log.w("ConnFacade", "poll failed: " + e);
            }
        }
    }

    /** Reads every subscribed topic once and delivers what is new. */
    public void pollOnce() throws Exception {
        Map<String, Integer> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<>(cursors);
        }
        for (Map.Entry<String, Integer> e : snapshot.entrySet()) {
            pollTopic(e.getKey(), e.getValue());
        }
    }

    /** Reads one topic from {@code from} and delivers what is new, unless its read position moved meanwhile. */
    private void pollTopic(String topic, int from) throws Exception {
        JSONObject data = post(pollUrl, new JSONObject().put("uid", uid).put("topic", topic).put("from", from));
        JSONArray msgs = data.optJSONArray("msgs");
        synchronized (this) {
            if (!Integer.valueOf(from).equals(cursors.get(topic))) {
                return;
            }
            cursors.put(topic, data.optInt("next", from));
        }
        if (msgs == null) {
            return;
        }
        for (int i = 0; i < msgs.length(); i++) {
            deliver(topic, msgs.getJSONObject(i));
        }
    }

    private void deliver(String topic, JSONObject msg) {
        connectionManager.connection.notifyRead(msg);
        for (int i = 0; i < topicListeners.size(); i++) {
            String wanted = topicListenerKeys.get(i)[0];
            String only = topicListenerKeys.get(i)[1];
            // "*": every kind of message, of the topic named second (of all topics when none is named)
            boolean any = "*".equals(wanted) && (only == null || only.isEmpty() || only.equals(topic));
            if (wanted == null || wanted.isEmpty() || wanted.equals(topic) || any) {
                topicListeners.get(i).onNewMsg(msg);
            }
        }
    }

    /** POSTs JSON and returns the "data" of the answer; a non-zero dm_error fails. */
    private JSONObject post(String url, JSONObject body) throws Exception {
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("no long-link address");
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        try (Response rsp = client.newCall(request).execute()) {
            JSONObject envelope = new JSONObject(rsp.body().string());
            int code = envelope.optInt("dm_error", 0);
            if (code != 0) {
                throw new IllegalStateException(code + " " + envelope.optString("error_msg"));
            }
            JSONObject data = envelope.optJSONObject("data");
            return data != null ? data : new JSONObject();
        }
    }

    public static class ConnectionManager {
        final Connection connection = new Connection();

        public Connection getConnection() {
            return connection;
        }
    }

    /** Settings of the link; build() applies them. */
    public class Builder {
        private SessionInfo sessionInfo;
        private Interceptor2 interceptor;
        private ConnStateObserver tracker;

        public Builder sessionInfo(SessionInfo info) {
            sessionInfo = info;
            return this;
        }

        public Builder userInfoProvider(UserInfoProvider provider) {
            return this;
        }

        public Builder eventTracker(ConnEventTracker tracker) {
            return this;
        }

        public Builder tracker(ConnStateObserver tracker) {
            this.tracker = tracker;
            return this;
        }

        public Builder interceptor(Interceptor2 interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public void build(Context context) {
            lib.sdk.core.ConnSdk.setAppContext(context);
            if (sessionInfo != null) {
                uid = sessionInfo.uid;
            }
            if (interceptor != null) {
                connectionManager.connection.addObserver(interceptor);
            }
            if (tracker != null) {
                connectionManager.connection.addTracker(tracker);
            }
        }
    }
}
